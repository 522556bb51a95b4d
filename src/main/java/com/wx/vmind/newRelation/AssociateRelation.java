/*
 * Serializable bean, built on BaseEntity, that carries one association between two users as passed
 * in from the graphical view. It holds the hierarchy level, the relation count, the group and
 * protocol names, and a formatted identity name for each side, plus a flag for reverse lookup. It
 * adds nothing beyond plain getters and setters.
 */
package com.wx.vmind.newRelation;

import com.wx.common.domain.BaseEntity;

import java.io.Serializable;

/**
 * 图形化传过来的关联对象
 */
public class AssociateRelation extends BaseEntity implements Serializable {

    private Long tier;// 层级
    private Long rowCon;//关系个数
    private String fromGroup;//from组
    private String toGroup;//to组
    private String protocolName;//协议简称
    private String fromUserName;//fromUserName
    private String toUserName;//toUserName
    private String gameServerName;

      /**
     * fromUserName用户所属身份，格式化后的格式如：[员工]张三
     */
    private String fromVidentityName;
    /**
     * toUserName用户所属身份，格式化后的格式如：[员工]张三
     */
    private String toVidentityName;
    /**
     * 是否是倒查
     */
    private String aspectFlag;//是否是倒查关联 0 否 1 是

    /**
     * tier and rowCon are boxed Longs, so these getters return null when nothing was set, and
     * unboxing that null into a long would throw.
     */
    public Long getTier() {
        return tier;
    }

    public void setTier(Long tier) {
        this.tier = tier;
    }

    public Long getRowCon() {
        return rowCon;
    }

    public void setRowCon(Long rowCon) {
        this.rowCon = rowCon;
    }

    public String getFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(String fromGroup) {
        this.fromGroup = fromGroup;
    }

    public String getToGroup() {
        return toGroup;
    }

    public void setToGroup(String toGroup) {
        this.toGroup = toGroup;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

	public String getFromVidentityName() {
		return fromVidentityName;
	}

	public void setFromVidentityName(String fromVidentityName) {
		this.fromVidentityName = fromVidentityName;
	}

	public String getToVidentityName() {
		return toVidentityName;
	}

	public void setToVidentityName(String toVidentityName) {
		this.toVidentityName = toVidentityName;
	}

	/**
	 * The field comment gives 0 and 1 as the values, but the setter checks nothing, so any string
	 * or null is stored as given.
	 */
	public String getAspectFlag() {
		return aspectFlag;
	}

	public void setAspectFlag(String aspectFlag) {
		this.aspectFlag = aspectFlag;
	}
}
