package com.wx.vmind.basicStore.domain;

/**
 * 基础库查询条件：查询方式、时间段、数据来源、录入来源及各类基础库的查询字段（数值型 IP、remarkType 为 -1 表示不限）
 */
public class BasicStoreQuery {
	private int queryMode;
	private int query_type;
	private java.sql.Timestamp beginTime;
	private java.sql.Timestamp endTime;
	private String dataSources;
	private String inputSources;
	private java.util.List list;
	private int remarkType = -1;
	private String customerName;
	private String customerCertificateType;
	private String customerCertificateId;
	private String webName;
	private String webType;
	private String webPrincipal;
	private String firstPageUrl;
	private String connectType;
	private String userMac;
	private String dialAccount;
	private String dialPhone;
	private String serviceCode;
	private String clientnum;
	private long userIp = -1;
	private String realName;
	private String identityCard;
	private String machineSerialNumber;
	private String onlineUnitSerialNumber;
	private String serviceName;
	private String address;
	private String principal;
	private String principalTel;
	private String principalCertificateType;
	private String principalCertificateCode;
	private long ip = -1;
	private String url;
	private String webVindicator;
	private String webRegion;
	private long webIp = -1;
	private String contactPerson;
	private String contactPhone;
	private String username;
	private String identitycardcode;
	private String nationality;
	private int cityId;

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public int getQuery_type() {
		return query_type;
	}

	public void setQuery_type(int query_type) {
		this.query_type = query_type;
	}

	public java.sql.Timestamp getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(java.sql.Timestamp beginTime) {
		this.beginTime = beginTime;
	}

	public java.sql.Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(java.sql.Timestamp endTime) {
		this.endTime = endTime;
	}

	public String getDataSources() {
		return dataSources;
	}

	public void setDataSources(String dataSources) {
		this.dataSources = dataSources;
	}

	public String getInputSources() {
		return inputSources;
	}

	public void setInputSources(String inputSources) {
		this.inputSources = inputSources;
	}

	public java.util.List getList() {
		return list;
	}

	public void setList(java.util.List list) {
		this.list = list;
	}

	public int getRemarkType() {
		return remarkType;
	}

	public void setRemarkType(int remarkType) {
		this.remarkType = remarkType;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCertificateType() {
		return customerCertificateType;
	}

	public void setCustomerCertificateType(String customerCertificateType) {
		this.customerCertificateType = customerCertificateType;
	}

	public String getCustomerCertificateId() {
		return customerCertificateId;
	}

	public void setCustomerCertificateId(String customerCertificateId) {
		this.customerCertificateId = customerCertificateId;
	}

	public String getWebName() {
		return webName;
	}

	public void setWebName(String webName) {
		this.webName = webName;
	}

	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
	}

	public String getWebPrincipal() {
		return webPrincipal;
	}

	public void setWebPrincipal(String webPrincipal) {
		this.webPrincipal = webPrincipal;
	}

	public String getFirstPageUrl() {
		return firstPageUrl;
	}

	public void setFirstPageUrl(String firstPageUrl) {
		this.firstPageUrl = firstPageUrl;
	}

	public String getConnectType() {
		return connectType;
	}

	public void setConnectType(String connectType) {
		this.connectType = connectType;
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getClientnum() {
		return clientnum;
	}

	public void setClientnum(String clientnum) {
		this.clientnum = clientnum;
	}

	public long getUserIp() {
		return userIp;
	}

	public void setUserIp(long userIp) {
		this.userIp = userIp;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getMachineSerialNumber() {
		return machineSerialNumber;
	}

	public void setMachineSerialNumber(String machineSerialNumber) {
		this.machineSerialNumber = machineSerialNumber;
	}

	public String getOnlineUnitSerialNumber() {
		return onlineUnitSerialNumber;
	}

	public void setOnlineUnitSerialNumber(String onlineUnitSerialNumber) {
		this.onlineUnitSerialNumber = onlineUnitSerialNumber;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getPrincipalTel() {
		return principalTel;
	}

	public void setPrincipalTel(String principalTel) {
		this.principalTel = principalTel;
	}

	public String getPrincipalCertificateType() {
		return principalCertificateType;
	}

	public void setPrincipalCertificateType(String principalCertificateType) {
		this.principalCertificateType = principalCertificateType;
	}

	public String getPrincipalCertificateCode() {
		return principalCertificateCode;
	}

	public void setPrincipalCertificateCode(String principalCertificateCode) {
		this.principalCertificateCode = principalCertificateCode;
	}

	public long getIp() {
		return ip;
	}

	public void setIp(long ip) {
		this.ip = ip;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWebVindicator() {
		return webVindicator;
	}

	public void setWebVindicator(String webVindicator) {
		this.webVindicator = webVindicator;
	}

	public String getWebRegion() {
		return webRegion;
	}

	public void setWebRegion(String webRegion) {
		this.webRegion = webRegion;
	}

	public long getWebIp() {
		return webIp;
	}

	public void setWebIp(long webIp) {
		this.webIp = webIp;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdentitycardcode() {
		return identitycardcode;
	}

	public void setIdentitycardcode(String identitycardcode) {
		this.identitycardcode = identitycardcode;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
