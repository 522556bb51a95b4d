/*
 * Extends a city record with a parent id, a level label, a data-source count, a list of child
 * cities, a list of data sources and a province name, so cities can be assembled into a tree.
 * getCityLevelName turns the inherited cityLevel into a localized label, and the add and remove
 * methods edit the two lists in place. create copies only identity fields into a fresh object,
 * while clone also copies the extra values and shares the list elements.
 */
package com.wx.vmind.system.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.ArrayList;
import java.util.List;

public class CityPolicEx extends CityPolic
{
    /** 父地市编号 */
    private int parentId;

    /** 地域类型名称 */
    private String cityLevelName;

    /** 数据源数量 */
    private int dataSourceNum;

    public int getParentId()
    {
        return parentId;
    }

    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }

    /**
     * 地市类型名称
     */
    public String getCityLevelName()
    {
        // Levels 0, 1 and 2 each overwrite cityLevelName with a message looked up by key; for
        // example, level 2 stores and returns the province label. Any other level returns whatever
        // setCityLevelName last stored, or null.
        if (cityLevel == 0)
        {
            cityLevelName = BeanMessageUtil.getMessage("vmind.ministries.and.agencies");
        }
        else if (cityLevel == 1)
        {
            cityLevelName = BeanMessageUtil.getMessage("vmind.cities");
        }
        else if (cityLevel == 2)
        {
            cityLevelName = BeanMessageUtil.getMessage("vmind.province");
        }
        return cityLevelName;
    }

    public void setCityLevelName(String cityLevelName)
    {
        this.cityLevelName = cityLevelName;
    }

    public int getDataSourceNum()
    {
        return dataSourceNum;
    }

    public void setDataSourceNum(int dataSourceNum)
    {
        this.dataSourceNum = dataSourceNum;
        // Only this setter passes a field name to addProperty; the other setters in this class
        // just assign.
        addProperty("dataSourceNum");
    }

    public List<CityPolicEx> getChildren()
    {
        return children;
    }

    public void setChildren(List<CityPolicEx> children)
    {
        this.children = children;
    }

    public void addChildren(CityPolicEx child)
    {
        // Adds to the list in place, and duplicates are allowed; the list starts as an empty
        // ArrayList, but after setChildren(null) this call throws NullPointerException.
        children.add(child);
    }

    public void removeChildren(CityPolicEx child)
    {
        // Removes the first element that is equal to child; a child that is not in the list leaves
        // the list unchanged.
        children.remove(child);
    }

    public List<DataSourceSettingEx> getDataSourceList()
    {
        return dataSourceList;
    }

    public void setDataSourceList(List<DataSourceSettingEx> dataSourceList)
    {
        this.dataSourceList = dataSourceList;
    }

    public void addDataSource(DataSourceSettingEx child)
    {
        dataSourceList.add(child);
    }

    public void removeDataSource(DataSourceSettingEx child)
    {
        dataSourceList.remove(child);
    }

    public String getProviceName()
    {
        return proviceName;
    }

    public void setProviceName(String proviceName)
    {
        this.proviceName = proviceName;
    }

    /**
     * 复制原来的对象
     */
    public CityPolicEx create()
    {
        CityPolicEx cityPolicEx = new CityPolicEx();
        // Copies six identity fields through setters; the two lists start empty, and
        // dataSourceNum, cityLevelName and isShare are not carried over.
        cityPolicEx.setCityId(this.getCityId());
        cityPolicEx.setCityLevel(this.getCityLevel());
        cityPolicEx.setCityName(this.getCityName());
        cityPolicEx.setParentId(this.getParentId());
        cityPolicEx.setPolicName(this.getPolicName());
        cityPolicEx.setProviceName(this.getProviceName());
        return cityPolicEx;
    }

    /** 地市列表 */
    private List<CityPolicEx> children = new ArrayList<CityPolicEx>();

    private List<DataSourceSettingEx> dataSourceList = new ArrayList<DataSourceSettingEx>();

    /** 省份名称 */
    private String proviceName;

    @Override
    public CityPolicEx clone()
    {
        CityPolicEx objNew = new CityPolicEx();
        objNew.cityId = this.cityId;
        objNew.cityName = this.cityName;
        objNew.policName = this.policName;
        objNew.cityLevel = this.cityLevel;
        objNew.isShare = this.isShare;
        objNew.parentId = this.parentId;
        objNew.cityLevelName = this.cityLevelName;
        objNew.dataSourceNum = this.dataSourceNum;
        objNew.proviceName = this.proviceName;
        // New lists are filled, so adding to or removing from the copy's lists leaves this
        // object's lists alone, but the CityPolicEx and DataSourceSettingEx elements themselves
        // are shared.
        objNew.children.addAll(this.children);
        objNew.dataSourceList.addAll(this.dataSourceList);

        return objNew;
    }
}
