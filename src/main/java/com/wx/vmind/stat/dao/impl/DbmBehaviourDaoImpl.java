/*
 * Runs behaviour statistics as database stored procedures and returns the rows as a single-page
 * PageData. Each public query follows the same path: read the system id and permitted database ids
 * from the UserContext, resolve clue ids from the rule's object id when the system id is 1, call a
 * procedure through executeProcQuery with the rule's fields, then pass the rows through getList,
 * which rewrites numeric addresses as dotted IPv4 text for protocol types 9 and 10. A DaoException
 * from the procedure is printed and yields an empty page instead of propagating. dataService must
 * be injected before any query runs with system id 1.
 */
package com.wx.vmind.stat.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.stat.dao.BehaviourDao;
import com.wx.vmind.stat.domain.BehaviourResult;
import com.wx.vmind.stat.domain.BehaviourRule;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 分析综合的数据Dao
 */
public class DbmBehaviourDaoImpl extends DbmDaoTemplate implements BehaviourDao {

	/**
	 * Instance state shared by all queries: queryAccessTimes, queryTimeDist and queryProtocolDist2
	 * set it to the bean name of the rule's protocol type, queryProtocolDist sets it to "data",
	 * and in this class it is only printed.
	 */
	String appName = "data";

	/**
	 * Needed only when the user's system id is 1, to turn the rule's object id into the clue id
	 * array that each procedure receives.
	 */
	DataService dataService;

