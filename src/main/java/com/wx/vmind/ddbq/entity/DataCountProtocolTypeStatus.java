/*
 * Tracks the progress of a count query for one protocol type: the requested protocol ids, the ids
 * already seen in results, and a status per database. Rows are recorded once per protocol id
 * through setExistProtocolId. isDone reports completion when every requested id has appeared, or
 * when every database has reported a non-negative count. Once reached, done stays set.
 * setQueryProtocolIds must be called before isDone; otherwise the expected number of ids stays 0
 * and the status reads as done at once.
 */
package com.wx.vmind.ddbq.entity;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCountProtocolTypeStatus {
    private int								queryProtocolTypeId;
    private String							queryProtocolIds;
    private int								queryProtocolNum;
    private List<Integer>					existProtocolIdList	= Collections.synchronizedList(new ArrayList<Integer>());
    private Map<Integer, DataCountDbStatus>	dbStatusMap;
    private boolean							isDone				= false;
    private boolean							isSyn				= true;

    public int getQueryProtocolTypeId() {
        return queryProtocolTypeId;
    }

    public void setQueryProtocolTypeId(int queryProtocolTypeId) {
        this.queryProtocolTypeId = queryProtocolTypeId;
    }

    public String getQueryProtocolIds() {
        return queryProtocolIds;
    }

    public void setQueryProtocolIds(String queryProtocolIds) {
        this.queryProtocolIds = queryProtocolIds;
        // Counts the comma-separated ids: "3,7,12" gives 3. split drops trailing empty parts, so
        // "3,7," gives 2, and an empty string gives 1.
        this.queryProtocolNum = this.queryProtocolIds.split(",").length;
    }

    public List<Integer> getExistProtocolIdList() {
        return existProtocolIdList;
    }

    /**
     * Returns true only the first time an id is seen; the caller uses this to keep duplicate
     * protocols out of its row list.
     */
    public boolean setExistProtocolId(int protocolId) {
        if (!existProtocolIdList.contains(protocolId)) {
            existProtocolIdList.add(protocolId);
            return true;
        }
        return false;
    }

    public void setDataCountDbStatus(DataCountDbStatus dcdbs) {
        // The map is created on the first put, so isDone needs at least one database status unless
        // every requested id has already been seen.
        if (this.dbStatusMap == null) {
            this.dbStatusMap = new HashMap<Integer, DataCountDbStatus>();
        }
        this.dbStatusMap.put(dcdbs.getDbid(), dcdbs);
    }

    public DataCountDbStatus getDataCountDbStatus(int dbid) {
        return this.dbStatusMap.get(dbid);
    }

    public Map<Integer, DataCountDbStatus> getDataCountDbStatusMap() {
        return dbStatusMap;
    }

    public boolean isDone() {
        if (isDone) {
            return isDone;
        }
        // The loop stops at the first database with a negative count, so c reaches the map size
        // only when all databases have reported. For example, counts {5, -1, 3} leave c below 3,
        // so the type stays not done.
        if (existProtocolIdList.size() < queryProtocolNum) {
            int c = 0;
            for (DataCountDbStatus dcdbs : dbStatusMap.values()) {
                if (dcdbs.getCount() < 0) {
                    break;
                }
                c++ ;
            }
            if (c >= dbStatusMap.size()) {
                this.isDone = true;
            }
        } else {
            this.isDone = true;
        }
        return isDone;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean isSyn() {
        return isSyn;
    }

    public void setSyn(boolean isSyn) {
        this.isSyn = isSyn;
    }
}
