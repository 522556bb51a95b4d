/*
 * Plain bean for one result row: source and destination (or server address and port), data id,
 * begin and end time strings, a flag for a data id with several IPs, and a state string. Every
 * string field starts as "", so getters return an empty string rather than null until a setter
 * stores null.
 */
package com.calbedor.webra.beans;

/**
 * 结果行记录
 */
public class RecordUnit {
	/**
	 * 源地址或者是服务器IP
	 */
	private String srcip = "";
	/**
	 * 目的地址或者是服务器端口
	 */
	private String dstip = "";
	/**
	 * 数据ID
	 */
	private String dataid = "";
	/**
	 * 开始时间
	 */
	private String begintime = "";
	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	/**
	 * 结束时间
	 */
	private String endtime = "";
	/**
	 * 是否此数据ID有多个IP，是则点击说明时要点击详细
	 */
	private boolean mixIP = false;

	/**
	 * 是否此数据ID有多个IP，是则点击说明时要点击详细
	 */
	public boolean isMixIP() {
		return mixIP;
	}

	/**
	 * 是否此数据ID有多个IP，是则点击说明时要点击详细
	 */
	public void setMixIP(boolean mixIP) {
		this.mixIP = mixIP;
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
	 * 目的地址或者是服务器端口
	 */
	public String getDstip() {
		return dstip;
	}

	/**
	 * 目的地址或者是服务器端口
	 */
	public void setDstip(String dstip) {
		this.dstip = dstip;
	}

	/**
	 * 结束时间
	 */
	public String getEndtime() {
		return endtime;
	}

	/**
	 * 结束时间
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * 源地址或者是服务器IP
	 */
	public String getSrcip() {
		return srcip;
	}

	/**
	 * 源地址或者是服务器IP
	 */
	public void setSrcip(String srcip) {
		this.srcip = srcip;
	}
	
	/**
	 * state is stored exactly as given; this class places no limit on its values.
	 */
	private String state = "";

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}	
}
