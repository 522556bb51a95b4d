package com.wx.vmind.users.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.business.RoleService;
import com.wx.vmind.admin.dao.MenuDao;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.admin.domain.ToolbarButton;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.domain.business.Role;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.system.business.SystemDefineService;
import com.wx.vmind.system.domain.SystemDefine;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.business.PermissionService;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.dao.PrivilegeDao;
import com.wx.vmind.users.domain.Privilege;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Builds checkbox trees of menus for systems, roles and users, stores the checked menus as
 * Privilege rows under a rescode per level, and builds a user's menubar and toolbar. Node ids
 * encode the path: "menuId" in the system tree, "sysId/menuId" in the role tree and
 * "roleId/sysId/menuId" in the user tree. The set...MenuTree methods parse exactly these formats.
 */
public class PermissionServiceImpl extends BaseService implements PermissionService {
    private static Log log = LogFactory.getLog(PermissionServiceImpl.class);

    private MenuDao menuDao;
    private PrivilegeDao privilegeDao;

    private SystemDefineService systemDefineService;
    private RoleService roleService;
    private UsersService usersService;

    public final static int TOOLBAR_MAX_BUTTONS = 5; // maximum number of toolbar buttons

    private final static String TREE_ID_SEP = "/"; // separator between the parts of one tree node id
    private final static String TREE_IDS_SEP = ","; // separator between tree node ids

    private static int RESCODE_MENU_SYS;
    private static int RESCODE_MENU_ROLE;
    private static int RESCODE_MENU_USER;
    private static int RESCODE_DATASOURCE_ROLE;
    private static int RESCODE_PROTOCOL_ROLE;

    /**
     * Each rescode is looked up by name once. If a lookup throws, the error is only logged, and
     * that field and the ones after it keep their default value 0.
     */
    public void init() throws Exception {
        try{
            log.info("PermissionServiceImpl#init");
            RESCODE_MENU_SYS = PrivilegeUtils.getRescode("menu4sys");
            RESCODE_MENU_ROLE = PrivilegeUtils.getRescode("menu4role");
            RESCODE_MENU_USER = PrivilegeUtils.getRescode("menu4user");

            RESCODE_DATASOURCE_ROLE = PrivilegeUtils.getRescode("datasource4role");
            RESCODE_PROTOCOL_ROLE = PrivilegeUtils.getRescode("protocol4role");
        }catch(Exception e){
            log.info("PermissionServiceImpl#init--err:");
            e.printStackTrace();
        }
    }

    // cache
    private Map<Integer, Menu> menucache = new HashMap<Integer, Menu>();
    private List<Menu> menuSplitcache = new ArrayList<Menu>();
    private List<ToolbarButton> toolbuttoncache = new ArrayList<ToolbarButton>();
    private Set<Integer> menuBusinessIds = new HashSet<Integer>(); // ids of business menus (kind 1)
    private Set<Integer> menuPublicIds = new HashSet<Integer>(); // ids of public menus (kind 2)

    public void setMenuDao(MenuDao menuDao) {
        this.menuDao = menuDao;
    }

    public void setPrivilegeDao(PrivilegeDao privilegeDao) {
        this.privilegeDao = privilegeDao;
    }

    public void setSystemDefineService(SystemDefineService systemDefineService) {
        this.systemDefineService = systemDefineService;
    }

    public void setRoleService(RoleService roleService) {
        this.roleService = roleService;
    }

    public void setUsersService(UsersService usersService) {
        this.usersService = usersService;
    }

    /***
     * Returns the menu with the given id.
     * @param menuId
     * @return
     * @throws Exception
     */
    public Menu getMenu(int menuId) throws Exception {
        // Loads with flag 1 and reads from the shared menu cache.
        Map<Integer, Menu> menus = getMenus(1);
        return menus.get(menuId);
    }

    /***
     * Builds the business menu tree of a system, with the system's menus as initial selection.
     * @param uc
     * @param sysId
     * @return
     * @throws Exception
     */
    public TreeElement getSystemManagedMenuTree(UserContext uc, int sysId) throws Exception {
        TreeElement root = createRootTreeElement(BeanMessageUtil.getMessage("vmind.whole"));

        // build whole business menuTree
        String prefixId = ""; //the prefix for menuIds, used to span the big checkboxtree
        // An empty prefix keeps node ids equal to the bare menu ids stored as opcodes under
        // RESCODE_MENU_SYS.
        buildMenuTree(root, null, prefixId);

        // menus already assigned to the system
        List<Privilege> list = privilegeDao.getPrivileges(sysId, -1, RESCODE_MENU_SYS, -1L);
        // Builds ",op,op..." for the initial selection. setTreeInitUserData drops the leading
        // separator.
        StringBuffer sb = new StringBuffer();
        for (Privilege p: list) {
            sb.append(TREE_IDS_SEP).append(p.getOpcode());
        }
        setTreeInitUserData(root, sb);

        return root;
    }

