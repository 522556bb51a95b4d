package com.wx.vmind.cases.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Objects;
import com.wx.vmind.domain.business.SystemLog;

import java.util.List;

/**
 * 对象(场所/嫌疑人)管理
 */
public interface ObjectsService extends Service {
	public PageData getObjectsByCases(Page page, int sysId, int casesId) throws Exception;

	public Objects getObjects(int objectsId) throws Exception;

	public void removeObjects(SystemLog sysLog, List objectsIds) throws Exception;

	public void startObjects(SystemLog sysLog, List objectsIds) throws Exception;

	public void stopObjects(SystemLog sysLog, List objectsIds) throws Exception;

	public void createObjects(SystemLog sysLog, Objects objects) throws Exception;

	public void modifyObjects(SystemLog sysLog, Objects objects) throws Exception;

	public String getCasesByObjectsName(String name, int sysId) throws Exception;
}
