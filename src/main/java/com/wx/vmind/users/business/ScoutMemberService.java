/*
 * Declares scout member operations on cases and groups. These check whether a user may add cases,
 * list cases, members and groups as raw Lists or paged PageData, move members in or out, grant or
 * revoke users, and set case rights from an int[][] matrix. The calls that change membership or
 * rights take a SystemLog first.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;

import java.util.List;

public interface ScoutMemberService extends Service {
	public boolean getAddCasesFlag(int custid, int userid) throws Exception;

	public List getCasesForPowered(int userid, int ismanager) throws Exception;

	/**
	 * Paged counterpart of getCasesForPowered with the same userid and ismanager arguments.
	 */
	public PageData getCasesForPowered2(Page page, int userid, int ismanager) throws Exception;
	
	public void shiftInScoutMember(SystemLog syslog, int userid, List list) throws Exception;

	public void shiftOutScoutMember(SystemLog syslog, int userid, List users) throws Exception;

	/**
	 * Here ismanager is a boolean, while the case queries take it as an int. Rights arrive as a
	 * two-dimensional int array.
	 */
	public void setPowerForCase(SystemLog syslog, int controluser, int userid, boolean ismanager, int[][] rights) throws Exception;

	public List getAllScoutMember(int custid, String username) throws Exception;

	/**
	 * Overload of getAllScoutMember that takes a gorupleaderid and UserContext instead of custid
	 * and username.
	 */
	public List getAllScoutMember(int gorupleaderid, UserContext user) throws Exception;
	
	/**
	 * The only method here without throws Exception. It maps the int isHightLevel to an int.
	 */
	public int getPowerForCase(int isHightLevel);

	/**
	 * The user ids arrive as one String, while UsersService.impowerUsers takes a single int
	 * user_id.
	 */
	public void impowerUsers(SystemLog syslog, int beauthority, int isGroupLeader, String userIds) throws Exception;

	public void revokeUsers(SystemLog syslog, int beauthority, int isGroupLeader, String usersonly) throws Exception;

	public List getImpowerUsers(int userid, int isGroupLeader) throws Exception;

	public List getAllScoutGroup(int userid,boolean hight)throws Exception;
	
	public PageData getAllScoutGroupNew(int userid,Page page) throws Exception;
	
	public PageData getAllScoutMemberNew(int gorupleaderid, String caseType,Page page) throws Exception;

	/**
	 * 得到侦查员所在组的id和名称
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List getMyGroups(int userId)throws Exception;

	/**
	 * 查看我的组列表信息
	 * @param user
	 * @param page
	 * @param otherLst
	 * @return
	 */
    public PageData getMyGroupsList(UserContext user, Page page, List otherLst) throws Exception;
    
	/**
	 * Overload of getAllScoutMemberNew that adds an int isFlag before the Page.
	 */
	public PageData getAllScoutMemberNew(int gorupleaderid, String caseType,int isFlag,Page page) throws Exception;
}
