/*
 * Extends a database group configuration with display fields: city name, group description, a
 * table id and its description, a status, and a second table string with its description. All
 * fields are protected, and the accessors only read or assign them without calling addProperty, so
 * they add no behavior beyond storage.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.BaseDbGroupConfig;

public class BaseDbGroupConfigEx extends BaseDbGroupConfig
{

    /**
     * 城市名称
     */
    protected String cityName;

    /**
     * 组合数据库描述信息
     */
    protected String baseDbGroupDescription;

    /**
     * base表id
     */
    protected String baseDbTable;

    /**
     * 基础数据名称
     */
    protected String baseDbTableDescription;

    /**
     * 状态
     */
    protected int status;

    /**
     * 主base
     */
    protected String baseDbTables;

    /**
     * 主base描述
     */
    protected String baseDbTableDescriptions;

    /**
     * 获得cityName
     */
    public String getCityName()
    {
        // Returns null until setCityName is called; no default is derived from the inherited
        // configuration.
        return cityName;
    }

    /**
     * 设置cityName
     */
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    /**
     * 获得baseDbGroupDescription
     */
    public String getBaseDbGroupDescription()
    {
        return baseDbGroupDescription;
    }

    /**
     * 设置baseDbGroupDescription
     */
    public void setBaseDbGroupDescription(String baseDbGroupDescription)
    {
        this.baseDbGroupDescription = baseDbGroupDescription;
    }

    /**
     * 获得baseDbTable
     */
    public String getBaseDbTable()
    {
        // baseDbTable and baseDbTables are separate strings; setting one never changes the other,
        // and neither is split or validated here.
        return baseDbTable;
    }

    /**
     * 设置baseDbTable
     */
    public void setBaseDbTable(String baseDbTable)
    {
        this.baseDbTable = baseDbTable;
    }

    /**
     * 获得baseDbTableDescription
     */
    public String getBaseDbTableDescription()
    {
        return baseDbTableDescription;
    }

    /**
     * 设置baseDbTableDescription
     */
    public void setBaseDbTableDescription(String baseDbTableDescription)
    {
        this.baseDbTableDescription = baseDbTableDescription;
    }

    /**
     * 获得status
     */
    public int getStatus()
    {
        // status is a plain int that defaults to 0 until set; no range is enforced.
        return status;
    }

    /**
     * 设置status
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * 获得baseDbTables
     */
    public String getBaseDbTables()
    {
        return baseDbTables;
    }

    /**
     * 设置baseDbTables
     */
    public void setBaseDbTables(String baseDbTables)
    {
        this.baseDbTables = baseDbTables;
    }

    /**
     * 获得baseDbTableDescriptions
     */
    public String getBaseDbTableDescriptions()
    {
        // The plural description is stored apart from the singular one, so callers must set each
        // pair themselves.
        return baseDbTableDescriptions;
    }

    /**
     * 设置baseDbTableDescriptions
     */
    public void setBaseDbTableDescriptions(String baseDbTableDescriptions)
    {
        this.baseDbTableDescriptions = baseDbTableDescriptions;
    }

}
