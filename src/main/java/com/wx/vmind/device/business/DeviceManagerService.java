package com.wx.vmind.device.business;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.device.domain.DeviceNet;
import com.wx.vmind.domain.business.SystemLog;

import java.util.List;
import java.util.Map;

/**
 * 设备的接口
 */
public interface DeviceManagerService {

    /**
     * 关机/重启操作
     * @param log 系统日志
     * @param path String
     * @param flag String
     * @throws DaoException
     */
    void shutDownOrReboot(SystemLog log, String path,String flag) throws DaoException;

    /**
     * 得到注册eth设备列表
     * @return 设备列表
     */
    List<DeviceNet> getDeviceNetList() throws Exception;

    /**
     * 得到注册eth设备列表
     * @param page 分页信息
     * @return 设备列表
     */
    List<DeviceNet> getDeviceNetList(Page page) throws Exception;

    /**
     * 获取net的详细信息
     * @param fileName 网卡配置文件名
     * @param id 网卡编号
     * @return net详细信息
     * @throws Exception
     */
    DeviceNet getDeviceNetInfo(String fileName,String id) throws Exception;
    /**
     * 保存net信息
     * @param log 系统日志
     * @param map 数据信息
     * @throws Exception
     */
    void saveDeviceNetInfo(SystemLog log, Map<String,String> map) throws Exception;

    /**
     * 得到DNS设备列表
     * @return 设备列表
     */
    List<DeviceNet> getDeviceDnsList() throws Exception;


    /**
     * 保存Dns信息
     * @param log 系统日志
     * @param map 数据信息
     * @throws Exception
     */
    void saveDeviceDnsInfo(SystemLog log, Map<String,String> map) throws Exception;

}
