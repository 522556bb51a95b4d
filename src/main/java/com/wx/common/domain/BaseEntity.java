/*
 * Abstract entity base that tracks which field names, and separately which typed columns, were
 * marked as set, and which data source the row came from. The sets are created lazily and emptied
 * by clearPropertyChange; getProperty and setProperty read and write fields by name through
 * PropertyUtils.
 */
package com.wx.common.domain;

import com.wx.util.PropertyUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

/**
 * 实体基础类
 */
public abstract class BaseEntity implements Entity {

	private static final long serialVersionUID = -7711908749117209639L;

	/**
	 * Stays null until the first addProperty(String) call, so callers of getProperties must handle
	 * null.
	 */
	protected Set<String> properties = null;
	protected Set<TableColumnMeta> extproperties = null;//新增属性,带类型的属性
	public int src_dbid;//在多数据源中标识,当前数据从哪一个数据库中提取

	public void addProperty(String fieldName) {
		if (properties == null) {
			properties = new HashSet<String>();
		}
		properties.add(fieldName);
	}
	
	public void addProperty(String fieldName, int type) {
		if (extproperties == null) {
			extproperties = new HashSet<TableColumnMeta>();
		}
		TableColumnMeta tcm = new TableColumnMeta(fieldName, type);
		if(!extproperties.contains(tcm)){
			extproperties.add(new TableColumnMeta(fieldName, type));	
		}
		
	}

	/**
	 * Returns the live set itself, or null if no property was ever added.
	 */
	public Set<String> getProperties() {
		return properties;
	}
	
	public Set<TableColumnMeta> getExtProperties() {
		return extproperties;
	}

	/**
	 * Empties the sets but keeps them allocated, so later getters return empty sets rather than
	 * null.
	 */
	public void clearPropertyChange() {
		if (properties != null)
			properties.clear();
		if(extproperties != null)
			extproperties.clear();
	}
	
	public int getSrc_dbid() {
		return src_dbid;
	}

	public void setSrc_dbid(int src_dbid) {
		this.src_dbid = src_dbid;
	}


	public Object getProperty(String name) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    return PropertyUtils.getProperty(this, name);
  }

  public void setProperty(String name, Object value) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
  	PropertyUtils.setProperty(this, name, value);
  }

}
