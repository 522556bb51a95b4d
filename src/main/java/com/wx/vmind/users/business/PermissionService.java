/*
 * Declares menu permissions at system, role and user level. The TreeElement getters read a menu
 * tree for a systemId, and the setters write it back from a disabledMenu string for the id of that
 * level. Further methods fetch a single Menu, the SystemDefine list and the top bar for a
 * UserContext. Every method declares throws Exception.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.domain.SystemDefine;

import java.util.List;
import java.util.Map;

/**
 * Description: 权限管理
 */
public interface PermissionService extends Service {
	public Menu getMenu(int menuId) throws Exception;
	public TreeElement getSystemManagedMenuTree(UserContext user, int systemId) throws Exception;
	public TreeElement getRoleManagedMenuTree(UserContext user, int systemId) throws Exception;
	public TreeElement getUserManagedMenuTree(UserContext user, int systemId) throws Exception;
	/**
	 * Each setter pairs the id of its own level (systemId, roleId or userId) with the disabledMenu
	 * string. The setter must match the level of the tree that was read.
	 */
	public void setSystemMenuTree(UserContext user, int systemId, String disabledMenu) throws Exception;
	public void setRoleMenuTree(UserContext user, int roleId, String disabledMenu) throws Exception;
	public void setUserMenuTree(UserContext user, int userId, String disabledMenu) throws Exception;
	public List<SystemDefine> getUserSystemList(UserContext user) throws Exception;
	/**
	 * Returns a raw Map, so the compiler checks neither the key types nor the value types.
	 */
	public Map getUserTopBar(UserContext user, int systemId) throws Exception;
}
