package com.wx.vmind.users.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;

import java.util.List;

/**
 * Scout member storage. For getAllScoutGroupNew and getAllScoutMemberNew, flag 1 returns every row
 * and flag 0 returns only the current page. The service calls with 1 to count rows and then with 0
 * to fetch the page. In getAllScoutMember the String usersId holds a combination of user ids.
 * Member ids are passed as a String or a List, while group ids are always int. setPowerForCase
 * writes the int[][] matrix as given.
 */
public interface ScoutMemberDao extends Dao
{
    /**
     * 删除组成员信息
     *  @param List memberIds
     * @throws DaoException 
     *  return void
     */
    public void removeScoutMember(List memberIds) throws DaoException;
    
    /**
     * 删除组成员信息
     *  @param String memberId
     * @throws DaoException 
     *  return void
     */
    public void removeScoutMember(String memberId) throws DaoException;
    
    /**
     * 判断是否有增加线索权限
     * @param groupId
     * @param usersId
     * @return
     * @throws DaoException
     * return boolean
     */
    public boolean getAddCasesFlag(int groupId,int usersId) throws DaoException;
    
    /**
     * 对应相应userId的子用户操作
     * @param groupId 组id
     * @param usersId 用户id组合
     * @return
     * return List
     */
    public List getAllScoutMember(int groupId,String usersId) throws DaoException;
    
    /**
     * 对应相应userId的子用户操作
     * @param groupId 组id
     * @param uc 用户上下文
     * @return
     * return List
     */
    public List getAllScoutMember(int groupId, UserContext uc) throws DaoException, Exception;
    
    /**
     * 增加侦察运管成员
     *  @param int groupId, List memberIds
     * @throws DaoException 
     *  return void
     */
    public void shiftInScoutMember(int groupId, List memberIds) throws DaoException;
    
    /**
     * 删除侦察运管成员
     *  @param int groupId, List memberIds
     * @throws DaoException 
     *  return void
     */
    public void shiftOutScoutMember(int groupId, List memberIds) throws DaoException;
    
    /**
     * 设置案件权限
     *  @param int groupId, int usersId, boolean isOperation, int[][] power
     * @throws DaoException 
     *  return void
     */
    public void setPowerForCase(int groupId, int usersId, boolean isOperation, int[][] power) throws DaoException;
    
    /**
     * 获取案件权限
     *  @param String memberId
     * @throws DaoException 
     *  return int
     */
    public int getPowerForCase(String memberId) throws DaoException;
    
    /**
     * 根据用户ID查询对应组下所有成员状态信息
     * @param groupId
     * @param memberId
     * @return
     * @throws DaoException
     * return List
     */
    public List getCasesForPowered(int groupId,int memberId) throws DaoException;
    
    /**
     * 根据用户ID查询对应组下所有成员状态信息（分页）
     * @param page
     * @param groupId
     * @param memberId
     * @return
     * @throws Exception
     * return PageData
     */
    public PageData getCasesForPowered2(Page page,int groupId,int memberId) throws Exception;
    
    /**
     * 根据组ID和用户ID 查询出对应的部分用户
     *   
     *  @throws DaoException
     */
    public List getImpowerUsers(int groupId,int usersId) throws DaoException;
    
    /**
     * 根据用户ID查询参加组
     * @param usersId
     * @return
     * @throws DaoException
     * return List
     */
    public List getAllScoutGroup(int usersId,boolean flag) throws DaoException;
   
    /**
     * 根据用户ID查询参加组
     * @param usersId
     * @param escapePage 为1时查询全部记录，为0时按分页查询
     * @return
     * @throws DaoException
     * return List
     */
    public List getAllScoutGroupNew(int usersId,Page page,int escapePage) throws DaoException;
    
    /**
     * 查询组成员
     * @param offPage 为1时查询全部记录，为0时按分页查询
     */
    public List getAllScoutMemberNew(int groupId,String needName,Page page,int offPage) throws DaoException;
    
    /**
     * 授权子用户操作权限
     *  
     *  @throws DaoException
     */
    public void impowerUsers(int groupId,int leaderId,String account) throws DaoException;
    
    /**
     * 撤销子用户操作权限
     *   
     *  @throws DaoException
     */
    public void revokeUsers(int groupId,int leaderId,String account) throws DaoException;
    
    /**
     * Overload without the boolean flag taken by getAllScoutGroup(int, boolean).
     */
    public List getAllScoutGroup(int usersId) throws DaoException;
}
