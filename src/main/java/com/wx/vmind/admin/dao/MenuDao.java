/*
 * Declares loaders for menus, navigation menus, toolbar buttons, welcome buttons and their role
 * assignments, plus per-user menu and toolbar lookups keyed by a user and role pair; each method
 * returns a list and reports failure as DaoException.
 */
package com.wx.vmind.admin.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.admin.domain.ToolbarButton;
import com.wx.vmind.admin.domain.WelcomeBt;
import com.wx.vmind.domain.business.RoleMenu;
import com.wx.vmind.domain.business.RoleToolbar;

import java.util.List;

public interface MenuDao extends Dao {

    public List<Menu> loadNaviMenu() throws DaoException;

    public List<Menu> loadMenu() throws DaoException;

    public List<ToolbarButton> loadToolbar() throws DaoException;

    public List<RoleMenu> loadRoleMenu() throws DaoException;

    public List<RoleMenu> loadRoleNaviMenu() throws DaoException;

    public List<RoleToolbar> loadRoleToolbar() throws DaoException;

    public List<WelcomeBt> loadWelcomeBt() throws DaoException;

    public List<Menu> loadMenuByUsers(String usersId, String roleId) throws DaoException;

    /**
     * DbmMenuDaoImpl keeps menu ids from 999990 up here and those below it in loadMenuByUsers, so
     * the two results never overlap.
     */
    public List<Menu> loadPowerMenuByUsers(String usersId, String roleId) throws DaoException;

    /**
     * Declared with a raw List; DbmMenuDaoImpl returns ToolbarButton elements, so callers must
     * cast.
     */
    public List loadRoleToolbarByUser(String usersId, String roleId) throws DaoException;

    /**
     * 按菜单类型加载菜单.
     * @param flag      0:仅使用菜单名称    其他：名称后追加描述中冒号前的部分
     * @param menuType  菜单类型
     */
    public List<Menu> loadMenus(int flag, int menuType) throws DaoException;

}
