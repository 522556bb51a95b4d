/*
 * Links a clue id to an alarm resource id as one row of clueAlarmResource. Both getPrimaryName and
 * getSequenceName return null, so no single key column or sequence is named. The two ids are the
 * row's whole content, and each setter registers its property through addProperty.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class ClueAlarmResource extends BaseEntity
{
  static final long serialVersionUID = 6120321787186417946L;
  protected int clueId;
  protected int alarmResourceId;
  
  public static String getTableName()
  {
    return "clueAlarmResource";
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
  
  public int getAlarmResourceId()
  {
    return alarmResourceId;
  }
  
  public void setAlarmResourceId(int alarmResourceId)
  {
    this.alarmResourceId = alarmResourceId;
    addProperty("alarmResourceId");
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("clueId = ").append(clueId).append(" ; \r\n");
    sb.append("alarmResourceId = ").append(alarmResourceId).append(" ; \r\n");
    return sb.toString();
  }
}
