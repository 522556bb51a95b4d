package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.system.domain.HardMonitor;

import java.util.List;
import java.util.Map;

/**
 * 系统监控Services
 */
public interface MonitorService extends Service {
	/**
	 * 获取硬盘监控信息
	 * 
	 * @param page
	 * @param sysId
	 * @param localPath
	 * @return
	 * @throws Exception
	 */
	public PageData getHardMonitorInfo(Page page, String sysId, String localPath)  throws Exception;
	
	/**
	 * 获取某系统下面所有硬盘剩余空间列表
	 * @param sysId
	 * @param localPath
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public List<HardMonitor> getHardMonitorInfo(String sysId, String localPath, String startTime, String endTime) throws Exception;

	/**
	 * 
	 * 获取数据监控信息
	 * 
	 * @param page
	 * @param sysId
	 * @return
	 * @throws Exception
	 */
	public PageData getDataMonitorInfo(Page page, String sysId) throws Exception;
	
	/**
	 * 获取插件监控信息
	 * 
	 * @param page
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	public PageData getPluginMonitorInfo(Page page, Map<String,String> condition) throws Exception;
}
