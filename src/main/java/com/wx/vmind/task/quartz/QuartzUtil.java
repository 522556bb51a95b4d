/*
 * Turns a Quartz trigger into display text by delegating to its toString.
 */
package com.wx.vmind.task.quartz;

import org.quartz.Trigger;

/**
 * Quartz的显示信息方法.
 * 
 */
public class QuartzUtil {
	protected static String toString(Trigger trigger) {
		return trigger.toString();
	}
}
