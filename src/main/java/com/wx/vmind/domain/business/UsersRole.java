/*
 * Holds one user-to-role link row with its menu list, power flag, proxy user, default-role flag
 * and default pages, each set through a setter that also passes the field's name to addProperty
 * from BaseEntity. The static methods give the class name and table name, while the key-field and
 * sequence lookups return null. toString writes one "name = value ; \r\n" line for each field it
 * lists.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	用户角色与用户关联表
 */
public class UsersRole extends BaseEntity {

	static final long serialVersionUID = 3040207409206917928L;

	protected int usersId;//   用户编号,UsersTb中的关  编号usersId
	protected int roleId;//   用户的角色,为RoleTb表的roleId
	/**
	 * Kept as one comma-joined string; this class neither splits nor checks it, so "3,5,9" is
	 * stored and returned exactly as set.
	 */
	protected String menuIds;//    MenuContentTb中的关  编号,多个menuId用“,”分开, menuIds为空时，根据角色的权限
	protected int powerFlag;//   权限标识0，无权限;1表示可读;2表示可写
	protected int refUsersId;//   代理人的关  编号,为UsersTb中usersId的代理人
	/**
	 * A new instance reads 0 here, meaning not the default role, until setDefaultRole is called.
	 */
	protected int defaultRole;//不是默认角色 或 是默认角色 ，0表示不是默认角色
	/**
	 * A long, unlike the int ids around it, so values beyond 2147483647 fit.
	 */
	protected long usersRoleId;//   关  编号
	protected String defaultPage;   //系统默认页面,多个之间用,分隔
	/**
	 * default constructor of entity UsersRole
	 *
	 */
	public UsersRole(){
	}
	  /**
	   * get class full name of entity UsersRole
	   */
	  public static String getClassName(){
		  return UsersRole.class.getName();
	  }

	  /**
	   * get table name of entity UsersRole
	   */
	  public static String getTableName(){
	    return "usersRole";
	  }
	  
	  /**
	   * get primary key field name of entity UsersRole
	   */
	  public static String getPrimaryName(){
	    // Returns null rather than a field name, so no primary key name is supplied for this table
	    // even though usersRoleId exists.
	    return null;
	  }
	  
	  /**
	   * get sequence name of entity UsersRole
	   */
	  public static String getSequenceName(){
	    return null;
	  }

	  public int getUsersId() {
		  return usersId;
	  }

	  public void setUsersId(int usersId) {
		  this.usersId = usersId;
		  this.addProperty("usersId");
	  }
	
	  public int getRoleId() {
		  return roleId;
	  }

	  public void setRoleId(int roleId) {
		  this.roleId = roleId;
		  this.addProperty("roleId");
	  }
	
	  public String getMenuIds() {
		  return menuIds;
	  }

	  public void setMenuIds(String menuIds) {
		  this.menuIds = menuIds;
		  this.addProperty("menuIds");
	  }
	
	  public int getPowerFlag() {
		  return powerFlag;
	  }

	  public void setPowerFlag(int powerFlag) {
		  this.powerFlag = powerFlag;
		  this.addProperty("powerFlag");
	  }
	
	  public int getRefUsersId() {
		  return refUsersId;
	  }

	  public void setRefUsersId(int refUsersId) {
		  this.refUsersId = refUsersId;
		  this.addProperty("refUsersId");
	  }
	
	  public int getDefaultRole() {
		  return defaultRole;
	  }

	  public void setDefaultRole(int defaultRole) {
		  this.defaultRole = defaultRole;
		  this.addProperty("defaultRole");
	  }
	
	  public long getUsersRoleId() {
		  return usersRoleId;
	  }

	  public void setUsersRoleId(long usersRoleId) {
		  this.usersRoleId = usersRoleId;
		  this.addProperty("usersRoleId");
	  }
	  
	  public String getDefaultPage(){
	  	return defaultPage;
	  }
	  
	  public void setDefaultPage(String defaultPage){
	  	this.defaultPage=defaultPage;
	  	this.addProperty("defaultPage");
	  }
		  
	  public String toString() {
		    StringBuffer sb = new StringBuffer();
		    sb.append("usersId = ").append(this.usersId).append(" ; \r\n");
		    sb.append("roleId = ").append(this.roleId).append(" ; \r\n");
		    sb.append("menuIds = ").append(this.menuIds).append(" ; \r\n");
		    sb.append("powerFlag = ").append(this.powerFlag).append(" ; \r\n");
		    sb.append("refUsersId = ").append(this.refUsersId).append(" ; \r\n");
		    sb.append("defaultRole = ").append(this.defaultRole).append(" ; \r\n");
		    sb.append("defaultPage = ").append(this.defaultPage).append(" ; \r\n");
		    return sb.toString();
		  }

}
