/*
 * Service for scout groups that passes queries straight to the group DAO and wraps each group
 * change in a transaction with a system log write. Merge, leader change, create, modify and both
 * remove variants follow one sequence: begin a transaction over the group DAO and log DAO, run the
 * DAO change, insert the SystemLog built by the caller, commit, and end the transaction in
 * finally. Both DAOs must be injected through their setters before these methods are called.
 */
package com.wx.vmind.users.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.users.business.ScoutGroupService;
import com.wx.vmind.users.dao.ScoutGroupDao;
import com.wx.vmind.users.domain.GroupsEx;
import com.wx.vmind.users.domain.Privilege;

import java.util.List;

/**
 * 线索采集组service实现
 */
public class ScoutGroupServiceImpl extends DefaultServiceTemplate implements ScoutGroupService {
    /**
     * Group DAO injected by its setter; it is the first DAO in each transaction.
     */
    private ScoutGroupDao scoutGroupDao = null;


    public void setScoutGroupDao(ScoutGroupDao scoutGroupDao)
    {
        this.scoutGroupDao = scoutGroupDao;
    }

    /**
     * Log DAO injected by its setter and written only inside the group-changing transactions.
     */
    private LogDao logDao = null;

    /**
     * 设置系统日志Dao
     */
    public void setLogDao(LogDao logDao)
    {
        this.logDao = logDao;
    }
    
    /**
     * 合并线索采集组
     * @param sysLog 系统日志
     * @param source 	源组ID
     * @param target     目标组ID
     * @throws Exception
     */
	@Override
	public void mergeScoutGroup(SystemLog sysLog, int source, int target)
			throws Exception {
		// The same DAO array is passed to begin, commit and end, so all three cover both DAOs.
		Dao[] daos = {scoutGroupDao, logDao};
       	try
    	{
    		this.beginTransaction(daos);
    		scoutGroupDao.mergeScoutGroup(source, target);
    		
    		//创建系统日志
    		logDao.createSystemLog(sysLog);
    		// Reached only when the merge and the log insert both succeed. Otherwise the exception
    		// propagates, and endTransaction in finally runs without a commit.
    		this.commitTransaction(daos);
    	}finally
    	{
            this.endTransaction(daos);
    	}
	}
	
	/**
	 * 查询是否处于合并中的组,返回处于合并中的组名称和id
	 * @param ids 组ids,逗号分隔
	 * @return 组名称
	 */
	@Override
	public List getMergingScoutGroup(String ids, UserContext uc) throws Exception {
		return this.scoutGroupDao.getMergingScoutGroup(ids, uc);
	}

	/**
	 * 设置线索采集组组长
	 */
	@Override
	public void setScoutGroupLeader(SystemLog sysLog, String groupId, String  userId) throws Exception {
		Dao[] daos = {scoutGroupDao, logDao};
       	try
    	{
    		this.beginTransaction(daos);
    		scoutGroupDao.setScoutGroupLeader(groupId, userId);
    		
    		//创建系统日志
    		logDao.createSystemLog(sysLog);
    		this.commitTransaction(daos);
    	}finally
    	{
            this.endTransaction(daos);
    	}
	}

	public String mergeScoutGroup(String[] groupIds) {
		return null;
	}
	
	/**
	 * 设置线索采集组设备
	 * @param groupId
	 * @param deviceIds 设备的IDs
	 */
	@Override
	public void setScoutGroupDevice(String groupId, List deviceIds)
	{
		
	}

	/**
	 * 创建组
	 */
	@Override
	public void createScoutGroup(SystemLog sysLog, GroupsEx scoutGroup) throws Exception
	{
		try
		{
			// Passes the two DAOs directly instead of through an array; otherwise it follows the
			// same begin, change, log, commit, end sequence as mergeScoutGroup.
			this.beginTransaction(this.scoutGroupDao, this.logDao);
			
			// 创建组
			this.scoutGroupDao.createScoutGroup(scoutGroup);
			
			// 添加系统日志
			this.logDao.createSystemLog(sysLog);
			
			this.commitTransaction(this.scoutGroupDao, this.logDao);
		}
		finally
		{
			this.endTransaction(this.scoutGroupDao, this.logDao);
		}
	}

