/*
 * Servlet startup hook that loads the extraction configuration file, named by
 * extractionConfigLocation or extraction-config.xml under Global.CONFIG_DIR, through
 * ExtractionConfig.init.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.vmind.common.ExtractionConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.SystemConfig;

import javax.servlet.ServletContext;

public class ExtractionConfigInitializer implements ServletInitializer {

	/**
	 * 删除
	 * 
	 */
	public void destroy(ServletContext servletContext) throws Exception {
	}

	/**
	 * 初始化管理器 抽取XML配置接口
	 * 
	 */
	public void initialize(ServletContext sc) throws Exception {
		String extractionConfigName = Global.CONFIG_DIR
				+ "/"
				+ SystemConfig.getValue("extractionConfigLocation",
						"extraction-config.xml");		
		// The servlet context is not used; the path depends only on CONFIG_DIR and the setting.
		System.out.println("Loading " + extractionConfigName + "......");
		ExtractionConfig.init(extractionConfigName);
	}
}
