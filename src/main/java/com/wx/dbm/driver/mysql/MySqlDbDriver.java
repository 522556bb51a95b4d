/*
 * Supplies the MySQL objects that AbstractDbDriver builds: a MySqlDbUtils and a MySqlDbProcess
 * bound to the given resource.
 */
package com.wx.dbm.driver.mysql;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.driver.AbstractDbDriver;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.mysql.MySqlDbProcess;
import com.wx.dbm.util.DbUtils;
import com.wx.dbm.util.mysql.MySqlDbUtils;

import java.sql.SQLException;

/**
 * MySql DB Driver
 */
public class MySqlDbDriver extends AbstractDbDriver {
	/**
	 * Only reached through the inherited getDbUtils while its cached instance is still null.
	 */
	@Override
	public DbUtils newDbUtilsInstance() {
		return new MySqlDbUtils();
	}

	/**
	 * getDbProcess may wrap this process in trace and statistics decorators.
	 */
	@Override
	public DbProcess newDbProcessInstance(DbResource dbResource)
			throws SQLException {
		return new MySqlDbProcess(dbResource);
	}
}
