package com.wx.dbm.transaction;

import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库托管事务, 事务与当前线程绑定
 * 
 */
public class DbmTransaction
{
	/**
	 * 开始事务操作
	 * 
	 * @throws SQLException
	 */
	public static void begin() throws SQLException
	{
		// processId is the constant null, so every method here delegates with a null process id.
		DbmProcessTransaction.begin(processId);
	}

	/**
	 * 提交操作
	 * 
	 * @throws SQLException
	 */
	public static void commit() throws SQLException
	{
		// Commit, rollback and end act on the Dbm bound to the current thread, whatever process id
		// began it.
		DbmProcessTransaction.commit();
	}

	/**
	 * 回滚操作
	 * 
	 * @throws SQLException
	 */
	public static void rollback() throws SQLException
	{
		DbmProcessTransaction.rollback();
	}

	/**
	 * 事务结束操作
	 * 
	 * @throws SQLException
	 */
	public static void end() throws SQLException
	{
		DbmProcessTransaction.end();
	}

	/**
	 * 带返回结果的数据库查询操作
	 * 
	 * @param param
	 *            查询参数
	 * 
	 * @throws SQLException
	 */
	public static <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException
	{
		// Outside begin()/end() each call gets its own Dbm, which is closed when the call returns.
		return DbmProcessTransaction.executeQuery(processId, param);
	}

	/**
	 * 更新数据库
	 * 
	 * @param param
	 *            更新参数
	 * 
	 * @return true-操作成功; false-操作失败
	 * 
	 * @throws SQLException
	 */
	public static boolean executeUpdate(DbmUpdateParam param) throws SQLException
	{
		return DbmProcessTransaction.executeUpdate(processId, param);
	}

	/**
	 * 创建数据库操作
	 * 
	 * @param param
	 *            创建参数
	 * 
	 * @return 返回主键
	 * 
	 * @throws SQLException
	 */
	public static long executeCreate(DbmCreateParam param) throws SQLException
	{
		return DbmProcessTransaction.executeCreate(processId, param);
	}

	/**
	 * 执行对象的方法
	 * 
	 * @param obj
	 *            目标对象
	 * 
	 * @name name 方法名
	 * 
	 * @args 方法参数
	 * 
	 * @throws SQLException
	 */
	public static void executeTransaction(Object obj, String name, Object... args)
			throws SQLException
	{
		// Begins, commits or rolls back, and ends the transaction around one reflective call.
		DbmProcessTransaction.executeTransaction(processId, obj, name, args);
	}

	/**
	 * 数据库操作标识
	 */
	protected static final String processId = null;
}
