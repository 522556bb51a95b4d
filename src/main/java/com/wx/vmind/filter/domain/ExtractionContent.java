/*
 * Carries one key with up to four values and a description for a data-access record, and ties them
 * to that record by extractionId. ExtractionEx holds a list of these in extractionContents. Every
 * setter except setValue3Name passes its field name to addProperty.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 从Extraction类拆解的数据接入的内容
 */
public class ExtractionContent extends BaseEntity{
	
	private static final long serialVersionUID = 1L;

	private int extractionId;
	
	private String key;
	
	private String value1;
	
	private String value2;
	
	private String value3;
	
	/**
	 * Paired with value3 but set without addProperty, so it is kept on the object only.
	 */
	private String value3Name; 
	
	private String value4;
	
	private String description;

	public static String getTableName() {
		return "extractionContent";
	}
	
	/**
	 * Returns null instead of a column name, and getSequenceName does the same, so no key column
	 * or sequence is named for this entity.
	 */
	public static String getPrimaryName() {
		return null;
	}
	
	public static String getSequenceName() {
		return null;
	}
	
	public int getExtractionId() {
		return extractionId;
	}

	public void setExtractionId(int extractionId) {
		this.extractionId = extractionId;
		addProperty("extractionId");
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
		addProperty("key");
	}
	
	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
		addProperty("value1");
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
		addProperty("value2");
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
		addProperty("value3");
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
		addProperty("value4");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	public String getValue3Name() {
		return value3Name;
	}
	public void setValue3Name(String value3Name) {
		this.value3Name = value3Name;
	}

}
