package com.wx.vmind.tasks.job;

import java.sql.Timestamp;

/**
 * 数据库监控事件(sys_monitor 的一行)
 */
public class DbMonitorLog {
    protected Timestamp capturetime;
    protected int dbid;
    protected String ip;
    protected String checkType;
    protected String status;
    protected String etype;
    protected String detail;
    protected String flag;

    public Timestamp getCapturetime() {
        return capturetime;
    }

    public void setCapturetime(Timestamp capturetime) {
        this.capturetime = capturetime;
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
