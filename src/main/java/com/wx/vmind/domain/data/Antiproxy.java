/*
 * Holds one captured proxy-related record as a mutable bean extending Data: connection endpoints
 * and capture time, dial-up identity, proxy type, domain and port, HTTP request attributes such as
 * URL, method and referer, and trailing session and extension fields. Callers fill it through the
 * setters in any order, and no setter validates or converts its input. setDeviceId is the only
 * member that also hands its value up to Data, so the parent and this class both receive the
 * device id. toString renders every field as its own text line for logging or inspection.
 */
package com.wx.vmind.domain.data;

/**
 * 代理怕检测，代理翻墙
 *
 */
public class Antiproxy extends Data {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the current value
	 * fail to deserialize with an InvalidClassException.
	 */
	static final long serialVersionUID = -7160145094263150716L;

	/**
	 * Record key kept as a BigDecimal reference, so it stays null until set and toString then
	 * prints "null".
	 */
	protected java.math.BigDecimal dataId;
	/**
	 * Primitive, so an unset device id reads as 0, not null; it is written only through
	 * setDeviceId, which also forwards it to Data.
	 */
	protected long deviceId;
	protected int clueId;
	/** 读取标识 */
	protected int readFlag;
	/** 状态 */
	protected int status;
	/** 客户分类 */
	protected int categoryId;
	/** 来源IP */
	protected long srcIp;
	/** 来源端口 */
	protected int srcPort;
	/** 目的IP */
	protected long dstIp;
	/** 目的端口 */
	protected int dstPort;
	/** 采集时间 */
	protected java.sql.Timestamp captureTime;
	/** 拨号电话 */
	protected String dialPhone;
	/** 拨号账号 */
	protected String dialAccount;
	
