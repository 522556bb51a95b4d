package com.calbedor.webra.beans;

import java.util.List;

/**
 * 
 * 调用接口
 * 
 */
public interface IDataResultCaller {
	/**
	 * 
	 * 隧道IP后三位范围
	 * 
	 * @param pcfip
	 */
	void setPCFIP(long pcfip);

	/**
	 * 
	 * 关键字词
	 * 
	 * @param keyArea
	 */
	void setKeyArea(String keyArea[]);

	/**
	 * 
	 * 最小隧道IP值
	 * 
	 * @param minpcfip
	 */
	void setMinPCFIP(long minpcfip);

	/**
	 * 
	 * 最大隧道IP值
	 * 
	 * @param maxpcfip
	 */
	void setMaxPCFIP(long maxpcfip);

	/**
	 * 
	 * 查询指定MSID后三位
	 * 
	 * @param msid
	 */
	void setMSID(String msid);

	/**
	 * 
	 * 查询指定BSID后三位
	 * 
	 * @param bsid
	 */
	void setBSID(String bsid);

	/**
	 * 
	 * 查询指定ESN后三位
	 * 
	 * @param esn
	 */
	void setESN(String esn);

	/**
	 * 
	 * 查询指定Key范围HTTP
	 * 
	 * @param grekey
	 */
	void setGREKEY(String grekey);

	/**
	 * 
	 * 预设条件
	 * 
	 * @return String
	 */
	String getPreCondition();

	/**
	 * 
	 * 设置deviceid
	 * 
	 * @param deviceIds
	 */
	void setDeviceIds(String deviceIds);

	/**
	 * 
	 * 是否按实例剪枝
	 * 
	 * @param clusterPrune
	 */
	void setClusterPrune(int clusterPrune);

	/**
	 * 
	 * 获取deviceid
	 * 
	 * @return String
	 */
	public String getDeviceIds();

	/**
	 * Accessors for state held by the implementation, alongside the setters below.
	 */
	String getQueryTime();

	/**
	 * Read counterpart of setSecond. The value is kept as a String, like the second parameter of
	 * the query methods.
	 */
	String getSecond();

	String getTrsLicenseCode();

	/**
	 * Write counterpart of getTrsLicenseCode.
	 */
	void setTrsLicenseCode(String trsLicenseCode);

	/**
	 * Paging totals as reported by the implementation.
	 */
	int getTotalPages();

	int getTotalRecords();

	/**
	 * Setter counterparts of the clueids and state parameters taken by outLine.
	 */
	public void setClueids(String clueids);

	public void setState(String state);

	int getSelectPercent();

	/**
	 * 
	 * 三级联查
	 * 
	 * @param msid
	 *            MSID
	 * @param bsid
	 *            BSID
	 * @param esn
	 *            ESN
	 * @param key
	 *            GREKEY
	 * @param deviceId
	 *            设备ID
	 * @return Features
	 * @throws Exception
	 */
	Features detail(String msid, String bsid, String esn, String key,
			String deviceId) throws Exception;

	/**
	 * 
	 * 三级联查
	 * 
	 * @param msid
	 *            MSID
	 * @param bsid
	 *            BSID
	 * @param esn
	 *            ESN
	 * @param key
	 *            GREKEY
	 * @param deviceId
	 *            设备ID
	 * @param second
	 * @param keyWord
	 * @return Features
	 * @throws Exception
	 */
	Features detail(String msid, String bsid, String esn, String key,
			String deviceId, String second, String keyWord) throws Exception;

	/**
	 * 
	 * 概貌查询
	 * 
	 * @param keyword
	 *            关键词说明
	 * @param second
	 *            秒数
	 * @param precondition
	 *            预设条件
	 * @param big5
	 * @param cksamepron
	 * @param srcip
	 * @param dstip
	 * @param synmean
	 * @param category
	 * @param net_account
	 * @param phone_id
	 * @param orderby
	 * @return List<Features>
	 */
	List<Features> outLine(String keyword, String second, String precondition,
			String big5, String cksamepron, String srcip, String dstip,
			String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange,
			int endRange, String clueids, String state, String msid, String bsid)
			throws Exception;

	/**
	 * Takes the same parameters as the long outLine. Results go to dealTrsRs instead of being
	 * returned, so any exception from dealRs propagates from here.
	 */
	void outLine4Export(String keyword, String second, String precondition,
			String big5, String cksamepron, String srcip, String dstip,
			String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange,
			int endRange, String clueids, String state, String msid,
			String bsid, IDealTrsRs dealTrsRs) throws Exception;

