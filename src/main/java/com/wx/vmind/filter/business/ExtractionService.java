package com.wx.vmind.filter.business;

import com.wx.vmind.system.domain.DeviceEx;

import java.util.List;

/**
 * 提取配置服务
 */
public interface ExtractionService {

	/**
	 * 为设备生成提取配置文件
	 */
	public void writerExtractionConfig(int systemId, String webPath, List<DeviceEx> deviceList) throws Exception;
}
