/*
 * Provides the Oracle objects for AbstractDbDriver's template methods: an OracleDbUtils helper and
 * an OracleDbProcess for each given resource.
 */
package com.wx.dbm.driver.oracle;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.driver.AbstractDbDriver;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.oracle.OracleDbProcess;
import com.wx.dbm.util.DbUtils;
import com.wx.dbm.util.oracle.OracleDbUtils;

import java.sql.SQLException;

/**
 * Oracle DB Driver
 */
public class OracleDbDriver extends AbstractDbDriver {
	/**
	 * The inherited getDbUtils calls this only while its cached field is null.
	 */
	@Override
	public DbUtils newDbUtilsInstance() {
		return new OracleDbUtils();
	}

	/**
	 * getDbProcess then adds trace and statistics wrappers around the result when enabled.
	 */
	@Override
	public DbProcess newDbProcessInstance(DbResource dbResource)
			throws SQLException {
		return new OracleDbProcess(dbResource);
	}
}
