/*
 * Holds the identifiers of one search result, namely prototype, data id and database name, plus a
 * capture time reduced to its first eight characters after every '.' and '-' is dropped.
 */
package com.calbedor.webra.beans;

/**
 * 搜索结果标记
 * 
 */
public class RecordMark {
	public RecordMark(String prototype, String dataid, String captureTime, String dbname) {
		this.prototype = prototype;
		this.dataid = dataid;
		// Input shaped "YYYY-MM-DD hh:mm" becomes "YYYYMMDD". A value with fewer than eight
		// characters left throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		this.captureTime = captureTime.replaceAll("(\\.|-)", "").substring(0, 8);
		this.dbname = dbname;
	}
	/**
	 * Field initializers run before this body, so dbname stays "" when this constructor is used.
	 */
	public RecordMark(String prototype, String dataid, String captureTime) {
		this.prototype = prototype;
		this.dataid = dataid;
		this.captureTime = captureTime.replaceAll("(\\.|-)", "").substring(0, 8);
	}
	private String prototype = "";
	private String dataid = "";
	private String captureTime = "";
	private String dbname = "";
	
	/**
	 * 目标类型
	 */
	public String getPrototype() {
		return prototype;
	}
	
	/**
	 * 目标类型
	 */
	public void setPrototype(String prototype) {
		this.prototype = prototype;
	}

	/**
	 * 采集时间
	 */
	public String getCaptureTime() {
		return captureTime;
	}

	/**
	 * 采集时间
	 */
	public void setCaptureTime(String captureTime) {
		this.captureTime = captureTime.replaceAll("(\\.|-)", "").substring(0, 8);
	}

	/**
	 * 数据ID
	 */
	public String getDataid() {
		return dataid;
	}

	/**
	 * 数据ID
	 */
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	/**
	 * 数据库名称
	 */
	public String getDbname() {
		return dbname;
	}

	/**
	 * 数据库名称
	 */
	public void setDbname(String dbname) {
		this.dbname = dbname;
	}
		
}
