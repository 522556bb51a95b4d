package com.wx.dbm.param;

import com.wx.dbm.DbmFactory;

import java.sql.SQLException;

/**
 * 类DbmParam定义数据库操作的入参对象
 * 
 * <p>
 * 类DbmParam定义了数据库操作的入参对象。数据库操作的入参对象包含了数据库操作的所有输入信息，用户可根据业务需要自定义对象的类型。
 * </p>
 *
 */
public class DbmParam {
	
	/** 表示未设置超时时间,此时从配置中获取 */
	protected static final int NO_TIMEOUT = -1;
	
	protected int[] dbIds;
	protected String sql;
	protected Object[] sqlParamValues;
	protected boolean proc;
	/**
	 * -1 means the value is read from configuration on the first getTimeout call.
	 */
	protected int timeout = NO_TIMEOUT;
	protected String lobSQL;
	protected Object[] lobSQLParamValues;
	protected Object[] lobSQLValues;
	/**
	 * -1 until setProcessId is called.
	 */
	protected int processId = -1;
	
	/**
	 * 是否有大文本数据
	 * 
	 * @return 是否有大文本数据
	 */
	public boolean isLOBMarked() {
		
		// Only the LOB values decide this; lobSQL and its parameters are not checked.
		if ((lobSQLValues != null) && (lobSQLValues.length > 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取大文本数据操作脚本
	 * 
	 * @return 大文本数据操作脚本
	 */
	public String getLobSQL() {
		return lobSQL;
	}

	/**
	 * 设置大文本数据操作脚本
	 * 
	 * @param lobSQL 大文本数据操作脚本
	 */
	public void setLobSQL(String lobSQL) {
		this.lobSQL = lobSQL;
	}

	/**
	 * 获取大文本数据操作参数
	 * 
	 * @return the lobSQLParamValues 大文本数据操作参数
	 */
	public Object[] getLobSQLParamValues() {
		return lobSQLParamValues;
	}

	/**
	 * 设置大文本数据操作参数
	 * 
	 * @param lobSQLParamValues 大文本数据操作参数
	 */
	public void setLobSQLParamValues(Object... lobSQLParamValues) {
		this.lobSQLParamValues = lobSQLParamValues;
	}

	/**
	 * 获取大文本数据
	 * 
	 * @return 大文本数据
	 */
	public Object[] getLobSQLValues() {
		return lobSQLValues;
	}

	/**
	 * 设置大文本数据
	 * 
	 * @param lobSQLValues 大文本数据
	 */
	public void setLobSQLValues(Object... lobSQLValues) {
		this.lobSQLValues = lobSQLValues;
	}
	
	/**
	 * 获取待操作的数据库ID
	 * 
	 * @return 待操作的数据库ID
	 */
	public int[] getDbIds() {
		return dbIds;
	}
	
	/**
	 * 设置待操作的数据库ID
	 * 
	 * @param dbIds 待操作的数据库ID
	 */
	public void setDbIds(int... dbIds) {
		this.dbIds = dbIds;
	}
	
	/**
     * 获取sql语句
     *
     * @return sql语句
     */
    public String getSql() {
        return sql;
    }

    /**
     * 设置sql语句
     *
     * @param sql sql语句
     */
    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * 获取sql参数
     *
     * @return sql参数
     */
    public Object[] getSqlParamValues() {
    	
    	// Never returns null: a missing array is replaced by an empty one and stored, so later
    	// calls return that same array.
    	if (sqlParamValues == null) {
    		sqlParamValues = new Object[0];
    	}
        return sqlParamValues;
    }

    /**
     * 设置sql参数
     *
     * @param sqlParamValues sql参数
     */
    public void setSqlParamValues(Object... sqlParamValues) {
        this.sqlParamValues = sqlParamValues;
    }

    /**
     * 是否为存储过程
     * 
     * @return 是否为存储过程
     */
	public boolean isProc() {
		return proc;
	}
    
    /**
     * 是否为存储过程
     * 
     * @return 是否为存储过程
     */
    public boolean getProc() {
        return proc;
    }
    
    /**
     * 设置是否为存储过程
     * @param proc 是否为存储过程
     */
    public void setProc(boolean proc) {
        this.proc = proc;
    }
    
    /**
     * 获取超时时间
     * 
     * @return 超时时间
     */
	public int getTimeout() {
		// Resolved lazily and cached in the field. If the configuration lookup throws, timeout
		// stays -1 and the next call tries again. Setting -1 explicitly also yields the configured
		// value.
		try {
			
			// 从配置文件中获取超时时间
			if (timeout == NO_TIMEOUT) {
				timeout = DbmFactory.getDbmConfig().getTimeout();
			}
		} catch (SQLException e) {
		
		}
		return timeout;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout 超时时间
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public int getProcessId() {
		return processId;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}
}
