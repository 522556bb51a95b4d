package com.wx.vmind.system.business;

import com.wx.common.business.Service;

import java.util.Map;

/**
 * 快捷告警数据Services
 */
public interface AlarmDataService extends Service {
	/**
	 * 获取快捷告警数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map getAlarmDataList(int userId) throws Exception;

	/**
	 * 记录快捷告警数据
	 * 
	 * @throws Exception
	 */
	public void addAlarmDataList(long id, int userId) throws Exception;

	/**
	 * 设置快捷告警数据标记
	 * 
	 * @throws Exception
	 */
	public void setAlarmDataFlag(long id) throws Exception;
}
