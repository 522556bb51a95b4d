/*
 * Describes one data-access source: URL, host, type, user type, HTTP method code, encoding,
 * status, description and a count, plus its list of ExtractionContent entries. Each int code has a
 * matching String display name (typeName, userTypeName, httpMethodName, statusName). These names
 * and the content list are stored without addProperty. ExtractionDao takes this object both as the
 * record for createExtraction and modifyExtraction and as the condition for getPageCount and
 * getPageExtractionList. Content entries go through the separate createExtractionContent call,
 * which takes the extraction id.
 */
package com.wx.vmind.filter.domain;

import com.wx.common.domain.BaseEntity;

import java.util.List;

/**
 * 数据接入实体类 Entity
 */
public class ExtractionEx extends BaseEntity {

	 private static final long serialVersionUID = 1662869371351350993L;

	 /**
	  * getPrimaryName returns extractionId, so this field is the key column, and getSequenceName
	  * gives seq_extraction.
	  */
	 private int extractionId;  //主键
	 
	 private String URL;
	  
	 private String hostName;
	  
	 private int type;  //数据接入类型
			 
		 private String typeName;  //数据接入类型名
		 
	 private int userType; //用户类别
	 
		 private String userTypeName;
	 
	 private int httpMethod; //提交的类型
	 
		 private String httpMethodName;
	 
	 private String encoding; //编码
	  
	 private int status;   //状态 
	 
		 private String statusName;
		
	 private String description;
	 
	 /**
	  * Registered through setCnt like the stored columns, unlike the four display-name fields.
	  */
	 private int cnt;  
	 
	 /**
	  * Not registered with addProperty; ExtractionDao has a separate createExtractionContent call
	  * that takes the extraction id and a list.
	  */
	 private List<ExtractionContent> extractionContents; 
	

	public static String getTableName() {
		return "extraction";
	}
	
	public static String getPrimaryName() {
		return "extractionId";
	}
	
	public static String getSequenceName() {
		return "seq_extraction";
	}
	
	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
		addProperty("cnt");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
		addProperty("encoding");
	}

	public int getExtractionId() {
		return extractionId;
	}

	public void setExtractionId(int extractionId) {
		this.extractionId = extractionId;
		addProperty("extractionId");
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
		addProperty("hostName");
	}

	public int getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
		addProperty("httpMethod");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		addProperty("type");
	}

	public String getURL() {
		return URL;
	}

	/**
	 * Stores the value in the upper-case field URL but registers the lower-case name url, so
	 * anything reading the registered names sees url.
	 */
	public void setURL(String url) {
		URL = url;
		addProperty("url");
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
		addProperty("userType");
	}

	public List<ExtractionContent> getExtractionContents() {
		return extractionContents;
	}

	public void setExtractionContents(List<ExtractionContent> extractionContents) {
		this.extractionContents = extractionContents;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
		addProperty("status");
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getHttpMethodName() {
		return httpMethodName;
	}

	public void setHttpMethodName(String httpMethodName) {
		this.httpMethodName = httpMethodName;
	}
	
}
