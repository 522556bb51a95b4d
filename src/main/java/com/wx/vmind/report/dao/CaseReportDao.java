package com.wx.vmind.report.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.UserContext;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述： 报表统计dao层方法声明
 */
public interface CaseReportDao extends Dao{
	
	/**
	 * 进行案件统计,返回list中属性值:LOG_COUNT(情报量),SELF_CLUE_COUNT(条目数)
	 * @param  uc
	 * @param  timeStr 统计开始时间
	 * @param  endStr
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> getCaseStatCount(UserContext uc ,String timeStr,String endStr) throws Exception;
	
	/**
	 * The results come from the case ids given as one string, with the order and sortby strings
	 * passed through to the query.
	 */
	public List<HashMap> getAllClueDataCountInfo(UserContext uc,String caseIdString,String order,String sortby,int type) throws Exception;
	
	
	/**
	 * Declares DaoException instead of the broad Exception used by the UserContext-based
	 * statistics methods.
	 */
	public List<ClueEx> getCountClueList(String xmlDefine,String userId,String kind,String property,String logId) throws DaoException; 
	
	
	/**
	 * The limit is taken as a String and not as a number.
	 */
	public List<ClueContentEx> getClueContent(String xSql,String logId,String xmlDefine,String limit) throws DaoException;
	
	public List<ClueEx> getEffectiveClueList(String xSql,String userId, String kind,String property,String logId) throws DaoException;

	/**
	 * 关键字分类统计
	 * @param uc
	 * @param first
	 * @param second
	 * @param kind 
	 * @param property
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> getCasesCountDetail(UserContext uc, String first, String second,String kind,String property,String name,int identityType) throws Exception;
	
	/**
	 * 查询记录协议统计
	 * @param uc
	 * @param arrCaseId
	 * @param first
	 * @param second
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> getCaseProtocolCount(UserContext uc, String arrCaseId, String first, String second, String kind, String property, int identityType) throws Exception;
	


	/**
	 * 获取犯罪类型和立案原因，记录量
	 * @param uc
	 * @param arrCaseId
	 * @param first 
	 * @param second
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public List<HashMap> getCaseTypeLogInfo(UserContext uc, String arrCaseId, String first, String second, String name) throws Exception;
	
	
	/**
	 * Returns a raw List and declares only SQLException, so callers cannot assume an element type.
	 */
	public  List getCountDetails(UserContext uc,String arrCaseId, String kind,String property,String name,int identityType) throws SQLException;


	
		/**
		 * getCasesDetails:通过统计类型查询案件详细列表. <br/>
		 *
		 * @param param
		 * @param userId2
		 * @return
		 */
	public List<HashMap> getCasesDetails(HashMap<String, String> param,String userId2) throws SQLException, DaoException;;




	
	
	
	
	

}
