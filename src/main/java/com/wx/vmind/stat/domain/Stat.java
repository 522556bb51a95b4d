package com.wx.vmind.stat.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 协议统计结果
 */
public class Stat extends BaseEntity {
	private static final long serialVersionUID = 1L;
	protected int protocolId;
	protected long count;
	protected String beginTime;
	protected String endTime;
	protected String chartHourTime;
	protected String chartDayTime;
	protected String chartMonthTime;

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
		addProperty("protocolId");
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
		addProperty("count");
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
		addProperty("beginTime");
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
		addProperty("endTime");
	}

	public String getChartHourTime() {
		return chartHourTime;
	}

	public void setChartHourTime(String chartHourTime) {
		this.chartHourTime = chartHourTime;
		addProperty("chartHourTime");
	}

	public String getChartDayTime() {
		return chartDayTime;
	}

	public void setChartDayTime(String chartDayTime) {
		this.chartDayTime = chartDayTime;
		addProperty("chartDayTime");
	}

	public String getChartMonthTime() {
		return chartMonthTime;
	}

	public void setChartMonthTime(String chartMonthTime) {
		this.chartMonthTime = chartMonthTime;
		addProperty("chartMonthTime");
	}

}
