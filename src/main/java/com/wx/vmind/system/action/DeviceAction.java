/*
 * Struts dispatch actions that manage collection devices and the device groups (device types) that
 * hold them: listing, creating, editing, removing, starting and stopping, plus XML trees and JSON
 * lookups for the pages. Most methods read request parameters or a dynamic form, call
 * DeviceService, put results in request attributes and return the input forward or a named
 * forward; the tree and JSON methods write the response themselves and return null. After a device
 * is changed, writeConfig asks ClueService to rewrite the device config under WEB-INF, and
 * putDeviceList refills the paged list for the page being returned. The two services are injected
 * through setters and must be set before any action runs; the session key
 * "deviceList.deviceTypeId" carries the chosen group between list requests.
 */
package com.wx.vmind.system.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.system.business.DeviceService;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DeviceCategory;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceTypeEx;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state, so only the two injected services are shared between requests.
 */
public class DeviceAction extends BaseAction {
	/**
	 * Used by every action for device and group data; null until setDeviceService is called.
	 */
	private DeviceService deviceService;

	/**
	 * Used only to write config files: the device config, the filter config and the swordNet
	 * files.
	 */
	private ClueService clueService = null;

	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

	public void setDeviceService(DeviceService deviceService) {
		this.deviceService = deviceService;
	}

	// write config xml file
	private void writeConfig(HttpServletRequest request, List deviceList) {
		// Any failure is logged at info level and swallowed, so the calling action still returns
		// its normal forward even when the config file was not rewritten.
		try {
			String path = getWebInfDirectory(request);
			clueService.writerDeviceConfig(getUserContext(request), deviceList,
					path);

		} catch (Exception ex) {
			getLogger().info("Write File Config Exception!", ex);
		}

	}