	/**
	 * Has exactly the same signature as outLine4Export but is a separate method, so callers choose
	 * one explicitly.
	 */
	void outLine4ExportNew(String keyword, String second, String precondition,
			String big5, String cksamepron, String srcip, String dstip,
			String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange,
			int endRange, String clueids, String state, String msid,
			String bsid, IDealTrsRs dealTrsRs) throws Exception;

	/**
	 * The argument order differs from outLine. maxrecords and startRange come before srcIp/dstIp,
	 * and endRange is last.
	 */
	List<Features> outLine4SQL(String keyword, String second,
			String precondition, String big5, String cksamepron,
			int maxrecords, int startRange, String srcIp, String dstIp,
			int endRange) throws Exception;

	/**
	 * 
	 * 概貌查询
	 * 
	 * @param keyword
	 *            关键词说明
	 * @param second
	 *            秒数
	 * @param precondition
	 *            预设条件
	 * @param big5
	 * @param cksamepron
	 * @param srcip
	 * @param dstip
	 * @param synmean
	 * @param category
	 * @param net_account
	 * @param phone_id
	 * @param orderby
	 * @return List<Features>
	 */
	List<Features> outLineQuickly(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip,
			String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange,
			int endRange, String clueids, String state, String msid, String bsid)
			throws Exception;

	/**
	 * This overload is outLineQuickly with a trailing maxrecords limit.
	 */
	List<Features> outLineQuickly(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip,
			String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange,
			int endRange, String clueids, String state, String msid,
			String bsid, int maxrecords) throws Exception;

	/**
	 * 按相关度详细查询
	 * 
	 * @param keyword
	 *            关键词说明
	 * @param second
	 *            秒数
	 * @param startRange
	 *            起始范围
	 * @param precondition
	 *            预设条件
	 * @param big5
	 * @param endRange
	 *            结束范围
	 * @param maxrecords
	 *            最大可返回记录数
	 * @param threshold
	 *            相关度阈值 （大于此阈值的记录才返回）
	 * @param srcIP
	 *            源IP
	 * @param dstIP
	 *            目标IP
	 * @throws Exception
	 * @return List
	 */
	List<Features> outLine4Relevance(String keyword, String second,
			int startRange, String precondition, String big5, int endRange,
			int maxrecords, double threshold, String srcIP, String dstIP)
			throws Exception;

	/**
	 * Returns only a record count, not records.
	 */
	int search4RecordCounts(String keyword, String second, String precondition)
			throws Exception;

	/**
	 * Both methods take a list of RecordUnit plus a startRange/endRange window.
	 */
	List<Features> outLine4IPAndTime(List<RecordUnit> records, int startRange,
			int endRange) throws Exception;

	List<Features> outLine4Dataid(List<RecordUnit> records, String keyword,
			String second, String precondition, int startRange, int endRange)
			throws Exception;

	/**
	 * 
	 * 根据应用类型聚类
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @return List<ClassFeatures>
	 */
	List<ClassFeatures> pollByProtocol(String keyword, String second,
			String precondition, String big5, String cksamepron)
			throws Exception;

	/**
	 * 
	 * 根据时间点聚类
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @param srcip
	 * @return List<ClassFeatures>
	 */
	List<ClassFeatures> pollByTime(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip)
			throws Exception;

	/**
	 * 
	 * 聚类
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param maxrecords
	 * @param srcip
	 * @return List<ClassFeatures>
	 */
	List<ClassFeatures> pollByFeature(String keyword, String second,
			String precondition, String big5, int maxrecords, String srcip)
			throws Exception;

	/**
	 * Takes endRange but no startRange, and has msid without bsid.
	 */
	List<Features> getDataIds(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip,
			String dstip, String synmean, String category, String net_account,
			String phone_id, int endRange, String deviceIds, String clueids,
			String state, String msid) throws Exception;

	/**
	 * 
	 * 获取所有的账号+手机查询结果
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @param srcip
	 * @param startRange
	 * @param endRange
	 * @return List<Features>
	 */
	List<Features> outLineByAccount(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip,
			int startRange, int endRange) throws Exception;

	/**
	 * 
	 * 账号+手机聚类
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @return List<ClassFeatures>
	 */
	List<ClassFeatures> pollByAccount(String keyword, String second,
			String precondition, String big5, String cksamepron)
			throws Exception;

