/*
 * Declares the storage contract for devices, device types (handled by the methods named for
 * groups), and device status, with paged reads through Page and PageData, removals by id list, and
 * status updates. Most methods throw DaoException. getDeviceType, the UserContext form of
 * getDeviceCategory, getGroupDeviceType and getDeviceListByType also declare the broad Exception.
 * Several lookups are overloaded, so the argument types choose the method at compile time.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.ObjectsDeviceType;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceStatusEx;
import com.wx.vmind.system.domain.DeviceTypeEx;

import java.util.List;

public interface DeviceDao extends Dao
{
  public void removeDeviceByGroup(List groupIdList) throws DaoException;

  public void setDeviceStatus(List deviceIdList, int status) throws DaoException;

  /**
   * Overloaded with getDevice(Page) below, and both take one reference argument, so a bare null
   * literal does not compile; cast it to String or Page.
   */
  public DeviceEx getDevice(String id) throws DaoException;

  public List getDevices(String typeId) throws DaoException;

  /**
   * Returns a DeviceTypeEx, while createDeviceGroup takes a plain DeviceType. The name has three
   * overloads: by String id, by Page, and by name with binding.
   */
  public DeviceTypeEx getDeviceGroup(String id) throws DaoException;

  public PageData getDevice(Page page) throws DaoException;

  public PageData getDevice(Page page, String typeId) throws DaoException;

  public void createDevice(Device p_device) throws DaoException;

  public void createDeviceGroup(DeviceType p_deviceGroup) throws DaoException;

  public PageData getDeviceGroup(Page page) throws DaoException;

  /**
   * Takes a Page but returns a raw List, not PageData; the overload taking a String returns one
   * DeviceStatusEx.
   */
  public List getDeviceStatus(int deviceStatus, Page page) throws DaoException;

  public DeviceStatusEx getDeviceStatus(String id) throws DaoException;

  public void removeDevice(List deviceIdList) throws DaoException;

  public void removeDeviceGroup(List deviceGroupIdList) throws DaoException;

  public void modifyDevice(Device p_device) throws DaoException;

  public void modifyDeviceGroup(DeviceTypeEx p_deviceGroup, UserContext p_userContext) throws DaoException;

  public PageData getDeviceType(Page page, UserContext p_userContext) throws DaoException, Exception;

  public List getDeviceCategory(int deviceType, UserContext p_userContext) throws DaoException, Exception;

  /**
   * This int databaseId overload declares only DaoException, while the UserContext overload also
   * declares Exception. A null second argument can only select the UserContext form, since an int
   * cannot be null.
   */
  public List getDeviceCategory(int deviceType, int databaseId) throws DaoException;

  public List getDeviceCategory2(int deviceType) throws DaoException;

  public List getGroupDevice(int groupTypeId) throws DaoException;

  public List getAllDevice() throws DaoException;

  public boolean isExistByIp(String ip) throws DaoException;

  public List getAllDeviceEx(UserContext p_userContext) throws DaoException;

  public String getAllCityIds() throws DaoException;

  public List getDeviceByCasesId(int casesId) throws DaoException;

  public List getDevicesByStatus(int p_status) throws DaoException;

  public List getCityPolics() throws DaoException;

  public List getDataSources() throws DaoException;

  public List getGroupDeviceType(int groupTypeId) throws Exception;

  /**
   * The parameters are plain int arrays, not varargs, so callers must build and pass arrays.
   */
  public List getDeviceListByType(int[] ignoreDeviceType, int[] compareType)
    throws Exception;

  // 得到符合状态的设备
  public List getDevicesTypeByStatus(int typeId, int status) throws DaoException;

  public List<ObjectsDeviceType> getDevicesGroupInControl() throws DaoException;

  public DeviceType getDeviceGroup(String name, String binding) throws DaoException;
  
  //查询属于当前数据源的设备列表
  public PageData getDatasourceDevice(Page page, String typeId, String dbId) throws DaoException;


}
