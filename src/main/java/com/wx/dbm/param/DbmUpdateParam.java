/*
 * Adds batch support to the update inputs: each addBatch call appends one row of parameter values,
 * and isBatch reports whether any row exists.
 */
package com.wx.dbm.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 类DbmUpdateParam定义了更新数据库操作的入参对象
 * 
 * <p>
 * 类DbmUpdateParam定义了更新数据库操作的入参对象。数据库更新的入参对象包含了更新数据库操作的所有输入信息，
 * 主要是sql语句、sql参数列表以及批处理标志。
 * </p>
 *
 */
public class DbmUpdateParam extends DbmParam {
	
	/**
	 * Defaults to 5; it is only stored and returned here.
	 */
	protected int maxBatchLogSize = 5;
	protected List<Object[]> sqlParamValuesList = null;
	
	public void addBatch(Object... sqlParamValues) {
		
		// The list is created on first use, so a param with no addBatch calls keeps it null.
		if (sqlParamValuesList == null) {
			sqlParamValuesList = new ArrayList<Object[]>();
		}
		
		sqlParamValuesList.add(sqlParamValues);
	}
	
	/**
	 * 是否为批量更新操作
	 * @return 是否为批量更新操作
	 */
	public boolean isBatch() {
		
		// A list set to empty through setSqlParamValuesList counts as not batch; two addBatch
		// calls give size 2 and true.
		if ((sqlParamValuesList != null) && (sqlParamValuesList.size() != 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
     * 获取批量更新sql参数列表
     * 
     * @return sql参数列表
     */
    public List<Object[]> getSqlParamValuesList() {
        return sqlParamValuesList;
    }
    
    /**
     * 设置批量更新sql参数列表
     * 
     * @param sqlParamValuesList sql参数列表
     */
    public void setSqlParamValuesList(List<Object[]> sqlParamValuesList) {
        this.sqlParamValuesList = sqlParamValuesList;
    }

	public int getMaxBatchLogSize() {
		return maxBatchLogSize;
	}

	public void setMaxBatchLogSize(int maxBatchLogSize) {
		this.maxBatchLogSize = maxBatchLogSize;
	}
    
   
}
