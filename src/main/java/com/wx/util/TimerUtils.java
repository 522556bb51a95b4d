package com.wx.util;

import java.util.Timer;

/**
 * 共用的后台定时器
 */
public class TimerUtils {
	private static Timer defaultTimer = new Timer("Timer-Default", true);

	public static Timer getDefaultTimer() {
		return defaultTimer;
	}
}
