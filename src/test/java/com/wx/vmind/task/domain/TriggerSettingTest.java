package com.wx.vmind.task.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/**
 * 任务管理的触发器设定(mode/intervalType/interval)和任务类型的动作设定
 */
public class TriggerSettingTest {

	@Test
	public void parsesRepeat() throws Exception {
		TriggerSetting ts = new TriggerSetting();
		ts.parse("2/6/3");
		assertEquals(TriggerSetting.MODE_REPEATE, ts.getMode());
		assertEquals(TriggerSetting.MODE_HOUR, ts.getIntervalType());
		assertEquals(3, ts.getInterval());
	}

	@Test
	public void onceMonthAndYearNeedNoInterval() throws Exception {
		TriggerSetting ts = new TriggerSetting();
		ts.parse("3/-/-");
		assertEquals(TriggerSetting.MODE_MONTH, ts.getMode());
	}

	@Test
	public void rejectsBadSettings() {
		for (String s : new String[] { "2/6/0", "2/9/1", "9/-/-", "2", null }) {
			try {
				new TriggerSetting().parse(s);
				fail(s);
			} catch (ParseException e) {
				// expected
			}
		}
		// a number that does not parse is passed on as it is
		try {
			new TriggerSetting().parse("x/-/-");
			fail();
		} catch (ParseException e) {
			fail();
		} catch (NumberFormatException e) {
			// expected
		}
	}

	@Test
	public void writesBackChanges() {
		TriggerSetting ts = new TriggerSetting();
		ts.setMode(TriggerSetting.MODE_REPEATE);
		ts.setIntervalType(TriggerSetting.MODE_DAY);
		ts.setInterval(2);
		assertEquals("2/7/2", ts.getData());
		ts.setMode(TriggerSetting.MODE_ONCE);
		assertEquals("1/-/-", ts.getData());
	}

	@Test
	public void actionSettingGivesUrlsAndSizes() throws Exception {
		TaskActionSetting tas = new TaskActionSetting();
		tas.parse("create∮echoTaskCreateTask.do∮500∮400∮∮viewrecord∮echoTaskGetTaskRecord.do");
		assertEquals("echoTaskCreateTask.do", tas.getAction(TaskActionSetting.ACTION_CREATE));
		assertEquals(500, tas.getWidth(TaskActionSetting.ACTION_CREATE));
		assertEquals(400, tas.getHeight(TaskActionSetting.ACTION_CREATE));
		assertEquals(TaskActionSetting.DEFAULT_WIDTH, tas.getWidth(TaskActionSetting.ACTION_RECORD_VIEW));
		assertEquals(TaskActionSetting.DEFAULT_HEIGHT, tas.getHeight(TaskActionSetting.ACTION_MODIFY));
	}
}
