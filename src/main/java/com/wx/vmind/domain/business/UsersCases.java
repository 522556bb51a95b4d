package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	用户组和案件关联表
 */
public class UsersCases extends BaseEntity {

	/**
	 * Fixed serialization id. Keep it unchanged so that serialized UsersCases instances still
	 * deserialize.
	 */
	static final long serialVersionUID = 8336869064069904385L;

	protected int usersId;//   用户或用户组的关  编号
	protected int casesId;//   案件的关  编号
	protected int powerFlag;//  权限标识0，无权限;1表示可读;2表示可写
	
	
	/**
	 * default constructor of entity UsersCases
	 *
	 */
	public UsersCases(){
	}
	  /**
	   * get table name of entity UsersCases
	   */
	  public static String getTableName(){
	    return "usersCases";
	  }
	  
	  /**
	   * get primary key field name of entity UsersCases
	   */
	  public static String getPrimaryName(){
	    // Returns null, because this link table reports no single key field name.
	    return null;
	  }
	  
	  /**
	   * get sequence name of entity UsersCases
	   */
	  public static String getSequenceName(){
	    // Returns null, because no sequence supplies values here. The caller must set usersId and
	    // casesId.
	    return null;
	  }

	  public int getUsersId() {
		  return usersId;
	  }

	  public void setUsersId(int usersId) {
		  this.usersId = usersId;
		  this.addProperty("usersId");
	  }
	
	  public int getCasesId() {
		  return casesId;
	  }

	  public void setCasesId(int casesId) {
		  this.casesId = casesId;
		  this.addProperty("casesId");
	  }
	
	  public int getPowerFlag() {
		  return powerFlag;
	  }

	  /**
	   * The powerFlag is stored unchecked. Values outside 0 to 2 are not rejected.
	   */
	  public void setPowerFlag(int powerFlag) {
		  this.powerFlag = powerFlag;
		  this.addProperty("powerFlag");
	  }
		  
	  public String toString() {
		    StringBuffer sb = new StringBuffer();
		    sb.append("usersId = ").append(this.usersId).append(" ; \r\n");
		    sb.append("casesId = ").append(this.casesId).append(" ; \r\n");
		    sb.append("powerFlag = ").append(this.powerFlag).append(" ; \r\n");
		    return sb.toString();
		  }

}
