package com.wx.vmind.cases.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.cases.dao.CasesDao;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CaseComments;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesMsg;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.UsersCases;
import com.wx.vmind.system.dao.LogDao;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 案件管理。状态: 10 新建待审批, 11 审批通过(布控), 12 驳回, 40 停控, 60 结案, 70 已合并, 0 删除
 */
public class CasesServiceImpl extends DefaultServiceTemplate implements CasesService {

	/** 领导(按地市查看全部案件)的业务编号 */
	private static final int LEADER_BUSINESS = 5;

	private static final int[] UNAPPROVED = { 10 };
	private static final int[] APPROVED = { 11, 12 };

	private CasesDao casesDao = null;
	private LogDao logDao = null;

	public void setCasesDao(CasesDao casesDao) {
		this.casesDao = casesDao;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	private static boolean isLeader(UserContext uc) {
		return String.valueOf(LEADER_BUSINESS).equals(uc.getBusinessId());
	}

	public List getCasesStat(UserContext uc, String casesIds) throws Exception {
		return casesDao.getCasesStat(uc, casesIds);
	}

	public PageData getCases(Page page, UserContext uc, Map params) throws Exception {
		if (isLeader(uc)) {
			return casesDao.getCasesByLeader(page, uc, params);
		}
		return casesDao.getCases(page, uc, params);
	}

	public Cases getCases(String casesId) throws Exception {
		return casesDao.getCases(casesId);
	}

	public PageData getEndedCases(Page page, UserContext uc) throws Exception {
		if (isLeader(uc)) {
			return casesDao.getEndedCasesByLeader(page, uc);
		}
		return casesDao.getEndedCases(page, uc);
	}

	/**
	 * 用户对案件的权限位(usersCases.powerFlag), 无记录时为 0
	 */
	public int getCasesPower(int usersId, int casesId, int type) throws Exception {
		UsersCases usersCases = casesDao.getUsersCases(usersId, casesId, type);
		return usersCases == null ? 0 : usersCases.getPowerFlag();
	}

	/**
	 * 新建案件为待审批(10)
	 */
	public void createCases(SystemLog sysLog, Cases cases, UserContext uc) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			cases.setStatus(10);
			casesDao.createCases(cases, uc);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public boolean isExistCasesByName(Cases cases, UserContext uc) throws Exception {
		return casesDao.isExistCasesTypeByName(cases, uc);
	}

	/**
	 * 改名时新名称不能与本系统中其他案件重名
	 */
	public void modifyCases(SystemLog sysLog, Cases cases, int systemId, String oldName) throws Exception {
		if (!cases.getName().equals(oldName) && casesDao.isExistCases(cases.getName(), systemId)) {
			throw new ExistException("Exist cases " + cases.getName());
		}
		try {
			beginTransaction(casesDao, logDao);
			casesDao.modifyCases(cases, systemId);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	/**
	 * 删除案件及其对象、线索
	 */
	public void removeCases(SystemLog sysLog, List casesIds) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.removeCases(casesIds);
			casesDao.removeObjectsByCases(casesIds);
			casesDao.removeCluesByCases(casesIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	/**
	 * 启动案件: 停控(40)的对象和线索恢复布控(20)
	 */
	public void startCases(SystemLog sysLog, List casesIds) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.startCases(casesIds);
			casesDao.setObjectsByStatus(casesIds, 40, 20);
			casesDao.setClueByStatus(casesIds, 40, 20);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	/**
	 * 停止案件: 布控(20)的对象和线索停控(40)
	 */
	public void stopCases(SystemLog sysLog, List casesIds) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.stopCases(casesIds);
			casesDao.setObjectsByStatus(casesIds, 20, 40);
			casesDao.setClueByStatus(casesIds, 20, 40);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	/**
	 * 结案: 案件及其对象、线索置为 60
	 */
	public void endCases(SystemLog sysLog, List casesIds) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.endCases(casesIds);
			casesDao.endObjectsByCases(casesIds);
			casesDao.endClueByCases(casesIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public void handOverCases(SystemLog sysLog, int casesId, int groupsId) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.handOverCases(casesId, groupsId);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public void mergeCases(SystemLog sysLog, int casesId, int targetCasesId, String desc) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.mergeCases(casesId, targetCasesId, desc);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public PageData getObjectsByCases(Page page, int type, int casesId) throws Exception {
		return casesDao.getObjectsByCases(page, type, casesId);
	}

	public PageData getEndObjectsByCases(Page page, int type, int casesId, Map filter) throws Exception {
		return casesDao.getEndObjectsByCases(page, type, casesId, filter);
	}

	public PageData getEndClueByObjects(Page page, int casesId, int objectsId, Map filter, UserContext uc,
			int systemId) throws Exception {
		return casesDao.getEndClueByObjects(page, casesId, objectsId, filter);
	}

	public List getAllGroups(String usersId) throws Exception {
		return casesDao.getAllGroups(usersId);
	}

	/**
	 * 用户可见的在控案件(案件树的顶层节点)
	 */
	public List getAllCases(UserContext uc) throws Exception {
		return casesDao.getCasesOrObjects(uc.getSystemId(), uc.getUsers().getUsersId(), -1, 1,
				new int[] { 11, 20, 30, 40 });
	}

	public List getAllCases(int usersId, int systemId) throws Exception {
		return casesDao.getAllCases(usersId, systemId);
	}

	public List getCasesByStatus(int usersId, int systemId, int casesId, int status) throws Exception {
		return casesDao.getCasesByStatus(usersId, systemId, casesId, status);
	}

	public List getCasesTree(int usersId, int businessId, int systemId, int categoryId, String casesName,
			UserContext uc) throws Exception {
		if (businessId == LEADER_BUSINESS) {
			return casesDao.getCasesTreeByLeader(systemId, categoryId, casesName, uc);
		}
		return casesDao.getCasesTree(usersId, systemId, categoryId, casesName, uc);
	}

	public List getEndCasesTree(int usersId, int businessId, int systemId, int categoryId, String casesName,
			UserContext uc) throws Exception {
		if (businessId == LEADER_BUSINESS) {
			return casesDao.getEndCasesTreeByLeader(systemId, categoryId, casesName, uc);
		}
		return casesDao.getEndCasesTree(usersId, systemId, categoryId, casesName, uc);
	}

	public List<GroupsUsers> getUserCreateCasesPower(UserContext uc) throws Exception {
		return casesDao.getUserCreateCasesPower(uc);
	}

	/**
	 * 审批树: 根(id 0)下为待审批(-2)和已审批(-3)两个目录
	 */
	public void getCasesApproveTree(int id, String categoryId, OutputStream out, UserContext uc, QueryClue query)
			throws Exception {
		List unApproveList = null;
		List approveList = null;
		if (id == 0 || id == -1 || id == -2) {
			query.setParentId(-2);
			unApproveList = casesDao.getCasesApproveTree(uc, UNAPPROVED, query);
		}
		if (id == 0 || id == -1 || id == -3) {
			approveList = casesDao.getCasesApproveTree(uc, APPROVED, query);
		}
		XmlActionUtils.outputApproveCasesXml(uc.getSystemId(), unApproveList, approveList, out,
				id == -1 ? "0" : String.valueOf(id), query);
	}

	/**
	 * 目录 -3 列已审批(11,12)的案件, 其余列待审批(10)的案件; 内存分页
	 */
	public PageData getPageCasesApproveList(Page page, QueryClue query, UserContext uc) throws Exception {
		List list = casesDao.getPageCasesApproveList(query, query.getParentId() == -3 ? APPROVED : UNAPPROVED, uc);
		PageData pageData = new PageData(page, list);
		pageData.computeMemoryPage(page.getPage());
		return pageData;
	}

	/**
	 * 审批(11 通过, 12 驳回), 并给案件留一条未读消息(type 1 通过, 2 驳回)
	 */
	public void approveCases(SystemLog sysLog, int casesId, String casesName, int status) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.approveCases(casesId, status);
			CasesMsg msg = new CasesMsg();
			msg.setCaseId(casesId);
			msg.setIsReaded(2);
			msg.setType(status == 11 ? 1 : 2);
			msg.setContent(casesName);
			casesDao.createMsg(msg);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public void createComment(SystemLog sysLog, CaseComments comment) throws Exception {
		casesDao.createComment(comment);
		logDao.createSystemLog(sysLog);
	}

	public List getCasesCommentList(int casesId) throws Exception {
		return casesDao.getCasesCommentList(casesId);
	}

	/**
	 * 把用户的审批消息全部置为已读
	 */
	public void resetCaseApproveMsg(UserContext uc) throws Exception {
		List list = casesDao.getAlarmCasesMsg(uc, 3);
		if (list == null || list.isEmpty()) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				ids.append(",");
			}
			ids.append(((CasesMsg) list.get(i)).getMsgId());
		}
		casesDao.resetCaseApproveMsg(ids.toString());
	}

	public List getCasesPowerList(int casesId) throws Exception {
		return casesDao.getCasesPowerList(casesId);
	}

	public void casesImpower(SystemLog sysLog, UserContext uc, int casesId, List powerList) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.casesImpower(uc, casesId, powerList);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public void casesTempImpower(SystemLog sysLog, UserContext uc, int casesId, int tempUserId) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.casesTempImpower(uc, casesId, tempUserId);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public void shiftInCasesPower(SystemLog sysLog, UserContext uc, String usersIds, int casesId) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.shiftInCasesPower(uc, usersIds, casesId);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public void shiftOutCasesPower(SystemLog sysLog, UserContext uc, String usersIds, int casesId) throws Exception {
		try {
			beginTransaction(casesDao, logDao);
			casesDao.shiftOutCasesPower(uc, usersIds, casesId);
			logDao.createSystemLog(sysLog);
			commitTransaction(casesDao, logDao);
		} finally {
			endTransaction(casesDao, logDao);
		}
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
