/*
 * Reads and changes the result-saving settings for automatic line expansion.
 * modifyExtendResultRule and approveExtendResultRule follow the same steps. Each opens a
 * transaction over the rule DAO and the log DAO, writes a system log entry describing the six
 * values, applies the change, commits, and always ends the transaction. Reads and the auditor
 * check go straight to the rule DAO.
 */
package com.wx.vmind.extend.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.extend.business.ExtendResultRuleService;
import com.wx.vmind.extend.dao.ExtendResultRuleDao;
import com.wx.vmind.extend.domain.AdvancedSettingEx;
import com.wx.vmind.system.dao.LogDao;

import java.util.List;

public class ExtendResultRuleServiceImpl extends DefaultServiceTemplate
		implements ExtendResultRuleService {


	/**
	 * setExtendResultRuleDao and setExtendResultManageDao both assign this field, so whichever
	 * runs last wins.
	 */
	public ExtendResultRuleDao extendResultRuleDao;
	private LogDao logDao;
	private Dao[] daos;// 需要处理事务的dao

	public LogDao getLogDao() {
		return logDao;
	}

	public ExtendResultRuleDao getExtendResultRuleDao() {
		return extendResultRuleDao;
	}

	public void setExtendResultRuleDao(ExtendResultRuleDao extendResultRuleDao) {
		this.extendResultRuleDao = extendResultRuleDao;
	}

	/**
	 * The array is built once, on first use, from the DAOs set at that moment. DAOs set later are
	 * not seen by the transaction calls, so both must be set before the first modify or approve.
	 */
	private Dao[] getDaos() {
		if (daos == null) {
			daos = new Dao[] { extendResultRuleDao, logDao };
		}
		return daos;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	/**
	 * @return the extendResultManageDao
	 */
	public ExtendResultRuleDao getExtendResultManageDao() {
		return extendResultRuleDao;
	}

	/**
	 * @param extendResultManageDao
	 *            the extendResultManageDao to set
	 */
	public void setExtendResultManageDao(
			ExtendResultRuleDao extendResultManageDao) {
		this.extendResultRuleDao = extendResultManageDao;
	}

	/**
	 * 取得自动扩线结果保存设置
	 */
	@Override
	public List<AdvancedSettingEx> getExtendResultRuleList(UserContext uc)
			throws Exception {
		return extendResultRuleDao.getExtendResultRuleList(uc);
	}

	/**
	 * 修改编辑自动扩线结果保存配置
	 */
	@Override
	public void modifyExtendResultRule(SystemLog log, UserContext uc,
			int accountExtended, int ipExtended, int riseExtended,
			int phoneExtended, int accountPasswdKindredExtended, int smsExtended)
			throws Exception {
		// The transaction begins before the log text is built. Commit is reached only if both the
		// log insert and the rule update return, and the finally block ends the transaction either
		// way.
		this.beginTransaction(getDaos());
		// Each localized label is followed by its value, in the same order as the method's
		// parameters.
		String desc = BeanMessageUtil.getMessage("vmind.modify.the.results.of.automatic.storage.expansion.line.rule.set")
		 +  BeanMessageUtil.getMessage("vmind.account.expanding.line")
		 + accountExtended + BeanMessageUtil.getMessage("vmind.ip.extension.line") + ipExtended
		 + BeanMessageUtil.getMessage("vmind.adsl.extended.line") + riseExtended
		 + BeanMessageUtil.getMessage("vmind.telephone.extension.line") + phoneExtended
		 + BeanMessageUtil.getMessage("vmind.account.password.associated.expansion.line") + accountPasswdKindredExtended
		 +  BeanMessageUtil.getMessage("vmind.expanded.line.of.text") + smsExtended;
		log.setDescription(desc);
		try {
			// The log row is written first, inside the same transaction as the rule change.
			logDao.createSystemLog(log);
			extendResultRuleDao.modifyExtendResultRule(uc, accountExtended,
					ipExtended, riseExtended, phoneExtended,
					accountPasswdKindredExtended, smsExtended);
			this.commitTransaction(getDaos());
		} finally {
			this.endTransaction(getDaos());
		}
	}

	/**
	 * 审核自动扩线结果保存配置
	 */
	@Override
	public void approveExtendResultRule(SystemLog log, UserContext uc,
			int accountExtended, int ipExtended, int riseExtended,
			int phoneExtended, int accountPasswdKindredExtended, int smsExtended)
			throws Exception {
		// Follows the same steps as modifyExtendResultRule, with the approval message key and the
		// approval DAO call.
		this.beginTransaction(getDaos());
		String desc = BeanMessageUtil.getMessage("vmind.approval.to.expand.the.results.of.automatic.storage-line.rule.set")
		 +  BeanMessageUtil.getMessage("vmind.account.expanding.line")
		 + accountExtended + BeanMessageUtil.getMessage("vmind.ip.extension.line") + ipExtended
		 + BeanMessageUtil.getMessage("vmind.adsl.extended.line") + riseExtended
		 + BeanMessageUtil.getMessage("vmind.telephone.extension.line") + phoneExtended
		 + BeanMessageUtil.getMessage("vmind.account.password.associated.expansion.line") + accountPasswdKindredExtended
		 +  BeanMessageUtil.getMessage("vmind.expanded.line.of.text") + smsExtended;
		log.setDescription(desc);
		try {
			logDao.createSystemLog(log);
			extendResultRuleDao.approveExtendResultRule(uc, accountExtended,
					ipExtended, riseExtended, phoneExtended,
					accountPasswdKindredExtended, smsExtended);
			this.commitTransaction(getDaos());
		} finally {
			this.endTransaction(getDaos());
		}
	}

	/**
	 * 判断当前用户角色是否为审核员角色
	 */
	@Override
	public boolean isAuditPass(UserContext uc) throws Exception {
		return extendResultRuleDao.isAuditPass(uc);
	}


	/**
	 * Always returns null.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {

		return null;
	}
}
