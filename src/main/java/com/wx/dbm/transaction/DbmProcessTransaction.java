/*
 * Runs database operations under a per-thread transaction. begin binds a non-auto-commit Dbm to
 * the current thread, and the execute methods reuse that Dbm while it is bound. Without a bound
 * Dbm, each execute call takes a fresh one and closes it afterwards through closeDbm. commit and
 * rollback act only on the bound Dbm and do nothing when none is bound, and end closes and unbinds
 * it. executeTransaction wraps a reflective method call in this begin/commit/end cycle, with
 * method descriptors cached per class name.
 */
package com.wx.dbm.transaction;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库被托管事务
 * 
 */
public class DbmProcessTransaction
{
	/**
	 * 开始事务操作
	 * 
	 * @throws SQLException
	 */
	public static void begin(String processId) throws SQLException
	{
		// A second begin on the same thread keeps the existing Dbm, so nested begins share one
		// transaction. processId is only used when nothing is bound yet.
		Dbm dbm = transcation.get();
		if (dbm == null)
		{
			dbm = DbmFactory.getDbm(processId);
			// Auto-commit is switched off before binding, so statements run through the bound Dbm
			// wait for commit or rollback.
			dbm.setAutoCommit(false);
			transcation.set(dbm);
		}
	}

	/**
	 * 提交操作
	 * 
	 * @throws SQLException
	 */
	public static void commit() throws SQLException
	{
		Dbm dbm = transcation.get();
		if (dbm != null)
		{
			dbm.commit();
		}
	}

	/**
	 * 回滚操作
	 * 
	 * @throws SQLException
	 */
	public static void rollback() throws SQLException
	{
		Dbm dbm = transcation.get();
		if (dbm != null)
		{
			dbm.rollback();
		}
	}

	/**
	 * 事务结束操作
	 * 
	 * @throws SQLException
	 */
	public static void end() throws SQLException
	{
		Dbm dbm = transcation.get();
		if (dbm != null)
		{
			dbm.close();
			// Unbinding after close lets the next begin on this thread obtain a new Dbm.
			transcation.set(null);
		}
	}

	/**
	 * 获取数据库操作对象
	 * 
	 * @param processId
	 *            数据库操作标识
	 * 
	 * @return 数据库操作对象
	 * 
	 * @throws SQLException
	 */
	protected static Dbm getDbm(String processId) throws SQLException
	{
		Dbm dbm = transcation.get();
		if (dbm == null)
		{
			// A Dbm created here is not bound to the thread, so the caller must hand it to
			// closeDbm when done.
			dbm = DbmFactory.getDbm(processId);
		}

		return dbm;
	}

	/**
	 * 关闭数据库对象
	 * 
	 * @param dbm
	 *            数据库对象
	 * 
	 * @throws SQLException
	 */
	protected static void closeDbm(Dbm dbm) throws SQLException
	{
		// 释放数据库连接
		if (dbm != null && transcation.get() != dbm)
		{
			// The thread's bound Dbm is left open because end is responsible for it. Only per-call
			// Dbm objects are closed here.
			dbm.close();
		}
	}

	/**
	 * kill数据库操作
	 * 
	 * @throws SQLException
	 */
	public static void kill(String processId) throws SQLException
	{
		DbmFactory.killDbm(processId);
	}

