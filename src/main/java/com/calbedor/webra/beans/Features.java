package com.calbedor.webra.beans;

/**
 * 一条检索结果：每个TRS字段一个属性(由BeanUtils按字段名填写)，另有命中片段、相关度与所在服务器
 */
public class Features {
	private String dataid;
	private String prototype;
	private String dbname;
	private String capturetime;
	private String srcip;
	private String dstip;
	private String srcport;
	private String dstport;
	private String deviceid;
	private String clueid;
	private String state;
	private String category;
	private String net_account;
	private String phonenumber;
	private String simid;
	private String subject;
	private String sender;
	private String receiver;
	private String urlname;
	private String attachname;
	private String doccontent;
	private String reduant1;
	private String cc;
	private String senddate;
	private String receivedate;
	private String attachlist;
	private String hitfield;
	private String md5;
	private String serverip;
	private String serverport;
	private double relevlace;

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getPrototype() {
		return prototype;
	}

	public void setPrototype(String prototype) {
		this.prototype = prototype;
	}

	public String getDbname() {
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	public String getCapturetime() {
		return capturetime;
	}

	public void setCapturetime(String capturetime) {
		this.capturetime = capturetime;
	}

	public String getSrcip() {
		return srcip;
	}

	public void setSrcip(String srcip) {
		this.srcip = srcip;
	}

	public String getDstip() {
		return dstip;
	}

	public void setDstip(String dstip) {
		this.dstip = dstip;
	}

	public String getSrcport() {
		return srcport;
	}

	public void setSrcport(String srcport) {
		this.srcport = srcport;
	}

	public String getDstport() {
		return dstport;
	}

	public void setDstport(String dstport) {
		this.dstport = dstport;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getClueid() {
		return clueid;
	}

	public void setClueid(String clueid) {
		this.clueid = clueid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getNet_account() {
		return net_account;
	}

	public void setNet_account(String net_account) {
		this.net_account = net_account;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getSimid() {
		return simid;
	}

	public void setSimid(String simid) {
		this.simid = simid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getUrlname() {
		return urlname;
	}

	public void setUrlname(String urlname) {
		this.urlname = urlname;
	}

	public String getAttachname() {
		return attachname;
	}

	public void setAttachname(String attachname) {
		this.attachname = attachname;
	}

	public String getDoccontent() {
		return doccontent;
	}

	public void setDoccontent(String doccontent) {
		this.doccontent = doccontent;
	}

	public String getReduant1() {
		return reduant1;
	}

	public void setReduant1(String reduant1) {
		this.reduant1 = reduant1;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getReceivedate() {
		return receivedate;
	}

	public void setReceivedate(String receivedate) {
		this.receivedate = receivedate;
	}

	public String getAttachlist() {
		return attachlist;
	}

	public void setAttachlist(String attachlist) {
		this.attachlist = attachlist;
	}

	public String getHitfield() {
		return hitfield;
	}

	public void setHitfield(String hitfield) {
		this.hitfield = hitfield;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getServerip() {
		return serverip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public String getServerport() {
		return serverport;
	}

	public void setServerport(String serverport) {
		this.serverport = serverport;
	}

	public double getRelevlace() {
		return relevlace;
	}

	public void setRelevlace(double relevlace) {
		this.relevlace = relevlace;
	}
}
