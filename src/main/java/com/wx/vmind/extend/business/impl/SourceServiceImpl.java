/*
 * Manages source tasks and source rules by passing queries straight to SourceDao and wrapping each
 * write in a transaction that also covers logDao, so the change and its SystemLog entry commit
 * together. A rule's source text is kept out of the database: saving or modifying a rule writes
 * the text to a per-rule file under a configured directory and blanks it before the DAO call, and
 * reading a rule loads the file back. Every transactional method runs begin, DAO work, then
 * commit, with endTransaction in finally so it runs whether or not commit was reached.
 */
package com.wx.vmind.extend.business.impl;

import com.wx.common.business.Killable;
import com.wx.dbm.dao.DaoException;
import com.wx.util.PropHelper;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.extend.SourceTask;
import com.wx.vmind.extend.business.SourceService;
import com.wx.vmind.extend.dao.SourceDao;
import com.wx.vmind.extend.domain.SourcePageData;
import com.wx.vmind.extend.domain.SourceRuleEx;
import com.wx.vmind.extend.domain.SourceTaskEx;

import java.io.File;
import java.util.List;

public class SourceServiceImpl extends BaseService implements SourceService,
		Killable {
	private SourceDao sourceDao = null;
	/**
	 * Directory holding one text file per rule; it is set once in the constructor and used by the
	 * three file helpers.
	 */
	private String sourcePath = "";

	public SourceServiceImpl() {
		// Falls back to /run/save/source when saveSourceLocation is not configured; mkdirs also
		// creates any missing parent directories.
		sourcePath = SystemConfig.getValue("saveSourceLocation","/run/save/source");
		File file = new File(sourcePath);
		if (!file.exists())
			file.mkdirs();
	}

	public void setSourceDao(SourceDao sourceDao) {
		this.sourceDao = sourceDao;
	}

	@Override
	public void kill(String processId) throws Exception {
		// Delegates to the inherited kill overload, passing sourceDao as the DAO that acts on
		// processId.
		this.kill(processId, sourceDao);
	}

	@Override
	public SourcePageData traceSource(SystemLog sysLog, String processId,
			SourceRuleEx sourceRule, Page page, UserContext uc)
			throws Exception {
		return sourceDao.traceSource(processId, sourceRule, page, uc);
	}

	@Override
	public void createSourceTask(SystemLog sysLog, SourceTask sourceTask,
			UserContext uc) throws Exception {
		try {
			// logDao is not declared here but comes from BaseService; both DAOs join the same
			// transaction.
			this.beginTransaction(sourceDao, logDao);
			sourceDao.createSourceTask(sourceTask);
			logDao.createSystemLog(sysLog);
			this.commitTransaction(sourceDao, logDao);
		} finally {
			endTransaction(sourceDao, logDao);
		}
	}

	@Override
	public void modifySourceTask(SystemLog sysLog, SourceTaskEx sourceTask)
			throws Exception {
		try {
			this.beginTransaction(sourceDao, logDao);
			sourceDao.modifySourceTask(sourceTask);
			this.logDao.createSystemLog(sysLog);
			this.commitTransaction(sourceDao, logDao);
		} finally {
			this.endTransaction(sourceDao, logDao);
		}

	}

	@Override
	public void removeSourceTask(SystemLog sysLog, List ids) throws Exception {
		try {
			this.beginTransaction(sourceDao, logDao);
			sourceDao.removeSourceRule(ids);
			// Rules are removed using the same id list before the tasks themselves, all inside the
			// one transaction with the log entry.
			sourceDao.removeSourceTask(ids);
			logDao.createSystemLog(sysLog);
			this.commitTransaction(sourceDao, logDao);
		} finally {
			this.endTransaction(sourceDao, logDao);
		}
	}

	@Override
	public SourceRuleEx getSourceRule(int ruleId) throws Exception {
		SourceRuleEx se = this.sourceDao.getSourceRule(ruleId);
		// The database row holds no source text, so it is filled from the rule's file; a missing
		// or unreadable file gives an empty string.
		se.setSourceText(getSourceText(ruleId));
		return se;
	}

	@Override
	public void removeSourceRule(SystemLog sysLog, int ruleId) throws Exception {
		try {
			this.beginTransaction(sourceDao, logDao);
			deleteSourceFile(ruleId);
			sourceDao.removeSourceRule(ruleId);
			this.logDao.createSystemLog(sysLog);
			this.commitTransaction(sourceDao, logDao);
		} finally {
			this.endTransaction(sourceDao, logDao);
		}
	}

	/**
	 * 找回来源文本
	 * 
	 * @param ruleId 规则id
	 * @return 来源文本,文件不存在或读取失败时返回空串
	 */
	private String getSourceText(long ruleId) {
		// Path is sourcePath, separator, ruleId, then .txt. For example, rule 42 with the default
		// directory on Unix gives /run/save/source/42.txt. deleteSourceFile and addSourceFile
		// build the same path.
		StringBuilder sb = new StringBuilder(sourcePath);
		sb.append(File.separatorChar);
		sb.append(ruleId);
		sb.append(".txt");
		File file = new File(sb.toString());
		if (file.exists()) {
			String sbx = "";
			try {
				// Reads the whole file as UTF-8; any exception is swallowed and yields an empty
				// string.
				sbx = new String(PropHelper.file2byte(file), "utf-8");
			} catch (Exception e) {

				return "";
			}
			return sbx;
		}
		return "";

	}

	private void deleteSourceFile(long ruleId) throws Exception {
		StringBuilder sb = new StringBuilder(sourcePath);
		sb.append(File.separatorChar);
		sb.append(ruleId);
		sb.append(".txt");
		File file = new File(sb.toString());
		if (file.exists())
			file.delete();

	}

	private void addSourceFile(long ruleId, String text) throws Exception {
		StringBuilder sb = new StringBuilder(sourcePath);
		sb.append(File.separatorChar);
		sb.append(ruleId);
		sb.append(".txt");
		File file = new File(sb.toString());
		// The old file is always removed first, so null or empty text leaves the rule with no
		// file, and getSourceText then returns an empty string.
		if (file.exists())
			file.delete();
		if (text == null || "".equals(text)) {
			return;
		}

		PropHelper.string2File(text, file, "utf-8", false);

	}

	@Override
	public void saveSourceRule(SystemLog sysLog, SourceRuleEx sourceRule)
			throws Exception {
		try {
			this.beginTransaction(sourceDao, logDao);
			// The text is captured before being blanked, because the rule object is then written
			// to the database without it.
			String text = sourceRule.getSourceText();

			// 来源文本保存到文件,不写入数据库
			sourceRule.setSourceText("");
			sourceDao.createSourceRule(sourceRule);

			logDao.createSystemLog(sysLog);
			// The file name comes from getSourceRuleId read after createSourceRule, so it uses
			// whatever id the rule holds once the DAO has run.
			addSourceFile(sourceRule.getSourceRuleId(), text);
			this.commitTransaction(sourceDao, logDao);
		} finally {

			endTransaction(sourceDao, logDao);
		}

	}

	@Override
	public void modifySourceRule(SystemLog sysLog, SourceRuleEx sourceRule)
			throws Exception {
		try {
			this.beginTransaction(sourceDao, logDao);
			// The file must be written before setSourceText clears the text; with the two lines
			// swapped, addSourceFile would see empty text and only delete the file.
			addSourceFile(sourceRule.getSourceRuleId(),sourceRule.getSourceText());
			
			sourceRule.setSourceText("");
			sourceDao.modifySourceRule(sourceRule);

			logDao.createSystemLog(sysLog);
			this.commitTransaction(sourceDao, logDao);
		} finally {

			endTransaction(sourceDao, logDao);
		}

	}

	@Override
	public PageData getSourceTask(int usersId, int roleId, Page page)
			throws Exception {
		return sourceDao.getSourceTask(usersId, roleId, page);
	}

	@Override
	public List getSourceTaskList(int usersId, int roleId) throws Exception {
		return sourceDao.getSourceTaskList(usersId, roleId);
	}

	@Override
	public List getSourceRuleList(int taskId) throws Exception {
		return sourceDao.getSourceRuleList(taskId);
	}

	@Override
	public SourceTaskEx getSourceTask(int taskId) throws Exception {
		return sourceDao.getSourceTask(taskId);
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	@Override
	public boolean isExistByName(String taskName, int usersId, int roleId)
			throws DaoException {
		return sourceDao.isExistByName(taskName, usersId, roleId);
	}

	@Override
	public List<SourceTaskEx> getSourceTaskByName(String taskName)
			throws DaoException {
		return sourceDao.getSourceTaskByName(taskName);
	}

	@Override
	public boolean isExistRuleByName(long sourceTaskId, long sourceRuleId,
			String ruleName) throws DaoException {
		return sourceDao
				.isExistRuleByName(sourceTaskId, sourceRuleId, ruleName);
	}

	@Override
	public boolean isExistByTaskName(String taskName, int usersId, int roleId,
			long sourceTaskId) throws DaoException {
		return sourceDao.isExistByTaskName(taskName, usersId, roleId,
				sourceTaskId);
	}

}
