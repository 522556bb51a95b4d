/*
 * Describes how one data column is laid out and what it offers: width, height, alignment, title,
 * sort, data type, span, link, condition, queue and a set of boolean flags. Every member is a
 * plain getter and setter, and the defaults are set where the fields are declared. Unlike Column,
 * no setter here calls addProperty, so the inherited base entity is never told which values were
 * set. Boolean properties use get-prefixed accessors rather than is-prefixed ones.
 */
package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;

public class DataColumn extends BaseEntity {

	/**
	 * Java serialization checks this number when it reads an object back, so changing it makes
	 * objects written earlier unreadable.
	 */
	private static final long serialVersionUID = 7862171361274027654L;

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Returns a boolean, while DataQuery.getSort returns an int, so the two sort properties cannot
	 * be copied across directly.
	 */
	public boolean getSort() {
		return sort;
	}

	public void setSort(boolean sort) {
		this.sort = sort;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public boolean getIpPoolDesc() {
		return ipPoolDesc;
	}

	public void setIpPoolDesc(boolean ipPoolDesc) {
		this.ipPoolDesc = ipPoolDesc;
	}

	public boolean getDeviceDesc() {
		return deviceDesc;
	}

	public void setDeviceDesc(boolean deviceDesc) {
		this.deviceDesc = deviceDesc;
	}

	public boolean getGraphicRelate() {
		return this.graphicRelate;
	}

	public void setGraphicRelate(boolean graphicRelate) {
		this.graphicRelate = graphicRelate;
	}

	public boolean getDataRelate() {
		return dataRelate;
	}

	public void setDataRelate(boolean dataRelate) {
		this.dataRelate = dataRelate;
	}

	public boolean getChatRelate() {
		return chatRelate;
	}

	public void setChatRelate(boolean chatRelate) {
		this.chatRelate = chatRelate;
	}

	public boolean getVirtualRelate() {
		return virtualRelate;
	}

	public void setVirtualRelate(boolean virtualRelate) {
		this.virtualRelate = virtualRelate;
	}

	public boolean getObjectRelate() {
		return objectRelate;
	}

	public void setObjectRelate(boolean objectRelate) {
		this.objectRelate = objectRelate;
	}

	public boolean getDialDesc() {
		return dialDesc;
	}

	public void setDialDesc(boolean dialDesc) {
		this.dialDesc = dialDesc;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public boolean getThirdPart() {
		return thirdPart;
	}

	public void setThirdPart(boolean thirdPart) {
		this.thirdPart = thirdPart;
	}

	public boolean getDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public boolean getText() {
		return text;
	}

	public void setText(boolean text) {
		this.text = text;
	}

	public void setExport(boolean export) {
		this.export = export;
	}

	public boolean getExport() {
		return this.export;
	}

	public void setProxyType(boolean proxyType) {
		this.proxyType = proxyType;
	}

	public boolean getProxyType() {
		return this.proxyType;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public boolean getToolDesc() {
		return toolDesc;
	}

	public void setToolDesc(boolean toolDesc) {
		this.toolDesc = toolDesc;
	}

	public boolean getWireDesc() {
		return wireDesc;
	}

	public void setWireDesc(boolean wireDesc) {
		this.wireDesc = wireDesc;
	}

	public boolean getDataSourceDesc() {
		return dataSourceDesc;
	}

	public void setDataSourceDesc(boolean dataSourceDesc) {
		this.dataSourceDesc = dataSourceDesc;
	}

	/**
	 * Width and height are strings defaulting to "0" and "24", and align defaults to "left";
	 * nothing here checks their format or units.
	 */
	protected String width = "0";
	protected String height = "24";
	protected String align = "left";
	protected boolean sort = false;
	/**
	 * dataType starts at 1, and colspan below also starts at 1, so a new column spans one cell.
	 */
	protected int dataType = 1;
	/**
	 * title, href, condition and wirelessValue start as empty strings, but flag and name have no
	 * initializer and stay null until set.
	 */
	protected String title = "";
	protected String flag;
	protected String name;
	/**
	 * Every boolean flag defaults to false except export, so getExport returns true on a new
	 * instance unless setExport(false) is called.
	 */
	protected boolean deviceDesc = false;
	protected boolean ipPoolDesc = false;
	protected boolean graphicRelate = false;
	/**
	 * Declared in the middle of the field list together with its accessors, but it defaults to
	 * false like the flags around it.
	 */
	protected boolean chatDetailsRelate = false;

	public boolean getChatDetailsRelate() {
		return chatDetailsRelate;
	}

	public void setChatDetailsRelate(boolean chatDetailsRelate) {
		this.chatDetailsRelate = chatDetailsRelate;
	}

	protected boolean dataRelate = false;
	protected boolean chatRelate = false;
	protected boolean virtualRelate = false;
	protected boolean objectRelate = false;
	protected int colspan = 1;
	protected boolean thirdPart = false;
	protected boolean download = false;
	protected String href = "";
	protected boolean text = false;
	protected boolean export = true;
	protected boolean proxyType = false;
	protected String condition = "";
	protected boolean dialDesc = false;
	protected boolean toolDesc = false;
	protected boolean wireDesc = false;
	protected boolean dataSourceDesc = false;
	/**
	 * Has no initializer, so it is 0 on a new instance; it is a primitive long here, while
	 * Column.queue is a Long that can be null.
	 */
	protected long queue;

	public long getQueue() {
		return queue;
	}

	public void setQueue(long queue) {
		this.queue = queue;
	}

	protected String wirelessValue = "";

	public String getWirelessValue() {
		return wirelessValue;
	}

	public void setWirelessValue(String wirelessValue) {
		this.wirelessValue = wirelessValue;
	}
}
