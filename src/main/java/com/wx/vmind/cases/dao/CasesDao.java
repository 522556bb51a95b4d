package com.wx.vmind.cases.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.CasesDataResultEntity;
import com.wx.vmind.cases.domain.Category;
import com.wx.vmind.cases.domain.DataStatEntity;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.CaseComments;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesMsg;
import com.wx.vmind.domain.business.GroupsUsers;
import com.wx.vmind.domain.business.UsersCases;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO for cases, their protected objects, clues, user permissions, approvals and statistics.
 * Extending Dao lets service classes enlist it in beginTransaction with other DAOs, as the object
 * and task services do.
 */
public interface CasesDao extends Dao {

	/**
	 * Returns raw HashMap rows rather than entities, so callers read columns by key. The int
	 * setting is passed straight to the implementation.
	 */
	public List<HashMap> autoStopClue (UserContext uc ,int setting) throws DaoException, Exception;
	/**
	 * 删除某一个指定用户所有任务权限
	 * 
	 * @param usersId
	 * @throws DaoException
	 */
	public void remmoveUserCases(String usersId) throws DaoException;

	/**
	 * 取消用户指定多个任务权限
	 * 
	 * @param usersIds
	 * @throws DaoException
	 */
	public void remmoveUserCases(List usersIds) throws DaoException;

	/**
	 * 根据案件Id，将案件，该案件的所有保护对象、保护对象所有的线索设置为指定状态
	 * 
	 * @param casesIds
	 * @param formState
	 * @param toState
	 * @throws DaoException
	 */
	public void setObjectsByStatus(List casesIds, int formState, int toState) throws DaoException;

	/**
	 * 根据案件Id，将案件，该案件所有线索，设置为指定状态
	 * 
	 * @param casesIds
	 * @param formState
	 * @param toState
	 * @throws DaoException
	 */
	public void setClueByStatus(List casesIds, int formState, int toState) throws DaoException;

	/**
	 * 获取指定的分类by id
	 * 
	 * @param categoryId
	 * @return
	 */
	public Category getCategoryById(int categoryId, int type, int systemId) throws DaoException;

	/**
	 * 根据保护对象Id，删除保护对象及该保护对象下的所有线索
	 * 
	 * @param ObjectsIds
	 * @throws DaoException
	 */
	public void removeObjectsByCases(List ObjectsIds) throws DaoException;

	/**
	 * Companion to removeObjectsByCases with the same List parameter. The parameter is named
	 * ObjectIds while the method name says cases.
	 */
	public void removeCluesByCases(List ObjectIds) throws DaoException;

	/**
	 * 根据用户ID、分类ID、系统ID、案件权限获取用户的分类树
	 * 
	 * @param uc
	 * @param systemId
	 * @param categoryIds
	 * @param queryClue
	 * @param userId
	 * @return
	 */
	public List getCasesDataByLeader(UserContext uc, int systemId, int[] categoryIds, QueryClue queryClue, int userId)
		throws DaoException;

	/**
	 * 根据条件分页过滤出线索
	 * 
	 * @param uc
	 * @param systemId
	 * @param categoryIds
	 * @param queryClue
	 * @param userId
	 * @return
	 * @throws DaoException
	 */
	public List getCasesDataByInsideJob(UserContext uc, int systemId, int[] categoryIds, QueryClue queryClue, int userId)
		throws DaoException;

	/**
	 * 根据条件分页过滤出线索
	 * 
	 * @param uc
	 * @param systemId
	 * @param categoryIds
	 * @param queryClue
	 * @param userId
	 * @return
	 * @throws DaoException
	 */
	public List getCasesData(UserContext uc, int systemId, int[] categoryIds, QueryClue queryClue, int userId) throws DaoException;

	/**
	 * 获取当前系统下所有任务
	 * 
	 * @param systemId
	 * @return
	 * @throws DaoException
	 */
	public List getAllCases(int systemId) throws DaoException;

	/**
	 * 获取当前用户下所有任务
	 * 
	 * @param usersId
	 * @param systemId
	 * @return
	 * @throws DaoException
	 */
	public List getAllCases(int usersId, int systemId) throws DaoException;

