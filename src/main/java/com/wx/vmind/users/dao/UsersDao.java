package com.wx.vmind.users.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.Column;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.UserDataSourceEx;
import com.wx.vmind.users.domain.UsersEx;

import java.util.List;
import java.util.Map;

/**
 * User storage. User ids appear as both String and int, so convert per signature. removeUsersRole
 * is a soft delete, and getUserByIdNotDel excludes deleted users. The two deleteUsersDataSource
 * overloads order their ids differently: the two-argument form takes dataSourceId first, while the
 * varargs form takes userId first. A call with exactly two ints binds to the two-argument form,
 * because Java tries non-varargs overloads before varargs ones. The same rule applies to
 * modifyUsersDataSource, whose varargs form with no trailing ids receives an empty array.
 */
public interface UsersDao extends Dao
{
    /**
     * 修改指定用户的登录信息
     *  return void
     */
    public void modifyLogonInfo(int usersId, String lastLogonip, String usersPassword) throws DaoException;
    
    /**
     * 据用户账号得到角色及共享标志
     *  @param String account
     * @throws DaoException 
     *  return List
     */
    public List getUsersRoleByAccount(String account) throws DaoException;

    /**
     * 据用户账号得到用户信息
     *  @param String account
     * @throws DaoException 
     *  return UsersEx
     */
    public UsersEx getUserByAccount(String account) throws DaoException;
    /**
     * 据用户ID得到用户信息
     *  @param String usersId
     * @throws DaoException 
     *  return UsersEx
     */
    public UsersEx getUserById(String usersId) throws DaoException;
    
    /**
     * 删除用户信息
     *  @param List usersIds
     *  return void
     */
    public void removeUsers(List usersIds) throws DaoException;

    /**
     * 删除用户信息
     *  @param String usersId
     *  return void
     */
    public void removeUsers(String usersId) throws DaoException;
    
    /**
     **删除用户角色（伪删除）
     * @param usersIds
     */
    public void removeUsersRole(List usersIds) throws DaoException;
    
    /**
     **删除用户角色（伪删除）
     * @param usersId
     */
    public void removeUsersRole(String usersId) throws DaoException;
    
    /**
     * 创建用户
     *  @param UsersEx users
     * @throws DaoException 
     *  return int
     */
    public int createUsers(UsersEx users) throws DaoException;
    /**
     * 修改用户
     *  @param Users users
     * @throws DaoException 
     *  return void
     */
    public void modifyUsers(Users users) throws DaoException;
    
    /**
     * 修改用户密码
     *  return void
     */
    public void modifyPassword(String usersId, String loginPass) throws DaoException;
    
    /**
     * 修改用户角色
     *  @param UsersEx users
     * @throws DaoException 
     *  return void
     */
    public void modifyUsersRole(UsersEx users) throws DaoException;

    /**
     * 修改用户状态
     *  @param String usersId, int status
     * @throws DaoException 
     *  return void
     */
    public void setUserStatus(String usersId, int status) throws DaoException;

    /**
     * 修改用户状态(批量)
     *  @param List usersIds, int status
     * @throws DaoException 
     *  return void
     */
    public void setUserStatus(List usersIds, int status) throws DaoException;

    /**
     * 获取用户信息（按给定条件查询）
     *  @return PageData Users/Operator
     * @throws DaoException 
     */
    public PageData getUsers(Page page, UsersEx user) throws DaoException;
    
    /**
     * 修改用户参数
     *  @param int usersId, int paramType, String domain, int account, int paramStart, String remark
     * @throws DaoException 
     *  return void
     */
    public void modifyParameter(int usersId, int paramType, String domain, int account, int paramStart, String remark) throws DaoException;
    
    /**
     * 获取用户角色信息
     *  @param String usersId
     * @throws DaoException 
     *  return List
     */
    public List getUsersRole(String usersId) throws DaoException;

    /**
     * 据用户ID得到可授权用户
     *  @param int usersId
     * @throws DaoException 
     *  return List
     */
    public List getImpoweringUsers(int usersId) throws DaoException;
    
    /**
     * 授权子用户
     *  @param int fState, int mState, int order_person_id
     * @throws DaoException 
     *  return void
     */
    public void impowerUsers(int fState, int mState, int order_person_id) throws DaoException;

    /**
     * 撤销子用户
     *  @param int fState, int mState, int order_person_id
     * @throws DaoException 
     *  return void
     */
    public void revokeUsers(int fState, int mState, int order_person_id) throws DaoException;
    
    /**
     * 据用户状态等条件取得用户列表
     *  @param String state
     * @throws DaoException 
     *  return List usersList
     */
    public List getAllUsers(String state) throws DaoException;

    /**
     * 根据用户ID查询组
     *  @param int usersId
     * @throws DaoException 
     *  return List
     */
    public List getMyGroups(int usersId) throws DaoException;
    
    /**
     * 据用户ID得到可授权承办用户
     *  @param int usersId
     * @throws DaoException 
     *  return List
     */
    public List getTaskUndertaker(int usersId) throws DaoException;
    
    /**
     * 得到用户具有权限的数据交换协议
     * @param users 用户对象
     * @return
     * @throws DaoException
     * return List
     */
    public List<UserProtocols> getUserProtocolsList(Users users)throws DaoException;
    
    /**
     * 得到包含权限信息的数据源配置对象
     * @param users 用户对象
     * @return
     * @throws DaoException
     * return List<UserDataSourceEx>
     */
    public List<UserDataSourceEx> getUserDataSource(Users users)throws DaoException;
    
