package com.wx.dbm.process;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库进程接口。
 */
public interface DbProcess {
	/**
	 * 数据库ID的键名。
	 */
	public static final String DB_ID = "dbId";
	/**
	 * 临时列名，查询结果中忽略该列。
	 */
	public static final String T_TMP_ID = "t_tmp_id";

	/**
	 * 获取本数据库进程。
	 * 
	 * @return 本数据库进程。
	 */
	public DbProcess getDbProcess();

	/**
	 * 获取数据库资源信息。
	 * 
	 * @return 数据库资源信息。
	 */
	public DbResource getDbResource();

	/**
	 * 创建操作。
	 * 
	 * @param param
	 *            创建参数。
	 * @return 创建成功的数据主键。
	 * @throws SQLException
	 *             创建失败。
	 */
	public long executeCreate(DbmCreateParam param) throws SQLException;

	/**
	 * 返回查询对象。
	 * 
	 * @param <T>
	 *            对应的实体类。
	 * @param param
	 *            查询参数。
	 * @return 查询返回列表。
	 * @throws SQLException
	 *             查询出错。
	 */
	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException;

	/**
	 * 更新操作。
	 * 
	 * @param param
	 *            更新参数。
	 * @return 是否有数据被更新。
	 * @throws SQLException
	 *             更新失败。
	 */
	public boolean executeUpdate(DbmUpdateParam param) throws SQLException;

	/**
	 * 连接数据库。
	 * 
	 * @throws SQLException
	 *             连接失败。
	 */
	public void connect() throws SQLException;

	/**
	 * 设置自动提交。
	 * 
	 * @param autoCommit
	 *            是否自动提交。
	 * @throws SQLException
	 *             设置失败。
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException;

	/**
	 * 提交执行结果。
	 * 
	 * @throws SQLException
	 *             提交失败。
	 */
	public void commit() throws SQLException;

	/**
	 * 回滚执行结果。
	 * 
	 * @throws SQLException
	 *             回滚失败。
	 */
	public void rollback() throws SQLException;

	/**
	 * 关闭连接。
	 * 
	 * @throws SQLException
	 *             关闭连接失败。
	 */
	public void close() throws SQLException;

	/**
	 * 判断连接是否已关闭。
	 * 
	 * @return true：已关闭，false：未关闭。
	 * @throws SQLException
	 *             判断失败。
	 */
	public boolean isClosed() throws SQLException;

	/**
	 * 杀指定进程。
	 * 
	 * @throws SQLException
	 *             杀进程错误。
	 */
	public void kill() throws SQLException;

	/**
	 * 获取进程Id。
	 * 
	 * @return 进程Id。
	 */
	public int getProcessId();

	/**
	 * 获取进程标识。
	 * 
	 * @return 进程标识。
	 */
	public String getProcessTag();

	/**
	 * 重新连接数据库。
	 * 
	 * @throws SQLException
	 *             连接失败。
	 */
	public void newConnect() throws SQLException;

	/**
	 * 强制回收连接池连接
	 * 
	 * @param flag
	 *            true：开启强制回收，false：取消强制回收。
	 */
	public void removeAbandoned(boolean flag);

}