	/**
	 * 结束指定任务下所有线索
	 * 
	 * @param casesId
	 */
	public void endClueByCases(List casesId) throws DaoException;

	/**
	 * 结束案件下所有保护对象
	 * 
	 * @param casesId
	 * @throws DaoException
	 */
	public void endObjectsByCases(List casesId) throws DaoException;

	/**
	 * 根据任务ID、任务名称、系统编号，判断所属系统是否已经存在该任务名称
	 * 
	 * @param cases
	 * @param uc
	 * @return
	 * @throws DaoException
	 */
	public boolean isExistCasesTypeByName(Cases cases, UserContext uc) throws DaoException;

	/**
	 * 记录一个新的案件
	 * 
	 * @param cases
	 * @throws DaoException
	 */
	public void createCases(Cases cases, UserContext uc) throws DaoException;

	/**
	 * 判断案件是否存在
	 * 
	 * @param cases
	 * @param uc
	 * @return
	 * @throws DaoException
	 */
	public int existCaseses(Cases cases, UserContext uc) throws DaoException;

	/**
	 * 删除一个案件
	 * 
	 * @param casesId
	 * @throws DaoException
	 */
	public void removeCases(String casesId) throws DaoException;

	/**
	 * 删除多个案件
	 * 
	 * @param casesId
	 * @throws DaoException
	 */
	public void removeCases(List casesId) throws DaoException;

	/**
	 * 修改案件信息
	 * 
	 * @param cases
	 * @throws DaoException
	 */
	public void modifyCases(Cases cases, int usersId) throws DaoException;

	/**
	 * 开启多个案件
	 * 
	 * @param casesId
	 * @throws DaoException
	 */
	public void startCases(List casesId) throws DaoException;

	/**
	 * 停止多个案件
	 * 
	 * @param casesId
	 * @throws DaoException
	 */
	public void stopCases(List casesId) throws DaoException;

	/**
	 * 结束多个案件
	 * 
	 * @param casesId
	 * @throws DaoException
	 */
	public void endCases(List casesId) throws DaoException;

	/**
	 * 分页结束案件
	 * 
	 * @param pageInfo
	 * @param uc
	 * @return
	 * @throws DaoException
	 */
	public PageData getEndedCases(Page pageInfo, UserContext uc) throws DaoException,Exception;

	/**
	 * 移交案件权限给另一个用户
	 * 
	 * @param usersId
	 * @param casesId
	 * @throws DaoException
	 */
	public void handOverCases(int usersId, int casesId) throws DaoException;

	/**
	 * The other case's name is supplied by the caller, not looked up, so it must match
	 * otherCasesId.
	 */
	public void mergeCases(int casesId, int otherCasesId, String otherCasesName) throws DaoException;

	/**
	 * 根据ID,获取Cases
	 * 
	 * @param casesId
	 * @return
	 * @throws DaoException
	 */
	public Cases getCases(String casesId) throws DaoException;

	/**
	 * 根据分类ID、用户ID、系统ID,分页获取所有该用户可以重用的案件 status=current
	 * 
	 * @return
	 * @throws DaoException
	 */
	public PageData getCases(Page pageInfo, UserContext uc, Map filter) throws DaoException,Exception;

	/**
	 * 根据案件ID,分页获取保护对象
	 * 
	 * @param pageInfo
	 * @param systemId
	 * @param casesId
	 * @return
	 * @throws DaoException
	 */
	public PageData getObjectsByCases(Page pageInfo, int systemId, int casesId) throws DaoException;

	/**
	 * Ended protected objects of one case, paged, with an extra filter Map that getObjectsByCases
	 * does not take.
	 */
	public PageData getEndObjectsByCases(Page pageInfo, int systemId, int casesId, Map filter) throws DaoException;

	/**
	 * Ended clues of one object, paged and filtered like getEndObjectsByCases.
	 */
	public PageData getEndClueByObjects(Page pageInfo, int systemId, int objectId, Map filter) throws DaoException;

	/**
	 * 获取指定的案件下所有线索(未结束的)
	 * 
	 * @param casesId
	 * @return
	 * @throws DaoException
	 */
	public List getClueByCases(String casesId) throws DaoException;

