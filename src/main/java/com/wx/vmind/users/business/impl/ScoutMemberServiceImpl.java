/*
 * Scout group and member operations for a service layer: reads pass straight to ScoutMemberDao, or
 * to UsersDao for a user's own groups, while each write (moving members in or out, setting case
 * power, granting or revoking sub-user rights) runs the member change and a SystemLog insert in
 * one transaction spanning scoutMemberDao and logDao. The three DAOs start null and arrive through
 * setters, so they must be injected before any method that uses them runs. The two-query paged
 * list methods query twice with the same Page: once with flag 1 to count all matching rows into
 * its row count, then with flag 0 for the requested page.
 */
package com.wx.vmind.users.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.users.business.ScoutMemberService;
import com.wx.vmind.users.dao.ScoutMemberDao;
import com.wx.vmind.users.dao.UsersDao;

import java.util.List;

public class ScoutMemberServiceImpl extends DefaultServiceTemplate implements ScoutMemberService
{
    /**
     * Null until setScoutMemberDao runs; any method reaching it before then throws
     * NullPointerException.
     */
    private ScoutMemberDao scoutMemberDao = null;
    
    private LogDao logDao = null;

    /**
     * Used only by getMyGroups; the other methods go through scoutMemberDao and logDao.
     */
    private UsersDao usersDao = null;
    
    public void setUsersDao(UsersDao usersDao)
    {
        this.usersDao = usersDao;
    }
    
    public void setLogDao(LogDao logDao)
    {
        this.logDao = logDao;
    }

    public void setScoutMemberDao(ScoutMemberDao scoutMemberDao)
    {
        this.scoutMemberDao = scoutMemberDao;
    }
    
    /**
     * Reads open no transaction: each goes to the DAO directly and returns its result as is.
     */
    @Override
    public boolean getAddCasesFlag(int groupId, int userId) throws Exception
    {
        return scoutMemberDao.getAddCasesFlag(groupId, userId);
    }
    
    @Override
    public List getCasesForPowered(int groupId, int userId) throws Exception
    {
        return scoutMemberDao.getCasesForPowered(groupId, userId);
    }
    
    @Override
    public PageData getCasesForPowered2(Page page, int groupId, int userId) throws Exception
    {
        return scoutMemberDao.getCasesForPowered2(page, groupId, userId);
    }
    
    @Override
    public void shiftInScoutMember(SystemLog sysLog, int groupId, List memberIds) throws Exception
    {
        // Both DAOs go into one array so begin, commit and end act on them together.
        // commitTransaction is reached only when the member change and the log insert both return
        // without throwing, and endTransaction in finally runs on success and on exception alike.
        Dao[] daos = {scoutMemberDao, logDao};
        try
        {
            beginTransaction(daos);
            scoutMemberDao.shiftInScoutMember(groupId, memberIds);
            // The log row is written inside the same transaction, after the change it records.
            logDao.createSystemLog(sysLog);
            commitTransaction(daos);
        }
        finally
        {
            endTransaction(daos);
        }
    }
    
    @Override
    public void shiftOutScoutMember(SystemLog sysLog, int groupId, List memberIds) throws Exception
    {
        Dao[] daos = {scoutMemberDao, logDao};
        try
        {
            beginTransaction(daos);
            scoutMemberDao.shiftOutScoutMember(groupId, memberIds);
            logDao.createSystemLog(sysLog);
            commitTransaction(daos);
        }
        finally
        {
            endTransaction(daos);
        }
    }
    
    @Override
    public void setPowerForCase(SystemLog sysLog, int groupId, int userId, boolean isOperation, int[][] power) throws Exception
    {
        Dao[] daos = {scoutMemberDao, logDao};
        try
        {
            beginTransaction(daos);
            // The power matrix and isOperation flag are handed to the DAO as received; this method
            // adds only the logging and the transaction handling.
            scoutMemberDao.setPowerForCase(groupId, userId, isOperation, power);
            logDao.createSystemLog(sysLog);
            commitTransaction(daos);
        }
        finally
        {
            endTransaction(daos);
        }
    }
    
    @Override
    public List getAllScoutMember(int groupId, String usersId) throws Exception
    {
        return scoutMemberDao.getAllScoutMember(groupId, usersId);
    }
    
