/*
 * Servlet startup hook that resolves the device display configuration path, defaulting to
 * /WEB-INF/config/device-config.xml, and loads it into DeviceConfig.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.vmind.common.DeviceConfig;
import com.wx.vmind.common.SystemConfig;

import javax.servlet.ServletContext;

public class DeviceConfigInitializer implements ServletInitializer {

	/**
	 * 删除
	 * 
	 * @param servletContext
	 */
	public void destroy(ServletContext servletContext) throws Exception {
	}
	
	/**
	 * 初始化系统配置信息 将配置信息加载到内存
	 * 
	 * @param servletContext
	 */
	public void initialize(ServletContext servletContext) throws Exception {
		// 加载设备配置显示参数参数设置

		String deviceConfigName = servletContext
				.getRealPath(SystemConfig.getValue("deviceConfigLoaction",
						"/WEB-INF/config/device-config.xml"));
		// Unlike the CONFIG_DIR-based initializers, the value under the key deviceConfigLoaction
		// is passed through getRealPath, so it must be a path inside the web app.
		System.out.println("Loading " + deviceConfigName+ "......");
		DeviceConfig.init(deviceConfigName);
	}

}
