package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	用户数据源
 */
public class UserDataSource extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int usersId;//用户
	protected int dataSourceSettingId;//数据源设置
	protected int type;//类型
	protected int status;//状态

	public UserDataSource(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "userDataSource";
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		this.addProperty("usersId");
	}

	public int getDataSourceSettingId() {
		return dataSourceSettingId;
	}

	public void setDataSourceSettingId(int dataSourceSettingId) {
		this.dataSourceSettingId = dataSourceSettingId;
		this.addProperty("dataSourceSettingId");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		this.addProperty("type");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

}
