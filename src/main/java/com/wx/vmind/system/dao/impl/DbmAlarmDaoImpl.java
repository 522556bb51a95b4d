/*
 * Reads and writes alarm data in the main database: alarm recipients in alarmResource, hardware
 * alarm tasks in alarm_task with their alarm_user rows, and alarm history in alarm_log joined to
 * users. Most methods use helpers inherited from DbmDaoTemplate (getCount, getEntityList,
 * executeUpdate, executeBatch) with the database id from DbAppConfig.getMainDbId(). The hardware
 * alarm methods instead open their own Dbm from DbmFactory and close it in a finally block. The
 * paged queries run a count first, store it on the Page, and fetch rows only when the count is
 * nonzero. The three alarm_log queries share the same city-prefix filter rule.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.AlarmResource;
import com.wx.vmind.system.dao.AlarmDao;
import com.wx.vmind.system.domain.AlarmLogEx;
import com.wx.vmind.system.domain.AlarmResourceEx;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DbmAlarmDaoImpl extends DbmDaoTemplate implements AlarmDao {
	
	private static final String ALARM_RESOURCE_COUNT = 
		"select count(alarmResourceId) from alarmResource where alarmFlag = ?";
	
	private static final String ALL_ALARM_RESOURCE_COUNT = 
		"select count(alarmResourceId) from alarmResource";
	
	private static final String ALARM_RESOURCE = 
		"select * from alarmResource where alarmFlag = ?";
	
	private static final String ALL_ALARM_RESOURCE = 
		"select * from alarmResource";
	
	private static final String REMOVE_ALARMRESOURCE = 
		"delete alarmresource where alarmResourceId = ?";
	
	private static final String ALARMRESOURCE = 
		"select * from alarmResource where alarmResourceId = ?";
	
	private static final String REMOVE_CLUEALARMRESOURCE = 
		"delete from clueAlarmResource where alarmResourceId = ?";
	
	//判断是否存在相同的告警联系人
	private static final String GET_ALARMRESOURCE_BY_NAME = 
		"select count(alarmResourceId) from alarmResource where name = ?";
	
	private static final String GET_ALARMRESOURCE_BY_CONTENT = 
		"select count(alarmResourceId) from alarmResource where content = ?";
	
	/**
	 * Upsert keyed on content. The bind order is name, content, description, alarmFlag. When a row
	 * with that content exists, only its description and alarmFlag are updated and its name is
	 * kept. Otherwise a new row is inserted. Each batch row given to createMobile must supply
	 * these four values in this order.
	 */
	private static final String INSERT_MOBILE = 
		"merge into alarmResource D" +
		" using (select ? as a, ? as b, ? as  c,? as d from dual) S" +
		" on (d.content = s.b)" +
		" when matched then " +
		" update set d.description = s.c, d.alarmFlag = s.d" +
		" when not matched then " +
		" insert" +
		 "(name, content, description, alarmFlag)" +
		" values" +
		" (s.a, s.b, s.c, s.d)";
		
	
	/**
	 * Ignores its arguments and returns null for any input.
	 */
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	public void modifyAlarmResource(AlarmResource alarmRes) throws DaoException {
		modifyEntity(DbAppConfig.getMainDbId(), alarmRes);
	}
	
	/**
	 * Each id in resIds becomes one batch entry of the same delete, and all entries are sent in a
	 * single executeUpdate call.
	 */
	public void removeClueAlarmResource(List resIds) throws DaoException {
		// 删除告警接收资源对应的clue
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CLUEALARMRESOURCE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for(int i=0;i<resIds.size();i++)
		  updateParam.addBatch(resIds.get(i));
		executeUpdate(updateParam);
	}

	/**
	 * Uses the same one-entry-per-id batching as removeClueAlarmResource, but against
	 * alarmResource itself.
	 */
	public void removeAlarmResource(List resIds) throws DaoException {
		// 删除告警接收资源
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_ALARMRESOURCE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for(int i=0;i<resIds.size();i++)
		  updateParam.addBatch(resIds.get(i));
		executeUpdate(updateParam);
	}
	
	public void createAlarmResource(AlarmResource alarmResource) throws DaoException {
		createEntity(DbAppConfig.getMainDbId(), alarmResource);
	}

	public PageData getAlarm(int type, Page page) throws DaoException {
		List list = null;
		int count = 0;
		// A type of -1 means every flag value. Any other value filters on alarmFlag.
		if(type == -1){
			count = getCount(DbAppConfig.getMainDbId(), ALL_ALARM_RESOURCE_COUNT);
			// The count is stored on page before fetching because getEntityList is passed
			// page.getRowCount(). A zero count skips the query and returns an empty list.
			page.setRowCount(count);
			if(count == 0){
				list = new ArrayList();
			}else{
				list = getEntityList(DbAppConfig.getMainDbId(), AlarmResource.class, 
						AlarmResource.getTableName(), AlarmResource.getPrimaryName(),
						page.getPage(), page.getPageSize(), page.getRowCount(), 
						ALL_ALARM_RESOURCE);
			}
		}else{
			count = getCount(DbAppConfig.getMainDbId(), ALARM_RESOURCE_COUNT, type);
			page.setRowCount(count);
			if(count == 0){
				list = new ArrayList();
			}else{
				list = getEntityList(DbAppConfig.getMainDbId(), AlarmResource.class, 
						AlarmResource.getTableName(), AlarmResource.getPrimaryName(),
						page.getPage(), page.getPageSize(), page.getRowCount(), 
						ALARM_RESOURCE, type);
			}
		}
		return new PageData(page, list);	
	}
	
	public AlarmResourceEx getAlarmResource(String alarmResourceId)
	throws DaoException {
		// The lookup reads the AlarmResource table by its alarmResourceId column but maps the row
		// to AlarmResourceEx.
		return getEntity(DbAppConfig.getMainDbId(), AlarmResourceEx.class, AlarmResource
				.getTableName(), "alarmResourceId", alarmResourceId);
	}
	
	/**
	 * This query is unpaged and always filters on alarmFlag. Unlike getAlarm, a type of -1 here
	 * matches rows whose flag is -1 rather than all rows.
	 */
	public List getAlarmList(int type)throws DaoException {
		return (List)executeQuery(DbAppConfig.getMainDbId(), 
				false, AlarmResource.class, ALARM_RESOURCE, type);
	}

	public boolean isExistByName(String name) throws DaoException {
		// Returns true when at least one recipient has the name. A count of 0 gives false.
		int count = getCount(DbAppConfig.getMainDbId(), GET_ALARMRESOURCE_BY_NAME, name);
		if(count > 0){
			return true;
		}
		return false;
	}

	public boolean isExistByContent(String content) throws DaoException {
		int count = getCount(DbAppConfig.getMainDbId(), GET_ALARMRESOURCE_BY_CONTENT, content);
		if(count > 0){
			return true;
		}
		return false;
	}

	public void createMobile(List list) throws DaoException {
		try{
			// The list is passed through as the batch rows for INSERT_MOBILE. Any exception,
			// checked or not, reaches the caller wrapped in a DaoException.
			executeBatch(DbAppConfig.getMainDbId(), INSERT_MOBILE, list);
		}catch(Exception ex){
			throw new DaoException("Create Mobile batch!", ex);
		}
	}
	
	/**
	 * 返回硬件情况
	 * @param item
	 * @param userId
	 * @throws SQLException 
	 */
	public Map<String, String> getHardAlarmInfo(String item, String userId) throws SQLException {
		String GEG_ALARM_INFO =
				"select * from alarm_task e," +
				"alarm_user r where " +
				"r.task_id=e.id and " +
				"r.user_id=? ";
		// A null item appends 1=0, so the query matches nothing and the method returns an empty
		// map. The bound values below drop item in the same case so the placeholder count stays
		// matched (userId first, then item).
		if(item!=null)
		{
			GEG_ALARM_INFO+= "  and e.alarm_item=?";
		}
		else {
			GEG_ALARM_INFO+= " and 1=0";
		}
		Dbm dbm = DbmFactory.getDbm();
		DbmQueryParam<HashMap> queryParam = new DbmQueryParam<HashMap>();
		queryParam.setBeanClass(HashMap.class);
		queryParam.setSql(GEG_ALARM_INFO);
		if(item!=null) {
			queryParam.setSqlParamValues(userId, item);
		} else {
			queryParam.setSqlParamValues(userId);
		}
		queryParam.setDbIds(DbAppConfig.getMainDbId());
		List<HashMap> list;
		try {
			list = dbm.executeQuery(queryParam);
		} finally {
			// Closing in finally releases the Dbm even when the query throws.
			dbm.close();
		}
		// Only the first matching row is returned. It holds the columns of both joined tables in
		// one map.
		if(list.size() > 0) {
			return (Map<String, String>)list.get(0);
		}else {
			return (Map<String, String>)(new HashMap());
		}
	}
	
	/**
	 * 保存硬件告警设置，id 为 "null" 时新增，否则更新
	 */
    public void saveHardAlarmInfo(Map<String, String> map) throws SQLException {
		// The map must contain id, since a missing key throws on trim. The literal string "null"
		// selects the insert path.
		String id = map.get("id").trim();
		String sqlMain = ""; 
		String sqlSub = "";
		Dbm dbm = null;
		try{
			dbm = DbmFactory.getDbm();
			DbmUpdateParam dbp = new DbmUpdateParam();
			dbp.setDbIds(DbAppConfig.getMainDbId());
			//begin transaction
			dbm.setAutoCommit(false);
			if (!"null".equals(id)) {
				 sqlMain = "update alarm_task set alarm_name=?, alarm_item=?, " +
						" threshold=?,create_time=?,other=?,status=?, ALARM_MODE=? where id=?";
				 sqlSub = ("update alarm_user set email=?,phone=?  where task_id=?");
				 
				 dbp.setSql(sqlMain);
				 // The update path sets create_time to an empty string and status to "1". The
				 // alarm_user update matches on task_id, so every user row of that task receives
				 // the same email and phone.
				 dbp.setSqlParamValues(map.get("alarmName"),map.get("alarmItem"), map.get("threShold"),"",map.get("other"), 
						 "1",map.get("mode"), id);
				 dbm.executeUpdate(dbp);
				 dbp.setSql(sqlSub);
				 dbp.setSqlParamValues(map.get("email"), map.get("phone"), id);
				 dbm.executeUpdate(dbp);
				} else {
					sqlMain = 
						"insert into alarm_task (id, alarm_name, alarm_item, " +
						"threshold, create_time, other, status,ALARM_MODE) values " +
						" (?, ?, ?, ?, to_date(?,'yyyy/mm/dd hh24:mi:ss'), ?, ?,?)";
					sqlSub = 
						"insert into alarm_user (id, task_id, user_id, email, phone) values " +
						" (?, ?, ?, ?, ?)";
					// taskId becomes the alarm_task id and links the new alarm_user row to it.
					// userId here is the new alarm_user row's own id, not the user it belongs to,
					// which comes from map.get("userId").
					String taskId = UUID.randomUUID().toString();
					String userId = UUID.randomUUID().toString();
					// This pattern produces text in the form that the to_date mask 'yyyy/mm/dd
					// hh24:mi:ss' in sqlMain parses back into a date.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					dbp.setSql(sqlMain);
					dbp.setSqlParamValues(taskId, map.get("alarmName"),
								map.get("alarmItem"), map.get("threShold"), sf.format(new Date()),
								map.get("other"), "1",map.get("mode"));
					dbm.executeUpdate(dbp);
					
					dbp.setSql(sqlSub);
					dbp.setSqlParamValues(userId, taskId, map.get("userId"), map.get("email"), map.get("phone"));
					dbm.executeUpdate(dbp);
			}
			dbm.commit();
		}catch(SQLException e){
			e.printStackTrace();
			try {
				if(dbm!=null) dbm.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		}finally{
			try {
				if(dbm!=null) {
					dbm.setAutoCommit(true);
					dbm.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	

	
	/**
	 * @param itemId
	 * @param userId
	 * 取消硬件告警
	 */
	public void cancelHardAlarm(String itemId, String userId) throws DaoException {
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmUpdateParam dbp = new DbmUpdateParam();
			dbp.setDbIds(DbAppConfig.getMainDbId());
			// The subquery is compared with =, so it must return at most one task id for the item
			// and user, or the statement fails. Status '0' marks the task cancelled;
			// saveHardAlarmInfo writes '1'.
			String sql ="update alarm_task t set t.status = '0' where " +
					"  t.id =(select alarm_user.task_id from alarm_task, alarm_user where " +
					"alarm_task.id = alarm_user.task_id and alarm_task.alarm_item=? "+
					" and alarm_user.user_id =?)";
			// Maps item codes "1" to "4" onto the alarm_item names. Any other code yields null,
			// and alarm_item = null matches no row, so nothing is updated.
			Map<String, String> itemMap = new HashMap<String,String>();
			itemMap.put("1","cpu");
			itemMap.put("2","memory");
			itemMap.put("3","disk");
			itemMap.put("4","flow");
			String item = itemMap.get(itemId);
			dbp.setSql(sql);
			dbp.setSqlParamValues(item,userId);
			dbm.executeUpdate(dbp);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				if(dbm!=null) dbm.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new DaoException("Cancel hard alarm!", e);
		}finally{
			try {
				if(dbm!=null) dbm.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * @param page
	 * @param keys
	 * 返回 设备告警情况
	 * @throws DaoException
	 */
	public PageData getDeviceAlarmInfo(Page page,
			Map<String, String> keys) throws DaoException {
		String cityId = keys.get("cityId");
		List<Object> params = new ArrayList<Object>();
		
		String sqlQuery = "select A.alarm_result,A.result_time,A.alarm_name,A.alarm_item,A.threshold, A.create_time,A.other,A.status,A.alarm_mode,A.email,A.phone,B.name "
				+ "from alarm_log A,users B "
				+ " where A.user_id=B.usersid and A.User_Id=?";
		String sqlCount = "select count(A.id) from alarm_log A,users B "
				+ "where A.user_id=B.usersid and A.User_Id=?";
		// Values are added in the order their placeholders appear in the SQL text: userId first,
		// then the city prefix, then the optional conditions. The same list is bound to both the
		// count and the row query.
		params.add(keys.get("userId"));
		String and = " and B.cityId = ?";
		// City codes ending in 0000 match on their first 2 characters, "0" removes the filter, and
		// anything else matches on its first 4 characters. For example, "320000" binds "32%" and
		// "320100" binds "3201%". A code shorter than 4 characters other than "0" makes substring
		// throw, and a missing cityId throws at endsWith.
		if (cityId.endsWith("0000")) {
			cityId = cityId.substring(0, 2);
			and = " and B.cityId like ?";
		} else if (cityId.equals("0")) {
			cityId = "";
			and = "";
		} else {
			cityId = cityId.substring(0, 4);
			and = " and B.cityId like ?";
		}
		if (!"".equals(and)) {
			params.add(cityId + "%");
		}
		sqlQuery += and;
		sqlCount += and;
		// The conditions are appended to both statements so the count and the page cover the same
		// rows.
		String conditionSql = createSqlConditions(keys, params);
		if (conditionSql != null && !"".equals(conditionSql)) {
			sqlCount += conditionSql;
			sqlQuery += conditionSql;
		}
		// Ordering is added only to the row query, after every condition.
		sqlQuery += " order by A.result_time desc";
		int count = getCount(DbAppConfig.getMainDbId(), sqlCount, params.toArray());
		List list = null;
		
		// Unlike getAlarm, the row count is set on page only when nonzero, so a zero count leaves
		// whatever row count page already held.
		if (count == 0) 
		{
			list = new ArrayList();
		} else 
		{
			page.setRowCount(count);
			list = (List) getEntityList(DbAppConfig.getMainDbId(), AlarmLogEx.class,
					AlarmLogEx.getTableName(), AlarmLogEx.getPrimaryName(), 
					  page.getPage(), page.getPageSize(), page.getRowCount(), sqlQuery, params.toArray());
		}
		return new PageData(page, list);
	}
	
	
	/**
	 * 根据查询条件拼接 SQL 片段，参数值按顺序加入 params
	 */
	@SuppressWarnings("unchecked")
	private String createSqlConditions(Map map, List<Object> params){
		// A null or empty map adds no SQL and no parameters.
		if(map==null || map.size()==0){
			return "";
		}
		StringBuffer sb = new StringBuffer("");
		String alarmName = (String)map.get("alarmName");
		if(alarmName!=null && !"".equals(alarmName)){		
			sb.append(" and A.alarm_name like ? ");
			params.add("%" + alarmName.trim() + "%");
		}
		String beginTime = (String)map.get("beginTime");
		String endTime = (String)map.get("endTime");
		if(beginTime!=null && !"".equals(beginTime)){		
			// beginTime and endTime must be strings matching the mask 'yyyy-mm-dd HH24:MI:SS',
			// with dashes in the date part.
			sb.append(" and A.result_time >= to_date(?, 'yyyy-mm-dd HH24:MI:SS') ");
			params.add(beginTime);
		}
		if(endTime!=null && !"".equals(endTime)){		
			sb.append(" and A.result_time <= to_date(?, 'yyyy-mm-dd HH24:MI:SS') ");
			params.add(endTime);
		}
		String alarmItem = (String)map.get("alarmItem");
		// An alarmItem of "-1" is treated like an empty value and adds no item filter.
		if(alarmItem!=null && !"".equals(alarmItem)&&!"-1".equals(alarmItem)){		
			sb.append(" and A.alarm_item =?");
			params.add(alarmItem);
		}
		return sb.toString();
	}

	
	/**
	 * 计算告警的条数
	 */
	public int getAlarmViewCount(String beginTime,String endTime,String cityId,String userId) throws DaoException {
		List<Object> params = new ArrayList<Object>();
		String and = " and B.cityId = ?";
		if (cityId.endsWith("0000")) {
			cityId = cityId.substring(0, 2);
			and = " and B.cityId like ?";
		} else if (cityId.equals("0")) {
			cityId = "";
			and = "";
		} else {
			cityId = cityId.substring(0, 4);
			and = " and B.cityId like ?";
		}
		// Here the city prefix is bound before userId, because the city clause is appended before
		// A.user_id=? in this query. beginTime and endTime are always bound.
		if (!"".equals(and)) {
			params.add(cityId + "%");
		}
		params.add(userId);
		params.add(beginTime);
		params.add(endTime);

		StringBuffer sb = new StringBuffer("select count(A.id)" +
				" from alarm_log A ,users B " +
				" where A.user_id=B.usersid ");
		sb.append(and + " and A.user_id=? ");
		sb.append(" and A.result_time >= to_date(?");
		sb.append(", 'yyyy-mm-dd HH24:MI:SS') ");
		sb.append(" and A.result_time <= to_date(?");
		sb.append(", 'yyyy-mm-dd HH24:MI:SS')");
		return getCount(DbAppConfig.getMainDbId(),sb.toString(), params.toArray());
	}

	public List getAlarmViewByTime(Page page,String beginTime,String endTime,String cityId,String userId) throws DaoException
	{
		List<Object> params = new ArrayList<Object>();
		String and = " and B.cityId = ?";
		if (cityId.endsWith("0000")) {
			cityId = cityId.substring(0, 2);
			and = " and B.cityId like ?";
		} else if (cityId.equals("0")) {
			cityId = "";
			and = "";
		} else {
			cityId = cityId.substring(0, 4);
			and = " and B.cityId like ?";
		}
		if (!"".equals(and)) {
			params.add(cityId + "%");
		}
		params.add(userId);
		params.add(beginTime);
		params.add(endTime);
		StringBuffer	sb=new StringBuffer("select A.result_time,A.alarm_name,A.alarm_item,A.threshold," +
			"A.alarm_result,B.name from alarm_log A ," +
			"users B  where A.user_id=B.usersid ");
		sb.append(and+" and A.user_id=? ");
		sb.append(" and A.result_time >= to_date(?");
		sb.append(", 'yyyy-mm-dd HH24:MI:SS') ");
		sb.append(" and A.result_time <= to_date(?");
		sb.append(", 'yyyy-mm-dd HH24:MI:SS')");
		sb.append(" order by A.result_time desc");
		// The same filters as getAlarmViewCount are used. The paging uses the row count already on
		// page, which this method never sets.
		List list = (List) getEntityList(DbAppConfig.getMainDbId(), AlarmLogEx.class,
				AlarmLogEx.getTableName(), AlarmLogEx.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(), sb.toString(), params.toArray());
		return list;
	}
}
