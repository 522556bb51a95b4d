package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.application.domain.TreeNode;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Protocol;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.List;
import java.util.Set;

/**
 * 应用协议Services
 */
public interface ProtocolService extends Service {
	/**
	 * 加载模型库
	 * 
	 * return type 为2，树加载模型库的树
	 * return type 为1，树加载监控规则列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getProtTypeProtTree(UserContext uc) throws Exception;

	/**
	 * 加载模型库字符串
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getProtTypeProtTreeStr(UserContext uc) throws Exception;

	/**
	 * 获取地市查看
	 * 
	 * @param sysId
	 * @return
	 * @throws Exception
	 */
	public List getProtocolView(int sysId) throws Exception;

	/**
	 * 根据协议id 获取协议列表
	 * 
	 * @return
	 */
	public List getProtocolList(int sysId) throws Exception;

	/**
	 * 数据源的协议默认筛选协议，登录用户所在系统+其他系统资源
	 * 
	 * @return
	 */
	public List getProtocolListForSource(int uId) throws Exception;

	/**
	 * 获取数据源所有协议类型列表
	 * 
	 * @return
	 */
	public List getProtocolListForSearches(int uId) throws Exception;

	/**
	 * @param sysId
	 * @param sysTypeId
	 * @return
	 * @throws Exception
	 */
	public List getProtocolListForSearches(int sysId, int sysTypeId)
			throws Exception;

	/**
	 * 设置协议
	 * 
	 * @param syslog
	 * @param sysId
	 * @param protocolIds
	 * @param lookId
	 * @param lookModeArray
	 * @param value
	 * @throws Exception
	 */
	public void ProtocolSetting(SystemLog syslog, String sysId,
			String[] protocolIds, String lookId, String[] lookModeArray,
			String[] value) throws Exception;

	/**
	 * 根据不同的协议取数据源协议join另一个表
	 * 
	 * @param value
	 * @param sysId
	 * @return
	 */
	public List getProtocolSetting(List protocol_id, List value, int sysId,
			int workMode, int status) throws Exception;

	/**
	 * 查询系统所有的协议Id
	 * @param systemId
	 * @return
	 */
	public List getProtocolTypeList(int systemId) throws Exception;

	/**
	 * 根据地市和系统Id获取数据源的协议
	 * @param page
	 * @param sysId
	 * @param cityId
	 * @return
	 * @throws Exception
	 */
	public PageData getProtocolList(Page page, int sysId, int cityId) throws Exception;

	/**
	 * 获取协议配置的不同模式
	 * @param sysId
	 * @param sysId2
	 * @return
	 * @throws Exception
	 */
	public List getProtocolSettingKey(int sysId, int sysId2) throws Exception;

	/**
	 * 获取设置协议的列表插入列表
	 * @param sysId
	 */
	public List getSystemProtocolSetting(int sysId) throws Exception;

	/**
	 * 获取需要证明身份的协议配置
	 * @param sysId
	 * @return
	 * @throws Exception
	 */
	public List<TreeNode> getVidentityProtocolTree(String sysId)
			throws Exception;

	/**
	 * 获得协议查看的树列表
	 * @return
	 * @throws Exception
	 */
	public List getProtocolTypeView(int sysId) throws Exception;

	/**
	 * 根据协议Id获取协议类型Id
	 * @param protocolId
	 * @return
	 */
	public ProtocolEx getProtocolTypeIdByProtocolId(String protocolId)
			throws Exception;

	/**
	 * Builds the managed-protocol tree from the user context as a single TreeElement root.
	 */
	public TreeElement getSystemManagedProtocolTree(UserContext uc)
	throws Exception;

	/**
	 * Same input as getSystemManagedProtocolTree, but the result is a List rather than a
	 * TreeElement.
	 */
	public List getSystemManagedProtocolTree2(UserContext uc)
	throws Exception ;
	/**
	 * Supported protocols, as opposed to managed ones, also built from the user context into a
	 * TreeElement.
	 */
	public TreeElement getSystemSupportedProtocolTree(UserContext uc)
	throws Exception;

	/**
	 * 设置协议管理配置页面，查看被某系统配置的协议，以树形显示
	 * @param uc
	 * @param sysId
	 * @throws Exception
	 */
	public void setSystemProtocolTree(UserContext uc, String sysId)
	throws Exception;
	
	/**
	 * 从已经在数据源侦码和留痕任务配置中用到的协议
	 * @return
	 */
	public Set<Integer> getUsedProtocolIds();
	
	/**
	 * Each filter takes a list and returns a list of the same element type, and declares
	 * Exception, while getUsedProtocolIds declares no checked exception.
	 */
	public List<Protocol> filterProtocols(List<Protocol> list) throws Exception;
	
	public List<ProtocolCategory> filterProtocolCategorys(List<ProtocolCategory> list) throws Exception;
	
	/**
	 * Same input and output types as filterProtocolCategorys.
	 */
	public List<ProtocolCategory> filterProtocolCategorys2(List<ProtocolCategory> list) throws Exception;
	
	/**
	 * Works on SystemProtocolSetting rows rather than on Protocol or ProtocolCategory.
	 */
	public List<SystemProtocolSetting> filterProtocolSettings(List<SystemProtocolSetting> list) throws Exception;

	/**
	 * 获取平台权限树 
	 * 
	 * return type 为2，树加载模型库的树
	 * return type 为1，树加载监控规则列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getProtTypeProtTree(UserContext uc, String regionAndSysId) throws Exception;
}
