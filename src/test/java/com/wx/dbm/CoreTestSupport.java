package com.wx.dbm;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Starts the core Spring file of the webapp once per JVM (it holds the DBCP pool that
 * dataSource-config.xml names) and (re)initializes DbmFactory with a dbm config file.
 */
public class CoreTestSupport {
	private static FileSystemXmlApplicationContext context;

	public static synchronized void initDbm(String dbmConfigFile) throws Exception {
		if (context == null) {
			context = new FileSystemXmlApplicationContext("file:src/main/webapp/WEB-INF/spring/core.xml");
		}
		DbmFactory.init(dbmConfigFile);
	}
}
