/*
 * A service contract for system logs: write one entry or a list of entries, page through system,
 * device and block logs by a condition map, and import logs from a stream. For each of the three
 * log kinds there is a count method taking a user name and time range, and an export method
 * writing to an OutputStream. The device and block exports take a SystemLog for the calling
 * operation and a notice word, and the system-log export does not.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 系统日志Services
 */
public interface LogService extends Service {
	/**
	 * 记录一个系统日志
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void createSystemLog(SystemLog entity) throws Exception;

	/**
	 * 获取日志列表
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public PageData getLog(Page page, Map<String, String> conditions) throws Exception;

	/***************************************************************************
	 * 获取设备运行日志
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public PageData getDeviceLog(Page page, Map<String, String> conditions)
			throws Exception;

	/**
	 * 获取屏蔽词日志
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 * @throws Exception
	 */
	public PageData getBlockLog(Page page, Map<String, String> conditions)
			throws Exception;

	/**
	 * Single-entry write; the overload taking a List below writes a batch.
	 */
	public void log(SystemLog entity) throws Exception;

	/**
	 * Filters the export by user, time range and operation content, with no SystemLog parameter,
	 * unlike the device and block exports.
	 */
	public void exportLog(OutputStream os, int sysId, String userName,
			String startTime, String endTime, String operationContent)
			throws Exception;

	/***************************************************************************
	 * 写入批量日志
	 * 
	 * @param entitys
	 * @throws Exception
	 */
	public void log(List entitys) throws Exception;

	/***************************************************************************
	 * 日志导入
	 * 
	 * @param is
	 * @param fileName
	 * @throws Exception
	 */
	public void importLog(InputStream is, String fileName) throws Exception;

	/**
	 * Takes the user name and time range that exportLog also takes as filters.
	 */
	public int getLogCount(String userName, String startTime, String endTime)
	throws Exception;

	public int getDeviceLogCount(String userName, String startTime,
			String endTime) throws Exception;

	/**
	 * Filters by device name and time range, while the count method above filters by user name.
	 */
	public void exportDeviceLog(SystemLog syslog, OutputStream os, int sysId,
			String deviceName, String startTime, String endTime, String noticeword)
			throws Exception;

	public int getBlockLogCount(String userName, String startTime,
			String endTime) throws Exception;

	/**
	 * Filters by log content rather than user name, and takes a SystemLog like exportDeviceLog.
	 */
	public void exportBlockLog(SystemLog syslog, OutputStream os, int sysId,
			String logContent, String startTime, String endTime, String noticeword)
			throws Exception;
}
