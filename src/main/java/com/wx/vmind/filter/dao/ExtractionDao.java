package com.wx.vmind.filter.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.filter.domain.DataRelationEx;
import com.wx.vmind.filter.domain.ExtractionDataEx;
import com.wx.vmind.filter.domain.ExtractionEx;
import com.wx.vmind.filter.domain.ExtractionPatternEx;
import com.wx.vmind.filter.domain.ExtractionQueryFilter;

import java.util.HashMap;
import java.util.List;

/**
 * 数据接入Dao接口
 */
public interface ExtractionDao extends Dao {

	/**
	 * 创建接入
	 * @param extraction
	 * @throws DaoException
	 */
	void createExtraction(ExtractionEx extraction) throws DaoException;
	
	/**
	 * 更改接入对象 
	 * @param extraction
	 * @throws DaoException
	 */
	void modifyExtraction(ExtractionEx extraction) throws DaoException;
	
	/**
	 * 删除接入对象	
	 * @param extractionIds
	 * @throws DaoException
	 */
	void removeExtraction(List extractionIds) throws DaoException;

	/**
	 * 批量更改数据接入状态
	 * @param status
	 * @param extractionIds
	 * @throws DaoException
	 */
	void changeExtractionStatus(int status, List extractionIds) throws DaoException;
	
	/**
	 *  获取分页信息
	 * @param extraction
	 * @return
	 * @throws DaoException
	 */
	int getPageCount(ExtractionEx extraction) throws DaoException;

	/**
	 * 获取分页记录
	 * @param page
	 * @param extraction
	 * @return
	 * @throws DaoException
	 */
	List<ExtractionEx> getPageExtractionList(Page page, ExtractionEx extraction) throws DaoException;
	
	/**
	 * 按分页和条件获取数据接入列表
	 * @param page
	 * @param extraction
	 * @return
	 * @throws DaoException
	 */
	List getQueryExtractionList(Page page, ExtractionEx extraction) throws DaoException;
	
	/**
	 * 获取数据接入信息	
	 * @param extractionId
	 * @return ExtractionEx
	 * @throws DaoException
	 */
	ExtractionEx getExtractionInfo(int extractionId) throws DaoException;

	/**
	 * 是否存在相同的数据接入
	 * @param extractionId
	 * @return boolean
	 * @throws DaoException
	 */
	boolean isExit(int extractionId) throws DaoException;
	
	/**
	 * 创建 数据接入内容key value对
	 * @param extractionId
	 * @param extractionConteList
	 * @throws DaoException
	 */
	void createExtractionContent(int extractionId, List extractionConteList) throws DaoException;
	
	
	/**
	 * 更改数据接入的状态
	 * @param queryFilter
	 * @param status
	 * @param newStatus
	 * @throws Exception
	 */
	void upDateStatus(String queryFilter, int status,int newStatus) throws Exception;
	
	/**
	 * 获取状态为指定状态的数据接入
	 * @param status
	 * @param count
	 * @return List
	 * @throws Exception
	 */
	List getExtractionBystatus(int status,int count) throws Exception;

/***********************************************统计*******************/
	/**
	 * 统计 接入数据的 种类和 状态数量
	 * @param userContext
	 * @return List<HashMap<Integer, Integer>>
	 * @throws Exception
	 */
	List<HashMap<Integer, Integer>> getAllDataCount(UserContext userContext) throws Exception;

	/**
	 * 获得统计的细节
	 * @param userContext
	 * @param qf
	 * @param page
	 * @return List<HashMap>
	 * @throws Exception
	 */
	List<HashMap> getCountdetailList(UserContext userContext,ExtractionQueryFilter qf, Page page) throws Exception;

/**********************************Pattern 处理********************************/

	/**
	 * <p>function:树状模版 </p>
	 * @return
	 * @throws Exception
	 */
	List getExtractionPatternTree() throws Exception;
	
	/**
	 * <p>function:归属地列表 </p>
	 * @return
	 * @throws Exception
	 */
	List getLocationList() throws Exception;
	
	/**
	 * 获取模版分页记录 并 检索过滤
	 * @param page
	 * @param pattern
	 * @return List<ExtractionPatternEx>
	 * @throws Exception
	 */
	List<ExtractionPatternEx> getExtractionPatternList(Page page, ExtractionPatternEx pattern) throws Exception;
	
