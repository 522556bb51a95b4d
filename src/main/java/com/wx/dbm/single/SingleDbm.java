/*
 * Implements Dbm over one DbProcess bound to the first configured database resource. Transaction
 * control and the query, update and create calls are passed straight through to it. The
 * constructor registers the instance under processId and connects at once. close closes the
 * process and then drops the registration.
 */
package com.wx.dbm.single;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.util.DbmProcessUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 单一数据库操作实现
 * 
 */
public class SingleDbm implements Dbm
{

	public SingleDbm(String processId) throws SQLException
	{
		this.processId = processId;
		// Registration happens before connecting. A null processId is never registered, because
		// DbmProcessUtils.add skips null keys.
		DbmProcessUtils.add(processId, this);
		DbResource[] dbResources = DbmFactory.getDbmConfig().getDbResources();
		// Only dbResources[0] is used, and any further configured resources are ignored here.
		this.dbProcess = DbmFactory.getDbDriver().getDbProcess(dbResources[0]);
		this.dbProcess.connect();
	}

	public void close() throws SQLException
	{
		dbProcess.close();
		DbmProcessUtils.remove(processId);
	}

	public boolean isClosed() throws SQLException
	{
		return dbProcess.isClosed();
	}

	public void commit() throws SQLException
	{
		dbProcess.commit();
	}

	public void rollback() throws SQLException
	{
		dbProcess.rollback();
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		dbProcess.setAutoCommit(autoCommit);
	}

	public void kill() throws SQLException
	{
		// kill is only passed on while the process is open. On a closed process this call does
		// nothing.
		if (!isClosed())
		{
			dbProcess.kill();
		}
	}

	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException
	{
		return dbProcess.executeQuery(param);
	}

	public boolean executeUpdate(DbmUpdateParam param) throws SQLException
	{
		return dbProcess.executeUpdate(param);
	}

	public long executeCreate(DbmCreateParam param) throws SQLException
	{
		return dbProcess.executeCreate(param);
	}

	/**
	 * 数据库进程
	 */
	protected DbProcess dbProcess;

	/**
	 * 数据库操作标识
	 */
	protected String processId;
}