    /**
     * 得到用户所在的角色的数据源配置对象
     * @param uc 用户上下文
     * @return
     * @throws DaoException List<UserDataSourceEx>
     */
    public List<UserDataSourceEx> getUserRoleDataSource(UserContext uc)throws DaoException;
    
    /**
     * 获取数据源配置对象列表
     * @return
     * @throws DaoException
     * return List<DataSourceSettingEx>
     */
    public List<DataSourceSettingEx> getSettingList()throws DaoException;
    
    /**
     * 获取城市政策列表
     * @param userId
     * @return
     * @throws DaoException
     * return List
     */
    public List getCityPolicList(int userId) throws DaoException;
    
    /**
     * 获取所有的数据库连接信息
     * @return
     * @throws DaoException
     * return Map<Integer,DbLinkManageEx>
     */
    public Map<Integer,DbLinkManageEx> getAllDbLink() throws DaoException;
    
    
    /**
     * 获取用户在指定数据集所具有权限的城市数据源
     * @return
     * @throws Exception
     * return List<CityPolicEx>
     */
   public List<CityPolicEx> getUserPowerCityDataSource(UserContext uc) throws Exception;
   
   /**
    * 获取用户角色树
    * @param userId
    * @return
    * @throws DaoException
    * return List
    */
   public List getUsersRoleTree(String userId) throws DaoException;
   
   /**
    * 通过用户上下文，获取用户所有可分配策略信息列表
    * @param uc
    * @return
    * @throws DaoException
    * return List<CityPolicEx>
    */
   public List<CityPolicEx> getPolicList(UserContext uc) throws DaoException;
   
   /**
    * 删除用户所拥有的数据源配置
    * @param dataSourceId
    * @param usersId
    * @throws DaoException 
    * return void
    */
   public void deleteUsersDataSource(int dataSourceId, int usersId) throws DaoException;
   
   /**
    * 修改用户数据源权限
    * @param sourceList
    * @param userId
    * @throws DaoException
    * return void
    */
   public void modifyUsersDataSource(List<Integer> sourceList,int userId) throws DaoException;
   
   /**
    * 修改用户操作权限记录
    * @param protocolsList
    * @param userId
    * @throws DaoException
    * return void
    */
   public void modifyUsersProtocols(String[][] protocolsList, int userId) throws DaoException;
   
   /**
    * 据用户ID删除用户操作权限记录
    * @param userId
    * @throws DaoException
    * return void
    */
   public void deleteUsersProtocols(int userId) throws DaoException;

   /**
    * 根据用户ID取得用户信息，不包含已删除用户
    * @param userId 
    * @throws DaoException
    * return UsersEx
    */
   public UsersEx getUserByIdNotDel(int userId) throws DaoException;
   
   /**
    * 获取申请数据源
    * @param uc
    * @param sourceList 已有授权数据
    * @return
    * @throws DaoException
    * return List<DataSourceSettingEx>
    */
   public List<DataSourceSettingEx> getAppalyDataSource(UserContext uc,String sourceList) throws DaoException;
   
   /**
    * 根据id删除用户数据源权限
    * @param userId 用户Id
    * @param dataSourceId 数据源Id
    * @param usersPowerId 要删除的授权Id
    * @throws DaoException
    * return void
    */
   public void deleteUsersDataSource(int userId, int dataSourceId, int...usersPowerId) throws DaoException;
   
   /**
    * 根据id删除在修改用户数据源权限
    * @param userId
    * @param dataSourceId
    * @param id
    * @throws DaoException
    * return void
    */
   public void modifyUsersDataSource(int userId, int dataSourceId, int...id) throws DaoException;
   /**
    * 查询用户，带分页和查询参数
    * @param page
    * @param user
    * @param name
    * @param account
    * @param phone
    * @param mallCode
    * @param parentUsersAcc
    * @return
    */
   public PageData getUsers(Page page, UsersEx user,String name, String account, String phone,String mallCode, String parentUsersAcc) throws DaoException;

   /**
    * 据用户ID取得设备id
    *  @param UserContext uc, String usersId
    *  @throws DaoException 
    *  return String设备id
    */
   public String getDeviceIdByUser(UserContext uc,String usersId) throws DaoException;
   
   /**
    * Takes the same arguments as getDeviceIdByUser, but returns a Map instead of the single device
    * id string.
    */
   public Map getDeviceIdByUserContext(UserContext uc,String usersId) throws DaoException;
   
   /**
    * 据用户ID取得用户名
    *  @param String usersId
    *  @throws DaoException 
    *  return String
    */
   public String getUserNameById(String usersId) throws DaoException;
   
   /**
    * 据用户上下文取得用户数据源权限
    * @param uc
    * @return
    * return Map<Integer,List<UserDataSourceEx>>
    */
   public Map<Integer,List<UserDataSourceEx>> getUserDataSourceMap(UserContext uc) throws DaoException;

	/**
	 * Unlike the paged getUsers overloads, this takes no page or filter, returns a plain List, and
	 * throws Exception rather than DaoException.
	 */
	public List<UsersEx> getUsers() throws Exception;
	/**
	 * 返回除自身之外的其他用户
	 * @param userId
	 * @return
	 * @throws DaoException
	 */
	public List getAllUsersMsg(String userId) throws DaoException;
	
	/**
	 * Takes a long id, unlike the int and String user ids used elsewhere in this interface.
	 */
	public List<Column> getColumn(long tbaleId)throws Exception;
	
	/**
	 * Looks up by a String user id and throws plain Exception. getUserProtocolsList takes a Users
	 * object instead.
	 */
	public List getProtocolByUsersId(String usersId) throws Exception;
}
