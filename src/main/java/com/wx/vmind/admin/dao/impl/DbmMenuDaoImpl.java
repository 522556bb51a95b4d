/*
 * Reads menu, toolbar and welcome-button data from the main database through
 * DbmDaoTemplate.executeQuery, which maps each row onto the given domain class. Menu-returning
 * methods rewrite each name through SystemConfigInitializer.BUSINESS_TYPE and turn a null or empty
 * result into a new empty list. The per-user methods first read the menuIds text from the
 * usersRole row for a user and role, then splice it into the IN clause of a second query. Only
 * static constants are held, so no state carries between calls.
 */
package com.wx.vmind.admin.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.admin.dao.MenuDao;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.admin.domain.ToolbarButton;
import com.wx.vmind.admin.domain.WelcomeBt;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.initializer.SystemConfigInitializer;
import com.wx.vmind.domain.business.RoleMenu;
import com.wx.vmind.domain.business.RoleToolbar;
import com.wx.vmind.domain.business.UsersRole;

import java.util.ArrayList;
import java.util.List;

public class DbmMenuDaoImpl extends DbmDaoTemplate implements MenuDao {

    /**
     * Takes menuType 1 rows; LOAD_NAVIMENU takes type 2, so the two lists are disjoint.
     */
    private static final String LOAD_MENU = "select * from Menu where menuType = 1 order by menuId";

    private static final String LOAD_NAVIMENU = "select * from Menu where menuType = 2 order by menuId";

    private static final String LOAD_TOOLBAR = "select * from Toolbar order by buttonId";

    /**
     * Menu is joined only to filter by its type; the columns come from RoleMenu alone, ordered so
     * that the rows of one role are contiguous.
     */
    private static final String LOAD_ROLEMENU = "select A.* from RoleMenu A, Menu B where A.menuId = B.menuId and B.menuType = 1 order by A.roleId, A.menuId";

    private static final String LOAD_ROLE_NAVIMENU = "select A.* from RoleMenu A, Menu B where A.menuId = B.menuId and B.menuType = 2 order by A.roleId, A.menuId";

    private static final String LOAD_ROLETOOLBAR = "select * from RoleToolbar order by roleId, buttonId";

    /**
     * A button appears once for each role linked to it in WelcomeRole, with that roleId added to
     * the button columns.
     */
    private static final String LOAD_WELCOMEBT = "select A.*, B.roleId from WelcomeBt A, WelcomeRole B where A.btId = B.btId order by B.roleId asc, A.btId asc";

    /**
     * Only menuIds is selected, so the other UsersRole fields stay unset on the mapped objects.
     */
    private static final String LOADUSERSROLE = "select T.menuIds from usersRole T where T.usersId=? and T.roleId=? ";

    /**
     * Rows with levels -1 are left out, unlike LOAD_MENU and LOAD_NAVIMENU, which keep them.
     */
    private static final String LOAD_MENU_BY_TYPE = "select * from Menu where menuType = ? and levels <> -1 order by menuId";

