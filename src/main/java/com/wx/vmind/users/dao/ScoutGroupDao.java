package com.wx.vmind.users.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.domain.GroupsEx;
import com.wx.vmind.users.domain.Privilege;

import java.util.List;

/**
 * Scout group storage. Group ids are typed inconsistently: most single-group methods take a
 * String, while merge, change and getGroupUsers take an int. mergeScoutGroup has two forms. The
 * pair form merges mergeGroupId into groupId and returns nothing, while the list form returns a
 * String. removeScoutGroup likewise takes one id or a list. isExistCasesByGroup returns a list
 * rather than a boolean. The maximum clue count is stored through a Privilege, and
 * deleteMaxClueCount takes the user id as a long.
 */
public interface ScoutGroupDao extends Dao
{
    /**
     * 获取可合并的侦察运管组
     *  @param String groupId
     *  @param UserContext uc
     *  @return List
     */
    public List getMergingScoutGroup(String groupId, UserContext uc) throws DaoException;

    /**
     * 合并侦察运管组
     *  @param int groupId, int mergeGroupId
     *  return void
     */
    public void mergeScoutGroup(int groupId, int mergeGroupId) throws DaoException;

    /**
     * 设置侦察运管组组长
     *  @param String groupId, String usersId
     *  return void
     */
    public void setScoutGroupLeader(String groupId, String usersId) throws DaoException;

    /**
     * 删除侦察运管组
     *  @param String groupId
     *  return void
     */
    public void removeScoutGroup(String groupId) throws DaoException;

    /**
     * 删除侦察运管组
     *  @param List groupIds
     *  return void
     */
    public void removeScoutGroup(List groupIds) throws DaoException;
    
    /**
     * 创建侦察运管组
     *  @param GroupsEx group
     *  return void
     */
    public void createScoutGroup(GroupsEx group) throws DaoException;
    
    /**
     * 修改侦察运管组
     *  @param GroupsEx group
     *  return void
     */
    public void modifyScoutGroup(GroupsEx group) throws DaoException;
    
    /**
     * 获取指定侦察运管组信息
     *  @param String groupId
     *  @return GroupsEx
     */
    public GroupsEx getScoutGroup(String groupId) throws DaoException;
    
    /**
     * 获取侦察运管组信息（按给定条件查询）
     *  @return PageData groups
     */
    public PageData getScoutGroup(Page page,UserContext uc) throws DaoException,Exception;
    
    /**
     * 合并侦察运管组
     *  @param List groupIds
     *  return String
     */
    public String mergeScoutGroup(List groupIds) throws DaoException;
    
    /**
     * 得到指定组的所有成员信息
     *  @param int groupId
     *  @return List
     */
    public List getGroupUsers(int groupId, int usersId) throws DaoException;
    
    /**
     * 据用户ID得到所有组信息
     *  @param int usersId
     *  @return List
     */
    public List getAllGroups(int usersId, UserContext uc) throws DaoException;

    /**
     * 检查是否存在案件数据
     *  @param String groupId
     *  @return List列表信息
     */
    public List isExistCasesByGroup(String groupId) throws DaoException;
    
    /**
     * 得到城市配置信息
     *  @return List城市配置信息
     */
    public List getCityPolics() throws DaoException;
    
    /**
     * 变更所属运管组
     * @param groupId
     * @param changeGroupId
     * @throws DaoException
     * return void
     */
    public void changeScoutGroup(int groupId,int changeGroupId) throws DaoException;
    
    /**
     * 设置成员最大接收线索数量
     * @param privilege 权限对象
     * @param maxCount 最大接收数
     * @return
     * @throws Exception
     * return boolean
     */
    public boolean setMaxClueCount(Privilege privilege,int maxCount)throws Exception;
    
    /**
     * 删除成员权限中的最大接收线索数量信息
     * @param usersId
     * @return
     * @throws Exception
     * return boolean
     */
    public boolean deleteMaxClueCount(long usersId)throws Exception;
    
    
    /**
     * 判断当前用户是否与组中其他用户不在同一个组
     *  @param String groupId,String usersId
     *  @return boolean值
     */
    public boolean isExistOtherUsersForGroup(String groupId,String usersId) throws DaoException;
}
