/*
 * Stores one key and value pair of a clue's content, with a description, as a clueContent row
 * linked by clueId. getPrimaryName and getSequenceName both return null. Setters assign a field
 * and then register the property name through addProperty, and toString lists all four fields on
 * separate CRLF-terminated lines.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class ClueContent extends BaseEntity
{
  static final long serialVersionUID = 7427230526539952640L;
  /**
   * Not named as a key by getPrimaryName; rows share this value when they belong to the same clue,
   * while clueKey and clueValue carry the pair itself.
   */
  protected int clueId;
  protected String clueKey;
  protected String clueValue;
  protected String description;
  
  public static String getTableName()
  {
    return "clueContent";
  }
  
  public static String getPrimaryName()
  {
    return null;
  }
  
  public static String getSequenceName()
  {
    return null;
  }
  
  public int getClueId()
  {
    return clueId;
  }
  
  public void setClueId(int clueId)
  {
    this.clueId = clueId;
    addProperty("clueId");
  }
  
  public String getClueKey()
  {
    return clueKey;
  }
  
  public void setClueKey(String clueKey)
  {
    this.clueKey = clueKey;
    addProperty("clueKey");
  }
  
  public String getClueValue()
  {
    return clueValue;
  }
  
  public void setClueValue(String clueValue)
  {
    this.clueValue = clueValue;
    addProperty("clueValue");
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
    addProperty("description");
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("clueId = ").append(clueId).append(" ; \r\n");
    sb.append("clueKey = ").append(clueKey).append(" ; \r\n");
    sb.append("clueValue = ").append(clueValue).append(" ; \r\n");
    sb.append("description = ").append(description).append(" ; \r\n");
    return sb.toString();
  }
}
