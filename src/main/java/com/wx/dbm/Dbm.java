package com.wx.dbm;

import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库操作接口（单库 SingleDbm，多库 MultiDbm）
 */
public interface Dbm {

	public void close() throws SQLException;

	public boolean isClosed() throws SQLException;

	public void commit() throws SQLException;

	public void rollback() throws SQLException;

	public void setAutoCommit(boolean autoCommit) throws SQLException;

	public void kill() throws SQLException;

	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException;

	public boolean executeUpdate(DbmUpdateParam param) throws SQLException;

	public long executeCreate(DbmCreateParam param) throws SQLException;
}
