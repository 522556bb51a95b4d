/*
 * Holds the alarm settings for one clue as a clueAlarmSetting row: a limit time, the last alarm
 * timestamp, a message alarm flag, an alarm count, a content flag and custom content text. The
 * static helpers give the table name and a null sequence name. Setters assign each field and
 * register the property through addProperty, and toString prints all seven fields.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class ClueAlarmSetting extends BaseEntity
{

  static final long serialVersionUID = 3503515913101585616L;
  protected int clueId;
  protected int limitTime;
  /**
   * Stays null until setLastAlarmTime runs; in that case toString prints null for it.
   */
  protected Timestamp lastAlarmTime;
  protected int msgAlarmFlag;
  /**
   * setAlarmCount accepts any int, negative values included, and no range check is made in this
   * class.
   */
  protected int alarmCount;
  protected int alarmContentFlag;
  protected String customContent; //内容
  
  public static String getTableName()
  {
    return "clueAlarmSetting";
  }
  
  /**
   * Returns null, so no sequence is named for this table.
   */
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
  
  public int getLimitTime()
  {
    return limitTime;
  }
  
  public void setLimitTime(int limitTime)
  {
    this.limitTime = limitTime;
    addProperty("limitTime");
  }
  
  public Timestamp getLastAlarmTime()
  {
    return lastAlarmTime;
  }
  
  public void setLastAlarmTime(Timestamp lastAlarmTime)
  {
    this.lastAlarmTime = lastAlarmTime;
    addProperty("lastAlarmTime");
  }
  
  public int getMsgAlarmFlag()
  {
    return msgAlarmFlag;
  }
  
  public void setMsgAlarmFlag(int msgAlarmFlag)
  {
    this.msgAlarmFlag = msgAlarmFlag;
    addProperty("msgAlarmFlag");
  }
  
  public int getAlarmCount()
  {
    return alarmCount;
  }
  
  public void setAlarmCount(int alarmCount)
  {
    this.alarmCount = alarmCount;
    addProperty("alarmCount");
  }
  

  public int getAlarmContentFlag()
  {
    return alarmContentFlag;
  }
  
  public void setAlarmContentFlag(int alarmContentFlag)
  {
    this.alarmContentFlag = alarmContentFlag;
    addProperty("alarmContentFlag");
  }
  
  public String getCustomContent()
  {
    return customContent;
  }
  
  public void setCustomContent(String customContent)
  {
    this.customContent = customContent;
    addProperty("customContent");
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("clueId = ").append(clueId).append(" ; \r\n");
    sb.append("limitTime = ").append(limitTime).append(" ; \r\n");
    sb.append("lastAlarmTime = ").append(lastAlarmTime).append(" ; \r\n");
    sb.append("msgAlarmFlag = ").append(msgAlarmFlag).append(" ; \r\n");
    sb.append("alarmCount = ").append(alarmCount).append(" ; \r\n");
    sb.append("alarmContentFlag = ").append(alarmContentFlag).append(" ; \r\n");
    sb.append("customContent = ").append(customContent).append(" ; \r\n");
    return sb.toString();
  }
}
