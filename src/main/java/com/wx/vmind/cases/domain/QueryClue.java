/*
 * Holds clue query values as a bean on top of BaseEntity, with each setter storing its argument
 * and each getter returning the stored field. Only setCasesId and setObjectsId also pass their
 * property name to the inherited addProperty; the other setters only assign. Fields start from
 * fixed defaults rather than null: several ids at -1, most text fields at an empty string, and
 * casesIds at the string "-1".
 */
package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

/**
 * <p>
 * Title:相关线索作为虚表的实体类
 * </p>
 * 
 * <p>
 * Description：相关线索作为虚表的实体类,各个属性进行相关的重定义
 * </p>
 */

public class QueryClue extends BaseEntity {
	/**
	 * 案件id
	 */
	public int getCasesId() {
		return casesId;
	}

	/**
	 * Besides storing the id, this setter records "casesId" through addProperty. setCasesName and
	 * most other setters here skip that call, so a new setter that needs the same handling must
	 * add it itself.
	 */
	public void setCasesId(int casesId) {
		this.casesId = casesId;
		addProperty("casesId");
	}

	/**
	 * 案件名称
	 */
	public void setCasesName(String casesName) {
		// A plain assignment with no addProperty call, unlike setCasesId just above.
		this.casesName = casesName;
	}

	public String getCasesName() {
		return this.casesName;
	}

	/**
	 * 对象id
	 */

	public int getObjectsId() {
		return objectsId;
	}

	/**
	 * Follows the setCasesId pattern: the value is stored and "objectsId" is passed to
	 * addProperty.
	 */
	public void setObjectsId(int objectsId) {
		this.objectsId = objectsId;
		addProperty("objectsId");
	}

	/**
	 * 线索id
	 */
	public void setItemType(int itemType) {
		// Stores the value as given; the field starts at -1, so a getter result of -1 means this
		// setter was never called.
		this.itemType = itemType;
	}

	public int getItemType() {
		return this.itemType;
	}

	/**
	 * 线索类型id
	 */
	public void setClueTypeId(int clueTypeId) {
		this.clueTypeId = clueTypeId;
	}

	public int getClueTypeId() {
		return this.clueTypeId;
	}

	/**
	 * 线索状态
	 */

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * 线索内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	/**
	 * 系统标志
	 */
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getSystemId() {
		return this.systemId;
	}

	/**
	 * 父线索id
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getParentId() {
		return this.parentId;
	}

	/**
	 * 用户id
	 */

	public void setUsersId(int usersId) {
		this.usersId = usersId;
	}

	public int getUsersId() {
		return this.usersId;
	}

	/**
	 * 线索类型id数组对应的字符串
	 */
	public void setClueTypeIds(String clueTypeIds) {
		// Keeps several clue type ids packed into one string. This class neither splits nor
		// validates it, so the format is whatever callers agree on.
		this.clueTypeIds = clueTypeIds;
	}

	public String getClueTypeIds() {
		return this.clueTypeIds;
	}

	/**
	 * 是否可信
	 */
	public int getIsTrust() {
		return this.isTrust;
	}

	public void setIsTrust(int isTrust) {
		this.isTrust = isTrust;
	}

	/** 相关线索多选id字符串 */
	public void setClueIds(String clueIds) {
		// Like clueTypeIds, this is a packed multi-id string that is stored untouched and starts
		// as an empty string.
		this.clueIds = clueIds;
	}

	public String getClueIds() {
		return this.clueIds;
	}

	/** 是否线索库标志 */
	public void setRemoteFlag(int remoteFlag) {
		this.remoteFlag = remoteFlag;
	}

	public int getRemoteFlag() {
		return this.remoteFlag;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getCityId() {
		return this.cityId;
	}
	
	public void setIsProvince(boolean isProvince) {
		this.isProvince = isProvince;
	}
	public boolean getIsProvince() {
		return this.isProvince;
	}
	/**
	 * 案件id
	 */
	protected int casesId = -1;

	/**
	 * Defaults to an empty string, so getCasesName never returns null unless null is set
	 * explicitly.
	 */
	protected String casesName = "";

	/**
	 * 相关对象id
	 */
	protected int objectsId = -1;

	/**
	 * 相关线索id
	 */
	protected int itemType = -1;

	/**
	 * 线索类型id
	 */
	protected int clueTypeId = -1;

	/**
	 * 线索类型id数组对应的字符串
	 */
	protected String clueTypeIds = "";

	/**
	 * 线索状态
	 */
	protected int status = -1;

	/**
	 * 线索内容
	 */
	protected String content = "";

	/**
	 * 线索来自于哪个系统，统一数据字典维护
	 */
	protected int systemId = 1;

	/**
	 * 父节点
	 */
	protected int parentId = -1;

	/**
	 * 用户id
	 */
	protected int usersId = 0;

	/**
	 * 是否可信状态
	 */
	protected int isTrust = 0;
	/** 相关线索多选id字符串 */
	protected String clueIds = "";
	/** 是否线索库标志 */
	protected int remoteFlag = 1;
	/** 相关城市id */
	protected int cityId = 0;
	/**
	 * Starts false and is read through getIsProvince, which returns the primitive, so callers
	 * never see null.
	 */
	protected boolean isProvince = false;
	/**线索名称*/
	protected String clueName = "";
	
	public String getClueName() {
		return clueName;
	}
	public void setClueName(String clueName) {
		this.clueName = clueName;
	}
	/**
	 * Defaults to the string "-1", unlike the empty-string defaults of clueTypeIds and clueIds. A
	 * caller testing for "no cases" must check for "-1", not for an empty value.
	 */
	protected String casesIds="-1";
	
	/** 关联多个案件ID */
    public String getCasesIds() {
    	return casesIds;
    }
    
    public void setCasesIds( String casesIds ) {
    	this.casesIds = casesIds;
    }
    /** 操作用户id */
    protected int operationUserId=0;
    

	public int getOperationUserId() {
		return operationUserId;
	}

	public void setOperationUserId(int operationUserId) {
		this.operationUserId = operationUserId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * Has no initializer, so it is 0 by Java default. Declaring it after its accessors is legal
	 * for fields.
	 */
	protected int groupId;

	
}
