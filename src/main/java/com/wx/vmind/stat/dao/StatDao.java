package com.wx.vmind.stat.dao;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.domain.Stat;
import com.wx.vmind.stat.domain.StatDetail;

import java.sql.Timestamp;
import java.util.List;

/**
 * 协议统计Dao
 */
public interface StatDao {

	public List<Stat> getStatistics(String deviceIds, int systemId, int objTypeId, int objId, int protocolTypeId,
			String protocolIds, Timestamp beginTime, Timestamp endTime, int menuId, UserContext uc) throws Exception;

	public List<StatDetail> getDetail(int systemId, int objTypeId, int objId, int protocolTypeId, String protocolId,
			String beginTime, String endTime, int rank, UserContext uc) throws Exception;
}
