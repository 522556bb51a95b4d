package com.wx.vmind.basicStore.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * Important site of the basic store (basicStoreTypeId 4, table importantweb); BasicStoreDaoImpl reads and
 * writes it by these property names, the action builds it from the parameters of basicStore-config.xml.
 */
public class ImportantWeb extends BaseEntity {
	private int importantwebid;
	private String url;
	private String webType;
	private String webName;
	private String webVindicator;
	private String webRegion;
	private long webIp = -1;
	private String contactPerson;
	private String contactPhone;
	private String otherInfo;
	private Timestamp createtime;
	private Timestamp modifytime;
	private int inputsource = -1;
	private int datasource = -1;
	private int cityid = -1;
	private String remark;

	public static String getTableName() {
		return "importantweb";
	}

	public static String getPrimaryName() {
		return "importantwebid";
	}

	public static String getSequenceName() {
		return "seq_importantweb";
	}

	public int getImportantwebid() {
		return importantwebid;
	}

	public void setImportantwebid(int importantwebid) {
		this.importantwebid = importantwebid;
		this.addProperty("importantwebid");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		this.addProperty("url");
	}

	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
		this.addProperty("webType");
	}

	public String getWebName() {
		return webName;
	}

	public void setWebName(String webName) {
		this.webName = webName;
		this.addProperty("webName");
	}

	public String getWebVindicator() {
		return webVindicator;
	}

	public void setWebVindicator(String webVindicator) {
		this.webVindicator = webVindicator;
		this.addProperty("webVindicator");
	}

	public String getWebRegion() {
		return webRegion;
	}

	public void setWebRegion(String webRegion) {
		this.webRegion = webRegion;
		this.addProperty("webRegion");
	}

	public long getWebIp() {
		return webIp;
	}

	public void setWebIp(long webIp) {
		this.webIp = webIp;
		this.addProperty("webIp");
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
		this.addProperty("contactPerson");
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
		this.addProperty("contactPhone");
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
		this.addProperty("otherInfo");
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
		this.addProperty("createtime");
	}

	public Timestamp getModifytime() {
		return modifytime;
	}

	public void setModifytime(Timestamp modifytime) {
		this.modifytime = modifytime;
		this.addProperty("modifytime");
	}

	public int getInputsource() {
		return inputsource;
	}

	public void setInputsource(int inputsource) {
		this.inputsource = inputsource;
		this.addProperty("inputsource");
	}

	public int getDatasource() {
		return datasource;
	}

	public void setDatasource(int datasource) {
		this.datasource = datasource;
		this.addProperty("datasource");
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
		this.addProperty("cityid");
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
		this.addProperty("remark");
	}
}
