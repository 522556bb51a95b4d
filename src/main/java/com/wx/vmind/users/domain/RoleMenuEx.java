/*
 * Extends RoleMenu with names and tree data, so a role's menus can be built into nested children
 * by level. Names pass through trim, which drops every "&nbsp;" and outer whitespace. Two key
 * strings are built lazily from the inherited roleId and menuId and from parentId, then cached.
 * create starts a sibling node that holds only the role name and role id.
 */
package com.wx.vmind.users.domain;

import com.wx.vmind.domain.business.RoleMenu;

import java.util.ArrayList;
import java.util.List;

public class RoleMenuEx extends RoleMenu
{
    private String roleName;
    private String menuName;
    // 子菜单
    private List<RoleMenuEx> children = new ArrayList<RoleMenuEx>();
    private int parentId;
    // 层级
    private int levels;
    private String roleMenuStr;
    private String roleParentIdStr;
    
    /**
     * @return 返回 roleName。
     */
    public String getRoleName()
    {
        return roleName;
    }
    /**
     * @param roleName 要设置的 roleName。
     */
    public void setRoleName(String roleName)
    {
        // trim calls replace on its argument, so a null roleName throws NullPointerException.
        this.roleName = trim(roleName);
    }
    /**
     * @return 返回 menuName。
     */
    public String getMenuName()
    {
        return menuName;
    }
    /**
     * @param menuName 要设置的 menuName。
     */
    public void setMenuName(String menuName)
    {
        // A null menuName throws NullPointerException for the same reason as roleName.
        this.menuName = trim(menuName);
    }
    /**
     * @return 返回 children。
     */
    public List<RoleMenuEx> getChildren()
    {
        return children;
    }
    /**
     * @param children 要设置的 children。
     */
    public void setChildren(List<RoleMenuEx> children)
    {
        this.children = children;
    }
    /**
     * @return 返回 parentId。
     */
    public int getParentId()
    {
        return parentId;
    }
    /**
     * @param parentId 要设置的 parentId。
     */
    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }
    
    public void addChildren(RoleMenuEx child)
    {
        this.children.add(child);
    }

    public void removeChildren(RoleMenuEx child)
    {
        // Removes the first element for which equals returns true.
        this.children.remove(child);
    }
    
    /**
     * @return 返回 levels。
     */
    public int getLevels()
    {
        return levels;
    }
    /**
     * @param levels 要设置的 levels。
     */
    public void setLevels(int levels)
    {
        this.levels = levels;
    }
    
    public String getRoleMenuStr()
    {
        // Built only when null or empty and then kept: roleId 2 and menuId 15 give "2-15". Later
        // changes to roleId or menuId do not update it unless setRoleMenuStr clears it.
        if(this.roleMenuStr==null||this.roleMenuStr.length()<1)
        {
            this.roleMenuStr=this.roleId+"-"+this.menuId;
        }
        return roleMenuStr;
    }
    public void setRoleMenuStr(String roleMenuStr)
    {
        this.roleMenuStr = roleMenuStr;
    }
    
    public String getRoleParentIdStr()
    {
        if(this.roleParentIdStr==null||this.roleParentIdStr.length()<1)
        {
            // Cached the same way: roleId 2 and parentId 7 give "2-7".
            this.roleParentIdStr=this.roleId+"-"+this.parentId;
        }
        return roleParentIdStr;
    }
    public void setRoleParentIdStr(String roleParentIdStr)
    {
        this.roleParentIdStr = roleParentIdStr;
    }
    
    /**
     * Copies only roleName and roleId. menuId, parentId, levels, children and the cached key
     * strings keep their defaults.
     */
    public RoleMenuEx create()
    {
        RoleMenuEx roleMenu = new RoleMenuEx();
        roleMenu.setRoleName(this.getRoleName());
        roleMenu.setRoleId(this.getRoleId());
        return roleMenu;
    }
    
    // 去掉 &nbsp; 及首尾空白
    private String trim(String str){
    	// For example, "&nbsp;Admin " becomes "Admin".
    	return str.replace("&nbsp;", "").trim();
    }
}
