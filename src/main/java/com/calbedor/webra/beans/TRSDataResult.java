package com.calbedor.webra.beans;

import com.calbedor.webra.util.TRSPropertyConfiger;

import java.util.List;

/**
 * 全文检索结果的基类：检索的视图、表达式、排序、字段与分页，由子类完成检索
 */
public abstract class TRSDataResult extends DataResult {
	/**
	 * 没有关键词时是否用CKM计算正文摘要(CALCULATE_ABS)，摘要长度(CALCULATE_ABS_LEN)
	 */
	public static boolean CALCULATE_ABS = false;
	public static int CALCULATE_ABS_LEN = 200;

	static {
		try {
			CALCULATE_ABS = "true".equalsIgnoreCase(TRSPropertyConfiger.getProperty("CALCULATE_ABS"));
			if (TRSPropertyConfiger.getProperty("CALCULATE_ABS_LEN").length() > 0)
				CALCULATE_ABS_LEN = Integer.parseInt(TRSPropertyConfiger.getProperty("CALCULATE_ABS_LEN"));
		} catch (Exception e) {
			// 配置未加载时用默认值
		}
	}

	protected KeySearchDTO keySearchDTO;
	private String table = "";
	private String where = "";
	private String sort = "";
	private String fields = "";
	private int clusterPrune = 0;
	private String licenseCode = "";
	private String trsNo = "3";
	private boolean big5 = false;
	private boolean synmean = false;
	private boolean pollByProtocol4OutLine = false;

	public abstract String[] getKeyArea();

	public abstract void setKeyArea(String[] keyArea);

	public abstract List<Features> getOutLineResultQuickly() throws Exception;

	public abstract int getSelectPercent();

	public KeySearchDTO getKeySearchDTO() {
		return keySearchDTO;
	}

	public void setKeySearchDTO(KeySearchDTO keySearchDTO) {
		this.keySearchDTO = keySearchDTO;
	}

	/**
	 * 检索的视图列表(逗号分隔)
	 */
	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	/**
	 * 最多取回的记录数，0为不限(取Config.RESULT_SIZE)
	 */
	public int getClusterPrune() {
		return clusterPrune;
	}

	public void setClusterPrune(int clusterPrune) {
		this.clusterPrune = clusterPrune;
	}

	/**
	 * 本次检索的标识，也是结果文件的目录名
	 */
	public String getLicenseCode() {
		return licenseCode;
	}

	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}

	/**
	 * 服务器队列前缀(1或3)
	 */
	public String getTrsNo() {
		return trsNo;
	}

	public void setTrsNo(String trsNo) {
		this.trsNo = trsNo;
	}

	public boolean isBig5() {
		return big5;
	}

	public void setBig5(boolean big5) {
		this.big5 = big5;
	}

	public boolean isSynmean() {
		return synmean;
	}

	public void setSynmean(boolean synmean) {
		this.synmean = synmean;
	}

	public boolean isPollByProtocol4OutLine() {
		return pollByProtocol4OutLine;
	}

	public void setPollByProtocol4OutLine(boolean pollByProtocol4OutLine) {
		this.pollByProtocol4OutLine = pollByProtocol4OutLine;
	}
}
