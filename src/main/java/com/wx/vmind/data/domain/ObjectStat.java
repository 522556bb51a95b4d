package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class ObjectStat extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int protocolTypeId;
	private String protocolTypeName;
	private String protocolTypeIds;
	private String protocolTypeNames;
	private int protocolId;
	private String protocolName;
	private String protocolIds;
	private String protocolNames;
	private int count;
	private int objectId;
	private String objectName;
	private int objectType;
	private int status;
	private String statusStr;
	private int readFlag;
	private int remoteFlag;
	private int[] clueIdArr;
	private String deviceIds;
	private long minKeyId;
	private long maxKeyId;
	private int noCount;
	private int arCount;
	private int deCount;

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	public String getProtocolTypeName() {
		return protocolTypeName;
	}

	public void setProtocolTypeName(String protocolTypeName) {
		this.protocolTypeName = protocolTypeName;
	}

	public String getProtocolTypeIds() {
		return protocolTypeIds;
	}

	public void setProtocolTypeIds(String protocolTypeIds) {
		this.protocolTypeIds = protocolTypeIds;
	}

	public String getProtocolTypeNames() {
		return protocolTypeNames;
	}

	public void setProtocolTypeNames(String protocolTypeNames) {
		this.protocolTypeNames = protocolTypeNames;
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getProtocolIds() {
		return protocolIds;
	}

	public void setProtocolIds(String protocolIds) {
		this.protocolIds = protocolIds;
	}

	public String getProtocolNames() {
		return protocolNames;
	}

	public void setProtocolNames(String protocolNames) {
		this.protocolNames = protocolNames;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public int getRemoteFlag() {
		return remoteFlag;
	}

	public void setRemoteFlag(int remoteFlag) {
		this.remoteFlag = remoteFlag;
	}

	public int[] getClueIdArr() {
		return clueIdArr;
	}

	public void setClueIdArr(int[] clueIdArr) {
		this.clueIdArr = clueIdArr;
	}

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	public long getMinKeyId() {
		return minKeyId;
	}

	public void setMinKeyId(long minKeyId) {
		this.minKeyId = minKeyId;
	}

	public long getMaxKeyId() {
		return maxKeyId;
	}

	public void setMaxKeyId(long maxKeyId) {
		this.maxKeyId = maxKeyId;
	}

	public int getNoCount() {
		return noCount;
	}

	public void setNoCount(int noCount) {
		this.noCount = noCount;
	}

	public int getArCount() {
		return arCount;
	}

	public void setArCount(int arCount) {
		this.arCount = arCount;
	}

	public int getDeCount() {
		return deCount;
	}

	public void setDeCount(int deCount) {
		this.deCount = deCount;
	}
}
