package com.wx.vmind.tasks.business.impl;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * 比对任务只查询来源类型为 0 的规则, 用户上传数据(类型 1)不查询
 */
public class DataCompareJobExecutorTest {

	@Test
	public void onlyRuleOriginsAreQueried() {
		assertArrayEquals(new int[] { 3, 7 }, DataCompareJobExecutor.getRuleIds("3 ∮ 5 ∮ 7", "0 ∮ 1 ∮ 0"));
		assertArrayEquals(new int[] { 4 }, DataCompareJobExecutor.getRuleIds("4", null));
		assertArrayEquals(new int[0], DataCompareJobExecutor.getRuleIds("", "0"));
		assertArrayEquals(new int[0], DataCompareJobExecutor.getRuleIds(null, null));
	}

	@Test
	public void statRuleIdsSplitOnTheSeparator() {
		assertArrayEquals(new int[] { 1, 22 }, StatJobExecutor.toIds("1 ∮ 22"));
		assertArrayEquals(new int[0], StatJobExecutor.toIds(" "));
	}
}
