package com.wx.vmind.task.domain;

import com.wx.common.domain.BaseEntity;

/**
 * 任务分类(taskTypes)
 */
public class TaskType extends BaseEntity {
    private static final long serialVersionUID = 1L;
    protected long typeId;
    protected String code;
    protected String name;
    protected String description;
    protected String actions;
    protected int status;

    public static String getTableName() {
        return "taskTypes";
    }

    public static String getPrimaryName() {
        return "typeId";
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
        addProperty("typeId");
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        addProperty("code");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        addProperty("name");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        addProperty("description");
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
        addProperty("actions");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        addProperty("status");
    }

}
