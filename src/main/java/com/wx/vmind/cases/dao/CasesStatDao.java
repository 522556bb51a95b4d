package com.wx.vmind.cases.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.CasesQuarterEx;
import com.wx.vmind.cases.domain.CasesStatEx;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.ObjectStat;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Statistics queries for cases. The quarter reports take a start and end Timestamp range from the
 * caller.
 */
public interface CasesStatDao extends Dao {
	/**
	 * 根据时间分组统计出案件的目标数量
	 * @param uc	上下文
	 * @param objectStat	过滤和分组条件
	 * @return
	 * @throws DaoException
	 * @throws Exception
	 */
	public List<ObjectStat> getCasesDistrList(UserContext uc, ObjectStat objectStat)throws DaoException, Exception;
	
	/**
	 * 根据分组条件，统计出案件的目标
	 * @param uc	上下文
	 * @param objectStat	过滤和分组条件
	 * @return
	 * @throws DaoException
	 * @throws Exception
	 */
	public List<CasesStatEx> getCasesDistrList1(UserContext uc, ObjectStat objectStat)throws DaoException, Exception;

	/**
	 * 带有偏移的季度报告列表
	 * @param uc	用户上下文
	 * @param startTime 查询的开始时间
	 * @param endTime 查询的结束时间
	 * @return
	 * @throws DaoException
	 * @throws Exception
	 */
	public List<CasesQuarterEx> getShiftCasesQuarterReport(UserContext uc,Timestamp startTime, Timestamp endTime)throws DaoException, Exception;
	
	/**
	 * 季度报告列表
	 * @param uc
	 * @param groupIds 小组ID
	 * @param startTime 查询的开始时间
	 * @param endTime 查询的结束时间
	 * @return
	 * @throws Exception
	 */
	public Map<String,List> getCasesQuarterReport(UserContext uc,int []groupIds,Timestamp startTime, Timestamp endTime) throws Exception;
	
	// 查询根据任务和时间限制的数据
	public List getClueList(int taskId) throws DaoException;
	
	/**
	 * Clues tied to an alarm phone rule, keyed by that rule's ID rather than by a task ID as in
	 * getClueList.
	 */
	public List getAlarmPhoneClueList(int alarmPhoneRuleId) throws DaoException;
}
