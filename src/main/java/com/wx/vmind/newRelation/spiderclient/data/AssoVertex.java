/*
 * Holds the state of one graph vertex as a UserObject whose getSelfType returns type_vertex, so
 * shared code can tell it apart from edges and protocols by that int. Most values come in pairs: a
 * single field plus a list or array form, such as protocolName and protocolNameArray, rid and
 * ridArray, and the three multi fields and their lists. Nothing here keeps a pair in step. Each
 * setter stores the reference it is given, so a caller that later changes a passed list or array
 * changes this vertex too.
 */
package com.wx.vmind.newRelation.spiderclient.data;

import java.util.List;

public class AssoVertex extends UserObject{
	/**
	 * Returns 12 for every instance, and code that branches on getSelfType depends on this value
	 * differing from the other self-type constants in UserObject.
	 */
	public int getSelfType(){
		return UserObject.type_vertex;
	}
	
	private int level;
	private int type;
	private String protocolName;
	private String content;
	/**
	 * This is a raw List with no element type, so the compiler checks nothing. Since UserObject is
	 * Serializable, every element must be serializable when the vertex is written.
	 */
	private List protocolNameArray;
	private List contentArray;
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public int getLevel(){
		return this.level;
	}

	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}


	public void setProtocolName(String protocolName){
		this.protocolName = protocolName;
	}
	
	public String getProtocolName(){
		return this.protocolName;
	}

	public void setContent(String content){
		this.content = content;
	}
	
	public String getContent(){
		return this.content;
	}
	
	public void setProtocolNameArray(List protocolNameArray){
		this.protocolNameArray = protocolNameArray;
	}
	
	public List getProtocolNameArray(){
		return this.protocolNameArray;
	}

	public void setContentArray(List contentArray){
		this.contentArray = contentArray;
	}
	
	public List getContentArray(){
		return this.contentArray;
	}
	

	
	
	/**
	 * Starts as vertex_status_expanded (3). setStatus accepts any int, including values outside
	 * the two vertex status constants.
	 */
	private int status = UserObject.vertex_status_expanded;
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return this.status;
	}
	
	private int vid;
	private int rid;
	/**
	 * Held by reference and may stay null. getRidArray returns this same array, so writes through
	 * it change this vertex.
	 */
	private int[] ridArray;
	
	public void setVid(int vid){
		this.vid = vid;
	}
	
	public int getVid(){
		return this.vid;
	}
	
	public void setRid(int rid){
		this.rid = rid;
	}
	
	public int getRid(){
		return this.rid;
	}
	
	public void setRidArray(int[] ridArray){
		this.ridArray = ridArray;
	}
	
	public int[] getRidArray(){
		return this.ridArray;
	}
	
	/**
	 * A new vertex is ungrouped and visible until these setters change it.
	 */
	private boolean ifGroup = false;
	private boolean ifVisible = true;
	
	public void setIfGroup(boolean ifGroup){
		this.ifGroup = ifGroup;
	}
	
	public boolean getIfGroup(){
		return this.ifGroup;
	}
	
	public void setIfVisible(boolean ifVisible){
		this.ifVisible = ifVisible;
	}
	
	public boolean getIfVisible(){
		return this.ifVisible;
	}
	
	private String groupName;
	public void setGroupName(String groupName){
		this.groupName = groupName;
	}
	
	public String getGroupName(){
		return this.groupName;
	}
	
	private String[] groupNames;
	public String[] getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(String[] groupNames) {
		this.groupNames = groupNames;
	}
	
	private String toGroup;
	
	public String getToGroup() {
		return toGroup;
	}

	public void setToGroup(String toGroup) {
		this.toGroup = toGroup;
	}
	
	private String multiProtocol;
	private String multiAccount;
	private String multiFlag;
	
	/**
	 * The same rules as protocolNameArray apply: the element type is unchecked, and the elements
	 * must be serializable when the vertex is written.
	 */
	private List multiProtocolArray;
	private List multiAccountArray;
	private List multiFlagArray;
	
	public String getMultiAccount() {
		return multiAccount;
	}

	public void setMultiAccount(String multiAccount) {
		this.multiAccount = multiAccount;
	}

	public String getMultiProtocol() {
		return multiProtocol;
	}

	public void setMultiProtocol(String multiProtocol) {
		this.multiProtocol = multiProtocol;
	}

	public String getMultiFlag() {
		return multiFlag;
	}

	public void setMultiFlag(String multiFlag) {
		this.multiFlag = multiFlag;
	}

	public List getMultiAccountArray() {
		return multiAccountArray;
	}

	public void setMultiAccountArray(List multiAccountArray) {
		this.multiAccountArray = multiAccountArray;
	}

	public List getMultiFlagArray() {
		return multiFlagArray;
	}

	public void setMultiFlagArray(List multiFlagArray) {
		this.multiFlagArray = multiFlagArray;
	}

	public List getMultiProtocolArray() {
		return multiProtocolArray;
	}

	public void setMultiProtocolArray(List multiProtocolArray) {
		this.multiProtocolArray = multiProtocolArray;
	}
	
}
