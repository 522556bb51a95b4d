/*
 * Reads and changes scout groups (the groups table), their members (groupsUsers) and their cases.
 * It does this through SQL text held in constants and through stored procedures in cases_pkg,
 * always against DbAppConfig.getMainDbId() and through the inherited DbmDaoTemplate helpers. A
 * caller whose users id is 1 gets query variants with no city filter, and every other caller is
 * limited to a city. Removal is soft: removeScoutGroup writes status 0, and the group listings
 * pass 0 to their status != ? condition so removed groups drop out. Merging, leader assignment and
 * moving a group to another city are left to stored procedures.
 */
package com.wx.vmind.users.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.CallableOutParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.users.dao.ScoutGroupDao;
import com.wx.vmind.users.domain.GroupsEx;
import com.wx.vmind.users.domain.Privilege;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Runs each query and update through the executeQuery, getCount, getEntityList, createEntity,
 * modifyEntity and executeUpdate methods it inherits from DbmDaoTemplate, binding the trailing
 * arguments to the ? placeholders in order.
 */
public class DbmScoutGroupDaoImpl extends DbmDaoTemplate implements ScoutGroupDao {
	/**
	 * Takes four binds: user status, role id, group id and powerFlag; the subquery keeps out users
	 * who already hold that flag in that group.
	 */
	private final static String GROUP_USERS_ADMIN =
		"select A.cityId, A.usersId, A.account, A.name " +
		"from users A, usersRole B " +
		"where A.status = ? and B.roleId = ? and A.usersId = B.usersId " +
		// 排除已在该团队中具有指定权限的用户
		"and A.usersId not in(select C.usersId from groupsUsers C where C.groupsId = ? and C.powerFlag = ? )";
	private final static String GROUP_USERS =
		"select A.cityId, A.usersId, A.account, A.name " +
		"from users A, usersRole B " +
		"where A.cityId = ? and A.status = ? and B.roleId = ? and A.usersId = B.usersId " +
		// 排除已在该团队中具有指定权限的用户
		"and A.usersId not in(select C.usersId from groupsUsers C where C.groupsId = ? and C.powerFlag = ? )";

	/**
	 * Counts members per non-removed group, then joins to the group's users with powerFlag 10, 30
	 * or 32, filtered by that user's city.
	 */
	private final static String ALL_GROUPS_OLD =
		"select c.groupsid,c.name,c.createTime,c.userCount,f.account,f.usersId leaderId, f.cityId from " +
		// 查询某城市公安机关的团列表
		"(select b.groupsId, b.name, b.createTime, count(a.usersId) userCount,b.cityId " +
		"from groupsUsers a,groups b where b.groupsId = a.groupsId and b.status != ? " +
		"group by b.groupsId, b.name, b.createTime, b.cityId) c, " +
		"(select d.groupsId,e.usersid,e.account,e.cityId from groupsUsers d,users e where " +
		"d.usersId = e.usersId and d.powerFlag in(10,30,32)) f " +
		"where c.groupsId = f.groupsId and f.cityId = ? ";

