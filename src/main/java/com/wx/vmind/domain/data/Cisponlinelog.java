package com.wx.vmind.domain.data;

import java.sql.Timestamp;

/**
 * This is an online log record whose capture time is taken from onTime. It has no device, clue or
 * port fields of its own.
 */
public class Cisponlinelog extends Data{
	
	/**
	 * The fixed value keeps serialized records loadable after fields change. Changing it makes
	 * existing serialized data fail with InvalidClassException.
	 */
	static final long serialVersionUID = 36728391541452240L;
	/**数据ID*/
	protected java.math.BigDecimal dataId;
	/**服务代码*/
	protected String serviceCode;
	/**源ip*/
	protected long srcIp;
	protected String srcMac;
	/**上线时间*/
	protected java.sql.Timestamp onTime;
	/**下线时间*/
	protected java.sql.Timestamp offTime;
	/**用户帐号*/
	protected String clientNum;
	protected String realityNameCardNum;
	/**用户名称*/
	protected String userName;
	/**证件类型*/
	protected String certificateType;
	/**证件号码*/
	protected String certificateCode;
	/**服务名称*/
	protected String serviceName; 
	/**地址*/
	protected String address;
	/**责任人*/
	protected String principal;
	/**责任人电话*/
	protected String princiPaltel;
	/**责任人证件类型*/
	protected String princiPalcertificateType;
	/**责任人证件号码*/
	protected String princiPalcertificateCode;
	
	/**执照*/
	protected String license; 
	
	/**数据来源*/
	protected int dataSource;
	/**城市id*/
	protected int cityId;
	/**扩展字段*/
	protected String remark;
	/**扩展字段*/
	protected String extend1;
	/**扩展字段*/
	protected String extend2;
	/**扩展字段*/
	protected String extend3;
	/**扩展字段*/
	protected String extend4;
	/**采集协议*/
	protected int protocolId;
	
	
	
	@Override
	public String toString() {
		// The fields are not printed in declaration order: protocolId comes right after srcIp.
		// serviceName, address, principal and the three princiPal fields are never printed, so
		// they must be read through their getters.
		StringBuffer sb = new StringBuffer();
		sb.append("dataId = ").append(dataId).append(" ; \r\n");
		sb.append("serviceCode = ").append(serviceCode).append(" ; \r\n");
		sb.append("srcIp = ").append(srcIp).append(" ; \r\n");
		sb.append("protocolId = ").append(protocolId).append(" ; \r\n");
		sb.append("srcMac = ").append(srcMac).append(" ; \r\n");
		sb.append("onTime = ").append(onTime).append(" ; \r\n");
		sb.append("offTime = ").append(offTime).append(" ; \r\n");
		sb.append("clientNum = ").append(clientNum).append(" ; \r\n");
		sb.append("realityNameCardNum = ").append(realityNameCardNum).append(" ; \r\n");
		sb.append("userName = ").append(userName).append(" ; \r\n");
		sb.append("certificateType = ").append(certificateType).append(" ; \r\n");
		sb.append("certificateCode = ").append(certificateCode).append(" ; \r\n");
		sb.append("license = ").append(license).append(" ; \r\n");
		sb.append("dataSource = ").append(dataSource).append(" ; \r\n");
		sb.append("cityId = ").append(cityId).append(" ; \r\n");
		sb.append("remark = ").append(remark).append(" ; \r\n");
		sb.append("extend1 = ").append(extend1).append(" ; \r\n");
		sb.append("extend2 = ").append(extend2).append(" ; \r\n");
		sb.append("extend3 = ").append(extend3).append(" ; \r\n");
		sb.append("extend4 = ").append(extend4).append(" ; \r\n");
		return sb.toString();
	}
	/**
	 * @return the dataId
	 */
	public java.math.BigDecimal getDataId() {
		return dataId;
	}
	/**
	 * @param dataId the dataId to set
	 */
	public void setDataId(java.math.BigDecimal dataId) {
		this.dataId = dataId;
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
	 * @return the onTime
	 */
	public Timestamp getOnTime() {
		// This returns the held Timestamp, not a copy. The same object is also returned by
		// getCaptureTime.
		return onTime;
	}
	/**
	 * @param onTime the onTime to set
	 */
	public void setOnTime(Timestamp onTime) {
		// Setting onTime also changes what getCaptureTime returns, since that getter reads this
		// field.
		this.onTime = onTime;
	}
	/**
	 * @return the offTime
	 */
	public Timestamp getOffTime() {
		// This returns the held Timestamp, not a copy. It stays null until it is set.
		return offTime;
	}
	/**
	 * @param offTime the offTime to set
	 */
	public void setOffTime(Timestamp offTime) {
		this.offTime = offTime;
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
	 * @return the realityNameCardNum
	 */
	public String getRealityNameCardNum() {
		return realityNameCardNum;
	}
	/**
	 * @param realityNameCardNum the realityNameCardNum to set
	 */
	public void setRealityNameCardNum(String realityNameCardNum) {
		this.realityNameCardNum = realityNameCardNum;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the certificateType
	 */
	public String getCertificateType() {
		return certificateType;
	}
	/**
	 * @param certificateType the certificateType to set
	 */
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	/**
	 * @return the certificateCode
	 */
	public String getCertificateCode() {
		return certificateCode;
	}
	/**
	 * @param certificateCode the certificateCode to set
	 */
	public void setCertificateCode(String certificateCode) {
		this.certificateCode = certificateCode;
	}
	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}
	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the principal
	 */
	public String getPrincipal() {
		return principal;
	}
	/**
	 * @param principal the principal to set
	 */
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	/**
	 * @return the princiPaltel
	 */
	public String getPrinciPaltel() {
		return princiPaltel;
	}
	/**
	 * @param princiPaltel the princiPaltel to set
	 */
	public void setPrinciPaltel(String princiPaltel) {
		this.princiPaltel = princiPaltel;
	}
	/**
	 * @return the princiPalcertificateType
	 */
	public String getPrinciPalcertificateType() {
		return princiPalcertificateType;
	}
	/**
	 * @param princiPalcertificateType the princiPalcertificateType to set
	 */
	public void setPrinciPalcertificateType(String princiPalcertificateType) {
		this.princiPalcertificateType = princiPalcertificateType;
	}
	/**
	 * @return the princiPalcertificateCode
	 */
	public String getPrinciPalcertificateCode() {
		return princiPalcertificateCode;
	}
	/**
	 * @param princiPalcertificateCode the princiPalcertificateCode to set
	 */
	public void setPrinciPalcertificateCode(String princiPalcertificateCode) {
		this.princiPalcertificateCode = princiPalcertificateCode;
	}
	/**
	 * @return the license
	 */
	public String getLicense() {
		return license;
	}
	/**
	 * @param license the license to set
	 */
	public void setLicense(String license) {
		this.license = license;
	}
	/**
	 * @return the dataSource
	 */
	public int getDataSource() {
		return dataSource;
	}
	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}
	/**
	 * @return the cityId
	 */
	public int getCityId() {
		return cityId;
	}
	/**
	 * @param cityId the cityId to set
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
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
	 * @return the protocolId
	 */
	public int getProtocolId() {
		return protocolId;
	}
	/**
	 * @param protocolId the protocolId to set
	 */
	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}

	/**
	 * Capture time for this record is its online time. Data's own captureTime field is never read
	 * here, so this returns null while onTime is unset and follows every later setOnTime call.
	 */
	@Override
	public java.sql.Timestamp getCaptureTime() {
		return this.getOnTime();
	}
}
