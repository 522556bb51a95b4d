package com.wx.vmind.task.domain;

/**
 * 任务分类。
 */
public class TaskTypeEx extends TaskType {

    /**
     * Constructor for TaskTypeEx.
     */
    public TaskTypeEx() {
        // Adds no members to TaskType.
        super();
    }
}
