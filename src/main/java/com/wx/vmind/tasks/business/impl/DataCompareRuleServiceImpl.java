package com.wx.vmind.tasks.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.tasks.business.DataCompareRuleService;
import com.wx.vmind.tasks.dao.DataCompareRuleDao;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule;

import java.util.List;

/**
 * 数据交叉比对规则服务: 每个操作和它的系统日志在同一事务中
 */
public class DataCompareRuleServiceImpl extends BaseService implements DataCompareRuleService {
	protected DataCompareRuleDao dataCompareRuleDao;

	public void setDataCompareRuleDao(DataCompareRuleDao dataCompareRuleDao) {
		this.dataCompareRuleDao = dataCompareRuleDao;
	}

	/**
	 * 规则名称重复时抛出 ExistException
	 */
	public void createDataCompareRule(SystemLog syslog, DataAcrossCompareRule rule, UserContext uc) throws Exception {
		if (dataCompareRuleDao.isExitByDataName(uc, rule))
			throw new ExistException(BeanMessageUtil.getMessage("vmind.repeat.the.rule.name!"));
		Dao[] daos = { dataCompareRuleDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareRuleDao.createDataCompareRule(rule, uc);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	public List modifyDataCompareRule(SystemLog syslog, DataAcrossCompareRule rule, UserContext uc) throws Exception {
		if (dataCompareRuleDao.isExitByDataName(uc, rule))
			throw new ExistException(BeanMessageUtil.getMessage("vmind.repeat.the.rule.name!"));
		Dao[] daos = { dataCompareRuleDao, logDao };
		try {
			beginTransaction(daos);
			List list = dataCompareRuleDao.modifyDataCompareRule(rule, uc);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
			return list;
		} finally {
			endTransaction(daos);
		}
	}

	public void removeDataCompareRule(SystemLog syslog, DataAcrossCompareRule rule, UserContext uc) throws Exception {
		Dao[] daos = { dataCompareRuleDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareRuleDao.removeDataCompareRule(rule, uc);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 规则 id 为 0 时取全部规则
	 */
	public List getDataCompareRule(SystemLog syslog, DataAcrossCompareRule rule, UserContext uc) throws Exception {
		List list = dataCompareRuleDao.getDataCompareRule(rule.getDataAcrossCompareRuleId(), uc);
		logDao.createSystemLog(syslog);
		return list;
	}

	public List searchDataCompareRule(SystemLog syslog, DataAcrossCompareRule rule, UserContext uc) throws Exception {
		List list = dataCompareRuleDao.searchDataCompareRule(rule, uc);
		logDao.createSystemLog(syslog);
		return list;
	}

	public DataAcrossCompareRule getDataCompareRuleById(UserContext uc, int ruleId) throws Exception {
		return dataCompareRuleDao.getDataCompareRuleById(uc, ruleId);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
