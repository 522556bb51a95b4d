/*
 * Models a clueType row with an id, a name and a description. getPrimaryName names clueTypeId as
 * the key, while getSequenceName returns null, so no sequence is named for new ids. Each setter
 * assigns its field and registers the property through addProperty, and toString prints the three
 * fields.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class ClueType extends BaseEntity
{
  static final long serialVersionUID = 3924019257157545102L;
  /**
   * Has the same name and int type as the clueTypeId field on Clue.
   */
  protected int clueTypeId;
  protected String name;
  protected String description;
  
  public static String getTableName()
  {
    return "clueType";
  }
  
  public static String getPrimaryName()
  {
    return "clueTypeId";
  }
  
  public static String getSequenceName()
  {
    return null;
  }
  
  public int getClueTypeId()
  {
    return clueTypeId;
  }
  
  public void setClueTypeId(int clueTypeId)
  {
    this.clueTypeId = clueTypeId;
    addProperty("clueTypeId");
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
    addProperty("name");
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
    sb.append("clueTypeId = ").append(clueTypeId).append(" ; \r\n");
    sb.append("name = ").append(name).append(" ; \r\n");
    sb.append("description = ").append(description).append(" ; \r\n");
    return sb.toString();
  }
}
