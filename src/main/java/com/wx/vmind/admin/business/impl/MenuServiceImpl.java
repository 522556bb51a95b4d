/*
 * Serves the admin UI's menus and buttons. initialize fills in-memory caches from MenuDao: the
 * level-1 navigator entries with their level-2 children, toolbar buttons grouped by role, and
 * welcome buttons grouped by role. The getters read those caches by string role id or by root menu
 * id. getMenuBar and getToolBarByUser query MenuDao on every call instead; buildMenu turns the
 * flat list of main menus into a tree of top-level menus with children. setPowerMap derives one
 * extra power flag on a UserContext from the user's privileges.
 */
package com.wx.vmind.admin.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.business.MenuService;
import com.wx.vmind.admin.business.RoleService;
import com.wx.vmind.admin.dao.MenuDao;
import com.wx.vmind.admin.domain.Menu;
import com.wx.vmind.admin.domain.ToolbarButton;
import com.wx.vmind.admin.domain.WelcomeBt;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.Privileges;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.RoleMenu;
import com.wx.vmind.domain.business.RoleToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigator menus, toolbar buttons and welcome buttons are cached at initialize. Main menus are
 * read from menuDao on every getMenuBar call.
 */
public class MenuServiceImpl extends DefaultServiceTemplate implements MenuService{
	
	/**
	 * Compared with Menu.getLevels(), which holds the level as a string.
	 */
	private static final String TOP_MENU_LEVEL="1";
	
	private MenuDao menuDao = null;
	private RoleService roleService = null ;
	private Map<String, List<Menu>> roleMainMenus = new HashMap<String, List<Menu>>();
	private Map<String, List<Menu>> usersRoleMainMenus = new HashMap<String, List<Menu>>();
	

	private Map<String, Map<Integer, Menu>> roleMenus = new HashMap<String, Map<Integer, Menu>>();
	private Map<String, List<ToolbarButton>> roleTools = new HashMap<String, List<ToolbarButton>>();
	
