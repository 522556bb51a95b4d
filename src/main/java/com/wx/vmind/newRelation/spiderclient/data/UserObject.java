/*
 * Forms the abstract base for vertex and protocol objects. It provides a showName string that
 * toString returns, a getSelfType each subclass must supply, and int constants for types, states,
 * edge directions and creation kinds. The constants run from 1 to 15 with no value repeated across
 * groups.
 */
package com.wx.vmind.newRelation.spiderclient.data;

import java.io.Serializable;

public abstract class UserObject implements Serializable {
	//点的类型
	public static final int vertex_type_single = 1;
	public static final int vertex_type_complicated = 2;
	//点的高级属性状态（展开或缩略）
	public static final int vertex_status_expanded = 3;
	public static final int vertex_status_collapsed = 4;
	//边的方向类型
	public static final int edge_direction_normal = 5;
	public static final int edge_direction_reverse = 6;
	public static final int edge_direction_double = 7;
	public static final int edge_direction_none = 8;
	//边的创建类型
	public static final int edge_create_auto = 9;
	public static final int edge_create_manual = 10;
	public static final int edge_create_merge = 11;
	//自身的类型
	public static final int type_vertex = 12;
	public static final int type_edge = 13;
	public static final int type_protocol = 14;
	public static final int type_protocolType = 15;

	
	//显示用的名称（对外）
	private String showName = "";
	
	/**
	 * AssoVertex returns 12 from this and Protocol returns 14.
	 */
	abstract public int getSelfType();
	
	public void setShowName(String showName){
		this.showName = showName;
	}
	
	public String getShowName(){
		return showName;
	}
	
	/**
	 * Returns showName, which starts as an empty string. toString therefore gives "" rather than
	 * null until setShowName is called, and null if null was set.
	 */
	public String toString(){
		return this.showName;
	}

}
