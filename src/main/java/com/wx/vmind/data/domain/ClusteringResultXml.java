package com.wx.vmind.data.domain;

import java.util.ArrayList;
import java.util.List;

public class ClusteringResultXml {

	private String index;
	// XmlActionUtils reads parentIndex directly
	public String parentIndex;
	private List children = new ArrayList();
	private String centerId;
	private String theme;
	private String level;
	private String levelX;
	private String verticalY;
	private int docNum;
	private List<String[]> docList;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getParentIndex() {
		return parentIndex;
	}

	public void setParentIndex(String parentIndex) {
		this.parentIndex = parentIndex;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelX() {
		return levelX;
	}

	public void setLevelX(String levelX) {
		this.levelX = levelX;
	}

	public String getVerticalY() {
		return verticalY;
	}

	public void setVerticalY(String verticalY) {
		this.verticalY = verticalY;
	}

	public int getDocNum() {
		return docNum;
	}

	public void setDocNum(int docNum) {
		this.docNum = docNum;
	}

	public List<String[]> getDocList() {
		return docList;
	}

	public void setDocList(List<String[]> docList) {
		this.docList = docList;
	}
	public List getChildren() {
		return children;
	}

	public void addChild(ClusteringResultXml child) {
		children.add(child);
	}
}
