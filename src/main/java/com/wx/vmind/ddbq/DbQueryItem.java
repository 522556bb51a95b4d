package com.wx.vmind.ddbq;

import com.wx.vmind.domain.data.Data;

import java.sql.Timestamp;
import java.math.BigDecimal;
import java.util.List;

/**
 * 一个数据库(dbid)上的一次分页查询
 */
public class DbQueryItem {

	private int dbid;
	private int curPage;
	private int destPage;
	private int len;
	private int offset;
	private Timestamp begTime;
	private Timestamp endTime;
	private BigDecimal keyValue;
	private int processId;
	private List<Data> result;
	private int netAlarmFlag;

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int dbid) {
		this.dbid = dbid;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getDestPage() {
		return destPage;
	}

	public void setDestPage(int destPage) {
		this.destPage = destPage;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Timestamp getBegTime() {
		return begTime;
	}

	public void setBegTime(Timestamp begTime) {
		this.begTime = begTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public BigDecimal getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(BigDecimal keyValue) {
		this.keyValue = keyValue;
	}

	public int getProcessId() {
		return processId;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}

	public List<Data> getResult() {
		return result;
	}

	public void setResult(List<Data> result) {
		this.result = result;
	}

	public int getNetAlarmFlag() {
		return netAlarmFlag;
	}

	public void setNetAlarmFlag(int netAlarmFlag) {
		this.netAlarmFlag = netAlarmFlag;
	}
	public int[] getDbids() {
		return new int[] { dbid };
	}
}
