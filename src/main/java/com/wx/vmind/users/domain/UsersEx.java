package com.wx.vmind.users.domain;

import com.wx.util.ConvertUtils;
import com.wx.vmind.domain.business.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户扩展信息：所属机构、角色、组（这些字段不是users表的列，setter不调用addProperty）
 */
public class UsersEx extends Users {

	static final long serialVersionUID = 1L;

	private String cityName;//机构所在城市
	private String policName;//机构名称
	private int cityLevel;//机构级别
	private String roleNames;//角色名称,逗号分隔
	private String roleIds;//角色ID,逗号分隔
	private String groupName;//所在组名称
	private String selectedIds;//已选权限 "sysId-menuId,..."
	private List roleList = new ArrayList();//角色ID列表
	private List roleMenuList = new ArrayList();//与roleList对应的菜单ID串
	private Map<Integer, String> roleNameMap = new HashMap<Integer, String>();
	private Map<Integer, String> roleMenuIdMap = new HashMap<Integer, String>();
	private Map<Integer, String> roleMenuNameMap = new HashMap<Integer, String>();

	/**
	 * 超级管理员(usersId为1)
	 */
	public boolean isAdmin() {
		return usersId == 1;
	}

	/**
	 * 省级机构用户(机构ID以0000结尾)
	 */
	public boolean isProvince() {
		return (cityId + "").endsWith("0000");
	}

	public void setDateOfBirthStr(String dateOfBirth) {
		if (dateOfBirth != null && dateOfBirth.trim().length() > 0) {
			setDateOfBirth(ConvertUtils.toDate(dateOfBirth.trim()));
		}
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPolicName() {
		return policName;
	}

	public void setPolicName(String policName) {
		this.policName = policName;
	}

	public int getCityLevel() {
		return cityLevel;
	}

	public void setCityLevel(int cityLevel) {
		this.cityLevel = cityLevel;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(String selectedIds) {
		this.selectedIds = selectedIds;
	}

	public List getRoleList() {
		return roleList;
	}

	public void setRoleList(List roleList) {
		this.roleList = roleList;
	}

	public List getRoleMenuList() {
		return roleMenuList;
	}

	public Map<Integer, String> getRoleNameMap() {
		return roleNameMap;
	}

	public Map<Integer, String> getRoleMenuIdMap() {
		return roleMenuIdMap;
	}

	public Map<Integer, String> getRoleMenuNameMap() {
		return roleMenuNameMap;
	}
}
