/*
 * Abstract base for walking a query's time range piece by piece. It holds the full range timeA to
 * timeB, the current window curTimeA to curTimeB, the key value where reading last stopped, and
 * the result object given to init. Subclasses supply next, setDbItem, updateCache and adjustCache
 * over the per-database query items.
 */
package com.wx.vmind.ddbq;

import com.wx.vmind.ddbq.sort.DataResultBySort;
import com.wx.vmind.ddbq.sort.DbQueryItemBySort;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 *时间区间定义
 */
public abstract class DateRangeSpliter {
	/**
	 * 起始时间区间
	 */
	protected Timestamp timeA;

	/**
	 * 结束时间区间
	 */
	protected Timestamp timeB;

	/**
	 * 查询的时间区间
	 */
	protected Timestamp curTimeA;
	/**
	 * End of the current query window, paired with curTimeA.
	 */
	protected Timestamp curTimeB;

	/**
	 * 记录上次读取到数据的位置
	 */
	protected BigDecimal curKeyValue;

	protected int curLen;

	/**
	 * 数据返回的结果
	 */
	protected DataResultBySort dataResult;

	public int getCurLen() {
		return curLen;
	}

	public void setCurLen(int curLen) {
		this.curLen = curLen;
	}

	public Timestamp getTimeA() {
		return timeA;
	}

	public void setTimeA(Timestamp timeA) {
		this.timeA = timeA;
	}

	public Timestamp getTimeB() {
		return timeB;
	}

	public void setTimeB(Timestamp timeB) {
		this.timeB = timeB;
	}

	public BigDecimal getCurKeyValue() {
		return curKeyValue;
	}

	public void setCurKeyValue(BigDecimal curKeyValue) {
		this.curKeyValue = curKeyValue;
	}

	public Timestamp getCurTimeB() {
		return curTimeB;
	}

	public void setCurTimeB(Timestamp curTimeB) {
		this.curTimeB = curTimeB;
	}

	public Timestamp getCurTimeA() {
		return curTimeA;
	}

	public void setCurTimeA(Timestamp curTimeA) {
		this.curTimeA = curTimeA;
	}

	/**
	 * Stores the result object the subclass methods work against; no other field is reset here.
	 */
	public void init(DataResultBySort dataResult) {
		this.dataResult = dataResult;
	}

	public abstract boolean next();

	public abstract void setDbItem(DbQueryItemBySort item);

	public abstract void updateCache(List<DbQueryItemBySort> dbItems);

	public abstract void adjustCache();

	protected int NetAlarmFlag;

	public int getNetAlarmFlag() {
		return NetAlarmFlag;
	}

	public void setNetAlarmFlag(int netAlarmFlag) {
		NetAlarmFlag = netAlarmFlag;
	}
	
}
