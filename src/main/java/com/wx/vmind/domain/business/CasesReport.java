/*
 * Maps a casesReport row that ties a name to a long data id and an int clue id. Static helpers
 * give the table and the pName key column, and return null for the sequence, so no sequence is
 * named for new keys. Each setter assigns a field and registers its name through addProperty.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class CasesReport extends BaseEntity
{
  static final long serialVersionUID = -4704297394667382875L;
  protected String pname;
  /**
   * Held as a long, unlike the int ids used by the other entities in this package.
   */
  protected long dataId;
  protected int clueId;

  public static String getTableName()
  {
    return "casesReport";
  }

  public static String getPrimaryName()
  {
    return "pName";
  }

  public static String getSequenceName()
  {
    return null;
  }

  public String getPname()
  {
    return this.pname;
  }

  public void setPname(String pname)
  {
    this.pname = pname;
    addProperty("pname");
  }

  public long getDataId()
  {
    return this.dataId;
  }

  public void setDataId(long dataId)
  {
    this.dataId = dataId;
    addProperty("dataId");
  }

  public int getClueId()
  {
    return this.clueId;
  }

  public void setClueId(int clueId)
  {
    this.clueId = clueId;
    addProperty("clueId");
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("pname = ").append(this.pname).append(" ; \r\n");
    sb.append("dataId = ").append(this.dataId).append(" ; \r\n");
    sb.append("clueId = ").append(this.clueId).append(" ; \r\n");
    return sb.toString();
  }
}
