/*
 * A service contract for alarm resources: paged and unpaged alarm lists per user, create, modify,
 * remove and lookup by id. It also covers importing mobile numbers from a stream, reading, saving
 * and cancelling hard-alarm settings, and paged device-alarm queries. The alarm view is counted
 * and exported with the same key, comparator and threshold filter.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.AlarmResource;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.domain.AlarmResourceEx;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AlarmService extends Service {
	/**
	 * 获取告警列表
	 * 
	 * @param userId
	 * @param page
	 * @return
	 */
	public PageData getAlarmList(int userId, Page page) throws Exception;

	/**
	 * 获取告警列表
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List getAlarmList(int userId) throws Exception;

	/**
	 * 删除一个告警
	 * 
	 * @param systemLog
	 * @param alarmIds
	 * @throws Exception
	 */
	public void removeAlarmResource(SystemLog systemLog, List alarmIds)
			throws Exception;

	/**
	 * 修改告警
	 * 
	 * @param systemLog
	 * @param entity
	 * @throws Exception
	 */
	public void modifyAlarmResource(SystemLog systemLog, AlarmResourceEx entity)
			throws Exception;

	/**
	 * 建立告警
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void createAlarmResource(AlarmResource entity) throws Exception;

	/**
	 * 获取告警资源对象
	 * 
	 * @param alarmId
	 * @return
	 */
	public AlarmResourceEx getAlarmResource(String alarmId) throws Exception;
	
	/**
	 * Takes the file name along with the stream, and the result comes back as a HashMap.
	 */
	public HashMap importMobile(InputStream is, String fileName) throws Exception;
	
	/**
	 * The only method here declared to throw SQLException rather than Exception.
	 */
	public Map<String, String> getHardAlarmInfo(String userName, String hardId) throws SQLException;
	
	public void saveHardAlarmInfo(SystemLog systemLog, Map<String, String> hardAlarmInfoMap) throws Exception;

	public void cancelHardAlarm(SystemLog systemLog, String word, String hardId) throws Exception;

	public PageData queryDeviceAlarmInfo(Page page,
			Map<String, String> conditions) throws Exception;
	
	/**
	 * Counts the rows that exportAlarmView would write for the same key, comparator and threshold.
	 */
	public int getAlarmViewCount(String userName,String key,String comparator,String threshold) throws Exception;
	
	/**
	 * Writes the filtered alarm view to the caller's stream, with field and row separators chosen
	 * by the caller.
	 */
	public void exportAlarmView(SystemLog systemLog, OutputStream os,int sysId,String key,String comparator,String threshold,String separator,String rowSeparator) throws Exception;
}