	/**
	 * Builds one row per non-removed group with its city name, member count, powerFlag 10/20 user
	 * as leader, open case count and powerFlag 30/32 user as tempLeader. The (+) outer joins keep
	 * groups that have no members, leader or temp leader, and count(a.usersId) gives 0 for them.
	 * Cases with status 0 or 70 are not counted, and the only bind is the group status to exclude.
	 */
	private final static String ALL_GROUPS_ADMIN = "select ca.*,cb.casesCount,gt.tempLeaderId,gt.tempLeaderAccount from " +
	"(select * from (select c.groupsid, c.name, c.createTime, c.userCount,f.account, f.usersId leaderId, c.cityId, c.cityname from " +
	"(select b.groupsId, b.name, b.createTime, count(a.usersId) userCount,  b.cityId, z.cityname from groupsUsers a, groups b, citypolic z " +
	"where b.groupsId = a.groupsId(+) and b.cityid = z.cityid and b.status != ? group by b.groupsId, b.name, b.createTime, b.cityId, z.cityname) c, " +
	"(select d.groupsId, e.usersid, e.account, e.cityId from groupsUsers d, users e where d.usersId = e.usersId and d.powerFlag in (10,20)) f " +
	"where c.groupsId = f.groupsId(+)) ) ca,(select groups.groupsid, count(cases.casesid) casesCount " +
	"from (select * from cases where cases.status!=0 and cases.status !=70) cases,groups where groups.groupsid = cases.groupsid(+) group by groups.groupsid) cb,  " +
	"(select gu.usersid tempLeaderId,u.account tempLeaderAccount,gu.groupsid from groupsusers gu,users u where gu.powerflag in (30,32) and u.usersid = gu.usersid) gt " +
	"where ca.groupsId = cb.groupsId  and ca.groupsId = gt.groupsId(+) order by ca.cityId";
	
	/**
	 * Same row shape as ALL_GROUPS_ADMIN but with a second bind, c.cityId = ?, and only case
	 * status 0 excluded from casesCount.
	 */
	private final static String ALL_GROUPS = "select ca.*,cb.casesCount,gt.tempLeaderId,gt.tempLeaderAccount from " +
		"(select * from (select c.groupsid, c.name, c.createTime, c.userCount,f.account, f.usersId leaderId, c.cityId, c.cityname from " +
		"(select b.groupsId, b.name, b.createTime, count(a.usersId) userCount,b.cityId, z.cityname from groupsUsers a, groups b, citypolic z " +
		"where b.groupsId = a.groupsId(+) and b.cityid = z.cityid and b.status != ? group by b.groupsId, b.name, b.createTime, b.cityId, z.cityname) c, " +
		"(select d.groupsId, e.usersid, e.account, e.cityId from groupsUsers d, users e where d.usersId = e.usersId and d.powerFlag in (10, 20)) f " +
		"where c.groupsId = f.groupsId(+) and c.cityId = ?) ) ca,(select groups.groupsid, count(cases.casesid) casesCount " +
		"from (select * from cases where cases.status!=0) cases,groups where groups.groupsid = cases.groupsid(+) group by groups.groupsid) cb,  " +
		"(select gu.usersid tempLeaderId,u.account tempLeaderAccount,gu.groupsid from groupsusers gu,users u where gu.powerflag in (30,32) and u.usersid = gu.usersid) gt " +
		"where ca.groupsId = cb.groupsId  and ca.groupsId = gt.groupsId(+) order by ca.cityId";
	
	
	/**
	 * Wraps the whole ALL_GROUPS query in count(*), so the page row count matches the listed rows
	 * even when a group yields several rows through more than one leader or temp leader; it takes
	 * the same two binds.
	 */
	private final static String GROUP_COUNT = "select count(*) from " +
	"( select ca.*,cb.casesCount,gt.tempLeaderId,gt.tempLeaderAccount from (select * from (select c.groupsid, c.name, c.createTime, c.userCount,f.account, f.usersId leaderId, c.cityId, c.cityname from " +
	"(select b.groupsId, b.name, b.createTime, count(a.usersId) userCount,b.cityId, z.cityname from groupsUsers a, groups b, citypolic z " +
	"where b.groupsId = a.groupsId(+) and b.cityid = z.cityid and b.status != ? group by b.groupsId, b.name, b.createTime, b.cityId, z.cityname) c, " +
	"(select d.groupsId, e.usersid, e.account, e.cityId from groupsUsers d, users e where d.usersId = e.usersId and d.powerFlag in (10, 20)) f " +
	"where c.groupsId = f.groupsId(+) and c.cityId = ?) ) ca,(select groups.groupsid, count(cases.casesid) casesCount " +
	"from (select * from cases where cases.status!=0) cases,groups where groups.groupsid = cases.groupsid(+) group by groups.groupsid) cb,  " +
	"(select gu.usersid tempLeaderId,u.account tempLeaderAccount,gu.groupsid from groupsusers gu,users u where gu.powerflag in (30,32) and u.usersid = gu.usersid) gt " +
	"where ca.groupsId = cb.groupsId  and ca.groupsId = gt.groupsId(+) order by ca.cityId) ";
	
