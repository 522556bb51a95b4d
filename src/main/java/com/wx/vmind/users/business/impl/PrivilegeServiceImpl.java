/*
 * Caches resource codes, operation codes and menu-business links from the privilege DAO at init.
 * It then answers code lookups from those maps and hands privilege reads and writes to the DAO.
 * init must run before getRescode, getOpcode, getOperationDefineTree, setPrivilegeTree or
 * getMenuBusiness, because these read only the maps it fills. The operation map builds the
 * checkbox tree for a resource and also parses the checked ids sent back from it. Tree ids are
 * opcodes, with a leading minus for operations whose kind is not 1, and such ids are skipped when
 * saving. Writes that record a system log run the privilege DAO and the log DAO inside one
 * transaction.
 */
package com.wx.vmind.users.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Privileges;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.business.PrivilegeService;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.dao.PrivilegeDao;
import com.wx.vmind.users.domain.OperationDefine;
import com.wx.vmind.users.domain.Privilege;
import com.wx.vmind.users.domain.ResourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: 系统权限service接口实现类</p>
 */
public class PrivilegeServiceImpl extends BaseService implements
		PrivilegeService {

	private static Log log = LogFactory.getLog(PrivilegeServiceImpl.class);
	/**
	 * Maps a resource name to its rescode. It is filled once by loadResourceDefine, so a name read
	 * twice keeps the last row's code.
	 */
	private Map<String, Integer> rescodeMap = new HashMap<String, Integer>();
	// <"1.add", 1>
	private Map<String, Integer> opcodeMap = new HashMap<String, Integer>();
	// <1, <1, opdefine1>>
	private Map<Integer, HashMap<Integer, OperationDefine>> opMap = new HashMap<Integer, HashMap<Integer, OperationDefine>>();
	
	/**
	 * Maps a menu id to its menu-business row, loaded at init. Each menu id holds one row, the
	 * last one read.
	 */
	private Map<Integer,MenuBusiness> menuBusiness = new HashMap<Integer, MenuBusiness>();

	private PrivilegeDao privilegeDao;

	private UsersService usersService;

	public void setUsersService(UsersService usersService) {
		this.usersService = usersService;
	}

	/**
	 * Set the PrivilegeDao
	 */
	public void setPrivilegeDao(PrivilegeDao privilegeDao) {
		this.privilegeDao = privilegeDao;
	}
	
	/**
	 * 设置系统日志DAO
	 * @param   logDao 系统日志DAO接口
	 */
    @Override
    public void setLogDao(LogDao logDao) 
    {
    	this.logDao = logDao;
    }

	/**
	 * Fills the three lookup caches in this order. Any exception is caught and only logged at info
	 * level. A failing step leaves its own map partly filled and the later maps empty, and the
	 * lookups then return -1 or empty results instead of failing.
	 */
	public void init() throws Exception {
		try {
			log.info("init#loadResourceDefine");
			loadResourceDefine();
			log.info("init#loadOperationDefine");
			loadOperationDefine();
			log.info("init#menuBusiness");
			loadMenuBusiness();
		} catch (Exception e) {
			log.info("PrivilegeServiceImpl#init falied");
		} 
	}

	@Override
	public int getRescode(String resName) {
		// Returns -1 for any name not loaded at init.
		Integer rescode = rescodeMap.get(resName);
		if (rescode == null) {
			return -1;
		}
		return rescode.intValue();
	}

	@Override
	public int getOpcode(int rescode, String opName) {
		// The key is the rescode, a dot, then the operation name, matching the prefix built in
		// loadOperationDefine. For example, rescode 3 and name add look up "3.add".
		String key = rescode + "." + opName;
		Integer opcode = opcodeMap.get(key);
		if (opcode == null) {
			return -1;
		}
		return opcode.intValue();
	}

	/**
	 * 获取用户对象的操作权限
	 * @param sysId		系统roleId。（参考Privilege结构的“系统portalId”说明）
	 * @param userId 	用户Id，如果是系统⻆色则取sysId
	 * @param rescode 	权限对象编号 
	 * @param dataId 	数据对象的id
	 * @return 		 	用户对象的操作权限Id集合
	 */
	@Override
	public Set<Integer> getPrivileges(int sysId, int userId, int rescode,
			long dataId) throws Exception {
		// Reads straight from the DAO on each call; only the code lookups use the init caches.
		List<Privilege> list = privilegeDao.getPrivileges(sysId,userId, rescode, dataId);
		// A set, so an opcode granted by more than one returned row appears once.
		Set<Integer> opcodes = new HashSet<Integer>();
		for(Privilege p : list){
			opcodes.add(p.getOpcode());
		}
		return opcodes;
	}
	
	/**
	 * 判断特定权限是否属于特定用户
	 * @param rescode 权限对象编号
	 * @param dataId 数据对象的id
	 * @param opcode 权限操作code
	 * @return 若符合则返回true,否则false
	 */
	@Override
	public boolean isValid(int sysId,int userId, int rescode, long dataId, int opcode) throws Exception {
		return privilegeDao.isValid(sysId,userId, rescode, dataId, opcode);
	}
	
	/**
	 * 设置操作权限
	 * @param sysId	系统ID
	 * @param userId 用户ID，如果是系统⻆色则取groupID
	 * @param rescode 权限对象编号
	 * @param dataId 数据对象的id
	 * @param opcodes 用户对象的操作权限Id集合
	 */
	@Override
	public void setPrivileges(int sysId,int userId, int rescode, long dataId,
			Set<Integer> opcodes) throws Exception {
		privilegeDao.setPrivileges(sysId,userId, rescode, dataId, opcodes);
	}

	/**
	 * 获取操作权限树
	 * @param groupId 用户组ID（systemId）
	 * @param userId   用户Id，如果是系统⻆色则取groupID
	 * @param rescode  权限对象编号
	 * @param dataId  数据对象的id
	 * @return 操作权限树
	 */
	@Override
	public TreeElement getPrivilegeTree(int groupId, int userId, int rescode,
			long dataId) throws Exception {
		// <item id='-1' open='1' text='整体名称'>
		TreeElement root = getOperationDefineTree(rescode);

		// 获取权限数据
		List<Privilege> list = privilegeDao.getPrivileges(groupId,userId, rescode,
				dataId);

		
		// Joins the granted opcodes with commas, then drops the leading comma. Opcodes 5 and 7
		// give ",5,7" and then "5,7"; no rows give an empty string.
		StringBuffer sb = new StringBuffer();
		for(Privilege p : list){
			sb.append(",").append(p.getOpcode());
		}
		String value;
		if(sb.length()>0){
			value = sb.substring(1);
		}else{
			value = "";
		}
		// 创建用户数据节点
		// <userdata name='init'>value</userdata>
		TreeElement userItem = new TreeElement("userdata");
		// The init userdata child carries the currently granted opcodes next to the operation
		// nodes, so the tree arrives with those ids as its initial value.
		userItem.setAttribute("name", "init");
		userItem.setText(value);
		root.addContent(userItem);

		return root;
	}

	/**
	 * 设置操作权限树
	 * @param uc 用户环境变量对象
	 * @param sysId 系统（uc.getSystemId（））
	 * @param userId 组ID或用户ID
	 * @param rescode 权限对象
	 * @param dataId 数据对象id
	 * @param treeCheckedIds 操作权限树的值
	 * @param log 系统⽇历史
	 * @throws Exception
	 */
	@Override
	public void setPrivilegeTree(UserContext uc, int sysId, int userId, int rescode, int dataId,	String treeCheckedIds, String log) throws Exception {
		// Parses the comma-separated checked ids. Tokens starting with a minus are the root or
		// operations whose kind is not 1, and they are dropped, so "-1,5,-7,9" saves {5, 9}. A
		// token that is not an integer throws NumberFormatException before anything is written.
		Set<Integer> opcodes = new HashSet<Integer>();

		HashMap<Integer, OperationDefine> opcodeMap = opMap.get(rescode);
		StringTokenizer st = new StringTokenizer(treeCheckedIds, ",");
		while (st.hasMoreTokens()) {
			String id = st.nextToken();

			if (id.startsWith("-")) {
				// id以“-”开头的节点不保存
				continue;
			}

			int opcode = Integer.parseInt(id);
			opcodes.add(opcode);
			OperationDefine define = opcodeMap.get(opcode);
		}
		
		// Without a log text, the privileges are written directly. With one, the write and a
		// system log entry share a transaction over both DAOs. endTransaction runs in finally even
		// when a step throws and commit is skipped.
		if (log == null) {
			privilegeDao.setPrivileges(sysId, userId, rescode, dataId, opcodes);
		} else {
			Dao[] daos = {privilegeDao, logDao};
			try {
				this.beginTransaction(daos);
				privilegeDao.setPrivileges(sysId,userId, rescode, dataId, opcodes);
			 	// 创建系统⽇志
			 	SystemLogEx sysLog = SystemLogEx.newLog(uc);
				StringBuffer sb = new StringBuffer();
				sb.append(log).append(" - user：");
				
				// The log names the target user when the id resolves to a Users record, and
				// otherwise shows the bare numeric id.
				Users user = usersService.getUsersById(String.valueOf(userId));
				if(user !=null){
					sb.append(user.getName());
				}else{
					sb.append(userId);
				}
				sysLog.setDescription(sb.toString());
				logDao.createSystemLog(sysLog);
			
				this.commitTransaction(daos);
			
			}finally
			{
			      this.endTransaction(daos);
			}			
		}
	}

	/**
	 * 获取操作权限树
	 * @param rescode 权限对象id
	 * @return 权限操作树的XML格式数据
	 */
	public TreeElement getOperationDefineTree(int rescode) throws Exception {
		// <item id='-1' open='1' text='整体名称'>
		TreeElement root = new TreeElement("item");
		root.setAttribute("id", "-1");
		root.setAttribute("open", "1");
		root.setAttribute("text", BeanMessageUtil.getMessage("vmind.whole"));
		root.setAttribute("im0", "casesList.gif");
		root.setAttribute("im1", "casesList.gif");
		root.setAttribute("im2", "casesList.gif");

		// 得到该权限对象所有权限配置
		HashMap<Integer, OperationDefine> map = opMap.get(rescode);
		// A rescode with no loaded operations yields the root alone.
		if (map == null) {
			return root;
		}

		// 遍历
		Map<Integer, TreeElement> nodes = new HashMap<Integer, TreeElement>();
		// Nodes are keyed by opcode, with the root under 0, so operations whose parent opcode is 0
		// attach to it.
		nodes.put(0, root);
		for (OperationDefine opd : map.values()) {
			int id = opd.getOpcode();
			if (nodes.containsKey(id)) {
				continue;
			}
			TreeElement e = createOpNode(opd);
			nodes.put(id, e);

			// Walks up the parent chain, creating each missing ancestor and linking the child
			// under it, until it reaches a node already built. Example: opcode 12 with parent 10,
			// whose parent is 0, creates 12, finds 10 absent, creates 10 holding 12, then attaches
			// 10 to the root; when 10 comes up later in the outer loop it is skipped. A parent
			// missing from the map is logged, and that chain stays detached from the root.
			OperationDefine last = opd;
			while (true) {
				int parentId = last.getParentOpcode();
				TreeElement ep = nodes.get(parentId);
				if (ep != null) {
					ep.addContent(e);
					break;
				}

				OperationDefine mp = map.get(parentId);
				if (mp == null) {
					log.error("getOperationDefineTree#OperationDefine not found:"
							+ parentId);
					break;
				}
				ep = createOpNode(mp);
				nodes.put(parentId, ep);
				ep.addContent(e);
				last = mp;
				e = ep;
			}
		}

		return root;
	}

	/**
	 * Builds one tree item for an operation. The id is the opcode for kind 1 and the negated
	 * opcode otherwise, and the tooltip repeats that id. Top-level operations (parent 0) get the
	 * same icon as the root.
	 */
	private TreeElement createOpNode(OperationDefine opd) {
		TreeElement e = new TreeElement("item");
		e.setOrder(opd.getOrderNum());
		String id;
		if(opd.getKind()==1){
			id = ""+opd.getOpcode();
		}else{
			id = "-"+opd.getOpcode();
		}
		e.setAttribute("id", id);
		e.setAttribute("text", opd.getOpDisplayName());
		e.setAttribute("tooltip",id);

		String img;
		if(opd.getParentOpcode()==0){
			img = "casesList.gif";
		}else{
			img = "clue.gif";
		}
		e.setAttribute("im0", img);
		e.setAttribute("im1", img);
		e.setAttribute("im2", img);

		return e;
	}

	/**
	 * 拷贝user
	 * @param uc
	 * @param srcUserId 源用户
	 * @param destUserIds 目标用户
	 * @param conditions 条件
	 */
	@Override
	public void copyUserPrivileges(UserContext uc,int srcUserId,
			int[] destUserIds, Map<String, Object> conditions) throws Exception
    {
		// Copies the privileges and writes one system log in a single transaction. The log text
		// lists the source user, the target users, the chosen categories and the override choice.
		Dao[] daos = {privilegeDao, logDao};
		try {
			this.beginTransaction(daos);
			privilegeDao.copyUserPrivileges(srcUserId, destUserIds, conditions);
			// 创建系统⽇志
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.copy.user.permissions")).append(" - ");
			sb.append(BeanMessageUtil.getMessage("vmind.source.user"));
			Users user = usersService.getUsersById(String.valueOf(srcUserId));
			if(user !=null){
				sb.append(user.getName());
			}else{
				sb.append(srcUserId);
			}
			sb.append(BeanMessageUtil.getMessage("vmind.;.target.user"));
			for(int id : destUserIds){
				user = usersService.getUsersById(String.valueOf(id));
				if(user !=null){
					sb.append(user.getName()).append(", ");
				}else{
					sb.append(id).append(", ");
				}
			}
			// Removes the trailing comma and space left after the last target name.
			sb.delete(sb.length()-2, sb.length());
			
			sb.append(BeanMessageUtil.getMessage("vmind.;.copy.category"));
			
			// conditions must hold Integer values under chkFunction, chkDataSource, chkProtocol,
			// chkUserPrivate and chkOverride. A missing key throws NullPointerException on
			// unboxing after the DAO copy has run, so endTransaction runs without a commit.
			int chk = ((Integer)conditions.get("chkFunction")).intValue();
			if(chk == 1){
				sb.append(BeanMessageUtil.getMessage("vmind.business.functions.permissions")).append(", ");
			}
			chk = ((Integer)conditions.get("chkDataSource")).intValue();
			if(chk == 1){
				sb.append(BeanMessageUtil.getMessage("vmind.data.source.access")).append(", ");
			}
			chk = ((Integer)conditions.get("chkProtocol")).intValue();
			if(chk == 1){
				sb.append(BeanMessageUtil.getMessage("vmind.protocol.permissions")).append(", ");
			}
			chk = ((Integer)conditions.get("chkUserPrivate")).intValue();
			if(chk == 1){
				sb.append(BeanMessageUtil.getMessage("vmind.preferences")).append(", ");
			}
			// Strips the separator left after the last selected category.
			sb.delete(sb.length()-2, sb.length());
			sb.append(BeanMessageUtil.getMessage("vmind.;.are.covered"));
			chk = ((Integer)conditions.get("chkOverride")).intValue();
			if(chk == 1){
				sb.append(BeanMessageUtil.getMessage("vmind.be"));
			}else{
				sb.append(BeanMessageUtil.getMessage("vmind.no"));
			}
			
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);		
			
			this.commitTransaction(daos);
		}finally
		{
		      this.endTransaction(daos);
		}
		
    }

	/**
	 * <p>执行一组权限设置</p>
	 * @param list Privilege列表
	 */
	@Override
	public void setPrivileges(List<Privileges> list) throws Exception {
        // Each entry is written by its own DAO call, with no transaction around the loop here.
        for (Privileges p : list) {
            privilegeDao.setPrivileges(p.getSysId(), p.getUserId(), p.getRescode(),p.getDataId(), p.getOpcodes());
        }
	}
	
	
	private synchronized void loadResourceDefine() throws Exception {
		List<ResourceDefine> list = privilegeDao.getResourceDefines();
		for (ResourceDefine rd : list) {
			rescodeMap.put(rd.getResName(), rd.getRescode());
		}
	}

	private synchronized void loadOperationDefine() throws Exception {
		List<OperationDefine> list = privilegeDao.getOperationDefines();
		// Groups rows by rescode as they arrive: a new inner map starts whenever the rescode
		// differs from the previous row's. Rows of one rescode must therefore be adjacent, because
		// a rescode seen again later gets a fresh map that replaces the earlier one in opMap.
		HashMap<Integer, OperationDefine> map = null;
		int lastRescode = -1;
		String prefix = null;
		for (OperationDefine opd : list) {
			int rescode = opd.getRescode();
			if (rescode != lastRescode) {
				map = new HashMap<Integer, OperationDefine>();
				opMap.put(rescode, map);
				prefix = rescode + ".";
				lastRescode = rescode;
			}
			// Fills both lookups: a name key such as "3.add" maps to the opcode, and the opcode
			// maps to its full definition within the rescode.
			opcodeMap.put(prefix + opd.getOpName(), opd.getOpcode());
			map.put(opd.getOpcode(), opd);
		}
	}

	@Override
	public int[] getBaseDbGroupId(String tableName, UserContext uc,
			Map conditions) throws Exception {
		return privilegeDao.getBaseDbGroupId(tableName, uc, conditions);
	}

	
	@Override
	public List<HashMap<String, Object>> getDbidAndDblink(int cityId, int systemId, int dataSource, UserContext uc, Map conditions) throws Exception {
		return privilegeDao.getDbidAndDblink(cityId,systemId,dataSource, uc, conditions);
	}

	/**
	 * 增加权限
	 * @param privileges 权限列表
	 */
	@Override
	public void addPrivileges(List<Privilege> privileges) throws Exception
	{
		privilegeDao.addPrivileges(privileges);
	}


	@Override
	public void deletePrivileges(Map<String, Object> conditions) throws Exception {
		privilegeDao.deletePrivileges(conditions);
	}

	@Override
	public List<Privilege> getPrivileges(Map<String, Object> conditions) throws Exception {
		return privilegeDao.getPrivileges(conditions);
	}
	

	
	private synchronized void loadMenuBusiness() throws Exception {
		List<MenuBusiness> list = privilegeDao.getMenuBussiness();
		for (MenuBusiness mb : list) {
			menuBusiness.put(mb.getMenuId(), mb);
		}
	}

	@Override
	public List<MenuBusiness> getMenuBusiness(int menuId, int businessId) {
		List<MenuBusiness> menuBusinessList = new ArrayList<MenuBusiness>();
		// A menuId other than -1 returns that menu's single row, or an empty list if there is
		// none. A menuId of -1 scans every row and returns those whose business id matches.
		if(menuId!=-1){
			if(menuBusiness.get(menuId)==null){
				return new ArrayList<MenuBusiness>();
			}
			menuBusinessList.add(menuBusiness.get(menuId));
			return menuBusinessList;
		}
		Set<Map.Entry<Integer, MenuBusiness>> businessSet = menuBusiness.entrySet();
		for (Map.Entry<Integer, MenuBusiness> mb : businessSet) {
			if(mb.getValue().getBusinessId()==businessId){
				menuBusinessList.add(mb.getValue());
			}
		}
		return menuBusinessList;
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	
	
}
