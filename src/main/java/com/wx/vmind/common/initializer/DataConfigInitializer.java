/*
 * Servlet startup hook that turns the comma-separated dataConfigLocation setting into a
 * comma-separated list of full paths under Global.CONFIG_DIR and passes that list to
 * DataConfig.init.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.vmind.common.DataConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.SystemConfig;

import javax.servlet.ServletContext;

public class DataConfigInitializer implements ServletInitializer {

	/**
	 * 删除
	 * 
	 * @param servletContext
	 */
	public void destroy(ServletContext servletContext) throws Exception {
	}

	/**
	 * 加载系统配置文件 包含东西比较多
	 * 
	 */
	public void initialize(ServletContext sc) throws Exception {
		// 此处理解析配置文件
		String tempConfigName = SystemConfig.getValue("dataConfigLocation",
				"data-config1.xml,data-config3.xml");
		// Each name is prefixed with CONFIG_DIR and followed by a comma, e.g. "a.xml,b.xml"
		// becomes "DIR/a.xml,DIR/b.xml," before the trailing comma is cut. Spaces around names are
		// kept.
		String[] configFile = tempConfigName.split(",");
		String dataConfigName = "";
		for (int i = 0; i < configFile.length; i++) {
			dataConfigName += Global.CONFIG_DIR + "/" + configFile[i] + ",";
		}
		// 去除尾部的逗号
		dataConfigName = dataConfigName.substring(0, dataConfigName.length() - 1);
		System.out.println("Loading " + dataConfigName + "......");
		DataConfig.init(dataConfigName);
	}

}
