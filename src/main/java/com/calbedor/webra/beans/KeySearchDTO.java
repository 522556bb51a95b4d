/*
 * Carries the criteria of one keyword search as a serializable bean: text and key-area filters,
 * attachment and classification options, address and account filters, flags for the quick
 * full-text mode, and a further group of identifier and numeric range fields. Most string fields
 * start as empty strings, so their getters return "" rather than null until set. ckbig5,
 * cksamepron and the fields declared after checkKeyWord have no initializer. The static clone
 * builds a second instance through Spring's BeanUtils, which relies on each field having a
 * matching public getter and setter pair.
 */
package com.calbedor.webra.beans;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

/**
 * 用于封装关键字查询信息
 */
public class KeySearchDTO implements Serializable {

	/**
	 * Fixed serialization id; keeping it unchanged lets instances serialized earlier still
	 * deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = -1755910936069200667L;

	/**
	 * 远传的HTTP请求地址，用于区分各搜索引擎服务器
	 */
	private String remoteIP = "";
	/**
	 * 关键字查询(过滤关键字查询)
	 */
	private String filter_keyWord = "";
	/**
	 * 关键区查询
	 *  1-标题、2-作者、3-正文
	 */
	private String[] keyArea = null;
	/**
	 * 是否搜索内容
	 */
	private String trslc = "";
	/**
	 * 是否二次检索
	 */
	private String second = "";
	
	/**
	 * 查询前置条件
	 */
	private String preCondition = "";
	
	/**
	 * 繁体--简体--联动检索 (on)
	 */
	private String ckbig5;
	/**
	 * 同音词检索 (on)
	 */
	private String cksamepron;
	
	//分类树检索
	/**
	 * 分类树检索1
	 */
	private String dc1 = "";
	/**
	 * 分类树检索2
	 */
	private String dc2 = "";
	/**
	 * 目标源类型查询条件
	 */
	private String prototype = "";
	/**
	 * 忽略附件
	 */
	private String ignoreattach = "";
	/**
	 * 只显示附件
	 */
	private String onlyattach = "";
	/**
	 * 源地址
	 */
	private String srcip = "";
	
	/**
	 * 目的地址
	 */
	private String dstip = "";
	/**
	 * 线索ID
	 */
	private String clueid = "";
	/**
	 * 发件人
	 */
	private String fromwho = "";
	/**
	 * 收件人
	 */
	private String towho = "";
	
	/**
	 * 语言
	 */
	private String business = "";
	/**
	 * 应用走向
	 */
	private String state = "";
	/**
	 * 国家
	 */
	private String category = "";
	
	/**
	 * 网络账号
	 */
	private String net_account = "";
	
	/**
	 * 电话号码
	 */
	private String phonenumber = "";
	
	/**
	 * 电话号码、网络账号：是否精确搜索
	 */
	private boolean exactSearchPhoneAndNetAccount=false;
	
	/*
	 * 以下是用于通过全文索引快速查询所需要的参数
	 */
	/**
	 * 是否为快速查询模式，true：快速查询，false：普通查询
	 */
	private boolean isQuickly = false;
	/**
	 * 要查询的计算机（采集卡）的ID值，注意：多个卡ID之间用逗号分割
	 */
	private String deviceIds = "";
	/**
	 * 只支持查询输入了过滤关键字的，否则必须显式的指定”是”，否则返回空数据
	 * 是否查询过滤关键字为空的？默认true（即：支持）
	 * 执行全文索引查询的时候需要
	 */
	private boolean checkKeyWord = true;
	

	/**
	 * BSID through GREKEY have no initializer, so the strings start as null and the longs as 0,
	 * unlike the empty-string defaults above; callers that concatenate or compare these must allow
	 * for null.
	 */
	private String BSID;
	private String ESN;
	private String MSID;
	/**
	 * maxPCFIP, minPCFIP and PCFIP are plain longs stored independently; nothing in this class
	 * checks that min is not above max or that PCFIP lies between them.
	 */
	private long maxPCFIP;
	private long minPCFIP;
	private long PCFIP;
	private String GREKEY;
	public String getBSID() {
		return BSID;
	}
	public void setBSID(String bsid) {
		BSID = bsid;
	}
	public String getESN() {
		return ESN;
	}
	public void setESN(String esn) {
		ESN = esn;
	}
	public String getMSID() {
		return MSID;
	}
	public void setMSID(String msid) {
		MSID = msid;
	}
	public long getMaxPCFIP() {
		return maxPCFIP;
	}
	public void setMaxPCFIP(long maxPCFIP) {
		this.maxPCFIP = maxPCFIP;
	}
	public long getMinPCFIP() {
		return minPCFIP;
	}
	public void setMinPCFIP(long minPCFIP) {
		this.minPCFIP = minPCFIP;
	}
	public long getPCFIP() {
		return PCFIP;
	}
	public void setPCFIP(long pcfip) {
		PCFIP = pcfip;
	}
	
	
	/**
	 * Leaves every field at its declared initializer, so a new instance has isQuickly false,
	 * checkKeyWord true and exactSearchPhoneAndNetAccount false.
	 */
	public KeySearchDTO() {
		super();
	}
	
