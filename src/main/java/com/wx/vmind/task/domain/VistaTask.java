/*
 * Base entity holding one last-execution timestamp; its setter assigns the field without calling
 * addProperty.
 */
package com.wx.vmind.task.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class VistaTask extends BaseEntity {
    Timestamp lastExecuteTime;

    public Timestamp getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(Timestamp lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
    }
}
