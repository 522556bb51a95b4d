/*
 * Reads and changes rows of the objects table, and the clues tied to them, on the main databases.
 * Each status change builds one DbmUpdateParam from a SQL template. It adds one parameter set per
 * object id and then executes the whole batch once. The paged query counts matching rows first and
 * fetches a page only when the count is non-zero. createObjects copies the owning case's city onto
 * the object before it is inserted.
 */
package com.wx.vmind.cases.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.cases.dao.ObjectsDao;
import com.wx.vmind.cases.domain.ObjectsEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.Objects;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DbmObjectsDaoImpl extends DbmDaoTemplate implements
		ObjectsDao {

	private static final String OBJECTS = "select * from objects where objectsId = ?";
	/**
	 * Derives the region hierarchy from C.regionnum: province is floor(n/10000)*10000 and city is
	 * floor(n/100)*100. For example, 320105 gives province 320000 and city 320100. The outer join
	 * keeps objects with no region match, leaving those columns null.
	 */
	private static final String OBJECTS_BY_CASES = " select A.*, Z.province, Z.city, Z.region "
			+ " from objects A, "
			+ "        (select A.regionname as province, "
			+ "                B.regionname as city, "
			+ "                C.regionname as region, "
			+ "                C.regionnum "
			+ "           from region A, region B, region C "
			+ "          where A.regionnum = floor(C.regionnum / 10000) * 10000 "
			+ "            and B.regionnum = floor(C.regionnum / 100) * 100 ) Z "
			+ "  where A.regionnum = Z.regionnum(+) "
			+ "    and A.casesId = ? "
			+ "    and A.objectType = ? "
			+ "    and A.status != ? " 
			+ "    and A.status != ? "
			+ "  order by A.objectsId desc ";
	/**
	 * This count must use the same filter as OBJECTS_BY_CASES, so that the page row count agrees
	 * with the page query.
	 */
	private static final String OBJECTS_BY_CASES_COUNT = "select count(objectsId) from objects where casesId = ? and objectType = ? and status != ? and status != ?";
	private static final String START_OBJECTS = "update objects set status = ?, lastModifyTime = sysdate where objectsId = ?";
	private static final String STOP_OBJECTS = "update objects set status = ?, lastStopTime = sysdate, lastModifyTime = sysdate where objectsId = ?";
	private static final String REMOVE_OBJECTS = "update objects set status = ?, deleteTime = sysdate where objectsId = ?";
	private static final String REMOVE_CLUE_BY_OBJECTS = "update clue set status = ?, deleteTime = sysdate where objectsId = ?";
	private static final String SET_STATUS_BY_STATUS = "update objects set status = ? where objectsId = ? and status = ?";
	private static final String CASES_BY_OBJECTS = "select A.name from cases A, objects B where B.name = ? and B.objectType = ? and B.status != ? and B.casesId = A.casesId";

	/**
	 * Every method in this class targets the main database ids.
	 */
	private int[] getDbTypeId(){
		return DbAppConfig.getMainDbId();
	}
	
	public PageData getObjectsByCases(Page page, int type, int casesId) throws DaoException {
		int count = 0;
		List list = null;
		// Type 4 yields an empty page without any query, and the page's row count is left
		// unchanged.
		if (type != 4) {
			// Statuses 0 and 60 are excluded. The count is stored on the page first, because
			// getEntityList receives page.getRowCount().
			count = getCount(getDbTypeId(), OBJECTS_BY_CASES_COUNT, casesId, type, 0, 60);
			page.setRowCount(count);
			if (count == 0)
				list = new ArrayList();
			else
				list = getEntityList(getDbTypeId(), ObjectsEx.class, 
																					ObjectsEx.getTableName(), 
																					ObjectsEx.getPrimaryName(),
																					page.getPage(), page.getPageSize(), page.getRowCount(),
																					OBJECTS_BY_CASES, casesId, type, 0, 60);
		} else {
			list = new ArrayList();
		}
		return new PageData(page, list);
	}
	
	public Objects getObjects(int objectsId) throws DaoException {
		List list = executeQuery(getDbTypeId(), Objects.class, OBJECTS, objectsId);
		// Returns the first matching row, or null when there are none.
		if (list != null && list.size() > 0)
			return (Objects) list.get(0);
		else
			return null;
	}
	
	public void startObjects(List objectsIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(START_OBJECTS);
		updateParam.setDbIds(getDbTypeId());
		// Adds one batch entry per id, binding status 20 and then the id, in placeholder order.
		for (int i = 0; i < objectsIds.size(); i++) {
			updateParam.addBatch(20, objectsIds.get(i));
		}
		executeUpdate(updateParam);
	}

	public void stopObjects(List objectsIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(STOP_OBJECTS);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < objectsIds.size(); i++) {
			// Binds status 40 for each id, and also stamps lastStopTime.
			updateParam.addBatch(40, objectsIds.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * 将对象删除
	 */
	public void removeObjects(List objectsIds) throws DaoException {
		//将对象删除
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_OBJECTS);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < objectsIds.size(); i++) {
			// The object rows are kept and marked with status 0 and deleteTime. Their clues are
			// updated separately by removeClueByObjects.
			updateParam.addBatch(0, objectsIds.get(i));
		}
		executeUpdate(updateParam);
	}
	
	public void removeClueByObjects(List objectsIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_CLUE_BY_OBJECTS);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < objectsIds.size(); i++) {
			// Clue rows are matched by objectsId and marked with status 0 and deleteTime.
			updateParam.addBatch(0, objectsIds.get(i));
		}
		executeUpdate(updateParam);
	}
	/**
	 * Expects the case row to exist: with no row, list.get(0) throws.
	 */
	private int getCityByCases(int casesId) throws DaoException {
		String GET_CITYID_BY_CASES = "select * from cases A where A.casesId = ?";
		List<Cases> list = executeQuery(getDbTypeId(), Cases.class, GET_CITYID_BY_CASES, casesId);
		System.out.println("in getCityByCases " + list.size() + " " + list.get(0).getCityId());
		return  list.get(0).getCityId();
	}
	public void createObjects(Objects objects) throws DaoException {
		//将对象所在城市写入
		int casesId = objects.getCasesId();		
		// The city id is copied from the owning case before the insert.
		objects.setCityId(getCityByCases(casesId));
		createEntity(getDbTypeId(), objects);
	}

	public void modifyObjects(Objects objects) throws DaoException {
		// lastModifyTime is taken from the application clock, not from the database sysdate used
		// by the batch updates.
		Timestamp st = new Timestamp(System.currentTimeMillis());
		objects.setLastModifyTime(st);
		modifyEntity(getDbTypeId(), objects);
	}
	
	public void setStatusByStatus(List objectsIds, int oldStatus, int newStatus) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_STATUS_BY_STATUS);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < objectsIds.size(); i++) {
			// The parameter order newStatus, id, oldStatus matches the placeholders, so only rows
			// currently in oldStatus change. For ids [3,4] with old 20 and new 40, a row at status
			// 0 is left untouched.
			updateParam.addBatch(newStatus, objectsIds.get(i), oldStatus);
		}
		executeUpdate(updateParam);
	}
	
	/**
	 * 根据对象名称，对象类型查询案事件
	 */
	public List getCasesByObjectsName(String objName, int type) throws DaoException {
		// Case names are found through objects with the given name and type, excluding objects in
		// status 0.
		return executeQuery(getDbTypeId(), false, Cases.class, CASES_BY_OBJECTS, objName, type, 0);
	}
	private static String SET_CLUE_STATUS = "update clue set status = ?, lastModifyTime = sysdate where objectsId = ? and status = ?";
	/**
	 * 改变线索对象下的线索状态
	 */
	public void setClueByStatus(List objectsIds,int oldStatus, int newStatus) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(SET_CLUE_STATUS);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < objectsIds.size(); i++) {
			// Applies the same conditional transition to clue rows by objectsId, and also stamps
			// lastModifyTime.
			updateParam.addBatch(newStatus, objectsIds.get(i), oldStatus);
		}
		executeUpdate(updateParam);
	}

	/**
	 * Returns null whatever arguments are given.
	 */
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

}
