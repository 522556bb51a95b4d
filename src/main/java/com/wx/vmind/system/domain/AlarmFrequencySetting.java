/*
 * Mutable record linking an alarm setting id to a resource: a flag, a resource type, a table name,
 * a resource id and a user id. Fields are public, so code can write them directly, but only writes
 * through the setters pass the field name to addProperty. Static methods name the table this
 * record maps to.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

public class AlarmFrequencySetting extends BaseEntity
{
    /**
     * alarmSettingId is a long like AlarmSetting's key, so values move between the two without
     * narrowing.
     */
    public long alarmSettingId;

    public int alarmFlag;

    /** 系统预留部分的信息类型 **/
    public int resourceType;

    /**
     * tablename holds a table name as plain text; nothing here checks it against getTableName.
     */
    public String tablename;

    /** 系统预留部分的条目信息ID */
    public long resourceId;

    public int usersid;

    public static String getTableName()
    {
        return "alarmResourceSetting";
    }

    public static String getPrimaryName()
    {
        return "";
    }

    public static String getSequenceName()
    {
        return "";
    }

    public long getAlarmSettingId()
    {
        return alarmSettingId;
    }

    public void setAlarmSettingId(long alarmSettingId)
    {
        this.alarmSettingId = alarmSettingId;
        addProperty("alarmSettingId");
    }

    public int getAlarmFlag()
    {
        return alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag)
    {
        this.alarmFlag = alarmFlag;
        addProperty("alarmFlag");
    }

    public int getResourceType()
    {
        return resourceType;
    }

    public void setResourceType(int resourceType)
    {
        this.resourceType = resourceType;
        addProperty("resourceType");
    }

    public String getTablename()
    {
        return tablename;
    }

    public void setTablename(String tablename)
    {
        this.tablename = tablename;
        addProperty("tablename");
    }

    public long getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(long resourceId)
    {
        this.resourceId = resourceId;
        addProperty("resourceId");
    }

    public int getUsersid()
    {
        return usersid;
    }

    public void setUsersid(int usersid)
    {
        this.usersid = usersid;
        addProperty("usersid");
    }
}
