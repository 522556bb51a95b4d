/*
 * Adds a city name and an integer database id to a database link record; both accessors only read
 * and assign, with no addProperty call.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.DbLinkManage;

/**
 * 数据库链接管理的扩展
 */
public class DbLinkManageEx extends DbLinkManage
{
    private String cityName;

    private int dbId;

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public int getDbId()
    {
        return dbId;
    }

    public void setDbId(int dbId)
    {
        this.dbId = dbId;
    }
}
