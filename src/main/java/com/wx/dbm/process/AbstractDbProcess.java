/*
 * Runs queries, inserts, updates and batches on one JDBC Connection per database process, and maps
 * each result row onto a bean. Callers must call connect or newConnect first. Both borrow from a
 * pool kept in the static dataSourceCache, which is keyed by dbId, shared by all instances and
 * locked on itself. Every statement goes through getPreparedStatement, setSqlParams and
 * setOutValues in that order. LOB contents are written as a second step after the main update.
 * Subclasses supply getIdentity and kill, and may override getProcessInfo, getProcessId and
 * getProcessTag.
 */
package com.wx.dbm.process;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.dataSource.MultiDataSourceBuilder;
import com.wx.dbm.param.CallableNullParam;
import com.wx.dbm.param.CallableOutParam;
import com.wx.dbm.param.CallableParam;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.process.kill.DbmProcessor;
import com.wx.dbm.util.PropertyUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * 数据库进程抽象类。
 */
public abstract class AbstractDbProcess implements DbProcess {
	/**
	 * 数据库资源。<br>
	 * dbId：数据库Id<br>
	 * resourceName：数据库连接池资源名称<br>
	 * jdbcConnect：是否采用jdbc方式连接数据库<br>
	 * url：数据库地址<br>
	 * username：数据库用户名<br>
	 * password：数据库密码<br>
	 * driver：连接数据库的驱动类<br>
	 * enable:资源是否可用<br>
	 * 以上信息除dbId外均可不填，由系统自动读入。
	 */
	protected DbResource dbResource;
	/**
	 * 数据库链接
	 */
	protected Connection connection;
	/**
	 * 是否已经关闭连接
	 */
	protected boolean closed = false;
	/**
	 * 是否可以杀进程
	 */
	protected boolean canKill = false;
	/**
	 * Map<dbId,DataSource>保存数据库连接池<br>
	 * 用来存放数据库连接池，以保证每个数据库只建立一个数据库连接池<br>
	 */
	protected static Map<Integer, DataSource> dataSourceCache = new HashMap<Integer, DataSource>();

	public DbProcess getDbProcess() {
		return this;
	}

	public DbResource getDbResource() {
		return dbResource;
	}

	/**
	 * Returns one bean per row and always closes the statement and result set. When processId is
	 * positive, DbmProcessor is told before execution and again in finally, so a registered
	 * process is released whether or not the query succeeds.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int processId = param.getProcessId();
		try {
			statement = getPreparedStatement(param.getSql(), param.getProc(), param.getTimeout());
			setSqlParams(statement, 1, param.getSqlParamValues());
			if (processId > 0) {
				DbmProcessor.beforeExecDb(processId, statement);
			}
			resultSet = statement.executeQuery();
			// Reads OUT values only after execution, so a procedure run through prepareCall can
			// return both a result set and OUT parameters.
			setOutValues(statement, 1, param.getSqlParamValues());
			return executeQuery(resultSet, param);
		} finally {
			if (processId > 0) {
				DbmProcessor.afterExecDb(processId, statement);
			}
			if (resultSet != null) {
				// A failure closing the result set is ignored so that the statement below is still
				// closed.
				try {
					resultSet.close();
				} catch (SQLException e) {
				}
			}
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Builds each bean through its class's no-arg constructor and copies each column into it by
	 * column name. Column names go to param before any row is read, so they are set even when the
	 * result is empty.
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> executeQuery(ResultSet resultSet, DbmQueryParam<T> param) throws SQLException {
		List<T> list = new ArrayList<T>();
		ResultSetMetaData metaData = resultSet.getMetaData();
		int count = metaData.getColumnCount();
		String[] columnNames = new String[count];
		for (int i = 0; i < count; i++) {
			columnNames[i] = metaData.getColumnName(i + 1);
		}

		param.setColumnNames(columnNames);

		try {
			// Any exception here, including a bean constructor failure, becomes a SQLException
			// that carries only the message, and the rows read so far are dropped.
			while (resultSet.next()) {
				T t = (T) param.getBeanClass().newInstance();
				// Stamps the bean with this database's id under the configured column name and
				// under src_dbid; beans without those properties still load.
				try {
					param.getResultProperty().setProperty(t, param.getDbIdColumnName(), dbResource.getDbId());
				} catch (Exception e) {
				}

				try {
					param.getResultProperty().setProperty(t, "src_dbid", dbResource.getDbId());
				} catch (Exception e) {
				}

				for (int i = 0; i < count; i++) {
					String columnName = metaData.getColumnName(i + 1);
					// The t_tmp_id column, matched without case, is never copied.
					if (!DbProcess.T_TMP_ID.equalsIgnoreCase(columnName)) {
						Object obj = null;

						try {
							// DATE, TIME and TIMESTAMP are all read as Timestamp, so a DATE keeps
							// its time of day; a CLOB comes back as a Clob object, not a String.
							switch (metaData.getColumnType(i + 1)) {
							case java.sql.Types.DATE:
							case Types.TIME:
							case Types.TIMESTAMP:
								obj = resultSet.getTimestamp(i + 1);
								break;
							case Types.NUMERIC:
							case Types.INTEGER:
							case Types.VARCHAR:
								obj = resultSet.getObject(i + 1);
								break;
							case Types.CLOB:
								obj = resultSet.getClob(i + 1);
								break;
							case Types.BLOB:
								obj = resultSet.getBlob(i + 1);
								obj = resultSet.getObject(i + 1);
								break;
							default:
								obj = resultSet.getObject(i + 1);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							param.getResultProperty().setProperty(t, columnName, obj);
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
					}
				}
				list.add(t);
			}
			return list;
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Returns the id that executeUpdate01 stored in param; when param has no identity, it returns
	 * whatever id param already held.
	 */
	public long executeCreate(DbmCreateParam param) throws SQLException {
		executeUpdate01(param);
		return param.getId();
	}

