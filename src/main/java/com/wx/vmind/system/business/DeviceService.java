package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceStatusEx;
import com.wx.vmind.system.domain.DeviceTypeEx;

import java.util.List;
import java.util.Set;

/**
 * 设备Services
 */
public interface DeviceService extends Service {
	/**
	 * 获得所有设备
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getAllDevice() throws Exception;

	/**
	 * 设置设备状态
	 * 
	 * @param syslog
	 * @param list
	 * @param stateId
	 * @throws Exception
	 */
	public void setDeviceStatus(SystemLog syslog, List list, int stateId)
			throws Exception;

	/**
	 * 获取单个设备信息
	 * 
	 * @param deviceId
	 * @return
	 */
	public DeviceEx getDevice(String deviceId) throws Exception;
	/**
	 * One of three getDevice overloads: the id-only form returns a single DeviceEx,
	 * getDevice(Page) returns paged data and declares no checked exception, and this form returns
	 * PageData for one deviceId and declares Exception. getDeviceStatus is overloaded the same
	 * way, returning a List when given a page and a DeviceStatusEx when given only the id.
	 */
	public PageData getDevice(Page page, String deviceId) throws Exception;

	/**
	 * 获取单个设备组信息
	 * 
	 * @param device_group_id
	 * @return
	 */
	public DeviceType getDeviceGroup(String device_group_id) throws Exception;

	/**
	 * 获取设备列表
	 * 
	 * @param page
	 * @return
	 */
	public PageData getDevice(Page page);

	/**
	 * 新增设备
	 * 
	 * @param syslog
	 * @param entity
	 * @throws Exception
	 */
	public void createDevice(SystemLog syslog, Device entity) throws Exception;

	/**
	 * 创建设备组
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void createDeviceGroup(DeviceType entity) throws Exception;

	/**
	 * 删除设备
	 * 
	 * @param sysLog
	 * @param list
	 * @throws Exception
	 */
	public void removeDevice(SystemLog sysLog, List list) throws Exception;

	/**
	 * 删除设备组
	 * 
	 * @param sysLog
	 * @param list
	 * @throws Exception
	 */
	public void removeDeviceGroup(SystemLog sysLog, List list) throws Exception;

	/**
	 * 获取设备的状态
	 * 
	 * @param deviceId
	 * @param page
	 * @return
	 */
	public List getDeviceStatus(String deviceId, Page page);

	/**
	 * 修改设备信息
	 * 
	 * @param sysLog
	 * @param entity
	 * @throws Exception
	 */
	public void modifyDevice(SystemLog sysLog, DeviceEx entity)
			throws Exception;

	/**
	 * 修改设备明信息
	 * 
	 * @param sysLog
	 * @param entity
	 * @throws Exception
	 */
	public void modifyDeviceGroup(SystemLog sysLog, DeviceTypeEx entity,
			UserContext uc) throws Exception;

	/**
	 * 获取设备的状态
	 * 
	 * @param deviceId
	 * @return
	 */
	public DeviceStatusEx getDeviceStatus(String deviceId) throws Exception;

	/**
	 * 获取设备组
	 * 
	 * @param page
	 * @param uc
	 * @return
	 * @throws Exception
	 */
	public PageData getDeviceType(Page page, UserContext uc) throws Exception;

	/**
	 * 获取数据源设备列表
	 * 
	 * @param type
	 * @param uc
	 * @return
	 */
	public List getDeviceCategory(int type, UserContext uc) throws Exception;

	/**
	 * 根据地市获取数据源设备列表
	 * 
	 * @param type
	 * @param city
	 * @return
	 */
	public List getDeviceCategory(int type, int city) throws Exception;

	/**
	 * 公安网类型数据源树
	 * 
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public List getDeviceCategory2(int type) throws Exception;

	/**
	 * 获取设备组下面的设备
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List getGroupDevice(int param) throws Exception;

	/**
	 * 根据案件ID获取所有设备ID
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List getDeviceByCasesId(int param) throws Exception;

	/**
	 * 获取地市下设备ID列表
	 * 
	 * @param citys
	 * @return
	 * @throws Exception
	 */
	public List getDevices(String citys) throws Exception;

	/**
	 * 获取设备
	 * 
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public List getDevicesByStatus(int status) throws Exception;

	/**
	 * 获取所有地市名称
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getCityPolics() throws Exception;

	/**
	 * 获取所有设备的数据源和地市信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getDataSources() throws Exception;

	/**
	 * 获取设备组列表
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List getGroupDeviceType(int param) throws Exception;

	/**
	 * 根据设备类型和地市ID得到设备信息
	 * 
	 * @param typeIds
	 * @param citys
	 * @return
	 * @throws Exception
	 */
	public List getDeviceListByType(int[] typeIds, int[] citys)
			throws Exception;

	/**
	 * 根据设备状态和类型获取设备列表
	 * 
	 * @param type
	 *            设备类型ID
	 * @param status
	 *            设备状态
	 * @return
	 * @throws Exception
	 */
	public List getDevicesTypeByStatus(int type, int status) throws Exception;

	/**
	 * 获取被管控设备组
	 * 
	 * @return
	 * @throws DaoException
	 */
	public Set<String> getDevicesGroupInControl() throws DaoException;

	/**
	 * 根据地市id和设备type，返回该设备详细信息
	 * 
	 * @param cityId
	 * @param type
	 * @return
	 * @throws DaoException
	 */
	public DeviceType getDeviceDetail(String cityId, String type)
			throws DaoException;
	
	/**
	 * 数据源设备树
	 * @param page
	 * @param city
	 * @param source
	 * @return
	 * @throws DaoException
	 */
	public PageData getDatasourceDevice(Page page,String city,String source) throws DaoException ;

}
