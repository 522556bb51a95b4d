/*
 * Servlet startup hook that sets the JVM-wide system property "vmind" and then loads the
 * data-query configuration file from Global.CONFIG_DIR through DataQueryConfig.init.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.vmind.common.DataQueryConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.SystemConfig;

import javax.servlet.ServletContext;

/**
 * 数据查询配置初始化
 * 
 */
public class DataQueryConfigInitializer implements ServletInitializer {
	/**
	 * 删除
	 * 
	 * @param servletContext
	 */
	public void destroy(ServletContext servletContext) throws Exception {
	}

	/**
	 * 初始化配置信息
	 * 
	 */
	public void initialize(ServletContext sc) throws Exception {
		// Set before DataQueryConfig.init runs, and it stays set for the whole JVM.
		System.setProperty("vmind", "/vmind/vmind");
		// Uses dataQuery-config.xml when dataQueryConfigLocation is not configured.
		String clueConfigName = Global.CONFIG_DIR
				+ "/"
				+ SystemConfig.getValue("dataQueryConfigLocation",
						"dataQuery-config.xml");		
		System.out.println("Loading " + clueConfigName + "......");
		DataQueryConfig.init(clueConfigName);
	}

}
