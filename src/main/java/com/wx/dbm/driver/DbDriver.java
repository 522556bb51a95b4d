package com.wx.dbm.driver;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.util.DbUtils;

import java.sql.SQLException;

/**
 * <p>
 * A Bridge Pattern Implement Between RDBMS provider and DBM <BR>
 * The interface define some RDBMS functions and classes need implements by RDBMS
 * provider <BR>
 * 
 * Bridge Pattern <BR>
 */
public interface DbDriver {
	/**
	 * Return instance of <i>DbProcess</i> implement
	 * 
	 * @param dbResource
	 * @return
	 * @throws SQLException
	 */
	public DbProcess getDbProcess(DbResource dbResource) throws SQLException;

	/**
	 * Return instance of <i>DbUtils</i> implement,make sure that return
	 * instance just only one <BR>
	 * 
	 * Singleton Pattern
	 * 
	 * @return
	 */
	public DbUtils getDbUtils();
}
