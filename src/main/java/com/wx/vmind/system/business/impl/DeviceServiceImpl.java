/*
 * Service layer for network-management devices and device groups, built on DefaultServiceTemplate
 * with a DeviceDao and a LogDao injected through setters. Read methods pass straight through to
 * DeviceDao. Device create, modify and remove open one transaction over both DAOs, write the row
 * and the SystemLog, update the DeviceConfig cache, commit, and end the transaction in finally.
 * After that transaction, these methods, along with removeDeviceGroup and modifyDeviceGroup, fetch
 * the "synchronousDataBase" bean from VistaFactory and call doDeviceSyn. Any failure there is
 * printed and swallowed, so a sync failure never reaches the caller.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.DeviceConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.ObjectsDeviceType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.business.DeviceService;
import com.wx.vmind.system.dao.DeviceDao;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceStatusEx;
import com.wx.vmind.system.domain.DeviceTypeEx;
import com.wx.vmind.tasks.job.SynchronousAnalysisDataBase;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备管理业务接口
 *
 */
public class DeviceServiceImpl extends DefaultServiceTemplate implements DeviceService {
    /**
     * DAO for device and device-group rows, shared by every method here, so setDeviceDao must have
     * been called before any service call.
     */
    private DeviceDao deviceDao = null;
    /**
     * Writes the SystemLog entries and joins deviceDao in one transaction in setDeviceStatus,
     * createDevice, removeDevice, modifyDevice and removeDeviceGroup.
     */
    private LogDao logDao = null;

    public void setDeviceDao(DeviceDao deviceDao) {
        this.deviceDao = deviceDao;
    }

    public void setLogDao(LogDao logDao) {
        this.logDao = logDao;
    }


    /**
     * Sets one status value on every listed device and records sysLog in a single transaction.
     * Unlike create, modify and remove, it neither touches the DeviceConfig cache nor runs the
     * traffic-store sync.
     */
    public void setDeviceStatus(SystemLog sysLog, List deviceIds, int status) throws Exception {
        try {
            beginTransaction(deviceDao, logDao);
            deviceDao.setDeviceStatus(deviceIds, status);
            this.logDao.createSystemLog(sysLog);
            commitTransaction(deviceDao, logDao);
        } finally {
            // endTransaction sits in finally, so it runs both after a commit and when an exception
            // leaves the try block.
            endTransaction(deviceDao, logDao);
        }
    }

    public List getAllDevice() throws Exception {
        return this.deviceDao.getAllDevice();
    }

    public DeviceEx getDevice(String deviceId) throws Exception {
        return this.deviceDao.getDevice(deviceId);
    }

    public DeviceTypeEx getDeviceGroup(String deviceTpeId) throws Exception {
        return this.deviceDao.getDeviceGroup(deviceTpeId);
    }

    public PageData getDevice(Page page, String type) throws Exception {
        return this.deviceDao.getDevice(page, type);
    }

    public PageData getDevice(Page page) {
        return null;
    }

