/*
 * Reads and writes case records, the usersCases rows that grant users access to a case, and the
 * objects, clues, approval messages and comments tied to cases, through the DbmDaoTemplate query,
 * count, paging and batch-update helpers. Most statements go to the main database ids from
 * DbAppConfig; autoStopClue instead queries the ids the user context reports. Case status drives
 * most of the SQL: the write methods stamp fixed codes (11 on start, 40 on stop, 60 on end, 70 on
 * merge, 0 on removal), and the listings exclude or select those same codes. Per-user listings
 * join usersCases, which insertUsersCases fills from group membership; leader listings filter
 * instead by a city list built from the user context. Paged listings count first, store the count
 * in the Page, and fetch rows only when it is above zero.
 */
package com.wx.vmind.cases.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.SortType;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.dao.CasesDao;
import com.wx.vmind.cases.domain.CasesDataResultEntity;
import com.wx.vmind.cases.domain.CasesEx;
import com.wx.vmind.cases.domain.CasesStat;
import com.wx.vmind.cases.domain.Category;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.DataStatEntity;
import com.wx.vmind.cases.domain.ObjectsEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.cases.domain.UsersCasesEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CaseComments;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesMsg;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.Clue;
import com.wx.vmind.domain.business.Comments;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.domain.business.UsersCases;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Of the methods here, only createMsg and createComment wrap their work in begin, commit and end;
 * every other method issues its statements one executeUpdate or query at a time.
 */
public class DbmCasesDaoImpl extends DbmDaoTemplate implements CasesDao {

	/**
	 * Binds are systemId, usersId and three statuses to exclude; getCases passes 0, 60 and 70,
	 * which are the codes removeCases, endCases and mergeCases write.
	 */
	private static final String CASES_COUNT = "select count(A.casesId) from cases A,usersCases B where A.systemId = ? and B.usersId = ? "
		+ "and A.status != ? and A.status != ? and A.status != ? and A.casesId = B.casesId";

	/**
	 * The page query behind CASES_COUNT, with the same five binds in the same order, adding city
	 * name, group name and the user's powerFlag from usersCases.
	 */
	private static final String CASES_QUERY = "select D.cityName, A.cityId, A.casesId, A.name, "
		+ "C.name groupName, A.status, B.powerFlag, A.property, "
		+ "A.createTime, A.lastModifyTime "
		+ "from cases A, usersCases B, groups C, cityPolic D "
		+ "where A.cityId = D.cityId and A.systemId = ? and B.usersId = ? and A.status != ? and "
		+ "A.status != ? and A.status != ? and A.casesId = B.casesId and A.groupsId = C.groupsId "
		+ "order by A.casesId desc";
	
	/**
	 * No usersCases join here, so what a leader sees depends only on the parenthesised city list
	 * the caller appends after "in", for example "(3,5) " from getSQL.
	 */
	private static final String CASES_COUNT_LEADER = "select count(A.casesId) from cases A where A.systemId = ? and A.status != ? and "
		+ "A.status != ? and A.status != ? and A.cityId in ";

	/**
	 * Same binds as CASES_COUNT_LEADER; callers append the city list and then their own order by
	 * clause.
	 */
	private static final String CASES_QUERY_LEADER = "select D.cityName, A.cityId, A.casesId, A.name, "
		+ "C.name groupName, A.status, A.property, "
		+ "A.createTime, A.lastModifyTime "
		+ "from cases A, groups C, cityPolic D "
		+ "where A.cityId = D.cityId and A.systemId = ? and A.status != ? and "
		+ "A.status != ? and A.status != ? and A.groupsId = C.groupsId "
		+ "and A.cityId in ";

	/**
	 * The Z subquery gives each region row its province and city names by rounding the code down:
	 * for regionnum 440305 the province row is 440000 and the city row is 440300. The Oracle (+)
	 * outer join keeps objects with no matching region, leaving those three columns null.
	 */
	private static final String END_OBJECTS_BY_CASES = " select A.*, Z.province, Z.city, Z.region  " +
			"from objects A,         (select A.regionname as province,                 B.regionname as city,                 C.regionname as region,                 C.regionnum            from region A, region B, region C           where A.regionnum = floor(C.regionnum / 10000) * 10000             and B.regionnum = floor(C.regionnum / 100) * 100 ) Z   where A.regionnum = Z.regionnum(+)     " +
			"and A.casesId = ?     and A.objectType = ?     and A.status = ?      order by A.objectsId desc ";

	/**
	 * Count for END_OBJECTS_BY_CASES with the same three binds: casesId, objectType and the one
	 * status to match.
	 */
	private static final String END_OBJECTS_BY_CASES_COUNT = "select count(objectsId) from objects where casesId = ? and objectType = ? and status = ?";
	
	private static final String CASES_BY_STATUS = "select * from cases where status = ?";

	/**
	 * Group and city names come from scalar subqueries, so a case whose group or city row is
	 * missing is still returned, with a null name.
	 */
	private static final String CASES = " select a.*, (select g.name from groups g where a.groupsid = g.groupsid) groupName, (select c.cityname from citypolic c where c.cityid = a.cityid) cityName from cases a where a.casesId = ?";

	private static final String GET_GROUP_USERS = "select * from groupsUsers where groupsId = ?";

	/**
	 * The powerFlag value for each row is chosen by insertUsersCases from the member's group role.
	 */
	private static final String CREATE_USERSCASES = "insert into usersCases(usersId, casesId, powerFlag) values(?, ?, ?)";

	/**
	 * First step of mergeCases: it marks the source case and stores the merge description on it.
	 */
	private static final String MERGE_CASES = "update cases set status = ?, description = ? where casesId = ?";

	private static final String SET_OBJECT_PARENT = "update objects set casesId = ? where casesId = ?";

	private static final String SET_CLUE_PARENT = "update clue set casesId = ? where casesId = ?";

	/**
	 * Same region lookup as END_OBJECTS_BY_CASES, but it excludes two statuses instead of matching
	 * one; getObjectsByCases binds 0 and 60 for them.
	 */
	private static final String OBJECTS_BY_CASES = " select A.*, Z.province, Z.city, Z.region  " +
			"from objects A,         (select A.regionname as province,                 B.regionname as city,                 C.regionname as region,                 C.regionnum            from region A, region B, region C           where A.regionnum = floor(C.regionnum / 10000) * 10000             " +
			"and B.regionnum = floor(C.regionnum / 100) * 100 ) Z   where A.regionnum = Z.regionnum(+)     and A.casesId = ?     and A.objectType = ?     and A.status != ?     and A.status != ?   order by A.objectsId desc ";

	private static final String OBJECTS_BY_CASES_COUNT = "select count(objectsId) from objects where casesId = ? and objectType = ? and status != ? and status != ?";

	private static final String GET_GROUPSID_BY_CASES = "select groupsId from cases where casesId = ?";

	/**
	 * getAllCases(usersId, systemId) binds 0 for the excluded status, so removed cases are left
	 * out; newest cases come first.
	 */
	private static final String GET_ALL_CASES = "select B.casesId, B.name from usersCases A, cases B where A.usersId = ? and B.systemId = ? and B.status != ? "
		+ "and  A.casesId = B.casesId order by B.createTime desc";

	/**
	 * Only itemType and categoryId are bound; getCategoryById receives a system id but does not
	 * put it in this query.
	 */
	private static final String GET_CATEGOEY = "select A.categoryId, A.name, A.itemType, A.levels,A.status from vw_cases_tree A where A.itemType = ? and A.categoryId = ?";

	/**
	 * Name uniqueness check within one system, ignoring cases in status 60, 0 or 70, so a name
	 * held only by ended, removed or merged cases can be reused.
	 */
	private static final String GET_CASES = "select count(casesId) from cases where name = ? and status != 60  and status != 0 and status != 70 and systemId = ?";
	
	/**
	 * Removal is a status change to the bound value plus a deleteTime stamp; the row itself stays
	 * in the table.
	 */
	private static final String REMOVE_CASES = "update cases set status = ?, deleteTime = sysdate where casesId = ?";

	private static final String REMOVE_OBJECTS = "update objects set status = ?, deleteTime = sysdate where casesId = ?";

	private static final String REMOVE_CLUE = "update clue set status = ?, deleteTime = sysdate where casesId = ?";

	/**
	 * Starting also stamps lastStopTime, so that column is rewritten on both start and stop.
	 */
	private static final String START_CASES = "update cases set status = ?, lastModifyTime = sysdate, lastStopTime = sysdate where casesId = ?";

	/**
	 * Gives every member of the case's group a usersCases row with powerflag 1, except members who
	 * already hold a row for that case; the tuple NOT IN check is what stops duplicate rows on a
	 * repeated start. All three placeholders take the case id.
	 */
	private static final String HANDLE_POWER_RESTART_CASES = "insert into userscases (usersid, casesid, powerflag) "
			+ "select gu.usersid, ? casesid, 1 powerflag  "
			+ "from groupsusers gu "
			+ "where gu.groupsid in (select c.groupsid from cases c where c.casesid = ?)  "
			+ "and (gu.usersid,?) not in "
			+ " (select usersid, casesid from userscases)";

	private static final String STOP_CASES = "update cases set status = ?, lastModifyTime = sysdate, lastStopTime = sysdate where casesId = ?";
	
	// 子数据库类，只处理数据库id，数据库配置由DbAppConfig生成。
	private int[] getDbTypeId(){
		return DbAppConfig.getMainDbId();
	}
	
	// 以下操作仅在主数据库上面进行

	/**
	 *  get all cases by status
	 *  @param status
	 *  @return 
	 */
	public List getAllCases(int status) throws DaoException {
		// Returns cases of the given status across all systems, since no systemId is bound.
		return executeQuery(getDbTypeId(), false, Cases.class, CASES_BY_STATUS, status);
	}

	public List getAllCases(int usersId, int systemId) throws DaoException {
		// The trailing 0 fills the "status != ?" placeholder of GET_ALL_CASES.
		return executeQuery(getDbTypeId(), false, Cases.class, GET_ALL_CASES, usersId, systemId, 0);
	}

	public Category getCategoryById(int sysId, int categoryId, int type) throws DaoException {
		// Only the first matching view row is used; an empty result yields null.
		List list = executeQuery(getDbTypeId(), false, Category.class, GET_CATEGOEY, type, categoryId);
		if(list != null && list.size() > 0) {
			return (Category)list.get(0);
		}
		return null;
	}

	private int getCityByGroups(Cases cases) throws DaoException{
		int cityId;
		// Looks up the case's group to copy its cityId; a groupsId with no groups row makes
		// list.get(0) throw IndexOutOfBoundsException before any insert happens.
		String GET_CITYID_BY_GROUPS = "select * from groups A where A.GROUPSID = ?";
		List<Groups> list = executeQuery(getDbTypeId(), Groups.class, GET_CITYID_BY_GROUPS, cases.getGroupsId());
		System.out.println("in getCityByGroups " + list.size() + " " + list.get(0).getCityId());
		cityId = list.get(0).getCityId();
		return cityId;
	}

	/**
	 * Order matters: the city is resolved from the group and set on the entity before the
	 * duplicate-name check and the insert, so the stored case carries its group's city.
	 */
	public void createCases(Cases cases, UserContext uc) throws DaoException {
		int sysId = uc.getSystemId();
		int cityId = getCityByGroups(cases);
		cases.setCityId(cityId);
		// A count above zero aborts with ExistException before createEntity, so no case and no
		// usersCases rows are written for a duplicate name.
		int count = getCount(getDbTypeId(), GET_CASES, cases.getName(), sysId);
		if(count > 0) {
			throw new ExistException("Exist cases " + cases.getName());
		}
		createEntity(getDbTypeId(), cases);
		// Reads cases.getCasesId() after createEntity, so the usersCases rows are keyed by
		// whatever id the entity holds once it has been created.
		insertUsersCases(cases.getGroupsId(), cases.getCasesId(), uc.getUsersId());
	}

	/**
	 * Despite returning a count only, this also writes the group's city onto the passed entity,
	 * and fails the same way as createCases when the group row is missing.
	 */
	public int existCaseses(Cases cases, UserContext uc) throws DaoException {
		int sysId = uc.getSystemId();
		int cityId = getCityByGroups(cases);
		cases.setCityId(cityId);
		int count = 0;
		count = getCount(getDbTypeId(), GET_CASES, cases.getName(), sysId);
		return count;
	}
	
	/**
	 * 是否存在该事件名称
	 * 创建事件时创建的事件类型，需根据id 和 事件名称 确定唯一性
	 * @param cases
	 * @param uc
	 * @return
	 * @throws DaoException
	 */
	public boolean isExistCasesTypeByName(Cases cases, UserContext uc) throws DaoException {
		int sysId = uc.getSystemId();
		String GET_CASES_BY_ID_NAME = "select count(casesId) from cases where name = ? and status != 60  and status != 0 and status != 70 and systemId = ?";
		int count = 0;
		// A positive casesId means an existing case is being checked, so the "casesid<>?" form
		// keeps the case from matching its own name; otherwise the plain name count is used.
		if(cases.getCasesId()>0){
			GET_CASES_BY_ID_NAME = "select count(casesId) from cases where name = ? and casesid<>? and status != 60  and status != 0 and status != 70 and systemId = ?";
			count = getCount(getDbTypeId(), GET_CASES_BY_ID_NAME,cases.getName(), cases.getCasesId(), sysId);
		}else{
			count = getCount(getDbTypeId(), GET_CASES_BY_ID_NAME,cases.getName(), sysId);
		}
		if(count > 0) {
			return true;
		}
		return false;
	}
	
