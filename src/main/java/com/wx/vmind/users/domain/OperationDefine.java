package com.wx.vmind.users.domain;

import com.wx.common.domain.BaseEntity;

/**
 * The setters here only store values and never call addProperty. All int fields, including
 * parentOpcode, orderNum and kind, default to 0 until set.
 */
public class OperationDefine extends BaseEntity{
    
    private static final long serialVersionUID = -2823609231763012811L;
    //操作ID
    private int opcode;

    /**
     * 资源ID
     */
    private int rescode;
    
    // 操作名称
    private String opName ; 

    //操作显示名称
    private String opDisplayName  ;

    //操作描述
    private String opDesc ;
    
    //父操作ID
    private int parentOpcode ;
    
    /**
     * orderNum and kind have no accessors beyond the plain getter and setter, and nothing here
     * checks their range.
     */
    private int orderNum;
    
    private int kind;
    
    /**
     * @return 返回 opcode。
     */
    public int getOpcode() {
        return opcode;
    }
    /**
     * @param opcode 要设置的 opcode。
     */
    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }
    /**
     * @return 返回 opDesc。
     */
    public String getOpDesc() {
        return opDesc;
    }
    /**
     * @param opDesc 要设置的 opDesc。
     */
    public void setOpDesc(String opDesc) {
        this.opDesc = opDesc;
    }
    
    /**
     * @return 返回 opDisplayName。
     */
    public String getOpDisplayName() {
        return opDisplayName;
    }
    /**
     * @param opDisplayName 要设置的 opDisplayName。
     */
    public void setOpDisplayName(String opDisplayName) {
        this.opDisplayName = opDisplayName;
    }
    /**
     * @return 返回 opName。
     */
    public String getOpName() {
        return opName;
    }
    /**
     * @param opName 要设置的 opName。
     */
    public void setOpName(String opName) {
        this.opName = opName;
    }
    /**
     * @return 返回 parentOpcode。
     */
    public int getParentOpcode() {
        return parentOpcode;
    }
    /**
     * @param parentOpcode 要设置的 parentOpcode。
     */
    public void setParentOpcode(int parentOpcode) {
        this.parentOpcode = parentOpcode;
    }
    public int getRescode() {
        return rescode;
    }
    public void setRescode(int rescode) {
        this.rescode = rescode;
    }
    public int getOrderNum() {
        return orderNum;
    }
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
    public int getKind() {
        return kind;
    }
    public void setKind(int kind) {
        this.kind = kind;
    }
}
