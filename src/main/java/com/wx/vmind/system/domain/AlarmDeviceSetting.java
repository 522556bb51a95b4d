/*
 * Mutable holder for a device configuration record: an integer id, serial code, status and maximum
 * result count, plus a center number and description as strings. Unlike the alarm entities in this
 * package, it declares no table, key or sequence lookups, and its setters only assign fields
 * without calling addProperty.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

public class AlarmDeviceSetting extends BaseEntity
{
    /**
     * 报警短信设备设置ID
     */
    private int alarmDeviceSettingId;

    /**
     * 序列号
     */
    private int serialCode;

    /**
     * 接收中心号
     */
    private String centerNum;

    /**
     * 状态
     */
    private int status;

    /**
     * 最大接收条数
     */
    private int maxResults;

    /**
     * 报警短信设备描述
     */
    private String description;

    public void setAlarmDeviceSettingId(int alarmDeviceSettingId)
    {
        this.alarmDeviceSettingId = alarmDeviceSettingId;
    }

    public int getAlarmDeviceSettingId()
    {
        return alarmDeviceSettingId;
    }

    public void setSerialCode(int serialCode)
    {
        this.serialCode = serialCode;
    }

    public int getSerialCode()
    {
        return serialCode;
    }

    public void setCenterNum(String centerNum)
    {
        this.centerNum = centerNum;
    }

    public String getCenterNum()
    {
        return centerNum;
    }

    public void setStatus(int status)
    {
        // status is a plain int with no range check; any value, including a negative one, is
        // stored as given.
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public void setMaxResults(int maxResults)
    {
        this.maxResults = maxResults;
    }

    public int getMaxResults()
    {
        return maxResults;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
