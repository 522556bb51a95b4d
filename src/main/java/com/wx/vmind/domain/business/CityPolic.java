/*
 * Represents a cityPolic row keyed by cityId, holding names, a level, a sharing flag and a data
 * source, plus a static check that classifies a city id string as a province. The table and key
 * names come from static methods and the sequence name is null. Each setter assigns its field and
 * then registers the property through addProperty.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class CityPolic extends BaseEntity
{
  static final long serialVersionUID = 5732863512411776452L;
  protected int cityId;
  protected String cityName;
  protected String policName;
  protected int cityLevel;
  protected int isShare;
  protected String datasource;
  
  /**
   * Returns the fully qualified name of this class as a string.
   */
  public static String getClassName()
  {
    return CityPolic.class.getName();
  }
  
  /**
   * Treats an empty string, or any id ending in four zeros, as a province: "320000" gives true and
   * "320100" gives false. A null argument fails the empty check and then throws
   * NullPointerException on endsWith, so callers must pass a non-null string.
   */
  public static boolean isProvince(String cityid)
  {
    if (("".equals(cityid)) || (cityid.endsWith("0000"))) {
      return true;
    }
    return false;
  }
  
  public static String getTableName()
  {
    return "cityPolic";
  }
  
  public static String getPrimaryName()
  {
    return "cityId";
  }
  
  public static String getSequenceName()
  {
    return null;
  }
  
  public int getCityId()
  {
    return cityId;
  }
  
  public void setCityId(int cityId)
  {
    this.cityId = cityId;
    addProperty("cityId");
  }
  
  public String getCityName()
  {
    return cityName;
  }
  
  public void setCityName(String cityName)
  {
    this.cityName = cityName;
    addProperty("cityName");
  }
  
  public String getPolicName()
  {
    return policName;
  }
  
  public void setPolicName(String policName)
  {
    this.policName = policName;
    addProperty("policName");
  }
  
  public int getCityLevel()
  {
    return cityLevel;
  }
  
  public void setCityLevel(int cityLevel)
  {
    this.cityLevel = cityLevel;
    addProperty("cityLevel");
  }
  
  public String toString()
  {
    // Prints cityId, cityName, policName and cityLevel only; isShare and datasource are left out.
    StringBuffer sb = new StringBuffer();
    sb.append("cityId = ").append(cityId).append(" ; \r\n");
    sb.append("cityName = ").append(cityName).append(" ; \r\n");
    sb.append("policName = ").append(policName).append(" ; \r\n");
    sb.append("cityLevel = ").append(cityLevel).append(" ; \r\n");
    return sb.toString();
  }
  
  public String getDatasource()
  {
    return datasource;
  }
  
  public void setDatasource(String datasource)
  {
    this.datasource = datasource;
    addProperty("datasource");
  }
  
  public int getIsShare()
  {
    return isShare;
  }
  
  public void setIsShare(int isShare)
  {
    this.isShare = isShare;
    addProperty("isShare");
  }
}
