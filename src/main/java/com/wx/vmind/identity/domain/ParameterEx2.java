/*
 * Describes one form field built from a protocol configuration parameter: its form type, label,
 * column name, type and value, plus string flags for listing, selection, import, read-only and
 * encryption handling, and an option list for choice fields. ProtocolConfig2 fills it from XML
 * attributes and overwrites most flags only when the attribute is non-empty, so the field
 * initialisers here act as the fallbacks.
 */
package com.wx.vmind.identity.domain;

import java.util.List;

public class ParameterEx2
{

    /*
    *表单类型
    */
   private String formtype;
   
    /*
    *中文名称
    */
    private String lable;
    
    /*
     * 数据库字段代码
     */
    private String name;
   
    /*
    *数据库字段类型
    */
    private String type;
   
    /*
    *数据库字段值，for列表
    */
    private String value;
    
    /**
     * Raw list; ProtocolConfig2 fills it with OptionEx items only when the form type is "1" or "5"
     * and the parameter element has child elements, otherwise it stays null.
     */
    private List options;
    
    /*
    *是否数据导入
    */
    private String isDownLoad = "0";
    
    /*
     * 列表是否显示
     */
    private String isShowForList = "0";
    
    /**
     * Defaults to "0" and keeps that value unless the XML gives a non-empty isSelect attribute.
     */
    private String isSelect = "0";
    
    /**
     * The "0" default does not survive ProtocolConfig2, which sets this from the isEmpty attribute
     * unconditionally, so it becomes null whenever the attribute is absent.
     */
    private String	isEmpty = "0";
    
    /*
     * 最大长度
     */
    private String maxlength = null;
    
    /*
     * 是否为只读
     */
    private String isReadOnly = "0";
    
    /*
     * 是否需要加密
     */
    private String isEncrypt;
    
    /*
     * 判断是否重叠
     */
    private String isOverlap;
    /*
     * 作为列表展示，table显示超出后以多少字符为单位进行折行显示
     */
    private String col;
    
    /*
     * 重叠率计算公式
     */
    private String operate;
    
    /*
     * 是否检查时间格式参数
     */
    private String isCheck;
    
    /*
     * 列表显示时的时间格式
     */
    private String dateFormat;
    
    
    public String getIsEmpty()
    {
        return isEmpty;
    }

    public void setIsEmpty(String isEmpty)
    {
        this.isEmpty = isEmpty;
    }

    public String getFormtype(){
        return formtype;
    }
   
    public void setFormtype( String formtype ){
        this.formtype = formtype;
    }
   
    public String getLable(){
        return lable;
    }
   
    public void setLable( String lable ){
        this.lable = lable;
    }
   
    public String getName(){
        return name;
    }
   
    public void setName( String name ){
        this.name = name;
    }
   
    public String getType(){
        return type;
    }
   
    public void setType( String type ){
        this.type = type;
    }
   
    public String getValue(){
        return value;
    }
   
    public void setValue( String value ){
        this.value = value;
    }

    /**
     * Returns the list itself, so changes made through it affect this parameter.
     */
    public List getOptions()
    {
        return options;
    }

    public void setOptions(List options)
    {
        this.options = options;
    }

	public String getIsDownLoad() {
		return isDownLoad;
	}

	public void setIsDownLoad(String isDownLoad) {
		this.isDownLoad = isDownLoad;
	}

	public String getIsSelect()
	{
		return isSelect;
	}

	public void setIsSelect(String isSelect)
	{
		this.isSelect = isSelect;
	}

	public String getIsShowForList() {
		return isShowForList;
	}

	public void setIsShowForList(String isShowForList) {
		this.isShowForList = isShowForList;
	}
	
	/**
	 * Kept as text, as read from the maxlength attribute; it is null when the attribute is
	 * missing, because ProtocolConfig2 sets it unconditionally and the default is also null.
	 */
	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public String getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(String isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public String getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(String isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public String getIsOverlap() {
		return isOverlap;
	}

	public void setIsOverlap(String isOverlap) {
		this.isOverlap = isOverlap;
	}

	public String getCol() {
		return col;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

    public String getIsCheck()
    {
        return isCheck;
    }

    public void setIsCheck(String isCheck)
    {
        this.isCheck = isCheck;
    }

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	

}
