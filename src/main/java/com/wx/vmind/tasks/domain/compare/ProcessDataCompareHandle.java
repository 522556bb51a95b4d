/*
 * Describes one user data set in comparison processing. It holds two table names, the ids for the
 * data set, its user and role, a record count, flags, the last task name, a creation time, and a
 * source IP with dial identifiers. It is a flat bean extending BaseEntity whose accessors pass
 * values straight through. srcIp is a long here, while DataEntityToTask keeps it as a String, so
 * moving a value between the two needs a conversion.
 */
package com.wx.vmind.tasks.domain.compare;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class ProcessDataCompareHandle extends BaseEntity {

	/**
	 * v_tableName and tableName are separate fields, set and read independently.
	 */
	private String v_tableName;

	private int dataAcrossCompareUserDataId;

	private int usersId;

	private int roleId;

	private String userDataName;

	private int recordcount;

	private String tableName;

	private int flag;

	private String lastTaskName;

	private Timestamp createtime;

	/**
	 * The field is capitalised, but getUserName and setUserName still form a standard bean
	 * property pair.
	 */
	private String UserName;

	/**
	 * This class does not extend SuccessFlag, so its flag is read through getSuccessflag, not
	 * getSuccessFlag.
	 */
	private int successflag;

	private int userDataId;

	private long srcIp;

	private String dialAccount;

	private String dialPhone;

	public String getV_tableName() {
		return v_tableName;
	}

	public void setV_tableName(String name) {
		this.v_tableName = name;
	}

	public int getDataAcrossCompareUserDataId() {
		return dataAcrossCompareUserDataId;
	}

	public void setDataAcrossCompareUserDataId(int dataAcrossCompareUserDataId) {
		this.dataAcrossCompareUserDataId = dataAcrossCompareUserDataId;
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getUserDataName() {
		return userDataName;
	}

	public void setUserDataName(String userDataName) {
		this.userDataName = userDataName;
	}

	public int getRecordcount() {
		return recordcount;
	}

	public void setRecordcount(int recordcount) {
		this.recordcount = recordcount;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getLastTaskName() {
		return lastTaskName;
	}

	public void setLastTaskName(String lastTaskName) {
		this.lastTaskName = lastTaskName;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getSuccessflag() {
		return successflag;
	}

	public void setSuccessflag(int successflag) {
		this.successflag = successflag;
	}

	public int getUserDataId() {
		return userDataId;
	}

	public void setUserDataId(int userDataId) {
		this.userDataId = userDataId;
	}

	public long getSrcIp() {
		return srcIp;
	}

	public void setSrcIp(long srcIp) {
		this.srcIp = srcIp;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

}
