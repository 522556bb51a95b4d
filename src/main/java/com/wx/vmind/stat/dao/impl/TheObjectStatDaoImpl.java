/*
 * Runs the stat_object_analysis procedure for one object against a related protocol and returns
 * its rows as BehaviourResult objects. With system id 1, the object id is first resolved to clue
 * ids through dataService, and a null lookup returns an empty list without calling the procedure.
 * When statType is 102, each row's protocolChara is rewritten from a numeric string to dotted IPv4
 * text. Unlike DbmBehaviourDaoImpl, a DaoException from the procedure reaches the caller.
 */
package com.wx.vmind.stat.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.stat.dao.TheObjectStatDao;
import com.wx.vmind.stat.domain.BehaviourResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计分析类
 *
 */
public class TheObjectStatDaoImpl extends DbmDaoTemplate implements TheObjectStatDao{

	String appName = "data";
	DataService dataService;
	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	/**
	 * 有关联实体的统计分析
	 * 
	 * @param uc 用户上下文
	 * @param objTypeId 主要实体id
	 * @param objId 主要实体的值
	 * @param protocolId 选择的关联实体的父类id
	 * @param protocolChil 选择的关联实体的子类id
	 * @param statType 按什么统计:102表示按照IP统计
	 * @param statCond 统计分析的条件
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @param statTimes 显示的统计记录数
	 * @return List<统计结果>
	 * @throws DaoException 
	 */
	@Override
	public List getDataByStat_object_analysis(UserContext uc, int objTypeId,
			int objId, int protocolId, String protocolChil, int statType,
			String statCond, Timestamp beginTime, Timestamp endTime,
			int statTimes) throws DaoException,Exception{
		// appName takes the bean name of protocolId's protocol type and in this class is only
		// printed.
		appName = SystemConstants.getProtocolType(protocolId).getBeanName();
		System.out.println("appName ==  " + appName);
		int[] dbTypeId = uc.getAllUserSystemPowerDbid();
		System.out.println("dbTypeId  == " + dbTypeId);
		
		String procName = "stat_object_analysis ";
		int[] clueIds = null;
		if(uc.getSystemId()==1){
			clueIds = dataService.getClueArrayByCasesIds(String.valueOf(objId), uc);
			if (clueIds == null) {
				return new ArrayList();
			}
		}
		// For system ids other than 1, clueIds stays null and is still wrapped as the myTableType
		// array.
		CallableOracleArrayParam pclueIds = new CallableOracleArrayParam("myTableType", clueIds);
		
		List list = executeProcQuery(dbTypeId,
				BehaviourResult.class, procName, uc.getSystemId(), objTypeId, pclueIds,
				protocolId, protocolChil, statType, statCond,
				beginTime, endTime, statTimes);
		//按IP统计时,将long型的ip转为字符串
		if(statType == 102){
			// Rows are converted in place and copied to a new list in their original order.
			List list1 = new ArrayList();
			if(list != null && list.size() > 0){
				for(int i = 0 ; i < list.size() ; i++){
					BehaviourResult br = (BehaviourResult) list.get(i);
					long _ip = ConvertUtils.toLong(br.getProtocolChara());
					String _ipStr = IPv4.toString(_ip);
					br.setProtocolChara(_ipStr);
					list1.add(br);
				}
			}else{
				// A null or empty procedure result is returned as it came, so a null result still
				// reaches the caller as null.
				return list;
			}
			return list1;
		}
		return list;
	}

	@Override
	public <T> T callDao(T t, Object... params) {
		return null;
	}
}
