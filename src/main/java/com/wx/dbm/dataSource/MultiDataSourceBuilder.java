/*
 * Keeps the Spring application context in a static field, set by Spring through
 * setApplicationContext or directly through setAC, and turns data source names into bean lookups
 * against it. getSpringBeanDataSource waits until that context exists and then maps the name to a
 * bean name. getSpringDynamicDataSource uses the same mapping, but it closes the BasicDataSource
 * bean before returning it. getDbResource reads the name from the DBM config and builds a default
 * one when none is set.
 */
package com.wx.dbm.dataSource;

import com.wx.dbm.DbmFactory;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MultiDataSourceBuilder implements ApplicationContextAware {
	private static final Log log = LogFactory
			.getLog(MultiDataSourceBuilder.class);

	private static ApplicationContext ac = null;

	public static void setAC(ApplicationContext ac) {
		MultiDataSourceBuilder.ac = ac;
	}

	public static DataSource getSpringBeanDataSource(String resourceName) {
		// The wait has no timeout: an interrupt is printed and polling goes on, so the call does
		// not return while ac is null.
		while (ac == null) {
			try {
				Thread.sleep(1000L);
				System.out.println("DataBase is not ready,wait for 1s!");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			System.out.println("Getting DataBase Bean:" + resourceName);
			// For example, "java:comp/env/jdbc/orcl3" is cut from its last "orcl" to "orcl3",
			// names starting with "db_" or "orcl" are used unchanged, and "sales" becomes bean
			// "db_sales".
			if (resourceName.startsWith("java:comp/env/jdbc/orcl")) {
				resourceName = resourceName
						.substring(resourceName.lastIndexOf("orcl"));
				return (DataSource) ac.getBean(resourceName);
			}
			if (resourceName.startsWith("db_"))
				return (DataSource) ac.getBean(resourceName);
			if (resourceName.startsWith("orcl")) {
				return (DataSource) ac.getBean(resourceName);
			}
			return (DataSource) ac.getBean("db_" + resourceName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		System.out
				.println("*************setApplicationContext in MultiDataSourceBuilder: "
						+ applicationContext);

		String[] beanNames = applicationContext.getBeanDefinitionNames();
		for (String s : beanNames) {
		}
		ac = applicationContext;
	}

	public static DataSource getSpringDynamicDataSource(String resourceName) {
		try {
			// Every branch first closes the bean's BasicDataSource pool and then looks up the same
			// bean again to return it; only BeansException and SQLException are caught, and they
			// give null.
			if (resourceName.startsWith("java:comp/env/jdbc/orcl")) {
				resourceName = resourceName
						.substring(resourceName.lastIndexOf("orcl"));
				((BasicDataSource) ac.getBean(resourceName)).close();
				return (BasicDataSource) ac.getBean(resourceName);
			}
			if (resourceName.startsWith("db_")) {
				((BasicDataSource) ac.getBean(resourceName)).close();
				return (BasicDataSource) ac.getBean(resourceName);
			}
			if (resourceName.startsWith("orcl")) {
				((BasicDataSource) ac.getBean(resourceName)).close();
				return (BasicDataSource) ac.getBean(resourceName);
			}
			((BasicDataSource) ac.getBean("db_" + resourceName)).close();
			return (BasicDataSource) ac.getBean("db_" + resourceName);
		} catch (BeansException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getDbResource(int dbId) throws SQLException {
		System.out.println("----getting resourceName by dbid :" + dbId);
		String dbSourceName = DbmFactory.getDbmConfig().getDbResource(dbId)
				.getResourceName();
		// A null or empty configured name falls back to a default, so dbId 3 gives
		// "java:comp/env/jdbc/orcl3", which both lookup methods map to bean "orcl3".
		if ((dbSourceName == null) || (dbSourceName.equals("")))
			return "java:comp/env/jdbc/orcl" + dbId;
		return dbSourceName;
	}
}