	private Map<String, Menu> menus = new HashMap<String, Menu>();
	/**
	 * Button id as a string mapped to its button. It is filled before the per-role lists, which
	 * look buttons up here.
	 */
	private Map<String, ToolbarButton> tbbs = new HashMap<String, ToolbarButton>();
	/**
	 * Only key 0 is used; it holds the level-1 navigator entries in load order.
	 */
	private Map<Integer,List<Menu>> naviMenus = new HashMap<Integer,List<Menu>>();
	/**
	 * Level-1 navigator menu id mapped to that entry's children list; the level-2 entries are
	 * added to these lists.
	 */
	private Map<Integer, List<Menu>> childNaviMenus = new HashMap<Integer,List<Menu>>();
	private Map<String, List<WelcomeBt>> roleBts = new HashMap<String, List<WelcomeBt>>();
	public void setMenuDao(MenuDao menuDao) {
		this.menuDao = menuDao;
	}
	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}
	/**
	 * super.initialize runs first, then the three cache builders. Each builder catches and logs
	 * its own exception, so a failure in one leaves that cache partly filled while the other two
	 * still build.
	 */
	public void initialize(){
		super.initialize();
		buildNaviMenu();
		buildNaviBts();
		buildToolbar();
	}
	/**
	 * Picks the level-1 entries whose menuId divided by 100000 (integer division) equals id. For
	 * example, menuId 200015 gives 2, so it is returned for id 2. A new list is built on each
	 * call; the Menu objects are the cached ones.
	 */
	public List getNaviBars(String roleId,int id) {
		List list = naviMenus.get(0);
		List<Menu> result = new ArrayList<Menu>();
		for(int i=0;i<list.size();i++){
			Menu menu = (Menu)list.get(i);
			if((menu.getMenuId()/100000)==id){
				result.add(menu);
			}
		}
		return result;
	}

	/**
	 * 根据根菜单ID查询导航子菜单
	 */
	public List getNaviMenu(String rootId,String roleId){
		// Returns the cached children list itself, or null when rootId is not a level-1 navigator
		// id.
		List list = childNaviMenus.get(ConvertUtils.toInt(rootId));
		return list;
	}
	private void buildNaviMenu(){
		List naviMenuList = null;
		try {
			naviMenuList = menuDao.loadNaviMenu();
	        List<Menu> list = new ArrayList<Menu>();
			for(int i=0;i<naviMenuList.size();i++){
				Menu menu = (Menu)naviMenuList.get(i);
				if("1".equals(menu.getLevels())){
					list.add(menu);
					// the entry's own children list, so the entries of navi (getNaviBars) carry their children
					childNaviMenus.put(menu.getMenuId(), menu.getChildren());
				}
			}
			naviMenus.put(0, list);
			
			// A second pass, so that every level-1 list exists before the children are attached,
			// whatever the load order. A level-2 entry whose parent is not level 1 gets a null
			// list here; the exception is caught below and the remaining entries are not attached.
			for(int i=0;i<naviMenuList.size();i++){
				Menu menu = (Menu)naviMenuList.get(i);
				if("2".equals(menu.getLevels())){
					List<Menu> list1= childNaviMenus.get(menu.getParentId());
					list1.add(menu);
				}
			}
		} catch (Exception ex) {
			getLogger().error("Load Navi Menu By Role!",ex);
		}	
	}

	private void buildMebuByRole(String roleId, List<RoleMenu> roleMenuList) {
		List<Menu> list = roleMainMenus.get(roleId);
		
		Map<Integer, Menu> map =  roleMenus.get(roleId);
		for(int i=0;i<roleMenuList.size();i++){
			RoleMenu rm = roleMenuList.get(i);
			if(roleId.equals(rm.getRoleId()+"")){
				Menu m = menus.get(rm.getMenuId()+"").create();// 复制一份菜单
				
				map.put(m.getMenuId(), m);
				if(TOP_MENU_LEVEL .equals(m.getLevels())){
					list.add(m);
				}else{
					Menu pm = map.get(m.getParentId());
					if(pm!=null){
						pm.addChild(m);
					}
				}

				
			}
		}
	}
	/**
	 * Appends, in the order of roleToolbars, the button of every row belonging to roleId, looked
	 * up in tbbs.
	 */
	private void buidlToolbarByRole(String roleId,List<RoleToolbar> roleToolbars){
		List<ToolbarButton> list =  roleTools.get(roleId);
		for(int i=0;i<roleToolbars.size();i++){
			RoleToolbar rtb  = roleToolbars.get(i);
			if(roleId.equals(rtb.getRoleId()+"")){
				
				list.add(tbbs.get(rtb.getButtonId()+""));
			}
		}
	}
	/**
	 * Groups toolbar buttons by role id as a string, in button id order. getToolBar returns null
	 * for a role with none.
	 */
	private void buildToolbar(){
		try {
			for(ToolbarButton tbb : menuDao.loadToolbar()){
				tbbs.put(tbb.getButtonId()+"", tbb);
			}
			List<RoleToolbar> roleToolbars = menuDao.loadRoleToolbar();
			for(RoleToolbar rtb : roleToolbars){
				String role = rtb.getRoleId()+"";
				// The guard builds each role's list once; without it, a role with several rows
				// would get its buttons appended again for each row.
				if(!roleTools.containsKey(role)){
					roleTools.put(role, new ArrayList<ToolbarButton>());
					buidlToolbarByRole(role, roleToolbars);
				}
			}
		} catch (Exception ex) {
			getLogger().error("Load Toolbar By Role!",ex);
		}
	}
	/**
	 * Groups welcome buttons by role id as a string, in load order, creating each role's list on
	 * its first button. getWelcomeBts returns null for a role with none.
	 */
	private void buildNaviBts(){
		try {
			List list = menuDao.loadWelcomeBt();
			for(int i=0;i<list.size();i++){
				WelcomeBt bt = (WelcomeBt)list.get(i);
				String role = bt.getRoleId()+"";
				List<WelcomeBt> role_list = roleBts.get(bt.getRoleId()+"");
				if(role_list==null){
					role_list = new ArrayList<WelcomeBt>();
					roleBts.put(role, role_list);
				}
				role_list.add(bt);				
			}
			
		} catch (Exception ex) {
			getLogger().error("Load Welcome Button By Role!",ex);
		}	
	}
	
	public List getMenuBar(String usersId,String roleId) throws Exception {
		return buildMenu(menuDao.loadMenuByUsers(usersId,roleId));

	}
	
	public List getToolBarByUser(String usersId ,String roleId)throws Exception{
		return menuDao.loadRoleToolbarByUser(usersId,roleId);
	}
	
	private List buildTool(Object loadRoleToolbarByUser) {
		return null;
	}
	/**
	 * A null or empty input returns a new empty list. Otherwise the list is changed in place when
	 * menu 312 is removed.
	 */
	private List buildMenu(List<Menu> menus){
		
		List<Menu> menuList = new ArrayList<Menu>();
		if(menus==null || menus.isEmpty()){
			return menuList;
		}
		
		// 开关关闭时去掉菜单312
		boolean CMDFILE_SWITCH = Boolean.valueOf(SystemConfig.getValue("cmdfileSwitch"));
	    // Boolean.valueOf is true only for "true" in any case, so a missing or other value removes
	    // menu 312. Only the last occurrence is removed, because index keeps the last match.
	    if (!CMDFILE_SWITCH) {
		    int index = -1;
		    for (int i = 0; i < menus.size(); i ++) {
		    	if (menus.get(i).getMenuId() == 312) {
		    		index = i;
		    	}
		    }
		    if (index != -1) {
		    	menus.remove(index);
		    }
	    }

		// menuMap holds only the menus seen so far, so a child is attached only when its parent
		// comes earlier in the list. Otherwise the child is logged and left out of the tree.
		Map<String,Menu> menuMap = new HashMap<String,Menu>();
		for(Menu menu:menus){
			menuMap.put(menu.getMenuId()+"", menu);
		
			if(menu.getLevels().equals(TOP_MENU_LEVEL)){
				menuList.add(menu);
			}else{
				Menu parentMenu = menuMap.get(menu.getParentId()+"");
				if(parentMenu==null){
					getLogger().error("not found parent menu for "+menu);
				}else{
					parentMenu.addChild(menu);
				}
			}
		}
		// prepare runs on every menu only after all children are attached.
		for(Menu menu:menuMap.values()){
			menu.prepare();
		}
		return menuList;
	}
	
	public List getToolBar(String roleId){
		return roleTools.get(roleId);
	}
	@SuppressWarnings("unchecked")
	public List getToolBar(int id) {
		return getToolBar(id+"");
	}
	public List getWelcomeBts(String roleId){
		return roleBts.get(roleId);
	}
	@SuppressWarnings("unchecked")
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	/**
	 * 根据用户设置权限
	 * @throws Exception 
	 */
	public UserContext setPowerMap(UserContext uc) throws Exception {
		// The powers are cleared first, so repeated calls do not keep a stale flag. The user id
		// must parse as an int, or parseInt throws NumberFormatException. Power 999999 is added
		// only when the "opcustom.leaderallcase" opcode of "userPrivate" is valid.
		uc.clearPower();
		Privileges pri = PrivilegeUtils.getPrivileges(-1, Integer.parseInt(uc.getUsersId()), 
				PrivilegeUtils.getRescode("userPrivate"), -1L);
		if(pri.isValid(PrivilegeUtils.getOpcode(PrivilegeUtils.getRescode("userPrivate"),"opcustom.leaderallcase"))){
			uc.addPower(999999);
		}
		return uc;
	}
}
