package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 告警任务（AlarmDataDao.getAlarmDataList(String) 的元素类型）
 */
public class AlarmTask extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