	/** 代理类型 */
	protected int proxyType;
	/** 代理域名 */
	protected String proxyDomain;
	/** 代理端口 */
	protected int proxyPort;
	/** 压缩包文件 */
	protected String zipFile;
	/** 协议包文件 */
	protected String packageFile;
	
	
	/**url*/
	protected java.lang.String url;
	/**method*/
	protected java.lang.String method;
	/**contentType*/
	protected java.lang.String contentType;
	/**mainFile*/
	protected java.lang.String mainFile;
	/**referUrl*/
	protected java.lang.String refererUrl;
	/**hostName*/
	protected java.lang.String hostName;
	/**title*/
	protected java.lang.String title;
	/**antiProxyType*/
	protected int antiProxyType;
	
	
	
	
	/**
	 * The fields from here down are printed by toString after antiProxyType; primitive vlanId
	 * prints 0 when unset, while the string fields print null.
	 */
	protected int vlanId;
	protected String serviceCode;
	/*设备mac*/
	protected String srcMac;
	protected String dstMac;
	protected String clientNum;
	protected String remark;
	/**
	 * extend1 to extend4 are free-form text slots: the class only stores and prints them and gives
	 * them no meaning.
	 */
	protected String extend1;
	protected String extend2;
	protected String extend3;
	protected String extend4;
	/**
	 * Printed in toString between remark and extend1 rather than in declaration order, so look for
	 * it there when reading log output.
	 */
	protected String groupUserName;
	
	
	public java.math.BigDecimal getDataId() {
		return dataId;
	}
	public void setDataId(java.math.BigDecimal dataId) {
		this.dataId = dataId;
	}
	/**
	 * Reads this class's own field, so the result reflects the last setDeviceId call made on this
	 * object.
	 */
	public long getDeviceId() {
		return deviceId;
	}
	/**
	 * Calls Data's setter before updating the local field, so Data's own setter also receives the
	 * id and any copy it keeps stays in step with this field; assigning only the local field would
	 * let the two drift apart.
	 */
	public void setDeviceId(long deviceId) {
		super.setDeviceId(deviceId);
		this.deviceId = deviceId;
	}
	public int getClueId() {
		return clueId;
	}
	public void setClueId(int clueId) {
		this.clueId = clueId;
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
	/**
	 * IP addresses are held as numbers rather than text; no conversion or range check happens
	 * here, and toString prints the raw number.
	 */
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
	/**
	 * Stores the given Timestamp reference as is, so a caller that later mutates that Timestamp
	 * also changes this record's capture time.
	 */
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
	/**
	 * Ports are plain ints with no range check; any int, including negatives or values above
	 * 65535, is stored as given.
	 */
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
	public java.lang.String getUrl() {
		return url;
	}
	public void setUrl(java.lang.String url) {
		this.url = url;
	}
	public java.lang.String getMethod() {
		return method;
	}
	public void setMethod(java.lang.String method) {
		this.method = method;
	}
	public java.lang.String getContentType() {
		return contentType;
	}
	public void setContentType(java.lang.String contentType) {
		this.contentType = contentType;
	}
	public java.lang.String getMainFile() {
		return mainFile;
	}
	public void setMainFile(java.lang.String mainFile) {
		this.mainFile = mainFile;
	}
	public java.lang.String getRefererUrl() {
		return refererUrl;
	}
	public void setRefererUrl(java.lang.String refererUrl) {
		this.refererUrl = refererUrl;
	}
	public java.lang.String getHostName() {
		return hostName;
	}
	public void setHostName(java.lang.String hostName) {
		this.hostName = hostName;
	}
	public java.lang.String getTitle() {
		return title;
	}
	public void setTitle(java.lang.String title) {
		this.title = title;
	}
	/**
	 * Kept separately from proxyType; both are unchecked ints whose codes are not interpreted
	 * anywhere in this class.
	 */
	public int getAntiProxyType() {
		return antiProxyType;
	}
	public void setAntiProxyType(int antiProxyType) {
		this.antiProxyType = antiProxyType;
	}
	
	/**
	 * Builds one line per field in the form "name = value ; " followed by CRLF, in a fixed order
	 * starting with the key fields, then the proxy, HTTP and session fields. StringBuffer.append
	 * prints a null reference as "null" and primitives as numbers, so a fresh record gives lines
	 * like "url = null ; " and "dstPort = 0 ; ". A field added to the class shows up here only if
	 * a matching line is added.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("dataId = ").append(dataId).append(" ; \r\n");
		sb.append("deviceId = ").append(deviceId).append(" ; \r\n");
		sb.append("clueId = ").append(clueId).append(" ; \r\n");
		sb.append("readFlag = ").append(readFlag).append(" ; \r\n");
		sb.append("status = ").append(status).append(" ; \r\n");
		sb.append("categoryId = ").append(categoryId).append(" ; \r\n");
		sb.append("srcIp = ").append(srcIp).append(" ; \r\n");
		sb.append("srcPort = ").append(srcPort).append(" ; \r\n");
		sb.append("dstIp = ").append(dstIp).append(" ; \r\n");
		sb.append("dstPort = ").append(dstPort).append(" ; \r\n");
		sb.append("captureTime = ").append(captureTime).append(" ; \r\n");
		sb.append("dialPhone = ").append(dialPhone).append(" ; \r\n");
		sb.append("dialAccount = ").append(dialAccount).append(" ; \r\n");
		sb.append("proxyType = ").append(proxyType).append(" ; \r\n");
		sb.append("proxyDomain = ").append(proxyDomain).append(" ; \r\n");
		sb.append("proxyPort = ").append(proxyPort).append(" ; \r\n");
		sb.append("zipFile = ").append(zipFile).append(" ; \r\n");
		sb.append("packageFile = ").append(packageFile).append(" ; \r\n");
		sb.append("url = ").append(url).append(" ; \r\n");
		sb.append("method = ").append(method).append(" ; \r\n");
		sb.append("contentType = ").append(contentType).append(" ; \r\n");
		sb.append("mainFile = ").append(mainFile).append(" ; \r\n");
		sb.append("refererUrl = ").append(refererUrl).append(" ; \r\n");
		sb.append("hostName = ").append(hostName).append(" ; \r\n");
		sb.append("title = ").append(title).append(" ; \r\n");
		sb.append("antiProxyType = ").append(antiProxyType).append(" ; \r\n");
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
	 * Static accessor for the serialization constant; it returns the same value regardless of
	 * instance.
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