	/**
	 * The accessors are named isQuickly/setQuickly, so the bean property seen by introspection,
	 * and therefore by clone, is "quickly", not "isQuickly".
	 */
	public boolean isQuickly() {
		return isQuickly;
	}
	public void setQuickly(boolean isQuickly) {
		this.isQuickly = isQuickly;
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
	public String getDstip() {
		return dstip;
	}
	public void setDstip(String dstip) {
		this.dstip = dstip;
	}
	public String getSrcip() {
		return srcip;
	}
	public void setSrcip(String srcip) {
		this.srcip = srcip;
	}
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	public String getTrslc() {
		return trslc;
	}
	public void setTrslc(String trslc) {
		this.trslc = trslc;
	}
	public String getFilter_keyWord() {
		return filter_keyWord;
	}
	public void setFilter_keyWord(String filter_keyWord) {
		this.filter_keyWord = filter_keyWord;
	}
	public String getPreCondition() {
		return preCondition;
	}
	public void setPreCondition(String preCondition) {
		this.preCondition = preCondition;
	}
	public String getRemoteIP() {
		return remoteIP;
	}
	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}
	/**
	 * Returns null until set, since ckbig5 has no initializer; the same holds for getCksamepron.
	 */
	public String getCkbig5() {
		return ckbig5;
	}
	public void setCkbig5(String ckbig5) {
		this.ckbig5 = ckbig5;
	}
	public String getCksamepron() {
		return cksamepron;
	}
	public void setCksamepron(String cksamepron) {
		this.cksamepron = cksamepron;
	}
	public String getDc1() {
		return dc1;
	}
	public void setDc1(String dc1) {
		this.dc1 = dc1;
	}
	public String getDc2() {
		return dc2;
	}
	public void setDc2(String dc2) {
		this.dc2 = dc2;
	}
	public String getPrototype() {
		return prototype;
	}
	public void setPrototype(String prototype) {
		this.prototype = prototype;
	}
	public String getIgnoreattach() {
		return ignoreattach;
	}
	public void setIgnoreattach(String ignoreattach) {
		this.ignoreattach = ignoreattach;
	}
	public String getOnlyattach() {
		return onlyattach;
	}
	public void setOnlyattach(String onlyattach) {
		this.onlyattach = onlyattach;
	}
	public String getClueid() {
		return clueid;
	}
	public void setClueid(String clueid) {
		this.clueid = clueid;
	}
	public String getFromwho() {
		return fromwho;
	}
	public void setFromwho(String fromwho) {
		this.fromwho = fromwho;
	}
	public String getTowho() {
		return towho;
	}
	public void setTowho(String towho) {
		this.towho = towho;
	}
	public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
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

	public String getDeviceIds() {
		return deviceIds;
	}
	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}
	public boolean isCheckKeyWord() {
		return checkKeyWord;
	}
	public void setCheckKeyWord(boolean checkKeyWord) {
		this.checkKeyWord = checkKeyWord;
	}
	public String getGREKEY() {
		return GREKEY;
	}
	public void setGREKEY(String grekey) {
		GREKEY = grekey;
	}
	/**
	 * Returns the stored array itself, not a copy, so element changes made by a caller are seen by
	 * this object and by any clone made from it.
	 */
	public String[] getKeyArea() {
		return keyArea;
	}
	public void setKeyArea(String[] keyArea) {
		this.keyArea = keyArea;
	}
	public boolean isExactSearchPhoneAndNetAccount() {
		return exactSearchPhoneAndNetAccount;
	}
	public void setExactSearchPhoneAndNetAccount(
			boolean exactSearchPhoneAndNetAccount) {
		this.exactSearchPhoneAndNetAccount = exactSearchPhoneAndNetAccount;
	}
	/**
	 * Creates a new instance and copies each property that has a public getter on dto and a public
	 * setter on the copy. Values are assigned by reference, so the keyArea array is shared between
	 * original and copy, while strings, booleans and longs behave as independent values.
	 */
	public static KeySearchDTO clone(KeySearchDTO dto){
		KeySearchDTO obj = new KeySearchDTO();
		BeanUtils.copyProperties(dto, obj);
		return obj;
	}
	
	
}
