package com.wx.vmind.data.business;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.dbm.util.comparator.ReverseComparator;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.data.Data;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资料查询服务的公共部分: 协议计数的整理, 资料页的线索名称、排序和翻页键值
 */
public abstract class DataServiceTemplate extends DefaultServiceTemplate {

	protected ClueDao clueDao = null;

	public void setClueDao(ClueDao clueDao) {
		this.clueDao = clueDao;
	}

	/**
	 * 按协议类型、协议排序(同类型相邻), 并补上协议和协议类型名称
	 */
	public List getDataCountList(List dataCountList, DataQuery dataQuery) throws Exception {
		if (dataCountList == null) {
			return null;
		}
		for (Object o : dataCountList) {
			ObjectStat stat = (ObjectStat) o;
			ProtocolEx protocol = SystemConstants.getProtocolById(stat.getProtocolId());
			if (protocol != null && stat.getProtocolName() == null) {
				stat.setProtocolName(protocol.getDescription());
			}
			ProtocolType type = SystemConstants.getProtocolType(stat.getProtocolTypeId());
			if (type != null && stat.getProtocolTypeName() == null) {
				stat.setProtocolTypeName(type.getDescription());
			}
		}
		Collections.sort(dataCountList, new Comparator<ObjectStat>() {
			public int compare(ObjectStat o1, ObjectStat o2) {
				if (o1.getProtocolTypeId() != o2.getProtocolTypeId()) {
					return o1.getProtocolTypeId() < o2.getProtocolTypeId() ? -1 : 1;
				}
				return o1.getProtocolId() < o2.getProtocolId() ? -1 : (o1.getProtocolId() == o2.getProtocolId() ? 0 : 1);
			}
		});
		return dataCountList;
	}

	/**
	 * 给资料补上线索名称(同一页内每个线索只查一次)
	 */
	public List getDataList(List dataList, DataQuery dataQuery, UserContext uc) throws Exception {
		if (dataList == null || clueDao == null) {
			return dataList;
		}
		Map<Integer, String> names = new HashMap<Integer, String>();
		for (Object o : dataList) {
			Data data = (Data) o;
			if (data.getClueId() <= 0 || data.getClueName() != null) {
				continue;
			}
			if (!names.containsKey(data.getClueId())) {
				ClueEx clue = clueDao.getClueInfo(data.getClueId());
				names.put(data.getClueId(), clue == null ? null : clue.getName());
			}
			data.setClueName(names.get(data.getClueId()));
		}
		return dataList;
	}

	/**
	 * 用缓存中的查询条件接续翻页键值
	 */
	public void getKeyValue(DataQuery cacheQuery, DataQuery dataQuery) {
		dataQuery.setKeyValue(cacheQuery.getKeyValue());
		dataQuery.setSortFieldValue(cacheQuery.getSortFieldValue());
		dataQuery.setMaxKeyId(cacheQuery.getMaxKeyId());
		dataQuery.setMinKeyId(cacheQuery.getMinKeyId());
	}

	/**
	 * 记下本页最后一条资料的编号和捕获时间, 作为下一页的起点
	 */
	public void setKeyValue(UserContext uc, List dataList, DataQuery dataQuery) {
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		Data last = (Data) dataList.get(dataList.size() - 1);
		dataQuery.setKeyValue(last.getDataId());
		if (last.getCaptureTime() != null) {
			dataQuery.setSortFieldValue(last.getCaptureTime().toString());
		}
	}

	/**
	 * sortFlag 为 1 时按 cacheSortName 在内存中排序, asc 为 "false" 时倒序
	 */
	public void getSortList(UserContext uc, DataQuery dataQuery, List dataList) {
		if (dataList == null || dataList.size() < 2 || dataQuery.getSortFlag() != 1
				|| dataQuery.getCacheSortName() == null || "".equals(dataQuery.getCacheSortName())) {
			return;
		}
		Comparator comparator = new FieldComparator(dataQuery.getCacheSortName());
		if ("false".equals(dataQuery.getAsc())) {
			comparator = new ReverseComparator(comparator);
		}
		Collections.sort(dataList, comparator);
	}

	/**
	 * 某协议类型下用户有权查询的协议编号, 逗号分隔
	 */
	public String getQueryProtocolIdsByTypeId(UserContext uc, int protocolTypeId) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (ProtocolEx protocol : SystemConstants.getProtocolByTypeId(protocolTypeId)) {
			ids.append(ids.length() > 0 ? "," : "").append(protocol.getProtocolId());
		}
		return uc.getFilteredUserProtocolIds(ids.toString());
	}
}
