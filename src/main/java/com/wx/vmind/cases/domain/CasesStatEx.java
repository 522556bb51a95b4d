/*
 * Holds one count for a combination of object, clue and protocol type, each carried as an id plus
 * a name. The object and clue ids are long while the protocol type id is int, so whatever fills
 * the row must read them with matching widths.
 */
package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class CasesStatEx extends BaseEntity {
	private long objectsid;
	private String objectsname;
	private long clueid;
	private String cluename;
	private int protocoltypeid;
	private String protocoltypename;	
	/**
	 * This is a primitive int, so a row with no count set reads as 0 rather than null.
	 */
	private int count;
	public long getClueid() {
		return clueid;
	}
	public void setClueid(long clueid) {
		this.clueid = clueid;
	}
	public String getCluename() {
		return cluename;
	}
	public void setCluename(String cluename) {
		this.cluename = cluename;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}	
	public long getObjectsid() {
		return objectsid;
	}
	public void setObjectsid(long objectsid) {
		this.objectsid = objectsid;
	}
	public int getProtocoltypeid() {
		return protocoltypeid;
	}
	public void setProtocoltypeid(int protocoltypeid) {
		this.protocoltypeid = protocoltypeid;
	}
	public String getProtocoltypename() {
		return protocoltypename;
	}
	public void setProtocoltypename(String protocoltypename) {
		this.protocoltypename = protocoltypename;
	}
	public String getObjectsname() {
		return objectsname;
	}
	public void setObjectsname(String objectsname) {
		this.objectsname = objectsname;
	}	
}
