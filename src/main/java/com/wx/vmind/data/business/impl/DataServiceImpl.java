package com.wx.vmind.data.business.impl;

import com.calbedor.webra.beans.Features;
import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.dao.DataDao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.system.domain.DeviceTypeEx;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataServiceImpl extends DefaultServiceTemplate implements DataService {

	private DataDao dataDao = null;

	public void setDataDao(DataDao dataDao) {
		this.dataDao = dataDao;
	}

	private static int[] toClueIds(List<ClueEx> list) {
		int[] ids = new int[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).getClueId();
		}
		return ids;
	}

	public int[] getClueArray(UserContext uc) throws Exception {
		DataQuery dataQuery = new DataQuery();
		dataQuery.setSystemId(uc.getSystemId());
		return toClueIds(dataDao.getClueList(uc, dataQuery, null));
	}

	public int[] getClueArrayByCasesIds(String casesIds, UserContext uc) throws Exception {
		List<ClueEx> list = dataDao.getClueListByCasesIds(casesIds);
		return list.isEmpty() ? null : toClueIds(list);
	}

	public void setClueArray(UserContext uc, DataQuery dataQuery) throws Exception {
		dataQuery.setClueIdArr(toClueIds(dataDao.getClueList(uc, dataQuery, null)));
	}

	public List<DataProtocol> getDataProtocol(UserContext uc, int type) throws Exception {
		String userIds = "," + uc.getUserProtocolStr(0) + ",";
		Map names = type == 1 ? SystemConstants.getNamesByProtocol(UserContext.SYSTEM_MASS_DBID) : null;
		List<DataProtocol> result = new ArrayList<DataProtocol>();
		for (Object o : dataDao.getDataProtocolList(uc.getSystemId(), type)) {
			DataProtocol p = (DataProtocol) o;
			String id = String.valueOf(p.getProtocolId());
			if (userIds.indexOf("," + id + ",") >= 0 && (names == null || names.get(id) != null)) {
				result.add(p);
			}
		}
		return result;
	}

	/**
	 * 线索布控设备类型所在的地市/数据源下的在用设备
	 */
	public String getDeviceIdsByClueId(UserContext uc, int[] clueIds) throws Exception {
		if (clueIds == null || clueIds.length == 0) {
			return "";
		}
		List<DeviceTypeEx> trees = dataDao.getTreeIdsByClueId(clueIds);
		if (trees.isEmpty()) {
			return "";
		}
		String[] cityIds = new String[trees.size()];
		String[] dataSourceIds = new String[trees.size()];
		for (int i = 0; i < cityIds.length; i++) {
			cityIds[i] = String.valueOf(trees.get(i).getCityId());
			dataSourceIds[i] = String.valueOf(trees.get(i).getDataSourceId());
		}
		Set<Long> ids = new LinkedHashSet<Long>();
		for (Object o : dataDao.getDeviceIds(cityIds, dataSourceIds)) {
			ids.add(((Device) o).getDeviceId());
		}
		StringBuilder sb = new StringBuilder();
		for (Long id : ids) {
			sb.append(sb.length() > 0 ? "," : "").append(id);
		}
		return sb.toString();
	}

	public String getTreeIdsByClueId(int[] clueIds) throws Exception {
		if (clueIds == null || clueIds.length == 0) {
			return "";
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (DeviceTypeEx t : dataDao.getTreeIdsByClueId(clueIds)) {
			ids.add(t.getCityId() + "-" + t.getDataSourceId());
		}
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(sb.length() > 0 ? ";" : "").append(id);
		}
		return sb.toString();
	}

	public PageData getSearchDataInfo(UserContext uc, DataQuery dataQuery, Features features) throws Exception {
		List list = dataDao.getSearchDataInfo(uc, dataQuery);
		Page page = new Page();
		page.setPage(1);
		page.setPageSize(1);
		page.setRowCount(list.size());
		return new PageData(page, list);
	}

	public List<ClueEx> getUserAlarmCluesList(UserContext uc, DataQuery dataQuery) throws Exception {
		return dataDao.getAlarmCluesList(uc, dataQuery);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