	/**
	 * start device collection
	 */
	public ActionForward startDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in startDevice");
		String ids = request.getParameter("deviceIds");
		// Status 1 is written for start; stopDevice writes 2. The status update comes before
		// getDevices so the rewritten config reads the new status. The service receives the ids as
		// a list, while getDevices takes the raw comma string.
		deviceService.setDeviceStatus(getSystemLog(request),
				convertIdsToList(ids), 1);
		this.writeConfig(request, deviceService.getDevices(ids));
		putDeviceList(request);
		return mapping.getInputForward();
	}

	/**
	 * stop device collection
	 */
	public ActionForward stopDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in stopDevice");
		String ids = request.getParameter("deviceIds");
		deviceService.setDeviceStatus(getSystemLog(request),
				convertIdsToList(ids), 2);
		this.writeConfig(request, deviceService.getDevices(ids));
		putDeviceList(request);
		return mapping.getInputForward();
	}

	/**
	 * get device by id
	 */
	public ActionForward getDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in getDevice");
		// Besides the device itself, the edit page gets the DEVICE_KIND parameters for the user's
		// system and the first page of device groups as choices.
		request.setAttribute("device", deviceService.getDevice(request
				.getParameter("deviceId")));
		request.setAttribute("uc", getUserContext(request));
		int systemId = getUserContext(request).getSystemId();
		List<SystemParam> list = SystemConstants.getSystemParam(systemId,
				"DEVICE_KIND");
		request.setAttribute("PRPList", list);
		Page page = getPage(request);

		PageData pd = deviceService.getDeviceType(page, this
				.getUserContext(request));
		request.setAttribute("dgList", pd.getList());
		return mapping.findForward("device");
	}

	/**
	 * get device group by id
	 */
	public ActionForward getDeviceGroup(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in getDeviceGroup");
		String call = getString(request, "call");
		UserContext uc = this.getUserContext(request);
		List<CityPolic> cityPolicList = new ArrayList<CityPolic>();
		List<DataSourceSettingEx> dataSourceList = new ArrayList<DataSourceSettingEx>();

		// With call=getDataSource the method answers with JSON {"dataSourceList":[{id,name},...]}
		// and no forward. Provinces and then cities are matched by decimal-string prefix of the
		// requested cityId: for cityId "3201", a province with id 32 matches because
		// "3201".startsWith("32"), and then the city with id 3201 matches.
		if ("getDataSource".equals(call)) {
			JSONObject jsonMap = new JSONObject();
			String cityId = getString(request, "cityId");
			JSONArray jsonList = new JSONArray();
			jsonMap.put("dataSourceList", jsonList);
			List<CityPolicEx> provicePolicList = this
					.getUserContext(request)
					.getUserDeviceDataSource();
			for (CityPolicEx provice : provicePolicList) {
				if (cityId.startsWith(provice.getCityId() + "")) {
					for (CityPolicEx city : provice
							.getChildren()) {
						if (cityId.startsWith(city.getCityId() + "")) {
							for (DataSourceSettingEx ds : city
									.getDataSourceList()) {
								JSONObject json = new JSONObject();
								json.put("id", ds.getDataSourceId());
								json.put("name", ds.getName());
								jsonList.put(json);
							}
						}
					}
				}
			}
			jsonMap.put("dataSourceList", jsonList);
			this.returnJSON(response, jsonMap);
			return null;
		}

		// Without a call parameter, the group edit page is built; the group comes from
		// deviceTypeId.
		DeviceType dt = deviceService.getDeviceGroup(request
				.getParameter("deviceTypeId"));
		// Admins get every city in their device tree as choices, and the data sources of each city
		// whose id compares equal to the group's city are appended.
		if (uc.getUsers().isAdmin()) {
			List<CityPolicEx> provicePolicList = this
					.getUserContext(request)
					.getUserDeviceDataSource();
			for (CityPolicEx provice : provicePolicList) {
				for (CityPolicEx city : provice
						.getChildren()) {
					cityPolicList.add(city);
					if (dt.getCityId() == city.getCityId()) {
						dataSourceList.addAll(dataSourceList.size(), city
								.getDataSourceList());
					}
				}

			}
		} else {
			// Non-admins get only the group's own city and data source, rebuilt from the
			// DeviceTypeEx fields, so they cannot pick another; the casts need getDeviceGroup to
			// return a DeviceTypeEx.
			CityPolic c = new CityPolic();
			c.setCityId(dt.getCityId());
			c.setCityName(((DeviceTypeEx) dt).getCityName());
			cityPolicList.add(c);
			DataSourceSettingEx ds = new DataSourceSettingEx();
			ds.setDataSourceId(dt.getDataSourceId());
			ds
					.setName(((DeviceTypeEx) dt)
							.getDataSourceName());
			dataSourceList.add(ds);
		}

		request.setAttribute("deviceType", dt);
		request.setAttribute("cityPolicList", cityPolicList);
		request.setAttribute("dataSourceList", dataSourceList);
		request.setAttribute("uc", this.getUserContext(request));
		return mapping.findForward("deviceType");
	}

	/**
	 * get device status by id
	 */
	public ActionForward getDeviceStatus(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in getDeviceStatus");

		request.setAttribute("deviceStatus", deviceService
				.getDeviceStatus(request.getParameter("deviceId")));
		return mapping.findForward("deviceStatus");
	}

	/**
	 * remove devices
	 */
	public ActionForward removeDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in removeDevice");
		// The log text names the devices from the deviceNames parameter, not from the stored
		// records.
		SystemLog sysLog = getSystemLog(request, "delete", "device", ": ",
				request.getParameter("deviceNames"));
		String ids = request.getParameter("deviceIds");
		deviceService.removeDevice(sysLog, convertIdsToList(ids));
		// The config is rewritten from whatever getDevices returns for the ids after removal.
		this.writeConfig(request, deviceService.getDevices(ids));
		putDeviceList(request);
		return mapping.getInputForward();
	}

	/**
	 * modify device
	 */

	public ActionForward modifyDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in modifyDevice");

		// Reason codes for the page: "true" on success, "false1" when the service throws
		// ExistException, "false" for any other failure. A blank or non-numeric cityId, deviceId
		// or deviceTypeId makes parseInt throw and ends as "false".
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		DeviceEx d = new DeviceEx();

		try {
			int cityId = Integer.parseInt(resForm.getString("cityId"));

			d.setCityId(cityId);
			d.setDeviceId(Integer.parseInt(resForm
					.getString("deviceId")));
			d.setName(resForm.getString("name"));
			d.setDescription(resForm.getString("description"));
			d.setAccount(resForm.getString("account"));
			d.setPassword(resForm.getString("password"));
			d.setIp(resForm.getString("ip"));
			// The old name and IP travel with the new values so the service has both.
			d.setOldName(resForm.getString("oldName"));
			d.setOldIp(resForm.getString("oldIp"));
			d.setLocation(resForm.getString("location"));
			d.setDeviceTypeId(Integer.parseInt(resForm
					.getString("deviceTypeId")));
			// osFlag and datasubsource fall back to 0 when the form value does not convert.
			d.setOsFlag(ConvertUtils.toInt(resForm.getString("osFlag"), 0));
			d.setDeviceTypeName(resForm.getString("deviceTypeName"));
			d.setDatasubsource(ConvertUtils.toInt(resForm
					.getString("datasubsource"), 0));
			deviceService.modifyDevice(getSystemLog(request), d);
			request.setAttribute("reason", "true");
			System.out.println("in modify device");
			// The config rewrite sits inside the try, so if getDevices throws after the update
			// succeeded, the page still gets "false".
			this.writeConfig(request, deviceService.getDevices(resForm
					.getString("deviceId")));

		} catch (ExistException ee) {
			getLogger().info("Modify Device Exists: ", ee);
			request.setAttribute("reason", "false1");
			return mapping.getInputForward();
		} catch (Exception ex) {
			getLogger().error("Modify Device: ", ex);
			request.setAttribute("reason", "false");
			return mapping.getInputForward();
		}
		return mapping.getInputForward();
	}

	/**
	 * create a new device
	 */
	public ActionForward createDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in createDevice");
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		// Same reason codes as modifyDevice, except success sets "3" and echoes deviceTypeName
		// back to the page.
		try {
			Device d = new Device();
			d.setName(resForm.getString("name"));
			d.setDescription(resForm.getString("description"));
			d.setAccount(resForm.getString("account"));
			d.setPassword(resForm.getString("password"));
			d.setIp(resForm.getString("ip"));
			d.setLocation(resForm.getString("location"));
			d.setDeviceTypeId(Integer.parseInt(resForm
					.getString("deviceTypeId")));
			d.setCityId(Integer.parseInt(resForm.getString("cityId")));
			// Unlike modifyDevice, the data source is taken from the form here and must be
			// numeric.
			d.setDataSourceId(Integer.parseInt(resForm
					.getString("dataSourceId")));
			d.setOsFlag(ConvertUtils.toInt(resForm.getString("osFlag"), 0));
			d.setDatasubsource(ConvertUtils.toInt(resForm
					.getString("datasubsource"), 0));

			System.out.println("in createDevice");
			System.out.println("cityId "
					+ resForm.getString("cityId"));
			System.out.println("dataSourceId " + resForm.getString("dataSourceId"));

			SystemLog sysLog = getSystemLog(request, "create", "device", ": ",
					d.getName() + ", " + d.getIp());
			deviceService.createDevice(sysLog, d);
			// reload config
			this.writeConfig(request, deviceService.getDevices(ConvertUtils
					.toString(d.getDeviceId())));

			UserContext userContext = this.getUserContext(request);
			// The filter and swordNet configs are written for a clone of the user context with
			// system id 1 and the city of the new device.
			UserContext userContextCopy = (UserContext) userContext.clone();
			userContextCopy.setSystemId(1);
			// use the new device's city for the filter config
			userContextCopy.getUsers().setCityId(d.getCityId());
			clueService.writerFilterConfig(userContextCopy, this
					.getWebInfDirectory(request));
			this.doSwordNetConfig(userContextCopy, clueService, this
					.getWebInfDirectory(request), request);
		} catch (ExistException ee) {
			getLogger().info("Create Device Exists: ", ee);
			request.setAttribute("reason", "false1");
			return mapping.getInputForward();
		} catch (Exception ex) {
			getLogger().info("Create Device: ", ex);
			request.setAttribute("reason", "false");
			return mapping.getInputForward();
		}
		request.setAttribute("reason", "3");
		request.setAttribute("deviceTypeName", getString(request,
				"deviceTypeName"));

		return mapping.getInputForward();
	}

	/**
	 * create device group
	 */
	public ActionForward createDeviceGroup(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in createDeviceGroup");
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		try {
			DeviceType dt = new DeviceType();
			dt.setName(resForm.getString("name"));
			dt.setDescription(resForm.getString("description"));
			// A non-numeric cityId makes the Integer constructor throw, giving reason "false".
			dt.setCityId(new Integer(resForm.getString("cityId")).intValue());
			System.out.println("DeviceAction.createDeviceGroup()"
					+ request.getParameter("selectDataSourceId"));
			// The data source comes from the request parameter selectDataSourceId through getInt,
			// not from the form.
			dt.setDataSourceId(getInt(request, "selectDataSourceId"));
			System.out.println("selectDatasourceid :"
					+ getInt(request, "selectDataSourceId"));

			deviceService.createDeviceGroup(dt);

		} catch (ExistException ee) {
			getLogger().info("Create DeviceGroup Exists: ", ee);
			request.setAttribute("reason", "false1");
			return mapping.getInputForward();
		} catch (Exception ex) {
			getLogger().error("Create DeviceGroup: ", ex);
			request.setAttribute("reason", "false");
			return mapping.getInputForward();
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * check is deviceGroup in control
	 */
	public ActionForward isDeviceGroupInControl(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in isDeviceGroupInControl");
		String ids = request.getParameter("deviceGroupIds");
		List<String> idList = convertIdsToList(ids);
		// Group ids in control are compared as strings against the comma-separated ids sent by the
		// page.
		Set<String> groupSet = deviceService.getDevicesGroupInControl();
		boolean removable = true;
		// One id in control is enough to block the whole set; the loop does not stop early but the
		// result is the same.
		for (int i = 0; i < idList.size(); i++) {
			if (groupSet.contains(idList.get(i))) {
				removable = false;
			}
		}
		if (!removable) {
			// An empty response body means every group may be removed; only a blocked set gets the
			// message text. Returning null leaves the response as written.
			response.getWriter().write(BeanMessageUtil.getMessage("vmind.the.equipment.can.only.remove.the.stop.control.group!"));
		}
		return null;
	}

	/**
	 * remove deviceGroup
	 */
	public ActionForward removeDeviceGroup(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in removeDeviceGroup");

		SystemLog sysLog = getSystemLog(request, "delete", "deviceGroup", ": ",
				request.getParameter("deviceGroupNames"));
		String ids = request.getParameter("deviceGroupIds");
		List<String> idList = convertIdsToList(ids);
		// The in-control check is repeated here, so a request that skipped isDeviceGroupInControl
		// still cannot remove a group in control.
		Set<String> groupSet = deviceService.getDevicesGroupInControl();
		boolean removable = true;
		for (int i = 0; i < idList.size(); i++) {
			if (groupSet.contains(idList.get(i))) {
				removable = false;
			}
		}
		// Removal is all or nothing: if any id is in control none is removed, isInControl is set
		// and the current page of groups is reloaded instead.
		if (removable) {
			deviceService.removeDeviceGroup(sysLog, idList);
			putDeviceGroupList(request);
		} else {
			request.setAttribute("isInControl", "true");
			PageData pageData = deviceService.getDeviceType(getPage(request),
					getUserContext(request));
			request.setAttribute("pageData", pageData);
		}
		// "true" is set in both branches; the page tells the blocked case apart through
		// isInControl.
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * modify deviceGroup
	 */
	public ActionForward modifyDeviceGroup(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in modifyDeviceGroup");

		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm) form;
		DeviceTypeEx dt = new DeviceTypeEx();
		UserContext uc = this.getUserContext(request);
		try {
			dt.setOldName(resForm.getString("oldName"));
			dt.setName(resForm.getString("name"));
			dt.setDescription(resForm.getString("description"));
			dt.setDeviceTypeId(Integer.parseInt(resForm
					.getString("deviceTypeId")));
			// Only the user whose id is the string "1" may move a group to another city or data
			// source; for everyone else those fields keep the DeviceTypeEx defaults and uc is
			// passed so the service can decide.
			if (uc.getUsersId().equals("1")) {
				dt.setCityId(resForm.getInt("cityId"));
				dt.setDataSourceId(resForm.getInt("dataSourceId"));
			}
			SystemLog sysLog = getSystemLog(request);

			deviceService.modifyDeviceGroup(sysLog, dt, uc);

			System.out.println("in modifyDeviceGroup");
			System.out.println("city "
					+ resForm.getString("cityName"));
			System.out
					.println("datasource " + resForm.getString("dataSourceName"));
		} catch (ExistException ee) {
			getLogger().info("Modify DeviceGroup Exists: ", ee);
			request.setAttribute("reason", "false1");
			return mapping.getInputForward();
		} catch (Exception ex) {
			getLogger().error("Modify DeviceGroup: ", ex);
			request.setAttribute("reason", "false");
			return mapping.getInputForward();
		}

		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * get device list
	 */
	public ActionForward getDeviceList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("in getDeviceList");
		putDeviceList(request);
		return mapping.findForward("deviceList");
	}

	/**
	 * Two modes: when "asc" is present, the page data stored under "pageData" is re-sorted by
	 * fieldName through getPageData with no new query; otherwise a page is fetched from the
	 * service and stored through putPageData.
	 */
	private void putDeviceList(HttpServletRequest request) throws Exception {
		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			String deviceTypeId = (String) request.getSession().getAttribute(
					"deviceList.deviceTypeId");
			// The literal string "null" is ignored so a value rendered from an empty attribute
			// does not replace the group remembered in the session.
			if (request.getParameter("deviceTypeId") != null
					&& !request.getParameter("deviceTypeId").equals("null")) {
				deviceTypeId = request.getParameter("deviceTypeId");
				request.getSession().setAttribute("deviceList.deviceTypeId",
						deviceTypeId);
			}
			// The page number defaults to 1; the page size comes from the user's own setting.
			page.setPage(getInt(request, "page", 1));
			page.setPageSize(this.getUserContext(request).getUsers()
					.getPageSize());
			pd = deviceService.getDevice(page, deviceTypeId);
			putPageData(request, "pageData", pd, "name");
		}
		// Set in both modes, so the JSP always finds "pageData".
		request.setAttribute("pageData", pd);
	}

	/**
	 * getDeviceGroupList
	 */
	public ActionForward getDeviceGroupList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in getDeviceGroupList");
		putDeviceGroupList(request);
		this.getDataSourceList(request);
		return mapping.findForward("deviceGroupList");
	}

	private void putDeviceGroupList(HttpServletRequest request)
			throws Exception {
		// Same two modes as putDeviceList, but a fresh query always starts at page 1 and passes no
		// sort field.
		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
		} else {
			Page page = new Page();
			page.setPage(1);
			page.setPageSize(this.getUserContext(request).getUsers()
					.getPageSize());
			pd = deviceService.getDeviceType(page, this.getUserContext(request));
			putPageData(request, "pageData", pd, null);
		}
		request.setAttribute("pageData", pd);
	}

	public ActionForward getGroupDeviceTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in getGroupDeviceTree");
		// Builds the device tree under the node given by "id" (default -1) for the whole user
		// context.
		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml");
		List list = null;
		try {
			// On any failure an empty list is used, so the client still gets a well-formed XML
			// document instead of an error page.
			int groupsId = getInt(request, "id", -1);
			list = deviceService.getDeviceCategory(groupsId, getUserContext(request));
		} catch (Exception ex) {
			getLogger().info("get GroupDevice Tree:", ex);
			list = new ArrayList();
		}

		XmlActionUtils.outputSelectGroupDeviceXml(list, out);

		return null;
	}

	public ActionForward getGroupDeviceTree2(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in getGroupDeviceTree2");
		setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		try {
			int groupsId = getInt(request, "id", -1);

			// This variant filters by the user's own city id rather than the whole user context.
			int cityId = this.getUserContext(request).getUsers()
					.getCityId();
			System.out.println(cityId);
			list = deviceService.getDeviceCategory(groupsId, cityId);

			List<DeviceCategory> list2 = new ArrayList<DeviceCategory>();
			for (int i = 0; i < list.size(); i++) {
				DeviceCategory dc = (DeviceCategory) list.get(i);

				// Entries whose level is 3 are dropped before the XML is written.
				if (dc.getLevels() != 3) {
					System.out.println(dc.getDeviceId() + " " + dc.getCityId()
							+ " " + dc.getLevels());
					list2.add(dc);
				}
			}
			list = list2;
			System.out.println("groupsId " + groupsId + " ");
		} catch (Exception ex) {
			getLogger().info("get GroupDevice Tree:", ex);
			list = new ArrayList();
		}

		XmlActionUtils.outputSelectGroupDeviceXml(list, out);

		System.out.println("after create group device xml");
		return null;
	}

	public ActionForward getDeviceGroupTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in getDeviceGroupTree");
		OutputStream out = response.getOutputStream();
		response.setContentType("text/xml");
		List list = null;
		try {
			// Node 0 is passed as the root, so the whole group tree for the user is returned.
			list = deviceService.getDeviceCategory(0, getUserContext(request));
		} catch (Exception ex) {
			getLogger().info("get Device Group Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outputSelectGroupDeviceXml(list, out);

		return null;
	}

	/**
	 * get created deviceGroup 's cityList and dataSourceList
	 */
	public ActionForward getCreateDeviceGroup(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println("in getCreateDeviceGroup");
		UserContext uc = this.getUserContext(request);

		// Provinces from the user context are flattened into one city list for the city selector.
		List<CityPolicEx> pList = uc
				.getUserDeviceDataSourceConnType();

		System.out.println("province:" + pList.size());
		List<CityPolicEx> ceList = new ArrayList<CityPolicEx>();

		for (int i = 0; i < pList.size(); i++) {
			List<CityPolicEx> cities = pList
					.get(i).getChildren();
			for (int j = 0; j < cities.size(); j++) {
				ceList.add(cities.get(j));
				System.out.println("city:" + cities.size() + ":"
						+ cities.get(j).getCityName());
			}
		}
		// The first city's data sources fill the initial data source list; with no cities the list
		// is empty instead of failing on get(0).
		List<DataSourceSettingEx> dList = ceList.isEmpty() ? new ArrayList<DataSourceSettingEx>()
				: ceList.get(0).getDataSourceList();

		List<CityPolicEx> cityList = new ArrayList<CityPolicEx>();
		Map<Integer, List<DataSourceSettingEx>> cdMap = new HashMap<Integer, List<DataSourceSettingEx>>();
		for (int i = 0; i < ceList.size(); i++) {
			CityPolicEx city = ceList.get(i);
			List<DataSourceSettingEx> ds = city.getDataSourceList();
			cityList.add(city);
			// Maps each city id to its data sources so the list can be looked up per city; a
			// repeated city id keeps the last list.
			cdMap.put(city.getCityId(), ds);
			System.out.println("city:" + ceList.size() + ":"
					+ city.getCityName());
			for (int j = 0; j < ds.size(); j++) {
				System.out.println(ds.get(j).getName()
						+ BeanMessageUtil.getMessage("vmind.access")
						+ (ds.get(j).getConnectType() == 1 ? "接入" : "互联"));
			}
		}
		request.setAttribute("cityList", ceList);
		request.setAttribute("cdMap", cdMap);
		request.setAttribute("dataSourceList", dList);
		return mapping.findForward("getCreateDeviceGroupJsp");
	}

	/**
	 * prepare the data for the create device page
	 */
	public ActionForward getCreateDevice(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The group supplies the city, data source, id and name that prefill the new device form.
		DeviceType dt = deviceService.getDeviceGroup(request
				.getParameter("deviceTypeId"));
		request.setAttribute("cityId", dt.getCityId());
		request.setAttribute("dataSourceId", dt.getDataSourceId());
		request.setAttribute("deviceTypeId", dt.getDeviceTypeId());
		request.setAttribute("deviceTypeName", dt.getName());
		int systemId = this.getUserContext(request).getSystemId();
		List<SystemParam> list = SystemConstants.getSystemParam(systemId,
				"DEVICE_KIND");
		request.setAttribute("PRPList", list);

		System.out.println("in getCreateDevice " + dt.getCityId() + " "
				+ dt.getDataSourceId() + " " + dt.getName());

		// connTypes is passed on only when it is present, not the string "null" and not empty.
		if (request.getParameter("connTypes") != null
				&& !request.getParameter("connTypes").equals("null")
				&& !request.getParameter("connTypes").equals("")) {
			request.setAttribute("connTypes", request.getParameter("connTypes"));
		}
		return mapping.findForward("getCreateDeviceJsp");
	}

	/**
	 * Sets dList to "no" only when the user has no data sources; otherwise nothing is set.
	 */
	private void getDataSourceList(HttpServletRequest request) throws Exception {
		UserContext uc = this.getUserContext(request);

		System.out.println("in getDeviceGroupManager");
		List<DataSource> dataSourceList = uc
				.getUserPowerDataSource();
		System.out.println(dataSourceList.size());
		if (dataSourceList.size() == 0) {
			request.setAttribute("dList", "no");
		}

	}

	/**
	 * Does nothing unless the config value swordNet.open equals "yes". The filter config goes to a
	 * path prefixed with "swordNet", then the mail file and the net file are written, each with
	 * its own log entry.
	 */
	public void doSwordNetConfig(UserContext uc, ClueService clueService,
			String path, HttpServletRequest request) {
		if (SystemConfig.getValue("swordNet.open") != null
				&& SystemConfig.getValue("swordNet.open").equals("yes")) {
			// Each of the three writes has its own try, so a failure in one is printed and the
			// next write still runs.
			try {
				clueService.writerFilterConfig(uc, "swordNet" + path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SystemLogEx sysLog = getSystemLog(request, "user", uc.getUsersId(),
					": reSend sowrdnet mail config");
			try {
				clueService.writeSwordNetMailFile(sysLog, uc);
			} catch (DaoException e) {
				e.printStackTrace();
			}
			SystemLogEx sysLog2 = getSystemLog(request, "user", uc.getUsersId(),
					": reSend sowrdnet net config");
			try {
				clueService.writeSwordNetNetFile(sysLog2, uc);
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
	}
}
