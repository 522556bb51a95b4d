/*
 * Declares scout group management over GroupsEx records. Groups can be created, modified, merged
 * and removed, and can have a leader and devices set. The interface also lists groups, their users
 * and city polics, and sets or deletes a max clue count through Privilege. Creation, modification,
 * removal, merging and leader changes take a SystemLog first. Group ids are Strings in most
 * methods but int in mergeScoutGroup and changeScoutGroup.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.users.domain.GroupsEx;
import com.wx.vmind.users.domain.Privilege;

import java.util.List;

public interface ScoutGroupService extends Service {

	public List getMergingScoutGroup(String groupid, UserContext user) throws Exception;

	public void setScoutGroupLeader(SystemLog syslog, String groupid,String groupleader)  throws Exception;

	public void mergeScoutGroup(SystemLog syslog, int userid, int newGroupId) throws Exception;

	/**
	 * Declares no checked exception, unlike most methods here, and takes a raw List named
	 * santeons.
	 */
	public void setScoutGroupDevice(String groupid, List santeons);

	public void createScoutGroup(SystemLog syslog, GroupsEx groups) throws Exception;

	public void modifyScoutGroup(SystemLog syslog, GroupsEx groups) throws Exception;
	
	public void removeScoutGroup(SystemLog syslog, String groupid) throws Exception;

	/**
	 * Overload that removes a raw List of groups, not a single String groupid.
	 */
	public void removeScoutGroup(SystemLog syslog, List groups) throws Exception;

	public PageData getScoutGroup(Page page, UserContext user) throws Exception;

	/**
	 * Overload that returns one GroupsEx by id, while the form above returns PageData for a Page
	 * and user.
	 */
	public GroupsEx getScoutGroup(String groupid) throws Exception;

	public List getGroupUsers(int userid,int p) throws Exception;

	public List getAllGroups(int userid,UserContext user) throws Exception;
	
	public List isExistCasesByGroup(String groupid) throws Exception;
	
	/**
	 * Declares the narrower DaoException instead of Exception.
	 */
	public List getCityPolics() throws DaoException;

	public void changeScoutGroup(int groupid,int userid)throws Exception;
	
	/**
	 * The boolean reports the outcome, and the int flag is chosen by the caller.
	 */
	public boolean setMaxClueCount(Privilege privilege,int flag)throws Exception ;
	
	public boolean deleteMaxClueCount(long lsh)throws Exception ;
	/**
	 * All user ids arrive packed in one String.
	 */
	public boolean isExistOtherUsersForGroup(String groupid, String userids)throws DaoException;
	
}
