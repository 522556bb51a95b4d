/*
 * Extends ClueContent with extra per-entry values: check description, key, value and state, a
 * length, validation text, required, white and black flags, href, clue name, type, opType with its
 * list and selection, an onchange value, an isSwordNet flag and a tip. Every field is public and
 * also has an accessor, so values may be read or changed either way. ClueEx.getClueDataType casts
 * each entry of its content list to this class and reads its clue key and value.
 */
package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.ClueContent;

import java.util.List;

public class ClueContentEx extends ClueContent{

	/**
	 * This is the same value as in ClueEx. The id only has to be stable per class, so two classes
	 * sharing it do not clash.
	 */
	static final long serialVersionUID=3516999865974323800L;
	
	public ClueContentEx(){
		super();
	}
	
	public String checkDesc;
	public String checkKey;
	public boolean checked;
	public int checkValue;
	
	public void setCheckDesc(String checkDesc) {
		this.checkDesc = checkDesc;
	}
	public String getCheckDesc() {
		return checkDesc;
	}
	public void setCheckKey(String checkKey) {
		this.checkKey = checkKey;
	}
	public String getCheckKey() {
		return checkKey;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public boolean getChecked() {
		return checked;
	}
	public void setCheckValue(int checkValue) {
		this.checkValue = checkValue;
	}
	public int getCheckValue() {
		return checkValue;
	}
	
	/**
	 * These defaults apply until a setter runs: length 200, required true, both white and black
	 * flags false, and strings empty rather than null.
	 */
	public int length=200;
	public String validate="";
	public boolean required=true;
	public boolean isWhite=false;
	public boolean isBlack=false;
	public String href="";
	
	public void setLength(int length) {
		this.length = length;
	}
	public int getLength() {
		return length;
	}
	public void setValidate(String validate) {
		this.validate = validate;
	}
	public String getValidate() {
		return validate;
	}
	
	
	public void setRequired(boolean required) {
		this.required = required;
	}
	public boolean getRequired() {
		return required;
	}
	public void setIsWhite(boolean isWhite) {
		this.isWhite = isWhite;
	}
	public boolean getIsWhite() {
		return isWhite;
	}
	public void setIsBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}
	public boolean getIsBlack() {
		return isBlack;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getHref() {
		return href;
	}
	
	public String clueName="";
	public void setClueName(String clueName) {
		this.clueName = clueName;
	}
	public String getClueName() {
		return clueName;
	}
	
	
	public String type="";
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String opType="";
	public String getOpType() {
		return opType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	
	/**
	 * This is a raw List with no element type, so entries are not checked when set and readers
	 * must cast them.
	 */
	public List opTypeList;
	public List getOpTypeList() {
		return opTypeList;
	}
	public void setOpTypeList(List opTypeList) {
		this.opTypeList = opTypeList;
	}
	
	public String opTypeSel="";
	public String getOpTypeSel() {
		return opTypeSel;
	}
	public void setOpTypeSel(String opTypeSel) {
		this.opTypeSel = opTypeSel;
	}
	
	/**
	 * The field starts with an upper-case letter while the setter's parameter is lower-case, so
	 * the assignment needs no this qualifier.
	 */
	public String OnchangeValue="";
	public String getOnchangeValue() {
		return OnchangeValue;
	}
	public void setOnchangeValue(String onchangeValue) {
		OnchangeValue = onchangeValue;
	}
	
	/**
	 * The field and the boolean accessor share the name isSwordNet, which Java allows because one
	 * is a field and the other a method; the setter is named setSwordNet.
	 */
	public boolean isSwordNet=false;
	public boolean isSwordNet(){
		return isSwordNet;
	}
	 public void setSwordNet(boolean isSwordNet){
		this.isSwordNet=isSwordNet;
	}
	 
	 public  String tipOnJsp = "";
    public String getTipOnJsp() {
		return tipOnJsp;
	}
	public void setTipOnJsp(String tipOnJsp) {
		this.tipOnJsp = tipOnJsp;
	}
  
}
