/*
 * Wraps a SQL Server connection for the process layer. getProcessInfo records the server session
 * id from @@spid into spid, getIdentity reads the last identity value inserted, and kill uses the
 * stored spid to end that session from a second connection. dbResource, set by the constructor, is
 * what kill uses to open that second connection.
 */
package com.wx.dbm.process.sqlserver;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.process.AbstractDbProcess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SqlServer数据库进程
 * 
 */
public class SqlServerDbProcess extends AbstractDbProcess
{

	public SqlServerDbProcess(DbResource dbResource) throws SQLException
	{
		this.dbResource = dbResource;
	}

	protected long getIdentity(DbmCreateParam param) throws SQLException
	{
		// @@identity returns the last identity value inserted in the current session across
		// batches, so this must run on the same connection as the insert it belongs to.
		String sql = "select @@identity";
		long id = this.getLong(sql);
		return id;
	}

	protected boolean getProcessInfo() throws SQLException
	{
		String sql = "select @@spid";
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try
		{
			statement = this.getPreparedStatement(sql, false);
			resultSet = statement.executeQuery();
			if (resultSet.next())
			{
				// If the query returns no row, spid keeps its previous value (0 at first). The
				// method returns true whether or not a row was found.
				spid = resultSet.getInt(1);
			}
		}
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (statement != null)
			{
				statement.close();
			}
		}

		return true;
	}

	public int getProcessId()
	{
		return spid;
	}

	public void kill() throws SQLException
	{
		if (this.isClosed())
		{
			return;
		}

		if (this.canKill())
		{
			Connection connection = null;
			// A separate connection is opened because SQL Server does not let a session kill
			// itself. The finally block closes this connection, leaving the process's own
			// connection untouched.
			connection = this.getConnection(dbResource);

			// For example, spid 53 gives the text "kill 53". If getProcessInfo never found a row,
			// the id sent is still 0.
			String sql = new StringBuilder("kill ").append(spid).toString();
			PreparedStatement statement = null;
			try
			{
				statement = connection.prepareStatement(sql);
				statement.execute();
			}
			finally
			{
				if (statement != null)
				{
					statement.close();
				}
				if (connection != null)
				{
					connection.close();
				}
			}
		}
	}

	/**
	 * 当前连接的进程id
	 */
	protected int spid = 0;
}