    /**
     * Builds the menu tree of all systems, with the role's menus as initial selection.
     * @param uc
     * @param  roleId
     * @return
     * @throws Exception
     */
    public TreeElement getRoleManagedMenuTree(UserContext uc, int roleId) throws Exception {
        Map<Integer, SystemDefine> sysDefines = systemDefineService.getSystemMap(uc);
        Map<Integer, Set<Integer>> sysMenuIds = getSystemMenus();

        TreeElement root = createRootTreeElement(BeanMessageUtil.getMessage("vmind.whole"));
        for (Map.Entry<Integer, Set<Integer>> entry: sysMenuIds.entrySet()) {
            Integer sysId = entry.getKey();
            SystemDefine sd = sysDefines.get(sysId);
            // Systems that still hold privileges but are no longer defined are left out.
            if (sd == null) continue;

            Set<Integer> treeNodeIds = entry.getValue();
            String prefixId = sysId + TREE_ID_SEP;

            // The system node id "sysId/-1" has a negative second part, so setRoleMenuTree skips
            // it when it comes back checked.
            TreeElement sysRootNode = createTreeElement(root, prefixId + "-1", "item", sd.getName(), sysId, "1", "casesList.gif");
            buildMenuTree(sysRootNode, treeNodeIds, prefixId);

        }

        // menus already assigned to the role
        StringBuffer sb = new StringBuffer();
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("rescode", RESCODE_MENU_ROLE);
        conditions.put("dataId", roleId);
        List<Privilege> list = privilegeDao.getPrivileges(conditions);
        for (Privilege p: list) {
            // "sysId/opcode" matches the node ids built with prefix "sysId/".
            sb.append(TREE_IDS_SEP).append(p.getSysId()).append(TREE_ID_SEP).append(p.getOpcode());
        }
        setTreeInitUserData(root, sb);

        return root;
    }

    /**
     * Builds the menu tree of all roles and their systems, with the user's menus as initial selection.
     * @param uc
     * @param  userId
     * @return
     * @throws Exception
     */
    public TreeElement getUserManagedMenuTree(UserContext uc, int userId) throws Exception {
        Map<Integer, Role> roleDefines = roleService.getRoleMap(uc);
        Map<Integer, SystemDefine> sysDefines = systemDefineService.getSystemMap(uc);
        Set<String> sysFilter = getSystemMenusFilter(); // menus assigned to existing systems
        Map<Integer, Map<Integer, Set<Integer>>> roleMenuIds = new HashMap<Integer, Map<Integer, Set<Integer>>>();
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("rescode", RESCODE_MENU_ROLE);
        List<Privilege> list = privilegeDao.getPrivileges(conditions);
        StringBuffer filterKey;
        for (Privilege p: list) {
            filterKey = new StringBuffer().append(p.getSysId()).append(TREE_ID_SEP).append(p.getOpcode());
            // Role grants are kept only for menus still assigned to an existing system (key
            // "sysId/menuId").
            if (!sysFilter.contains(filterKey.toString())) continue; // menu no longer belongs to the system
            // For role privileges, dataId holds the role id.
            Integer roleId = (int)p.getDataId();
            if (roleId == 1) continue; // role 1 is not offered

            Map<Integer, Set<Integer>> sysMenuIdsRole = roleMenuIds.get(roleId);
            if (sysMenuIdsRole == null) {
                sysMenuIdsRole = new HashMap<Integer, Set<Integer>>();
                roleMenuIds.put(roleId, sysMenuIdsRole);
            }
            Set<Integer> opcodes = sysMenuIdsRole.get(p.getSysId());
            if (opcodes == null) {
                opcodes = new HashSet<Integer>();
                sysMenuIdsRole.put(p.getSysId(), opcodes);
            }
            opcodes.add(p.getOpcode());
        }

        TreeElement root = createRootTreeElement(BeanMessageUtil.getMessage("vmind.whole"));

        // Sorted so roles appear in ascending id order. HashMap key order is not defined.
        List<Integer> roleIdList = new ArrayList<Integer>(roleMenuIds.keySet());
        Collections.sort(roleIdList);
        for (Integer roleId: roleIdList) {
            Role role = roleDefines.get(roleId);
            if (role == null) continue;

            String prefixId = String.valueOf(roleId);
            if (root.getParent() != null) {
                System.out.println("-----------------" + roleId + "---------" +root.getParent());
            }
            // The role node id is the bare role id and the system node below it is "roleId/sysId".
            // Neither has three parts, so setUserMenuTree skips both when checked.
            TreeElement roleRootNode = createTreeElement(root, prefixId, "item", role.getName(), roleId, "1", "casesList.gif");

            Map<Integer, Set<Integer>> sysMenuIdsRole = roleMenuIds.get(roleId);
            if (sysMenuIdsRole != null) {
                for (Map.Entry<Integer, Set<Integer>> sysentry: sysMenuIdsRole.entrySet()) {
                    Integer sysId = sysentry.getKey();
                    SystemDefine sd = sysDefines.get(sysId);
                    if (sd == null) continue;

                    Set<Integer> treeNodeIds = sysentry.getValue();
                    String prefixId2 = prefixId + TREE_ID_SEP + sysId;

                    TreeElement sysRootNode = createTreeElement(roleRootNode, prefixId2, "item", sd.getName(), sysId, "1", "casesList.gif");
                    System.out.println("building Tree:system:" + sd.getName() + "***Role:" +roleId + "**menuForSys:" + treeNodeIds);
                    // The trailing separator makes the menu node ids "roleId/sysId/menuId", the
                    // format setUserMenuTree expects.
                    buildMenuTree(sysRootNode, treeNodeIds, prefixId2 + TREE_ID_SEP);
                }
            }
        }

        // menus already assigned to the user
        StringBuffer sb = new StringBuffer();
        conditions.clear();
        conditions.put("rescode", RESCODE_MENU_USER);
        conditions.put("userId", userId);
        list = privilegeDao.getPrivileges(conditions);
        for (Privilege p: list) {
            // "roleId/sysId/opcode" matches the node ids built above. dataId carries the role id.
            sb.append(TREE_IDS_SEP).append(p.getDataId()).append(TREE_ID_SEP).append(p.getSysId()).append(TREE_ID_SEP).append(p.getOpcode());
        }
        setTreeInitUserData(root, sb);

        return root;
    }

