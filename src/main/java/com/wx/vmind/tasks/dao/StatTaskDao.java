package com.wx.vmind.tasks.dao;

import com.calbedor.webra.beans.Features;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.dao.TaskDao;
import com.wx.vmind.tasks.domain.TaskExecuteTime;
import com.wx.vmind.tasks.domain.stat.AnalyzeParam;
import com.wx.vmind.tasks.domain.stat.AnalyzeResult;
import com.wx.vmind.tasks.domain.stat.BaseParam;
import com.wx.vmind.tasks.domain.stat.BaseResult;
import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;
import com.wx.vmind.tasks.domain.stat.QueryMassDataParam;
import com.wx.vmind.tasks.domain.stat.StatAnalyzeItemParameter;
import com.wx.vmind.tasks.domain.stat.StatTaskEntryEx;
import com.wx.vmind.tasks.domain.stat.StatTaskResultQueryParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO for statistical analysis tasks. Like DataCompareDao it extends TaskDao and reports failure
 * as DaoException, except getRuleProtocolType, which throws plain Exception. getConditions and
 * insertValueToTaskTable have exactly the same signatures as in DataCompareDao, so a class
 * implementing both interfaces meets both with a single method each.
 */
public interface StatTaskDao extends TaskDao {

	/**
	 * 查询所有指标，包括可用指标和停用指标
	 * 
	 * @param userContext
	 * @param statTaskId
	 * @return
	 * @throws DaoException
	 */
	public List<StatAnalyzeItemParameter> getStatAnalyzeItems( UserContext userContext, int statTaskId ) throws DaoException;

	/**
	 * The id is a boxed Integer, so callers can pass null, and the result is a list even when one
	 * id is given.
	 */
	public List<DataQueryRuleEx> findDataQueryRule( UserContext userContext, Integer id ) throws DaoException;
	
	/**
	 * 分页显示用户定义的查询条件
	 * @param page
	 * @param userContext
	 * @param saveType
	 * @return
	 * @throws DaoException
	 */
	public PageData findDataQueryRuleByFlag( Page page, UserContext userContext, int saveType ) throws DaoException;

	public List saveDataQueryRule( UserContext userContext, DataQueryRuleEx queryRule ) throws DaoException;

	public void deleteDataQueryRule( UserContext userContext, Integer id ) throws DaoException;

	/**
	 * Same shape as findDataQueryRule: a boxed Integer id that may be null, and a list result
	 * rather than one task.
	 */
	public List<StatTaskEntryEx> findStatTask( UserContext userContext, Integer id ) throws DaoException;

	public void createTask( UserContext userContext, StatTaskEntryEx task ) throws DaoException;

	public void modifyTask( UserContext userContext, StatTaskEntryEx task ) throws DaoException;

	public void deleteTask( UserContext userContex, Integer id ) throws DaoException;

	/**
	 * 根据任务id和取数据的开始时间、结束时间，取出符合条件的结果列表
	 * 
	 * @param userContext
	 *            用户环境
	 * @param param
	 *            包含任务id和取数据条件的类
	 * @return 结果列表
	 * @throws DaoException
	 */
	public List<HashMap> getTaskResult( UserContext userContext, StatTaskResultQueryParam param ) throws DaoException;
    
	
	/**
	 * Paged form of the getTaskResult above. It takes the same query parameter plus a Page, and
	 * getTaskResultRubbishMail takes these same three arguments.
	 */
	public List<HashMap> getTaskResult( UserContext uc, StatTaskResultQueryParam queryParam , Page page )throws DaoException;
	
	/**
	 * 获取统计分析任务每一个阶段的执行时间。
	 * 
	 * @param userContext
	 * @param statTaskId
	 * @param logFileName
	 * @return 每一个阶段的执行时间
	 * @throws DaoException
	 */
	public List<TaskExecuteTime> getStatTaskTimes( UserContext userContext, int statTaskId,String logFileName ) throws DaoException;

	/**
	 * 统计分析任务结果分析。
	 * @param userContext
	 * @param statTaskEntryEx
	 * @return
	 * @throws DaoException
	 */
	public AnalyzeResult analyze( UserContext userContext, AnalyzeParam statTaskEntryEx ) throws DaoException;

	/**
	 * 海量数据查询.
	 * @param uc
	 * @param queryMassDataParam
	 * @return
	 * @throws DaoException
	 */
	public boolean queryMassData( UserContext uc, QueryMassDataParam queryMassDataParam  ) throws DaoException;

	/**
	 * 根据加拨号账号对应基本信息，分析结果显示。
	 * @param uc
	 * @param baseParam
	 * @return
	 * @throws DaoException
	 */
	public List<BaseResult> updateADSL( UserContext uc,BaseParam baseParam ) throws DaoException;
	
    /**
     * 把数据插入到相应的统计分析任务的源表中去
     * @param uc
     * @param dbname
     * @param maxCount
     * @param dataType
     * @param items
     * @throws DaoException
     */
	public void addTrsQueryData( UserContext uc, String dbname, int maxCount, int dataType, List<Features> items )
	throws DaoException;
	
	/**
	 * 根据协议号(或者加拨号)获取对应协议名称，用于新的分页查询方式跳转数据转换为字符串格式
	 * @param uc
	 * @param c
	 * @param lxStr
	 * @param tableName
	 * @param oIDField
	 * @param ctrlField
	 * @param id
	 * @param loader_choice
	 * @param loader_type
	 * @param sysid
	 * @param controlCodeStr
	 * @param controlCodeHId
	 * @return
	 * @throws Exception
	 */
	public List getRuleProtocolType(UserContext uc, Class c,String lxStr,String tableName ,String oIDField,String ctrlField,
			int id, int loader_choice,int loader_type,int sysid,String controlCodeStr,String controlCodeHId) throws Exception;
	
	
	/**
	 * 统计分析 邮件白名单比对结果显示
	 * @param uc
	 * @param queryParam
	 * @param page
	 * @return
	 * @throws DaoException
	 */
	public List<HashMap> getTaskResultRubbishMail( UserContext uc,StatTaskResultQueryParam queryParam , Page page) throws DaoException;
	
	/**
	 * 获取当前一次加载到数据库的最新数据的数量
	 * @param uc
	 * @param queryMassDataParam
	 * @return
	 * @throws DaoException
	 */
	public Map<String, Object> getUpdateDataInfo( UserContext uc,QueryMassDataParam queryMassDataParam  ) throws DaoException;

	// 从统计分析任务中得到条件项
	public List getConditions(UserContext uc, int id) throws DaoException;
	
	//把数据插入到相应的统计分析任务的源表中去
	public void insertValueToTaskTable(UserContext uc, List<Features> items, int data_type, int num, String tablename) 
	throws DaoException;
	
}