	/**
	 * 
	 * 账号+手机聚类
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @param srcip
	 * @return List<ClassFeatures>
	 */
	List<ClassFeatures> pollByAccount(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip)
			throws Exception;

	/**
	 * 
	 * 一次性取出数据的dataid
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @param srcip
	 * @param dstip
	 * @param synmean
	 * @param category
	 * @param net_account
	 * @param phone_id
	 * @param orderby
	 * @param deviceIds
	 * @param endRange
	 * @param clueids
	 * @param state
	 * @param msid
	 * @throws Exception
	 */
	public List<Features> outLineOnlyDataId(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip,
			String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int endRange,
			int startRange, String clueids, String state, String msid,
			String bsid) throws Exception;

	/**
	 * 
	 * 一次性取出所有字段
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param maxRecords
	 * @param startRange
	 * @param orderby
	 * @throws Exception
	 */
	public List<Features> outLine(String keyword, String second,
			String precondition, int maxRecords, int startRange, String orderby)
			throws Exception;

	/**
	 * 
	 * setkeyword
	 * 
	 * @param keyword
	 */
	void setKeyWord(String keyword);

	/**
	 * 
	 * setsecond
	 * 
	 * @param second
	 */
	void setSecond(String second);

	/**
	 * 
	 * 预设条件
	 * 
	 * @param precondition
	 */
	void setPreCondition(String precondition);

	/**
	 * Setters for query conditions. Most match outLine parameters by name.
	 */
	void setBig5(String big5);

	void setCksamepron(String cksamepron);

	void setSrcip(String srcip);

	void setDstip(String dstip);

	void setSynmean(String synmean);

	void setCategory(String category);

	void setNet_account(String net_account);

	void setPhonenumber(String phonenumber);

	void setSort(String sort);

	/**
	 * 
	 * 根据账号过滤的聚类调用方法
	 * 
	 * @param categorys
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @return List<ClassFeatures>
	 */

	public List<ClassFeatures> pollByAccountCategory(
			List<String[]> categorys, String keyword, String second,
			String precondition, String big5) throws Exception;

	/**
	 * endRange comes before startRange here, as in outLineOnlyDataId, but after it in outLine.
	 * Both are int, so swapped arguments still compile.
	 */
	public List<Features> outLineQuicklyByProxy(String keyword, String second,
			String precondition, String big5, String cksamepron, String srcip,
			String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int endRange,
			int startRange, String clueids, String state, String msid,
			String bsid) throws Exception;

	/**
	 * Lets a caller poll whether a search has completed.
	 */
	public boolean searchIsFinished();
	
	/**
	 * 设置搜索的关键字段KEY_SE_PHONENUMBER,KEY_SE_NETACCOUNT为精确搜索
	 * @param bEnabled
	 */
	void setExactSearchPhoneAndNetAccount(boolean bEnabled);

	/**
	 * 将数据直接交给dealTrsRs处理输出
	 * 
	 * @param keyword
	 * @param second
	 * @param precondition
	 * @param big5
	 * @param cksamepron
	 * @param startIndex
	 * @param pageSize
	 * @param srcIp
	 * @param dstIp
	 * @param maxRecords
	 * @param dealTrsRs
	 * @throws Exception
	 */
	public void outLine4SQLExport(String keyword, String second,
			String precondition, String big5, String cksamepron,
			int startIndex, int pageSize, String srcIp, String dstIp,
			int maxRecords, IDealTrsRs dealTrsRs) throws Exception;
	
	/**
	 * 设置汇总字段
	 * @param summaryFields
	 */
	void setSummaryFields(String summaryFields);
	
	/**
	 * 设置详单检索最大时间限制
	 * @param seconds
	 */
	public void setDetailSearchMaxTime(int seconds);

	/**
	 * 设置计算分类的时候应用类型的统计是否要考虑到该应用类型对就使用还是交换流量来计算。
	 * @param bEnabled
	 */
	void setPollByProtocol4OutLine(boolean bEnabled);
	
	public List<ClassFeatures> getPollResult4OutLine();
	
	/**
	 * Pages by startIndex and pageSize rather than by startRange and endRange.
	 */
	public List<Features> getOutLine4PollByProtocol(String protocol,String deviceid,int startIndex,int pageSize)throws Exception;
	
	/**
	 * Takes the same seven parameters as the longer detail overload.
	 */
	Features detail4SMTP(String msid, String bsid, String esn, String key,
			String deviceId, String second, String keyWord) throws Exception;
}