    /**
     * 创建网管采集设备
     */
    public void createDevice(SystemLog sysLog, Device device) throws Exception {
        if (this.deviceDao.isExistByIp(device.getIp().trim())) throw new ExistException("The Device exists!");
        try {
            beginTransaction(deviceDao, logDao);
            this.deviceDao.createDevice(device);
            this.logDao.createSystemLog(sysLog);
            // The cache changes inside the transaction, after both inserts and before commit.
            DeviceConfig.addDeviceDetail(device);//更新缓存
            commitTransaction(deviceDao, logDao);
        } finally {
            endTransaction(deviceDao, logDao);
        }
        // The sync runs only after the transaction has ended. Any exception it throws is printed
        // and swallowed, so the caller still sees success for the committed device.
        SynchronousAnalysisDataBase syn = (SynchronousAnalysisDataBase)
                VistaFactory.getBean("synchronousDataBase");
        try {
            syn.doDeviceSyn();//同步流量库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建网关组
     */
    public void createDeviceGroup(DeviceType deviceType) throws Exception {
        this.deviceDao.createDeviceGroup(deviceType);
    }

    /**
     * 删除网关
     */
    public void removeDevice(SystemLog sysLog, List deviceIds) throws Exception {
        // Both DAOs are passed as one array so the device delete and the log insert share a
        // transaction.
        Dao[] daos = {
                deviceDao, logDao};
        try {
            beginTransaction(daos);
            this.deviceDao.removeDevice(deviceIds);
            this.logDao.createSystemLog(sysLog);
            DeviceConfig.removeDeviceDetail(deviceIds);//删除缓存
            commitTransaction(daos);
        } finally {
            endTransaction(daos);
        }

        SynchronousAnalysisDataBase syn = (SynchronousAnalysisDataBase)
                VistaFactory.getBean("synchronousDataBase");
        try {
            syn.doDeviceSyn();//同步流量
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除网关组
     */
    public void removeDeviceGroup(SystemLog sysLog, List groupIds) throws Exception {
        Dao[] daos = {
                deviceDao, logDao};
        try {
            beginTransaction(daos);
            // Groups are removed first, then the devices under those group ids, both in the same
            // transaction as the log entry. The DeviceConfig cache is not touched here.
            this.deviceDao.removeDeviceGroup(groupIds);
            this.deviceDao.removeDeviceByGroup(groupIds);
            this.logDao.createSystemLog(sysLog);
            commitTransaction(daos);
        } finally {
            endTransaction(daos);
        }

        SynchronousAnalysisDataBase syn = (SynchronousAnalysisDataBase)
                VistaFactory.getBean("synchronousDataBase");
        try {
            syn.doDeviceSyn();//同步流量
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List getDeviceStatus(String groupId, Page page) {
        return null;
    }

    /**
     * 修改网管采集设备
     */
    public void modifyDevice(SystemLog sysLog, DeviceEx device) throws Exception {
        if (!device.getOldIp().equals(device.getIp().trim()) && this.deviceDao.isExistByIp(device.getIp().trim()))
            throw new ExistException("The Device exists!");
        // The timestamp is set before the transaction, so the DAO update and the refreshed cache
        // entry carry the same value.
        device.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
        try {
            beginTransaction(deviceDao, logDao);
            this.deviceDao.modifyDevice(device);
            this.logDao.createSystemLog(sysLog);
            DeviceConfig.modifyDeviceDetail(device);//刷新缓存
            commitTransaction(deviceDao, logDao);
        } finally {
            endTransaction(deviceDao, logDao);
        }

        SynchronousAnalysisDataBase syn = (SynchronousAnalysisDataBase)
                VistaFactory.getBean("synchronousDataBase");
        try {
            syn.doDeviceSyn();//同步流量 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改网关组
     */
    public void modifyDeviceGroup(SystemLog sysLog, DeviceTypeEx deviceGroup, UserContext uc) throws Exception {
        // The group update goes straight to the DAO, outside any transaction, and is followed by
        // the same swallowed-failure sync.
        this.deviceDao.modifyDeviceGroup(deviceGroup, uc);

        SynchronousAnalysisDataBase syn = (SynchronousAnalysisDataBase)
                VistaFactory.getBean("synchronousDataBase");
        try {
            syn.doDeviceSyn();//同步流量
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeviceStatusEx getDeviceStatus(String deviceId) throws Exception {
        return this.deviceDao.getDeviceStatus(deviceId);
    }

    public PageData getDeviceType(Page page, UserContext uc) throws Exception {
        return this.deviceDao.getDeviceType(page, uc);
    }

    public List getDeviceCategory(int groupId, UserContext uc) throws Exception {
        return this.deviceDao.getDeviceCategory(groupId, uc);
    }

    public List getDeviceCategory(int groupId, int cityId) throws Exception {
        return this.deviceDao.getDeviceCategory(groupId, cityId);
    }

    public List getDeviceCategory2(int groupId) throws Exception {
        return this.deviceDao.getDeviceCategory2(groupId);
    }

    public List getGroupDevice(int groupId) throws Exception {
        return this.deviceDao.getGroupDevice(groupId);
    }

    public List getDeviceByCasesId(int casesId) throws Exception {
        return this.deviceDao.getDeviceByCasesId(casesId);
    }

    public List getDevices(String deviceIds) throws Exception {
        return this.deviceDao.getDevices(deviceIds);
    }

    public List getDevicesByStatus(int status) throws Exception {
        return this.deviceDao.getDevicesByStatus(status);
    }

    public List getCityPolics() throws Exception {
        return this.deviceDao.getCityPolics();
    }

    public List getDataSources() throws Exception {
        return this.deviceDao.getDataSources();
    }

    public List getGroupDeviceType(int groupsId) throws Exception {
        return this.deviceDao.getGroupDeviceType(groupsId);
    }

    public List getDeviceListByType(int[] deviceTypeArr, int[] status)
            throws Exception {
        return this.deviceDao.getDeviceListByType(deviceTypeArr, status);
    }

    public List getDevicesTypeByStatus(int status, int cityId) throws Exception {
        return this.deviceDao.getDevicesTypeByStatus(status, cityId);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getDevicesGroupInControl() throws DaoException {
        // Each group's device type id is turned into its string form and collected in a HashSet,
        // so repeated ids collapse: ids 3, 3, 5 give {"3","5"}. An empty DAO list yields an empty
        // set.
        List<ObjectsDeviceType> list = this.deviceDao.getDevicesGroupInControl();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < list.size(); i++) {
            set.add(list.get(i).getDeviceTypeId() + "");
        }
        return set;
    }

    public <T> T invokeService(T t, Object... objects) {
        return null;
    }

    public DeviceType getDeviceDetail(String cityId, String dataSourceId) throws DaoException {
        return this.deviceDao.getDeviceGroup(cityId, dataSourceId);
    }

    public PageData getDatasourceDevice(Page page, String cityId, String datasourceId) throws DaoException {
        return this.deviceDao.getDatasourceDevice(page, cityId, datasourceId);
    }
}
