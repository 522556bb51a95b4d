/*
 * Holds one link row of the groupsUsers table, tying a user to a group together with three int
 * permission flags. The key and sequence names are null, and each setter reports its field name to
 * addProperty from BaseEntity. toString prints labelled lines for the two ids and the first two
 * flags.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

public class GroupsUsers extends BaseEntity{

	static final long serialVersionUID = -1012856141164548772L;
	
	public GroupsUsers() {
		super();
	}

	/* groups_id */
	protected int groupsId;
	/* users_id */
	protected int usersId;
	/* power flag . 这里面包含了复核及报警的级别权限, */
	protected int powerFlag;
	/* 这里面主要表示了是否加入案源的保存审核权限 */
	protected int addCasesFlag;
	/* 这个一个标志，表示修改案源阶段时是否需要反向由运维返回案源状态 */
	protected int addCasesBack;
	
	
	public static String getTableName() { return "groupsUsers"; }
	public static String getPrimaryName() { return null; }
	public static String getSequenceName() { return null; }
	
	public int getGroupsId() {
		return groupsId;
	}
	public void setGroupsId(int groupsId) {
		this.groupsId = groupsId;
		this.addProperty("groupsId");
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
	 * The flags are plain ints with no range check, so any value, including a negative one, is
	 * stored.
	 */
	public void setPowerFlag(int powerFlag) {
		this.powerFlag = powerFlag;
		this.addProperty("powerFlag");
	}
	public int getAddCasesFlag() {
		return addCasesFlag;
	}
	public void setAddCasesFlag(int addCasesFlag) {
		this.addCasesFlag = addCasesFlag;
		this.addProperty("addCasesFlag");
	}
	public int getAddCasesBack() {
		return addCasesBack;
	}
	public void setAddCasesBack(int addCasesBack) {
		this.addCasesBack = addCasesBack;
		this.addProperty("addCasesBack");
	}
	/**
	 * For example, groupsId 2 and usersId 7 print 'groupsId = 2 ; ' and 'usersId = 7 ; ', each
	 * ended by CR LF.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("groupsId = ").append(this.groupsId).append(" ; \r\n");
		sb.append("usersId = ").append(this.usersId).append(" ; \r\n");
		sb.append("powerFlag = ").append(this.powerFlag).append(" ; \r\n");
		sb.append("addCasesFlag = ").append(this.addCasesFlag).append(" ; \r\n");
		return sb.toString();
	}
	
}
