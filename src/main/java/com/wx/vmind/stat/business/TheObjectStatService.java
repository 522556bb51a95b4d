/*
 * Declares one per-object analysis query, filtered by protocol, a stat type with a condition
 * string, a Timestamp range and a statTimes count.
 */
package com.wx.vmind.stat.business;

import com.wx.vmind.common.UserContext;

import java.sql.Timestamp;
import java.util.List;

public interface TheObjectStatService {

	public List getDataByStat_object_analysis(UserContext uc,int objTypeId,int objId,int protocolTypeId,String protocolIds,int statType,String statCond,Timestamp beginTime,Timestamp endTime,int statTimes) throws Exception;
}