	private void insertSelfCasePower(int casesId,String userId)throws DaoException{
		// Adds 16 to the stored flag rather than setting it, so calling it twice on the same row
		// adds 32.
		String sql = "update usersCases set powerFlag=powerFlag+16 where  usersId = ? and casesId= ? ";
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(sql);
		updateParam.setDbIds(getDbTypeId());
		updateParam.addBatch(userId,casesId);
		executeUpdate(updateParam);	
	}

	/**
	 * 是否存在该事件名称
	 * @param name
	 * @param sysId
	 * @return
	 * @throws DaoException
	 */
	public boolean isExistCases(String name, int sysId) throws DaoException {
		// Same GET_CASES count as createCases, so it reports true in exactly the cases where
		// createCases would throw ExistException.
		int count = getCount(getDbTypeId(), GET_CASES,name, sysId);
		if(count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Grants access to a case to every member of a group in one batch; when userId is null, as
	 * from handOverCases, no member matches the creator test and flags follow group roles alone.
	 */
	private void insertUsersCases(int groupId, int casesId, String userId) throws DaoException {
		List list = executeQuery(getDbTypeId(), GroupsUsers.class, GET_GROUP_USERS, groupId);
		// A group with no members returns without running an update.
		if(list == null || !(list.size() > 0)) return;
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(CREATE_USERSCASES);
		updateParam.setDbIds(getDbTypeId());
		for(int i = 0 ;i<list.size(); i++) {
			GroupsUsers gu = (GroupsUsers)list.get(i);
			// The creator test runs first, so a creator whose group powerFlag is 20 still gets 31;
			// for example a member with flag 20 whose id string equals userId is inserted with 31,
			// not 0. Members with flag 10 also get 31, flag 20 gets 0, any other flag gets 1.
			if(gu.getPowerFlag() != 10 && ("" + gu.getUsersId()).equals(userId)) {
				updateParam.addBatch(gu.getUsersId(), casesId, 31);
			}else if(gu.getPowerFlag() == 10) {
				updateParam.addBatch(gu.getUsersId(), casesId, 31);
			}else if(gu.getPowerFlag() == 20) {
				updateParam.addBatch(gu.getUsersId(), casesId, 0);
			}else {
				updateParam.addBatch(gu.getUsersId(), casesId, 1);
			}
		}
		executeUpdate(updateParam);
	}

	/**
	 * Soft-removes one case; its objects and clues are untouched unless removeObjectsByCases and
	 * removeCluesByCases are called as well.
	 */
	public void removeCases(String caseId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CASES);
		updateParam.setDbIds(getDbTypeId());

		updateParam.addBatch(0, caseId);
		executeUpdate(updateParam);
	}

	/**
	 * One batch entry per id, all set to status 0; an empty list adds no batch entries.
	 */
	public void removeCases(List caseIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CASES);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0 ; i<caseIds.size(); i++) {
			updateParam.addBatch(0, caseIds.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * Soft-removes every object of the listed cases, whatever their current status.
	 */
	public void removeObjectsByCases(List caseIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_OBJECTS);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0 ; i<caseIds.size(); i++) {
			updateParam.addBatch(0, caseIds.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * Soft-removes every clue of the listed cases, whatever their current status.
	 */
	public void removeCluesByCases(List caseIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CLUE);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0 ; i<caseIds.size(); i++) {
			updateParam.addBatch(0, caseIds.get(i));
		}
		executeUpdate(updateParam);
	}

	public void modifyCases(Cases cases, int sysId) throws DaoException {
		cases.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		// The timestamp is taken from the application clock here, while the status updates in this
		// class use the database's sysdate.
		modifyEntity(getDbTypeId(), cases);
	}

	/**
	 * Two batches are built side by side: one moves each case to status 11, the other restores
	 * group members' access rows through HANDLE_POWER_RESTART_CASES.
	 */
	public void startCases(List casesIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(START_CASES);
		updateParam.setDbIds(getDbTypeId());
		
		DbmUpdateParam updateParam2 = new DbmUpdateParam();
		updateParam2.setSql(HANDLE_POWER_RESTART_CASES);
		updateParam2.setDbIds(getDbTypeId());
		
		for(int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(11, casesIds.get(i));
			// The same case id fills all three placeholders: the selected casesid value, the group
			// lookup and the NOT IN tuple.
			updateParam2.addBatch(casesIds.get(i),casesIds.get(i),casesIds.get(i));
		}
		// Status updates run before access rows are added; the two batches go through separate
		// executeUpdate calls.
		executeUpdate(updateParam);	
		executeUpdate(updateParam2);
	}

	public void stopCases(List casesIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(STOP_CASES);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0; i < casesIds.size(); i++) {
			// Stopped cases get status 40 and the same lastModifyTime and lastStopTime stamps as
			// START_CASES.
			updateParam.addBatch(40, casesIds.get(i));
		}
		executeUpdate(updateParam);
	}

