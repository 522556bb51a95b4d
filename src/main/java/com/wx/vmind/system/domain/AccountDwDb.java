/*
 * Plain holder pairing a city with a protocol table and a database id string, plus display names
 * for the city and the protocol. Static methods give the table name and the key columns as fixed
 * literals, and its setters only assign fields without calling addProperty.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

public class AccountDwDb extends BaseEntity
{
    private int cityId;
    private String cityName;
    private String dbid;
    private String protocoltablename;
    private String protocolName;

    public static String getTableName()
    {
        return "accountdwdb";
    }

    public static String getPrimaryName()
    {
        // The key is two column names joined by a comma, so a caller that splits this string gets
        // cityid and then protocoltablename, in that order.
        return "cityid,protocoltablename";
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public String getProtocolName()
    {
        return protocolName;
    }

    public void setProtocolName(String protocolName)
    {
        this.protocolName = protocolName;
    }

    public int getCityId()
    {
        return cityId;
    }

    public void setCityId(int cityId)
    {
        this.cityId = cityId;
    }

    public String getDbid()
    {
        return dbid;
    }

    public void setDbid(String dbid)
    {
        this.dbid = dbid;
    }

    public String getProtocoltablename()
    {
        return protocoltablename;
    }

    public void setProtocoltablename(String protocoltablename)
    {
        this.protocoltablename = protocoltablename;
    }
}
