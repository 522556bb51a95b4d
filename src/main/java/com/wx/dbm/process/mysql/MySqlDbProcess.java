package com.wx.dbm.process.mysql;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.process.AbstractDbProcess;
import com.wx.dbm.process.kill.DbmProcessor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySqlDbProcess extends AbstractDbProcess{

	/**
	 * 当前连接的 connection_id()，kill 时使用
	 */
	protected long connectionId = 0;

	/**
	 * dbResource is set only after the superclass constructor has returned.
	 */
	public MySqlDbProcess(DbResource dbResource) throws SQLException {
		super();
		this.dbResource=dbResource;
	}

	@Override
	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
		// Procedure calls take their own path, and all other queries use the shared
		// AbstractDbProcess one.
		if(param.isProc()){
			return executeProcedure(param);
		}else{
			return super.executeQuery(param);
		}
	}
	
	/**
	 * 如 "{call pkg.proc(?,?)}"：过程中的 select 作为结果集返回，out 参数照常取回
	 */
	public <T> List<T> executeProcedure(DbmQueryParam<T> param) throws SQLException{
		CallableStatement statement=null;
		ResultSet resultSet=null;
		int processId=param.getProcessId();
		try{
			statement=(CallableStatement) getPreparedStatement(param.getSql(), true, param.getTimeout());
			setSqlParams(statement, 1, param.getSqlParamValues());
			if(processId>0){
				DbmProcessor.beforeExecDb(processId, statement);
			}
			boolean hasResult=statement.execute();
			// 跳过结果集之前的更新计数
			while(!hasResult && statement.getUpdateCount()!=-1){
				hasResult=statement.getMoreResults();
			}
			List<T> list=new ArrayList<T>();
			if(hasResult){
				resultSet=statement.getResultSet();
				list=executeQuery(resultSet, param);
			}
			setOutValues(statement, 1, param.getSqlParamValues());
			return list;
		}finally{
			if(processId>0){
				DbmProcessor.afterExecDb(processId, statement);
			}
			if(resultSet!=null){resultSet.close();}
			if(statement!=null){statement.close();}
		}
	}

	private static final Pattern DELETE_NO_FROM = Pattern.compile("^(\\s*delete)\\s+(?!from\\s)(\\w+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TRIGGERS = Pattern.compile("^\\s*alter\\s+table\\s+\\w+\\s+(enable|disable)\\s+all\\s+triggers\\s*$", Pattern.CASE_INSENSITIVE);
	private static final Pattern SPLIT_COMPARISON = Pattern.compile("([<>!])\\s+=");
	private static final Pattern DELETE_ALIAS = Pattern.compile("^(\\s*delete)\\s+from\\s+(\\w+)\\s+(?!where\\s)(\\w+)\\s+where\\s", Pattern.CASE_INSENSITIVE);
	private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|/\\*.*?\\*/|--[^\n]*", Pattern.DOTALL);
	private static final Pattern GROUP = Pattern.compile("\\(([^()]*)\\)");
	private static final Pattern HIDDEN = Pattern.compile("\u0001(\\d+)\u0002");
	private static final Pattern OUTER_JOIN = Pattern.compile("(?is)^(.*?\\bfrom\\b)(.*?)\\bwhere\\b(.*?)((?:\\bgroup\\s+by|\\border\\s+by|\\bhaving)\\b.*)?$");
	private static final Pattern OUTER_ALIAS = Pattern.compile("(\\w+)\\.\\w+\\s*\u0003");

	/**
	 * Oracle 的 delete 写法在 MariaDB 上改写：delete T where → delete from T where；
	 * delete from T a where → delete a from T a where；MariaDB 不能停用触发器，alter table T enable|disable all triggers 不做事；
	 * Oracle 接受中间有空白的比较符（rn < = 20），MariaDB 不接受
	 */
	@Override
	protected PreparedStatement getPreparedStatement(String sql, boolean proc, int timeout) throws SQLException {
		if (sql != null && !proc) {
			sql = DELETE_NO_FROM.matcher(sql).replaceFirst("$1 from $2");
			sql = DELETE_ALIAS.matcher(sql).replaceFirst("$1 $3 from $2 $3 where ");
			sql = TRIGGERS.matcher(sql).replaceFirst("do 0");
			sql = SPLIT_COMPARISON.matcher(sql).replaceAll("$1=");
			sql = rewrite(sql);
		}
		return super.getPreparedStatement(sql, proc, timeout);
	}

	/**
	 * 字符串、注释先藏起（空串 '' 与 Oracle 一样作 NULL），再由内向外逐层（每对括号一层）改写：
	 * (+) 外连接改为同层的 left join ... on ...；MariaDB 的保留字列名 interval、require 加引号；
	 * 紧接字母的数字（10order by）拆开
	 */
	static String rewrite(String sql) {
		List<String> hidden = new ArrayList<String>();
		sql = hide(LITERAL.matcher(sql), hidden).replace("(+)", "\u0003");
		while (GROUP.matcher(sql).find()) {
			sql = hide(GROUP.matcher(sql), hidden);
		}
		for (sql = rewriteLevel(sql); sql.indexOf('\u0001') >= 0;) {
			Matcher m = HIDDEN.matcher(sql);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, Matcher.quoteReplacement(hidden.get(Integer.parseInt(m.group(1)))));
			}
			sql = m.appendTail(sb).toString();
		}
		return sql;
	}

	private static String hide(Matcher m, List<String> hidden) {
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			hidden.add(m.groupCount() > 0 ? "(" + rewriteLevel(m.group(1)) + ")" : "''".equals(m.group()) ? "null" : m.group());
			m.appendReplacement(sb, "\u0001" + (hidden.size() - 1) + "\u0002");
		}
		return m.appendTail(sb).toString();
	}

	private static String rewriteLevel(String sql) {
		Matcher m = OUTER_JOIN.matcher(sql);
		if (sql.indexOf('\u0003') >= 0 && m.matches()) {
			Map<String, String> on = new LinkedHashMap<String, String>();
			String where = "", from = "", joins = "";
			for (String condition : m.group(3).split("(?i)\\band\\b")) {
				Matcher alias = OUTER_ALIAS.matcher(condition);
				if (alias.find()) {
					String key = alias.group(1).toLowerCase();
					on.put(key, (on.containsKey(key) ? on.get(key) + " and " : "") + condition.replace("\u0003", ""));
				} else {
					where += (where.length() > 0 ? " and " : " where ") + condition;
				}
			}
			for (String table : m.group(2).split(",")) {
				String key = table.trim().replaceAll("(?s).*\\s", "").toLowerCase();
				if (on.containsKey(key)) {
					joins += " left join " + table + " on " + on.get(key);
				} else {
					from += (from.length() > 0 ? " join " : "") + table;
				}
			}
			sql = m.group(1) + " " + from + joins + where + " " + (m.group(4) == null ? "" : m.group(4));
		}
		sql = sql.replaceAll("(?i)\\b(interval|require)\\b", "`$1`");
		return sql.replaceAll("(?i)\\b(\\d+)(?=[a-z]{2})", "$1 ");
	}

	/**
	 * 与 Oracle 一样，空串按 NULL 绑定
	 */
	@Override
	protected void setSqlParam(PreparedStatement statement, int parameterIndex, Object value) throws SQLException {
		super.setSqlParam(statement, parameterIndex, "".equals(value) ? null : value);
	}

	/**
	 * 列名取 select 中的别名并转为大写，与 Oracle 返回的列名一致（MariaDB 的 getColumnName 给出的是原列名）
	 */
	@Override
	protected <T> List<T> executeQuery(ResultSet resultSet, DbmQueryParam<T> param) throws SQLException {
		return super.executeQuery(upperCaseLabels(resultSet), param);
	}

	private static ResultSet upperCaseLabels(final ResultSet resultSet) throws SQLException {
		final ResultSetMetaData metaData = resultSet.getMetaData();
		final ResultSetMetaData upperMetaData = (ResultSetMetaData) Proxy.newProxyInstance(
				ResultSetMetaData.class.getClassLoader(), new Class<?>[] { ResultSetMetaData.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("getColumnName".equals(method.getName())) {
							return metaData.getColumnLabel((Integer) args[0]).toUpperCase();
						}
						return call(metaData, method, args);
					}
				});
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("getMetaData".equals(method.getName())) {
							return upperMetaData;
						}
						Object value = call(resultSet, method, args);
						// 整数列（如 count(*)）按 Oracle 的 NUMBER 返回 BigDecimal
						if ("getObject".equals(method.getName()) && args.length == 1 && (value instanceof Long
								|| value instanceof Integer || value instanceof Short || value instanceof java.math.BigInteger)) {
							return new java.math.BigDecimal(value.toString());
						}
						return value;
					}
				});
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * 键列由表的 default nextval(seq) 填充，取本连接上该序列刚生成的值；没有序列名时取 last_insert_id()
	 */
	@Override
	protected long getIdentity(DbmCreateParam param) throws SQLException {
		String sequenceName=param.getSequenceName();
		if(sequenceName==null || sequenceName.length()==0){
			return getLong("select last_insert_id()");
		}
		return getLong("select previous value for "+sequenceName);
	}
	
	@Override
	protected boolean getProcessInfo() throws SQLException {
		connectionId=getLong("select connection_id()");
		return true;
	}

	@Override
	public int getProcessId() {
		return (int) connectionId;
	}

	@Override
	public String getProcessTag() {
		return new StringBuffer().append("dbid:").append(dbResource.getDbId()).append(",connection:").append(connectionId).toString();
	}

	/**
	 * 另取一个连接执行 kill query，中止本连接上正在执行的语句
	 */
	@Override
	public void kill() throws SQLException {
		if(isClosed() || !canKill()){
			return;
		}
		Connection connection=getConnection(dbResource);
		PreparedStatement statement=null;
		try{
			statement=connection.prepareStatement("kill query "+connectionId);
			statement.execute();
		}finally{
			if(statement!=null){statement.close();}
			connection.close();
		}
	}

}