	private static String SET_OBJECTS_STATUS = "update objects set status = ?, lastModifyTime = sysdate where casesId = ? and status = ?";
	/**
	 * Only objects still in oldStatus are moved to newStatus, so objects in any other state keep
	 * theirs; for example old 20, new 40 leaves an object at 60 alone.
	 */
	public void setObjectsByStatus(List casesIds, int oldStatus, int newStatus) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_OBJECTS_STATUS);
		updateParam.setDbIds(getDbTypeId());
		for(int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(newStatus, casesIds.get(i), oldStatus);
		}
		executeUpdate(updateParam);
	}

	private static String SET_CLUE_STATUS = "update clue set status = ?, lastModifyTime = sysdate where casesId = ? and status = ?";
	/**
	 * Same status-guarded transition as setObjectsByStatus, applied to clues.
	 */
	public void setClueByStatus(List casesIds, int oldStatus, int newStatus) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_CLUE_STATUS);
		updateParam.setDbIds(getDbTypeId());
		for(int i = 0 ; i < casesIds.size(); i++) {
			updateParam.addBatch(newStatus, casesIds.get(i), oldStatus);
		}
		executeUpdate(updateParam);
	}

	private static final String END_CASES = "update cases set status = ?, lastModifyTime = sysdate, endTime = sysdate where casesId = ?";
	/**
	 * Ended cases get status 60 and an endTime stamp; their objects and clues are ended by
	 * endObjectsByCases and endClueByCases.
	 */
	public void endCases(List casesIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(END_CASES);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(60, casesIds.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * Rows already at status 0 are skipped, so removed objects are not brought back as ended ones.
	 */
	private static final String END_OBJECT_BY_CASES = "update objects set status = ?, lastModifyTime = sysdate where status !=0 and casesId = ?";
	public void endObjectsByCases(List casesIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(END_OBJECT_BY_CASES);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(60, casesIds.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * As with objects, clues already at status 0 keep that status.
	 */
	private static final String END_CLUE_BY_CASES = "update clue set status = ? , lastModifyTime = sysdate where status !=0 and casesId = ?";
	public void endClueByCases(List casesIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(END_CLUE_BY_CASES);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(60, casesIds.get(i));
		}
		executeUpdate(updateParam);
	}
	
	/**
	 * Ended cases only (status bound to 60); the caller appends the city list.
	 */
	private static final String ENDED_CASES_COUNT_LEADER = "select count(A.casesId) from cases A where A.systemId = ? and A.status = ? and A.cityId in ";

	private static final String ENDED_CASES_QUERY_LEADER = "select A.cityId,A.casesId, A.name, "
		+ "C.name groupName, A.status, A.property, "
		+ "A.createTime, A.endTime "
		+ "from cases A, groups C "
		+ "where A.systemId = ? and A.status = ? and A.groupsId = C.groupsId "
		+ "and A.cityId in ";


	/**
	 * Ended cases reached through the user's usersCases rows; binds are systemId, usersId and the
	 * status.
	 */
	private static final String ENDED_CASES_COUNT = "select count(A.casesId) from cases A, usersCases B where A.systemId = ? and B.usersId = ? "
		+ "and A.status = ? and A.casesId = B.casesId";

	private static final String ENDED_CASES_QUERY = "select A.casesId, A.name, "
		+ "C.name groupName, A.status, A.property, "
		+ "A.createTime, A.endTime "
		+ "from cases A, usersCases B, groups C where A.systemId = ? and B.usersId = ? and A.status = ? "
		+ "and A.casesId = B.casesId and A.groupsId = C.groupsId "
		+ "order by A.casesId desc";

	/**
	 * get all end cases by leader
	 * @param page
	 * @param uc
	 * @return
	 * @throws DaoException
	 */
	public PageData getEndedCasesByLeader(Page page, UserContext uc) throws DaoException, Exception {
		// Without the full-power condition the list holds only the user's own city; with it,
		// getSQL turns an empty city list into "(-1)".
		String cities = "";
		// 若用户拥有全权力，则直接返回全部城市列表
		if(uc.getBusinessId().equals("5") && uc.hasPower(999999) ) {
			List<CityPolic> cityPolic = uc.getUserPowerCityPolic();
 			cities = getSQL(cityPolic);
		} else {
			cities = "(" + uc.getUsers().getCityId() + ")";
		}
		List list;
		int sysId = uc.getSystemId();
		// The count's result is stored on the page before fetching, and getEntityList receives it
		// back through page.getRowCount().
		int count = getCount(getDbTypeId(), ENDED_CASES_COUNT_LEADER + cities, sysId, 60);
		page.setRowCount(count);

		// A zero count skips the page query and returns an empty list with the page.
		if(count == 0) list = new ArrayList();
		else {
			// The order by clause is appended after the city list because the SQL constant ends at
			// "in ".
			list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(),
					ENDED_CASES_QUERY_LEADER + cities + " order by A.casesId desc", sysId, 60);
		}
		return new PageData(page, list);
	}

	/**
	 * get all end cases of staff
	 * @param page
	 * @param uc
	 * @return
	 * @throws DaoException
	 */
	public PageData getEndedCases(Page page, UserContext uc) throws DaoException, Exception {
		int usersId = uc.getUsers().getUsersId();
		int sysId = uc.getSystemId();
		List list;
		// Binds 60 so only ended cases the user holds a usersCases row for are counted.
		int count = getCount(getDbTypeId(), ENDED_CASES_COUNT, sysId, usersId, 60);
		page.setRowCount(count);

		if(count == 0) list = new ArrayList();
		else {
			list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(),
					ENDED_CASES_QUERY,
					sysId, usersId, 60);
		}
		return new PageData(page, list);
	}

	/**
	 * Handing over changes only the owning group; objects and clues keep their casesId.
	 */
	private static final String HANDOVER_CASES = "update cases set groupsId = ? where casesId = ?";
	private static final String REMOVE_USERSCASES = "delete from usersCases where casesId = ?";
	/**
	 * Moves a case to another group, deletes every usersCases row of the case, then rebuilds the
	 * rows from the new group's members; the deletion must come first or the insert could
	 * duplicate rows for users in both groups.
	 */
	public void handOverCases(int casesIds, int scoutGroupId) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(HANDOVER_CASES);
		updateParam.setDbIds(getDbTypeId());

		updateParam.addBatch(scoutGroupId, casesIds);
		executeUpdate(updateParam);

		updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSCASES);
		updateParam.setDbIds(getDbTypeId());

		// drop the old users' rights on the case
		updateParam.addBatch(casesIds);
		executeUpdate(updateParam);
		// Passing null as the creator means flags follow the new group's roles alone.
		insertUsersCases(scoutGroupId, casesIds, null);
	}

	/**
	 * Merges a case into another: the source is marked 70 with the description, then its objects
	 * and clues are re-pointed to the target. The three updates run as separate executeUpdate
	 * calls, so the source is marked before its children move.
	 */
	public void mergeCases(int casesId, int taegetCasesId, String desc) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(MERGE_CASES);
		updateParam.setDbIds(getDbTypeId());

		updateParam.addBatch(70, desc, casesId);
		executeUpdate(updateParam);

		updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_OBJECT_PARENT);
		updateParam.setDbIds(getDbTypeId());
		updateParam.addBatch(taegetCasesId, casesId);
		executeUpdate(updateParam);

		updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_CLUE_PARENT);
		updateParam.setDbIds(getDbTypeId());

		updateParam.addBatch(taegetCasesId, casesId);
		executeUpdate(updateParam);
	}

	public Cases getCases(String casesId) throws DaoException {
		// Returns the first row as a CasesEx carrying groupName and cityName, or null when no case
		// has that id.
		List list = executeQuery(getDbTypeId(),CasesEx.class, CASES, casesId);
		if(list!=null&&list.size()>0){
			return (CasesEx)list.get(0);
		}
		return null;
	}

	/**
	 * Builds the leader's case list. The map carries optional filters under cityId, casesName,
	 * casesStatus, groupsNames and createTime; an empty map uses the fixed SQL constants,
	 * otherwise the count and list SQL are assembled from the filters present.
	 */
	public PageData getCasesByLeader(Page page, UserContext uc, Map map) throws DaoException, Exception {
		String cities = "";
		// 若用户拥有全权力，则直接返回全部城市列表,或者选择的城市
		if(uc.getBusinessId().equals("5") && uc.hasPower(999999) ) {
			String objCityId = (String)map.get("cityId");
			if(objCityId==null || "".equals(objCityId)){
				List<CityPolic> cityPolic = uc.getUserPowerCityPolic();
	 			cities = getSQL(cityPolic);
			}else{
				// A chosen city string such as " 4, 7" becomes "(4,7)"; a non-numeric entry makes
				// toIdList throw NumberFormatException before any query runs.
				cities = "(" + toIdList(objCityId) + ")";
			}
		} else {
			cities = "(" + uc.getUsers().getCityId() + ")";
		}

		List list;
		int sysId = uc.getSystemId();
		int count = 0;
		// Any map entry, even an empty string, sends the call into the dynamic branch.
		if(map.size()==0){
			count = getCount(getDbTypeId(), CASES_COUNT_LEADER + cities, sysId, 0, 60, 70);
			page.setRowCount(count);

			if(count == 0) list = new ArrayList();
			else {
				list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
						page.getPage(), page.getPageSize(), page.getRowCount(),
						CASES_QUERY_LEADER + cities + " order by A.casesId desc",
						sysId, 0, 60, 70);
			}
		}else{
			// Dynamic count; its placeholders take sysId, 0 and 60, then the name pattern when a
			// name is given.
			StringBuffer sb= new StringBuffer("select count(A.casesId) from ");
			sb.append("cases A , groups C, cityPolic D  where A.cityId in ");
			sb.append(cities);
			sb.append(" and A.cityId = D.cityId and A.systemId = ? and A.status != ? ");
			sb.append(" and A.status != ? ");
			// Status 70 is written into the SQL, which leaves only two bound exclusions.
			sb.append(" and A.status != ");
			sb.append(70);
			sb.append(" and A.groupsId = C.groupsId ");
			String objName = (String) map.get("casesName");
			if(objName !=null && !"".equals(objName) ){
				sb.append(" and A.name like ? ");
			}
			String obj = (String) map.get("casesStatus");
			if(obj!=null && !"".equals(obj)){
				if(!obj.equals("20"))
				{
					sb.append(" and A.status = ");
					// Any status other than "20" is parsed as an int before being appended, so a
					// non-numeric value throws NumberFormatException instead of reaching the SQL.
					sb.append(Integer.parseInt(obj.trim()));
				}
				else
				{
					// Status filter "20" matches cases in either 20 or 30.
					sb.append(" and (A.status = 20");
					sb.append(" or A.status = 30");
					sb.append(") ");
				}
			}
			String groupName = (String) map.get("groupsNames");
			if(groupName !=null && !"".equals(groupName) ){
				// Group name and create time are written into the SQL with single quotes doubled,
				// so a name like O'Neil becomes O''Neil inside the literal.
				sb.append(" and c.name like '%" + groupName.replace("'", "''") +"%' ");
			}
			String createTime = (String) map.get("createTime");
			if(createTime !=null && !"".equals(createTime) ){
				// createTime must match 'yyyy-mm-dd hh24:mi:ss' or Oracle's to_date rejects the
				// statement; the leader filter keeps cases created at or after that time.
				sb.append(" and a.createtime >= to_date('" + createTime.replace("'", "''") +"', 'yyyy-mm-dd hh24:mi:ss')");
			}
			if(objName !=null && !"".equals(objName) ){
				// The name is trimmed and wrapped as "%name%", so it matches anywhere in the case
				// name.
				count = getCount(getDbTypeId(), sb.toString(),sysId, 0, 60, "%" + objName.trim() + "%");
			}
			else {
				count = getCount(getDbTypeId(), sb.toString(),sysId, 0, 60);
			}
			page.setRowCount(count);

			if(count == 0) list = new ArrayList();
			else {
				// The list query repeats the count's joins and filters so the fetched rows agree
				// with the row count stored on the page.
				StringBuffer sb1 = new StringBuffer("select D.cityName, A.cityId, A.casesId, A.name, C.name groupName, ");
				sb1.append(" A.status, A.property, A.createTime from ");
				sb1.append(" cases A, groups C, cityPolic D where A.cityId in ");
				sb1.append(cities);
				sb1.append(" and A.cityId = D.cityId and A.systemId = ? and ");
				sb1.append(" A.status != ?  and A.status != ? and ");
				sb1.append(" A.status != ");
				sb1.append(70);
				sb1.append(" and A.groupsId = C.groupsId ");
				objName = (String) map.get("casesName");
				if(objName !=null && !"".equals(objName) ){
					sb1.append(" and A.name like ? ");
				}
				String obj1 = (String) map.get("casesStatus");
				if(obj1!=null && !"".equals(obj1)){
					// obj1 and obj are read from the same casesStatus key, so testing one and
					// using the other reads the same value.
					if(!obj.equals("20"))
					{
						sb1.append(" and A.status = ");
						sb1.append(Integer.parseInt(obj.trim()));
					}
					else
					{
						sb1.append(" and (A.status = 20");
						sb1.append(" or A.status = 30");
						sb1.append(") ");
					}
				}
				if(groupName !=null && !"".equals(groupName) ){
					sb1.append(" and c.name like '%" + groupName.replace("'", "''") +"%' ");
				}
				if(createTime !=null && !"".equals(createTime) ){
					sb1.append(" and a.createtime >= to_date('" + createTime.replace("'", "''") +"', 'yyyy-mm-dd hh24:mi:ss')");
				}
				sb1.append(" order by A.casesId desc ");
				if(objName !=null && !"".equals(objName) ){
					list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
							page.getPage(), page.getPageSize(), page.getRowCount(),
							sb1.toString(),
							sysId, 0, 60, "%" + objName.trim() + "%");
				}
				else {
					list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
							page.getPage(), page.getPageSize(), page.getRowCount(),
							sb1.toString(),
							sysId, 0, 60);
				}

			}	
		}
		return new PageData(page, list);
	}

	public PageData getCases(Page page, UserContext uc, Map map) throws DaoException, Exception {
		// Per-user version of getCasesByLeader: visibility comes from the usersCases join, and the
		// same map keys drive the filters.
		int usersId = uc.getUsers().getUsersId();
		int sysId = uc.getSystemId();
		List list;
		int count = 0;
		// With no filters the fixed CASES_COUNT and CASES_QUERY constants run with binds sysId,
		// usersId, 0, 60 and 70.
		if(map.size()==0){
			count = getCount(getDbTypeId(), 
					CASES_COUNT, sysId, usersId, 0,
					60, 70);
			page.setRowCount(count);

			if(count == 0) list = new ArrayList();
			else {
				list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
						page.getPage(), page.getPageSize(), page.getRowCount(),
						CASES_QUERY,
						sysId, usersId, 0, 60, 70);
			}
		}else{
			System.out.println("in DbmCasesDaoImpl.java:casesStatus="+map.get("casesStatus"));
			StringBuffer sb = new StringBuffer("select count(A.casesId) from ");
			// Bind order here is sysId, usersId, 0, then 60 for the second placeholder, then the
			// name, group name and create time filters when given. Status 70 is written in literally.
			sb.append("cases A, usersCases B where A.systemId = ? ");
			sb.append("and B.usersId = ? and ");
			sb.append(" A.status != ? and A.status !=  ");
			sb.append(70).append(" and A.status != ");
			sb.append("? and A.casesId = B.casesId ");
			String objName = (String) map.get("casesName");
			if(objName !=null && !"".equals(objName) ){
				sb.append("and A.name like ?");
			}
			String obj = (String) map.get("casesStatus");
			if(obj!=null && !"".equals(obj)){
				if(!obj.equals("20")){
					sb.append("and A.status = ");
					sb.append(Integer.parseInt(obj.trim()));
				}
				else{
					sb.append(" and (A.status = 20");
					sb.append(" or A.status = 30");
					sb.append(") ");
				}
			}
			// The count's bind values are collected in placeholder order, so each optional
			// filter's value is added only when its placeholder was appended.
			List<Object> countParams = new ArrayList<Object>();
			countParams.add(sysId);
			countParams.add(usersId);
			countParams.add(0);
			countParams.add(60);
			if(objName !=null && !"".equals(objName) ){
				countParams.add("%" + objName.trim() + "%");
			}
			String countGroupName = (String) map.get("groupsNames");
			if(countGroupName !=null && !"".equals(countGroupName) ){
				// Here the group name is matched through a bound subquery on groups rather than
				// written into the SQL.
				sb.append(" and A.groupsId in (select groupsId from groups where name like ?) ");
				countParams.add("%" + countGroupName + "%");
			}
			String countCreateTime = (String) map.get("createTime");
			if(countCreateTime !=null && !"".equals(countCreateTime) ){
				// The user listing uses a strict "greater than" on createtime, unlike the leader
				// listing's ">=".
				sb.append(" and A.createtime > to_date(?, 'yyyy-mm-dd hh24:mi:ss') ");
				countParams.add(countCreateTime);
			}
			count = getCount(getDbTypeId(), sb.toString(), countParams.toArray());
			page.setRowCount(count);

			if(count == 0) list = new ArrayList();
			else {
				// The list query writes the group name and create time into the SQL, so its binds
				// are only sysId, usersId, 0, 60 and the optional name pattern.
				StringBuffer sb1 = new StringBuffer("select D.cityName, A.cityId, A.casesId, A.name, B.powerFlag, C.name groupName, ");
				sb1.append("A.status, A.property, A.createTime from ");
				sb1.append("cases A, usersCases B, groups C, cityPolic D where A.cityId = D.cityId and A.systemId ");
				sb1.append(" = ? and B.usersId = ? and ");
				sb1.append("A.status != ? and A.status !=  ");
				sb1.append(70).append(" and A.status != ");
				sb1.append("? and ");
				sb1.append("A.casesId = B.casesId and A.groupsId = C.groupsId ");
				objName = (String) map.get("casesName");
				if(objName !=null && !"".equals(objName) ){
					sb1.append("and A.name like ?");
				}
				String groupName = (String) map.get("groupsNames");
				if(groupName !=null && !"".equals(groupName) ){
					sb1.append("and c.name like '%" + groupName.replace("'", "''") +"%'");
				}
				String createTime = (String) map.get("createTime");
				if(createTime !=null && !"".equals(createTime) ){
					sb1.append("and a.createtime > to_date('" + createTime.replace("'", "''") +"', 'yyyy-mm-dd hh24:mi:ss')");
				}
				String obj1 = (String) map.get("casesStatus");
				if(obj1!=null && !"".equals(obj1)){
					if(!obj.equals("20")){
						sb1.append("and A.status = ");
						sb1.append(Integer.parseInt(obj.trim()));
					}
					else{
						sb1.append(" and (A.status = 20");
						sb1.append(" or A.status = 30");
						sb1.append(") ");
					}
				}
				sb1.append("order by A.casesId desc");
				if(objName !=null && !"".equals(objName) ){

					list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
							page.getPage(), page.getPageSize(), page.getRowCount(),
							sb1.toString(),
							sysId, usersId, 0, 60,"%" + objName.trim() + "%");
				}
				else {
					list = getEntityList(getDbTypeId(), CasesEx.class, CasesEx.getTableName(), CasesEx.getPrimaryName(),
							page.getPage(), page.getPageSize(), page.getRowCount(),
							sb1.toString(),
							sysId, usersId, 0, 60);
				}
			}	
		}

		return new PageData(page, list);
	}

	public PageData getObjectsByCases(Page page, int type, int casesId) throws DaoException {
		List list;
		// Type 4 returns an empty list without counting, so the page keeps whatever row count it
		// already had.
		if(type != 4) {
			// Binds 0 and 60 to the two "status !=" placeholders, leaving out removed and ended
			// objects.
			int count = getCount(getDbTypeId(), OBJECTS_BY_CASES_COUNT, casesId, type,
					0, 60);
			page.setRowCount(count);

			if(count == 0) list = new ArrayList();
			else {
				list = getEntityList(getDbTypeId(), ObjectsEx.class, ObjectsEx.getTableName(), ObjectsEx.getPrimaryName(),
						page.getPage(), page.getPageSize(), page.getRowCount(),
						OBJECTS_BY_CASES, casesId, type,
						0, 60);
			}
		}else{
			list = new ArrayList();
		}

		return new PageData(page, list);
	}
	
	/**
	 * 已结束事件相关人员列表,查询
	 * @param page
	 * @param type
	 * @param casesId
	 * @param conditions
	 * @return
	 * @throws DaoException
	 */
	public PageData getEndObjectsByCases(Page page, int type, int casesId, Map conditions) throws DaoException {
		List list;
		// As in getObjectsByCases, type 4 yields an empty list and an unchanged page row count.
		if(type != 4) {
			// Status is bound to 60, so only objects ended along with the case are listed.
			int count = getCount(getDbTypeId(), END_OBJECTS_BY_CASES_COUNT, 
					casesId, type, 60);
			page.setRowCount(count);

			if(count == 0) list = new ArrayList();
			else {
				list = getEntityList(getDbTypeId(), ObjectsEx.class, ObjectsEx.getTableName(), ObjectsEx.getPrimaryName(),
						page.getPage(), page.getPageSize(), page.getRowCount(),
						END_OBJECTS_BY_CASES, casesId, type, 60);
			}
		}else{
			list = new ArrayList();
		}

		return new PageData(page, list);
	}

	private static final String END_CLUE_BY_OBJECTS_COUNT = "select count(clueId) from clue where casesId = ? and objectsId = ? and status = ?";
	private static final String END_CLUE_BY_OBJECTS = "select * from clue where casesId = ? and objectsId = ? and status = ?";

	public PageData getEndClueByObjects(Page page, int casesId, int objectsId, Map conditions) throws DaoException {
		List list;
		// Lists the ended (status 60) clues of one object within one case, counting first like the
		// other paged reads.
		int count = getCount(getDbTypeId(), END_CLUE_BY_OBJECTS_COUNT, casesId, objectsId, 60);
		page.setRowCount(count);

		if(count == 0) list = new ArrayList();
		else {
			list = getEntityList(getDbTypeId(), ClueEx.class, ClueEx.getTableName(), ClueEx.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(),
					END_CLUE_BY_OBJECTS, casesId, objectsId, 60);

		}
		return new PageData(page, list);
	}

	public List getClueByCases(String casesId) throws DaoException {
		return null;
	}

	public List getClueByObjects(String objectsId) throws DaoException {
		return null;
	}

	/**
	 * Six binds: systemId, usersId, parentId, two statuses to exclude and an itemType to exclude.
	 */
	private static final String CATEGORY = "select A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "usersCases B where A.systemId = ? and B.usersId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.itemType != ? "
		+ "and B.casesId = A.casesId";

	/**
	 * Seven binds: the same as CATEGORY plus a third excluded status; results are ordered by tree
	 * level, then newest category first.
	 */
	private static final String CATEGORY1 = "select A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "usersCases B ,groups C,cases ca where A.systemId = ? and B.usersId = ? and A.parentId = ? and A.status != ? "
		+ "and ca.casesId=A.casesId and ca.groupsId=C.groupsId and A.status != ? and A.status != ? and A.itemType != ? "
		+ "and B.casesId = A.casesId order by A.levels asc, A.categoryId desc";

	/**
	 * Children of a node within a system, excluding one status and one itemType; no usersCases
	 * join, so any child of the given parent is returned.
	 */
	private static final String CATEGORY_CHILD = "select categoryId, name, itemType, levels, parentId, status from vw_cases_tree "
		+ "where vw_cases_tree.parentId = ? and vw_cases_tree.systemId = ? and status != ? and itemType != ? "
		+ "order by itemType asc, categoryId desc";

	/**
	 * Matches the user's usersCases rows whose powerFlag equals any of four bound values, then one
	 * status and an excluded itemType.
	 */
	private static final String END_CATEGORY1 = "select A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "usersCases B where A.systemId = ? and B.usersId = ? and A.parentId = ? and (B.powerFlag = ? or B.powerFlag = ? "
		+ "or B.powerFlag = ? or B.powerFlag = ?) and A.status = ? and A.itemType != ? "
		+ "and B.casesId = A.casesId";

	private static final String END_CATEGORY = "select A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "usersCases B where A.systemId = ? and B.usersId = ? and A.parentId = ? and (B.powerFlag = ? or B.powerFlag = ? "
		+ "or B.powerFlag = ? or B.powerFlag = ?) and A.status = ? and A.itemType != ? "
		+ "and B.casesId = A.casesId ";

	/**
	 * A categoryId of -1 or 0 asks for the top level, filtered by the user's usersCases rows; any
	 * other id lists that node's children through CATEGORY_CHILD.
	 */
	public List getCasesTree(int usersId, int sysId, int categoryId, String casesName, UserContext uc) 
	throws DaoException, Exception {
		if(-1 == categoryId || categoryId == 0) {
			if(casesName != null && !"".equals(casesName)) {
				StringBuffer sb = new StringBuffer("select A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
						+ "usersCases B where A.systemId = ? and B.usersId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.itemType != ? "
						+ "and B.casesId = A.casesId");
				// The name filter is written into the SQL with doubled quotes and matches anywhere
				// in the name.
				sb.append(" and name like '%").append(casesName.replace("'", "''")).append("%' order by A.levels, A.categoryId");
				// Binds 0 and 60 to the two excluded statuses and 4 to the excluded itemType.
				return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), sysId, usersId, categoryId, 0, 60, 4);
			}else {
				// Binds 0, 60 and 70 as excluded statuses and 4 as the excluded itemType for
				// CATEGORY1.
				return executeQuery(getDbTypeId(), false, Category.class, CATEGORY1, sysId, usersId, categoryId, 0,
						60, 70, 4);
			}

		}else {
			// Child nodes with status 0 or itemType 4 are left out.
			return executeQuery(getDbTypeId(), false, Category.class, CATEGORY_CHILD, categoryId, sysId, 0,
					4);
		}
	}

	/**
	 * Ended-case version of getCasesTree: the top level shows status 60 cases where the user's
	 * powerFlag is 1, 16, 17 or 31.
	 */
	public List getEndCasesTree(int usersId, int sysId, int categoryId, String casesName, UserContext uc) 
	throws DaoException, Exception {
		if(-1 == categoryId || categoryId == 0) {
			if(casesName != null && !"".equals(casesName)) {
				StringBuffer sb = new StringBuffer("select A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
						+ "usersCases B where A.systemId = ? and B.usersId = ? and A.parentId = ? and (B.powerFlag = ? or B.powerFlag = ? "
						+ "or B.powerFlag = ? or B.powerFlag = ?) and A.status = ? and A.itemType != ? "
						+ "and B.casesId = A.casesId");
				sb.append(" and A.name like '%").append(casesName.replace("'", "''")).append("%' order by A.levels, A.categoryId");
				// Bind order: sysId, usersId, categoryId, the four powerFlag values, status 60,
				// excluded itemType 4.
				return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), sysId, usersId, categoryId, 1,
						16, 17, 31, 
						60, 4);
			}else {
				return executeQuery(getDbTypeId(), false, Category.class, END_CATEGORY, sysId, usersId, categoryId, 1,
						16, 17, 31,
						60, 4);
			}
		}else {
			return executeQuery(getDbTypeId(), false, Category.class, CATEGORY_CHILD, categoryId, sysId, 0,
					4);
		}
	}

	// 管理员或是超级用户
	private static final String CATEGORY1_LEADER = "select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "cityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.status != ? and A.itemType != ? "
		+ "and A.cityId in ";

	/**
	 * Leader tree query without a name filter; the caller appends the city list.
	 */
	private static final String CATEGORY_LEADER = "select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "cityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.itemType != ? "
		+ "and A.cityId in ";

	/**
	 * Leader child query; the caller appends the city list after "A.cityid in".
	 */
	private static final String CATEGORY_CHILD_LEADER = "select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "cityPolic B where A.cityId = B.cityId and A.parentId = ? and A.systemId = ? "
		+ "and A.status != ? and A.itemType != ? and A.cityid in ";

	/**
	 * Ended leader tree with a name filter; binds systemId, parentId, status and excluded
	 * itemType, then the caller appends the cities and name filter.
	 */
	private static final String END_CATEGORY1_LEADER = "select A.cityId,B.cityName,A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A , "
		+ "CityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? "
		+ "and A.status = ? and A.itemType != ? "
		+ "and A.cityId in ";

	/**
	 * Ended leader tree without a name filter; same binds as END_CATEGORY1_LEADER.
	 */
	private static final String END_CATEGORY_LEADER = "select A.cityId,B.cityName,A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
		+ "CityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? and A.status = ? and A.itemType != ? "
		+ "and A.cityId in ";
	
	/**
	 * Groups in which the user has addCasesFlag equal to the bound value and a powerFlag other
	 * than the bound one; getAllGroups binds 20 and 1.
	 */
	private static final String All_GROUPS = "select A.groupsId, A.name from groups A, groupsUsers B where B.powerFlag != ? "
		+ "and B.addCasesFlag = ? and B.usersId = ? and A.groupsId = B.groupsId"
		+ " order by B.powerFlag asc"; 

	/**
	 * Cases of one status the user holds, excluding one case id, newest first.
	 */
	private static final String CASES_BY_USERS = "select A.* from cases A, " +
			"usersCases B where A.status = ? and B.usersId = ? and A.systemId = ? and A.casesId != ? and A.casesId = B.casesId order by A.casesId desc";

	/**
	 * get all cases ,clue ,objects tree info by leader
	 * @param sysId
	 * @param categoryId
	 * @param casesName
	 * @param uc
	 * @return
	 * @throws DaoException
	 * @throws Exception
	 */
	public List getCasesTreeByLeader(int sysId, int categoryId, String casesName, UserContext uc) 
	throws DaoException, Exception {
		// City list selection works as in getEndedCasesByLeader: the full-power user gets all of
		// the cities from the context, anyone else only their own.
		String cities = "";
		// 若用户拥有全权力，则直接返回全部城市列表
		if(uc.getBusinessId().equals("5") && uc.hasPower(999999) ) {
			List<CityPolic> cityPolic = uc.getUserPowerCityPolic();
			cities = getSQL(cityPolic);
		}else{
			cities = "(" + uc.getUsers().getCityId() + ")";
		}
		System.out.println("cities:"+cities);
		// Top-level leader tree; binds 0 and 60 (plus 70 without a name filter) as excluded
		// statuses and 4 as the excluded itemType.
		if(-1 == categoryId || categoryId == 0) {
			if(casesName != null && !"".equals(casesName)) {
				StringBuffer sb = new StringBuffer("select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
						+ "cityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.itemType != ? "
						+ "and A.cityId in ");
				// The city list and the quote-doubled name are both appended to the SQL, and
				// results are ordered by level, then category id.
				sb.append(cities).append(" and A.name like '%").append(casesName.replace("'", "''")).append("%' order by A.levels, A.categoryId");
				System.out.println(sb);
				return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), sysId, categoryId, 0, 
					60, 4);
			}else {
				System.out.println("select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
						+ "cityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.status != ? and A.itemType != ? "
						+ "and A.cityId in " + cities +"order by A.levels asc, A.categoryId desc");
				// Six binds for six placeholders: sysId, categoryId, statuses 0, 60 and 70, then
				// itemType 4.
				return executeQuery(getDbTypeId(), false, Category.class, "select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
						+ "cityPolic B where A.cityId = B.cityId and A.systemId = ? and A.parentId = ? and A.status != ? and A.status != ? and A.status != ? and A.itemType != ? "
						+ "and A.cityId in " + cities + "order by A.levels asc, A.categoryId desc", sysId, categoryId, 0, 60,
						70, 4);
			}
		}else {
			System.out.println("select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
					+ "cityPolic B where A.cityId = B.cityId and A.parentId = ? and A.systemId = ? "
					+ "and A.status != ? and A.itemType != ? and A.cityid in " + cities +" order by itemType asc, categoryId desc");
			// Children of the given node within the leader's cities, leaving out status 0 and
			// itemType 4.
			return executeQuery(getDbTypeId(), false, Category.class, "select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
					+ "cityPolic B where A.cityId = B.cityId and A.parentId = ? and A.systemId = ? "
					+ "and A.status != ? and A.itemType != ? and A.cityid in " + cities +" order by itemType asc, categoryId desc", categoryId, sysId, 0, 4);
		}
	}
	/**
	 * get all end cases ,clue ,objects tree info by leader
	 * @param sysId
	 * @param categoryId
	 * @param casesName
	 * @param uc
	 * @return
	 * @throws DaoException
	 * @throws Exception
	 */
	public List getEndCasesTreeByLeader(int sysId, int categoryId, String casesName, UserContext uc) 
	throws DaoException, Exception {
		// Same city selection as getCasesTreeByLeader, for the ended-case tree.
		String cities = "";
		// 若用户拥有全权力，则直接返回全部城市列表
		if(uc.getBusinessId().equals("5") && uc.hasPower(999999) ) {
			List<CityPolic> cityPolic = uc.getUserPowerCityPolic();
			cities = getSQL(cityPolic);
		}else{
			cities = "(" + uc.getUsers().getCityId() + ")";
		}
		System.out.println("cities:"+cities);
		if(-1 == categoryId || categoryId == 0) {
			if(casesName != null && !"".equals(casesName)) {
				StringBuffer sb = new StringBuffer(END_CATEGORY1_LEADER);
				sb.append(cities).append(" and A.name like '%").append(casesName.replace("'", "''")).append("%' order by A.levels, A.categoryId");
				// Binds sysId, categoryId, status 60 and excluded itemType 4.
				return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), sysId, categoryId, 60, 4);
			}else {
				// Without a name filter the top level is ordered newest category first.
				return executeQuery(getDbTypeId(), false, Category.class,  END_CATEGORY_LEADER+ cities +" order by A.categoryId desc ", sysId, categoryId, 60,
						4);
			}
		}else {
			// Children use the same non-status-0 rule as the open tree, so an ended case's open
			// and ended children both appear.
			return executeQuery(getDbTypeId(), false, Category.class, "select B.cityName, A.cityid, A.categoryId, A.name, A.itemType, A.levels, A.parentId, A.status from vw_cases_tree A, "
					+ "cityPolic B where A.cityId = B.cityId and A.parentId = ? and A.systemId = ? "
					+ "and A.status != ? and A.itemType != ? and A.cityid in " + cities +" order by A.categoryId desc", categoryId, sysId, 0, 4);
		}
	}

	// 得到领导当前权限下的城市列表
	private String getSQL(List<CityPolic> list) {
		// Turns the city list into an SQL IN list: cities 3 and 5 give "(3,5) ". An empty list
		// gives "(-1)", which matches no city as long as no city has id -1.
		if(list.size() > 0){
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			for(int i = 0; i < list.size(); i++) {
				sb.append(list.get(i).getCityId() + ",");
			}
			// Drops the last comma added by the loop before closing the parenthesis.
			return new String(sb.substring(0, sb.length() - 1) + ") ");
		}
		return "(-1)";
	}

	// 将逗号分隔的id串规整为数字列表
	private String toIdList(String ids) {
		// Normalises a comma-separated id string, for example " 4, 7 ,9" becomes "4,7,9".
		StringBuffer sb = new StringBuffer();
		for(String id : ids.split(",")) {
			if(sb.length() > 0) sb.append(",");
			// Each element is parsed with Long.parseLong, so an empty element or non-digit text
			// throws NumberFormatException and the string never reaches the SQL.
			sb.append(Long.parseLong(id.trim()));
		}
		return sb.toString();
	}

	public List getAllGroups(String usersId) throws DaoException {
		// Binds powerFlag to exclude as 20, addCasesFlag as 1, then the user id.
		return executeQuery(getDbTypeId(), false, Groups.class, All_GROUPS,
				20, 1, usersId);
	}

	public List getCasesByStatus(int usersId, int sysId, int casesId, int status)
	throws DaoException {
		String sqls = "";
		// 状态20和30一并查询
		if(status == 20 || status == 30){
			sqls = "select A.* from cases A, usersCases B where A.status in (20,30) and B.usersId = ? and A.systemId = ? and A.casesId != ? and " +
			"A.casesId = B.casesId order by A.casesId desc";
		}else{
			// For any other status the int is written into the IN list; passing 20 or 30 both
			// yield "in (20,30)".
			sqls = "select A.* from cases A, usersCases B where A.status in ("+status+") and B.usersId = ? and A.systemId = ? and A.casesId != ? and " +
			"A.casesId = B.casesId order by A.casesId desc";
		}
		// Binds the user, the system and the case id to leave out, for example the case currently
		// being viewed.
		return executeQuery(getDbTypeId(), false, CasesEx.class,
				sqls, usersId, sysId, casesId);
	}
	
	/**
	 * get group id by case id
	 * @param casesId
	 * @return
	 */
	public int getGroupsIdByCases(int casesId) throws DaoException {
		// Reads only groupsId from the case row into a Groups bean.
		List list = executeQuery(getDbTypeId(), false, Groups.class, GET_GROUPSID_BY_CASES, casesId);
		// When no case matches, the fresh Groups object's default groupsId is returned instead of
		// null.
		Groups groups = new Groups();
		if(list != null && list.size() > 0) {
			groups = (Groups)list.get(0);
		}
		return groups.getGroupsId();
	}

	/**
	 * set cases status by old status, this method use for set Casses status by opening or hanging up a Case  
	 * @param casesIds
	 * @param oldStatus
	 * @param newStatus
	 * @throws DaoException
	 */
	private static final String SET_STATUS_BY_STATUS = "update cases set status = ? where casesId = ? and status in (11,?)";
	/**
	 * Only cases currently at 11 or at oldStatus change; for example old 40, new 11 reopens
	 * stopped cases and also rewrites cases already at 11.
	 */
	public void setStatusByStatus(List casesIds, int oldStatus, int newStatus) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_STATUS_BY_STATUS);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0; i < casesIds.size(); i++) {
			updateParam.addBatch(newStatus, casesIds.get(i), oldStatus);
		}
		executeUpdate(updateParam);
	}

	private static final String GET_CLUE_BY_CASESID = "select clueId from clue where casesId = ?";
	public List getClueByCasesId(int casesId) throws Exception {
		// Only clueId is selected, so the other Clue fields stay unset.
		return executeQuery(getDbTypeId(), false, Clue.class, GET_CLUE_BY_CASESID, casesId);
	}

	public List getCasesStat(UserContext uc, String casesIds) throws DaoException {
		int sysId = uc.getSystemId();
		// A system id of 0 is sent to the procedure as 1.
		if(sysId == 0) sysId = 1;
		return executeProcQuery (DbAppConfig.getMainDbId(), CasesStat.class, "cases_pkg.stat_cases_status", sysId, casesIds);
	}

	/**
	 * 事件 和 对象 
	 * @param sysId
	 * @param usersId
	 * @param casesId
	 * @param t
	 * @param status
	 * @return
	 */
	public List getCasesOrObjects(int sysId, int usersId, int casesId, int t,  int[] status)
	throws DaoException {
		// With casesId -1 this lists top-level case nodes; otherwise it lists children of that
		// case.
		StringBuffer sb = new StringBuffer();
		if(casesId == -1) {
			sb.append("select A.categoryId, A.name, A.itemType, A.levels, ");

			// System 2 also joins usersCases, so only the user's cases are listed there; other
			// systems list every top-level case.
			if(sysId == 2) {
				sb.append("A.parentId, A.status from vw_cases_tree A, usersCases B ");
				sb.append("where A.systemId = ? and A.parentId = -1 and B.usersId = ? and A.casesId = B.casesId ");
			}else {
				sb.append("A.parentId, A.status from vw_cases_tree A ");
				sb.append("where A.systemId = ? and A.parentId = -1 ");
			}
			// The status array becomes an OR group: [20, 30] gives "and (A.status = 20 or A.status
			// = 30)". An empty array adds no status filter.
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append("and (");
				else 
					sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			// Keeps only cases that have at least one clue with status above 0 and remoteFlag 1.
			sb.append(" and A.casesId in(select distinct D.casesId from clue D where d.status>0 and d.remoteFlag=1 )");
			if(sysId == 2) {
				return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), sysId, usersId);
			}else {
				return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), sysId);
			}
		}else {
			// The child query excludes itemType 4 and binds the case id as parentId.
			sb.append("select A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId, A.status from vw_cases_tree A where ");
			sb.append("A.itemType != ? and A.parentId = ? ");
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append("and (");
				else 
					sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), 4, casesId);
		} 

	}

	/**
	 * 获得各种类型任务案件及线索数，并根据本人权限进行过滤显示
	 * @param uc
	 * @param categoryId
	 * @param status
	 * @param query
	 * @param alarmFlag
	 * @return
	 * @throws DaoException
	 */
	public List getCasesDataByLeader(UserContext uc, int categoryId, int[] status, QueryClue query, int alarmFlag) 
	throws DaoException {
		// Top-level rows (categoryId -1) come from cases with matching clues; any other categoryId
		// lists that node's children filtered by status and, when alarmFlag is above 0, by alarm
		// clues.
		StringBuffer sb = new StringBuffer();
		String tableName = "vw_cases_tree";
		String cityWhere = " and A.cityId = " + uc.getUsers().getCityId();
		// remoteFlag 2 switches to the remote view and to cities that share the user's first two
		// id digits but are not the user's own city.
		if( query != null && query.getRemoteFlag() == 2 ) {
			tableName = "vw_remote_cases_tree";
			String cityIdStr = ConvertUtils.toString(uc.getUsers().getCityId());
		    // For city id 4401 the prefix is "44", giving "A.cityId like '44%' and A.cityId
		    // !=4401"; a city id shorter than two characters makes substring throw.
		    String provinceFlag = cityIdStr.substring(0, 2);
			cityWhere = " and A.cityId like '" + provinceFlag + "%' and A.cityId !=" + uc.getUsers().getCityId() + " ";
		}
		if(categoryId == -1) {
			sb.append("select distinct A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId from " + tableName + " A ");
			sb.append("where A.systemId = ? and A.parentId = -1 ");
			// 远程数据按城市过滤
			if( query != null && query.getRemoteFlag() == 2 ) {
				// In remote mode the subquery returns clue city ids and matches them against
				// A.cityId, instead of matching case ids.
				sb.append(" and A.cityId in(select distinct D.cityId from clue D where ");
			} else {
				sb.append(" and A.casesId in(select distinct D.casesId from clue D where ");
			}
			 
			// The status array filters the clue table (D), not the tree view; an empty array
			// leaves "where " with no condition after it.
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append("(");
				else 
					sb.append(" or ");
				sb.append("D.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			// 根据审批权限和业务类型限制可见案件
			int rescode = PrivilegeUtils.getRescode("userPrivate");
			int opcode = PrivilegeUtils.getOpcode(rescode, "opcustom.approvegroupcase");
			boolean flag;
			try {
				// flag is the negation of isValid, so the clauses below are added when isValid
				// returns true; a failing check is rethrown as DaoException.
				flag = !PrivilegeUtils.isValid(-1, uc.getUsers().getUsersId(), rescode, -1l, opcode);
			} catch (Exception e) {
				throw new DaoException("PrivilegeUtils.isValid", e);
			}
			int businessId = ConvertUtils.toInt(uc.getBusinessId());
			// Businesses 3 and 20 only require the case to exist in cases; business 4 limits to
			// cases of the user's groups; other businesses get no extra clause.
			if(businessId == 3 ||businessId == 20){
				if(!flag)
					sb.append(" and A.casesId in (select casesid from cases)");
			}else if(businessId == 4){
				if(!flag)
					sb.append(" and A.casesId in (select casesid from cases where groupsid in (select groupsid from groupsusers where usersid =" + uc.getUsers().getUsersId() + ") )");
			}
			// alarmFlag above 0 needs a non-null query, since getClueIds is read from it; the
			// bitand test keeps clues whose alarmFlag has its lowest bit set.
			if(alarmFlag > 0) {
				//获取所有预警线索Id，按批次执行sql。
				String st = getClueArrSql(query.getClueIds(), "D.clueId");
				if(st!= null && st.trim().length() > 0){
					sb.append(" and (").append(st).append(")");
				}
				sb.append(" and bitand(D.alarmFlag,").append(1).append(")=").append(1);
			}
			// Closes the clue subquery before the city filter is appended.
			sb.append(") ");
			sb.append(cityWhere);
			// 远程数据按升序排列
			if( query != null && query.getRemoteFlag() == 2 ) {
			    // Remote results are ordered by ascending category id, local ones by descending.
			    sb.append(" order by A.categoryId");
			} else {
			    sb.append(" order by A.categoryId desc");
			}
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), uc.getSystemId());
		}else {
			// Child rows of categoryId, with the status array matched against the tree view
			// itself.
			sb.append("select distinct A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId from " + tableName + " A where ");
			sb.append("A.parentId = ? ");
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append("and (");
				else 
					sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			// With alarms, object nodes (itemType 2 or 3) must be among the alarmed clues'
			// objectsId and clue nodes (itemType 4) among the alarmed clue ids.
			if(alarmFlag>0){
				/*
				 * objects clue
				 */
				String clueCond = alarmClueCondition(query);
				String sql1 ="select distinct D.objectsId from clue D where "
					+ clueCond
					+ "bitand(D.alarmFlag,"+1+")="+1;
				String sql2 ="select distinct D.clueId from clue D where "
					+ clueCond
					+ "bitand(D.alarmFlag,"+1+")="+1;
				sb.append(" and (( (A.itemType= 2 or A.itemType=3) and A.categoryId in ("+sql1+"))");
				sb.append("\tor ( A.itemType=4 and A.categoryId in ("+sql2+")))");
			}
			sb.append(" order by A.categoryId desc");
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), categoryId);
		}
	}

	/**
	 * 内部人员查看案件树数据
	 * @param uc
	 * @param categoryId
	 * @param status
	 * @param query
	 * @param alarmFlag
	 * @return
	 * @throws DaoException
	 */
	public List getCasesDataByInsideJob(UserContext uc, int categoryId, int[] status, QueryClue query, int alarmFlag) 
	throws DaoException {
		// The first status alternative is a placeholder bound to tempStatus: 9999 when one status
		// is passed, 0 otherwise. For [20] the filter is "(A.status = ? or A.status = 20)" with
		// 9999 bound; for [20, 30] it binds 0, so status 0 rows also match.
		StringBuffer sb = new StringBuffer();
		//默认状态为 9999
		int tempStatus = status.length == 1 ? 9999 : 0;
		String tableName = "vw_cases_tree";
		String cityWhere = " and A.cityId = " + uc.getUsers().getCityId();
		if(categoryId == -1) {
			sb.append("select distinct A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId from " + tableName + " A ");
			sb.append("where A.systemId = ? and A.parentId = -1 and (A.status = ?");
			for(int i = 0 ;i < status.length; i++) {
				sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
			}
			// Without alarms the clue subquery has no condition, so any case with at least one
			// clue qualifies.
			sb.append(") and A.casesId in(select distinct D.casesId from clue D ");
			if(alarmFlag > 0){
				// alarmClueCondition adds the batched clue id test, ending in "and " so the bitand
				// check can follow.
				sb.append(" where " + alarmClueCondition(query) + "bitand(D.alarmFlag,"+1+")="+1);
			}
			sb.append(") ");
			sb.append(cityWhere);
			sb.append(" order by A.categoryId desc");
			// Binds the system id and tempStatus in placeholder order.
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), uc.getSystemId(), tempStatus);
		}else{
			sb.append("select distinct A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId from " + tableName + " A where ");
			sb.append(" A.parentId = ? and (A.status = ?");
			for(int i = 0 ;i < status.length; i++) {
				sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
			}
			sb.append(") ");
			if(alarmFlag>0){
				/*
				 * objects clue
				 */
				String clueCond = alarmClueCondition(query);
				String sql1 ="select distinct D.objectsId from clue D where "
					+ clueCond
					+ "bitand(D.alarmFlag,"+1+")="+1;
				String sql2 ="select distinct D.clueId from clue D where "
					+ clueCond
					+ "bitand(D.alarmFlag,"+1+")="+1;
				sb.append(" and (( (A.itemType= 2 or A.itemType=3) and A.categoryId in ("+sql1+"))");
				sb.append("\tor ( A.itemType=4 and A.categoryId in ("+sql2+")))");
			}
			sb.append(" order by A.categoryId desc");
			// Binds the parent id first, then tempStatus.
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), categoryId, tempStatus);
		}
	}
	
	 /**
     * 获得各种类型任务案件及线索数，并根据本人权限进行过滤显示
     * @param uc
     * @param categoryId
     * @param status
     * @param query 
     * @param alarmFlag
     * @return
     * @throws DaoException
     */
	public List getCasesData(UserContext uc, int categoryId, int[] status,QueryClue query, int alarmFlag)
			throws DaoException {
	
		// Per-user version of getCasesDataByLeader: top-level rows require a usersCases row for
		// the user, and children are filtered by status and alarms.
		StringBuffer sb = new StringBuffer();
		String tableName = "vw_cases_tree";
		String cityWhere = " and A.cityId = " + uc.getUsers().getCityId();
		if(categoryId == -1) {
			sb.append("select distinct A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId, A.cityId from " + tableName + " A, usersCases B ");
			sb.append("where A.systemId = ? and B.usersId = ? and A.parentId = -1 ");
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append("and (");
				else 
					sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			// Without alarms the clue subquery has no where clause, so any case with a clue
			// qualifies.
			sb.append(" and A.casesId in(select distinct D.casesId from clue D");
			if(alarmFlag > 0) {
				sb.append(" where ");
				String st = getClueArrSql(query.getClueIds(), "D.clueId");
				if(st!= null && st.trim().length() > 0){
					sb.append("(").append(st).append(") and ");
				}
				sb.append("bitand(D.alarmFlag,").append(1).append(")=").append(1);
			}
			// The usersCases join is closed here, after the clue subquery, so A.casesId is tied to
			// the user's rows.
			sb.append(") and A.casesId = B.casesId");
			
			// 根据审批权限和业务类型限制可见案件
			int rescode = PrivilegeUtils.getRescode("userPrivate");
			int opcode = PrivilegeUtils.getOpcode(rescode, "opcustom.approvegroupcase");
			boolean flag;
			try {
				flag = !PrivilegeUtils.isValid(-1, uc.getUsers().getUsersId(), rescode, -1l, opcode);
			} catch (Exception e) {
				throw new DaoException("PrivilegeUtils.isValid", e);
			}
			int businessId = ConvertUtils.toInt(uc.getBusinessId());
			// Unlike the leader version, every business other than 3 and 20 gets the group
			// restriction when isValid returns true.
			if(businessId == 3 ||businessId == 20){
				if(!flag)
				sb.append(" and A.casesId in (select casesid from cases)");
			}else{
				if(!flag)
					sb.append(" and A.casesId in (select casesid from cases where groupsid in (select groupsid from groupsusers where usersid =" + uc.getUsers().getUsersId() + ") )");
			}
			sb.append(" order by A.categoryId desc");
			// Binds the system id and the user id.
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), uc.getSystemId(),uc.getUsers().getUsersId());
		}else {
			sb.append("select distinct A.categoryId, A.name, A.itemType, A.levels, ");
			sb.append("A.parentId, A.cityId from " + tableName + " A where ");
			sb.append("A.parentId = ? ");
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append("and (");
				else 
					sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			if(alarmFlag>0){
				/*
				 * objects clue
				 */
				String sql1 ="select distinct D.objectsId from clue D where ";
				// The same batched clue id condition is built twice, once for each of the two
				// alarm subqueries.
				String st = getClueArrSql(query.getClueIds(), "D.clueId");
				if(st!= null && st.trim().length() > 0){
					sql1 += "("+ st +") and ";
				}
				sql1 += "bitand(D.alarmFlag,"+1+")="+1;
				
				String sql2 ="select distinct D.clueId from clue D where ";
				st = getClueArrSql(query.getClueIds(), "D.clueId");
				if(st!= null && st.trim().length() > 0){
					sql2 += "("+ st +") and ";
				}
				sql2 += "bitand(D.alarmFlag,"+1+")="+1;
				sb.append(" and (( (A.itemType= 2 or A.itemType=3) and A.categoryId in ("+sql1+"))");
				sb.append("\tor ( A.itemType=4 and A.categoryId in ("+sql2+")))");
			}
			sb.append(" order by A.categoryId desc");
			return executeQuery(getDbTypeId(), false, Category.class, sb.toString(), categoryId);
		}
	}

	/**
	 * get UsersCases info by objectId for powerflag
	 * @param usersId
	 * @param objectId
	 * @param objectType
	 * @return
	 * @throws DaoException
	 */
	public UsersCases getUsersCases(int usersId, int objectId, int objectType) throws DaoException {
		String sql = "";
		// objectType picks how the case is found: 1 means objectId is a case id, 4 means it is a
		// clue id, anything else is treated as an objects id.
		if(objectType == 1) {
			sql = "select powerFlag from usersCases where usersId = ? and casesId = ?";
		}else if(objectType == 4) {
			sql = "select powerFlag from usersCases where usersId = ? and casesId = (select casesId from clue where clueId = ?)";
		}else {
			sql = "select powerFlag from usersCases where usersId = ? and casesId = (select casesId from objects where objectsId = ?)";
		}

		// Only powerFlag is selected; the first row is returned, or null when the user has no row
		// for that case.
		List list = executeQuery(getDbTypeId(), false, UsersCases.class, sql, usersId, objectId);
		if(list.size() > 0) {
			return (UsersCases)list.get(0);
		}
		return null;
	}

	private static final String GROUPS_USERS = "select A.* from groupsUsers A, cases B where A.usersId = ? and B.casesId = ? and A.groupsId = B.groupsId";
	public GroupsUsers getGroupUsers(int usersId, int casesId) throws DaoException {
		// Returns the user's membership row in the group that owns the case, or null when the user
		// is not in that group.
		List list = executeQuery(getDbTypeId(), false, GroupsUsers.class, GROUPS_USERS, usersId, casesId);
		if(list.size() > 0) return (GroupsUsers)list.get(0);
		return null;
	}

	private static final String REMOVE_USERSCASES_BY_USERS = "delete from usersCases where usersId = ?";
	/**
	 * Deletes every usersCases row of one user, across all cases.
	 */
	public void remmoveUserCases(String id) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSCASES_BY_USERS);
		updateParam.setDbIds(getDbTypeId());
		updateParam.addBatch(id);
		executeUpdate(updateParam);
	}

	/**
	 * Batch version of remmoveUserCases with one delete per user id.
	 */
	public void remmoveUserCases(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_USERSCASES_BY_USERS);
		updateParam.setDbIds(getDbTypeId());

		for(int i = 0 ;i<ids.size(); i++) {
			updateParam.addBatch(ids.get(i));
		}
		executeUpdate(updateParam);
	}

	private static final String UserCreateCasesPower = "select groupsid,addcasesflag from groupsusers where addcasesflag = 1 and usersid = ?";
	public List<GroupsUsers> getUserCreateCasesPower(UserContext uc) throws DaoException {
		String usersId = uc.getUsersId();
		// Lists the groups in which the user may add cases (addcasesflag = 1), with only groupsid
		// and addcasesflag filled.
		List list = executeQuery(getDbTypeId(), false, GroupsUsers.class, UserCreateCasesPower, usersId);
		return list;
	}

	/**
	 * The alarm clue ids of the query as "(D.clueId in (...)) and ", or "" when it has none.
	 */
	private String alarmClueCondition(QueryClue query){
		String st = getClueArrSql(query.getClueIds(), "D.clueId");
		return (st != null && st.trim().length() > 0) ? "(" + st + ") and " : "";
	}

	/**
	 * 查询预警线索可预警线索ID的sql.
	 * @param clueIds : 为可预警线索的权限.
	 * @param field : 权限表字段,String.
	 * @return
	 */
	private String getClueArrSql(String clueIds, String field){
		// Splits the comma-separated ids into IN lists of at most 1000 and joins them with "or".
		// For 2500 ids the loop runs 2500/1000+1 = 3 times: ids 0-999, 1000-1999, then 2000-2499
		// in the else branch. A null or empty input returns an empty string.
		String sql = "";
		if(!Validators.isNull(clueIds)){
			int[] clueIdArr = ConvertUtils.toIntArr(clueIds, ",");
			int len = 1000;
			int clueIdLength = clueIdArr.length;
			for(int i=0;i<(clueIdLength/len+1);i++){
				//每批1000个
				if(len*(i+1)<=clueIdLength && clueIdLength>=len){
					clueIds="";
					for(int j=len*i;j<len*(i+1);j++){
						clueIds += clueIdArr[j];
						clueIds += ",";
					}
					if(!Validators.isNull(clueIds) && clueIds.endsWith(",")){
						clueIds = clueIds.substring(0, clueIds.length() - 1);
						sql = sql + " " + field + " in (" + clueIds + ") or";	
					}
				}else{//获取长度小于1000的数组.
					clueIds="";
					for(int j=len*i;j<clueIdLength;j++){
						clueIds += clueIdArr[j];
						clueIds += ",";
					}
					if(!Validators.isNull(clueIds) && clueIds.endsWith(",")){
						clueIds = clueIds.substring(0, clueIds.length() - 1);
						sql = sql + " " + field + " in (" + clueIds + ") or";	
					}
				}
			}
			// Removes the trailing "or" so the result can be wrapped in parentheses by the caller.
			if(sql.endsWith("or"))sql = sql.substring(0, sql.length() - 2);
		}
		return sql;
	}

	/**
	 * 获取线索评论数据.
	 * @param ClueID
	 * @return
	 * @throws Exception
	 */
	public List getCommentsArray(int ClueID) throws Exception {
		// Comments of one clue, oldest first.
		String sql = "select * from comments where clueid=? order by createtime";
		return executeQuery(DbAppConfig.getMainDbId(), Comments.class, sql, ClueID);
	}

	/**
	 * 获取线索评论用户名.
	 * @param Userid
	 * @return
	 * @throws Exception
	 */
	public List getUserNameById(int Userid) throws Exception {
		String sql = "select name from users where usersid = ?";
		// Only the name column is selected into Users.
		return executeQuery(DbAppConfig.getMainDbId(), Users.class, sql, Userid);
	}

	/**
	 * get case approve tree for leader
	 * @param uc
	 * @param status
	 * @param query
	 * @return
	 */
	public List getCasesApproveTree(UserContext uc, int[] status, QueryClue query) throws Exception {
		
		/**
		 * 有审批权限时不加群组条件，否则只查本人所在群组的案件
		 */
		String groupFlag = " and B.groupsId in (select groupsid from groupsusers where usersid= "+uc.getUsersId()+")";
		// flag is the negation of isValid; when isValid returns false the group restriction is
		// cleared, otherwise only cases of the user's groups remain.
		int rescode = PrivilegeUtils.getRescode("userPrivate");
		int opcode = PrivilegeUtils.getOpcode(rescode, "opcustom.approvegroupcase");
		boolean flag;
		try {
			flag = !PrivilegeUtils.isValid(-1, uc.getUsers().getUsersId(), rescode, -1l, opcode);
		} catch (Exception e) {
			throw new DaoException("PrivilegeUtils.isValid", e);
		}
		if(flag){
			groupFlag = "";
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("select A.categoryId, A.name, A.itemType, A.levels, ");
		sb.append("A.parentId, A.status from vw_cases_tree A , cases B ");
		// The user's city id is written into the SQL; binds are the system id and itemType 1.
		sb.append("where A.cityId="+uc.getUsers().getCityId()+" and A.systemId = ? and A.itemType = ? and A.parentId = -1 and A.categoryId=B.casesid "+groupFlag);
		// The status array is matched against the cases table (B) rather than the view.
		for(int i = 0 ;i < status.length; i++) {
			if(i == 0)
				sb.append(" and (");
			else 
				sb.append(" or ");
			sb.append("B.status = ");
			sb.append(status[i]);
			if(i == status.length - 1)
				sb.append(")");
		}
		sb.append(" order by B.casesId desc");
		// Rows are ordered by case id, newest first.
		return executeQuery(DbAppConfig.getMainDbId(), false, Category.class, sb.toString(), uc.getSystemId(), 1);
	}

	/**
	 * get case approve list for leader
	 * @param query
	 * @param status
	 * @param uc
	 * @return
	 */
	public List getPageCasesApproveList(QueryClue query, int[] status, UserContext uc) 
	throws DaoException {
		
		//按审批权限决定是否加群组条件
		String groupFlag = " and A.groupsId in (select groupsid from groupsusers where usersid= "+uc.getUsersId()+")";
		
		// Same privilege rule as getCasesApproveTree: a false isValid drops the group clause.
		int rescode = PrivilegeUtils.getRescode("userPrivate");
		int opcode = PrivilegeUtils.getOpcode(rescode, "opcustom.approvegroupcase");
		boolean flag;
		try {
			flag = !PrivilegeUtils.isValid(-1, uc.getUsers().getUsersId(), rescode, -1l, opcode);
		} catch (Exception e) {
			throw new DaoException("PrivilegeUtils.isValid", e);
		}
		if(flag){
			groupFlag = "";
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select distinct A.casesId, A.cityId,  A.name, A.status, A.createtime, A.property, C.name groupName,");
			sb.append(" A.property, A.createTime, A.lastModifyTime from cases A, cityPolic D, groups C");
			 // Restricted to the user's own city; the system id bound later comes from the
			 // QueryClue, not from the user context.
			 sb.append(" where A.cityId="+uc.getUsers().getCityId()+" and  A.groupsId = C.groupsId and A.systemId = ? "+groupFlag);
			for(int i = 0 ;i < status.length; i++) {
				if(i == 0)
					sb.append(" and (");
				else 
					sb.append(" or ");
				sb.append("A.status = ");
				sb.append(status[i]);
				if(i == status.length - 1)
					sb.append(")");
			}
			sb.append(" order by A.casesId desc");
			
		// No paging here: every matching case is returned.
		List list = executeQuery(DbAppConfig.getMainDbId(), CasesEx.class, sb.toString(), query.getSystemId());
		
		// Flag 0 makes setAssistList fill the manager name for every case in the list.
		setAssistList(uc, list,0);
		
		return list;
	}

	/**
	 * approve case
	 * @param casesId
	 * @param status
	 */
	public void approveCases(int casesId, int status) throws DaoException {
		// Sets the given status directly, with no check of the case's current status.
		String sql = "update cases set status = ? where casesId = ?";
		executeUpdate(DbAppConfig.getMainDbId(), sql, status, casesId);
	}

	/**
	 * create approve message
	 * 
	 */
	public void createMsg(CasesMsg message) throws DaoException {
		try {
			// The count and the insert share one begin and commit, and end runs in finally; an
			// exception skips the commit.
			begin();
			String sql = "select count(msgId) from casesmsg where caseId = ? and isReaded = ? and type = ?";
			int count = getCount(getDbTypeId(),sql, message.getCaseId(), message.getIsReaded(), message.getType());
			// A message is inserted only when none exists with the same caseId, isReaded value and
			// type.
			if(count == 0){
				createEntity(DbAppConfig.getMainDbId(), message);
			}
			commit();
		}finally {
			end();
		}
	}

	/**
	 * create approve comment
	 * 
	 */
	public void createComment(CaseComments comment) throws DaoException {
		// Inserts the comment between begin and commit; end always runs, even when createEntity
		// throws.
		try {
			begin();
			createEntity(DbAppConfig.getMainDbId(), comment);
			commit();
		}finally {
			end();
		}
	}

	/**
	 * set case assist list for cases
	 * 
	 */
	public void setAssistList(UserContext uc, List list, int flag) throws DaoException{
		// Fills managerName and assistorName on each CasesEx in the list from usersCases and
		// users. With flag 1 only cases whose powerSign is 4 get a manager name; otherwise every
		// case does. Cases are gathered into comma-separated id lists so each name set takes one
		// query.
		Map<String, String> managerMap = new HashMap<String, String>();
		Map<String, String> assistorMap = new HashMap<String, String>();
		String managerCasesIds = "";
		String assistorCasesIds = "";
		for(int i = 0; i < list.size(); i++) {
			CasesEx casesEx = (CasesEx)list.get(i);
			if(flag == 1){
				if(casesEx.getPowerSign() == 4){
        			managerCasesIds = managerCasesIds + casesEx.getCasesId() + ",";
        		}
			}else{
				managerCasesIds = managerCasesIds + casesEx.getCasesId() + ",";
			}
			assistorCasesIds = assistorCasesIds + casesEx.getCasesId() + ",";
        }			
		// Strips the final comma; an empty list leaves both strings empty and skips both queries.
		if(managerCasesIds.endsWith(",")){
			managerCasesIds = managerCasesIds.substring(0, managerCasesIds.length() - 1);
		}
		if(assistorCasesIds.endsWith(",")){
			assistorCasesIds = assistorCasesIds.substring(0, assistorCasesIds.length() - 1);
		}
        
		//默认管理员
        if(!Validators.isNull(managerCasesIds)){
        	// The case ids are written into the IN list directly; each usersCases row of those
        	// cases yields one (casesId, name) row.
        	String sql = "select a.casesId, c.name as managerName from usersCases a, cases b , users c " +
        	"where a.casesId = b.casesid  and a.usersid = c.usersid and b.casesId in (" +
        	managerCasesIds +")  " + " order by a.casesid desc";
        	List managerList = executeQuery(getDbTypeId(),false, CasesEx.class, sql);
        	if(managerList != null && managerList.size() > 0){
        		for(int i = 0; i < managerList.size(); i++){
        			CasesEx casesEx = (CasesEx)managerList.get(i);
        			// put replaces earlier values, so each case keeps the name from its last row
        			// in the result order.
        			managerMap.put(ConvertUtils.toString(casesEx.getCasesId()), casesEx.getManagerName());
        		}
        	}
        }
        
        if(!Validators.isNull(assistorCasesIds)){
        	String sql = " select a.casesId, c.name as assistorName from usersCases a, cases b , users c " +
        	"where a.casesId = b.casesid  and a.usersid = c.usersid and b.casesId in (" +
        	assistorCasesIds +") " + " order by a.casesid desc";
        	List assistList = executeQuery(getDbTypeId(),false, CasesEx.class, sql);
        	if(assistList != null && assistList.size() > 0){
        		// A single row is stored directly; the pair loop below needs at least two rows.
        		if(assistList.size() == 1){
        			CasesEx casesEx = (CasesEx)assistList.get(0);
        			assistorMap.put(ConvertUtils.toString(casesEx.getCasesId()), casesEx.getAssistorName());
        		}else{
        			String assistorName = "";    
                    // Walks neighbouring rows and joins names while the case id stays the same.
                    // For rows (9,n1),(9,n2),(7,n3): i=1 gives "n1,"; i=2 sees 9 and 7 differ,
                    // stores "n1,n2" for case 9 and resets; being the last pair it stores "n3" for
                    // case 7.
                    for(int i = 1; i < assistList.size(); i++){
                    	CasesEx casesEx1 = (CasesEx)assistList.get(i - 1);
                    	CasesEx casesEx2 = (CasesEx)assistList.get(i);
                        if(casesEx1.getCasesId() != casesEx2.getCasesId()){                         
                        	assistorName = assistorName + casesEx1.getAssistorName();
                        	assistorMap.put(ConvertUtils.toString(casesEx1.getCasesId()), assistorName);
                        	assistorName = "";
                        }else{
                        	assistorName = assistorName + casesEx1.getAssistorName() + ",";
                        }
                        if(i == assistList.size() -1){
                        	assistorName = assistorName + casesEx2.getAssistorName();
                        	assistorMap.put(ConvertUtils.toString(casesEx2.getCasesId()), assistorName);
                        }                        
                    }
        		}
        	}        	
        }
        
        // Cases with no rows in the maps get null names, since HashMap.get returns null for a
        // missing key.
        for(int i = 0; i < list.size(); i++){
        	CasesEx casesEx = (CasesEx)list.get(i);
        	if(managerMap != null){
        		if(flag == 1){
        			if(casesEx.getPowerSign() == 4){
                		casesEx.setManagerName(managerMap.get(casesEx.getCasesId() + ""));
                	}
        		}else{
        			casesEx.setManagerName(managerMap.get(casesEx.getCasesId() + ""));
        		}        		
        	}
        	
        	if(assistorMap != null){
        		casesEx.setAssistorName(assistorMap.get(casesEx.getCasesId() +""));
        	}
        }
		
	}

	/**
	 * get case approve comment
	 * @param casesId
	 * @return
	 * @throws DaoException 
	 */
	public List getCasesCommentList(int casesId) throws DaoException {
		// Approval comments of a case with the writer's name, in no stated order.
		String sql = "select a.*, b.name as usersName from caseComments a, users b where a.usersId = b.usersId and a.caseId = ?";
		return executeQuery(DbAppConfig.getMainDbId(), CaseComments.class, sql, casesId);
	}

	/**
	 * 设置案件已读
	 */
	public void resetCaseApproveMsg(String msgIds) throws DaoException {
		// toIdList normalises the ids first, so a non-numeric id throws before the update runs.
		String sql = "update casesMsg set isReaded = 1 where msgId in (" + toIdList(msgIds) + ")";
		executeUpdate(DbAppConfig.getMainDbId(), sql);
	}

	/**
	 * get cases assigned manager power list
	 * @param casesId
	 * @return
	 * @throws DaoException 
	 */
	public List getCasesPowerList(int casesId) throws DaoException{
		// Lists the users added to the case with powerSign 4, which is the sign shiftInCasesPower
		// writes.
		String sql = "select a.usersId, a.powerFlag, a.oldManagerId, b.name as usersName from usersCases a, users b " +
		"where a.usersId = b.usersId and a. casesId = " + casesId + " and a.powerSign = " + 4 +
		" order by a.usersId desc";
		return executeQuery(DbAppConfig.getMainDbId(), UsersCasesEx.class, sql);
	}

	/**
	 * some cases impower to other user
	 * @param uc
	 * @param casesId
	 * @param powerList
	 * @throws DaoException 
	 */
	public void casesImpower(UserContext uc, int casesId, List powerList) throws DaoException{
	    	// Updates one row per UsersCases entry; users without a row for the case are not
	    	// inserted.
	    	String sql = "update usersCases set powerFlag = ? where usersId = ? and casesId = ?";
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(sql);
		updateParam.setDbIds(getDbTypeId());
		if(powerList != null && powerList.size() > 0){
			for(int i = 0; i < powerList.size(); i++){
				UsersCases usersCases = (UsersCases)powerList.get(i);
				updateParam.addBatch(usersCases.getPowerFlag(), usersCases.getUsersId(),casesId);
			}
		}
		executeUpdate(updateParam);	
	}
	
	/**
	 * some cases temp impower to other user
	 * @param uc
	 * @param casesId
	 * @param tempUserId
	 * @throws DaoException 
	 */
	public void casesTempImpower(UserContext uc, int casesId, int tempUserId) throws DaoException {
		// Hands the current user's access on a case to another user: the current user's row is
		// deleted first, then the temporary user's row is updated if it exists or inserted
		// otherwise, with powerFlag 31, powersign 2 and the current user kept as oldManagerId.
		String sql_1 = "delete usersCases where usersId = ? and casesId = ?";
		String sql_2 = "select usersId from usersCases where usersId = ? and casesId = ?";		
		// The delete runs before the lookup, so when the current user and tempUserId are the same
		// the row is re-created through the insert branch.
		executeUpdate(DbAppConfig.getMainDbId(), sql_1, uc.getUsers().getUsersId(), casesId);
		List tempUserCasesList = executeQuery(DbAppConfig.getMainDbId(), UsersCases.class, sql_2, tempUserId, casesId);
		if(tempUserCasesList != null && tempUserCasesList.size() > 0){
			String sql_3 = "update usersCases set powerFlag = ?, powersign = ?, oldManagerId = ? " +
				"where usersId = ? and casesId = ?";
			executeUpdate(DbAppConfig.getMainDbId(), sql_3, 31, 2, 
				uc.getUsers().getUsersId(), tempUserId, casesId);	
		}else{
			String sql_4 = "insert into usersCases(usersId, casesId, powerFlag, powersign, oldManagerId) values(?, ?, ?, ?, ?)";
			executeUpdate(DbAppConfig.getMainDbId(), sql_4, tempUserId, casesId, 31, 
				2, uc.getUsers().getUsersId());
		}
	}

	/**
	 * shift out some users cases power
	 * @param uc
	 * @param usersIds
	 * @param casesId
	 * @throws DaoException 
	 */
	public void shiftOutCasesPower(UserContext uc, String usersIds, int casesId) throws DaoException{
		// Deletes the access rows of the listed users on one case; usersIds is a comma-separated
		// string, and null or empty adds no deletes.
		String sql = "delete from usersCases where usersId = ? and casesId = ?";
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(sql);
		updateParam.setDbIds(getDbTypeId());
		if(!Validators.isNull(usersIds)){
			String[] assistorId = usersIds.split(",");
			if(assistorId.length > 0){
				for(int i = 0; i < assistorId.length; i++){
					updateParam.addBatch(assistorId[i],casesId);
				}
			}
		}
		executeUpdate(updateParam);	
	}

	/**
	 * get  alarm cases message for user
	 * @param uc
	 * @param type
	 * @return
	 * @throws DaoException 
	 */
	public List getAlarmCasesMsg(UserContext uc, int type) throws DaoException{
		// Binds the user id, then 1 for groupsId and 2 for isReaded, followed by the type tests.
		String sql = "select a.* from casesMsg a, usersCases b , cases c where a.caseId = b.casesId and a.caseId = c.casesId " +
		"and b.usersId = ? and c.groupsId = ? and a.isReaded = ? and ";
		// Type 1 keeps messages whose type has bit 1 set; type 2 keeps those with bit 2 set.
		if(type == 1){
			sql = sql + "bitand(a.type,?) = ?";
			return executeQuery(DbAppConfig.getMainDbId(), CasesMsg.class, sql, uc.getUsers().getUsersId(), 1, 2, type, 1);
		}else if(type == 2){
			sql = sql + "bitand(a.type,?) = ?";
			return executeQuery(DbAppConfig.getMainDbId(), CasesMsg.class, sql, uc.getUsers().getUsersId(), 1, 2, type, 2);
		}else{
			// Any other type t tests bitand(a.type, t) against 1 and 2; for t = 3 this keeps
			// messages with exactly one of the two low bits set.
			sql = sql + "(bitand(a.type,?) = ? or bitand(a.type,?) = ?)";
			return executeQuery(DbAppConfig.getMainDbId(), CasesMsg.class, sql, uc.getUsers().getUsersId(), 1, 2, type, 1, type, 2);			
		}
	}

	/**
	 * join in some case powerFlag for some users
	 * @param uc
	 * @param usersIds
	 * @param casesId
	 * @throws DaoException 
	 */
	public void shiftInCasesPower(UserContext uc, String usersIds, int casesId) throws DaoException{
		// Inserts one row per listed user with powerFlag 1 and powerSign 4; a user who already has
		// a row for the case is inserted again, so the result depends on the table's constraints.
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql("insert into usersCases(usersId, casesId, powerFlag, powerSign) values(?, ?, ?, ?)");
		updateParam.setDbIds(getDbTypeId());
		if(!Validators.isNull(usersIds)){
			String[] assistorId = usersIds.split(",");
			if(assistorId.length > 0){
				for(int i = 0; i < assistorId.length; i++){
					updateParam.addBatch(assistorId[i], casesId, 1, 4);
				}
			}
		}
		executeUpdate(updateParam);
	}

	/**
	 * get cluesIds which one to be stop over limit
	 * @return
	 * @throws DaoException 
	 */
	public List<HashMap> autoStopClue(UserContext uc, int maxDataNum) throws DaoException,Exception{
		List<HashMap> clueList;
		// Collects clues whose summed count for today exceeds maxDataNum, querying the databases
		// the user context returns for system type 1.
		int[] dbId = uc.getAllSystemTypeDbid(1);
		//当取不到时，也不应停止所有线索
		if(dbId == null || (dbId!= null && dbId.length == 0)) {
			System.out.println("dbId is null");
			return new ArrayList<HashMap>();
		}

		GroupBy []groups = new GroupBy[1];
		OrderBy []orders = new OrderBy[1];
		try{
			// The GroupBy on count and the descending OrderBy on clueId are handed to the query
			// parameter together with the database ids; SQLException from building them becomes
			// DaoException.
			groups[0] = GroupBy.valueOf("count");
			orders[0] = OrderBy.valueOf("clueId",SortType.DESC);
		}catch (SQLException e){
			throw new DaoException(e);
		}	
		// Sums today's vw_stat counts per clue, with nvl turning a null sum into 0; capturetime is
		// compared with trunc(sysdate), so only rows stamped at midnight of the current day match.
		String sql = "select /*+index(vw_stat IX_VW_STAT_CATEGORYID)*/ nvl(sum(count),0) count ,clueId "+
		"from vw_stat  where  capturetime = trunc(sysdate) "+
		"group by clueid";
		DbmQueryParam<HashMap> queryParam = new DbmQueryParam<HashMap>();
		queryParam.setSql(sql);
		queryParam.setDbIds(dbId);
		queryParam.setGroupByColumns(groups);
		queryParam.setOrderByColumns(orders);
		queryParam.setBeanClass(HashMap.class);
		List<HashMap> list = executeQueryByMap(queryParam);
		clueList = new ArrayList<HashMap> ();
		// No rows means no clue is over the limit, and an empty list is returned.
		if(list == null || list.size() == 0) return clueList;
		System.out.println("maxDataNum for stop clue is:" + maxDataNum);
		for (int i = 0; i < list.size(); i++) {
			HashMap clue = list.get(i);
			// Compares as BigDecimal, so only counts strictly greater than maxDataNum are kept; a
			// count equal to the limit stays.
			if (ConvertUtils.toBigDecimal(clue.get("COUNT")).compareTo(
					ConvertUtils.toBigDecimal(maxDataNum)) > 0) {
				clueList.add(clue);
				System.out.println("clue :" + clue.get("CLUEID")
						+ " count :" + clue.get("COUNT"));

			}
		}
		return clueList;
	}

	/**
	 * 获得给定线索中状态为20的线索
	 * @param uc
	 * @param clueids
	 * @return
	 * @throws DaoException
	 * @throws Exception
	 */
	public List<HashMap> getClueByClueId(UserContext uc, List<HashMap> clueids) throws DaoException,Exception{
		// Takes the maps returned by autoStopClue and returns those clues still in status 20, with
		// systemid, clueid, name and status.
		int[] dbIds = DbAppConfig.getMainDbId();
		StringBuffer ids = new StringBuffer("");
		List<HashMap> clues = null;
		String targetids = "";
		if (clueids.size() > 0) {
			for (HashMap hm : clueids) {
				ids.append(hm.get("CLUEID").toString());
				ids.append(",");
			}
		}

		// No input ids means no query runs and an empty list is returned.
		if (ids.length() > 0) {
			// 去除最后一个逗号
			targetids = ids.substring(0, ids.length() - 1);

			// The CLUEID values are written into the IN list as they are, with no batching, unlike
			// getClueArrSql.
			String sql = "select c.systemid, c.clueid,c.name,c.status"
					+ " from clue c"
					+ " where c.status = 20"
					+ " and c.clueid in(" + targetids + ")";
			DbmQueryParam query = new DbmQueryParam();
			query.setDbIds(dbIds);
			query.setSql(sql);
			query.setBeanClass(HashMap.class);
			clues = executeQuery(query);
		}
		if (clues == null) {
			clues = new ArrayList<HashMap>();
		}
		return clues;
	}

	  /**
	   *  
	   * @param dbIds
	   * @param rsmap
	   * @param sql
	   * @param sqlParamValues
	   * @return
	   * @throws DaoException
	   */
    public List executeQueryByMapSql(int[] dbIds, HashMap rsmap,String sql,Object... sqlParamValues) throws DaoException, Exception {
		// Runs any SQL with the given binds on the given databases and returns rows as HashMaps.
		DbmQueryParam queryParam = new DbmQueryParam();
		queryParam.setDbIds(dbIds);
		queryParam.setSql(sql);
		queryParam.setBeanClass(HashMap.class);
		queryParam.setSqlParamValues(sqlParamValues);
		return executeQuery(queryParam);
	 }

	 /**
	  * 自动停止线索的告警短信写入serverstatusalarm表，每个号码每条线索一条
	  * @param clueArray
	  * @throws DaoException
	  */
	 public void sendMsByAutoStopClue(String[]clueArray) throws DaoException{
		    // Writes one alarm row per clue name per configured number; the third column is always
		    // "0".
		    String buffersql = "insert into serverstatusalarm values(?,?,?)";
		    int[] dbids = DbAppConfig.getMainDbId();
	        // Numbers come from the comma-separated system.autostopcluealarm.number setting; when
	        // it is unset nothing is written.
	        String telNo = SystemConfig.getValue("system.autostopcluealarm.number", null);
	        String[] telNos = null;
	        if(telNo != null)
	        telNos = telNo.split(",");
	        if(telNos != null && telNos.length > 0){
	        	DbmUpdateParam updateParm = new DbmUpdateParam();
	        	updateParm.setDbIds(dbids);
	        	updateParm.setSql(buffersql);
	        	//短信内容合成
	        	for(String clueName : clueArray){
	        		for(String telNoItem : telNos){
                        // The text is two message-bundle entries with the clue name between them.
                        updateParm.addBatch(telNoItem, BeanMessageUtil.getMessage("vmind.trail.name")+clueName+BeanMessageUtil.getMessage("vmind.Bid.too.much.data,.two.hours.after.being.stopped.automatically.control"), "0");
	        		}
                }
	        	executeUpdate(updateParm);
            }
		}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
	 /**
     * 获得总体的统计报告
     */
	public List<DataStatEntity> getAllCasesDataStat(UserContext uc, String objectid,
			int flag, int systemid, Timestamp begTime, Timestamp endTime) throws DaoException, SQLException {
		// Sends the comma-separated ids to the procedure as a myTableType array, with flag and the
		// time range.
		String stringArray[] = objectid.split(",");
		List<HashMap> rs = executeProcQuery(DbAppConfig.getMainDbId(), HashMap.class, "cases_process_pkg.get_cases_report_detail",new CallableOracleArrayParam("myTableType",stringArray), flag, begTime,endTime);
		List<DataStatEntity>  list = new ArrayList<DataStatEntity>();
		if(rs != null && rs.size() > 0){
			for(int i=0;i<rs.size();i++){
				DataStatEntity dse = new DataStatEntity();
				// The last row is marked type 1 and all earlier rows type 0.
				if(i == rs.size() -1){
					dse.setType(1);
				}
				else{
					dse.setType(0);
				}
				// Each column is parsed from its string form, so a missing or null column throws
				// NullPointerException and non-numeric text throws NumberFormatException.
				dse.setKindid(new Long(rs.get(i).get("KINDID").toString()));
				dse.setKind(rs.get(i).get("KIND").toString());
				dse.setPropertyid(new Long(rs.get(i).get("PROPERTYID").toString()));
				dse.setProperty(rs.get(i).get("PROPERTY").toString());
				dse.setCases(new Long(rs.get(i).get("CASES").toString()));
				dse.setCasesend(new Long(rs.get(i).get("CASESEND").toString()));
				dse.setCluecount(new Long(rs.get(i).get("CLUE").toString()));
				dse.setCluereal(new Long(rs.get(i).get("CLUEREAL").toString()));
				list.add(dse);
			}
		}else{
			return list;
		}
		return list;
	}
	
	
    /**
     * 获得总体的数据统计报告
     */
	public List<DataStatEntity> getAllCasesClueDataStat(UserContext uc,
			String objectid, int flag, int systemid, Timestamp begTime, Timestamp endTime)throws DaoException, SQLException {
		String stringArray[] = objectid.split(",");
		// Same mapping as getAllCasesDataStat plus the per-kind log and record counts.
		List<HashMap> rs = executeProcQuery(DbAppConfig.getMainDbId(), HashMap.class, "cases_process_pkg.get_cases_data_report_detail",new CallableOracleArrayParam("myTableType",stringArray), flag, begTime,endTime);
		List<DataStatEntity>  list = new ArrayList<DataStatEntity>();
		if(rs != null && rs.size()>0){
			if(rs != null && rs.size() > 0){
				for(int i=0;i<rs.size();i++){
					DataStatEntity dse = new DataStatEntity();
					if(i == rs.size() -1){
						dse.setType(1);
					}
					else{
						dse.setType(0);
					}
					dse.setKindid(new Long(rs.get(i).get("KINDID").toString()));
					dse.setKind(rs.get(i).get("KIND").toString());
					dse.setPropertyid(new Long(rs.get(i).get("PROPERTYID").toString()));
					dse.setProperty(rs.get(i).get("PROPERTY").toString());
					dse.setCases(new Long(rs.get(i).get("CASES").toString()));
					dse.setCasesend(new Long(rs.get(i).get("CASESEND").toString()));
					dse.setCluecount(new Long(rs.get(i).get("CLUE").toString()));
					dse.setCluereal(new Long(rs.get(i).get("CLUEREAL").toString()));
					
					dse.setSumalllog(new Long(rs.get(i).get("SUMALLLOG").toString()));
					dse.setEmaillog(new Long(rs.get(i).get("EMAILLOG").toString()));
					dse.setEmail(new Long(rs.get(i).get("EMAIL").toString()));
					dse.setImlog(new Long(rs.get(i).get("IMLOG").toString()));
					dse.setIm(new Long(rs.get(i).get("IM").toString()));
					dse.setWebchatlog(new Long(rs.get(i).get("WEBCHATLOG").toString()));
					dse.setWebchat(new Long(rs.get(i).get("WEBCHAT").toString()));
					dse.setGamelog(new Long(rs.get(i).get("GAMELOG").toString()));
					dse.setGame(new Long(rs.get(i).get("GAME").toString()));
					dse.setWebbbslog(new Long(rs.get(i).get("WEBBBSLOG").toString()));
					dse.setWebbbs(new Long(rs.get(i).get("WEBBBS").toString()));
					dse.setHttplog(new Long(rs.get(i).get("HTTPLOG").toString()));
					dse.setHttp(new Long(rs.get(i).get("HTTP").toString()));
					dse.setOtherlog(new Long(rs.get(i).get("OTHERLOG").toString()));
					dse.setOther(new Long(rs.get(i).get("OTHER").toString()));
					list.add(dse);
				}
				
			}
		}else{
			return list;
		}
		return list;
	}

	 /**
     * 获得各种类型的数据量统计报告
     */
	public List<CasesDataResultEntity> getAllCasesClueTotalDataStat(
			UserContext uc, String clues) throws DaoException, SQLException {
		String stringArray1[] = clues.split(",");
		// Passes the clue ids as a varchar2tabletype array to the get_report procedure and maps
		// each row to property, kind and clue count.
		List<HashMap> rs = executeProcQuery(DbAppConfig.getMainDbId(), HashMap.class, "get_report",new CallableOracleArrayParam("varchar2tabletype",stringArray1));
		List<CasesDataResultEntity>  list = new ArrayList<CasesDataResultEntity>();
		if(rs != null && rs.size() > 0){
				for(int i=0;i<rs.size();i++){
					CasesDataResultEntity cdre = new CasesDataResultEntity();
					cdre.setPropertyid(new Long(rs.get(i).get("PROPERTYID").toString()));
					cdre.setKingid(new Long(rs.get(i).get("KINDID").toString()));
					cdre.setClue(new Long(rs.get(i).get("CLUE").toString()));
					list.add(cdre);
				}
			}else{
				return list;
			}
			return list;
	}
	
	/**
	 * Returns the array already stored under key, or else a new array sized by size whose element
	 * type follows the table type name, compared case-insensitively; an unknown type name returns
	 * null.
	 */
	private Object[] getObjArr(Map map, String key, String tableType, int size){
		Object[] objArr = null;
		if(map.get(key) != null){
			objArr = (Object[]) map.get(key);
		}
		if(objArr == null){
			if(tableType.toLowerCase().equals("varchar2tabletype")){
				objArr = new String[size];
			}else if(tableType.toLowerCase().equals("mytabletype")){
				objArr = new Integer[size];
			}else if (tableType.toLowerCase().equals("captimes")){
				objArr = new Timestamp[size];
			}
		}
		return objArr;
	}
	
}
