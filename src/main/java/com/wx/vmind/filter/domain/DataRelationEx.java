/*
 * Holds one row that links an analysed data record to an XML item and an optional sub-item, with
 * its key, value and description, and its static methods give the table, key column and sequence
 * names. The setters for id, modelInfoId, xmlId, subXmlId, key, value and description pass their
 * field name to addProperty. The setters for type, xmlName and subXmlName only store the value on
 * the object.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 数据分析扩展的对象
 */
public class DataRelationEx extends BaseEntity{

	private static final long serialVersionUID = -3553959434171224137L;
	
	private int id;

	/**
	 * Carries the same name as the parameter of ExtractionDao.removeDataRelation, and
	 * ExtractionDataEx names its table modelinfo.
	 */
	private int modelInfoId;

	private int xmlId;

	private int type;
	
	private String xmlName;
	
	private int subXmlId;
	
	private String key;

	private String subXmlName;

	private String value;
	
	private String description;
	
	public static String getTableName() {
		return "modelrelation";
	}
	
	public static String getPrimaryName() {
		return "id";
	}
	
	public static String getSequenceName() {
		return "seq_modelrelation";
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		addProperty("id");
	}
	
	public int getModelInfoId() {
		return modelInfoId;
	}

	public void setModelInfoId(int modelInfoId) {
		this.modelInfoId = modelInfoId;
		addProperty("modelInfoId");
	}
	
	public int getXmlId() {
		return xmlId;
	}

	public void setXmlId(int xmlId) {
		this.xmlId = xmlId;
		addProperty("xmlId");
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Unlike most setters here, it does not call addProperty, so type is not among the names
	 * registered with BaseEntity.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}
	
	public int getSubXmlId() {
		return subXmlId;
	}

	public void setSubXmlId(int subXmlId) {
		this.subXmlId = subXmlId;
		addProperty("subXmlId");
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		addProperty("value");
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
		addProperty("key");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}
	
	
	public String getSubXmlName() {
		return subXmlName;
	}

	public void setSubXmlName(String subXmlName) {
		this.subXmlName = subXmlName;
	}

	public String getXmlName() {
		return xmlName;
	}	
}
