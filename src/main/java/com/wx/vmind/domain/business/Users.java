/*
 * Holds one row of the users table as a mutable bean: each field has a getter and a setter, and
 * each setter stores the value and then passes that field's own name to addProperty, inherited
 * from BaseEntity. Static methods return the table name, the key field name and the sequence name
 * as fixed strings, so callers can read them without building an instance. toString writes each
 * field on its own "name = value ; \r\n" line. Assigning a field directly instead of through its
 * setter skips the addProperty call for that field.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * 	用户表
 */
public class Users extends BaseEntity {

	static final long serialVersionUID = 4431647137663740168L;

	/**
	 * Key field named by getPrimaryName; being an int, it reads 0 until setUsersId runs.
	 */
	protected int usersId;//关  编号
	/**
	 * Defaults to 0, so a freshly built Users reads as status 0 (未分配) until setStatus is called;
	 * nothing in this class limits it to the four listed codes.
	 */
	protected int status;//   状态0:未分配,1:在用,2:停用,3:已删除
	protected String account;//  帐号
	protected String password;//   密码
	protected String name;//   用户名
	/**
	 * An unset gender reads as 0, the value the comment gives for male, so this field alone cannot
	 * tell unset from male.
	 */
	protected int gender;//  性别: 0 男  1 女
	/**
	 * Timestamp fields here start as null and stay null until their setters run; toString then
	 * prints them as "null".
	 */
	protected Timestamp dateOfBirth;//  生日
	protected String workPlace;//  工作单位
	protected String title;//  职位
	protected String officeTel;//  办公电话
	protected String homeTel;//   家庭电话
	protected String mobile;//   手机
	protected String email;//   电邮
	protected String lastLoginIp;//   上次登录的IP
	protected String lastLoginMac;//   上次登录的MAC地址
	protected Timestamp lastLoginTime;//   上次登录的时间
	/**
	 * Only changed through setLoginTimes; nothing in this class increments it, so counting a login
	 * means reading it, adding one and setting it back.
	 */
	protected int loginTimes;//   登录的次数
	protected int alarmResourceId;//   报警资源的关  编号
	/**
	 * 0 is both the int default and the no-paging code, so a Users built without calling
	 * setPageSize reads as no paging.
	 */
	protected int pageSize;//   分页的条数 0表示不分页
	protected Timestamp createTime;//   创建时间
	protected Timestamp lastModifyTime;//   最后修改时间
	protected Timestamp lastStopTime;//   最后停用时间
	protected Timestamp deleteTime;//   删除的时间
	/**
	 * As with pageSize, the int default 0 coincides with the all-cities code until setCityId runs.
	 */
	protected int cityId;//  显示数据的城市， 0 表示所有城市
	protected String style;//   页面风格
	protected String description;//    描述
	
	
	/**
	 * default constructor of entity Users
	 *
	 */
	public Users(){
	}
	
	/**
	 * get class full name of entity Users
	 */
	public static String getClassName(){
		// Yields the fully qualified name, com.wx.vmind.domain.business.Users.
		return Users.class.getName();
	  }
	
	  /**
	   * get table name of entity Users
	   */
	  public static String getTableName(){
	    return "users";
	  }
	  
	  /**
	   * get primary key field name of entity Users
	   */
	  public static String getPrimaryName(){
	    // Same string that setUsersId passes to addProperty.
	    return "usersId";
	  }
	  
	  /**
	   * get sequence name of entity Users
	   */
	  public static String getSequenceName(){
	    return "seq_users";
	  }

	  public int getUsersId() {
		  return usersId;
	  }

	  public void setUsersId(int usersId) {
		  this.usersId = usersId;
		  // Runs after the value is stored; each setter below repeats this with its own field
		  // name, so a misspelled name here would register a different property.
		  this.addProperty("usersId");
	  }
	
	  public int getStatus() {
		  return status;
	  }

	  public void setStatus(int status) {
		  this.status = status;
		  this.addProperty("status");
	  }
	
	  public String getAccount() {
		  return account;
	  }

	  public void setAccount(String account) {
		  this.account = account;
		  this.addProperty("account");
	  }
	
	  public String getPassword() {
		  return password;
	  }

	  public void setPassword(String password) {
		  this.password = password;
		  this.addProperty("password");
	  }
	
	  public String getName() {
		  return name;
	  }
	  
	  /**
	   * Returns account, not name, so calling setName does not change what this returns.
	   */
	  public String getDisplayName(){
		  return account;
	  }

	  public void setName(String name) {
		  this.name = name;
		  this.addProperty("name");
	  }
	
	  public int getGender() {
		  return gender;
	  }

	  public void setGender(int gender) {
		  this.gender = gender;
		  this.addProperty("gender");
	  }
	
	  public Timestamp getDateOfBirth() {
		  return dateOfBirth;
	  }

	  public void setDateOfBirth(Timestamp dateOfBirth) {
		  this.dateOfBirth = dateOfBirth;
		  this.addProperty("dateOfBirth");
	  }
	
	  public String getWorkPlace() {
		  return workPlace;
	  }

	  public void setWorkPlace(String workPlace) {
		  this.workPlace = workPlace;
		  this.addProperty("workPlace");
	  }
	
	  public String getTitle() {
		  return title;
	  }

	  public void setTitle(String title) {
		  this.title = title;
		  this.addProperty("title");
	  }
	
	  public String getOfficeTel() {
		  return officeTel;
	  }

	  public void setOfficeTel(String officeTel) {
		  this.officeTel = officeTel;
		  this.addProperty("officeTel");
	  }
	
	  public String getHomeTel() {
		  return homeTel;
	  }

	  public void setHomeTel(String homeTel) {
		  this.homeTel = homeTel;
		  this.addProperty("homeTel");
	  }
	
