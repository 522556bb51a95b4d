/*
 * Holds one IP-range row: start and end addresses kept both as text and as long numbers, plus
 * location fields and a use flag. Each setter stores its value and passes the field name to
 * BaseEntity's addProperty; static methods give the table name, dataId key and sequence name. The
 * text and numeric forms are set separately, so a caller changing startIp must also call
 * setNewStartIp to keep the pair matching.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	全球常用IP信息表
 */
public class WorldIpAddress extends BaseEntity {

	static final long serialVersionUID = -5793780330675639830L;

	protected long dataId;//   编号
	protected String startIp;//    开始IP
	protected long newStartIp;//    开始IP地址,整型，方便进行数字运算		
	protected String endIp;//    结束IP
	/**
	 * Pairs with newStartIp; a range check on these numbers only holds if newStartIp is not above
	 * newEndIp, which this class does not check.
	 */
	protected long newEndIp;//   结束IP地址,整型，方便进行数字运算		
	protected String address;//    用户地址
	protected String country;//    国家
	protected String province;//    省份
	protected String city;//    城市 
	/**
	 * Only 1 is given a meaning; the int default 0 applies until setUseflag runs.
	 */
	protected int useflag;//    系统标记, 1表示可用
	
	
	
	/**
	 * default constructor of entity WorldIpAddress
	 *
	 */
	public WorldIpAddress(){
	}
	  /**
	   * get table name of entity WorldIpAddress
	   */
	  public static String getTableName(){
	    return "worldIpAddress";
	  }
	  
	  /**
	   * get primary key field name of entity WorldIpAddress
	   */
	  public static String getPrimaryName(){
	    // Same string that setDataId passes to addProperty.
	    return "dataId";
	  }
	  
	  /**
	   * get sequence name of entity WorldIpAddress
	   */
	  public static String getSequenceName(){
	    return "seq_worldIpAddress";
	  }
	  
	  public long getDataId() {
		  return dataId;
	  }

	  public void setDataId(long dataId) {
		  this.dataId = dataId;
		  this.addProperty("dataId");
	  }
	
	  public String getStartIp() {
		  return startIp;
	  }

	  public void setStartIp(String startIp) {
		  this.startIp = startIp;
		  this.addProperty("startIp");
	  }
	
	  public long getNewStartIp() {
		  return newStartIp;
	  }

	  public void setNewStartIp(long newStartIp) {
		  this.newStartIp = newStartIp;
		  this.addProperty("newStartIp");
	  }
	
	  public String getEndIp() {
		  return endIp;
	  }

	  public void setEndIp(String endIp) {
		  this.endIp = endIp;
		  this.addProperty("endIp");
	  }
	
	  public long getNewEndIp() {
		  return newEndIp;
	  }

	  public void setNewEndIp(long newEndIp) {
		  this.newEndIp = newEndIp;
		  this.addProperty("newEndIp");
	  }
	
	  public String getAddress() {
		  return address;
	  }

	  public void setAddress(String address) {
		  this.address = address;
		  this.addProperty("address");
	  }
	
	  public String getCountry() {
		  return country;
	  }

	  public void setCountry(String country) {
		  this.country = country;
		  this.addProperty("country");
	  }
	
	  public String getProvince() {
		  return province;
	  }

	  public void setProvince(String province) {
		  this.province = province;
		  this.addProperty("province");
	  }
	
	  public String getCity() {
		  return city;
	  }

	  public void setCity(String city) {
		  this.city = city;
		  this.addProperty("city");
	  }
	
	  public int getUseflag() {
		  return useflag;
	  }

	  public void setUseflag(int useflag) {
		  this.useflag = useflag;
		  this.addProperty("useflag");
	  }
	
	  public String toString() {
		    StringBuffer sb = new StringBuffer();
		    sb.append("dataId = ").append(this.dataId).append(" ; \r\n");
		    sb.append("startIp = ").append(this.startIp).append(" ; \r\n");
		    sb.append("newStartIp = ").append(this.newStartIp).append(" ; \r\n");
		    sb.append("endIp = ").append(this.endIp).append(" ; \r\n");
		    sb.append("newEndIp = ").append(this.newEndIp).append(" ; \r\n");
		    sb.append("address = ").append(this.address).append(" ; \r\n");
		    sb.append("country = ").append(this.country).append(" ; \r\n");
		    sb.append("province = ").append(this.province).append(" ; \r\n");
		    sb.append("city = ").append(this.city).append(" ; \r\n");
		    sb.append("useflag = ").append(this.useflag).append(" ; \r\n");
		    return sb.toString();
		  }

}
