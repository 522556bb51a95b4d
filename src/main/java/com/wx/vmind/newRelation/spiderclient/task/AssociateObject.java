/*
 * Abstract serializable base for the task-tree nodes. Each subclass reports its kind as one of the
 * five int constants through getSelfType. Its display label is nodeName, which subclasses assign
 * through setNodeName and toString returns.
 */
package com.wx.vmind.newRelation.spiderclient.task;

import java.io.Serializable;

/**
 * 关联抽象对象类，所有关联事项都派生与此类
 * 
 *
 */
public abstract class AssociateObject implements Serializable{
    
    /* 任务类型常量，任务表一级节点 */
    public static final int Associate_Task = 1;
    /* 任务类型常量，任务表二级节点 */
    public static final int Associate_Object = 2;
    /* 任务类型常量，图表关联单元节点 */
    public static final int Associate_Single_Graphic = 3;
    /* 任务类型常量，图片关联单元节点 */
    public static final int Associate_Complicated_Graphic = 4;
    /* 根节点，加入根节点协助类型判断 */
    public static final int Associate_Root = 5;
    /* 抽象类不提供构造方法*/
      
    /* 用于在目录树中标识自己的名称 */
    protected String nodeName = "";
    
    /**
     * 返回本对象的类型，必须使用此方法判别对象类型，不能使用instanceof对象类型判别方式
     * 
     * @return  类型标识
     */
    public abstract int getSelfType();
    
    protected void setNodeName(String name) {
        nodeName = name;
    }
    
    @Override
    public String toString() {
        // Returns the empty string until setNodeName runs.
        return nodeName;
    }
}
