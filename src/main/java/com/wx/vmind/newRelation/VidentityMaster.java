/*
 * Serializable entity, built on BaseEntity, that holds only a text identity-master id with its
 * getter and setter.
 */
package com.wx.vmind.newRelation;

import com.wx.common.domain.BaseEntity;

import java.io.Serializable;

/**
 * 身份实体表
 * 逻辑实体和物理实体功能意义
 */
public class VidentityMaster extends BaseEntity implements Serializable {

    private String videntityMasterId;



    public String getVidentityMasterId() {
        return videntityMasterId;
    }

    public void setVidentityMasterId(String videntityMasterId) {
        this.videntityMasterId = videntityMasterId;
    }



}
