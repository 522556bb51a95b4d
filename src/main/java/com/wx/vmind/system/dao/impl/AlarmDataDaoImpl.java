/*
 * Reads and updates alarm records in the main database. getAlarmDataList selects alarms with
 * alarmFlag 1 and completeFlag 0 for one resourcestr value and groups them by alarm type.
 * setAlarmDataFlag sets completeFlag to 1, which drops that record from later reads.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.system.dao.AlarmDataDao;
import com.wx.vmind.system.domain.AlarmData;
import com.wx.vmind.system.domain.AlarmTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmDataDaoImpl extends DbmDaoTemplate implements AlarmDataDao{

	@Override
	public Map<String,List> getAlarmDataList(int userId) throws Exception {
		 String sql="select * from AlarmData where alarmFlag=1 and completeFlag=0 and resourcestr=?";
		 List<AlarmData> alarmDataList = executeQuery(DbAppConfig.getMainDbId(), AlarmData.class, sql,userId);	
		 Map<String,List> map=new HashMap<String,List>();
		for(AlarmData alarmData:alarmDataList){
			// The key is the alarm type as a string, so type 3 gives key "3". The first record of
			// a type creates its list and later records append to it, which keeps query order
			// within each list.
			if(!map.containsKey(alarmData.getAlarmType()+"")){
				List<AlarmData> temp=new ArrayList<AlarmData>();
				temp.add(alarmData);
				map.put(alarmData.getAlarmType()+"", temp);
			}else{
				map.get(alarmData.getAlarmType()+"").add(alarmData);
			}
		}
		 return map;
	}

	@Override
	public void setAlarmDataFlag(long dataId) throws Exception{
		 String sql="update AlarmData set completeFlag=1 where alarmDataId=?";
		 executeUpdate(DbAppConfig.getMainDbId(), sql, dataId);
		
	}

	@Override
	public <T> T callDao(T t, Object... dbNames) {
		return null;
	}

	@Override
	public List<AlarmTask> getAlarmDataList(String alarmItem) throws Exception {
		return null;
	}

}