	/**
	 * 获取指定的线索下所有的案件 ，状态为启动的
	 * 
	 * @param objectId
	 * @return
	 * @throws DaoException
	 */
	public List getClueByObjects(String objectId) throws DaoException;

	/**
	 * 根据用户ID、分类ID、系统ID、案件权限获取用户的分类树
	 * 
	 * @param categoryId
	 * @param usersId
	 * @return
	 */
	public List getCasesTree(int usersId, int systemId, int categoryId, String caseName, UserContext uc) throws DaoException, Exception;
	

	/**
	 * Ended-case counterpart of getCasesTree, with the same parameters.
	 */
	public List getEndCasesTree(int usersId, int systemId, int categoryId, String caseName, UserContext uc)throws DaoException, Exception;

	/**
	 * 获取所有案件所对应的小组名称
	 * 
	 * @param groupName
	 * @return
	 * @throws DaoException
	 */
	public List getAllGroups(String groupName) throws DaoException;

	/**
	 * 获取当前用户下、当前系统下所有启动或停止的任务
	 * 
	 * @param usersId
	 * @param systemId
	 * @return List
	 * @throws DaoException
	 */
	public List getCasesByStatus(int otherId, int usersId, int systemId, int status) throws DaoException;

	/**
	 * 查询保护对象或案件
	 * 
	 * @param usersId
	 * @param systemId
	 * @param groupId
	 * @param type
	 * @return
	 * @throws DaoException
	 */
	public List getCasesOrObjects(int usersId, int systemId, int groupId, int type, int[] filterStatus) throws DaoException;

	/**
	 * 获取案件所属小组
	 * 
	 * @param casesId
	 * @return
	 * @throws DaoException
	 */
	public int getGroupsIdByCases(int casesId) throws DaoException;

	/**
	 * 根据Id、原状态、新状态修改案件、保护对象对应线索的状态
	 * 
	 * @param Ids
	 * @param front
	 * @param later
	 * @throws DaoException
	 */
	public void setStatusByStatus(List Ids, int front, int later) throws DaoException;

	/**
	 * Leader variants take no usersId. The user scope comes only from the UserContext.
	 */
	public PageData getEndedCasesByLeader(Page pageInfo, UserContext uc) throws DaoException, Exception;


	/**
	 * Leader counterpart of getCases(Page, UserContext, Map), with the same filter Map.
	 */
	public PageData getCasesByLeader(Page pageInfo, UserContext uc, Map filter) throws DaoException, Exception;

	/**
	 * Leader counterpart of getCasesTree without the usersId argument.
	 */
	public List getCasesTreeByLeader(int systemId, int categoryId, String casesName, UserContext uc) throws DaoException, Exception;

	/**
	 * Leader counterpart of getEndCasesTree without the usersId argument.
	 */
	public List getEndCasesTreeByLeader(int systemId, int categoryId, String casesName, UserContext uc) throws DaoException, Exception;

	/**
	 * 提供获取线索和案件关系的接口
	 * @param systemId
	 * @return
	 * @throws Exception
	 */
	public List getClueByCasesId(int systemId) throws Exception;
	
	/**
	 * 获取案件统计数据
	 * @return
	 */
	public List getCasesStat(UserContext uc,String dimension)throws DaoException; 
	
	
	/**
	 * Looks up one user-case link. otherId is a third key beside user and case.
	 */
	public UsersCases getUsersCases(int usersId, int casesId, int otherId) throws DaoException;
	
	/**
	 * Group membership of one user in one group.
	 */
	public GroupsUsers getGroupUsers(int groupId,int userId) throws DaoException;
	
	/**
	 * Existence check by name within a system only. isExistCasesTypeByName takes the whole Cases
	 * and context.
	 */
	public boolean isExistCases(String name, int systemId) throws DaoException;
	
	/**
	 * Groups in which the current user may create cases, as GroupsUsers rows.
	 */
	public List<GroupsUsers> getUserCreateCasesPower(UserContext uc)throws DaoException;
	
