/*
 * Pairs an integer database id with a string of protocol type ids; the accessors only read and
 * assign, and the class is declared Comparable.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

public class DbId extends BaseEntity implements Comparable
{
    private int dbId;

    private String protocolTypeIds;

    @Override
    public int compareTo(Object arg0)
    {
        if(arg0 instanceof DbId){
        }
        return 0;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getProtocolTypeIds() {
        return protocolTypeIds;
    }

    public void setProtocolTypeIds(String protocolTypeIds) {
        this.protocolTypeIds = protocolTypeIds;
    }
}