	/**
	 * 带返回结果的数据库查询操作
	 * 
	 * @param param
	 *            查询参数
	 * 
	 * @throws SQLException
	 */
	public static <T> List<T> executeQuery(String processId, DbmQueryParam<T> param)
			throws SQLException
	{
		Dbm dbm = getDbm(processId);

		try
		{
			return dbm.executeQuery(param);
		}
		finally
		{
			closeDbm(dbm); // 释放数据库连接
		}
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
	public static boolean executeUpdate(String processId, DbmUpdateParam param) throws SQLException
	{
		Dbm dbm = getDbm(processId);

		try
		{
			return dbm.executeUpdate(param);
		}
		finally
		{
			closeDbm(dbm); // 释放数据库连接
		}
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
	public static long executeCreate(String processId, DbmCreateParam param) throws SQLException
	{
		Dbm dbm = getDbm(processId);

		try
		{
			return dbm.executeCreate(param);
		}
		finally
		{
			closeDbm(dbm); // 释放数据库连接
		}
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
	public static void executeTransaction(String processId, Object obj, String name,
			Object... args) throws SQLException
	{
		// owner is true only for the outermost call on this thread. Nested calls join the bound
		// transaction and leave commit and end to that outer caller.
		boolean owner = transcation.get() == null;
		begin(processId);
		try
		{
			/**
			 * 方法描述对象列表, 缓存有效果
			 */
			MethodDescriptor descriptor = getMethodDescriptor(obj, name);
			if (descriptor == null)
			{
				throw new SQLException(new StringBuilder("Unknown method '").append(name).append("'")
						.toString());
			}

			Method method = descriptor.getMethod();
			// The target method runs while the Dbm is bound, so its calls to this class's execute
			// methods share that connection. An exception the method throws arrives wrapped in
			// InvocationTargetException.
			method.invoke(obj, args);
			if (owner)
			{
				commit();
			}
		}
		catch (SQLException e)
		{
			// Rollback runs even in a nested call, which rolls back the whole shared transaction.
			// The exception is rethrown so the outer caller sees it too.
			rollback();
			throw e;
		}
		catch (IllegalAccessException e)
		{
			rollback();
			throw new SQLException(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			rollback();
			throw new SQLException(e.getMessage());
		}
		catch (InvocationTargetException e)
		{
			rollback();
			// The new SQLException carries only e.getMessage(), with no cause attached.
			throw new SQLException(e.getMessage());
		}
		finally
		{
			// end() runs for the call that bound the connection, closing and unbinding it whether
			// the call succeeded or failed.
			if (owner)
			{
				end();
			}
		}
	}

	/**
	 * 按方法名获取对象的方法描述
	 * 
	 * @param obj
	 *            目标对象
	 * 
	 * @name name 方法名
	 */
	protected static MethodDescriptor getMethodDescriptor(Object obj, String name)
	{
		MethodDescriptor[] descriptors = getMethodDescriptors(obj);
		if (descriptors != null)
		{
			for (int i = 0; i < descriptors.length; i++)
			{
				// The first descriptor whose name matches is returned. With overloaded methods,
				// which one is picked depends on descriptor order, not on args.
				if (name.equals(descriptors[i].getName()))
				{
					return descriptors[i];
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	protected static MethodDescriptor[] getMethodDescriptors(Object obj)
	{
		/**
		 * 目标类型信息
		 */
		Class<?> clazz = obj.getClass();
		String className = clazz.getName();

		MethodDescriptor[] descriptors = null;
		synchronized (descriptorsCache)
		{
			// The cache is read and written under its own lock, but introspection runs outside it.
			// Two threads may therefore introspect the same class, and the later put overwrites
			// the earlier one.
			descriptors = descriptorsCache.get(className);
		}
		if (descriptors != null)
		{
			return descriptors;
		}

		// 获取目标的Bean信息
		BeanInfo beanInfo = null;
		try
		{
			beanInfo = Introspector.getBeanInfo(clazz);
		}
		catch (IntrospectionException e)
		{
			// An introspection failure is not cached. It yields null, which executeTransaction
			// reports as an unknown method.
			return null;
		}

		// 获取方法描述对象列表
		descriptors = beanInfo.getMethodDescriptors();
		if (descriptors == null)
		{
			return null;
		}

		synchronized (descriptorsCache)
		{
			descriptorsCache.put(className, descriptors);
		}

		return descriptors;
	}

	/**
	 * 方法描述对象列表
	 */
	protected static Map<String, MethodDescriptor[]> descriptorsCache = new HashMap<String, MethodDescriptor[]>();

	/**
	 * 当前的事务
	 */
	protected final static ThreadLocal<Dbm> transcation = new ThreadLocal<Dbm>();
}