	/**
	 * 获取案件审核树.
	 * @param  uc           UserContext.
	 * @param  filter       案件排除状态.
	 * @param  clue         查询条件.
	 * @return
	 * @throws Exception
	 */
	public List getCasesApproveTree(UserContext uc,int[] filter,QueryClue clue) throws Exception;
	
	/**
	 * 分页案件审核列表 <br>
	 * 
	 * @param queryClue 查询条件.
	 * @param groupIds 查询分组列表.
	 * @param uc UserContext.
	 * @return
	 * @throws Exception
	 */
	public List getPageCasesApproveList(QueryClue queryClue, int[] groupIds, UserContext uc) throws Exception;
	
	
	/**
	 * 案件审核 <br>
	 * 
	 * @param casesId 审核案件ID.
	 * @param status 审核状态.
	 * @throws DaoException
	 */
	public void approveCases(int casesId,int status) throws DaoException;
	/**
	 * Message, comment and approval helpers. resetCaseApproveMsg takes the case ID as a String
	 * while the others take int, so callers convert.
	 */
	public void createMsg(CasesMsg msg)throws DaoException;
	public void createComment(CaseComments comment)throws DaoException;
	public List getCasesCommentList(int casesId)throws DaoException;
	public void resetCaseApproveMsg(String casesId) throws DaoException;
	public List getCasesPowerList(int casesId)throws DaoException ;
	
	/**
	 * Grants one user access to a list of cases. casesTempImpower below grants a single case.
	 */
	public void casesImpower(UserContext uc,int userId,List cases) throws DaoException;
	
	/**
	 * Single-case grant for one user. The name marks it as temporary, and what that means is left
	 * to the implementation.
	 */
	public void casesTempImpower(UserContext uc,int userId,int casesId) throws DaoException;
	
	/*********************************************************
	 * 增加可协助用户
	 * @param uc			UserContext
	 * @param casesId		案件ID
	 * @param userIds		动作区别（移交）
	 * @throws DaoException
	 *********************************************************/
	public void shiftInCasesPower(UserContext uc,String casesId,int userIds) throws DaoException;
	
	/*********************************************************
	 * 删除可协助用户
	 * @param uc			UserContext
	 * @param casesId		案件ID
	 * @param userIds		动作区别（移交）
	 * @throws DaoException
	 *********************************************************/
	public void shiftOutCasesPower(UserContext uc,String casesId,int userIds) throws DaoException;
	
	/*******************************************************************************
	 * 根据用户ID查询任务下用户所有未处理的告警的任务和相关信息
	 * @param uc	用户上下文
	 * @param userId	用户ID
	 * @return
	 * @throws DaoException
	 *******************************************************************************/
	public List getAlarmCasesMsg(UserContext uc,int userId)throws DaoException;	
	
	/**
	 * Takes phone numbers as a plain array. An empty array passes no recipients.
	 */
	public void sendMsByAutoStopClue(String[] phones) throws DaoException;
	/**
	 * Takes and returns HashMap rows, like the output of autoStopClue, and also throws Exception
	 * beyond DaoException.
	 */
	public List<HashMap> getClueByClueId(UserContext uc,List<HashMap> mapList) throws DaoException, Exception;
	
	/***************************************************
	 * 获取每个案件的线索数量，预警数，工单数量
	 * @return
	 * @throws DaoException
	 *****************************************************/
	public List<DataStatEntity> getAllCasesDataStat(UserContext uc,String caseType, int systemId, int groupId ,Timestamp startTime,Timestamp stopTime)throws DaoException, SQLException;
	
	/**
	 * Clue-level variant of getAllCasesDataStat, with the same filters: case type, system, group
	 * and a start and stop Timestamp.
	 */
	public List<DataStatEntity> getAllCasesClueDataStat(UserContext uc,String caseType, int systemId, int groupId, Timestamp startTime,Timestamp stopTime)throws DaoException, SQLException;
	
	/**
	 * Totals per case type with no system, group or time filter. It can throw SQLException as well
	 * as DaoException.
	 */
	public List<CasesDataResultEntity> getAllCasesClueTotalDataStat(UserContext uc,String caseType)throws DaoException, SQLException;
}