    @Override
    public List getAllScoutMember(int groupId, UserContext uc) throws Exception
    {
        return scoutMemberDao.getAllScoutMember(groupId, uc);
    }
    
    @Override
    public int getPowerForCase(int memberId)
    {
        return 0;
    }

    @Override
    public void impowerUsers(SystemLog sysLog, int groupId, int leaderId, String account) throws Exception
    {
        Dao[] daos = {scoutMemberDao, logDao};
        try
        {
            beginTransaction(daos);
            scoutMemberDao.impowerUsers( groupId, leaderId,account);
            logDao.createSystemLog(sysLog);
            commitTransaction(daos);
        }
        finally
        {
            endTransaction(daos);
        }
    }

    @Override
    public void revokeUsers(SystemLog sysLog, int groupId, int leaderId, String account) throws Exception
    {
        Dao[] daos = {scoutMemberDao, logDao};
        try
        {
            beginTransaction(daos);
            scoutMemberDao.revokeUsers( groupId, leaderId,account);
            logDao.createSystemLog(sysLog);
            commitTransaction(daos);
        }
        finally
        {
            endTransaction(daos);
        }
    }

    @Override
    public List getImpowerUsers(int groupId, int leaderId) throws Exception
    {
        return scoutMemberDao.getImpowerUsers(groupId, leaderId);
    }
    
    @Override
    public List getAllScoutGroup(int userId, boolean flag) throws Exception
    {
        return scoutMemberDao.getAllScoutGroup(userId,flag);
    }
    
    @Override
    public List getMyGroups(int userId) throws Exception
    {
        return usersDao.getMyGroups( userId);
    }

    @Override
    public <T> T invokeService(T serviceName, Object... args)
    {
        return null;
    }

    @Override
    public PageData getMyGroupsList(UserContext uc, Page page,List myGroups) throws Exception
    {
        // The list is wrapped as given, with the page number, size and row count already held in
        // page; nothing is sliced here, so the caller passes the rows of one page and sets the row
        // count.
        PageData pageData = new PageData(page.getPage(),page.getPageSize(),page.getRowCount(),myGroups);
        return pageData;
    }

    @Override
    public PageData getAllScoutGroupNew(int userId, Page page) throws Exception
    {
        List grouplistAll = scoutMemberDao.getAllScoutGroupNew(userId,page,1);
        // When the count query returns no rows, page keeps whatever row count it arrived with.
        // With 25 matching rows the count becomes 25, and the flag-0 call then reads the page
        // using that count.
        if(grouplistAll.size()>0)
        {
            page.setRowCount(grouplistAll.size());
        }
        List grouplist = scoutMemberDao.getAllScoutGroupNew(userId,page,0);
        PageData pageData = new PageData(page.getPage(),page.getPageSize(),page.getRowCount(),grouplist);
        return pageData;
    }

    @Override
    public PageData getAllScoutMemberNew(int groupsId, String needName, Page page) throws Exception
    {
        List grouplistAll = scoutMemberDao.getAllScoutMemberNew(groupsId,needName,page,1);
        if(grouplistAll.size()>0)
        {
            page.setRowCount(grouplistAll.size());
        }
        List grouplist = scoutMemberDao.getAllScoutMemberNew(groupsId,needName,page,0);
        PageData pageData = new PageData(page.getPage(),page.getPageSize(),page.getRowCount(),grouplist);
        return pageData;
    }

    @Override
    public PageData getAllScoutMemberNew(int groupsId, String usersId,int page_management, Page page) throws Exception
    {
        // Flag 1 fetches every matching row only to count them. Flag 0 below fetches the page,
        // using the row count set here.
        List grouplistAll = scoutMemberDao.getAllScoutMemberNew(groupsId,usersId,page,1);
        // Unlike the two methods above, the count is set even when it is zero, so a page that
        // carried 40 from an earlier request now reports 0.
        page.setRowCount(grouplistAll.size());
        List grouplist = scoutMemberDao.getAllScoutMemberNew(groupsId,usersId,page,0);
        PageData pageData = new PageData(page.getPage(),page.getPageSize(),page.getRowCount(),grouplist);
        return pageData;
    }

}
