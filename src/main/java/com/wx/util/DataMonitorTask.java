/*
 * A timer task whose run body is empty, so scheduling it does no work.
 */
package com.wx.util;

import java.util.TimerTask;

/**
 * 数据监控定时任务，当前执行时不做任何处理
 */
public class DataMonitorTask extends TimerTask {

	@Override
	public void run() {
	}
}