	  public String getMobile() {
		  return mobile;
	  }

	  public void setMobile(String mobile) {
		  this.mobile = mobile;
		  this.addProperty("mobile");
	  }
	
	  public String getEmail() {
		  return email;
	  }

	  public void setEmail(String email) {
		  this.email = email;
		  this.addProperty("email");
	  }
	
	  public String getLastLoginIp() {
		  return lastLoginIp;
	  }

	  public void setLastLoginIp(String lastLoginIp) {
		  this.lastLoginIp = lastLoginIp;
		  this.addProperty("lastLoginIp");
	  }
	
	  public String getLastLoginMac() {
		  return lastLoginMac;
	  }

	  public void setLastLoginMac(String lastLoginMac) {
		  this.lastLoginMac = lastLoginMac;
		  this.addProperty("lastLoginMac");
	  }
	
	  public Timestamp getLastLoginTime() {
		  return lastLoginTime;
	  }

	  public void setLastLoginTime(Timestamp lastLoginTime) {
		  this.lastLoginTime = lastLoginTime;
		  this.addProperty("lastLoginTime");
	  }
	
	  public int getLoginTimes() {
		  return loginTimes;
	  }

	  public void setLoginTimes(int loginTimes) {
		  this.loginTimes = loginTimes;
		  this.addProperty("loginTimes");
	  }
	
	  public int getAlarmResourceId() {
		  return alarmResourceId;
	  }

	  public void setAlarmResourceId(int alarmResourceId) {
		  this.alarmResourceId = alarmResourceId;
		  this.addProperty("alarmResourceId");
	  }
	
	  public int getPageSize() {
		  return pageSize;
	  }

	  public void setPageSize(int pageSize) {
		  this.pageSize = pageSize;
		  this.addProperty("pageSize");
	  }
	
	  public Timestamp getCreateTime() {
		  return createTime;
	  }

	  public void setCreateTime(Timestamp createTime) {
		  this.createTime = createTime;
		  this.addProperty("createTime");
	  }
	
	  public Timestamp getLastModifyTime() {
		  return lastModifyTime;
	  }

	  public void setLastModifyTime(Timestamp lastModifyTime) {
		  this.lastModifyTime = lastModifyTime;
		  this.addProperty("lastModifyTime");
	  }
	
	  public Timestamp getLastStopTime() {
		  return lastStopTime;
	  }

	  public void setLastStopTime(Timestamp lastStopTime) {
		  this.lastStopTime = lastStopTime;
		  this.addProperty("lastStopTime");
	  }
	
	  public Timestamp getDeleteTime() {
		  return deleteTime;
	  }

	  public void setDeleteTime(Timestamp deleteTime) {
		  this.deleteTime = deleteTime;
		  this.addProperty("deleteTime");
	  }
  
	  public int getCityId() {
		  return cityId;
	  }

	  public void setCityId(int cityId) {
		  this.cityId = cityId;
		  this.addProperty("cityId");
	  }

	  public String getStyle() {
		  return style;
	  }

	  public void setStyle(String style) {
		  this.style = style;
		  this.addProperty("style");
	  }
	
	  public String getDescription() {
		  return description;
	  }

	  public void setDescription(String description) {
		  this.description = description;
		  this.addProperty("description");
	  }
  
	  public String toString() {
		    // Builds one line per field; with usersId 7 the first line is "usersId = 7 ; \r\n",
		    // and an unset String or Timestamp prints as "null" because
		    // StringBuffer.append(Object) writes that for a null reference.
		    StringBuffer sb = new StringBuffer();
		    sb.append("usersId = ").append(this.usersId).append(" ; \r\n");
		    sb.append("status = ").append(this.status).append(" ; \r\n");
		    sb.append("account = ").append(this.account).append(" ; \r\n");
		    sb.append("password = ").append(this.password).append(" ; \r\n");
		    sb.append("name = ").append(this.name).append(" ; \r\n");
		    sb.append("gender = ").append(this.gender).append(" ; \r\n");
		    sb.append("dateOfBirth = ").append(this.dateOfBirth).append(" ; \r\n");
		    sb.append("workPlace = ").append(this.workPlace).append(" ; \r\n");
		    sb.append("title = ").append(this.title).append(" ; \r\n");
		    sb.append("officeTel = ").append(this.officeTel).append(" ; \r\n");
		    sb.append("homeTel = ").append(this.homeTel).append(" ; \r\n");
		    sb.append("mobile = ").append(this.mobile).append(" ; \r\n");
		    sb.append("email = ").append(this.email).append(" ; \r\n");
		    sb.append("lastLoginIp = ").append(this.lastLoginIp).append(" ; \r\n");
		    sb.append("lastLoginMac = ").append(this.lastLoginMac).append(" ; \r\n");
		    sb.append("lastLoginTime = ").append(this.lastLoginTime).append(" ; \r\n");
		    sb.append("loginTimes = ").append(this.loginTimes).append(" ; \r\n");
		    sb.append("alarmResourceId = ").append(this.alarmResourceId).append(" ; \r\n");
		    sb.append("pageSize = ").append(this.pageSize).append(" ; \r\n");
		    sb.append("createTime = ").append(this.createTime).append(" ; \r\n");
		    sb.append("lastModifyTime = ").append(this.lastModifyTime).append(" ; \r\n");
		    sb.append("lastStopTime = ").append(this.lastStopTime).append(" ; \r\n");
		    sb.append("deleteTime = ").append(this.deleteTime).append(" ; \r\n");
		    sb.append("cityId = ").append(this.cityId).append(" ; \r\n");		    
		    sb.append("style = ").append(this.style).append(" ; \r\n");
		    sb.append("description = ").append(this.description).append(" ; \r\n");		    
		    return sb.toString();
		  }

}
