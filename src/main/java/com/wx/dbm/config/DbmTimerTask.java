package com.wx.dbm.config;

/**
 * 定时检查数据源的间隔（秒）
 */
public class DbmTimerTask {
	private int delay;
	private int period;

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}
}
