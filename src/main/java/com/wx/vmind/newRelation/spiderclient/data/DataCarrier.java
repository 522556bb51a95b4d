/*
 * Carries one exchange's data as a single Serializable object: the caller sets only the fields a
 * request or reply needs and leaves the rest at their defaults. The lists, the associate object,
 * uo, ar and accoutMap start null and the ints start at 0. The strings start empty, except
 * objectId, which starts as "0", and paramArr starts as an empty array. A reader has to tell "not
 * set" from a real value by these defaults. Every setter stores the reference it receives and
 * every getter returns the stored one, so nothing is copied on the way in or out.
 */
package com.wx.vmind.newRelation.spiderclient.data;

import com.wx.vmind.newRelation.spiderclient.task.AssociateObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Serializable bundle of request and response fields. Every non-transient field value must itself
 * be serializable when written, including AssociateObject, TaskObject, the HashMap contents and
 * the List<Object> elements; otherwise writeObject throws NotSerializableException. Both ends read it
 * with DataCarrierInputStream, which refuses any class it does not list.
 */
public class DataCarrier implements Serializable{
	/**
	 * Declared explicitly so serialization does not compute an identifier from the class shape. A
	 * stream written with a different value fails to read with InvalidClassException.
	 */
	public static final long serialVersionUID = 1L;
	private List<Protocol> protocolList = null;
	private List<ProtocolType> protocolTypeList = null;
	private List<AssoResult> assoResultList = null;
	private List<AssoVertex> saveVertexList = null;
	
	public List<TaskTreeResult> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<TaskTreeResult> taskList) {
		this.taskList = taskList;
	}

	private List<AssoEdge> saveEdgeList = null;
	private AssociateObject ao = null;
	private List<TaskTreeResult> taskList = null;
	/**
	 * Package-private and created eagerly, so getAppproperties returns a usable empty Properties
	 * on a fresh carrier, unlike the list fields, which return null until set.
	 */
	Properties appproperties = new Properties();
	public Properties getAppproperties() {
		return appproperties;
	}

	public void setAppproperties(Properties appproperties) {
		this.appproperties = appproperties;
	}

	private List<TaskObject> currentObjects = null;
	private String xmlFile = "";
	private int uid = 0;
	private int roleId = 0;
	private int successFlag = 0;
	private int associateObjectId = 0;
	private int associateTaskId = 0;
	private int associateResultId = 0;
	
	/**
	 * The delete_all_* constants below take the values 1 to 4. The default 0 equals none of them,
	 * so an unset carrier matches no delete-all kind.
	 */
	private int deleteAllType = 0;
	private String fileFullName = "";
	private int systemId = 0;
	
	/**
	 * A String, not an int like the other ids, and it defaults to "0" rather than empty, so
	 * comparisons need equals rather than ==.
	 */
	private String objectId  = "0";
	
	/**
	 * Defaults to an empty array, so getParamArr returns non-null on a fresh carrier.
	 * setParamArr(null) still makes it null.
	 */
	private String[] paramArr = new String[0];
	private List<Object> returnObjectList = null;
	
	public static final int delete_all_task = 1;
	public static final int delete_all_taskObjects = 2;
	public static final int delete_all_comPics = 3;
	public static final int delete_all_singPics = 4;
	
	private AssoResult ar = null;

	public AssoResult getAr() {
		return ar;
	}

	public void setAr(AssoResult ar) {
		this.ar = ar;
	}

	private UserObject uo = null;

	public UserObject getUo() {
		return uo;
	}

	public void setUo(UserObject uo) {
		this.uo = uo;
	}
	
	/**
	 * A raw HashMap with no key or value types, so the compiler cannot check what goes in.
	 */
	private HashMap accoutMap = null;

	public HashMap getAccoutMap() {
		return accoutMap;
	}

	public void setAccoutMap(HashMap accoutMap) {
		this.accoutMap = accoutMap;
	}

	public void setProtocolList(List<Protocol> protocolList){
		this.protocolList = protocolList;
	}
	
	public List<Protocol> getProtocolList(){
		return protocolList;
	}
	
	public void setProtocolTypeList(List<ProtocolType> protocolTypeList){
		this.protocolTypeList = protocolTypeList;
	}
	
	public List<ProtocolType> getProtocolTypeList(){
		return protocolTypeList;
	}

	public void setAssoResultList(List<AssoResult> assoResultList){
		this.assoResultList = assoResultList;
	}
	
	public List<AssoResult> getAssoResultList(){
		return assoResultList;
	}

	public void setSaveVertexList(List<AssoVertex> saveVertexList){
		this.saveVertexList = saveVertexList;
	}
	
	public List<AssoVertex> getSaveVertexList(){
		return saveVertexList;
	}

	public void setSaveEdgeList(List<AssoEdge> saveEdgeList){
		this.saveEdgeList = saveEdgeList;
	}
	
	public List<AssoEdge> getSaveEdgeList(){
		return saveEdgeList;
	}
	
	public void setAo(AssociateObject ao){
		this.ao = ao;
	}
	
	public AssociateObject getAo(){
		return ao;
	}
	
	public void setXmlFile(String xmlFile){
		this.xmlFile = xmlFile;
	}
	
	public String getXmlFile(){
		return xmlFile;
	}
	
	public void setUid(int uid){
		this.uid = uid;
	}
	
	public int getUid(){
		return uid;
	}
	
	public void setRoleId(int roleId){
		this.roleId = roleId;
	}
	
	public int getRoleId(){
		return roleId;
	}
	
	public void setSuccessFlag(int successFlag){
		this.successFlag = successFlag;
	}
	
	public int getSuccessFlag(){
		return successFlag;
	}
	
	public void setAssociateObjectId(int associateObjectId){
		this.associateObjectId = associateObjectId;
	}
	
	public int getAssociateObjectId(){
		return associateObjectId;
	}
	
	public void setAssociateTaskId(int associateTaskId){
		this.associateTaskId = associateTaskId;
	}
	
	public int getAssociateTaskId(){
		return associateTaskId;
	}

	public void setAssociateResultId(int associateResultId){
		this.associateResultId = associateResultId;
	}
	
	public int getAssociateResultId(){
		return associateResultId;
	}
	
	public void setDeleteAllType(int deleteAllType){
		this.deleteAllType = deleteAllType;
	}
	
	public int getDeleteAllType(){
		return deleteAllType;
	}

	public void setSystemId(int systemId){
		this.systemId = systemId;
	}
	
	public int getSystemId(){
		return systemId;
	}

	public void setFileFullName(String fileFullName){
		this.fileFullName = fileFullName;
	}
	
	public String getFileFullName(){
		return fileFullName;
	}

	public List<TaskObject> getCurrentObjects() {
		return currentObjects;
	}

	public void setCurrentObjects(List<TaskObject> currentObjects) {
		this.currentObjects = currentObjects;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String[] getParamArr() {
		return paramArr;
	}

	public void setParamArr(String[] paramArr) {
		this.paramArr = paramArr;
	}

	public List<Object> getReturnObjectList() {
		return returnObjectList;
	}

	public void setReturnObjectList(List<Object> returnObjectList) {
		this.returnObjectList = returnObjectList;
	}
	
}