    /**
     * Sets the business menus of a system.
     * @param uc
     * @param sysId
     * @param treeCheckedIds checked tree node ids, format "menuId,menuId,..."; negative ids are skipped
     * @throws Exception
     */
    public void setSystemMenuTree(UserContext uc, int sysId, String treeCheckedIds) throws Exception{
		SystemDefine sd = systemDefineService.getSystem(uc, sysId);
		if (sd == null) {
			throw new BPException(BeanMessageUtil.getMessage("vmind.the.system.does.not.exist,.may.have.been.deleted!"));
		}

        // Negative ids come from the root "-1" and from non-business menus, which carry a "-"
        // before their id.
        int[] menuIds = ConvertUtils.toIntArr(treeCheckedIds.split(TREE_IDS_SEP));
        Set<Integer> opcodes = new HashSet<Integer>();
        for (int menuId: menuIds) {
            if (menuId >= 0) opcodes.add(menuId);
        }

		// The privileges and the log entry are written in one transaction. endTransaction runs in
		// finally even when commit is never reached.
		Dao[] daos = {privilegeDao, logDao};
		try {
			beginTransaction(daos);

			privilegeDao.setPrivileges(sysId, -1, RESCODE_MENU_SYS, -1L, opcodes);

            SystemLogEx sysLog = SystemLogEx.newLog(uc);
            StringBuffer sb = new StringBuffer();
            sb.append(BeanMessageUtil.getMessage("vmind.set.the.system.business.functions"))
                    .append(" (").append(BeanMessageUtil.getMessage("vmind.system")).append("Id\uff1a").append(sysId);
            sb.append(BeanMessageUtil.getMessage("vmind.the.system.name")).append(sd.getName());
            sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);

			commitTransaction(daos);
		}	finally {
			endTransaction(daos);
		}
    }

    /**
     * Sets the business menus of a role.
     * @param uc
     * @param roleId
     * @param treeCheckedIds checked tree node ids, format "sysId/menuId,..."; negative menu ids are skipped
     * @throws Exception
     */
    public void setRoleMenuTree(UserContext uc, int roleId, String treeCheckedIds) throws Exception {
        Role role = roleService.getRole(uc, roleId);
        if (role == null) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.the.role.does.not.exist,.may.have.been.deleted!"));
        }

        StringTokenizer st = new StringTokenizer(treeCheckedIds, TREE_IDS_SEP);
        List<Privilege> list = new ArrayList<Privilege>();
        while(st.hasMoreTokens()) {
            String s1 = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(s1, TREE_ID_SEP);
            // Tokens with other than two parts, such as the root "-1", are skipped. A negative
            // menu id means a system node or a non-business menu. A non-numeric part makes
            // parseInt throw before the transaction starts, so nothing is written.
            if (st2.countTokens() != 2) continue;
            int sysId = Integer.parseInt(st2.nextToken());
            int menuId = Integer.parseInt(st2.nextToken());
            if (menuId < 0) continue;

            Privilege p = new Privilege();
            p.setRescode(RESCODE_MENU_ROLE);
            p.setSysId(sysId);
            p.setUserId(-1);
            p.setDataId(roleId);
            p.setOpcode(menuId);

            list.add(p);
        }

        Dao[] daos = {privilegeDao, logDao};
        try {
            beginTransaction(daos);

            // replace all menu privileges of the role
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("rescode", RESCODE_MENU_ROLE);
            conditions.put("dataId", roleId);
            privilegeDao.deletePrivileges(conditions);

            if (!list.isEmpty()) {
                privilegeDao.addPrivileges(list);
            }

            SystemLogEx sysLog = SystemLogEx.newLog(uc);
            StringBuffer sb = new StringBuffer();
            sb.append(BeanMessageUtil.getMessage("vmind.the.role.of.business.functions.to.set"))
                    .append(" (").append(BeanMessageUtil.getMessage("vmind.role")).append(" Id\uff1a").append(roleId);
            sb.append(BeanMessageUtil.getMessage("vmind.,.role.name")).append(role.getName());
            sb.append(")");
            sysLog.setDescription(sb.toString());
            logDao.createSystemLog(sysLog);

            commitTransaction(daos);
        }	finally {
            endTransaction(daos);
        }
    }

    /**
     * Sets the business menus of a user.
     * @param uc
     * @param userId
     * @param treeCheckedIds checked tree node ids, format "roleId/sysId/menuId,..."; negative menu ids are skipped
     * @throws Exception
     */
    public void setUserMenuTree(UserContext uc, int userId, String treeCheckedIds) throws Exception {
        Users user;
        // The user is looked up by the id as a string.
        user = usersService.getUsersById(userId+"");

        if (user == null) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.the.user.does.not.exist,.may.have.been.deleted!"));
        }

        StringTokenizer st = new StringTokenizer(treeCheckedIds, TREE_IDS_SEP);
        List<Privilege> list = new ArrayList<Privilege>();
        while(st.hasMoreTokens()) {
            String s1 = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(s1, TREE_ID_SEP);
            // A non-numeric part makes parseInt throw before the transaction starts, so nothing is
            // written.
            if (st2.countTokens() != 3) continue; // roleId/sysId/menuId
            int roleId = Integer.parseInt(st2.nextToken());
            int sysId = Integer.parseInt(st2.nextToken());
            int menuId = Integer.parseInt(st2.nextToken());
            if (menuId < 0) continue;

            Privilege p = new Privilege();
            p.setRescode(RESCODE_MENU_USER);
            p.setSysId(sysId);
            p.setUserId(userId);
            // For user privileges dataId holds the role the menu was granted through. The same
            // menu under two roles becomes two rows.
            p.setDataId(roleId);
            p.setOpcode(menuId);

            list.add(p);
        }

        Dao[] daos = {privilegeDao, logDao};
        try {
            beginTransaction(daos);

            // replace all menu privileges of the user
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("rescode", RESCODE_MENU_USER);
            conditions.put("userId", userId);
            privilegeDao.deletePrivileges(conditions);

            if (!list.isEmpty()) {
                privilegeDao.addPrivileges(list);
            }

            SystemLogEx sysLog = SystemLogEx.newLog(uc);
            StringBuffer sb = new StringBuffer();
            sb.append(BeanMessageUtil.getMessage("vmind.set.user.business.function"))
                    .append("(").append(BeanMessageUtil.getMessage("vmind.user")).append("Id\uff1a").append(userId);
            sb.append(BeanMessageUtil.getMessage("vmind.user")).append(user.getDisplayName());
            sb.append(")");
            sysLog.setDescription(sb.toString());
            logDao.createSystemLog(sysLog);

            commitTransaction(daos);
        }	finally {
            endTransaction(daos);
        }
    }

    /**
     * Returns the systems the current user has menus in.
     * @param uc
     * @return List of SystemDefine
     * @throws Exception
     */
    public List<SystemDefine> getUserSystemList(UserContext uc) throws Exception {
        int userId = Integer.parseInt(uc.getUsersId());

        Set<String> sysFilter = getSystemMenusFilter(); // menus assigned to existing systems
        Set<String> roleFilter = getRoleMenusFilter();  // menus assigned to existing roles

        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("rescode", RESCODE_MENU_USER);
        conditions.put("userId", userId);
        List<Privilege> list = privilegeDao.getPrivileges(conditions);

        Map<Integer, SystemDefine> sysDefines = systemDefineService.getSystemMap(uc);

        Set<Integer> resultSysIds = new HashSet<Integer>();
        List<SystemDefine> result = new ArrayList<SystemDefine>();
        StringBuffer filterKey;
        for (Privilege p: list) {
            int sysId = p.getSysId();
            // One valid menu is enough to list a system. Later rows for the same system are
            // skipped.
            if (resultSysIds.contains(sysId)) continue;

            filterKey = new StringBuffer().append(sysId).append(TREE_ID_SEP).append(p.getOpcode());
            if (!sysFilter.contains(filterKey.toString())) continue; // menu no longer belongs to the system
            // The key grows from "sysId/menuId" to "sysId/menuId/roleId", e.g. "4/12/3". A user
            // grant counts only while the menu is still in an existing system and still in the
            // existing role it came through.
            filterKey.append(TREE_ID_SEP).append(p.getDataId());
            if (!roleFilter.contains(filterKey.toString())) continue; // menu no longer belongs to the role

            // The id is recorded before the definition lookup, so an undefined system is not
            // checked again.
            resultSysIds.add(sysId);

            SystemDefine sys = sysDefines.get(sysId);
            if (sys != null) result.add(sys);
        }

        return result;
    }

    /**
     * Returns the menubar and toolbar of the current user for a system.
     * @param uc
     * @return Map
     *        --key: "menubar", value: List of Menu
     *        --key: "toolbar", value: List of ToolbarButton
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public Map getUserTopBar(UserContext uc, int systemId) throws Exception {
        int userId = Integer.parseInt(uc.getUsersId());

        Set<Integer> menuIds = new HashSet<Integer>();
        // For user 1, all its user-menu rows across all systems are used, and systemId is ignored.
        if (userId == 1) { // user 1 gets its menus without system or role filtering
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("rescode", RESCODE_MENU_USER);
            conditions.put("userId", userId);
            List<Privilege> list = privilegeDao.getPrivileges(conditions);
            for (Privilege p: list) {
                menuIds.add(p.getOpcode());
            }
        }
        else {
            // A negative systemId selects no user menus, so only public menus reach the menubar.
            if (systemId >= 0) {
                Set<String> sysFilter = getSystemMenusFilter(); // menus assigned to existing systems
                Set<String> roleFilter = getRoleMenusFilter();  // menus assigned to existing roles

                Map<String, Object> conditions = new HashMap<String, Object>();
                conditions.put("rescode", RESCODE_MENU_USER);
                conditions.put("userId", userId);
                conditions.put("sysId", systemId);
                List<Privilege> list = privilegeDao.getPrivileges(conditions);
                StringBuffer filterKey;
                for (Privilege p: list) {
                    filterKey = new StringBuffer().append(p.getSysId()).append(TREE_ID_SEP).append(p.getOpcode());
                    if (!sysFilter.contains(filterKey.toString())) continue; // menu no longer belongs to the system
                    // Same two-step check as in getUserSystemList: existing system first, then the
                    // role the grant came through.
                    filterKey.append(TREE_ID_SEP).append(p.getDataId());
                    if (!roleFilter.contains(filterKey.toString())) continue; // menu no longer belongs to the role

                    menuIds.add(p.getOpcode());
                }
            }
        }

        // Both are built from the same id set. Only the menubar adds the public menus.
        List<Menu> menubar = buildMenubar(menuIds);
        List<ToolbarButton> toolbar = buildToolbar(menuIds);

        Map map = new HashMap();
        map.put("menubar", menubar);
        map.put("toolbar", toolbar);

        return map;
    }

    /**
     * Loads the menus into the cache and returns the menu map.
     * @return
     * @throws Exception
     */
    private synchronized Map<Integer, Menu> getMenus(int flag) throws Exception {

        List<Menu> list = menuDao.loadMenus(flag, 1);
        menuSplitcache.clear();

        for (Menu menu: list) {
            if (menu.isSeperator()) {
                menuSplitcache.add(menu);
            }
            else {
                menucache.put(menu.getMenuId(), menu);

                if (menu.getKind() == 1) {
                    menuBusinessIds.add(menu.getMenuId());
                }
                else if (menu.getKind() == 2) {
                    menuPublicIds.add(menu.getMenuId());
                }
            }
        }

        // Separators are sorted by parent, then by order number, so buildMenubar inserts them in
        // sequence within each parent.
        Collections.sort(menuSplitcache, new Comparator<Menu>() {
            public int compare(Menu o1, Menu o2) {
                int v1 = o1.getParentId() - o2.getParentId(); // by parent first
                if (v1 != 0) return v1;

                int v2 = o1.getOrderNum() - o2.getOrderNum(); // then by order number
                return v2;
            }
        });

        return menucache;
    }

    private synchronized List<ToolbarButton> getToolbarButtons() throws Exception {
        // The toolbar is loaded once and then served from the cache. If the load returns no
        // buttons, every call queries again.
        if (!toolbuttoncache.isEmpty()) return toolbuttoncache;

        List<ToolbarButton> list = menuDao.loadToolbar();
        toolbuttoncache.addAll(list);

        Collections.sort(toolbuttoncache, new Comparator<ToolbarButton>() {
            public int compare(ToolbarButton o1, ToolbarButton o2) {
                return o1.getOrderNum() - o2.getOrderNum(); // by order number
            }
        });

        return toolbuttoncache;
    }

    /**
     * Adds the given menus and their parents to the tree.
     * @param root
     * @param treeNodeIds menu ids to add; all business menus if null
     * @param prefixId prefix for the node ids, keeps them unique within the tree
     * @throws Exception
     */
    private void buildMenuTree(TreeElement root, Set<Integer> treeNodeIds, String prefixId) throws Exception {
        // {menuid : Menu}
        Map<Integer, Menu> menus = getMenus(1);
        // Shares the cached id set. It is only read here.
        if (treeNodeIds == null) treeNodeIds = menuBusinessIds;

        Map<Integer, TreeElement> nodes = new HashMap<Integer, TreeElement>();
        // Key 0 maps to the root, so menus with parentId 0 attach directly to it.
        nodes.put(0, root);

        for (int menuId: treeNodeIds) {
            Menu menu = menus.get(menuId);
            if (menu == null) {
                log.error("buildMenuTree#Menu not found:" + menuId);
                continue;
            }

            // The node may already exist because an earlier menu created it as a parent. Skipping
            // it avoids a second node for the same menu.
            if (nodes.containsKey(menuId)) continue;

            TreeElement e = createMenuNode(prefixId, menu);

            nodes.put(menu.getMenuId(), e);

            System.out.println("****building*****menuId****" +menu.getMenuId() + "**********parentId*****" + menu.getParentId());
            // walk up the parents until one is already in the tree
            while(true) {
                int parentId = menu.getParentId();
                TreeElement ep = nodes.get(parentId);
                if (ep != null) {
                    ep.addContent(e);
                    break;
                }

                Menu mp = menus.get(parentId);
                if (mp == null) {
                    log.error("buildMenuTree-2#Menu not found:" + parentId);
                    // An unknown parent id leaves this branch unattached, so its menus do not
                    // appear in the tree.
                    break;
                }

                ep = createMenuNode(prefixId, mp);
                nodes.put(mp.getMenuId(), ep);
                ep.addContent(e);

                menu = mp;
                e = ep;
            }
        }
    }

    /**
     * Creates the root node of a tree.
     * @param name
     * @return
     */
    private TreeElement createRootTreeElement(String name) {
        TreeElement root = new TreeElement("item");
        // The root id "-1" is negative for the system setter and a single token for the role and
        // user setters, so a checked root is never stored.
        root.setAttribute("id", "-1");
        root.setAttribute("open", "1");
        root.setAttribute("text", name);
        root.setAttribute("im0", "casesList.gif");
        root.setAttribute("im1", "casesList.gif");
        root.setAttribute("im2", "casesList.gif");
        return root;
    }

    private TreeElement createTreeElement(TreeElement root, String id, String name, String text, int order, String open, String icon) {
        TreeElement e = new TreeElement(name);
        e.setAttribute("id", id);
        e.setAttribute("text", text);
        e.setAttribute("open", open);
        e.setAttribute("im0", icon);
        e.setAttribute("im1", icon);
        e.setAttribute("im2", icon);
        // The order is whatever number is passed in: here the system id or role id.
        e.setOrder(order);
        if (root != null) root.addContent(e);

        return e;
    }

    /**
     * Creates a tree node for a menu.
     * @param prefixId prefix for the node id, keeps it unique within the tree
     * @param menu
     * @return
     */
    private TreeElement createMenuNode(String prefixId, Menu menu) {
        TreeElement e = new TreeElement("item");
        // Menu nodes are ordered by the menu's order number.
        e.setOrder(menu.getOrderNum());

        // non-business menus get a negative id so they are not saved when checked
        String id;
        if (menu.getKind() == 1) {
            id = prefixId + menu.getMenuId();
        }
        else {
            id = prefixId + "-" + menu.getMenuId();
        }
        e.setAttribute("id", id);
        e.setAttribute("text", menu.getName());
        e.setAttribute("im0", "clue.gif");
        e.setAttribute("im1", "clue.gif");
        e.setAttribute("im2", "clue.gif");

        return e;
    }

    /**
     * Adds the initially checked node ids to the tree as userdata "init".
     * @param root
     * @param treeInitValue format ",id,id,id..."
     */
    private void setTreeInitUserData(TreeElement root, StringBuffer treeInitValue) {
        String value;
        if (treeInitValue.length() > 0) {
            // Example: ",3,7" becomes "3,7". With no privileges the value stays "".
            value = treeInitValue.substring(TREE_IDS_SEP.length());
        }
        else {
            value = "";
        }
        Element userItem = new Element("userdata");
        userItem.setAttribute("name", "init");
        userItem.setText(value);
        root.addContent(userItem);
    }

    /**
     * Builds the menubar.
     * @param menuIds
     * @return List: the top level menus
     * @throws Exception
     */
    private List<Menu> buildMenubar(Set<Integer> menuIds) throws Exception {
        Map<Integer, Menu> menus;
        List<Menu> splits;
        synchronized (this) {
            menus = getMenus(0);
            splits = new ArrayList<Menu>(menuSplitcache);
        }

        Map<Integer, Menu> nodes = new HashMap<Integer, Menu>(); // menus already placed in the menubar
        Menu root = new Menu();
        nodes.put(0, root);

        // Works on a copy so the caller's set does not receive the public ids.
        Set<Integer> myMenuIds = new HashSet<Integer>(menuIds);
        myMenuIds.addAll(menuPublicIds); // public menus are always shown
        for (int menuId: myMenuIds) {
            Menu menu = menus.get(menuId);
            if (menu == null) {
                log.error("buildMenubar#Menu not found:" + menuId);
                continue;
            }

            // already placed as the parent of an earlier menu
            if (nodes.containsKey(menuId)) continue;
            menu = menu.create();
            
            if(316 == menu.getMenuId()){
            	String tmp = "javascript:openWindow(\"setSP.do\", 350, 500, \"" + BeanMessageUtil.getMessage("vmind.protocol.define") + "\", \"resizable=no,status=yes\")";
            	menu.setAction(tmp);
            }

            nodes.put(menu.getMenuId(), menu);
            // walk up the parents until one is already in the menubar
            while(true) {
                int parentId = menu.getParentId();
                Menu mp = nodes.get(parentId);
                // The new parent node receives the child and is recorded, so later menus under the
                // same parent attach to it and the loop continues upward.
                if (mp == null) { // parent not placed yet: add a copy of it
                    mp = menus.get(parentId);
                    if (mp == null) {
                        log.error("buildMenubar-2#Menu not found:" + parentId);
                        break;
                    }
                    Menu copy = mp.create();
                    copy.addChild(menu);
                    nodes.put(copy.getMenuId(), copy);
                    menu = copy;
                }
                else {
                    if (mp.getChildren().size() > 0) {
                        // do not add the same menu twice
                        boolean isCorrest = false;
                        for (int i = 0; i < mp.getChildren().size(); i++) {
                            Menu _menu = mp.getChildren().get(i);
                            if (_menu.getMenuId() == menu.getMenuId()) {
                                isCorrest = true;
                                break;
                            }
                        }
                        if (!isCorrest)
                            mp.addChild(menu);
                    } else
                        mp.addChild(menu);
                    // A parent already in the menubar ends the walk, because its own ancestors
                    // were linked when it was placed.
                    break;
                }
            }
        }
        // insert the separators
        for (Menu menu: splits) {
            Menu p = nodes.get(menu.getParentId());
            if (p != null) {
                int idx = p.getChildIndex(menu);
                if (idx > 0 && idx < p.getChildren().size()) { // only between two menus
                    Menu prev = p.getChildren().get(idx-1);
                    Menu next = p.getChildren().get(idx);
                    // no two separators next to each other
                    if (!prev.isSeperator() && !next.isSeperator()) {
                        p.addChild(idx, menu);
                    }
                }
            }
        }

        // The synthetic root is not returned, only its children, the top-level menus.
        return root.getChildren();
    }

    /**
     * Builds the toolbar.
     * @param menuIds
     * @return
     * @throws Exception
     */
    private List<ToolbarButton> buildToolbar(Set<Integer> menuIds) throws Exception {
        List<ToolbarButton> buttons = getToolbarButtons();
        Map<Integer, Menu> menus = getMenus(0);

        List<ToolbarButton> result = new ArrayList<ToolbarButton>();
        // Buttons are already sorted by order number, so the first matches in that order are kept.
        for (ToolbarButton bt: buttons) {
            int menuId = bt.getMenuId();
            if (!menuIds.contains(menuId)) continue;

            Menu menu = menus.get(menuId);
            if (menu == null) {
                log.error("buildToolbar#Menu not found for toolbar button:"
                        + "menuId=" + menuId + ", buttonId=" + bt.getButtonId());
                continue;
            }
            // The button takes the action of its menu. The action is set on the cached button
            // object.
            bt.setAction(menu.getAction());
            result.add(bt);

            // Stops at TOOLBAR_MAX_BUTTONS (5) matching buttons.
            if (result.size() >= TOOLBAR_MAX_BUTTONS) break;
        }

        return result;
    }

    /**
     * Returns the menus assigned to each system.
     * @return Map -- key: system id, value: set of menu ids
     * @throws DaoException
     */
    private Map<Integer, Set<Integer>> getSystemMenus() throws DaoException {
        // Groups system menu privileges as sysId to set of menu ids. Duplicate rows collapse in
        // the set.
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("rescode", RESCODE_MENU_SYS);
        List<Privilege> list = privilegeDao.getPrivileges(conditions);
        Map<Integer, Set<Integer>> result = new HashMap<Integer, Set<Integer>>();
        for (Privilege p: list) {
            Set<Integer> opcodes = result.get(p.getSysId());
            if (opcodes == null) {
                opcodes = new HashSet<Integer>();
                result.put(p.getSysId(), opcodes);
            }
            opcodes.add(p.getOpcode());
        }
        return result;
    }

    /**
     * Returns the menus assigned to existing systems, filter key:"sysId/menuId"
     * @return
     * @throws Exception
     */
    private Set<String> getSystemMenusFilter() throws Exception {
        // Called with a null context.
        Map<Integer, SystemDefine> sysDefines = systemDefineService.getSystemMap(null);

        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("rescode", RESCODE_MENU_SYS);
        List<Privilege> list = privilegeDao.getPrivileges(conditions);
        Set<String> result = new HashSet<String>();
        for (Privilege p: list) {
            // Keys exist only for systems that are still defined.
            if (!sysDefines.containsKey(p.getSysId())) continue;
            StringBuffer sb = new StringBuffer();
            sb.append(p.getSysId()).append(TREE_ID_SEP).append(p.getOpcode());
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * Returns the menus assigned to existing roles, filter key:"sysId/menuId/roleId"
     * @return
     * @throws Exception
     */
    private Set<String> getRoleMenusFilter() throws Exception {
        Map<Integer, Role> roleDefines = roleService.getRoleMap(null);

        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("rescode", RESCODE_MENU_ROLE);
        List<Privilege> list = privilegeDao.getPrivileges(conditions);
        Set<String> result = new HashSet<String>();
        for (Privilege p: list) {
            // Role rows are kept only for roles that still exist. The role id sits in dataId.
            if (!roleDefines.containsKey((int)p.getDataId())) continue;
            StringBuffer sb = new StringBuffer();
            sb.append(p.getSysId()).append(TREE_ID_SEP).append(p.getOpcode()).append(TREE_ID_SEP).append(p.getDataId());
            result.add(sb.toString());
        }
        return result;
    }

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	/**
	 * Splits a comma separated id string into a list.
	 * @param ids
	 * @return
	 */
	protected List<String> convertIdsToList(String ids) {
		List<String> list = new ArrayList<String>();
		// A null input gives an empty list.
		if(ids == null) return list;
		try {
			// StringUtils.split treats adjacent separators as one, so "1,,2" gives ["1","2"]. The
			// list from Arrays.asList has fixed size.
			String[] idsArr  = StringUtils.split(ids, ",");
			list = Arrays.asList(idsArr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
}