	/**
	 * <p>function:获取 Pattern的细节 </p>
	 * @param id
	 * @return
	 * @throws Exception
	 */
	List getPatternDetail(int id) throws Exception;

	
	/**
	 * 判断模版编码是否重复
	 * @param pattern
	 * @return boolean
	 * @throws Exception
	 */
	boolean isExitPattern(ExtractionPatternEx pattern) throws Exception;
	
	/**
	 * 创建模版
	 * @param pattern
	 * @throws Exception
	 */
	void createPattern(ExtractionPatternEx pattern) throws Exception;
	
	/**
	 * 创建模式明细
	 * @param patternId
	 * @param detailList
	 */
	void createPatternDetail(int patternId, List detailList) throws Exception;

	/**
	 * 获得模版信息 
	 * @param id
	 * @return ExtractionPatternEx
	 * @throws Exception
	 */
	ExtractionPatternEx getPatternInfo(int id) throws Exception;

	/**
	 * 是否存在代号相同的其他模版
	 * @param pattern
	 * @return boolean
	 * @throws Exception
	 */
	boolean isExitOtherPattern(ExtractionPatternEx pattern) throws Exception;
	
	/**
	 * 编辑模版
	 * @param pattern
	 * @throws Exception
	 */
	void modifyPattern(ExtractionPatternEx pattern) throws Exception;

	/**
	 * 删除模版细节
	 * @param id
	 * @throws Exception
	 */
	void removePatternDetail(int id) throws Exception;
	
	/**
	 * 删除模版
	 * @param ids
	 * @throws Exception
	 */
	void removePattern(List<String> ids) throws Exception;

/******************************************分析处理*****************************/
	/**
	 * 获得分析数据的分页记录
	 * @param page
	 * @param data
	 * @return List<ExtractionDataEx>
	 * @throws Exception
	 */
	List<ExtractionDataEx> getExtractionDataList(Page page, ExtractionDataEx data) throws Exception;

	/**
	 * 创建 分析后的数据
	 * @param data
	 * @throws Exception
	 */
	void createData(ExtractionDataEx data) throws Exception;

	/**
	 * 创建分析后的扩展 数据
	 * @param dataMasterId
	 * @param subXmlList
	 * @throws Exception
	 */
	void createDataRelation(int dataMasterId,List<DataRelationEx> subXmlList) throws Exception;

	/**
	 * 获得分析数据的信息
	 * @param dataId
	 * @return ExtractionDataEx
	 * @throws Exception
	 */
	ExtractionDataEx getDataInfo(int dataId) throws Exception;

	
	/**
	 * 编辑
	 * @param data
	 * @throws Exception
	 */
	void modifyData(ExtractionDataEx data) throws Exception;

	/**
	 * 删除制定数据的 扩展表
	 * @param modelInfoId
	 * @throws Exception
	 */
	void removeDataRelation(int modelInfoId) throws Exception;

	/**
	 * 删除分析后的数据
	 * @param dataIds
	 * @throws Exception
	 */
	void removeData(List<String> dataIds) throws Exception;

	/**
	 * 按数据接入更改分析数据的状态
	 * @param extractionId
	 * @param status
	 * @param newStatus
	 * @throws Exception
	 */
	void upDateStatus(int extractionId, int status, int newStatus) throws Exception;

	/**
	 * 获得准备分析的数据
	 * @param extractionId
	 * @param count
	 * @return List
	 * @throws Exception
	 */
	List getExtractionDataBystatus(int extractionId, int count) throws Exception;

	/**
	 * 改变分析数据的状态
	 * @param status
	 * @param dataIds
	 * @throws Exception
	 */
	void changeDataStatus(int status, List<String> dataIds) throws Exception;

	/**
	 * 按ID更改状态
	 * @param queryFilter
	 * @param status
	 * @param newStatus
	 * @param ids
	 * @throws Exception
	 */
	void upDateStatusById(String queryFilter, int status, int newStatus, String ids) throws Exception;

	/**
	 * 更改状态
	 * @param status
	 * @throws DaoException
	 */
	void changeState(int status) throws DaoException;

}
