package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	对象设备类型
 */
public class ObjectsDeviceType extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected int objectsId;//对象
	protected int objectType;//对象类型
	protected int deviceTypeId;//设备类型
	protected int cityId;//城市

	public ObjectsDeviceType(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "objectsDeviceType";
	}

	public int getObjectsId() {
		return objectsId;
	}

	public void setObjectsId(int objectsId) {
		this.objectsId = objectsId;
		this.addProperty("objectsId");
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
		this.addProperty("objectType");
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
		this.addProperty("deviceTypeId");
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
		this.addProperty("cityId");
	}

}
