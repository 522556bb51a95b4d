/*
 * Manual harness that loads a Spring XML context from web\WEB-INF\config\dataSource.xml under the
 * working directory and hands it to MultiDataSourceBuilder. It then looks up the data source
 * "orcl1090", prints its connection init SQL statements and opens a connection.
 */
package com.wx.util.test;

import com.wx.dbm.dataSource.MultiDataSourceBuilder;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.commons.dbcp.BasicDataSource;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Test {
	public static void main(String[] args) throws Exception {
		String basePath = System.getProperty("user.dir");
		String location = basePath + "\\web\\WEB-INF\\config\\dataSource.xml";
		ApplicationContext ctx = new FileSystemXmlApplicationContext(location);
		MultiDataSourceBuilder.setAC(ctx);
		// The cast throws ClassCastException if the bean under this name is not a DBCP
		// BasicDataSource.
		BasicDataSource ds =(BasicDataSource) MultiDataSourceBuilder.getSpringDynamicDataSource("orcl1090");
		
		
		for(Object o:ds.getConnectionInitSqls()){
			System.out.println(o);
		}
				
		Connection cn = MultiDataSourceBuilder.getSpringDynamicDataSource("orcl1090").getConnection();
		Statement st = cn.createStatement();
	}
}
