package com.wx.vmind.cases.business;

import com.wx.common.business.Service;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.CaseComments;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.SystemLog;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 案件管理: 创建/修改/删除/启动/停止/结束/移交/合并, 列表和树, 审批, 批注, 案件权限
 */
public interface CasesService extends Service {
	public List getCasesStat(UserContext uc, String casesIds) throws Exception;

	public PageData getCases(Page page, UserContext uc, Map params) throws Exception;

	public Cases getCases(String casesId) throws Exception;

	public PageData getEndedCases(Page page, UserContext uc) throws Exception;

	public int getCasesPower(int usersId, int casesId, int type) throws Exception;

	public void createCases(SystemLog sysLog, Cases cases, UserContext uc) throws Exception;

	public boolean isExistCasesByName(Cases cases, UserContext uc) throws Exception;

	public void modifyCases(SystemLog sysLog, Cases cases, int systemId, String oldName) throws Exception;

	public void removeCases(SystemLog sysLog, List casesIds) throws Exception;

	public void startCases(SystemLog sysLog, List casesIds) throws Exception;

	public void stopCases(SystemLog sysLog, List casesIds) throws Exception;

	public void endCases(SystemLog sysLog, List casesIds) throws Exception;

	public void handOverCases(SystemLog sysLog, int casesId, int groupsId) throws Exception;

	public void mergeCases(SystemLog sysLog, int casesId, int targetCasesId, String desc) throws Exception;

	public PageData getObjectsByCases(Page page, int type, int casesId) throws Exception;

	public PageData getEndObjectsByCases(Page page, int type, int casesId, Map filter) throws Exception;

	public PageData getEndClueByObjects(Page page, int casesId, int objectsId, Map filter, UserContext uc, int systemId) throws Exception;

	public List getAllGroups(String usersId) throws Exception;

	public List getAllCases(UserContext uc) throws Exception;

	public List getAllCases(int usersId, int systemId) throws Exception;

	public List getCasesByStatus(int usersId, int systemId, int casesId, int status) throws Exception;

	public List getCasesTree(int usersId, int businessId, int systemId, int categoryId, String casesName, UserContext uc) throws Exception;

	public List getEndCasesTree(int usersId, int businessId, int systemId, int categoryId, String casesName, UserContext uc) throws Exception;

	public List<GroupsUsers> getUserCreateCasesPower(UserContext uc) throws Exception;

	public void getCasesApproveTree(int id, String categoryId, OutputStream out, UserContext uc, QueryClue query) throws Exception;

	public PageData getPageCasesApproveList(Page page, QueryClue query, UserContext uc) throws Exception;

	public void approveCases(SystemLog sysLog, int casesId, String casesName, int status) throws Exception;

	public void createComment(SystemLog sysLog, CaseComments comment) throws Exception;

	public List getCasesCommentList(int casesId) throws Exception;

	public void resetCaseApproveMsg(UserContext uc) throws Exception;

	public List getCasesPowerList(int casesId) throws Exception;

	public void casesImpower(SystemLog sysLog, UserContext uc, int casesId, List powerList) throws Exception;

	public void casesTempImpower(SystemLog sysLog, UserContext uc, int casesId, int tempUserId) throws Exception;

	public void shiftInCasesPower(SystemLog sysLog, UserContext uc, String usersIds, int casesId) throws Exception;

	public void shiftOutCasesPower(SystemLog sysLog, UserContext uc, String usersIds, int casesId) throws Exception;
}
