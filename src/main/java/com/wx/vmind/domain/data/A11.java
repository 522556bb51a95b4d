package com.wx.vmind.domain.data;

/**
 * 在线会话
 */
public class A11 extends Data{

	/**
	 * The fixed value keeps A11 objects serialized under this class readable after fields change.
	 * Changing it makes existing serialized data fail to load with InvalidClassException.
	 */
	static final long serialVersionUID = -763932591277427338L;
	
	protected java.lang.String esn;

	/*设备id*/
	protected java.lang.Long deviceId;
	/*案件id*/
	protected int clueId;
	protected String calledNum;
	protected String sessionId;
	protected long sessionTime;
	protected long userIp;
	/*用户回话Mac地址*/
	protected String userMac;
	/*中断类型，中断原因*/
	protected int opType;
	/*上线时间*/
	protected java.sql.Timestamp onTime;
	/*下线时间*/
	protected java.sql.Timestamp offTime;
	
	protected int vlanId;
	
	protected String serviceCode;
	/*设备mac*/
	protected String srcMac;
	protected String dstMac;
	protected String clientNum;
	protected String remark;
	protected String extend1;
	protected String extend2;
	protected String extend3;
	protected String extend4;
	protected String groupUserName;
	
	
	/**
	 * @return the dataId
	 */
	public java.math.BigDecimal getDataId() {
		// The data id and the capture fields from readFlag through packageFile are not declared in
		// A11. These accessors read and write the fields inherited from Data.
		return dataId;
	}
	/**
	 * @param dataId the dataId to set
	 */
	public void setDataId(java.math.BigDecimal dataId) {
		this.dataId = dataId;
	}
	/**
	 * @return the deviceId
	 */
	public long getDeviceId() {
		// This unboxes the Long field, so it throws NullPointerException on an object whose
		// setDeviceId has never been called.
		return deviceId;
	}
	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(long deviceId) {
		// The id goes to Data's setter as well as to this class's own field, so code reading
		// either one sees the same value. Dropping either call lets the two copies differ.
		super.setDeviceId(deviceId);
		this.deviceId = deviceId;
	}
	/**
	 * @return the clueId
	 */
	public int getClueId() {
		return clueId;
	}
	/**
	 * @param clueId the clueId to set
	 */
	public void setClueId(int clueId) {
		this.clueId = clueId;
	}
	/**
	 * @return the readFlag
	 */
	public int getReadFlag() {
		return readFlag;
	}
	/**
	 * @param readFlag the readFlag to set
	 */
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the categoryId
	 */
	public int getCategoryId() {
		return categoryId;
	}
	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * @return the srcIp
	 */
	public long getSrcIp() {
		return srcIp;
	}
	/**
	 * @param srcIp the srcIp to set
	 */
	public void setSrcIp(long srcIp) {
		this.srcIp = srcIp;
	}
	/**
	 * @return the srcPort
	 */
	public int getSrcPort() {
		return srcPort;
	}
	/**
	 * @param srcPort the srcPort to set
	 */
	public void setSrcPort(int srcPort) {
		this.srcPort = srcPort;
	}
	/**
	 * @return the dstIp
	 */
	public long getDstIp() {
		return dstIp;
	}
	/**
	 * @param dstIp the dstIp to set
	 */
	public void setDstIp(long dstIp) {
		this.dstIp = dstIp;
	}
	/**
	 * @return the dstPort
	 */
	public int getDstPort() {
		return dstPort;
	}
	/**
	 * @param dstPort the dstPort to set
	 */
	public void setDstPort(int dstPort) {
		this.dstPort = dstPort;
	}
	/**
	 * @return the captureTime
	 */
	public java.sql.Timestamp getCaptureTime() {
		return captureTime;
	}
	/**
	 * @param captureTime the captureTime to set
	 */
	public void setCaptureTime(java.sql.Timestamp captureTime) {
		this.captureTime = captureTime;
	}
	/**
	 * @return the dialPhone
	 */
	public java.lang.String getDialPhone() {
		return dialPhone;
	}
	/**
	 * @param dialPhone the dialPhone to set
	 */
	public void setDialPhone(java.lang.String dialPhone) {
		this.dialPhone = dialPhone;
	}
	/**
	 * @return the dialAccount
	 */
	public java.lang.String getDialAccount() {
		return dialAccount;
	}
	/**
	 * @param dialAccount the dialAccount to set
	 */
	public void setDialAccount(java.lang.String dialAccount) {
		this.dialAccount = dialAccount;
	}
	/**
	 * @return the proxyType
	 */
	public int getProxyType() {
		return proxyType;
	}
	/**
	 * @param proxyType the proxyType to set
	 */
	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
	}
	/**
	 * @return the proxyDomain
	 */
	public java.lang.String getProxyDomain() {
		return proxyDomain;
	}
	/**
	 * @param proxyDomain the proxyDomain to set
	 */
	public void setProxyDomain(java.lang.String proxyDomain) {
		this.proxyDomain = proxyDomain;
	}
	/**
	 * @return the proxyPort
	 */
	public int getProxyPort() {
		return proxyPort;
	}
	/**
	 * @param proxyPort the proxyPort to set
	 */
	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}
	/**
	 * @return the zipFile
	 */
	public java.lang.String getZipFile() {
		return zipFile;
	}
	/**
	 * @param zipFile the zipFile to set
	 */
	public void setZipFile(java.lang.String zipFile) {
		this.zipFile = zipFile;
	}
	/**
	 * @return the packageFile
	 */
	public java.lang.String getPackageFile() {
		return packageFile;
	}
	/**
	 * @param packageFile the packageFile to set
	 */
	public void setPackageFile(java.lang.String packageFile) {
		this.packageFile = packageFile;
	}
	public String getCalledNum() {
		return calledNum;
	}
	public void setCalledNum(String calledNum) {
		this.calledNum = calledNum;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public long getSessionTime() {
		return sessionTime;
	}
	public void setSessionTime(long sessionTime) {
		this.sessionTime = sessionTime;
	}
	public long getUserIp() {
		return userIp;
	}
	public void setUserIp(long userIp) {
		this.userIp = userIp;
	}
	public String getUserMac() {
		return userMac;
	}
	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}
	public int getOpType() {
		return opType;
	}
	public void setOpType(int opType) {
		this.opType = opType;
	}
	public java.sql.Timestamp getOffTime() {
		return offTime;
	}
	public void setOffTime(java.sql.Timestamp offTime) {
		this.offTime = offTime;
	}
	/**
	 * This returns the held Timestamp itself, not a copy, so a caller that changes it changes this
	 * record.
	 */
	public java.sql.Timestamp getOnTime() {
		return onTime;
	}
	/**
	 * The caller's Timestamp is stored as given, with no copy and no null check.
	 */
	public void setOnTime(java.sql.Timestamp onTime) {
		this.onTime = onTime;
	}
	
	@Override
	public String toString() {
		// The output has one "name = value ; " entry per line, with CRLF endings, and a null field
		// prints as "null". Only the session fields are listed. Inherited ones such as dataId,
		// srcIp and captureTime never appear, so a new field shows up only if it is appended here.
		StringBuffer sb = new StringBuffer();
		sb.append("deviceId = ").append(deviceId).append(" ; \r\n");
		sb.append("clueId = ").append(clueId).append(" ; \r\n");
		sb.append("calledNum = ").append(calledNum).append(" ; \r\n");
		sb.append("sessionId = ").append(sessionId).append(" ; \r\n");
		sb.append("sessionTime = ").append(sessionTime).append(" ; \r\n");
		sb.append("userIp = ").append(userIp).append(" ; \r\n");
		sb.append("userMac = ").append(userMac).append(" ; \r\n");
		sb.append("opType = ").append(opType).append(" ; \r\n");
		sb.append("onTime = ").append(onTime).append(" ; \r\n");
		sb.append("offTime = ").append(offTime).append(" ; \r\n");
		sb.append("vlanId = ").append(vlanId).append(" ; \r\n");
		sb.append("serviceCode = ").append(serviceCode).append(" ; \r\n");
		sb.append("srcMac = ").append(srcMac).append(" ; \r\n");
		sb.append("dstMac = ").append(dstMac).append(" ; \r\n");
		sb.append("clientNum = ").append(clientNum).append(" ; \r\n");
		sb.append("remark = ").append(remark).append(" ; \r\n");
		sb.append("groupUserName = ").append(groupUserName).append(" ; \r\n");
		sb.append("extend1 = ").append(extend1).append(" ; \r\n");
		sb.append("extend2 = ").append(extend2).append(" ; \r\n");
		sb.append("extend3 = ").append(extend3).append(" ; \r\n");
		sb.append("extend4 = ").append(extend4).append(" ; \r\n");
		return sb.toString();
	}
	/**
	 * @return the vlanId
	 */
	public int getVlanId() {
		return vlanId;
	}
	/**
	 * @param vlanId the vlanId to set
	 */
	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}
	/**
	 * @return the serviceCode
	 */
	public String getServiceCode() {
		return serviceCode;
	}
	/**
	 * @param serviceCode the serviceCode to set
	 */
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	/**
	 * @return the srcMac
	 */
	public String getSrcMac() {
		return srcMac;
	}
	/**
	 * @param srcMac the srcMac to set
	 */
	public void setSrcMac(String srcMac) {
		this.srcMac = srcMac;
	}
	/**
	 * @return the dstMac
	 */
	public String getDstMac() {
		return dstMac;
	}
	/**
	 * @param dstMac the dstMac to set
	 */
	public void setDstMac(String dstMac) {
		this.dstMac = dstMac;
	}
	/**
	 * @return the clientNum
	 */
	public String getClientNum() {
		return clientNum;
	}
	/**
	 * @param clientNum the clientNum to set
	 */
	public void setClientNum(String clientNum) {
		this.clientNum = clientNum;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the extend1
	 */
	public String getExtend1() {
		return extend1;
	}
	/**
	 * @param extend1 the extend1 to set
	 */
	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}
	/**
	 * @return the extend2
	 */
	public String getExtend2() {
		return extend2;
	}
	/**
	 * @param extend2 the extend2 to set
	 */
	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}
	/**
	 * @return the extend3
	 */
	public String getExtend3() {
		return extend3;
	}
	/**
	 * @param extend3 the extend3 to set
	 */
	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}
	/**
	 * @return the extend4
	 */
	public String getExtend4() {
		return extend4;
	}
	/**
	 * @param extend4 the extend4 to set
	 */
	public void setExtend4(String extend4) {
		this.extend4 = extend4;
	}
	/**
	 * This is static, so it reports the class constant and needs no instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getGroupUserName() {
		return groupUserName;
	}
	public void setGroupUserName(String groupUserName) {
		this.groupUserName = groupUserName;
	}
}
