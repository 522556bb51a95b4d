/*
 * Carries one row of the clue table. It holds ids linking the row to a system, case, object, clue
 * type, remote clue and city, along with status and trust flags, a name and content code, and
 * alarm and protocol settings. It also holds timestamps and user ids for creation, modification,
 * checking, disposal, stopping, deletion and begin and end times. Static helpers supply the class
 * name, the clue table, the clueId key and the seq_clue sequence. Each setter writes its field and
 * then passes a property name to the inherited addProperty, and toString prints the fields up to
 * description.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class Clue extends BaseEntity
{
  static final long serialVersionUID = 3658998545340580325L;
  /**
   * getPrimaryName names clueId as the key column, and getSequenceName names seq_clue as its
   * sequence.
   */
  protected int clueId;
  protected int systemId;
  protected int casesId;
  protected int objectsId;
  protected int clueTypeId;
  protected int remoteClueId;
  protected int remoteFlag;
  protected int cityId;
  protected int status;
  protected int isTrust;
  protected String toolTypeFlag;
  protected String name;
  protected String contentCode;
  /**
   * The Timestamp fields stay null until their setters run, while the int ids and flags start at
   * 0.
   */
  protected Timestamp createTime;
  protected int alarmFlag;
  protected String protocolFlag;
  protected String refProtocolFlag;
  protected int refProtocolPeriod;
  
  /**
   * Returns the fully qualified name of this class, just as CityPolic's getClassName does for its
   * own class.
   */
  public static String getClassName()
  {
    return Clue.class.getName();
  }
  
  public static String getTableName()
  {
    return "clue";
  }
  
  public static String getPrimaryName()
  {
    return "clueId";
  }
  
  public static String getSequenceName()
  {
    return "seq_clue";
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
  
  public int getSystemId()
  {
    return systemId;
  }
  
  public void setSystemId(int systemId)
  {
    this.systemId = systemId;
    addProperty("systemId");
  }
  
  public int getCasesId()
  {
    return casesId;
  }
  
  public void setCasesId(int casesId)
  {
    this.casesId = casesId;
    addProperty("casesId");
  }
  
  public int getObjectsId()
  {
    return objectsId;
  }
  
  public void setObjectsId(int objectsId)
  {
    this.objectsId = objectsId;
    addProperty("objectsId");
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
  
  public int getRemoteClueId()
  {
    return remoteClueId;
  }
  
  public void setRemoteClueId(int remoteClueId)
  {
    this.remoteClueId = remoteClueId;
    addProperty("remoteClueId");
  }
  
  public int getRemoteFlag()
  {
    return remoteFlag;
  }
  
  public void setRemoteFlag(int remoteFlag)
  {
    this.remoteFlag = remoteFlag;
    addProperty("remoteFlag");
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
  
  public int getStatus()
  {
    return status;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
    addProperty("status");
  }
  
  public int getIsTrust()
  {
    return isTrust;
  }
  
  public void setIsTrust(int isTrust)
  {
    this.isTrust = isTrust;
    addProperty("isTrust");
  }
  
  public String getToolTypeFlag()
  {
    return toolTypeFlag;
  }
  
  public void setToolTypeFlag(String toolTypeFlag)
  {
    this.toolTypeFlag = toolTypeFlag;
    addProperty("toolTypeFlag");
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
  
  public String getContentCode()
  {
    return contentCode;
  }
  
  public void setContentCode(String contentCode)
  {
    this.contentCode = contentCode;
    addProperty("contentCode");
  }
  
  public Timestamp getCreateTime()
  {
    return createTime;
  }
  
  /**
   * Stores the given Timestamp reference as is, so the caller and this entity hold the same
   * mutable object.
   */
  public void setCreateTime(Timestamp createTime)
  {
    this.createTime = createTime;
    addProperty("createTime");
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
  
  public String getProtocolFlag()
  {
    return protocolFlag;
  }
  
  public void setProtocolFlag(String protocolFlag)
  {
    this.protocolFlag = protocolFlag;
    addProperty("protocolFlag");
  }
  
  public String getRefProtocolFlag()
  {
    return refProtocolFlag;
  }
  
  public void setRefProtocolFlag(String refProtocolFlag)
  {
    this.refProtocolFlag = refProtocolFlag;
    addProperty("refProtocolFlag");
  }
  
  public int getRefProtocolPeriod()
  {
    return refProtocolPeriod;
  }
  
  public void setRefProtocolPeriod(int refProtocolPeriod)
  {
    this.refProtocolPeriod = refProtocolPeriod;
    addProperty("refProtocolPeriod");
  }
  
  /**
   * languageFlag, wordFlag and the fields after them are declared below toString, further down the
   * class. Their accessors appear here before the declarations, which Java allows for fields.
   */
  public int getLanguageFlag()
  {
    return languageFlag;
  }
  
  public void setLanguageFlag(int languageFlag)
  {
    this.languageFlag = languageFlag;
    addProperty("languageFlag");
  }
  
  public int getWordFlag()
  {
    return wordFlag;
  }
  
  public void setWordFlag(int wordFlag)
  {
    this.wordFlag = wordFlag;
    addProperty("wordFlag");
  }
  
  public Timestamp getLastModifyTime()
  {
    return lastModifyTime;
  }
  
  public void setLastModifyTime(Timestamp lastModifyTime)
  {
    this.lastModifyTime = lastModifyTime;
    addProperty("lastModifyTime");
  }
  
  public Timestamp getDeleteTime()
  {
    return deleteTime;
  }
  
  public void setDeleteTime(Timestamp deleteTime)
  {
    this.deleteTime = deleteTime;
    addProperty("deleteTime");
  }
  
  public Timestamp getLastStopTime()
  {
    return lastStopTime;
  }
  
  public void setLastStopTime(Timestamp lastStopTime)
  {
    this.lastStopTime = lastStopTime;
    addProperty("lastStopTime");
  }
  
  public Timestamp getClueBeginTime()
  {
    return clueBeginTime;
  }
  
  public void setClueBeginTime(Timestamp clueBeginTime)
  {
    this.clueBeginTime = clueBeginTime;
    addProperty("clueBeginTime");
  }
  
  public Timestamp getClueEndTime()
  {
    return clueEndTime;
  }
  
  public void setClueEndTime(Timestamp clueEndTime)
  {
    this.clueEndTime = clueEndTime;
    addProperty("clueEndTime");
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
    // Prints every field from clueId through description as one "name = value ;" line each, with
    // CRLF endings. createUser, checkUser, checkTime, disposeUser, disposeTime and attType are not
    // printed.
    StringBuffer sb = new StringBuffer();
    sb.append("clueId = ").append(clueId).append(" ; \r\n");
    sb.append("systemId = ").append(systemId).append(" ; \r\n");
    sb.append("casesId = ").append(casesId).append(" ; \r\n");
    sb.append("objectsId = ").append(objectsId).append(" ; \r\n");
    sb.append("clueTypeId = ").append(clueTypeId).append(" ; \r\n");
    sb.append("remoteClueId = ").append(remoteClueId).append(" ; \r\n");
    sb.append("remoteFlag = ").append(remoteFlag).append(" ; \r\n");
    sb.append("cityId = ").append(cityId).append(" ; \r\n");
    sb.append("status = ").append(status).append(" ; \r\n");
    sb.append("isTrust = ").append(isTrust).append(" ; \r\n");
    sb.append("toolTypeFlag = ").append(toolTypeFlag).append(" ; \r\n");
    sb.append("name = ").append(name).append(" ; \r\n");
    sb.append("contentCode = ").append(contentCode).append(" ; \r\n");
    sb.append("createTime = ").append(createTime).append(" ; \r\n");
    sb.append("alarmFlag = ").append(alarmFlag).append(" ; \r\n");
    sb.append("protocolFlag = ").append(protocolFlag).append(" ; \r\n");
    sb.append("refProtocolFlag = ").append(refProtocolFlag).append(" ; \r\n");
    sb.append("refProtocolPeriod = ").append(refProtocolPeriod).append(" ; \r\n");
    sb.append("languageFlag = ").append(languageFlag).append(" ; \r\n");
    sb.append("wordFlag = ").append(wordFlag).append(" ; \r\n");
    sb.append("lastModifyTime = ").append(lastModifyTime).append(" ; \r\n");
    sb.append("deleteTime = ").append(deleteTime).append(" ; \r\n");
    sb.append("lastStopTime = ").append(lastStopTime).append(" ; \r\n");
    sb.append("clueBeginTime = ").append(clueBeginTime).append(" ; \r\n");
    sb.append("clueEndTime = ").append(clueEndTime).append(" ; \r\n");
    sb.append("description = ").append(description).append(" ; \r\n");
    return sb.toString();
  }
  
  /**
   * Explicitly set to 0, which is the same as the default int value, so this initialiser leaves
   * the starting state unchanged.
   */
  protected int languageFlag = 0;
  protected int wordFlag = 0;
  protected Timestamp lastModifyTime;
  protected Timestamp deleteTime;
  protected Timestamp lastStopTime;
  protected Timestamp clueBeginTime;
  protected Timestamp clueEndTime;
  protected String description;
  /**
   * createUser, checkUser and disposeUser are int ids, paired with checkTime and disposeTime as
   * timestamps; they default to 0 and null until set.
   */
  protected int createUser;
  protected int checkUser;
  protected Timestamp checkTime;
  protected int disposeUser;
  protected Timestamp disposeTime;
  protected int attType;
  
  public int getAttType()
  {
    return attType;
  }
  
  /**
   * Registers the property as "ATTTYPE" in upper case, while every other setter here passes its
   * field name in the field's own case. Code that compares recorded names against field names must
   * match this spelling.
   */
  public void setAttType(int attType)
  {
    this.attType = attType;
    addProperty("ATTTYPE");
  }
  
  public Timestamp getCheckTime()
  {
    return checkTime;
  }
  
  public void setCheckTime(Timestamp checkTime)
  {
    this.checkTime = checkTime;
    addProperty("checkTime");
  }
  
  public int getCheckUser()
  {
    return checkUser;
  }
  
  public void setCheckUser(int checkUser)
  {
    this.checkUser = checkUser;
    addProperty("checkUser");
  }
  
  public int getCreateUser()
  {
    return createUser;
  }
  
  public void setCreateUser(int createUser)
  {
    this.createUser = createUser;
    addProperty("createUser");
  }
  
  public Timestamp getDisposeTime()
  {
    return disposeTime;
  }
  
  public void setDisposeTime(Timestamp disposeTime)
  {
    this.disposeTime = disposeTime;
    addProperty("disposeTime");
  }
  
  public int getDisposeUser()
  {
    return disposeUser;
  }
  
  public void setDisposeUser(int disposeUser)
  {
    this.disposeUser = disposeUser;
    addProperty("disposeUser");
  }
}
