package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.system.domain.AlarmFrequencySetting;
import com.wx.vmind.system.domain.AlarmSetting;

/**
 * 告警设置Service
 * 
 */
public interface AlarmSettingService extends Service {

	/**
	 * 添加告警信息
	 * 
	 * @param alarmSetting
	 * @throws Exception
	 */
	public void addAlarmSetting(AlarmSetting alarmSetting,
			AlarmFrequencySetting... frequencySetting) throws Exception;

	/**
	 * 根据userId和type获取告警信息
	 * 
	 * @param alarmSetting
	 * @return
	 * @throws Exception
	 */
	public AlarmSetting getAlarmSetting(AlarmSetting alarmSetting)
			throws Exception;

}
