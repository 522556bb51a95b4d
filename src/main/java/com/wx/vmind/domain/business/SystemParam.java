package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	系统参数
 */
public class SystemParam extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected String paramKey;//参数key
	protected String paramName;//参数名称
	protected String paramValue;//参数值

	public SystemParam(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "systemParam";
	}

	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
		this.addProperty("paramKey");
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
		this.addProperty("paramName");
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
		this.addProperty("paramValue");
	}

}
