/*
 * Servlet startup hook that loads the database application settings and then the data-source
 * settings from WEB-INF/config, initialising DbmFactory with the latter.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.dbm.DbmFactory;
import com.wx.vmind.common.DbAppConfig;

import javax.servlet.ServletContext;

/**
 * 初始化数据库连接
 * 
 */
public class DbmFactoryInitializer implements ServletInitializer {

	/**
	 * 删除
	 * 
	 * @param servletContext
	 */
	public void destroy(ServletContext servletContext) throws Exception {
	}

	/**
	 * 初始化数据库连接池
	 * 
	 */
	public void initialize(ServletContext servletContext) throws Exception {
		// 加载数据库参数设置
		String dbTypeName = servletContext
				.getRealPath("/WEB-INF/config/dbApp-config.xml");
		System.out.println("Loading " + dbTypeName + "......");
		// getRealPath resolves against the deployed web app and can return null when the app is
		// not available as files on disk.
		DbAppConfig.init(dbTypeName);
		// 加载数据源参数设置
		String ddbFilename = servletContext
				.getRealPath("/WEB-INF/config/dataSource-config.xml");
		System.out.println("Loading " + ddbFilename + "......");
		System.out.println("DbmFactory Initializing......");
		// DbAppConfig is loaded before this call, and DbmFactory.init only starts after
		// DbAppConfig.init has returned.
		DbmFactory.init(ddbFilename);
		System.out.println("DbmFactory Running......");
	}

}
