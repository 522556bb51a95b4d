package com.wx.vmind.domain.data;

import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.ProtocolType;

/**
 * 资料基类：各协议资料的公共字段
 */
public class Data implements java.io.Serializable {

	static final long serialVersionUID = 1L;

	protected java.math.BigDecimal dataId;
	protected int readFlag;
	protected int status;
	protected int categoryId;
	protected long srcIp;
	protected int srcPort;
	protected long dstIp;
	protected int dstPort;
	protected java.sql.Timestamp captureTime;
	protected String dialPhone;
	protected String dialAccount;
	protected int proxyType;
	protected String proxyDomain;
	protected int proxyPort;
	protected String zipFile;
	protected String packageFile;
	protected long deviceId;
	protected int clueId;
	protected String clueName;
	protected int protocolId;

	/**
	 * 协议类型对应的资料 bean 名（protocolType.beanName），未知时返回 null
	 */
	public static String getBeanName(int protocolTypeId) {
		ProtocolType type = SystemConstants.getProtocolType(protocolTypeId);
		return type == null ? null : type.getBeanName();
	}

	/**
	 * bean 名对应本包中的资料类（首字母大写），找不到时为 Data
	 */
	public static Class getClassByBeanName(String beanName) {
		if (beanName == null || beanName.length() == 0) {
			return Data.class;
		}
		try {
			return Class.forName(Data.class.getPackage().getName() + "." + Character.toUpperCase(beanName.charAt(0)) + beanName.substring(1));
		} catch (ClassNotFoundException e) {
			return Data.class;
		}
	}

	public java.math.BigDecimal getDataId() {
		return dataId;
	}

	public void setDataId(java.math.BigDecimal dataId) {
		this.dataId = dataId;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getSrcIp() {
		return srcIp;
	}

	public void setSrcIp(long srcIp) {
		this.srcIp = srcIp;
	}

	public int getSrcPort() {
		return srcPort;
	}

	public void setSrcPort(int srcPort) {
		this.srcPort = srcPort;
	}

	public long getDstIp() {
		return dstIp;
	}

	public void setDstIp(long dstIp) {
		this.dstIp = dstIp;
	}

	public int getDstPort() {
		return dstPort;
	}

	public void setDstPort(int dstPort) {
		this.dstPort = dstPort;
	}

	public java.sql.Timestamp getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(java.sql.Timestamp captureTime) {
		this.captureTime = captureTime;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public int getProxyType() {
		return proxyType;
	}

	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
	}

	public String getProxyDomain() {
		return proxyDomain;
	}

	public void setProxyDomain(String proxyDomain) {
		this.proxyDomain = proxyDomain;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getZipFile() {
		return zipFile;
	}

	public void setZipFile(String zipFile) {
		this.zipFile = zipFile;
	}

	public String getPackageFile() {
		return packageFile;
	}

	public void setPackageFile(String packageFile) {
		this.packageFile = packageFile;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public int getClueId() {
		return clueId;
	}

	public void setClueId(int clueId) {
		this.clueId = clueId;
	}

	public String getClueName() {
		return clueName;
	}

	public void setClueName(String clueName) {
		this.clueName = clueName;
	}

	public int getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

}