	/**
	 * 数据服务对象
	 * 
	 * @param dataService {@link DataService} 数据服务接口
	 */
	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	/*
	 * 查询所有访问资源的次数
	 */
	public PageData queryAccessTimes(UserContext uc, BehaviourRule br) throws Exception {
		int systemId = uc.getSystemId();
		appName = SystemConstants.getProtocolType(br.getProtocolTypeId()).getBeanName();
		System.out.println("appName ==  " + appName);
		int[] dbTypeId = uc.getAllUserSystemPowerDbid();
		System.out.println("dbTypeId  == " + dbTypeId);
		
		String procName = "stat_access_times ";
		int statType = br.getType();
		Class _resultType = BehaviourResult.class;
		List<BehaviourResult> list = null;

		int[] clueIds = null;
		// With system id 1 the object id is passed as a string to getClueArrayByCasesIds. A null
		// result ends the query early with PageData.DEFAULT and no procedure call. For any other
		// system id clueIds stays null and is still wrapped below.
		if(systemId == 1){
			clueIds = dataService.getClueArrayByCasesIds(String.valueOf(br.getObjId()), uc);
			if (clueIds == null) {
				return PageData.DEFAULT;
			}
		}
		// Wraps the clue ids as an Oracle array of type myTableType, so the procedure receives
		// them in a single parameter.
		CallableOracleArrayParam pclueIds = new CallableOracleArrayParam("myTableType", clueIds);
		
		try {
			// If this throws DaoException, list stays null and the steps below still produce an
			// empty page. Other exceptions propagate to the caller.
			list = (List<BehaviourResult>) executeProcQuery(dbTypeId,_resultType, procName, systemId, br.getObjIdType(), pclueIds, br
							.getProtocolTypeId(), br.getProtocolIds(), statType, br.getIp(), br.getBeginTime(), br.getEndTime(), br.getTimes());
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		// getList has to run before the null check. For types 9 and 10 it turns a null list into
		// an empty one, while for other types it hands null back to be replaced here.
		list = getList(br.getProtocolTypeId(),list);
		if(list == null){
			list = new ArrayList<BehaviourResult>();
		}
		// The page size equals the row count, so every row lands on one page, and an empty result
		// gives page size 0.
		Page page = new Page();
		page.setPageSize(list.size());
		return new PageData(page, list);
	}

	//查询时间分布
	public PageData queryTimeDist(UserContext uc, BehaviourRule br) throws Exception {
		int systemId = uc.getSystemId();
		appName = SystemConstants.getProtocolType(br.getProtocolTypeId()).getBeanName();
		System.out.println("appName ==  " + appName);
		int[] dbTypeId = uc.getAllUserSystemPowerDbid();
		System.out.println("dbTypeId  == " + dbTypeId);
		
		String procName = "stat_time_dist ";
		int statType = br.getType();
		Class _resultType = BehaviourResult.class;
		List<BehaviourResult> list = null;
		
		int[] clueIds = null;
		if(systemId == 1){
			clueIds = dataService.getClueArrayByCasesIds(String.valueOf(br.getObjId()), uc);
			if (clueIds == null) {
				return PageData.DEFAULT;
			}
		}
		CallableOracleArrayParam pclueIds = new CallableOracleArrayParam("myTableType", clueIds);
		
		try {
			// Same arguments as queryAccessTimes, except that this procedure takes the rule's
			// period and unit in place of the record count from getTimes.
			list = (List<BehaviourResult>) executeProcQuery(dbTypeId,_resultType, procName, systemId, br.getObjIdType(), pclueIds, br
					.getProtocolTypeId(), br.getProtocolIds(), statType, br.getIp(), br.getBeginTime(), br.getEndTime(), br.getPeriod(),
					br.getUnit());
		}  catch (DaoException e) {
			e.printStackTrace();
		}
		list = getList(br.getProtocolTypeId(),list);
		if(list == null){
			list = new ArrayList<BehaviourResult>();
		}
		Page page = new Page();
		page.setPageSize(list.size());
		return new PageData(page, list);
	}

	 //查询协议分布
	 
	public PageData queryProtocolDist(UserContext uc, int[] _protocolTypeIds, String[] _protocolIds, String[] _protocolTables,
			BehaviourRule br) throws Exception {
		//过滤掉协议类型29和28
		
		for(int i = 0 ; i < _protocolTypeIds.length ; i++){
			// ArrayUtils.remove returns a new, shorter array, so the caller's array is left
			// untouched. Stepping i back rechecks the element that shifted into slot i. For [28,
			// 29, 5]: i=0 removes 28, giving [29, 5]; i returns to 0 and removes 29, giving [5];
			// then 5 is kept.
			if(_protocolTypeIds[i] == 29 || _protocolTypeIds[i] == 28){
				_protocolTypeIds = ArrayUtils.remove(_protocolTypeIds, i);
				i--;
			}
		}
		// Boxes the remaining ids into Object[] so they can be wrapped as an Oracle array
		// parameter next to the protocol id and table arrays.
		Object[] protocolTypeIds = new Object[_protocolTypeIds.length];
		for(int i = 0 ; i < protocolTypeIds.length ; i++){
			protocolTypeIds[i] =  _protocolTypeIds [i];
		}
		int systemId = uc.getSystemId();
		
		appName = "data";
		System.out.println("appName ==  " + appName);
		int[] dbTypeId = uc.getAllUserSystemPowerDbid();
		System.out.println("dbTypeId  == " + dbTypeId);
		
		String procName = "stat_protocol_dist ";
		int[] clueIds = null;
		if(systemId == 1){
			clueIds = dataService.getClueArrayByCasesIds(String.valueOf(br.getObjId()), uc);
			if (clueIds == null) {
				return PageData.DEFAULT;
			}
		}
		CallableOracleArrayParam pclueIds = new CallableOracleArrayParam("myTableType", clueIds);

		int statType = br.getType();
		Class _resultType = BehaviourResult.class;
		List<BehaviourResult> list = null;
		try {
			// The three protocol arrays go in as separate array parameters, and this procedure
			// takes no record count. Both DaoException and SQLException are printed and leave list
			// null.
			list = (List<BehaviourResult>) executeProcQuery(dbTypeId, _resultType, procName, systemId, br.getObjIdType(), pclueIds,
					new CallableOracleArrayParam("protocolTypeIds", protocolTypeIds),
					new CallableOracleArrayParam("protocolIds", _protocolIds),
					new CallableOracleArrayParam("protocolTables", _protocolTables), 
					statType, br.getIp(), br.getBeginTime(),
					br.getEndTime());
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The IP rewrite in getList is keyed on the rule's protocol type, not on the filtered type
		// ids passed to the procedure.
		list = getList(br.getProtocolTypeId(),list);
		if(list == null){
			list = new ArrayList<BehaviourResult>();
		}
		Page page = new Page();
		page.setPageSize(list.size());
		return new PageData(page, list);
	}

	//查询分析规则按字段进行时间分布
	public PageData queryTimeDist2(UserContext uc, BehaviourRule br) throws Exception {
		int systemId = uc.getSystemId();
		System.out.println("appName ==  " + appName);
		int[] dbTypeId = uc.getAllUserSystemPowerDbid();
		System.out.println("dbTypeId  == " + dbTypeId);
		// Calls the same procedure with the same arguments as queryAccessTimes.
		String procName = "stat_access_times ";
		
		int[] clueIds = null;
		if(systemId == 1){
			clueIds = dataService.getClueArrayByCasesIds(String.valueOf(br.getObjId()), uc);
			if (clueIds == null) {
				return PageData.DEFAULT;
			}
		}
		CallableOracleArrayParam pclueIds = new CallableOracleArrayParam("myTableType", clueIds);
		
		int statType = br.getType();
		Class _resultType = BehaviourResult.class;
		List<BehaviourResult> list = null;
		try {
			list = (List<BehaviourResult>) executeProcQuery(dbTypeId,_resultType, procName, systemId, br.getObjIdType(), pclueIds, br
					.getProtocolTypeId(), br.getProtocolIds(), statType, br.getIp(), br.getBeginTime(), br.getEndTime(), br.getTimes());
		}  catch (DaoException e) {
			e.printStackTrace();
		}
		list = getList(br.getProtocolTypeId(), list);
		if(list == null){
			list = new ArrayList<BehaviourResult>();
		}
		Page page = new Page();
		page.setPageSize(list.size());
		return new PageData(page, list);
	}

	//查询分析规则按协议进行分布
	public PageData queryProtocolDist2(UserContext uc, BehaviourRule br) throws Exception {
		int systemId = uc.getSystemId();
		appName = SystemConstants.getProtocolType(br.getProtocolTypeId()).getBeanName();
		System.out.println("appName ==  " + appName);
		int[] dbTypeId = uc.getAllUserSystemPowerDbid();
		System.out.println("dbTypeId  == " + dbTypeId);
		
		// Also calls stat_access_times with the queryAccessTimes arguments. Apart from the appName
		// update, it does the same work as queryTimeDist2.
		String procName = "stat_access_times ";
		int[] clueIds = null;
		if(systemId == 1){
			clueIds = dataService.getClueArrayByCasesIds(String.valueOf(br.getObjId()), uc);
			if (clueIds == null) {
				return PageData.DEFAULT;
			}
		}
		CallableOracleArrayParam pclueIds = new CallableOracleArrayParam("myTableType", clueIds);

		int statType = br.getType();
		Class _resultType = BehaviourResult.class;
		List<BehaviourResult> list = null;
		try {
			list = (List<BehaviourResult>) executeProcQuery(dbTypeId,_resultType, procName, systemId, br.getObjIdType(), pclueIds, br
					.getProtocolTypeId(), br.getProtocolIds(), statType, br.getIp(), br.getBeginTime(), br.getEndTime(), br.getTimes());
		} catch (DaoException e) {
			e.printStackTrace();
		}
		list = getList(br.getProtocolTypeId(), list);
		if(list == null){
			list = new ArrayList<BehaviourResult>();
		}
		Page page = new Page();
		page.setPageSize(list.size());
		return new PageData(page, list);
	}
	
	/**
	 * For protocol types 9 and 10, rewrites each row's protocolChara in place from a numeric
	 * string to dotted IPv4 text and returns a new list of the same rows. For any other type it
	 * returns the input unchanged, including null. A null or empty input for type 9 or 10 yields
	 * an empty list.
	 */
	List getList(int protocolTypeId,List list){
		List list1 = new ArrayList();
		if(protocolTypeId != 9 && protocolTypeId != 10){
			return list;
		}else{
			if(list != null && list.size() > 0){
				for(int i = 0 ; i < list.size() ; i++){
					BehaviourResult br = (BehaviourResult) list.get(i);
					// ConvertUtils.toLong parses the column text, and IPv4.toString then formats
					// the number as an address.
					long _ip = ConvertUtils.toLong(br.getProtocolChara());
					String _ipStr = IPv4.toString(_ip);
					br.setProtocolChara(_ipStr);
					// Adding at index i acts as an append, because list1 holds exactly i elements
					// at this point.
					list1.add(i,br);
				}
				return list1;
			}else{
				return list1;
			}
		}
	}

	@Override
	public <T> T callDao(T t, Object... params) {
		return null;
	}
}
