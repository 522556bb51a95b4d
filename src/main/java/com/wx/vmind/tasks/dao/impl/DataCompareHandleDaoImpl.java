/*
 * Stores and manages user-uploaded comparison data sets, always on the user's main analysis
 * database ids. An upload first calls a procedure with user id, role id, set name and row count,
 * which returns a table name; the rows are then batch-inserted there as userDataId, srcIp,
 * dialAccount and dialPhone. goOnUpload appends to an existing table, shifting row ids past the
 * current count and saving the new total on the set's record. Listing, detail, lookup and removal
 * call stored procedures with the user and role ids, and removal checks each set's flag before
 * deleting it.
 */
package com.wx.vmind.tasks.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.tasks.dao.DataCompareHandleDao;
import com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle;

import java.util.List;

public class DataCompareHandleDaoImpl extends DbmDaoTemplate implements DataCompareHandleDao {

	@Override
	public void uploadDataCompareHandle(String dataName, UserContext uc, List dataCompareList)
			throws Exception {

		//先执行存储过程：advanced_integrated_analysis.add_dataAcross_userData
		String procname = "advanced_integrated_analysis.add_dataAcross_userData";
		String tableName = "";
		String sql = "";

		// dataCompareList.size() is read here, so the list must not be null. Only the first
		// returned row's table name is used.
		List list = executeProcQuery(getDbTypeId(uc), ProcessDataCompareHandle.class, procname,
				ConvertUtils.toInt(uc.getUsersId()), ConvertUtils.toInt(uc.getRoleId()), dataName,
				dataCompareList.size());

		if (list != null && list.size() > 0) {
			ProcessDataCompareHandle pp = (ProcessDataCompareHandle) list.get(0);
			tableName = pp.getTableName();
			sql = new StringBuilder("insert into ").append( tableName).append("(userDataId,srcIp,dialAccount,dialPhone) values(?,?,?,?)")
					.toString();
		}

		// Each list element supplies the four values for one row, bound in placeholder order and
		// sent as a single batch.
		if (dataCompareList != null && dataCompareList.size() > 0) {
			executeBatch(getDbTypeId(uc), sql, dataCompareList);
		}
	}

	@Override
	public void goOnUpload(String id, String dataName, UserContext uc, List dataCompareList)
			throws Exception {
		String sql = "";
		int count = 0;
		String sql2 = new StringBuilder("select count(*) from ").append(dataName).toString();
		
		// The table's current row count is the offset. For example, with 100 existing rows,
		// incoming ids 1 to 20 become 101 to 120.
		count = getCount(getDbTypeId(uc), sql2);
		// readRows numbers the rows from 1: continue after the rows already there
		for (Object row : dataCompareList)
			((Object[]) row)[0] = count + (Integer) ((Object[]) row)[0];
		if (dataCompareList != null && dataCompareList.size() > 0)
			sql = new StringBuilder("insert into ").append( dataName).append("(userDataId,srcIp,dialAccount,dialPhone) values(?,?,?,?)")
					.toString();
		if (dataCompareList != null && dataCompareList.size() > 0) {
			executeBatch(getDbTypeId(uc), sql, dataCompareList);
		}
		
		// The new total, 120 in the example, is written to Recordcount of the record whose id
		// matches.
		count += dataCompareList.size();
		String sql3 = "update dataacrosscompareuserdata T  set T.Recordcount=? where T.Dataacrosscompareuserdataid=? ";
		executeUpdate(getDbTypeId(uc), sql3, new Object[] { count, id });
	}

	@Override
	public List getDataDetail(UserContext uc, int id) throws Exception {
		String procname = "advanced_integrated_analysis.get_dataacross_userdata_result";
		// Returns the rows the detail procedure gives for one set id, mapped to
		// ProcessDataCompareHandle.
		return executeProcQuery(getDbTypeId(uc), ProcessDataCompareHandle.class, procname,id);
	}

	@Override
	public List<ProcessDataCompareHandle> searchDataCompareHandle(UserContext uc)
			throws Exception {
		String procname = "advanced_integrated_analysis.get_dataAcross_userData";
		// Same procedure as the single-set lookups, but with null in place of a set id.
		return executeProcQuery(getDbTypeId(uc), ProcessDataCompareHandle.class, procname,
				ConvertUtils.toInt(uc.getUsersId()), ConvertUtils.toInt(uc.getRoleId()), null);
	}

	@Override
	public void removeDataCompareHandle(UserContext uc, String dataCompareHandleIds)
			throws Exception {
		String procname = "advanced_integrated_analysis.delete_dataAcross_userData";
		String procname2 = "advanced_integrated_analysis.get_dataAcross_userData";
		// Ids are split on commas and handled in order. A set whose lookup returns flag 1 stops
		// the loop with an exception before that set is deleted, and sets earlier in the list stay
		// deleted.
		String[] dataIds = dataCompareHandleIds.split(",");
		for (int i = 0; i < dataIds.length; i++) {
			List list = executeProcQuery(getDbTypeId(uc), ProcessDataCompareHandle.class,
					procname2, ConvertUtils.toInt(uc.getUsersId()), ConvertUtils.toInt(uc
							.getRoleId()), ConvertUtils.toInt(dataIds[i]));
			if (list != null && list.size() > 0) {
				ProcessDataCompareHandle pp = (ProcessDataCompareHandle) list.get(0);
				if (pp.getFlag() == 1) {
					throw new Exception(BeanMessageUtil.getMessage("vmind.have.been.used.for.user.data"));
				}
			}
			 // Deletion runs even when the lookup returns no row, since only a found row with flag
			 // 1 blocks it.
			 executeProcQuery(getDbTypeId(uc), ProcessDataCompareHandle.class,
					procname, ConvertUtils.toInt(uc.getUsersId()), ConvertUtils.toInt(uc
							.getRoleId()), ConvertUtils.toInt(dataIds[i]));

		}
	}

	@Override
	public ProcessDataCompareHandle geUserDataById(UserContext uc, int ruleId) throws Exception {
		String procname = "advanced_integrated_analysis.get_dataAcross_userData";
		List list = executeProcQuery(getDbTypeId(uc), ProcessDataCompareHandle.class, procname,
				ConvertUtils.toInt(uc.getUsersId()), ConvertUtils.toInt(uc.getRoleId()), ruleId);
		ProcessDataCompareHandle pData = null;
		if (list != null && list.size() > 0) {
			pData = (ProcessDataCompareHandle) list.get(0);
		}
		return pData;
	}

	@Override
	public boolean isExitByUserDataName(UserContext uc, String userdataName) throws Exception {
		// The name is bound as a LIKE pattern, so any % or _ in it act as wildcards. A count above
		// 0 returns true.
		String sql = "select count(T.dataacrosscompareuserdataid) from dataacrosscompareuserdata T where 1=1 and t.userDataName like ?";
		int count = getCount(getDbTypeId(uc), sql, userdataName);
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Every database call in this class goes through this to the user's main analysis database
	 * ids.
	 */
	private int[] getDbTypeId(UserContext uc) throws Exception {
		return uc.getUserMainAnalysisDbId();
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
}
