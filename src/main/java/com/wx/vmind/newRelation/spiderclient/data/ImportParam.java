/*
 * Carries the settings of one import as a Serializable bean with only getters and setters and no
 * checks or logic. Its fields cover the task, object and result ids and names, a time window held
 * as strings, frequency bounds, tier and flag ints, a file path and seven table-name strings.
 * Every field starts at 0 or null, so a reader cannot tell an id of 0 or a null name from one that
 * was never set.
 */
package com.wx.vmind.newRelation.spiderclient.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping members changes it, and data written with the older shape then
 * fails to read with InvalidClassException.
 */
public class ImportParam implements Serializable{
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAsp_tableName() {
		return asp_tableName;
	}

	public void setAsp_tableName(String asp_tableName) {
		this.asp_tableName = asp_tableName;
	}

	public String getAsr_tableName() {
		return asr_tableName;
	}

	public void setAsr_tableName(String asr_tableName) {
		this.asr_tableName = asr_tableName;
	}

	public String getAss_tableName() {
		return ass_tableName;
	}

	public void setAss_tableName(String ass_tableName) {
		this.ass_tableName = ass_tableName;
	}

	public int getAssociateFlag() {
		return associateFlag;
	}

	public void setAssociateFlag(int associateFlag) {
		this.associateFlag = associateFlag;
	}

	public int getAssociateObjectId() {
		return associateObjectId;
	}

	public void setAssociateObjectId(int associateObjectId) {
		this.associateObjectId = associateObjectId;
	}

	public int getAssociateResultId() {
		return associateResultId;
	}

	public void setAssociateResultId(int associateResultId) {
		this.associateResultId = associateResultId;
	}

	public int getAssociateTaskId() {
		return associateTaskId;
	}

	public void setAssociateTaskId(int associateTaskId) {
		this.associateTaskId = associateTaskId;
	}

	public int getAssociateValve() {
		return associateValve;
	}

	public void setAssociateValve(int associateValve) {
		this.associateValve = associateValve;
	}

	/**
	 * Nothing checks that begFrequency is at most endFrequency, and any int, including a negative
	 * one, is kept.
	 */
	public int getBegFrequency() {
		return begFrequency;
	}

	public void setBegFrequency(int begFrequency) {
		this.begFrequency = begFrequency;
	}

	/**
	 * Stored as given with no parsing, so the format is whatever the caller chose. This class
	 * never compares it with endTime.
	 */
	public String getBegTime() {
		return begTime;
	}

	public void setBegTime(String begTime) {
		this.begTime = begTime;
	}

	public int getEndFrequency() {
		return endFrequency;
	}

	public void setEndFrequency(int endFrequency) {
		this.endFrequency = endFrequency;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getGameServerName() {
		return gameServerName;
	}

	public void setGameServerName(String gameServerName) {
		this.gameServerName = gameServerName;
	}

	public String getImg_tableName() {
		return img_tableName;
	}

	public void setImg_tableName(String img_tableName) {
		this.img_tableName = img_tableName;
	}

	public int getImportType() {
		return importType;
	}

	public void setImportType(int importType) {
		this.importType = importType;
	}

	/**
	 * mutiprotocolName and mutiprotocolTableName are separate fields, and nothing links one to the
	 * other.
	 */
	public String getMutiprotocolName() {
		return mutiprotocolName;
	}

	public void setMutiprotocolName(String mutiprotocolName) {
		this.mutiprotocolName = mutiprotocolName;
	}

	public String getMutiprotocolTableName() {
		return mutiprotocolTableName;
	}

	public void setMutiprotocolTableName(String mutiprotocolTableName) {
		this.mutiprotocolTableName = mutiprotocolTableName;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getResultName() {
		return resultName;
	}

	public void setResultName(String resultName) {
		this.resultName = resultName;
	}

	public int getTier() {
		return tier;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	public String getVid_tableName() {
		return vid_tableName;
	}

	public void setVid_tableName(String vid_tableName) {
		this.vid_tableName = vid_tableName;
	}

	/**
	 * The capital V after get and set means bean tools that derive property names from accessors
	 * see VIdentityCount, not vIdentityCount.
	 */
	public int getVIdentityCount() {
		return vIdentityCount;
	}

	/**
	 * The parameter is named identityCount rather than after the field, so the plain assignment
	 * reaches the field without this.
	 */
	public void setVIdentityCount(int identityCount) {
		vIdentityCount = identityCount;
	}

	public String getUsr_tableName() {
		return usr_tableName;
	}

	public void setUsr_tableName(String usr_tableName) {
		this.usr_tableName = usr_tableName;
	}

	public String getUss_tableName() {
		return uss_tableName;
	}

	public void setUss_tableName(String uss_tableName) {
		this.uss_tableName = uss_tableName;
	}

	private int importType;
	
	private int associateTaskId;
	
	private String objectName;
	private String protocolName;
	private String account;
	private String gameServerName;
	private String begTime;
	private String endTime;
	private int tier;
	private int begFrequency;
	private int endFrequency;
	private int associateFlag;
	private int associateValve;
	private int vIdentityCount;
	private String mutiprotocolTableName;
	private String mutiprotocolName;
	private String resultName;
	private String filePath;
	private int flag;
	
	private int associateObjectId;
	private int associateResultId;
	
	/**
	 * These seven table names are plain strings with no check that they are set or distinct, and
	 * their getters return null until the matching setter runs.
	 */
	private String vid_tableName;
	private String ass_tableName;
	private String img_tableName;
	private String asr_tableName;
	private String asp_tableName;
	private String usr_tableName;
	private String uss_tableName;
}
