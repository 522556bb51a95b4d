package com.wx.vmind.newRelation.spiderclient.data;

import java.util.List;

/**
 * 关系图中的一条边: 创建方式(type)、方向及边上的关联记录
 */
public class AssoEdge extends UserObject {

	private static final long serialVersionUID = 1L;

	public int getSelfType() {
		return UserObject.type_edge;
	}

	private int type;
	private int direction;
	private List<AssoResult> accountInfo;
	private AssoResult ar;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public List<AssoResult> getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(List<AssoResult> accountInfo) {
		this.accountInfo = accountInfo;
	}

	public AssoResult getAr() {
		return ar;
	}

	public void setAr(AssoResult ar) {
		this.ar = ar;
	}
}
