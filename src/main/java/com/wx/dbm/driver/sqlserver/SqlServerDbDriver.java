/*
 * Fills in AbstractDbDriver's two factory hooks for SQL Server, returning a SqlServerDbUtils and a
 * SqlServerDbProcess built on the passed resource.
 */
package com.wx.dbm.driver.sqlserver;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.driver.AbstractDbDriver;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.sqlserver.SqlServerDbProcess;
import com.wx.dbm.util.DbUtils;
import com.wx.dbm.util.sqlserver.SqlServerDbUtils;

import java.sql.SQLException;

/**
 * SqlServer DB Driver
 */
public class SqlServerDbDriver extends AbstractDbDriver {
	/**
	 * The inherited getDbUtils calls this only while its cached instance is null.
	 */
	@Override
	public DbUtils newDbUtilsInstance() {
		return new SqlServerDbUtils();
	}

	/**
	 * Before it reaches callers, getDbProcess may decorate this process for tracing and
	 * statistics.
	 */
	@Override
	public DbProcess newDbProcessInstance(DbResource dbResource)
			throws SQLException {
		return new SqlServerDbProcess(dbResource);
	}
}