    public List<Menu> loadMenu() throws DaoException {
        List<Menu> menus = this.executeQuery(DbAppConfig.getMainDbId(), Menu.class, LOAD_MENU);
        // A null or empty query result becomes a fresh empty list, so callers never get null from
        // this method.
        if (null != menus && menus.size() > 0) {
            for (Menu m : menus) {
                // The display name is the BUSINESS_TYPE entry for the stored name when one exists,
                // otherwise the stored name; the Menu objects are changed in place.
                m.setName(SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()) == null ? m.getName()
                    : SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()));
            }
            return menus;
        } else {
            menus = new ArrayList<Menu>();
            return menus;
        }
    }

    /**
     * Uses the same renaming and empty-list rule as loadMenu, but for menuType 2.
     */
    public List<Menu> loadNaviMenu() throws DaoException {
        List<Menu> menus = this.executeQuery(DbAppConfig.getMainDbId(), Menu.class, LOAD_NAVIMENU);
        if (null != menus && menus.size() > 0) {
            for (Menu m : menus) {
                m.setName(SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()) == null ? m.getName()
                    : SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()));
            }
            return menus;
        } else {
            menus = new ArrayList<Menu>();
            return menus;
        }
    }

    /**
     * The result is returned as the template gives it, with no renaming or null replacement.
     */
    public List<ToolbarButton> loadToolbar() throws DaoException {
        return this.executeQuery(DbAppConfig.getMainDbId(), ToolbarButton.class, LOAD_TOOLBAR);
    }

    public List<RoleMenu> loadRoleMenu() throws DaoException {
        return this.executeQuery(DbAppConfig.getMainDbId(), RoleMenu.class, LOAD_ROLEMENU);
    }

    public List<RoleMenu> loadRoleNaviMenu() throws DaoException {
        return this.executeQuery(DbAppConfig.getMainDbId(), RoleMenu.class, LOAD_ROLE_NAVIMENU);
    }

    public List<RoleToolbar> loadRoleToolbar() throws DaoException {
        return this.executeQuery(DbAppConfig.getMainDbId(), RoleToolbar.class, LOAD_ROLETOOLBAR);
    }

    public List<WelcomeBt> loadWelcomeBt() throws DaoException {
        return this.executeQuery(DbAppConfig.getMainDbId(), WelcomeBt.class, LOAD_WELCOMEBT);
    }

    /**
     * The result is empty when no usersRole row matches or its menuIds is empty; otherwise it
     * holds menus from that list with ids below 999990, ordered by levels and then menuId.
     */
    public List<Menu> loadMenuByUsers(String usersId, String roleId) throws DaoException {
        String menuIds = "";
        List<UsersRole> usersRole = this.executeQuery(DbAppConfig.getMainDbId(), UsersRole.class, LOADUSERSROLE,
            usersId, roleId);
        if (null != usersRole && usersRole.size() > 0) {
            // If several rows match, only the first is used.
            menuIds = usersRole.get(0).getMenuIds();
        }
        if ("".equals(menuIds)) {
            return new ArrayList<Menu>();
        }
        // menuIds is inserted verbatim, so it has to be a comma-separated list of ids: for example
        // "3,7,12" gives "in (3,7,12)".
        String loadMenuByUsers = "select M.* from menu M where M.menuId in (" + menuIds
            + ") and M.menuId<999990 order by M.levels, M.menuId";
        List<Menu> menus = this.executeQuery(DbAppConfig.getMainDbId(), Menu.class, loadMenuByUsers);
        if (null != menus && menus.size() > 0) {
            for (Menu m : menus) {
                m.setName(SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()) == null ? m.getName()
                    : SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()));
            }
            return menus;
        } else {
            menus = new ArrayList<Menu>();
            return menus;
        }
    }

    /**
     * Returns the toolbar buttons that the role holds in RoleToolbar and that belong to one of the
     * menus in the user's menuIds; the result is empty when that list is empty or no usersRole row
     * matches.
     */
    public List<ToolbarButton> loadRoleToolbarByUser(String usersId, String roleId) throws DaoException {
        String usersRoleSql = "select menuIds from usersRole where usersId = ? and roleId = ?";
        List<UsersRole> list = executeQuery(DbAppConfig.getMainDbId(), UsersRole.class, usersRoleSql,usersId, roleId);
        String menuIds = "";
        if(list!=null && list.size() > 0){
            menuIds = list.get(0).getMenuIds();
        }
        if ("".equals(menuIds)) {
            return new ArrayList<ToolbarButton>();
        }
        String sql = "select t.* from RoleToolbar r,toolBar t where roleId = ? and r.buttonId = t.buttonId and t.menuId in ("
            + menuIds + ") order by t.buttonId";
        // Only roleId is bound here, because the menu filter is already part of the SQL text.
        return executeQuery(DbAppConfig.getMainDbId(), ToolbarButton.class,sql, roleId);
    }

    /**
     * Complements loadMenuByUsers over the same menuIds by keeping ids from 999990 up, so a user's
     * menus are split between the two results.
     */
    public List<Menu> loadPowerMenuByUsers(String usersId, String roleId) throws DaoException {
        String menuIds = "";
        List<UsersRole> usersRole = this.executeQuery(DbAppConfig.getMainDbId(), UsersRole.class, LOADUSERSROLE,
            usersId, roleId);
        if (null != usersRole && usersRole.size() > 0) {
            menuIds = usersRole.get(0).getMenuIds();
        }
        if ("".equals(menuIds)) {
            return new ArrayList<Menu>();
        }
        String loadPowerMenuByUsers = "select M.* from menu M where M.menuId in (" + menuIds
            + ") and M.menuId>=999990 order by M.levels, M.menuId";
        List<Menu> menus = this.executeQuery(DbAppConfig.getMainDbId(), Menu.class, loadPowerMenuByUsers);
        if (null != menus && menus.size() > 0) {
            for (Menu m : menus) {
                m.setName(SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()) == null ? m.getName()
                    : SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()));
            }
            return menus;
        } else {
            menus = new ArrayList<Menu>();
            return menus;
        }
    }

    public List<Menu> loadMenus(int flag, int menuType) throws DaoException {
        List<Menu> menus = this
            .executeQuery(DbAppConfig.getMainDbId(), Menu.class, LOAD_MENU_BY_TYPE, Integer.valueOf(menuType));
        if (null != menus && menus.size() > 0) {
            for (Menu m : menus) {
                // The BUSINESS_TYPE rename comes first; with a non-zero flag, the part of the
                // description before its first colon is then appended in parentheses.
                String name = SystemConfigInitializer.BUSINESS_TYPE.get(m.getName()) == null ? m.getName()
                    : SystemConfigInitializer.BUSINESS_TYPE.get(m.getName());
                if (flag == 0) {
                    m.setName(name);
                } else {
                    String other = "";
                    // Example: name "Orders" with description "Sales:monthly" gives
                    // "Orders(Sales)"; a null description or one without a colon leaves the name
                    // as renamed.
                    if (null != m.getDescription() && m.getDescription().indexOf(":") > -1) {
                        String des = m.getDescription().substring(0, m.getDescription().indexOf(":"));
                        other = "(" + des + ")";
                        // A name that already contains an ASCII "(", such as "Orders(Sales)", gets
                        // no second suffix.
                        if (name.indexOf("(") < 0) {
                            name += other;
                        }
                    }
                    m.setName(name);
                }
            }
            return menus;
        } else {
            menus = new ArrayList<Menu>();
            return menus;
        }
    }
    
    @Override
    public <T> T callDao(T t, Object... objects) {

        return null;
    }
}
