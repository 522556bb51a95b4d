/*
 * Declares two statistics queries that return raw Lists. getStatistics filters by device ids,
 * system, object, protocol, a Timestamp range and a menu id; getDetail takes string time bounds
 * and a rank.
 */
package com.wx.vmind.stat.business;

import com.wx.vmind.common.UserContext;

import java.sql.Timestamp;
import java.util.List;

public interface StatService {

	public List getStatistics(String deviceIds,int systemId,int objTypeId,int objId,int protocolTypeId,String protocolIds,
			Timestamp beginTime,Timestamp endTime,int menuId,UserContext uc) throws Exception;
	public List getDetail(int systemId,int objTypeId,int objId,int protocolTypeId,String protocolId,
			String beginTime,String endTime,int rank,UserContext uc) throws Exception;
	
}
