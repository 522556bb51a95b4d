/*
 * Gathers ObjectStat rows from concurrent count tasks across protocol types, lets a caller wait
 * for the first rows, and hands them out in increments as JSON. Tasks run on a fixed pool that
 * execute creates on first use. Each task calls addResult, which names and appends rows not seen
 * before and marks the whole result done once protocolTypeCount types have finished. waitResult
 * blocks on a one-shot latch that opens on the first rows or on completion, bounded by the request
 * timeout counted from beginTime. Callers then poll subResult with a moving offset; the timeout
 * checks in isDone and waitResult shut the pool down.
 */
package com.wx.vmind.ddbq.entity;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class DataCountResult {
    private long beginTime;
    private boolean isDone = false;
    /**
     * Counted down once, by the first addResult that has rows or finds the result done; waitResult
     * waits on it.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private List<ObjectStat> dataCountList = new ArrayList<ObjectStat>();
    private int protocolTypeCount;
    /**
     * Holds the ids of protocol types that reported done; a set, so repeated done reports from the
     * same type count once.
     */
    private Set<Integer> protocolTypeFinishSet = new HashSet<Integer>();
    private Map<Integer,DataCountProtocolTypeStatus> protocolTypesMap = new HashMap<Integer,DataCountProtocolTypeStatus>();
    private ExecutorService es;

    /**
     * Also turns a timed-out query into done. With timeout 5000 and beginTime 10000, a call at
     * 15001 sets done and stops running tasks via shutdownNow. A timeout of 0 or less disables
     * this check.
     */
    public boolean isDone() {
        if (this.isDone) {
            return true;
        }
        long timeout = DataFactory.getDataQueryRequestTimeout();
        if (timeout > 0 && System.currentTimeMillis() - beginTime > timeout) {
            setDone(true);
            if (es!= null && !es.isShutdown()) {
                es.shutdownNow();
            }
        }
        return isDone;
    }
    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }
    public int getProtocolTypeCount() {
        return protocolTypeCount;
    }
    public void setProtocolTypeCount(int protocolTypeCount) {
        this.protocolTypeCount = protocolTypeCount;
    }
    public List<ObjectStat> getDataCountList() {
        return dataCountList;
    }
    public DataCountProtocolTypeStatus getDataCountProtocolTypeStatus(int protocolTypeId) {
        return this.protocolTypesMap.get(protocolTypeId);
    }
    public void setDataCountProtocolTypeStatus(DataCountProtocolTypeStatus dcpts) {
        this.protocolTypesMap.put(dcpts.getQueryProtocolTypeId(), dcpts);
    }
    /**
     * Synchronized so concurrent tasks append rows and update the finish set without interleaving.
     * Only the first row per protocol id within a type status is kept.
     */
    public synchronized void addResult(DataCountProtocolTypeStatus dcpts,List<ObjectStat> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (ObjectStat os : list) {
                if (dcpts.setExistProtocolId(os.getProtocolId())) {
                    ProtocolEx p = SystemConstants.getProtocolById(os.getProtocolId());
                    // Protocol 9001 with no registered protocol gets a fixed message as both its
                    // protocol and type name. Any other unregistered protocol is named by its id.
                    if (p == null && os.getProtocolId()==9001) {
                        os.setProtocolName(BeanMessageUtil.getMessage("vmind.terminal.off.the.assembly.line"));
                        os.setProtocolTypeName(BeanMessageUtil.getMessage("vmind.terminal.off.the.assembly.line"));
                    }else {
                        os.setProtocolName(p == null ? String.valueOf(os.getProtocolId()) : p.getDescription());
                        ProtocolType pt = SystemConstants.getProtocolType(os.getProtocolTypeId());
                        os.setProtocolTypeName(pt.getName());
                    }

                    this.dataCountList.add(os);
                }
            }
        }
        // Completion needs protocolTypeCount distinct finished types: with 3 types, the third
        // distinct type to finish sets done.
        if (dcpts.isDone()) {
            if (!protocolTypeFinishSet.contains(dcpts.getQueryProtocolTypeId())) {
                protocolTypeFinishSet.add(dcpts.getQueryProtocolTypeId());
            }
            if (protocolTypeFinishSet.size() >= this.protocolTypeCount) {
                setDone(true);
            }
        }

        // Opens the latch on the first batch of rows, so waitResult returns early with partial
        // data instead of waiting for all types. Calling isDone here also applies the timeout.
        if (latch.getCount() > 0 && (this.dataCountList.size() > 0 || isDone())) {
            latch.countDown();
        }
    }
    public List<ObjectStat> getResult() {
        return dataCountList;
    }
    /**
     * Returns at once if rows already exist. Otherwise it waits for the time left: with timeout
     * 5000 and 2000 ms elapsed, it waits up to 3000 ms. If the deadline has passed when the wait
     * ends, the result is marked done and the pool is stopped.
     */
    public void waitResult() {
        if (isDone || !dataCountList.isEmpty()) {
            return;
        }
        try {
            long timeout = DataFactory.getDataQueryRequestTimeout();
            if (timeout > 0) {
                long leftTime = timeout - (System.currentTimeMillis() - beginTime);
                if (leftTime > 0) {
                    latch.await(leftTime, TimeUnit.MILLISECONDS);
                }
                leftTime = timeout - (System.currentTimeMillis() - beginTime);
                if (leftTime <= 0) {
                    setDone(true);
                    if (es != null && !es.isShutdown()) {
                        es.shutdownNow();
                    }
                }
            }else {
                // With no timeout configured, this waits until addResult opens the latch.
                latch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the rows appended since offset from and returns the offset to pass next time. If
     * nothing is new, it writes an empty data array and returns from unchanged. Each protocol type
     * with new rows is written once, listing every protocol id seen so far for that type. For
     * example, from=2 with 5 rows whose new types are 1, 1, 4 emits entries for types 1 and 4 and
     * returns 5.
     */
    public synchronized int subResult(int from, JSONObject json) throws JSONException {

        JSONArray jsonarr = new JSONArray();
        json.put("data", jsonarr);

        int size = this.dataCountList.size();
        if (size <= from) {
            return from;
        }

        List<ObjectStat> list = new ArrayList<ObjectStat>();
        // Copies the tail into its own list, so the loops below work on that copy rather than on a
        // view of the live list.
        list.addAll(this.dataCountList.subList(from, size));
        List<Integer> changedPTList = new ArrayList<Integer>();
        for (ObjectStat os : list) {
            int typeId = os.getProtocolTypeId();
            if (!changedPTList.contains(typeId)) {
                changedPTList.add(typeId);
            }
        }

        for (int typeId : changedPTList) {
            DataCountProtocolTypeStatus dcpts = protocolTypesMap.get(typeId);
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("protocolTypeId", typeId);
            ProtocolType pt = SystemConstants.getProtocolType(typeId);
            jsonobj.put("protocolTypeName", pt.getName());
            List<Integer> pidList = new ArrayList<Integer>();
            pidList.addAll(dcpts.getExistProtocolIdList());
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            // Ids and names are joined with a leading comma that substring(1) removes: ids 3 and 7
            // give "3,7".
            for (int pid : pidList) {
                sb1.append(",").append(pid);
                ProtocolEx p = SystemConstants.getProtocolById(pid);
                // Uses the same naming rule as addResult: 9001 with no registered protocol gets
                // the fixed message, and any other unregistered id is named by its number.
                sb2.append(",").append(p == null && pid == 9001 ? BeanMessageUtil.getMessage("vmind.terminal.off.the.assembly.line") : p == null ? String.valueOf(pid) : p.getDescription());
            }
            jsonobj.put("protocolIds", sb1.substring(1));
            jsonobj.put("protocolNames", sb2.substring(1));
            jsonarr.put(jsonobj);
        }

        return size;
    }
    public long getBeginTime() {
        return beginTime;
    }
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
    /**
     * Tasks are ignored once the result is done, including by timeout. The pool is built on first
     * use with the configured maximum thread count.
     */
    public void execute(Runnable command) {
        if (isDone()) {
            return;
        }
        if (es == null) {
            es = Executors.newFixedThreadPool(DataFactory.getDataQueryRequestStatMaxThreads());
        }
        es.execute(command);
    }
}
