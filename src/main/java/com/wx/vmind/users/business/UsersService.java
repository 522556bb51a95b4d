/*
 * Declares user account handling. logon turns account, password and clientIP into a UserContext,
 * and further methods cover password and logon-failure updates and the create, modify, status and
 * remove steps for UsersEx accounts. Others give paged and filtered listings, roles, role trees,
 * and data source and protocol grants. Most changes take a SystemLog as their first argument.
 * modifyUsersDataSource and modifyUsersProtocols take it last.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.Column;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersEx;

import java.util.List;
import java.util.Map;

public interface UsersService extends Service {
	/**
	 * The failure count and the IP are both passed as Strings.
	 */
	public void modifyLogonInfo(int userId, String logonFailTimes, String logonFailIP) throws Exception;

	/**
	 * The isCopy flag sets this overload apart from the two-argument modifyUsers.
	 */
	public void modifyUsers(SystemLog syslog, UsersEx users, boolean isCopy) throws Exception;
	
	public UserContext logon(SystemLog syslog, String account, String password, String clientIP) throws Exception;

	/**
	 * Takes no user id. Only the SystemLog and the old and new passwords come with the call.
	 */
	public void modifyPassword(SystemLog syslog, String oldPassword, String newPassword) throws Exception;

	/**
	 * Also takes the acting UserContext and returns a boolean outcome.
	 */
	public boolean createUsers(SystemLog syslog, UsersEx users, UserContext user) throws Exception;
	
	public void removeUsers(SystemLog syslog, String id) throws Exception;

	/**
	 * Overload for a raw List of users; setUserStatus has the same single-id and List forms.
	 */
	public void removeUsers(SystemLog syslog,List userslst) throws Exception;

	public void modifyUsers(SystemLog syslog, UsersEx users) throws Exception;

	public void setUserStatus(SystemLog syslog, String id, int status) throws Exception;

	public void setUserStatus(SystemLog syslog, List list, int status) throws Exception;
	
	public UsersEx getUsersById(String id) throws Exception;

	public UsersEx getUsersByAccount(String account) throws Exception;

	public List getUsersRole(String userid) throws Exception;

	/**
	 * Simplest of the getUsers overloads. The seven-argument form adds column name, order, table
	 * columns, condflid and keyName strings, and the no-argument form returns every UsersEx as a
	 * List.
	 */
	public PageData getUsers(Page page, UsersEx userex) throws Exception;

	/**
	 * Passes both the parameter id and its oldValue, along with flId, orderColId and a tbColumns
	 * string.
	 */
	public void modifyParameter(SystemLog syslog, int userId, int parameterId, String oldValue, int flId, int orderColId, String tbColumns) throws Exception;

	public List getImpoweringUsers(int custid) throws Exception;

	/**
	 * The grantee is a single int user_id, and beauthority and isGroupLeader are plain ints.
	 */
	public void impowerUsers(SystemLog syslog, int user_id, int beauthority, int isGroupLeader)throws Exception;

	public void revokeUsers(SystemLog syslog, int user_id, int beauthority, int isGroupLeader)throws Exception;

	public List getAllUsers(String usertype) throws Exception;
	
	public List getTaskUndertaker(int groupdId)throws Exception;
	
	public List<UserDataSourceEx> getUserRoleDataSource(UserContext user) throws Exception;
	
	public List getUsersRoleTree(String roleid) throws Exception;

	/**
	 * getAppalyDataSource has the same parameters and return type, so callers choose the manage or
	 * apply view by method.
	 */
	public List<CityPolicEx> getManageDataSource(UserContext user, String dblinktypeid) throws Exception;

	//查看用户所拥有的数据数
	public List getUsersDataSource(Users users) throws Exception;

	//查看用户所拥有的协议类型数
	public List getUsersProtocols(Users users) throws Exception;

	//重新设置上级用户授权数据源
	public void modifyUsersDataSource(List<Integer> datasourcelst, String columns, SystemLog syslog) throws Exception;

	//重新设置上级用户授权协议
	public void modifyUsersProtocols(String[][] protocolslst, String columns, SystemLog syslog) throws Exception;
	
	//获取用户可以授权的协议
	public List getManageProtocol(UserContext user) throws Exception;

	//重新加载用户权限
	public UserContext reloadPower(UserContext user,int id) throws Exception ; 
	/**
	 * Returns an int rather than a UserContext, from the given user together with the userid and
	 * ugid.
	 */
	public int getUserContext(UserContext user,int userid,int ugid) throws Exception ; 

	public List<CityPolicEx> getAppalyDataSource(UserContext user, String dblinktypeid) throws Exception;

	public PageData getUsers(Page page, UsersEx userex, String columnname, String columnorder, String tbcolumns, String condflid, String keyName) throws Exception ;
	
	/**
	 * The condition is a raw String, and the device id comes back as one String.
	 */
	public String getDeviceIdByUser(UserContext user,String condition)throws Exception ;

	public List<UsersEx> getUsers() throws Exception; 
	
	public List getAllUsersMsg(String typebyid) throws Exception;

	/**
	 * Groups Column lists by a Long key for one dbId.
	 */
	public Map<Long, List<Column>> getColumn(long dbId)throws  Exception;
	
	/**
	 * 根据用户ID显示用户授权协议
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	public List getProtocolByUsersId(String ids)throws Exception;
}
