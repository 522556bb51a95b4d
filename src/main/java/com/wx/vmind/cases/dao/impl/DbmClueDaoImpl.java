package com.wx.vmind.cases.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Clue;
import com.wx.vmind.domain.business.ClueContent;
import com.wx.vmind.system.domain.DeviceEx;

import java.math.BigDecimal;
import java.util.List;

/**
 * 线索 DAO, 只在主库上执行
 */
public class DbmClueDaoImpl extends DbmDaoTemplate implements ClueDao {

	private static final String STOP_CLUE = "update clue set status = ?, lastStopTime = sysdate, lastModifyTime = sysdate where clueId = ?";
	private static final String REMOVE_CLUE = "update clue set status = ?, deleteTime = sysdate where clueId = ?";
	private static final String FILTER_DEVICE = "select * from device where status = ? order by deviceId";
	private static final String CLUE_BY_CASES = "select * from clue where casesId = ? and status != ?";
	private static final String CLUE = "select * from clue where clueId = ?";
	private static final String CONTROL_CLUE = "select * from clue where systemId = ? and status = ? order by clueId";
	private static final String CLUE_CONTENT = "select * from clueContent where clueId = ?";
	private static final String EXIST_CLUE = "select count(clueId) from clue where systemId = ? and clueTypeId = ? and isTrust = ? and contentCode = ? and clueId != ? and status != ?";

	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	private void setStatus(String sql, int status, ClueEx[] clues) throws DaoException {
		if (clues == null || clues.length == 0) {
			return;
		}
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(sql);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < clues.length; i++) {
			updateParam.addBatch(status, clues[i].getClueId());
		}
		executeUpdate(updateParam);
	}

	public void stopClue(ClueEx[] clues) throws DaoException {
		setStatus(STOP_CLUE, 40, clues);
	}

	public void removeClue(ClueEx[] clues) throws DaoException {
		setStatus(REMOVE_CLUE, 0, clues);
	}

	public List getFilterControlDevice(UserContext uc) throws DaoException {
		return executeQuery(getDbTypeId(), DeviceEx.class, FILTER_DEVICE, 1);
	}

	public List getClueListByCasesId(String casesId) throws DaoException {
		return executeQuery(getDbTypeId(), Clue.class, CLUE_BY_CASES, casesId, 0);
	}

	public ClueEx getClueInfo(int clueId) throws DaoException {
		List<ClueEx> list = executeQuery(getDbTypeId(), ClueEx.class, CLUE, clueId);
		if (list == null || list.isEmpty()) {
			return null;
		}
		ClueEx clue = list.get(0);
		clue.setContentList(executeQuery(getDbTypeId(), ClueContent.class, CLUE_CONTENT, clueId));
		return clue;
	}

	public List<ClueEx> getControlClueList(int systemId) throws DaoException {
		List<ClueEx> list = executeQuery(getDbTypeId(), ClueEx.class, CONTROL_CLUE, systemId, 20);
		for (ClueEx clue : list) {
			clue.setContentList(executeQuery(getDbTypeId(), ClueContent.class, CLUE_CONTENT, clue.getClueId()));
		}
		return list;
	}

	public boolean isExistClue(int systemId, int clueTypeId, int isTrust, String contentCode, int clueId)
			throws DaoException {
		return getCount(getDbTypeId(), EXIST_CLUE, systemId, clueTypeId, isTrust, contentCode, clueId, 0) > 0;
	}

	/**
	 * tableName 为协议的告警资料表(协议表名 + "1AR")
	 */
	public void setRead(int[] dbIds, BigDecimal dataId, String tableName) throws DaoException {
		executeUpdate(dbIds, "update " + tableName + " set readFlag = ? where dataId = ?", 1, dataId);
	}

	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
