package com.wx.vmind.data.business;

import com.calbedor.webra.beans.Features;
import com.wx.common.business.Service;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;

import java.util.List;

/**
 * 资料查询的公共服务: 用户可查的线索、协议、设备和数据源
 */
public interface DataService extends Service {
	/**
	 * 用户案件下的全部有效线索编号
	 */
	public int[] getClueArray(UserContext uc) throws Exception;

	/**
	 * 案件(逗号分隔)下的有效线索编号; 没有线索时为 null
	 */
	public int[] getClueArrayByCasesIds(String casesIds, UserContext uc) throws Exception;

	/**
	 * 按查询对象(objectType 1 案件, 2/3 对象, 4 线索, 其他为全部)填写 clueIdArr
	 */
	public void setClueArray(UserContext uc, DataQuery dataQuery) throws Exception;

	/**
	 * 用户有权查询的资料协议; type 1 只列全文检索中有名称的协议
	 */
	public List<DataProtocol> getDataProtocol(UserContext uc, int type) throws Exception;

	/**
	 * 线索布控的设备编号, 逗号分隔
	 */
	public String getDeviceIdsByClueId(UserContext uc, int[] clueIds) throws Exception;

	/**
	 * 线索布控设备所在的 "地市-数据源" 树节点, 分号分隔
	 */
	public String getTreeIdsByClueId(int[] clueIds) throws Exception;

	/**
	 * 全文检索记录对应的库中资料
	 */
	public PageData getSearchDataInfo(UserContext uc, DataQuery dataQuery, Features features) throws Exception;

	public List<ClueEx> getUserAlarmCluesList(UserContext uc, DataQuery dataQuery) throws Exception;
}
