/*
 * Carries one task row as a Serializable bean. It holds ids and names for the task, object and
 * result, a time window and creation time as strings, frequency bounds, tier, level and flag ints,
 * a file path and a multi-protocol name. It has no logic: each setter assigns, each getter returns
 * the field, and every field starts at 0 or null. Unlike the UserObject types it does not override
 * toString, so printing one shows Object's default class-and-hash form.
 */
package com.wx.vmind.newRelation.spiderclient.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the stream identifier is computed from the class structure.
 * Any change to its members makes data written with the earlier shape fail to read.
 */
public class TaskTreeResult implements Serializable {
	/**
	 * Field names here are all lower case (associatetaskid, objectname and so on), while
	 * ImportParam spells the matching names in camel case. Code copying between the two must map
	 * each name by hand.
	 */
	private int associatetaskid;
	private String taskname;
	private int associateobjectid;
	private String objectname;
	private int associateresultid;
	private String resultname;
	private String protocolname;
	private String account;
	private String gameservername;
	private String begtime;
	private String endtime;
	private int tier;
	private int begFrequency;
	private int endFrequency;
	private int associateflag;
	private int flag;
	/**
	 * Stored as a string with no parsing, like begtime and endtime, so its format is whatever the
	 * setter received.
	 */
	private String createtime;
	private int associatelevel;
	private String filePath;
	private int associateValve;
	private int vIdentityCount;
	/**
	 * importDataFlag and associatelevel have no counterpart in ImportParam, while ImportParam has
	 * seven table-name fields that this row lacks.
	 */
	private int importDataFlag;
	private String mutiprotocolName;
	public void setAssociatetaskid(int associatetaskid){
		this.associatetaskid = associatetaskid;
	}
	
	public int getAssociatetaskid(){
		return this.associatetaskid;
	}
	
	public void setTaskname(String taskname){
		this.taskname = taskname;
	}
	
	public String getTaskname(){
		return this.taskname;
	}
	
	public void setAssociateobjectid(int associateobjectid){
		this.associateobjectid = associateobjectid;
	}
	
	public int getAssociateobjectid(){
		return this.associateobjectid;
	}
	
	public void setObjectname(String objectname){
		this.objectname = objectname;
	}
	
	public String getObjectname(){
		return this.objectname;
	}
	
	public void setAssociateresultid(int associateresultid){
		this.associateresultid = associateresultid;
	}
	
	public int getAssociateresultid(){
		return this.associateresultid;
	}
	
	public void setResultname(String resultname){
		this.resultname = resultname;
	}
	
	public String getResultname(){
		return this.resultname;
	}
	
	public void setProtocolname(String protocolname){
		this.protocolname = protocolname;
	}
	
	public String getProtocolname(){
		return this.protocolname;
	}
	
	public void setAccount(String account){
		this.account = account;
	}
	
	public String getAccount(){
		return this.account;
	}
	
	public void setGameservername(String gameservername){
		this.gameservername = gameservername;
	}
	
	public String getGameservername(){
		return this.gameservername;
	}
	
	public void setBegtime(String begtime){
		this.begtime = begtime;
	}
	
	public String getBegtime(){
		return this.begtime;
	}
	
	public void setEndtime(String endtime){
		this.endtime = endtime;
	}
	
	public String getEndtime(){
		return this.endtime;
	}
	
	public void setTier(int tier){
		this.tier = tier;
	}
	
	public int getTier(){
		return this.tier;
	}
	
	public void setBegFrequency(int begFrequency){
		this.begFrequency = begFrequency;
	}
	
	public int getBegFrequency(){
		return this.begFrequency;
	}
	
	public void setEndFrequency(int endFrequency){
		this.endFrequency = endFrequency;
	}
	
	public int getEndFrequency(){
		return this.endFrequency;
	}
	
	public void setAssociateflag(int associateflag){
		this.associateflag= associateflag;
	}
	
	public int getAssociateflag(){
		return this.associateflag;
	}
	
	public void setFlag(int flag){
		this.flag= flag;
	}
	
	public int getFlag(){
		return this.flag;
	}
	
	public void setCreatetime(String createtime){
		this.createtime = createtime;
	}
	
	public String getCreatetime(){
		return this.createtime;
	}
	
	public void setAssociatelevel(int associatelevel){
		this.associatelevel = associatelevel;
	}
	
	public int getAssociatelevel(){
		return this.associatelevel;
	}

	public void setFilePath(String filePath){
		this.filePath = filePath;
	}
	
	public String getFilePath(){
		return this.filePath;
	}

	public int getImportDataFlag() {
		return importDataFlag;
	}

	public void setImportDataFlag(int importDataFlag) {
		this.importDataFlag = importDataFlag;
	}

	public int getAssociateValve() {
		return associateValve;
	}

	public void setAssociateValve(int associateValve) {
		this.associateValve = associateValve;
	}

	public int getVIdentityCount() {
		return vIdentityCount;
	}

	/**
	 * The parameter name differs from the field, so the bare assignment writes the field. Bean
	 * introspection names this property VIdentityCount because of the capital V.
	 */
	public void setVIdentityCount(int identityCount) {
		vIdentityCount = identityCount;
	}

	public String getMutiprotocolName() {
		return mutiprotocolName;
	}

	public void setMutiprotocolName(String mutiprotocolName) {
		this.mutiprotocolName = mutiprotocolName;
	}
	
	
}
