/*
 * Servlet lifecycle hook that starts MacAddrManager from the MAC configuration file at startup and
 * calls MacAddrManager.store with the same file at shutdown.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.MacAddrManager;
import com.wx.vmind.common.SystemConfig;

import javax.servlet.ServletContext;

public class MacAddrInitializer implements ServletInitializer {

	/**
	 * 系统启动时，调用
	 */
	public void initialize(ServletContext servletContext) throws Exception {
		String file = Global.CONFIG_DIR + "/"
				+ SystemConfig.getValue("macConfigLoaction", "mac-config.xml");
		System.out.println("Loading " + file + "......");
		MacAddrManager.start(file);
	}

	/**
	 * 系统关闭时调用
	 */
	public void destroy(ServletContext servletContext) throws Exception {
		// The path is rebuilt from the same key and default as initialize, so both calls name the
		// same file unless the setting changes in between.
		String file = Global.CONFIG_DIR + "/"
				+ SystemConfig.getValue("macConfigLoaction", "mac-config.xml");
		MacAddrManager.store(file);
	}

}
