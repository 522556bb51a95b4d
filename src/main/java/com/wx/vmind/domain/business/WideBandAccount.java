/*
 * Holds one broadband account row (name, account, phone, address, city and two position strings)
 * plus a source flag, with a setter per field that stores the value and passes the field name to
 * BaseEntity's addProperty. Static methods return the table name, the key field dataId and the
 * sequence name as fixed strings. toString writes each field as a "name = value ; \r\n" line.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	宽带帐号表
 */
public class WideBandAccount extends BaseEntity {

	static final long serialVersionUID = -1011066769517784437L;

	/**
	 * Long key named by getPrimaryName; it stays 0 until setDataId runs, and getSequenceName
	 * returns a sequence name alongside it.
	 */
	protected long dataId;//   编号
	protected String userName;//   姓名
	protected String account;//   帐号
	protected String telephone;//    电话号码
	protected String address;//    地址
	protected String city;//    城市
	/**
	 * Stored as free text; this class does not parse or check the coordinate format of position or
	 * subPosition.
	 */
	protected String position;//    坐标
	protected String subPosition;//    扩展坐标
	/**
	 * Defaults to 0, which is neither of the two listed source codes, so 0 comes either from no
	 * setFlag call or from an explicit 0.
	 */
	protected int flag;//    系统标记, 1表示从行动导入的, 2表示从惠州导入的
	
	
	/**
	 * default constructor of entity WideBandAccount
	 *
	 */
	public WideBandAccount(){
	}
	  /**
	   * get table name of entity WideBandAccount
	   */
	  public static String getTableName(){
	    return "wideBandAccount";
	  }
	  
	  /**
	   * get primary key field name of entity WideBandAccount
	   */
	  public static String getPrimaryName(){
	    // Same string that setDataId passes to addProperty.
	    return "dataId";
	  }
	  
	  /**
	   * get sequence name of entity WideBandAccount
	   */
	  public static String getSequenceName(){
	    return "seq_widebandaccount";
	  }

	  public long getDataId() {
		  return dataId;
	  }

	  public void setDataId(long dataId) {
		  this.dataId = dataId;
		  this.addProperty("dataId");
	  }
	
	  public String getUserName() {
		  return userName;
	  }

	  public void setUserName(String userName) {
		  this.userName = userName;
		  this.addProperty("userName");
	  }
	
	  public String getAccount() {
		  return account;
	  }

	  public void setAccount(String account) {
		  this.account = account;
		  this.addProperty("account");
	  }
	
	  public String getTelephone() {
		  return telephone;
	  }

	  public void setTelephone(String telephone) {
		  this.telephone = telephone;
		  this.addProperty("telephone");
	  }
	
	  public String getAddress() {
		  return address;
	  }

	  public void setAddress(String address) {
		  this.address = address;
		  this.addProperty("address");
	  }
	
	  public String getCity() {
		  return city;
	  }

	  public void setCity(String city) {
		  this.city = city;
		  this.addProperty("city");
	  }
	
	  public String getPosition() {
		  return position;
	  }

	  public void setPosition(String position) {
		  this.position = position;
		  this.addProperty("position");
	  }
	
	  public String getSubPosition() {
		  return subPosition;
	  }

	  public void setSubPosition(String subPosition) {
		  this.subPosition = subPosition;
		  this.addProperty("subPosition");
	  }
	
	  public int getFlag() {
		  return flag;
	  }

	  public void setFlag(int flag) {
		  this.flag = flag;
		  this.addProperty("flag");
	  }
	
	  public String toString() {
		    // A null String such as an unset address is printed as "null".
		    StringBuffer sb = new StringBuffer();
		    sb.append("dataId = ").append(this.dataId).append(" ; \r\n");
		    sb.append("userName = ").append(this.userName).append(" ; \r\n");
		    sb.append("account = ").append(this.account).append(" ; \r\n");
		    sb.append("telephone = ").append(this.telephone).append(" ; \r\n");
		    sb.append("address = ").append(this.address).append(" ; \r\n");
		    sb.append("city = ").append(this.city).append(" ; \r\n");
		    sb.append("position = ").append(this.position).append(" ; \r\n");
		    sb.append("subPosition = ").append(this.subPosition).append(" ; \r\n");
		    sb.append("flag = ").append(this.flag).append(" ; \r\n");
		    return sb.toString();
		  }
}
