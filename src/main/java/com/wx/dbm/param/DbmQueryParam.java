/*
 * Carries the query-specific inputs on top of the shared SQL, parameters and database IDs: target
 * bean class, result mapper, selected columns, sort and group columns, paging, and the name of the
 * column holding the database ID. The fields are plain holders, and arrays are kept by reference
 * as passed, including varargs arrays.
 */
package com.wx.dbm.param;

import com.wx.dbm.DbmFactory;

import java.sql.SQLException;

/**
 * 类DbmQueryParam定义了查询数据库操作的入参对象
 * 
 * <p>
 * 类DbmQueryParam定义了查询数据库操作的入参对象。数据库查询的入参对象包含了查询数据库操作的所有输入信息，
 * 主要是sql语句和sql参数列表。如果需要关联到对象Bean，需要定义对象Bean类，如果要进行分页查询操作，
 * 需要传入分页参数。
 * </p>
 *
 */
public class DbmQueryParam<T> extends DbmParam {
	
	protected Class<? extends T> beanClass;
	protected ResultProperty<T> resultProperty;
	protected String[] columnNames;
	protected OrderBy[] orderByColumns;
	protected GroupBy[] groupByColumns;
	protected PageParam pageParam;
	protected String dbIdColumnName;
	
	public DbmQueryParam() {
		
		// Resolves the database-ID column name through DbUtils at construction; if that lookup
		// throws SQLException, the literal name dbId is used so construction does not fail.
		try {
			dbIdColumnName = DbmFactory.getDbUtils().getColumnName("dbId");
		} catch (SQLException e) {
			dbIdColumnName = "dbId";
		}
	}
	
	/**
     * 获取bean类名
     * 
     * @return 关联的bean类名
     */
    public Class<? extends T> getBeanClass() {
        return beanClass;
    }

    /**
     * 设置bean类名
     *
     * @param beanClass 关联的bean类名
     */
    public void setBeanClass(Class<? extends T> beanClass) {
        this.beanClass = beanClass;
    }
    
    /**
     * 获取类ResultProperty的实现类
     * 
     * @return 类ResultProperty的实现类,如果没有设置,返回缺省类GenericResultProperty
     */
    public ResultProperty<T> getResultProperty() {
    	
    	// Falls back to the shared GenericResultProperty instance without storing it, so a later
    	// setResultProperty still takes effect.
    	if (resultProperty == null) {
    		return GenericResultProperty.INSTANCE;
    	}
    	
    	return resultProperty;
    }

	/**
	 * 设置类ResultProperty的实现类
	 * 
	 * @param resultProperty 类ResultProperty的实现类
	 */
	public void setResultProperty(ResultProperty<T> resultProperty) {
		this.resultProperty = resultProperty;
	}

	/**
     * 获取需要查询的列名
     * 
     * @return 需要查询的列名
     */
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * 设置需要查询的列名
     * 
     * @param columnNames 需要查询的列名
     */
    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * 获取排序的字段
     * 
     * @return the orderByColumns 排序的字段
     */
    public OrderBy[] getOrderByColumns() {
        return orderByColumns;
    }

    /**
     * 设置排序的字段
     * 
     * @param orderByColumns 排序的字段
     */
    public void setOrderByColumns(OrderBy... orderByColumns) {
        // OrderBy objects already hold column names mapped through DbUtils in their own
        // constructors, so no mapping happens here.
        this.orderByColumns = orderByColumns;
    }
    
    /**
     * 获取分组的字段
     * 
     * @return 分组的字段
     */
    public GroupBy[] getGroupByColumns() {
    	return groupByColumns;
    }
    
    /**
     * 设置分组的字段
     * 
     * @param groupByColumns 分组的字段
     */
    public void setGroupByColumns(GroupBy... groupByColumns) {
    	this.groupByColumns = groupByColumns;
    }
    
    /**
     * 获取分页参数
     * 
     * @return the pageParam 分页参数
     */
    public PageParam getPageParam() {
    	return pageParam;
    }

    /**
     * 设置分页参数
     * 
     * @param pageParam 分页参数
     */
    public void setPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
    }

    public String getDbIdColumnName() {
		return dbIdColumnName;
	}

	/**
	 * Overrides the name resolved in the constructor.
	 */
	public void setDbIdColumnName(String dbIdColumnName) {
		this.dbIdColumnName = dbIdColumnName;
	}
}
