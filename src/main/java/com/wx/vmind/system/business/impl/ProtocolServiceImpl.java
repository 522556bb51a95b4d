/*
 * Serves protocol data for one system: most queries pass straight to ProtocolDao, protocol trees
 * are trimmed to what the user context may see, protocol-setting changes are recorded as system
 * log rows, and TreeElement trees are built for choosing which protocols the system manages. Two
 * instance fields hold shared state. usedProtocolIds is filled by init from the "systemProtocol"
 * privileges and replaced by setSystemProtocolTree. cacheProtocols is loaded from the DAO on first
 * use by getProtocols. The filter methods and getSystemSupportedProtocolTree read usedProtocolIds,
 * so until init has filled it they keep nothing. Writes run between beginTransaction and
 * commitTransaction, with endTransaction in a finally block.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.vmind.application.domain.TreeNode;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.Protocol;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.business.ProtocolService;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.ProtocolDao;
import com.wx.vmind.system.domain.ProtocolEx;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.dao.PrivilegeDao;
import com.wx.vmind.users.domain.Privilege;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProtocolServiceImpl extends DefaultServiceTemplate implements ProtocolService {

	public ProtocolDao protocolDao = null;

	private LogDao logDao =null;
	
	private Dao[] daos=null;
	
	private PrivilegeDao privilegeDao;
    
	public void setPrivilegeDao(PrivilegeDao privilegeDao) {
		this.privilegeDao = privilegeDao;
	}

	public void setProtocolDao(ProtocolDao protocolDao) {
	    this.protocolDao = protocolDao;
	}

	/**
	 * Builds the DAO array for ProtocolSetting's transaction on the first call and reuses it after
	 * that, so protocolDao and logDao must both be set before the first call.
	 */
	public Dao[] getDaos() {
		if (daos==null){
			daos=new Dao[]{protocolDao,logDao};
		}
		return daos;
	}
		
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}   
    
	/**
	 * 获取协议分类是实体与协议的二级树
	 * @return
	 */
	public List getProtTypeProtTree(UserContext uc) throws Exception{
		// Keeps only the tree rows that the user's allowed protocols reach: level-1 rows are
		// matched against protocol type ids, and rows at every other level are matched against
		// protocol ids.
		List<com.wx.vmind.cases.domain.ProtocolCategory> tempProtTreeList=protocolDao.getProtTypeProtTree(uc.getSystemId());
        List<com.wx.vmind.cases.domain.ProtocolCategory> protTreeList=new ArrayList<com.wx.vmind.cases.domain.ProtocolCategory>();
        List<DataProtocol> protocolList = uc.getUserPowerProtocol();
		String protocolIds="";
		String protocolTypeIds="";

		// Builds two search strings in which each id is written as a quote, the id, then a comma.
		// For ids 12 and 2 the string is "'12,'2,", so a search for "'2," matches only the token 2
		// and never the tail of 12. Protocols of type 28 or 29 are left out of both strings.
		for (DataProtocol protocol : protocolList) {
			//跳过协议类型 28 和 29
			if (protocol.getProtocolTypeId()==28||protocol.getProtocolTypeId()==29){
				continue;
			}
			protocolTypeIds+="'"+ protocol.getProtocolTypeId()+",";
			protocolIds+="'"+ protocol.getProtocolId() +",";
		}
		
		// Each row goes through the same string lookup. A level-1 row's category id is treated as
		// a protocol type id, and a row at any other level is treated as a protocol id.
		for (com.wx.vmind.cases.domain.ProtocolCategory portTree: tempProtTreeList) {
			if(portTree.getLevels()==1) {
				if (protocolTypeIds.indexOf("'" + portTree.getCategoryId() + ",") != -1) {
					protTreeList.add(portTree);
				}
			} else {
				if (protocolIds.indexOf("'" + portTree.getCategoryId() + ",") != -1) {
					protTreeList.add(portTree);
				}
			}
		}
		return protTreeList;
	}
	
	/**
	 * 获取协议分类是实体与协议的二级树
	 * @return
	 */
	public String getProtTypeProtTreeStr(UserContext uc) throws Exception{
		// Filters the rows exactly as the list version of getProtTypeProtTree does, but returns
		// the kept category ids as one comma-separated string instead of a list.
		List<com.wx.vmind.cases.domain.ProtocolCategory> tempProtTreeList=protocolDao.getProtTypeProtTree(uc.getSystemId());
        StringBuffer str = new StringBuffer();
        List<DataProtocol> protocolList = uc.getUserPowerProtocol();
		String protocolIds="";
		String protocolTypeIds="";

		for (DataProtocol protocol : protocolList) {
			//跳过协议类型 28 和 29
			if (protocol.getProtocolTypeId()==28||protocol.getProtocolTypeId()==29){
				continue;
			}
			protocolTypeIds+="'"+ protocol.getProtocolTypeId()+",";
			protocolIds+="'"+ protocol.getProtocolId() +",";
		}
		
		for (com.wx.vmind.cases.domain.ProtocolCategory portTree: tempProtTreeList) {
			if(portTree.getLevels()==1) {
				if (protocolTypeIds.indexOf("'" + portTree.getCategoryId() + ",") != -1) {
					str.append(portTree.getCategoryId() + ",");
				}
			} else {
				if (protocolIds.indexOf("'" + portTree.getCategoryId() + ",") != -1) {
					str.append(portTree.getCategoryId() + ",");
				}
			}
		}
		// Drops the trailing comma, so "3,12," becomes "3,12". When nothing matched, the empty
		// string is returned unchanged.
		if (str.length() > 0) {
			str.deleteCharAt(str.lastIndexOf(","));
		}
		return str.toString();
	}
	/**
	 * 获取协议分类是实体与协议的二级树
	 * @return
	 */
	public List getProtTypeProtTree(UserContext uc, String clueType) throws Exception{
		List<com.wx.vmind.cases.domain.ProtocolCategory> tempProtTreeList=protocolDao.getProtTypeProtTree(uc.getSystemId());
        List<com.wx.vmind.cases.domain.ProtocolCategory> protTreeList=new ArrayList<com.wx.vmind.cases.domain.ProtocolCategory>();
		List<DataProtocol> protocolList = uc.getUserPowerProtocol();
		List<DataProtocol> protocolTypeListPicture = new ArrayList<DataProtocol>();
		String protocolIds="";
		String protocolTypeIds="";
		
		// Only protocols whose type id is in the picture protocol type set are used here. Within
		// type 1, protocol 1002 is left out, and every other protocol of a listed type is kept.
		for(DataProtocol dp:protocolList){
			if(Global.HARMFULPICTUREPROTOCOLTYPE.PICPROTOCOLTYPE.contains(dp.getProtocolTypeId())){  //网络图片协议类型
				if(dp.getProtocolTypeId() == 1){
					if(dp.getProtocolId() == 1002){  //跳过协议 1002
						continue;
					}else{
						protocolTypeListPicture.add(dp);  //遍历得到有图片的所有协议
					}
				}else{
					protocolTypeListPicture.add(dp);  //遍历得到有图片的所有协议
				}
			}
		}

		// The kept picture protocols are turned into the same quote-and-comma id strings that the
		// no-argument getProtTypeProtTree uses, and the tree rows below are matched the same way.
		for (DataProtocol protocol : protocolTypeListPicture) {
			protocolTypeIds+="'"+ protocol.getProtocolTypeId()+",";
			protocolIds+="'"+ protocol.getProtocolId() +",";
		}
		
		for (com.wx.vmind.cases.domain.ProtocolCategory portTree: tempProtTreeList) {
			if(portTree.getLevels()==1) {
				if (protocolTypeIds.indexOf("'" + portTree.getCategoryId() + ",") != -1) {
					protTreeList.add(portTree);
				}
			} else {
				if (protocolIds.indexOf("'" + portTree.getCategoryId() + ",") != -1) {
					protTreeList.add(portTree);
				}
			}
		}
		return protTreeList;
	}
    
	/**
    * 返回实体列表
    * @param systemId
    * @return ProtocolTypeEx列表
    * @throws Exception
    */
	public List getProtocolTypeView(int systemId) throws Exception{
    	return protocolDao.getProtocolTypeView(systemId);
    }
    
	/**
	 * 返回协议列表
	 * @param systemId
	 * @return List<ProtocolCategory>
	 * @throws Exception
	 */    
	public List getProtocolView(int systemId) throws Exception{
		// The DAO rows are cut down to the used protocols plus their ancestor categories, then
		// sorted by parent id and category id; see filterProtocolCategorys.
		List<ProtocolCategory> list = protocolDao.getProtocolView(systemId);
		return filterProtocolCategorys(list);
	}
    
	/**
	 * 根据系统ID得到可以云检索的协议
	 * @param systemId
	 * @return List<ProtocolEx>
	 * @throws Exception
	 */
	public List getProtocolListForSource(int systemId) throws Exception{
        return protocolDao.getProtocolListForSource(systemId);
    }
    
	/**
	 * 根据系统ID得到可以检索的协议
	 * @param systemId
	 * @return List<ProtocolEx>
	 * @throws Exception
	 */
	public List getProtocolListForSearches(int systemId) throws Exception{
    	return protocolDao.getProtocolListForSearches(systemId);
    }
    
	/**
	 * 根据系统ID得到可检索的引擎虚拟协议
	 * @param systemId
	 * @return List<ProtocolEx>
	 * @throws Exception
	 */
	public List getProtocolListForSearches(int systemId, int virtualFlg) throws Exception{
    	return protocolDao.getProtocolListForVirtualSearches(systemId);
    }
	
	/**
	 * 根据系统ID得到协议
	 * @param systemId
	 * @return List
	 * @throws Exception
	 */
	public List getProtocolList(int systemId) throws Exception{
		
    	return protocolDao.getProtocolList(systemId);
    }
    
	/**
	 * 看效果的约束情况
	 * @param kList
	 * @param pList
	 * @param systemId
	 * @param typeId
	 * @param id
	 * @return List
	 * @throws Exception
	 */
	public List getProtocolSetting(List kList,List pList,int systemId,int typeId,int id) throws Exception{
    	return protocolDao.getProtocolSetting(kList,pList,systemId,typeId,id);
    }
    
	/**
	 * 看效设置的存储
	 * @param sysLog
	 * @param systemId
	 * @param protocolId
	 * @param flag
	 * @param protocolKey
	 * @param protocolValue
	 * @throws Exception
	 */
	public void ProtocolSetting(SystemLog sysLog, String systemId,String[] protocolId, String flag, String[] protocolKey, String[] protocolValue) throws Exception{

		// The protocol settings write and every log row it produces are committed together. The
		// commit is only reached when each log row has been written, and endTransaction runs
		// whether or not an exception was thrown.
		beginTransaction(getDaos());
		try{
		
		// The caller's description is saved once here. Each log row gets this saved text plus its
		// own suffix, so the suffixes do not pile up on the reused sysLog object.
		String des = sysLog.getDescription();
		
		List<ProtocolEx> protocolList = SystemConstants.getProtocol(ConvertUtils.toInt(systemId));
		List<com.wx.vmind.domain.business.System> systemList = SystemConstants.getSystemList();
		
		//根据系统id拿到协议列表
		List<SystemProtocolSetting> systemProtocolSettingList = protocolDao.getSystemProtocolSettingGroup(ConvertUtils.toInt(systemId),protocolId);
		
		String systemName = "";
		// If no system has a matching id, systemName stays empty and the log text carries only the
		// message prefix.
		for(int i=0;i<systemList.size();i++){
			if(systemList.get(i).getSystemId()==ConvertUtils.toInt(systemId)){
				systemName = systemList.get(i).getName();
				break;
			}
		}
		
		
		
		protocolDao.ProtocolSetting(systemId,protocolId, flag, protocolKey, protocolValue);
		
		// protocolId, protocolKey and protocolValue are parallel arrays read at the same index i,
		// so protocolKey and protocolValue must be at least as long as protocolId. Each index
		// writes one log row.
		for(int i=0;i<protocolId.length;i++){
		
			String desCription = BeanMessageUtil.getMessage("vmind..system") + systemName;
			if(protocolList!=null&&protocolList.size()>0){
				for(int j=0;j<protocolList.size();j++){
					ProtocolEx protocol = protocolList.get(j);
					if(protocol.getProtocolId()==ConvertUtils.toInt(protocolId[i])){
						desCription +="  , " + BeanMessageUtil.getMessage("vmind.protocol") +":"+ protocol.getDescription();
						break;
					}
				}
			}
			
			if(systemProtocolSettingList!=null&&systemProtocolSettingList.size()>0){
				for(int k=0;k<systemProtocolSettingList.size();k++){
					SystemProtocolSetting systemProtocolSetting = systemProtocolSettingList.get(k);
					// A setting row matches when both its protocol id, compared as text, and its
					// key equal entry i. The matched row is then removed from the list, so it
					// labels at most one entry even if the same id and key pair appears again
					// later.
					if(protocolId[i].equals("" + systemProtocolSetting.getProtocolId())&&protocolKey[i].equals(systemProtocolSetting.getProtocolKey())){
						desCription += "  , " + BeanMessageUtil.getMessage("vmind.Switch")+":" + systemProtocolSetting.getDescription();
						systemProtocolSettingList.remove(k);
						break;
					}
				}
			}
			
			// The strings "true" and "false" are logged through message keys, and any other value
			// is logged exactly as it was given.
			if("true".equals(protocolValue[i])){
				desCription +="  , " + BeanMessageUtil.getMessage("vmind.Value")+":"+ BeanMessageUtil.getMessage("vmind.no");
			}
			else if("false".equals(protocolValue[i])){
				desCription +="  , " + BeanMessageUtil.getMessage("vmind.Value")+":"+ BeanMessageUtil.getMessage("vmind.no");
			}
			else{
				desCription +="  , " + BeanMessageUtil.getMessage("vmind.Value")+":"+ protocolValue[i];
			}
			
			sysLog.setDescription(des+desCription);
			logDao.createSystemLog(sysLog);		
		}
		
		commitTransaction(getDaos());
		}
		finally{
			endTransaction(getDaos());
		}
	}
    
	/**
	 * 返回实体下所有具有开关的协议的列表
	 * @param typeId
	 * @return List
	 * @throws Exception
	 */
	public List getProtocolTypeList(int typeId) throws Exception{
    	return protocolDao.getProtocolTypeList(typeId);
    }
    /**
     * 分页返回协议列表，可按照实体分类
     * @param page
     * @param typeId
     * @return PageData
     * @throws Exception
     */
	@Override
	public PageData getProtocolList(Page page, int typeId,int protocolId) throws Exception {
		// The DAO sets its page size to its row count, so on a fresh Page it returns every row.
		// Those rows are filtered by usedProtocolIds and the filtered list is paged in memory with
		// the caller's page: its row count becomes the filtered total, its page size is kept, an
		// out-of-range page is clamped, and the list holds that page's rows.
		PageData pd = protocolDao.getProtocolList(new Page(), typeId,protocolId);
		List<Protocol> list = (List<Protocol>) pd.getList();
		List<Protocol> result = filterProtocols(list);
		pd = new PageData(page, result);
		// Subtracting one turns the start position into a zero-based subList index. Math.max stops
		// it from going below zero when the start position is 0. Copying the subList into a new
		// ArrayList means the returned page does not stay a view onto result.
		pd.computeMemoryPage(page.getPage());
		return new PageData(page, new ArrayList<Protocol>(
				result.subList(Math.max(pd.getStartPosition() - 1, 0), pd.getEndPosition())));
	}
    
	/**
	 * 返回需要管理的协议列表
	 * @param systemId
	 * @param typeId
	 * @return List
	 * @throws Exception
	 */
	public List getProtocolSettingKey(int systemId,int typeId) throws Exception{
    	return protocolDao.getProtocolSettingKey(systemId,typeId);
    }
    
	/**
	 * 产生系统协议配置jsp核心
	 * @param systemId
	 * @return List<SystemProtocolSettingEx>
	 * @throws Exception
	 */
	public List getSystemProtocolSetting(int systemId) throws Exception {
    	return protocolDao.getSystemProtocolSetting(systemId);
    }

	
	/**
	 * 根据参数得到对应的可视身份协议树形列表
	 * @param systemId
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<TreeNode> getVidentityProtocolTree(String systemId) throws Exception {
		return protocolDao.getVidentityProtocolTree(systemId);
	}

	@Override
	public com.wx.vmind.system.domain.ProtocolEx getProtocolTypeIdByProtocolId(String protocolId) throws Exception {
		return protocolDao.getProtocolTypeIdByProtocolId(protocolId);
	}

	/**
	 * Logger used by init to report its start and its failures.
	 */
	private static Log log = LogFactory.getLog(ProtocolServiceImpl.class);
	/**
	 * Loads the ids of the protocols in use from the "systemProtocol" privilege opcodes. If the
	 * load fails, the exception is logged and swallowed, so the service starts with the used-id
	 * set unchanged, which is empty on a fresh instance.
	 */
	public void init() throws Exception {

		try{
			log.info("ProtocolServiceImpl#init");
			
			// 加载所有用到的协议ID
			List<Privilege> list = privilegeDao.getPrivileges(-1, -1, PrivilegeUtils.getRescode("systemProtocol"), -1L);
			Set<Integer> ids = new HashSet<Integer>();
			for(Privilege p : list )
			{
				ids.add(p.getOpcode());
			}
			this.updateUsedProtocolIds(ids);
			
		}catch(Exception e){
			log.info("ProtocolServiceImpl#init--err:");
			e.printStackTrace();
		}				
	}

	/**
	 * The existing set is cleared and refilled instead of being replaced by a new one. Any
	 * reference returned earlier by getUsedProtocolIds therefore sees the new ids.
	 */
	public synchronized void updateUsedProtocolIds(Set<Integer> ids) {
		this.usedProtocolIds.clear();
		this.usedProtocolIds.addAll(ids);
	}
	
	/**
	 * Builds a tree of every cached protocol category under a single root, then appends a
	 * "userdata" element named "init" that holds the currently privileged opcodes.
	 */
	public TreeElement getSystemManagedProtocolTree(UserContext uc) throws Exception {
		Map<Integer, com.wx.vmind.cases.domain.ProtocolCategory> protocols = this.getProtocols();
		
		TreeElement root = this.createRootTreeElement(BeanMessageUtil.getMessage("vmind.entire.agreement"));		
		Map<Integer, TreeElement> nodes = new HashMap<Integer, TreeElement>();
		// The root is stored under key 0, so any category whose parent id is 0 attaches directly
		// to it.
		nodes.put(0, root);
		List<ProtocolCategory> pcList = new ArrayList<ProtocolCategory>();//所有协议列表
		List<ProtocolCategory> parentpcList = new ArrayList<ProtocolCategory>();//根节点协议列表
		List<ProtocolCategory> subcList = new ArrayList<ProtocolCategory>();//二级节点协议列表
		Set<Integer> treeNodeIds=protocols.keySet();
		//获取所有节点
		for (Integer integer : treeNodeIds) {
			ProtocolCategory entry=protocols.get(integer);
			if(entry == null)
			{
				this.getLogger().error("buildProtocolTree#Protocol not found:" + entry.getCategoryId());
				continue;
			}			
			pcList.add(entry);
		}
		//对节点进行分类
		for (ProtocolCategory p : pcList) {
			if(p.getParentId()==0){
				parentpcList.add(p);
			}else{
				subcList.add(p);
			}
		}
		// Each category not yet in the tree gets a node, and then the loop walks up through its
		// parents. Example: category 51 has parent 5, and 5 has parent 0. Visiting 51 first
		// creates node 51; because 5 has no node yet, node 5 is created from the cache and 51 is
		// attached to it; then 5's parent 0 is the root, so 5 is attached there. When 5 comes up
		// later in the loop, it is skipped.
		for (ProtocolCategory entry : pcList) {
			if(nodes.containsKey(entry.getCategoryId()))
			{
				// 已经构建了
				continue;
			}
			TreeElement e = this.createProtocolNode("", entry);
			nodes.put(entry.getCategoryId(), e);
			
			ProtocolCategory last = entry;
			while(true)
			{
				int parentId = last.getParentId();
				TreeElement ep = nodes.get(parentId);
				if(ep != null){
					// 找到树的上次节点
					ep.addContent(e);
					break;
				}
				else{
					// 未找到父节点，往上搜索父节点
					ProtocolCategory mp = protocols.get(parentId);
					// When a parent id is missing from the cache, the climb stops and that branch
					// stays detached from the root.
					if(mp == null)
					{
						// 到头了
						this.getLogger().error("buildProtocolTree-2#Protocol not found:" + parentId);
						break;
					}
					
					ep = this.createProtocolNode("", mp);
					nodes.put(parentId, ep);
					ep.addContent(e);
					last = mp;
					e = ep;
				}
			}
		}
		
		List<Privilege> list = privilegeDao.getPrivileges(-1, -1, PrivilegeUtils.getRescode("systemProtocol"), -1L);
		
		StringBuffer sb = new StringBuffer();
		// Joins the opcodes with a leading comma and then drops the first character. Opcodes 3 and
		// 7 give ",3,7" and then "3,7", and no privileges give an empty text.
		for(Privilege p : list)
		{
			sb.append(",").append(p.getOpcode());
		}
		
		String value;
		if(sb.length() > 0){
			value = sb.substring(1);
		}else{
			value = "";
		}
		
		TreeElement userItem = new TreeElement("userdata");
		userItem.setAttribute("name", "init");
		userItem.setText(value);
		root.addContent(userItem);
		
		return root;
	}
	
	/**
	 * Uses the same parent-climbing build as getSystemManagedProtocolTree, but starts only from
	 * usedProtocolIds. The tree therefore holds the used protocols and their ancestor categories.
	 * Used ids that are not in the cache are logged and skipped.
	 */
	public TreeElement getSystemSupportedProtocolTree(UserContext uc) throws Exception {	
		Map<Integer, com.wx.vmind.cases.domain.ProtocolCategory> protocols = this.getProtocols();
		
		TreeElement root = this.createRootTreeElement(BeanMessageUtil.getMessage("vmind.entire.agreement"));
		
		Map<Integer, TreeElement> nodes = new HashMap<Integer, TreeElement>();
		nodes.put(0, root);
		
		Set<Integer> treeNodeIds = this.usedProtocolIds;
		for (Integer integer : treeNodeIds) {
			int entryId = integer;
			if(nodes.containsKey(entryId))
			{
				// 已经构建了
				continue;
			}
			
			ProtocolCategory entry = protocols.get(entryId);
			if(entry == null)
			{
				this.getLogger().error("buildProtocolTree#Protocol not found:" + entryId);
				continue;
			}
			
			TreeElement e = this.createProtocolNode("", entry);
			nodes.put(entry.getCategoryId(), e);
			
			ProtocolCategory last = entry;
			while(true)
			{
				int parentId = last.getParentId();
				TreeElement ep = nodes.get(parentId);
				if(ep != null){
					// 找到树的上次节点
					ep.addContent(e);
					break;
				}
				else{
					// 未找到父节点，往上搜索父节点
					ProtocolCategory mp = protocols.get(parentId);
					if(mp == null)
					{
						// 到头了
						this.getLogger().error("buildProtocolTree-2#Protocol not found:" + parentId);
						break;
					}
					
					ep = this.createProtocolNode("", mp);
					nodes.put(parentId, ep);
					ep.addContent(e);
					last = mp;
					e = ep;
				}
			}
		}
		
		return root;
	}
	
	/**
	 * Turns the checked tree ids into opcodes, saves them as the "systemProtocol" privileges, logs
	 * the change, and only after a successful commit replaces usedProtocolIds.
	 */
	public void setSystemProtocolTree(UserContext uc, String treeCheckedIds) throws Exception 
	{
		Set<Integer> opcodes = new HashSet<Integer>();
		
		StringTokenizer st=new StringTokenizer(treeCheckedIds, ",");
		while(st.hasMoreTokens()){
			String id = st.nextToken();
			// 跳过分类节点（以"-"开头的ID）
			if(id.startsWith("-"))
			{
				continue;
			}
			int opcode = Integer.parseInt(id);
			opcodes.add(opcode);
		}
		
		Dao[] daos = new Dao[]{
				privilegeDao,
				logDao
		};
		
		try{
			beginTransaction(daos);
			
			privilegeDao.setPrivileges(-1, -1, PrivilegeUtils.getRescode("systemProtocol"), -1L, opcodes);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Custom.System.Protocol")).append(": ");
			List<Integer> list = new ArrayList<Integer>(opcodes.size());
			list.addAll(opcodes);
			// The ids are sorted so the log lists protocols in ascending id order. An id with no
			// known protocol is logged as the number itself.
			Collections.sort(list);
			for(int protocolId : list)
			{
				ProtocolEx p = SystemConstants.getProtocolById(protocolId);
				if(p != null){
					sb.append(p.getDescription());
				}
				else{
					sb.append(protocolId);
				}
				sb.append(", ");
			}

			// Removes the final ", ". When no opcodes were checked, this removes the ": " that
			// follows the message prefix instead.
			sb.delete(sb.length()-2, sb.length());
			
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			
			commitTransaction(daos);
		}
		finally{
			endTransaction(daos);
		}
		
		// This runs only if the transaction code above threw nothing, so a failed save leaves the
		// ids in use unchanged.
		this.updateUsedProtocolIds(opcodes);
	}
	
	/**
	 * The root's id "-1" starts with "-", so setSystemProtocolTree never treats it as an opcode.
	 */
	private TreeElement createRootTreeElement(String name)
	{
		TreeElement root = new TreeElement("item");
		root.setAttribute("id", "-1");
		root.setAttribute("open", "1");
		root.setAttribute("text", name);
		root.setAttribute("im0", "casesList.gif");
		root.setAttribute("im1", "casesList.gif");
		root.setAttribute("im2", "casesList.gif");	
		return root;
	}
	
	/**
	 * A top-level category gets the id "-P" plus its category id and the case-list icon, and any
	 * other category gets its bare id and the clue icon. Category 5 with parent 0 becomes "-P5",
	 * and category 51 becomes "51". The category id is also set as the node's order.
	 */
	private TreeElement createProtocolNode(String prefixId, ProtocolCategory entry)
	{
		TreeElement e = new TreeElement("item");
		e.setOrder(entry.getCategoryId());
		String id;
		String img;
		if(entry.getParentId() == 0)
		{
			id = new StringBuilder("-P").append(entry.getCategoryId()).toString();
			img = "casesList.gif";
		}
		else
		{
			id = new StringBuilder().append(entry.getCategoryId()).toString();
			img = "clue.gif";
		}
		e.setAttribute("id", id);
		e.setAttribute("text", entry.getDescription());
		e.setAttribute("im0", img);
		e.setAttribute("im1", img);
		e.setAttribute("im2", img);
		
		return e;
	}
	
	/**
	 * Loads the categories once and keeps them in insertion order. Because the check is for an
	 * empty map, a DAO that returns no rows causes a reload on every call. Once the map is filled
	 * it is never refreshed.
	 */
	private synchronized Map<Integer, ProtocolCategory> getProtocols() throws Exception
	{
		if(!this.cacheProtocols.isEmpty())
		{
			return this.cacheProtocols;
		}
		
		List<ProtocolCategory> list = protocolDao.getSystemManagedProtocols();
		for (ProtocolCategory entry : list)
		{
			this.cacheProtocols.put(entry.getCategoryId(), entry);
		}
		return this.cacheProtocols;
	}
	/**
	 * Keeps, in their input order, only the protocols whose id is in usedProtocolIds.
	 */
	public List<Protocol> filterProtocols(List<Protocol> list) throws Exception
	{
		List<Protocol> result = new ArrayList<Protocol>();
		for(Protocol p : list)
		{
			int protocolId = p.getProtocolId();
			if(this.usedProtocolIds.contains(protocolId)){
				result.add(p);
			}
		}
		return result;
	}
	
	/**
	 * Keeps the used categories and adds each one's missing ancestors from the cache. ownIds makes
	 * sure every category appears once. Example: used 51 with parent 5 gives [51, 5], and sorting
	 * by parent id then category id gives [5, 51], so top-level categories come first.
	 */
	public List<ProtocolCategory> filterProtocolCategorys(List<ProtocolCategory> list) throws Exception
	{
		List<ProtocolCategory> result = new ArrayList<ProtocolCategory>();
		Map<Integer, ProtocolCategory> protocols = this.getProtocols();
		Set<Integer> ownIds = new HashSet<Integer>();
		for(ProtocolCategory p : list)
		{
			int protocolId = p.getCategoryId();
			if(ownIds.contains(protocolId))
			{
				continue;
			}
			
			if(this.usedProtocolIds.contains(protocolId)){
				result.add(p);
				ownIds.add(protocolId);
				
				ProtocolCategory last = p;
				while(true)
				{
					int parentId = last.getParentId();
					// The climb stops at a top-level category, at an ancestor that is already in
					// the result, or at a parent id that is not in the cache.
					if(parentId == 0){
						break;
					}
					else if(ownIds.contains(parentId))
					{
						// 已经添加
						break;
					}
					else{
						// 未找到父节点，往上搜索父节点
						ProtocolCategory mp = protocols.get(parentId);
						if(mp == null)
						{
							// 到头了
							this.getLogger().error("checkProtocol#Protocol not found:" + parentId);
							break;
						}
						
						result.add(mp);
						ownIds.add(parentId);
						last = mp;
					}
				}
			}
		}
		Collections.sort(result, new Comparator<ProtocolCategory>(){
			public int compare(ProtocolCategory o1, ProtocolCategory o2)
			{
				int v1 = o1.getParentId() - o2.getParentId();
				if(v1 != 0)
				{
					return v1;
				}
				int v2 = o1.getCategoryId() - o2.getCategoryId();
				return v2;
			}
		});
		return result;
	}
	/**
	 * Works like filterProtocolCategorys but without the usedProtocolIds check. Every input
	 * category is kept, its ancestors are added, duplicates are dropped, and the result is sorted
	 * the same way.
	 */
	public List<ProtocolCategory> filterProtocolCategorys2(List<ProtocolCategory> list) throws Exception
	{
		List<ProtocolCategory> result = new ArrayList<ProtocolCategory>();
		Map<Integer, ProtocolCategory> protocols = this.getProtocols();
		Set<Integer> ownIds = new HashSet<Integer>();
		for(ProtocolCategory p : list)
		{
			int protocolId = p.getCategoryId();
			if(ownIds.contains(protocolId))
			{
				continue;
			}
			
		
			result.add(p);
			ownIds.add(protocolId);
			
			ProtocolCategory last = p;
			while(true)
			{
				int parentId = last.getParentId();
				if(parentId == 0){
					break;
				}
				else if(ownIds.contains(parentId))
				{
					// 已经添加
					break;
				}
				else{
					// 未找到父节点，往上搜索父节点
					ProtocolCategory mp = protocols.get(parentId);
					if(mp == null)
					{
						// 到头了
						this.getLogger().error("checkProtocol#Protocol not found:" + parentId);
						break;
					}
					
					result.add(mp);
					ownIds.add(parentId);
					last = mp;
				}
			}
			
		}
		Collections.sort(result, new Comparator<ProtocolCategory>(){
			public int compare(ProtocolCategory o1, ProtocolCategory o2)
			{
				int v1 = o1.getParentId() - o2.getParentId();
				if(v1 != 0)
				{
					return v1;
				}
				int v2 = o1.getCategoryId() - o2.getCategoryId();
				return v2;
			}
		});
		return result;
	}
	/**
	 * Keeps only the settings whose protocol id is in usedProtocolIds, in their input order.
	 */
	public List<SystemProtocolSetting> filterProtocolSettings(List<SystemProtocolSetting> list) throws Exception
	{
		List<SystemProtocolSetting> result = new ArrayList<SystemProtocolSetting>();
		for(SystemProtocolSetting p : list)
		{
			int protocolId = p.getProtocolId();
			if(this.usedProtocolIds.contains(protocolId)){
				result.add(p);
			}
		}
		return result;
	}

	/**
	 * Holds category id to category, filled by getProtocols in DAO order. A duplicate id keeps its
	 * first position but takes the later row's value.
	 */
	private Map<Integer, ProtocolCategory> cacheProtocols = new LinkedHashMap<Integer, ProtocolCategory>();
	/**
	 * Ids of the protocols the system currently uses. Only updateUsedProtocolIds changes its
	 * contents.
	 */
	private Set<Integer> usedProtocolIds = new HashSet<Integer>();

	/**
	 * Returns the set itself, not a copy, so callers see later updates.
	 */
	@Override
	public Set<Integer> getUsedProtocolIds() {
		
		return usedProtocolIds;
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	/**
	 * Returns the cached categories as a flat list in cache order. The contains check skips any
	 * entry that equals one already added.
	 */
	@Override
	public List getSystemManagedProtocolTree2(UserContext uc) throws Exception {
		Map<Integer, ProtocolCategory> protocols = this.getProtocols();
		
		List<ProtocolCategory> pcList = new ArrayList<ProtocolCategory>();//所有协议列表
		Set<Integer> treeNodeIds=protocols.keySet();
		//获取所有节点
		for (Integer integer : treeNodeIds)
		{
			ProtocolCategory entry=protocols.get(integer);
			if(entry == null){
				this.getLogger().error("buildProtocolTree#Protocol not found:" + entry.getCategoryId());
				continue;
			}			
			if(!pcList.contains(entry)){
				pcList.add(entry);
			}
		}
		return pcList;
	}
}
