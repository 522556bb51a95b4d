package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	用户协议
 */
public class UserProtocols extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int usersId;//用户
	protected int protocolTypeId;//协议类型
	protected String protocolIds;//协议,逗号分隔

	public UserProtocols(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "userProtocols";
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		this.addProperty("usersId");
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
		this.addProperty("protocolTypeId");
	}

	public String getProtocolIds() {
		return protocolIds;
	}

	public void setProtocolIds(String protocolIds) {
		this.protocolIds = protocolIds;
		this.addProperty("protocolIds");
	}

}