	/**
	 * Counts groups rows directly, one per group, without the joins used by ALL_GROUPS_ADMIN.
	 */
	private final static String GROUP_COUNT_ADMIN = "select count(groupsId) from groups where status!=?";

	private final static String DELETE_GROUPSDEVICE =
		"delete groupsDeviceType where groupsId = ?";

	/**
	 * Lists non-removed groups in a city other than the one already set on the given case; binds
	 * are status, casesId and cityId.
	 */
	private final static String GET_ALL_GROUPS =
		"select A.groupsId, A.name from groups A where A.status != ? and A.groupsId not in" +
		"(select B.groupsId from cases B where B.casesId = ?) and A.cityId=?";

	private final static String DELETE_GROUP_LEADER =
		"delete from groupsUsers where groupsId = ? and (powerFlag = ? or powerFlag = ?)";

	private final static String GET_GROUPUSERS =
		"select * from groupsUsers where groupsId = ? and (powerFlag = ? or powerFlag = ?)";

	private final static String MODIFY_TEMPORARY_LEADER =
		"update groupsUsers set powerFlag = ? where groupsId = ? and powerFlag = ?";

	/**
	 * Lists merge candidates: every non-removed group other than the given one in the same city as
	 * it, so the group id is bound twice.
	 */
	private final static String MERGING_SCOUTGROUP =
		"select a.*,b.cityName from groups a ,cityPolic b where a.cityId = b.cityId and a.groupsId != ? and a.status != ? and a.cityId in (select cityId from groups where groupsId=?)";
	
	/**
	 * Same as MERGING_SCOUTGROUP without the city restriction, so only the excluded group id and
	 * status are bound.
	 */
	private final static String MERGING_SCOUTGROUP_ADMIN =
		"select a.*,b.cityName from groups a ,cityPolic b where a.cityId = b.cityId and a.groupsId != ? and a.status != ? ";

	private final static String MERGE_SCOUTGROUP =
		"update groups set status = ? where groupsId = ?";

	// 将队员都移走
	private final static String MOVE_MEMBER =
		"update groupsUsers set groupsId = ?, powerFlag = ?, addCasesFlag = ? where groupsId = ? and usersId not in" +
		"(select usersId from groupsUsers where groupsId = ?)";

	private final static String MOVE_MEMBER_NONE_LEADER =
		"update groupsUsers set powerFlag=?,addCasesFlag=?,groupsId=? where groupsId = ? and usersId=?";

	private final static String MOVE_MEMBER_NONE =
		"update groupsUsers set groupsId = ?, powerFlag = ?, addCasesFlag = ? where groupsId = ? and usersId != ? ";

	private final static String MOVE_CASES =
		"update cases set groupsId = ? where groupsId = ?";

	private final static String GET_GROUPS_CASES =
		"select casesId from cases where groupsId = ? and status != ?";

	private final static String CREATE_USERSCASES =
		"insert into usersCases(usersId, casesId, powerFlag) values(?, ?, ?)";

	private final static String REMOVE_GROUPS =
		"update groups set status = ?, deleteTime = ? where groupsId = ?";

	private final static String REMOVE_GROUPSUSERS =
		"delete from groupsUsers where groupsId = ?";

	private final static String GROUPS_COUNT_BY_NAME =
		"select count(groupsId) from groups where name = ? and status != ? and cityid = ?";

	private final static String GROUPS =
		"select A.*,B.cityName from groups A,cityPolic B where A.cityId = B.cityId and A.groupsId = ?";

	private final static String GROUPS_LEADER =
		"select C.account, C.name, C.usersId from groupsUsers B, users C " +
		"where B.groupsId = ? and (B.powerFlag = ? or B.powerFlag = ? or B.powerFlag = ?) and B.usersId = C.usersId";

