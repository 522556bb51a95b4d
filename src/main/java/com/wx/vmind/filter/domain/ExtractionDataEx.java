/*
 * Describes one analysed data record: its pattern id, name, count, status and description, plus
 * its relation rows, held both as an array and as a list. Item data travels alongside in the
 * itemXmlIds, itemSubXmlIds, itemValues and itemDescs strings and in the subItemId_Values map.
 * Only the scalar record fields register their names through addProperty. ExtractionDao creates,
 * edits and pages these objects, and writes relation rows through a separate createDataRelation
 * call that takes the data id and a list.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 分析处理的实体类
 */
public class ExtractionDataEx extends BaseEntity{

	private static final long serialVersionUID = -8877363578589748079L;

	private int id;
	
	/**
	 * Named like the modelMasterId in PatternDetailEx, and modelmaster is the table that
	 * ExtractionPatternEx names.
	 */
	private int modelMasterId;
	
	private String modelName;
	
	private int cnt;
		
	private int status;
	
	private String description;
	
	/**
	 * There are two holders for relation rows, and nothing in this class keeps them in step, so
	 * only the one a caller fills is set.
	 */
	private DataRelationEx[] relations;
	
	private List<DataRelationEx> relationsList;
	
	private String itemXmlIds;
	
	private String itemSubXmlIds;
	
	private String itemValues;
	
	private String itemDescs;
	
	/**
	 * Map from string keys to string values, held only on the object and never registered through
	 * addProperty.
	 */
	private HashMap<String, String> subItemId_Values;
	
	public static String getTableName() {
		return "modelinfo";
	}
	
	public static String getPrimaryName() {
		return "id";
	}
	
	public static String getSequenceName() {
		return "seq_modelinfo";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		addProperty("id");
	}

	public int getModelMasterId() {
		return modelMasterId;
	}

	public void setModelMasterId(int modelMasterId) {
		this.modelMasterId = modelMasterId;
		addProperty("modelMasterId");
	}

	public String getModelName() {
		return modelName;
	}

	/**
	 * The parameter is lower case, but the registered name is modelName, which matches the field.
	 */
	public void setModelName(String modelname) {
		this.modelName = modelname;
		addProperty("modelName");
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
		addProperty("cnt");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	public DataRelationEx[] getRelations() {
		return relations;
	}

	public void setRelations(DataRelationEx[] relations) {
		this.relations = relations;
	}

	public List<DataRelationEx> getRelationsList() {
		return relationsList;
	}

	public void setRelationsList(List<DataRelationEx> relationsList) {
		this.relationsList = relationsList;
	}

	public String getItemXmlIds() {
		return itemXmlIds;
	}

	public void setItemXmlIds(String itemXmlIds) {
		this.itemXmlIds = itemXmlIds;
	}

	public String getItemSubXmlIds() {
		return itemSubXmlIds;
	}

	public void setItemSubXmlIds(String itemSubXmlIds) {
		this.itemSubXmlIds = itemSubXmlIds;
	}

	public String getItemValues() {
		return itemValues;
	}

	public void setItemValues(String itemValues) {
		this.itemValues = itemValues;
	}

	public String getItemDescs() {
		return itemDescs;
	}

	public void setItemDescs(String itemDescs) {
		this.itemDescs = itemDescs;
	}
	

	public HashMap<String, String> getSubItemId_Values() {
		return subItemId_Values;
	}

	public void setSubItemId_Values(HashMap<String, String> subItemId_Values) {
		this.subItemId_Values = subItemId_Values;
	}


}
