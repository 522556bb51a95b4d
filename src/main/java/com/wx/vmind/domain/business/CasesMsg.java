/*
 * Holds one row of the casesMsg table: a message id, the case it belongs to, a read marker, text
 * content and a type. The static methods give the table, key column and sequence names. Each
 * setter stores its value and then passes the matching property name to the inherited addProperty,
 * so the base entity receives the name of each field that was set.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class CasesMsg extends BaseEntity
{
  /**
   * Fixed serialization version id; keep it unchanged while the field layout stays compatible, so
   * that serialized instances can still be read back.
   */
  static final long serialVersionUID = 6319609923489121144L;
  protected int msgId;
  protected int caseId;
  protected int isReaded;
  protected String content;
  protected int type;
  
  public static String getTableName()
  {
    return "casesMsg";
  }
  
  public static String getPrimaryName()
  {
    return "msgId";
  }
  
  public static String getSequenceName()
  {
    return "SEQ_CASESMSG";
  }
  
  public int getCaseId()
  {
    return caseId;
  }
  
  public void setCaseId(int caseId)
  {
    this.caseId = caseId;
    addProperty("caseId");
  }
  
  public String getContent()
  {
    return content;
  }
  
  public void setContent(String content)
  {
    this.content = content;
    addProperty("content");
  }
  
  public int getIsReaded()
  {
    return isReaded;
  }
  
  public void setIsReaded(int isReaded)
  {
    this.isReaded = isReaded;
    addProperty("isReaded");
  }
  
  public int getMsgId()
  {
    return msgId;
  }
  
  public void setMsgId(int msgId)
  {
    this.msgId = msgId;
    addProperty("msgId");
  }
  
  public int getType()
  {
    return type;
  }
  
  public void setType(int type)
  {
    this.type = type;
    addProperty("type");
  }
  
  public String toString()
  {
    // Builds one "name = value ;" line per field with CRLF endings; type is not among the printed
    // fields.
    StringBuffer sb = new StringBuffer();
    sb.append("msgId = ").append(msgId).append(" ; \r\n");
    sb.append("caseId = ").append(caseId).append(" ; \r\n");
    sb.append("isReaded = ").append(isReaded).append(" ; \r\n");
    sb.append("content = ").append(content).append(" ; \r\n");
    return sb.toString();
  }
}
