package com.wx.vmind.data.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.cases.business.ObjectsService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.radio.business.MsidService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 资料列表类 action 的公共部分: 从请求组装查询条件、分页、资料详情、案件权限和批量改状态。
 * 资料状态: 1 新资料, 2 已归档, 3 已删除。
 */
public abstract class DataAction extends BaseAction {

	/** 批量操作: 归档 */
	public static final int OPERATION_ARCHIVE = 1;
	/** 批量操作: 删除 */
	public static final int OPERATION_DELETE = 2;
	/** 批量操作: 恢复为新资料 */
	public static final int OPERATION_RESTORE = 3;

	protected CasesService casesService = null;
	protected ClueService clueService = null;
	protected DataService dataService = null;
	protected ObjectsService objectsService = null;
	protected MsidService msidService = null;

	public void setCasesService(CasesService casesService) {
		this.casesService = casesService;
	}

	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	public void setObjectsService(ObjectsService objectsService) {
		this.objectsService = objectsService;
	}

	public void setMsidService(MsidService msidService) {
		this.msidService = msidService;
	}

	public abstract ActionForward getDataList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception;

	/**
	 * 表单中没有该字段时为 null
	 */
	private static String formValue(BaseDynaValidatorActionForm form, String name) {
		try {
			Object value = form.get(name);
			return value == null ? null : value.toString();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static int param(HttpServletRequest request, String name, int defaultValue) {
		String value = request.getParameter(name);
		return value == null || "".equals(value.trim()) ? defaultValue : ConvertUtils.toInt(value.trim());
	}

	/**
	 * 由请求参数组装查询条件并放入会话("dataQuery")。翻页时带回 cacheKey 以沿用缓存。
	 */
	protected DataQuery getDataQuery(UserContext uc, HttpServletRequest request, BaseDynaValidatorActionForm form) {
		DataQuery dataQuery = new DataQuery();
		dataQuery.setSystemId(uc.getSystemId());
		dataQuery.setObjectType(param(request, "objectType", 0));
		dataQuery.setObjectId(param(request, "objectId", -1));
		String protocolTypeId = formValue(form, "protocolTypeId");
		if (protocolTypeId == null || "".equals(protocolTypeId)) {
			protocolTypeId = request.getParameter("protocolTypeId");
		}
		if (protocolTypeId != null && protocolTypeId.indexOf(";") != -1) {
			protocolTypeId = protocolTypeId.substring(0, protocolTypeId.indexOf(";"));
		}
		dataQuery.setProtocolTypeId(protocolTypeId == null || "".equals(protocolTypeId) ? -1 : ConvertUtils
				.toInt(protocolTypeId));
		dataQuery.setQueryProtocolTypeId(dataQuery.getProtocolTypeId());
		dataQuery.setProtocolId(param(request, "protocolId", -1));
		String protocolIds = request.getParameter("protocolIds");
		dataQuery.setProtocolIds(protocolIds == null || "".equals(protocolIds) ? "-1" : protocolIds);
		dataQuery.setQueryProtocolIds(dataQuery.getProtocolIds());
		dataQuery.setReadFlag(param(request, "readFlag", -1));
		dataQuery.setStatus(param(request, "status", -1));
		dataQuery.setSort(param(request, "sort", 1));
		if (request.getParameter("dataId") != null) {
			dataQuery.setKeyValue(ConvertUtils.toBigDecimal(request.getParameter("dataId")));
		}
		String fieldName = request.getParameter("fieldName");
		if (fieldName != null && !"".equals(fieldName)) {
			dataQuery.setCacheSortName(fieldName);
			dataQuery.setAsc(request.getParameter("asc"));
			dataQuery.setSortFlag(1);
		}
		String cacheKey = request.getParameter("cacheKey");
		dataQuery.setCacheKey(cacheKey == null || "".equals(cacheKey) ? getCacheKey(request) : MyCacheKey
				.createCacheKey(cacheKey));
		// 报警计数的缓存键: AlarmAction 以 JSON "alarmKey" 交给页面
		String alarmKey = request.getParameter("alarmKey");
		dataQuery.setAlarmCacheKey(alarmKey == null || "".equals(alarmKey) ? getCacheKey(request) : MyCacheKey
				.createCacheKey(alarmKey));
		request.getSession().setAttribute("dataQuery", dataQuery);
		return dataQuery;
	}

	/**
	 * 页码取表单的 page 字段(缺省 1), 每页条数取用户设置
	 */
	protected Page getPage(UserContext uc, BaseDynaValidatorActionForm form) {
		String value = formValue(form, "page");
		Page page = new Page();
		page.setPage(value == null || "".equals(value) ? 1 : Math.max(1, ConvertUtils.toInt(value)));
		page.setPageSize(uc.getUsers().getPageSize());
		return page;
	}

	/**
	 * 取一条资料(参数 dataId, protocolTypeId, protocolIds)放到 request 的 "pageData"
	 */
	protected void getDataInfo(BaseDynaValidatorActionForm form, HttpServletRequest request, DataQuery dataQuery)
			throws Exception {
		request.setAttribute("pageData", dataService.getSearchDataInfo(getUserContext(request), dataQuery, null));
	}

	/**
	 * 用户对查询对象(案件/对象/线索)的权限位放到 request 的 "power"; 查全部时为 0
	 */
	protected void getUsersPower(CasesService casesService, HttpServletRequest request, UserContext uc,
			DataQuery dataQuery) throws Exception {
		int power = 0;
		if (dataQuery.getObjectType() > 0 && dataQuery.getObjectId() > 0) {
			power = casesService.getCasesPower(uc.getUsers().getUsersId(), dataQuery.getObjectId(), dataQuery
					.getObjectType());
		}
		request.setAttribute("power", String.valueOf(power));
	}

	protected void writeQueryLog(HttpServletRequest request, DataQuery dataQuery, int type) {
		getLogger().info(
				"data query type=" + type + " user=" + getUserContext(request).getUsersId() + " protocolType="
						+ dataQuery.getQueryProtocolTypeId() + " protocols=" + dataQuery.getQueryProtocolIds()
						+ " object=" + dataQuery.getObjectType() + ":" + dataQuery.getObjectId());
	}

	/**
	 * 按线索取布控设备; dataSource("地市-数据源;...")给出时以它为查询的数据源树节点
	 */
	protected void setDeviceAndTree(UserContext uc, DataQuery dataQuery, String dataSource) throws Exception {
		dataQuery.setDeviceIds(dataService.getDeviceIdsByClueId(uc, dataQuery.getClueIdArr()));
		if (dataSource != null && !"".equals(dataSource)) {
			dataQuery.setTreeId(dataSource);
		} else {
			dataQuery.setTreeId(dataService.getTreeIdsByClueId(dataQuery.getClueIdArr()));
		}
	}

	/**
	 * 批量操作对应的资料状态
	 */
	protected int getDataStatus(DataQuery dataQuery, int operation) {
		switch (operation) {
		case OPERATION_ARCHIVE:
			return 2;
		case OPERATION_DELETE:
			return 3;
		case OPERATION_RESTORE:
			return 1;
		default:
			throw new IllegalArgumentException("operation " + operation);
		}
	}

	/**
	 * 把当前查询条件下的全部资料改为 operation 对应的状态; 由子类实现
	 */
	protected boolean changeStatusAll(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, int operation) throws Exception {
		return false;
	}

	/**
	 * 批量改状态(参数 operation), 然后重新列表
	 */
	public ActionForward changeStatusAll(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		changeStatusAll(mapping, form, request, response, getInt(request, "operation"));
		return getDataList(mapping, form, request, response);
	}
}
