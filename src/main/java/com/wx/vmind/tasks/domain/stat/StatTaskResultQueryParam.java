package com.wx.vmind.tasks.domain.stat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计任务结果查询参数
 */
public class StatTaskResultQueryParam extends BaseParam {
	protected int queryMode;

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	/**
	 * 按统计方式格式化结果列的时间: 1 按天, 2 按周, 3 按月, 其余按时间
	 */
	public String formatDate(Date date) {
		if (date == null)
			return "";
		String pattern;
		switch (queryMode) {
		case 1:
		case 2:
			pattern = "yyyy-MM-dd";
			break;
		case 3:
			pattern = "yyyy-MM";
			break;
		default:
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

}
