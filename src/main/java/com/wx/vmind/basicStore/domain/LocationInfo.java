/*
 * Maps one location-information record to an object that extends BaseEntity. Every field has a
 * getter that returns it and a setter that stores the value and then passes the field's lower-case
 * name to the inherited addProperty, so each set call pairs a value with a name. Three static
 * methods return the table, primary-key column and sequence names as fixed strings, which callers
 * can read without building an instance.
 */
package com.wx.vmind.basicStore.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class LocationInfo extends BaseEntity {
	/**
	 * Every numeric field in this class starts at -1, not Java's default of 0, so its getter
	 * returns -1 until its setter runs.
	 */
	private int locationinfoid=-1;
	private String servicecode;
	private String onlineunitserialnumber;
	private String servicename;
	private String address;
	private String zip;
	private String principal;
	private String principaltel;
	private String principalcertificatetype;
	private String principalcertificatecode;
	private String informan;
	private String informantel;
	private String informanemail;
	private String producercode;
	private String status;
	private int endingnumber=-1;
	private int servernumber=-1;
	/**
	 * Held as a long, not a String, so it compares as a number; like the other numeric fields it
	 * starts at -1.
	 */
	private long ip=-1;
	private String nettype;
	private int practitionernumber =-1;
	private String netmonitordepartment;
	private String netmonitorman;
	private String netmonitormantel;
	private String license;
	/**
	 * Timestamp is mutable and the setter keeps the caller's object itself, so changing that
	 * object afterwards changes this field too.
	 */
	private Timestamp createtime;
	private Timestamp modifytime;
	private int inputsource =-1;
	private int datasource =-1;
	private int cityid =-1;
	private String remark;
	private String extend1;
	private String extend2;
	private String extend3;
	private String extend4;

	/**
	 * Static, so callers get the name without building an object. The string is returned exactly
	 * as written, with no schema prefix added.
	 */
	public static String getTableName() {
        return "locationinfo";
     }
     /**
      * Names locationinfoid as the key column, the same string that setLocationinfoid passes to
      * addProperty.
      */
     public static String getPrimaryName() {
        return "locationinfoid";
     }
     /**
      * Returns a sequence name only. Nothing in this class reads it or assigns the id from it, so
      * locationinfoid stays at -1 until setLocationinfoid is called.
      */
     public static String getSequenceName() {
        return "seq_locationinfo";
     }

	public int getLocationinfoid() {
		return locationinfoid;
	}

	public void setLocationinfoid(int locationinfoid) {
		this.locationinfoid = locationinfoid;
		// Passes the exact field name, as every setter below does. Nothing links the string to the
		// field, so renaming a field means changing its string here by hand.
		this.addProperty("locationinfoid");
	}

	public String getServicecode() {
		return servicecode;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
		this.addProperty("servicecode");
	}

	public String getOnlineunitserialnumber() {
		return onlineunitserialnumber;
	}

	public void setOnlineunitserialnumber(String onlineunitserialnumber) {
		this.onlineunitserialnumber = onlineunitserialnumber;
		this.addProperty("onlineunitserialnumber");
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
		this.addProperty("servicename");
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
		this.addProperty("address");
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
		this.addProperty("zip");
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
		this.addProperty("principal");
	}

	public String getPrincipaltel() {
		return principaltel;
	}

	public void setPrincipaltel(String principaltel) {
		this.principaltel = principaltel;
		this.addProperty("principaltel");
	}

	public String getPrincipalcertificatetype() {
		return principalcertificatetype;
	}

	public void setPrincipalcertificatetype(String principalcertificatetype) {
		this.principalcertificatetype = principalcertificatetype;
		this.addProperty("principalcertificatetype");
	}

	public String getPrincipalcertificatecode() {
		return principalcertificatecode;
	}

	public void setPrincipalcertificatecode(String principalcertificatecode) {
		this.principalcertificatecode = principalcertificatecode;
		this.addProperty("principalcertificatecode");
	}

	public String getInforman() {
		return informan;
	}

	public void setInforman(String informan) {
		this.informan = informan;
		this.addProperty("informan");
	}

	public String getInformantel() {
		return informantel;
	}

	public void setInformantel(String informantel) {
		this.informantel = informantel;
		this.addProperty("informantel");
	}

	public String getInformanemail() {
		return informanemail;
	}

	public void setInformanemail(String informanemail) {
		this.informanemail = informanemail;
		this.addProperty("informanemail");
	}

	public String getProducercode() {
		return producercode;
	}

	public void setProducercode(String producercode) {
		this.producercode = producercode;
		this.addProperty("producercode");
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
		this.addProperty("status");
	}

	public int getEndingnumber() {
		return endingnumber;
	}

	public void setEndingnumber(int endingnumber) {
		this.endingnumber = endingnumber;
		this.addProperty("endingnumber");
	}

	public int getServernumber() {
		return servernumber;
	}

	public void setServernumber(int servernumber) {
		this.servernumber = servernumber;
		this.addProperty("servernumber");
	}

	public long getIp() {
		return ip;
	}

	public void setIp(long ip) {
		// Any long is stored as given, including the default -1 and other negatives; no setter in
		// this class checks ranges.
		this.ip = ip;
		this.addProperty("ip");
	}

	public String getNettype() {
		return nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
		// Kept as a String, unlike the int counts around it, so any text including null is
		// accepted.
		this.addProperty("nettype");
	}

	public int getPractitionernumber() {
		return practitionernumber;
	}

	public void setPractitionernumber(int practitionernumber) {
		this.practitionernumber = practitionernumber;
		this.addProperty("practitionernumber");
	}

	public String getNetmonitordepartment() {
		return netmonitordepartment;
	}

	public void setNetmonitordepartment(String netmonitordepartment) {
		this.netmonitordepartment = netmonitordepartment;
		this.addProperty("netmonitordepartment");
	}

	public String getNetmonitorman() {
		return netmonitorman;
	}

	public void setNetmonitorman(String netmonitorman) {
		this.netmonitorman = netmonitorman;
		this.addProperty("netmonitorman");
	}

	public String getNetmonitormantel() {
		return netmonitormantel;
	}

	public void setNetmonitormantel(String netmonitormantel) {
		this.netmonitormantel = netmonitormantel;
		this.addProperty("netmonitormantel");
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
		this.addProperty("license");
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		// Null is stored as given, and addProperty still receives the name.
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
		// inputsource, datasource and cityid are plain ints with no check against any list of
		// codes, so any int, -1 included, can be set.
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

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
		// The four extend fields are stored and named like every other string field, with no
		// length or content check.
		this.addProperty("extend1");
	}

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
		this.addProperty("extend2");
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
		this.addProperty("extend3");
	}

	public String getExtend4() {
		return extend4;
	}

	public void setExtend4(String extend4) {
		this.extend4 = extend4;
		this.addProperty("extend4");
	}

}
