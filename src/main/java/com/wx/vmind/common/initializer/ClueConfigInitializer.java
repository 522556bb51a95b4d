/*
 * Servlet startup hook that builds the clue configuration path from Global.CONFIG_DIR and the
 * clueConfigLocation setting, then loads it with ClueConfig.init.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.vmind.common.ClueConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.SystemConfig;

import javax.servlet.ServletContext;

public class ClueConfigInitializer implements ServletInitializer {

	/**
	 * 删除
	 * 
	 */
	public void destroy(ServletContext servletContext) throws Exception {		
	}

	/**
	 * 线索系统初始化 线索XML配置信息
	 * 
	 */
	public void initialize(ServletContext sc) throws Exception {
		// Falls back to clue-config.xml when the setting is absent, giving CONFIG_DIR +
		// "/clue-config.xml"; the servlet context is not used.
		String clueConfigName = Global.CONFIG_DIR
				+ "/"
				+ SystemConfig.getValue("clueConfigLocation", "clue-config.xml");		
		System.out.println("Loading " + clueConfigName + "......");
		ClueConfig.init(clueConfigName);
	}
}