	/**
	 * Called right after the main statement on the same connection, and only when param has an
	 * identity. Its result becomes param's id and the parameter of the LOB follow-up query.
	 */
	protected abstract long getIdentity(DbmCreateParam param) throws SQLException;

	public boolean executeUpdate(DbmUpdateParam param) throws SQLException {
		return param.isBatch() ? executeBatch(param) : executeUpdate01(param);
	}

	public boolean executeBatch(DbmUpdateParam param) throws SQLException {
		PreparedStatement statement = null;
		try {
			statement = getPreparedStatement(param.getSql(), param.getProc(), param.getTimeout());
			// Splits rows into chunks of the configured maximum; zero or less sends all rows in
			// one batch. Example: 250 rows with a maximum of 100 run at offsets 0, 100 and 200,
			// with sizes 100, 100 and 50.
			int batchMaxSize = DbmFactory.getDbmConfig().getMaxBatchSize();
			List<Object[]> sqlParamValuesList = param.getSqlParamValuesList();
			int listSize = sqlParamValuesList.size();
			if (batchMaxSize <= 0) {
				return exechteBatch(statement, sqlParamValuesList, 0, listSize);
			} else {
				boolean result = false;
				for (int i = 0; i < listSize; i += batchMaxSize) {
					int batchSize = (listSize - i < batchMaxSize ? listSize - i : batchMaxSize);
					// exechteBatch is placed before the || so every chunk still runs after result
					// becomes true.
					result = exechteBatch(statement, sqlParamValuesList, i, batchSize) || result;
				}
				return result;
			}
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/**
	 * Binds and queues length rows starting at offset, runs them as one batch, and returns true
	 * when any count is positive. A driver that reports only SUCCESS_NO_INFO (-2) makes this
	 * return false.
	 */
	protected boolean exechteBatch(PreparedStatement statement, List<Object[]> sqlParamValuesList, int offset,
			int length) throws SQLException {
		for (int i = 0; i < length; i++) {
			setSqlParams(statement, 1, sqlParamValuesList.get(i + offset));
			statement.addBatch();
		}
		int[] rows = statement.executeBatch();
		// Clearing lets the same statement be reused for the next chunk.
		statement.clearBatch();
		for (int i = 0; i < length; i++) {
			setOutValues(statement, 1, sqlParamValuesList.get(i + offset));
		}
		for (int row : rows) {
			if (row > 0)
				return true;
		}
		return false;
	}

	/**
	 * Shared by create and update. LOB-marked params take the transactional path. For a
	 * DbmCreateParam with an identity, the new id is fetched and also set as the LOB query's
	 * parameter.
	 */
	protected boolean executeUpdate01(DbmParam param) throws SQLException {
		if (param.isLOBMarked()) {
			return executeUpdate01LOB(param);
		} else {
			PreparedStatement statement = null;
			try {
				statement = getPreparedStatement(param.getSql(), param.getProc(), param.getTimeout());
				setSqlParams(statement, 1, param.getSqlParamValues());

				int rows = statement.executeUpdate();
				setOutValues(statement, 1, param.getSqlParamValues());

				if (param instanceof DbmCreateParam) {
					DbmCreateParam cparam = (DbmCreateParam) param;
					if (cparam.hasIdentity()) {
						long id = getIdentity(cparam);
						cparam.setId(id);
						param.setLobSQLParamValues(id);
					}
				}

				// True when at least one row changed; zero affected rows reports false.
				return rows > 0;
			} finally {
				if (statement != null) {
					statement.close();
				}
			}
		}
	}

	/**
	 * Runs the main statement and then the LOB writes as one transaction. If auto-commit was on,
	 * it is switched off here, committed or rolled back here, and restored in finally. If the
	 * caller already had auto-commit off, commit and rollback are left to the caller.
	 */
	protected boolean executeUpdate01LOB(DbmParam param) throws SQLException {
		boolean defaultCommit = this.connection.getAutoCommit();
		if (defaultCommit) {
			this.connection.setAutoCommit(false);
		}
		PreparedStatement statement = null;
		try {
			statement = getPreparedStatement(param.getSql(), param.getProc(), param.getTimeout());
			setSqlParams(statement, 1, param.getSqlParamValues());
			int rows = statement.executeUpdate();
			setOutValues(statement, 1, param.getSqlParamValues());

			if (param instanceof DbmCreateParam) {
				DbmCreateParam cparam = (DbmCreateParam) param;
				if (cparam.hasIdentity()) {
					long id = getIdentity(cparam);
					cparam.setId(id);
					param.setLobSQLParamValues(id);
				}
			}

			// Must run after the id is set above, since the LOB select uses that id as its
			// parameter.
			executeUpdateLOB(param);
			if (defaultCommit) {
				this.connection.commit();
			}
			return (rows > 0);
		} catch (SQLException e) {
			if (defaultCommit) {
				this.connection.rollback();
			}
			throw e;
		} catch (RuntimeException e) {
			if (defaultCommit) {
				this.connection.rollback();
			}
			throw e;
		} finally {
			if (defaultCommit) {
				this.connection.setAutoCommit(true);
			}
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Selects the just-written row with the LOB SQL and streams each value of getLobSQLValues into
	 * column i+1. Only the first row is used. If no row matches, nothing is written and no error
	 * is raised. Columns that are neither CLOB nor BLOB are only printed.
	 */
	private void executeUpdateLOB(DbmParam param) throws SQLException {
		String lobSQL = param.getLobSQL();
		Object[] colValuesEx = param.getLobSQLValues();
		PreparedStatement statement = null;
		try {
			statement = getPreparedStatement(lobSQL, param.getProc(), param.getTimeout());
			setSqlParams(statement, 1, param.getLobSQLParamValues());
			ResultSet rs = statement.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			if (rs.next()) {
				for (int i = 0; i < colValuesEx.length; i++) {
					int colIndex = i + 1;
					int type = rsmd.getColumnType(colIndex);
					if (type == Types.CLOB) {
						// The casts need the Oracle driver's own LOB classes.
						CLOB clob = (CLOB) rs.getClob(colIndex);
						setCLOBValue(clob, colValuesEx[i]);
					} else if (type == Types.BLOB) {
						BLOB blob = (BLOB) rs.getBlob(colIndex);
						setBLOBValue(blob, colValuesEx[i]);
					} else {
						System.out.println("Unsupported Value type:" + type + "->>" + rs.getObject(colIndex));
					}
				}
			}
		} catch (IOException e) {
			throw new SQLException("Dbm error:" + e.getMessage());
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/**
	 * Writes the whole String through the CLOB's character stream; closing the writer flushes the
	 * buffer into the LOB. Any value that is not a String is rejected.
	 */
	private void setCLOBValue(CLOB clob, Object object) throws SQLException, IOException {
		if (object instanceof String) {
			BufferedWriter out = new BufferedWriter(clob.getCharacterOutputStream());
			out.write((String) object);
			out.close();
		} else
			throw new IllegalArgumentException("CLOB value type must be: String");
	}

	/**
	 * Copies the byte array into the BLOB in 1024-byte reads, and closing flushes the buffer. An
	 * empty array writes nothing.
	 */
	private void setBLOBValue(BLOB blob, Object object) throws SQLException, IOException {
		if (object instanceof byte[]) {
			ByteArrayInputStream in = new ByteArrayInputStream((byte[]) object);
			BufferedOutputStream out = new BufferedOutputStream(blob.getBinaryOutputStream());
			byte[] data = new byte[1024];
			for (int cnt; (cnt = in.read(data)) != -1;)
				out.write(data, 0, cnt);
			in.close();
			out.close();
		} else
			throw new IllegalArgumentException("BLOB value type must be: byte[]");
	}

	/**
	 * Runs sql with no parameters and returns the first column of the first row. An empty result
	 * gives 0, and so does SQL NULL, through getLong.
	 */
	protected long getLong(String sql) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		long value = 0;
		try {
			statement = getPreparedStatement(sql, false);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				value = resultSet.getLong(1);
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return value;
	}

	/**
	 * Applies the configured default timeout.
	 */
	protected PreparedStatement getPreparedStatement(String sql, boolean proc) throws SQLException {
		return getPreparedStatement(sql, proc, DbmFactory.getDbmConfig().getTimeout());
	}

	/**
	 * Uses prepareCall when proc is true so that getOutObject can later cast to CallableStatement.
	 * Timeout and fetch size are applied only when positive; otherwise the driver defaults stay.
	 */
	protected PreparedStatement getPreparedStatement(String sql, boolean proc, int timeout) throws SQLException {

		PreparedStatement statement = proc ? connection.prepareCall(sql) : connection.prepareStatement(sql);

		if (timeout > 0) {
			statement.setQueryTimeout(timeout);
		}

		int fetchSize = DbmFactory.getDbmConfig().getFetchSize();
		if (fetchSize > 0) {
			statement.setFetchSize(fetchSize);
		}

		return statement;
	}

	/**
	 * Null becomes CallableNullParam.VARCHAR, which binds as a typed null instead of calling
	 * setObject with null. Any CallableParam binds itself at the given index.
	 */
	protected void setSqlParam(PreparedStatement statement, int parameterIndex, Object value) throws SQLException {

		if (value == null) {
			value = CallableNullParam.VARCHAR;
		}

		if (value instanceof CallableParam) {
			((CallableParam) value).setObject(statement, parameterIndex);
		} else {
			statement.setObject(parameterIndex, value);
		}
	}

	/**
	 * offset is the JDBC index of values[0]; callers pass 1 because JDBC indexes start at 1.
	 */
	protected void setSqlParams(PreparedStatement statement, int offset, Object[] values) throws SQLException {

		int count = values.length;
		for (int i = 0; i < count; i++) {
			setSqlParam(statement, i + offset, values[i]);
		}
	}

	/**
	 * Works only on statements made by prepareCall.
	 */
	protected Object getOutObject(PreparedStatement statement, int parameterIndex) throws SQLException {

		return ((CallableStatement) statement).getObject(parameterIndex);
	}

	/**
	 * Only CallableOutParam entries are read, and each stores its value together with this
	 * database's id.
	 */
	protected void setOutValues(PreparedStatement statement, int offset, Object[] values) throws SQLException {

		int count = values.length;
		for (int i = 0; i < count; i++) {
			if (values[i] instanceof CallableOutParam) {
				((CallableOutParam) values[i]).addOutValue(dbResource.getDbId(), getOutObject(statement, i + offset));
			}
		}
	}

	/**
	 * Does nothing when a connection already exists or the resource is disabled. The field stays
	 * set after close, so connect does not reopen it. A null from getConnection becomes
	 * "Connection Error". canKill then takes getProcessInfo's result.
	 */
	public void connect() throws SQLException {
		if (connection == null && dbResource.getEnable()) {
			connection = getConnection(dbResource);
			if (connection == null) {
				throw new SQLException("Connection Error");
			}
			canKill = getProcessInfo();
		}
	}

	/**
	 * Same as connect, but uses getNewConnection, which reconfigures the pool before borrowing.
	 */
	public void newConnect() throws SQLException {
		if (connection == null && dbResource.getEnable()) {
			connection = getNewConnection(dbResource);
			if (connection == null) {
				throw new SQLException("Connection Error");
			}
			canKill = getProcessInfo();
		}
	}

	/**
	 * Sets pool options by property name and prints and swallows any failure. With flag true, it
	 * turns on abandoned-connection removal (60 s, logged), raises maxActive, records counts in
	 * dbResource, and caches a freshly resolved source. With flag false, it turns removal off if
	 * it was on, lowers maxActive, sets maxWait to 120000 ms, and records counts.
	 */
	public void removeAbandoned(boolean flag) {
		DataSource dataSource = null;
		synchronized (dataSourceCache) {
			dataSource = dataSourceCache.get(dbResource.getDbId());
		}
		try {
			if (dataSource == null) {
				dataSource = AbstractDbProcess.getDataSource(dbResource);
			}
			if (dataSource != null && flag) {
				// 开启强制回收：60s无活动的连接被连接池强制回收
				PropertyUtils.setProperty(dataSource, "removeAbandoned", true);
				PropertyUtils.setProperty(dataSource, "removeAbandonedTimeout", 60);
				PropertyUtils.setProperty(dataSource, "logAbandoned", true);
				System.out.println("dbProcessNew" + dbResource.getDbId()
						+ " pool exhausted.waiting 60s to removeAbandoned...too much active :"
						+ PropertyUtils.getProperty(dataSource, "numActive"));

				int maxActive = Integer
						.parseInt(String.valueOf(PropertyUtils.getProperty(dataSource, "maxActive")));
				// Example: 195 becomes 205; later calls leave 205 alone, since the check no longer
				// passes.
				if (maxActive < 200) {
					maxActive = maxActive + 10;
				}
				PropertyUtils.setProperty(dataSource, "maxActive", maxActive);
				dbResource.setInfo("maxActive", PropertyUtils.getProperty(dataSource, "maxActive"));
				dbResource.setInfo("numActive", PropertyUtils.getProperty(dataSource, "numActive"));
				dbResource.setInfo("numIdle", PropertyUtils.getProperty(dataSource, "numIdle"));

				// 重新获取连接池
				dataSource = AbstractDbProcess.getDataSource(dbResource);
				synchronized (dataSourceCache) {
					dataSourceCache.put(dbResource.getDbId(), dataSource);
				}

			}// 取消强制回收，线程不足的由调用者自行扩充线程
			else if (dataSource != null && !flag) {
				if ((Boolean) PropertyUtils.getProperty(dataSource, "removeAbandoned")) {
					PropertyUtils.setProperty(dataSource, "removeAbandoned", false);// 取消回收
					int maxActive = Integer.parseInt(String.valueOf(PropertyUtils.getProperty(dataSource,
							"maxActive")));
					// Example: 205 drops to 204 on each call that finds removal on, and stops
					// changing at 100.
					if (maxActive > 100) {
						maxActive = maxActive - 1;
					}

					PropertyUtils.setProperty(dataSource, "maxActive", maxActive);
					PropertyUtils.setProperty(dataSource, "maxWait", 120000);
					System.out.println("dbProcessNew" + dbResource.getDbId() + " now active :"
							+ PropertyUtils.getProperty(dataSource, "numActive") + " maxActive is:"
							+ PropertyUtils.getProperty(dataSource, "maxActive") + " numIdle is:"
							+ PropertyUtils.getProperty(dataSource, "numIdle"));
				} else {
					System.out.println("dbProcessNew" + dbResource.getDbId() + " now active :"
							+ PropertyUtils.getProperty(dataSource, "numActive") + " maxActive is:"
							+ PropertyUtils.getProperty(dataSource, "maxActive") + " numIdle is:"
							+ PropertyUtils.getProperty(dataSource, "numIdle"));
				}
				dbResource.setInfo("maxActive", PropertyUtils.getProperty(dataSource, "maxActive"));
				dbResource.setInfo("numActive", PropertyUtils.getProperty(dataSource, "numActive"));
				dbResource.setInfo("numIdle", PropertyUtils.getProperty(dataSource, "numIdle"));
			}
		} catch (Exception e) {
			System.out.println("dbProcessNew removeAbandoned err:" + e.toString());
		}
	}

	/**
	 * These three methods are no-ops until connect has set a connection.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (connection != null) {
			connection.setAutoCommit(autoCommit);
		}
	}

	public void commit() throws SQLException {
		if (connection != null) {
			connection.commit();
		}
	}

	public void rollback() throws SQLException {
		if (connection != null) {
			connection.rollback();
		}
	}

	/**
	 * Closes only once. isClosed reports this flag, not the driver's connection state.
	 */
	public void close() throws SQLException {
		if (connection != null && !closed) {
			connection.close();
			closed = true;
		}
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * Borrows from the cached pool for dbId. On a miss, it resolves one via getDataSource, caches
	 * it, and copies its url, username, password and driver class name into dbResource. A null
	 * source returns null, which connect turns into an error.
	 */
	public static Connection getConnection(DbResource dbResource) throws SQLException {
		DataSource dataSource = null;
		synchronized (dataSourceCache) {
			dataSource = dataSourceCache.get(dbResource.getDbId());
		}
		if (dataSource != null) {
			return dataSource.getConnection();
		} else {
			dataSource = AbstractDbProcess.getDataSource(dbResource);
			if (dataSource == null) {
				return null;
			}
			synchronized (dataSourceCache) {
				dataSourceCache.put(dbResource.getDbId(), dataSource);
				try {
					// Concatenating with "" turns a null property into the text "null"; reflection
					// failures while copying are printed and ignored.
					dbResource.setUrl("" + PropertyUtils.getProperty(dataSource, "url"));
					dbResource.setUsername("" + PropertyUtils.getProperty(dataSource, "username"));
					dbResource.setPassword("" + PropertyUtils.getProperty(dataSource, "password"));
					dbResource.setDriver("" + PropertyUtils.getProperty(dataSource, "driverClassName"));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
			return dataSource.getConnection();
		}

	}

	/**
	 * Works like getConnection, but every call first reconfigures the pool: a 10 s maxWait, and
	 * validation on borrow, return and idle with "select 1 from dual". Eviction runs every 600000
	 * ms (10 minutes) for connections idle that long. A failure here becomes SQLException, and
	 * nothing is cached.
	 */
	public static Connection getNewConnection(DbResource dbResource) throws SQLException {
		DataSource dataSource = null;
		synchronized (dataSourceCache) {
			dataSource = dataSourceCache.get(dbResource.getDbId());
		}
		boolean fromCache = true;
		if (dataSource == null) {
			dataSource = AbstractDbProcess.getDataSource(dbResource);
			fromCache = false;
		}
		if (dataSource == null) {
			return null;
		}
		try {
			PropertyUtils.setProperty(dataSource, "maxWait", 10000);
			PropertyUtils.setProperty(dataSource, "testOnReturn", true);
			PropertyUtils.setProperty(dataSource, "testOnBorrow", true);
			PropertyUtils.setProperty(dataSource, "testWhileIdle", true);
			PropertyUtils.setProperty(dataSource, "validationQuery", "select 1 from dual");
			PropertyUtils.setProperty(dataSource, "timeBetweenEvictionRunsMillis", 10 * 60 * 1000);
			PropertyUtils.setProperty(dataSource, "minEvictableIdleTimeMillis", 10 * 60 * 1000);
			dbResource.setUrl("" + PropertyUtils.getProperty(dataSource, "url"));
			dbResource.setUsername("" + PropertyUtils.getProperty(dataSource, "username"));
			dbResource.setPassword("" + PropertyUtils.getProperty(dataSource, "password"));
			dbResource.setDriver("" + PropertyUtils.getProperty(dataSource, "driverClassName"));
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		// Only a newly resolved source is added to the cache.
		if (fromCache) {
			return dataSource.getConnection();
		} else {
			synchronized (dataSourceCache) {
				dataSourceCache.put(dbResource.getDbId(), dataSource);
			}
			return dataSource.getConnection();
		}

	}

	/**
	 * Checks the cached pool first. With 190 or more active connections and fewer than 10 free, it
	 * returns a separate Spring dynamic or JDBC source and tags dbResource with connectErr.
	 * Example: maxActive 200 and numActive 195 leaves 5 free, so the fallback is used; numActive
	 * 185 does not qualify. Otherwise it follows the configuration: JDBC first, then a Spring
	 * bean, then JNDI.
	 */
	public static DataSource getDataSource(DbResource dbResource) throws SQLException {

		try {
			DataSource dataSource = null;
			try {
				synchronized (dataSourceCache) {
					dataSource = dataSourceCache.get(dbResource.getDbId());
				}
				int max = (Integer) PropertyUtils.getProperty(dataSource, "maxActive");
				int num = (Integer) PropertyUtils.getProperty(dataSource, "numActive");
				if ((num >= 190) && (max - num < 10)) { // 活动连接数达到190且剩余数目小于10时改用单独创建的数据源
					System.out.println("-------getJdbcDataSource---------" + dbResource.getUrl());
					if (dbResource.isSpringDBCPConnect()) {
						dataSource = getSpringDynamicDataSource(dbResource);
					} else {
						dataSource = getJdbcDataSource(dbResource);
					}
					dbResource.setInfo("connectErr", "using JDBCdataSource");
					return dataSource;
				}
			} catch (Exception e) {
			}

			if (dbResource.getJdbcConnect()) {
				return getJdbcDataSource(dbResource);
			} else if (dbResource.isSpringDBCPConnect()) {
				return getSpringBeanDataSource(dbResource);
			} else {
				return getJndiDataSource(dbResource);
			}
		} catch (SQLException e) {
			// Adds the database id to the message so the failing pool can be identified.
			throw new SQLException("db" + dbResource.getDbId() + " cannot get connection pool: " + e.getMessage());
		}
	}

	/**
	 * Looks up the resource name in JNDI; a NamingException becomes a SQLException.
	 */
	public static DataSource getJndiDataSource(DbResource dbResource) throws SQLException {
		try {
			InitialContext ic = new InitialContext();
			return (DataSource) ic.lookup(dbResource.getResourceName());
		} catch (NamingException e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Each call builds a new JdbcDataSource from the driver, url, username and password held in
	 * dbResource.
	 */
	public static DataSource getJdbcDataSource(DbResource dbResource) throws SQLException {
		return new JdbcDataSource(dbResource.getDriver(), dbResource.getUrl(),
				dbResource.getUsername(), dbResource.getPassword());
	}

	/**
	 * A null resource name is passed on as the text "null".
	 */
	public static DataSource getSpringBeanDataSource(DbResource dbResource) {
		return MultiDataSourceBuilder.getSpringBeanDataSource(dbResource.getResourceName() + "");
	}

	public static DataSource getSpringDynamicDataSource(DbResource dbResource) {
		return MultiDataSourceBuilder.getSpringDynamicDataSource(dbResource.getResourceName() + "");
	}

	/**
	 * Returns false by default, and connect stores the result in canKill.
	 */
	protected boolean getProcessInfo() throws SQLException {
		return false;
	}

	protected boolean canKill() throws SQLException {
		return canKill;
	}

	/**
	 * Default id 0 and a fixed tag, which subclasses may override.
	 */
	public int getProcessId() {
		return 0;
	}

	public String getProcessTag() {
		return "ProcessTag";
	}

}
