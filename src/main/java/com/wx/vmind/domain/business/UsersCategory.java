package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	用户与关键信息分类关联表
 */
public class UsersCategory extends BaseEntity {

	/**
	 * Fixed serialization id. Keep it unchanged so that serialized UsersCategory instances still
	 * deserialize.
	 */
	static final long serialVersionUID = 744047598602885018L;

	protected int categoryId;//  关键信息分类的关  号 ,为CategoryTb表的categoryId
	protected int usersId;//   用户编号 ,为UsersTb表的usersId
	protected int powerFlag;//  权限标识0，无权限;1表示可读;2表示可写
	
	
	/**
	 * default constructor of entity UsersCategory
	 *
	 */
	public UsersCategory(){
	}
	  /**
	   * get table name of entity UsersCategory
	   */
	  public static String getTableName(){
	    return "usersCategory";
	  }
	  
	  /**
	   * get primary key field name of entity UsersCategory
	   */
	  public static String getPrimaryName(){
	    // Returns null, because this link table reports no single key field name.
	    return null;
	  }
	  
	  /**
	   * get sequence name of entity UsersCategory
	   */
	  public static String getSequenceName(){
	    // Returns null, because no sequence supplies values here. The caller must set categoryId
	    // and usersId.
	    return null;
	  }

	  public int getCategoryId() {
		  return categoryId;
	  }

	  public void setCategoryId(int categoryId) {
		  this.categoryId = categoryId;
		  this.addProperty("categoryId");
	  }
	
	  public int getUsersId() {
		  return usersId;
	  }

	  public void setUsersId(int usersId) {
		  this.usersId = usersId;
		  this.addProperty("usersId");
	  }
	
	  public int getPowerFlag() {
		  return powerFlag;
	  }

	  /**
	   * The powerFlag is stored unchecked. Values outside 0 to 2 are not rejected, and a new
	   * instance starts at 0.
	   */
	  public void setPowerFlag(int powerFlag) {
		  this.powerFlag = powerFlag;
		  this.addProperty("powerFlag");
	  }
		  
	  public String toString() {
		    StringBuffer sb = new StringBuffer();
		    sb.append("categoryId = ").append(this.categoryId).append(" ; \r\n");
		    sb.append("usersId = ").append(this.usersId).append(" ; \r\n");
		    sb.append("powerFlag = ").append(this.powerFlag).append(" ; \r\n");
		    return sb.toString();
		  }

}
