/*
 * Holds one node of an in-memory tree. Each node keeps its own fields, a list of child nodes and a
 * link back to its parent node. Children are appended through the two add methods, which also
 * reset leafnum to the list's size, so leafnum matches the children only when the list changes
 * through those methods.
 */
package com.wx.vmind.basicStore.domain;

import java.util.ArrayList;
import java.util.List;

public class DataTree {

	private String id;
	private String name;
	private String image;
	// 父节点ID，默认为-1
	private String parentId = "-1";
	private int suboper;
	private int isleaf;
	private int isHasLeaf;
	private int leafnum;

	/**
	 * Starts as an empty ArrayList, so the add methods work without a prior setChildList.
	 * getChildList hands out this same list, and adding through it leaves leafnum unchanged.
	 */
	private List<DataTree> childList = new ArrayList<DataTree>();
	private DataTree parentNode;

	/**
	 * 增加子数据节点元素
	 * 
	 * @param childNode
	 */
	public void addChildNode(DataTree childNode) {
		// The child's parentNode and parentId are not touched here. Adding two children to a new
		// node leaves leafnum at 2.
		this.childList.add(childNode);
		this.leafnum = childList.size();
	}

	/**
	 * 增加所有子数据节点的元素
	 * 
	 * @param childList
	 */
	public void addChildNodeAll(List<DataTree> childList) {
		this.childList.addAll(childList);
		this.leafnum = this.childList.size();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getSuboper() {
		return suboper;
	}

	public void setSuboper(int suboper) {
		this.suboper = suboper;
	}

	public int getIsleaf() {
		return isleaf;
	}

	public void setIsleaf(int isleaf) {
		this.isleaf = isleaf;
	}

	public int getIsHasLeaf() {
		return isHasLeaf;
	}

	public void setIsHasLeaf(int isHasLeaf) {
		this.isHasLeaf = isHasLeaf;
	}

	public int getLeafnum() {
		return leafnum;
	}

	public void setLeafnum(int leafnum) {
		this.leafnum = leafnum;
	}

	public List<DataTree> getChildList() {
		return childList;
	}

	public void setChildList(List<DataTree> childList) {
		this.childList = childList;
	}

	public DataTree getParentNode() {
		return parentNode;
	}

	public void setParentNode(DataTree parentNode) {
		this.parentNode = parentNode;
	}

}
