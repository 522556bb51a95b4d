package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 高级查询条件(拨号账号/电话, IP 段, 移动台标识, 关键字1-6 等), 作为存储过程参数传入
 */
public class HighDataQuery extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String protocolIds;
	private String toolIds;
	private int queryStatus;
	private int queryType;
	private String dialAccount;
	private String dialPhone;
	private long[] startIp;
	private long[] endIp;
	private int ipFlag;
	private String msId;
	private String bsId;
	private String esn;
	private String key1;
	private String key2;
	private String key3;
	private String key4;
	private String key5;
	private String key6;
	private long pcfIp;

	public String getProtocolIds() {
		return protocolIds;
	}

	public void setProtocolIds(String protocolIds) {
		this.protocolIds = protocolIds;
	}

	public String getToolIds() {
		return toolIds;
	}

	public void setToolIds(String toolIds) {
		this.toolIds = toolIds;
	}

	public int getQueryStatus() {
		return queryStatus;
	}

	public void setQueryStatus(int queryStatus) {
		this.queryStatus = queryStatus;
	}

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

	public long[] getStartIp() {
		return startIp;
	}

	public void setStartIp(long[] startIp) {
		this.startIp = startIp;
	}

	public long[] getEndIp() {
		return endIp;
	}

	public void setEndIp(long[] endIp) {
		this.endIp = endIp;
	}

	public int getIpFlag() {
		return ipFlag;
	}

	public void setIpFlag(int ipFlag) {
		this.ipFlag = ipFlag;
	}

	public String getMsId() {
		return msId;
	}

	public void setMsId(String msId) {
		this.msId = msId;
	}

	public String getBsId() {
		return bsId;
	}

	public void setBsId(String bsId) {
		this.bsId = bsId;
	}

	public String getEsn() {
		return esn;
	}

	public void setEsn(String esn) {
		this.esn = esn;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}

	public String getKey6() {
		return key6;
	}

	public void setKey6(String key6) {
		this.key6 = key6;
	}

	public long getPcfIp() {
		return pcfIp;
	}

	public void setPcfIp(long pcfIp) {
		this.pcfIp = pcfIp;
	}
}