	private final static String GROUPS_DEVICES =
		"select B.* from groupsDeviceType A, deviceType B where A.groupsId = ? and A.deviceTypeId = B.deviceTypeId";

	/**
	 * Left open after in(; isExistCasesByGroup appends one ? per id and the closing parenthesis.
	 */
	private final static String CASES_BY_GROUP =
		"select distinct B.groupsId, B.name from cases A, groups B where A.groupsId = B.groupsId and A.status != ? and A.groupsId in(";

	private final static String CITYPOLICS = "select * from citypolic";

	/**
	 * Returns GroupsEx rows with cityName for groups that can be merged into the group whose id is
	 * given in ids.
	 */
	@Override
	public List getMergingScoutGroup(String ids,UserContext uc) throws DaoException {
		// Users id 1 takes the query without a city limit.
		if(uc.getUsers().getUsersId() ==1){
			return super.executeQuery(DbAppConfig.getMainDbId(), GroupsEx.class, MERGING_SCOUTGROUP_ADMIN,
					ids, 0);
		}else{
			// ids is passed twice: first to exclude the group itself, then to look up its city.
			return super.executeQuery(DbAppConfig.getMainDbId(), GroupsEx.class, MERGING_SCOUTGROUP,
					ids, 0, ids);			
		}	
	}

	/**
	 * Calls the stored procedure cases_pkg.groups_merge with the source group, the target group
	 * and an output value as its three arguments.
	 */
	@Override
	public void mergeScoutGroup(int source, int target) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		// The timeout value is handed to DbmUpdateParam as it stands.
		param.setTimeout(1000000);
		param.setProc(true);
		try {
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
				"cases_pkg.groups_merge", "?,?,?"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The output parameter is the third value passed below, lining up with the third ? in the
		// procedure call.
		CallableOutParam out = new CallableOutParam(2);
		param.setSqlParamValues(source, target, out);
		this.executeUpdate(param);
		// The output is read for the first main database id and only printed; the method returns
		// nothing to the caller.
		BigDecimal b = (BigDecimal) out.getOutValue(DbAppConfig.getMainDbId()[0]);
		System.out.println(b);
	}

	/**
	 * Calls cases_pkg.author_group_leader with the group id, the user id and an output value. Both
	 * ids are parsed with Integer.parseInt, so a non-numeric or null string throws
	 * NumberFormatException before the call.
	 */
	@Override
	public void setScoutGroupLeader(String groupId, String userId) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setTimeout(1000000);
		param.setProc(true);
		System.out.println("in setScoutGroupLeader:" + groupId + ":" + userId);
		try {
			param.setSql(DbmFactory.getDbUtils().getProcedureSql(
				"cases_pkg.author_group_leader", "?,?,?"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		CallableOutParam out = new CallableOutParam(2);
		param.setSqlParamValues(Integer.parseInt(groupId),
			Integer.parseInt(userId), out);
		this.executeUpdate(param);
		BigDecimal b = (BigDecimal) out.getOutValue(DbAppConfig.getMainDbId()[0]);
		System.out.println(b);
	}

	/**
	 * Marks the group with status 0 and the current time as deleteTime, then deletes all of its
	 * groupsUsers rows. The two updates run as separate executeUpdate calls, in that order.
	 */
	@Override
	public void removeScoutGroup(String groupId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_GROUPS);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(0,
			new Timestamp(System.currentTimeMillis()), groupId);
		this.executeUpdate(updateParam);

		updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_GROUPSUSERS);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		updateParam.addBatch(groupId);
		this.executeUpdate(updateParam);
	}

	/**
	 * Same soft removal for a list of ids: one batch row per id, each with its own timestamp, then
	 * a second batch deleting the members of each group.
	 */
	@Override
	public void removeScoutGroup(List groupIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_GROUPS);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for (int i = 0; i < groupIds.size(); i++)
			updateParam.addBatch(0,
				new Timestamp(System.currentTimeMillis()), groupIds.get(i));
		this.executeUpdate(updateParam);

		updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_GROUPSUSERS);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for (int i = 0; i < groupIds.size(); i++)
			updateParam.addBatch(groupIds.get(i));
		this.executeUpdate(updateParam);
	}

	/**
	 * Rejects a name already used by a non-removed group in the same city with ExistException,
	 * then inserts the group.
	 */
	@Override
	public void createScoutGroup(GroupsEx scoutGroup) throws DaoException {
		int count = this.getCount(
			DbAppConfig.getMainDbId(),
			GROUPS_COUNT_BY_NAME,
			scoutGroup.getName(),
			0,
			scoutGroup.getCityId());
		if (0 < count)
			throw new ExistException("The ScoutGroup exists!");

		// The leader record below reads scoutGroup.getGroupsId() after this insert, so the new id
		// must be on the bean by then.
		this.createEntity(DbAppConfig.getMainDbId(), scoutGroup);

		// add leader's groupsUsers record
		if (null != scoutGroup.getLeaderId() && !"".equals(scoutGroup.getLeaderId().trim())) {
			GroupsUsers gu = new GroupsUsers();
			gu.setGroupsId(scoutGroup.getGroupsId());
			gu.setUsersId(Integer.parseInt(scoutGroup.getLeaderId().trim()));
			gu.setPowerFlag(10);
			gu.setAddCasesFlag(1);
			this.createEntity(DbAppConfig.getMainDbId(), gu);
		}
	}

	/**
	 * Checks for a duplicate name only when the name has changed; getOldName() must not be null,
	 * since equals is called on it.
	 */
	@Override
	public void modifyScoutGroup(GroupsEx scoutGroup) throws DaoException {
		if (!scoutGroup.getOldName().equals(scoutGroup.getName())) {
			String tmpsql = "select count(groupsId) from groups where name = ? and status != ?";
			int count=0;
			// A cityId of 0 checks the name across all cities; any other value checks only within
			// that city.
			if(scoutGroup.getCityId()==0)
			{
				count = this.getCount(
						DbAppConfig.getMainDbId(),
						tmpsql,
						scoutGroup.getName(),
						0);	
			}
			else
			{
				count = this.getCount(
						DbAppConfig.getMainDbId(),
						GROUPS_COUNT_BY_NAME,
						scoutGroup.getName(),
						0,
						scoutGroup.getCityId());	
			}
			
			if (0 < count)
				throw new ExistException("The ScoutGroup exists!");
		}
		this.modifyEntity(DbAppConfig.getMainDbId(), scoutGroup);
	}

	/**
	 * Returns null when no group has this id. This query does not filter on status, so a removed
	 * group is still returned.
	 */
	@Override
	public GroupsEx getScoutGroup(String groupId) throws DaoException {
		List list = this.executeQuery(DbAppConfig.getMainDbId(), GroupsEx.class, GROUPS, groupId);
		GroupsEx g = null;
		if (null != list && 0 < list.size()) {
			g = (GroupsEx) list.get(0);

			// Takes the leader from the first row with powerFlag 10, 30 or 32. The query has no
			// order by, so when several match, which one is used depends on the database's row
			// order.
			List list1 = this.executeQuery(DbAppConfig.getMainDbId(), Users.class, GROUPS_LEADER, groupId,
				10, 30, 32);
			if (null != list1 && 0 < list1.size()) {
				Users users = (Users) list1.get(0);
				g.setLeaderId("" + users.getUsersId());
				g.setLeaderName(users.getName());
				g.setLeaderAccount(users.getAccount());
			}
		}
		return g;
	}
	
	/**
	 * Turns city ids into an SQL list. For cities 11 and 12 it builds "(11,12," and cuts the last
	 * character, giving "(11,12) ". An empty list gives ") ".
	 */
	private String getSQL(List<CityPolic> list){
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		for(int i =0;i<list.size();i++){
			sb.append(String.valueOf(list.get(i).getCityId())+",");
		}
		return new String(sb.substring(0, sb.length()-1) + ") ");
	}

	/**
	 * Fills one page of groups. It counts first, and only when the count is non-zero does it set
	 * page.setRowCount and fetch rows with getEntityList for the page number and size. With a zero
	 * count the list is empty and the page's row count is left as it was.
	 */
	@Override
	public PageData getScoutGroup(Page page,UserContext uc) throws DaoException, Exception {

	List list=null;
		// Users id 1 sees groups from every city.
		if(uc.getUsers().getUsersId()==1)
		{
			int count = this.getCount(DbAppConfig.getMainDbId(),GROUP_COUNT_ADMIN, 0);
			if (0 == count) {
				list = new ArrayList();
			}
			else
			{
				page.setRowCount(count);
				list = this.getEntityList(
						DbAppConfig.getMainDbId(),
					    GroupsEx.class,
						"",
						"",
						page.getPage(),
						page.getPageSize(),
						page.getRowCount(),
						ALL_GROUPS_ADMIN,
						0);
			}
			return new PageData(page, list);
		}
		else
		{
			int cityId=uc.getUsers().getCityId();
	
			// This text ends at "c.cityId", and the caller appends the city condition plus the
			// parenthesis closing the inner select. all_groups_sql_behind then closes the outer
			// select, adds the case and temp leader joins, and orders by city.
			String all_groups_sql_before = "select ca.*,cb.casesCount,gt.tempLeaderId,gt.tempLeaderAccount from " +
            "(select * from (select c.groupsid, c.name, c.createTime, c.userCount,f.account, f.usersId leaderId, c.cityId, c.cityname from " +
            "(select b.groupsId, b.name, b.createTime, count(a.usersId) userCount,b.cityId, " +
            "z.cityname from groupsUsers a, groups b, citypolic z where b.groupsId = a.groupsId(+) and b.cityid = z.cityid and b.status != ? " +
            "group by b.groupsId, b.name, b.createTime, b.cityId, z.cityname) c, " +
            "(select d.groupsId, e.usersid, e.account, e.cityId from groupsUsers d, users e " +
            "where d.usersId = e.usersId and d.powerFlag in (10, 20)) f where c.groupsId = f.groupsId(+) and c.cityId  ";  
			String all_groups_sql_behind = ") ca,(select groups.groupsid, count(cases.casesid) casesCount from " +
            "(select * from cases where cases.status!=0) cases,groups where groups.groupsid = cases.groupsid(+) group by groups.groupsid) cb,  " +
            "(select gu.usersid tempLeaderId,u.account tempLeaderAccount,gu.groupsid from groupsusers gu,users u where gu.powerflag in (30,32) and u.usersid = gu.usersid) gt " +
            "where ca.groupsId = cb.groupsId  and ca.groupsId = gt.groupsId(+) order by ca.cityId"; 
			
			String countSql="";
			String sqlList ="";
			String tcityId = String.valueOf(cityId); 
	        boolean tflag=false;
			// 城市编号含 "0000" 时按前两位匹配其下所有城市
			if(tcityId.indexOf("0000")!=-1){
				String likestr=tcityId.substring(0,2);
				// The count wraps the same text as the list query in count(*), so the two agree on
				// the number of rows.
				countSql="select count(*) from (" + all_groups_sql_before + " like '"+likestr+"%')" + all_groups_sql_behind +")";
				sqlList=all_groups_sql_before + " like '"+likestr+"%')" + all_groups_sql_behind;
				tflag = true;
			}else{
				
				// The fixed constants keep c.cityId = ?, so these paths bind both status and
				// cityId.
				countSql = GROUP_COUNT;  
				sqlList =  ALL_GROUPS;  
			}
			
		int count=0;
		if(tflag)
		{
		// Only the status bind, because the city condition is already in the SQL text.
		count = this.getCount(DbAppConfig.getMainDbId(), countSql,0);
		} 
		else
		{
			count = this.getCount(DbAppConfig.getMainDbId(), countSql,0,cityId);
		} 
		if (0 == count) {
			list = new ArrayList();
		}
		else
		{
			page.setRowCount(count);
			if(tflag)
			{
				list = this.getEntityList(
				DbAppConfig.getMainDbId(),
			    GroupsEx.class,
				"",
				"",
				page.getPage(),
				page.getPageSize(),
				page.getRowCount(),
				sqlList,
				0);
			}
			else
			{
				list = this.getEntityList(
				DbAppConfig.getMainDbId(),
			    GroupsEx.class,
				"",
				"",
				page.getPage(),
				page.getPageSize(),
				page.getRowCount(),
				sqlList,
				0,
				cityId);
			}
		} 
		}
		return new PageData(page, list);
	}

	@Override
	public String mergeScoutGroup(List groupIds) throws DaoException {
		return null;
 	}

	/**
	 * Returns active users (status 1) in the given city who hold the privilege with the
	 * "menu4user" rescode and opcode 401 and who are not already in the group with powerFlag 10.
	 */
	@Override
	public List getGroupUsers(int groupsId, int cityId) throws DaoException {

		//谁有权限增加“团队管理”里的队员
		int rescode = PrivilegeUtils.getRescode("menu4user");
		Map<String, Object> conditions = new HashMap<String, Object>();
		conditions.put("rescode", rescode);
		conditions.put("opcode", 401);
		List<MenuBusiness> mslist = PrivilegeUtils.getMenuBusiness(-1, 3);
		String menuOpcode = "";
		for (MenuBusiness ms : mslist) {
			menuOpcode += "," + ms.getMenuId();
		}
		String userIds = "";
		try {
			// Builds ",5,7" from the privilege rows, and the leading comma is then cut to give
			// "5,7".
			List<Privilege> list = PrivilegeUtils.getPrivileges(conditions);
			for (Privilege p : list) {
				userIds += "," + p.getUserId();
			}
			if (userIds.indexOf(",") > -1)
				userIds = StringUtils.substring(userIds, 1);
		} catch (Exception e) {
			System.out.println("not find user in power");
		}
        // When no user holds the privilege, it throws a DaoException whose message is "@#^"
        // followed by the looked-up text.
        if(userIds.equals(""))
            throw new DaoException("@#^"+BeanMessageUtil.getMessage("vmind.the.selected.cities.is.not.case.management.privileges!"));
		// The id list is inlined into the IN clause; cityId, status 1, groupsId and powerFlag 10
		// are bound.
		String sql = "select A.cityId, A.usersId, A.account, A.name "
				+ "from users A where A.cityId = ? and A.status = ? and A.usersId in ("
				+ userIds
				+ ")  and A.usersId not in("
				+ "select C.usersId from groupsUsers C where C.groupsId = ? "
				+ "and C.powerFlag = ? )";

		return super.executeQuery(DbAppConfig.getMainDbId(), Users.class, sql,
				cityId, 1, groupsId,
				10);
	}

	/**
	 * Uses the caller's own city, with no special case for users id 1.
	 */
	@Override
	public List getAllGroups(int casesId, UserContext uc) throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), GroupsEx.class, GET_ALL_GROUPS,
				0, casesId, uc.getUsers().getCityId());
	}

	/**
	 * Returns the distinct groups, among the given comma-separated ids, that have at least one
	 * case with a status other than 0. For "3, 5" the SQL ends in(?,?) and the binds are 0, "3",
	 * "5".
	 */
	@Override
	public List isExistCasesByGroup(String groupsIds) throws DaoException {
		String[] ids = StringUtils.split(groupsIds, ",");
		// StringUtils.split returns null for a null input, so this keeps the loop and the array
		// size valid.
		if (ids == null) {
			ids = new String[0];
		}
		StringBuffer sb = new StringBuffer(CASES_BY_GROUP);
		Object[] params = new Object[ids.length + 1];
		params[0] = 0;
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
			params[i + 1] = ids[i].trim();
		}
		sb.append(")");
		String s = sb.toString();
		return this.executeQuery(DbAppConfig.getMainDbId(), Groups.class,
				s, params);
	}

	@Override
	public List getCityPolics() throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), CityPolic.class, CITYPOLICS);
	}

	/**
	 * Calls cases_pkg.update_groups_cityid with groupsId first and cityId second, the reverse of
	 * this method's parameter order.
	 */
	@Override
	public void changeScoutGroup(int cityId,int groupsId) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setTimeout(1000000);
		param.setProc(true);

		try {
			param
					.setSql(DbmFactory.getDbUtils().getProcedureSql(
							"cases_pkg.update_groups_cityid", "?,?"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		param.setSqlParamValues(groupsId,cityId);
		this.executeUpdate(param);
	}

	
	/**
	 * Deletes the privilege row keyed by USERID -1, SYSID -1, RESCODE 14 and DATAID equal to the
	 * group id, and returns executeUpdate's result.
	 */
	@Override
	public boolean deleteMaxClueCount(long groupsId) throws Exception {
		String sql="delete from privilege where USERID=? and SYSID=? and RESCODE=? and DATAID=?";

		return super.executeUpdate(DbAppConfig.getMainDbId(), sql,-1,-1,14,groupsId);
	}
	
	/**
	 * Returns false for a null privilege. An opType of 1 inserts a new row, and any other value
	 * updates OPCODE on the row matched by USERID, SYSID, RESCODE and DATAID.
	 */
	@Override
	public boolean setMaxClueCount(Privilege privilege, int opType) throws Exception {
		if(privilege==null){return false;}
		String insertSql="insert into privilege (USERID,SYSID,RESCODE,DATAID,OPCODE)  values(?,?,?,?,?)";
		String updateSql="update privilege set OPCODE=? where USERID=? and SYSID=? and RESCODE=? and DATAID=?";
		boolean flag=false;
        if(1==opType){
		flag=super.executeUpdate(DbAppConfig.getMainDbId(),insertSql
				,privilege.getUserId(),privilege.getSysId()
				,privilege.getRescode(),privilege.getDataId(),privilege.getOpcode());
        }else{
        flag=super.executeUpdate(DbAppConfig.getMainDbId(),updateSql
				,privilege.getOpcode(),privilege.getUserId(),privilege.getSysId()
				,privilege.getRescode(),privilege.getDataId());	
		}	
        
		return flag;
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	/**
	 * Reports whether the group's city has any active user (status != 0) holding the "menu4user"
	 * rescode with opcode 401. A non-empty leaderAccount leaves that account out of the count.
	 */
	@Override
	public boolean isExistOtherUsersForGroup(String groupsIds, String leaderAccount) throws DaoException {
		String sql = "";
		int rescode = PrivilegeUtils.getRescode("menu4user");
		int count = 0;
		// A null leaderAccount is not equal to "", so it takes the second branch, where SQL
		// comparison with a null bind matches no row and the result is false.
		if("".equals(leaderAccount)){
			sql = " select count(*) from users u where u.cityid = (select g.cityid from groups g where g.groupsid=?) and u.status !=0 "
				+ " and u.usersid in (select distinct p.userid from privilege p where p.rescode=? and p.opcode=?)";
			count = this.getCount(DbAppConfig.getMainDbId(), sql,groupsIds,rescode,401);
		}else{
			sql = " select count(*) from users u where u.cityid = (select g.cityid from groups g where g.groupsid=?) and u.account != ? and u.status !=0 "
				+ " and u.usersid in (select distinct p.userid from privilege p where p.rescode=? and p.opcode=?)";
			count = this.getCount(DbAppConfig.getMainDbId(), sql,groupsIds,leaderAccount,rescode,401);
		}
		return count > 0;
	}
}