	/**
	 * 修改组
	 */
	@Override
	public void modifyScoutGroup(SystemLog sysLog, GroupsEx scoutGroup)throws Exception
	{
		try
		{
			this.beginTransaction(this.scoutGroupDao, this.logDao);
			
			// 更新组
			this.scoutGroupDao.modifyScoutGroup(scoutGroup);
			
			// 添加系统日志
			this.logDao.createSystemLog(sysLog);
			
			this.commitTransaction(this.scoutGroupDao, this.logDao);
		}
		finally
		{
			this.endTransaction(this.scoutGroupDao, this.logDao);
		}
	}

	/**
	 * 删除组
	 */
	@Override
	public void removeScoutGroup(SystemLog sysLog, String groupId) throws Exception
	{
		try
		{
			this.beginTransaction(this.scoutGroupDao, this.logDao);
			
			// 删除组
			this.scoutGroupDao.removeScoutGroup(groupId);
			
			// 添加系统日志
			this.logDao.createSystemLog(sysLog);
			
			this.commitTransaction(this.scoutGroupDao, this.logDao);
		}
		finally
		{
			this.endTransaction(this.scoutGroupDao, this.logDao);
		}
	}


	/**
	 * 删除组
	 */
	@Override
	public void removeScoutGroup(SystemLog sysLog, List scoutGroupIds) throws Exception
	{
		// Same transaction as the single-id removal, but the DAO receives the whole id list in one
		// call, and one log entry covers all of the ids.
		try
		{
			this.beginTransaction(this.scoutGroupDao, this.logDao);
			
			// 删除组
			this.scoutGroupDao.removeScoutGroup(scoutGroupIds);
			
			// 添加系统日志
			this.logDao.createSystemLog(sysLog);
			
			this.commitTransaction(this.scoutGroupDao, this.logDao);
		}
		finally
		{
			this.endTransaction(this.scoutGroupDao, this.logDao);
		}
	}


	/**
	 * 获取线索采集组
	 */
	@Override
	public PageData getScoutGroup(Page page, UserContext uc) throws Exception
	{
		return this.scoutGroupDao.getScoutGroup(page, uc);
	}
	
	
	/**
	 * 获取线索采集组数据
	 */
	@Override
	public GroupsEx getScoutGroup(String groupId) throws Exception
	{
		return this.scoutGroupDao.getScoutGroup(groupId);
	}


	/**
	 * 获取线索采集组用户数据
	 * @param groupsId 案件组ID
	 * @return 案件组数据
	 */
	@Override
	public List getGroupUsers(int groupsId, int cityId) throws Exception {
		return this.scoutGroupDao.getGroupUsers(groupsId, cityId);
	}


	/**
	 * 获取所有的组
	 * @param casesId 案件ID
	 * @param uc UserContext
	 * @return 组集合
	 */
	@Override
	public List getAllGroups(int casesId, UserContext uc) throws Exception {
		return this.scoutGroupDao.getAllGroups(casesId, uc);
	}
	
	
	/**
	 * 删除线索结果校验
	 * @param groupsIds
	 * @return
	 * @throws Exception
	 */
	@Override
	public List isExistCasesByGroup(String groupsIds) throws Exception
	{
		return this.scoutGroupDao.isExistCasesByGroup(groupsIds);

	}
	
	
	
	/**
	 * 查询公安信息。
	 * @return
	 * @throws DaoException
	 */
	@Override
	public List getCityPolics() throws DaoException {
		return this.scoutGroupDao.getCityPolics();
	}
	
	/**
	 * 修改案件表，使得划归的案件内容有效
	 * @param cityId
	 * @param groupsId
	 * @throws Exception
	 */
	@Override
	public void changeScoutGroup(int cityId,int groupsId) throws Exception{
		// Delegates directly, with no transaction or log entry, unlike the group changes above.
		this.scoutGroupDao.changeScoutGroup(cityId, groupsId);
	}

	/**
	 * 删除组的最大线索条数限制。
	 * @param groupsId
	 * @return
	 */
	@Override
	public boolean deleteMaxClueCount(long groupsId) throws Exception {
		return scoutGroupDao.deleteMaxClueCount(groupsId);
	}
	
	/**
	 * 设置最大线索条数限制。
	 * @param privilege
	 * @return
	 */
	@Override
	public boolean setMaxClueCount(Privilege privilege, int opType) throws Exception {
		// opType is passed to the DAO unchanged.
		return scoutGroupDao.setMaxClueCount(privilege, opType);
	}
	
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	/**
	 * 删除组检测用户是否被其他组借用
	 */
	@Override
	public boolean isExistOtherUsersForGroup(String groupsIds,String leaderAccount) throws DaoException {
		
		return this.scoutGroupDao.isExistOtherUsersForGroup(groupsIds, leaderAccount);
	}

}
