package com.wx.vmind.cases.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.UserContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * 线索的数据访问
 */
public interface ClueDao extends Dao {
	/**
	 * 停控线索(状态置 40)
	 */
	public void stopClue(ClueEx[] clues) throws DaoException;

	/**
	 * 参与线索过滤的在用设备(状态 1)
	 */
	public List getFilterControlDevice(UserContext uc) throws DaoException;

	public List getClueListByCasesId(String casesId) throws DaoException;

	public ClueEx getClueInfo(int clueId) throws DaoException;

	/**
	 * 某系统在控(状态 20)的线索, 带线索内容
	 */
	public List<ClueEx> getControlClueList(int systemId) throws DaoException;

	public boolean isExistClue(int systemId, int clueTypeId, int isTrust, String contentCode, int clueId) throws DaoException;

	public void removeClue(ClueEx[] clues) throws DaoException;

	/**
	 * 资料置为已阅
	 */
	public void setRead(int[] dbIds, BigDecimal dataId, String tableName) throws DaoException;
}
