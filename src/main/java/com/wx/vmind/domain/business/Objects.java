package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;
import java.sql.Timestamp;

/**
 * 	对象
 */
public class Objects extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int objectsId;//编号
	protected int casesId;//案件
	protected String name;//名称
	protected int status;//状态
	protected int objectType;//对象类型
	protected int cityId;//城市
	protected int usersId;//用户
	protected Timestamp lastModifyTime;//最后修改时间
	protected Timestamp lastStopTime;//最后停用时间
	protected Timestamp deleteTime;//删除时间

	public Objects(){
	}

	public static String getTableName(){
		return "objects";
	}

	public static String getPrimaryName(){
		return "objectsId";
	}

	public static String getSequenceName(){
		return "seq_objects";
	}

	public int getObjectsId() {
		return objectsId;
	}

	public void setObjectsId(int objectsId) {
		this.objectsId = objectsId;
		this.addProperty("objectsId");
	}

	public int getCasesId() {
		return casesId;
	}

	public void setCasesId(int casesId) {
		this.casesId = casesId;
		this.addProperty("casesId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		this.addProperty("status");
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
		this.addProperty("objectType");
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
		this.addProperty("cityId");
	}

	public int getUsersId() {
		return usersId;
	}

	public void setUsersId(int usersId) {
		this.usersId = usersId;
		this.addProperty("usersId");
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

}
