package com.wx.vmind.cases.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.BwFilterEx;
import com.wx.vmind.cases.domain.ClueAlarmResourceEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.Page;
import com.wx.vmind.domain.business.ClueAlarmSetting;

import java.util.List;

/**
 * DAO for BwFilter control rules. It extends Dao so services can enlist it in a transaction with
 * other DAOs.
 */
public interface BwFilterDao extends Dao{
	/**
	 * 创建BwFilter 关键信息
	 * @param bwFilterEx	BwFilter 关键信息实体
	 * @return
	 * @throws DaoException
	 */
	public BwFilterEx createBwFilter(BwFilterEx bwFilterEx) throws DaoException;

	/**
	 * 修改BwFilter 关键信息
	 * @param bwFilterEx	BwFilter 关键信息实体
	 * @throws DaoException
	 */
	public void modifyBwFilter(BwFilterEx bwFilterEx) throws DaoException;

	/**
	 * 删除BwFilter 关键信息
	 * @param bwFilterEx	BwFilter 关键信息实体
	 * @throws DaoException
	 */
	public void removeBwFilter(BwFilterEx... bwFilterEx) throws DaoException;

	/**
	 * 获取关键信息 <br>
	 * @param bwFilterId  BwFilter ID
	 * @return BwFilterEx
	 * @throws DaoException
	 */
	public BwFilterEx getBwFilterInfo(int bwFilterId) throws DaoException;

	/**
	 * 分页查询总数 <br>
	 * 
	 * @param queryClue 查询条件.
	 * @return
	 * @throws DaoException
	 */
	public int getPageBwFilterCount(QueryClue queryClue) throws DaoException;

	/**
	 * 分页查询列表 <br>
	 * 
	 * @param page 分页参数.
	 * @param queryClue 查询条件.
	 * @return
	 * @throws DaoException
	 */
	public List<BwFilterEx> getPageBwFilterList(Page page,
			QueryClue queryClue) throws DaoException;
	
	/**
	 * 查询线索 <br>
	 * 
	 * @param queryClue 查询条件 .
	 * @return
	 * @throws DaoException
	 */
	public List<ClueContentEx> getClueContent(QueryClue queryClue) throws DaoException;
	
	/*****************************************************************
	 * 批量开启/停止布控规则
	 * @param status	状态
	 * @param bwFilters	布控规则列表
	 * @throws DaoException
	 *****************************************************************/
	public void changeBwFilterStatus(int status,BwFilterEx... bwFilters) throws DaoException;

	/**
	 * Control rule list filtered by the QueryClue conditions. Which rules count as controlled is
	 * decided by the implementation.
	 */
	public List<BwFilterEx> getBwFilterControlList(QueryClue clue)throws DaoException;
	
	/**
	 * Clue content rows for the QueryClue conditions, as typed ClueContentEx entities.
	 */
	public List<ClueContentEx> getContentList(QueryClue clue)throws DaoException;
	
	/**
	 * Rule list by QueryClue. Unlike getPageBwFilterList it takes no Page, so the result is not
	 * paged here.
	 */
	public List<BwFilterEx> getBwFilterList(QueryClue clue)throws DaoException;
	
	/**
	 * 导入布控规则
	 * @param controlList	布控规则列表
	 */
	public void importBwFilter(List controlList) throws DaoException;
	
	/**
	 * 设置布控规则状态
	 * @param status	状态
	 * @param clue	查询条件
	 */
	public void controlBwFilter(int status,QueryClue clue) throws DaoException;
	
	/**
	 * Alarm resources for the clues matched by the query conditions.
	 */
	public List<ClueAlarmResourceEx> getClueAlarmResource(QueryClue clue) throws DaoException;
	
	/**
	 * Single alarm setting found by the query conditions.
	 */
	public ClueAlarmSetting getClueAlarmSetting(QueryClue clue) throws DaoException;
	
	/**
	 * Clue content looked up by one clue ID instead of by query conditions.
	 */
	public List<ClueContentEx> getClueContentEx(int clueId) throws DaoException;
}
