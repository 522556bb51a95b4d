/*
 * Holds one database's row count for a count query; the default -1 means that database has not
 * reported yet.
 */
package com.wx.vmind.ddbq.entity;

public class DataCountDbStatus {
    private int	dbid;
    private int	count	= -1;

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
