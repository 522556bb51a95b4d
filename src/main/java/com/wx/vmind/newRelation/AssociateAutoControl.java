package com.wx.vmind.newRelation;

import com.wx.common.domain.BaseEntity;

/**
 * 自动关联控制表(associateautocontrol): 关联对象与其结果表名
 */
public class AssociateAutoControl extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private long associateObjectId;
	private String tableName;

	public long getAssociateObjectId() {
		return associateObjectId;
	}

	public void setAssociateObjectId(long associateObjectId) {
		this.associateObjectId = associateObjectId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
