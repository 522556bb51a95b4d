/*
 * Spring startup hook that reads every device through the deviceDao bean and installs them in
 * DeviceConfig as a map keyed by the string form of each device id.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.vmind.common.DeviceConfig;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.system.dao.DeviceDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * 设备配置初始化
 * 
 */
public class DeviceInitializer implements SpringInitializer {

	public void destroy(ApplicationContext applicatioContext) throws Exception {
	}

	public void initialize(ApplicationContext applicatioContext)
			throws Exception {
		DeviceDao deviceDao = (DeviceDao) applicatioContext
				.getBean("deviceDao");
		List list = deviceDao.getAllDevice();
		// A null list still installs an empty map, so DeviceConfig always receives a non-null map.
		Map<String, Device> deviceDetails = new HashMap<String, Device>();
		if (null != list)
			for (int i = 0; i < list.size(); i++) {
				Device d = (Device) list.get(i);
				// Keys are String.valueOf(deviceId), e.g. id 7 gives "7"; when two records share
				// an id, the later one wins.
				deviceDetails.put(String.valueOf(d.getDeviceId()), d);
			}
		DeviceConfig.setDeviceDetails(deviceDetails);
	}

}
