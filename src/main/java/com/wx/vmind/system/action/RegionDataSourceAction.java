/*
 * Serves the Struts screens that maintain city police points, the data sources bound to each city,
 * the per-database data source settings, and the management centers with their sub-centers. Each
 * action reads request parameters or parallel form arrays, builds CityPolicEx,
 * DataSourceSettingEx, DbManage or DbManageEx objects, and hands them to RegionDataSourceService.
 * Results go back in one of three ways: request attributes with a named forward, an XML tree
 * written straight to the response, or a JSON object. Changes to police points or data sources
 * call UserContextInfo.addModifyedUser for the current user, and changes to management centers
 * reload that user's power through UsersService.
 */
package com.wx.vmind.system.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.system.business.RegionDataSourceService;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class RegionDataSourceAction extends BaseAction{
	/**
	 * Backs every list, tree, lookup and change in this action, and is injected through
	 * setregionDataSourceService.
	 */
	private RegionDataSourceService regionDataSourceService=null;
	private ClueService clueService=null;
	/**
	 * Used only to call reloadPower after a management center is added or deleted, or after
	 * sub-center data sources are saved.
	 */
	private UsersService usersService=null;
	
	
	public void setUsersService(UsersService usersService) {
		this.usersService = usersService;
	}

	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

	public void setregionDataSourceService(
			RegionDataSourceService regionDataSourceService) {
		this.regionDataSourceService = regionDataSourceService;
	}
															
	/**
	 * Delegates to putCityPolicList with isOld false, so the page number is read from the "page"
	 * parameter.
	 */
	public ActionForward getCityPolicList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		putCityPolicList(request,false);		

		return mapping.findForward("cityPolicList");
	}

	/**
	 * Puts one page of city police points on the request under "pageData". With asc present it
	 * re-sorts the existing page data. Otherwise it queries the service for the requested page
	 * number and the user's page size.
	 */
	@SuppressWarnings("unchecked")
	private void putCityPolicList(HttpServletRequest request, boolean isOld) throws Exception{
		String asc = request.getParameter("asc");
		PageData pd = null;
		// A non-empty asc means a column sort was asked for. getPageData is given the "pageData"
		// key, the field name and the direction, and both parameters are echoed back so the view
		// can mark the sorted column.
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			Page page = new Page();
			// isOld picks the "oldPage" parameter over "page", and both default to page 1.
			if(isOld) {
				page.setPage(getInt(request, "oldPage", 1));
			} else {
				page.setPage(getInt(request, "page", 1));
			}
			getUserContext(request);
			String cityId = getString(request,"cityId");
			// A cityId shorter than four characters is cut after its first "p", so "p12" becomes
			// "12". With no "p", indexOf returns -1 and substring(0) keeps the whole id.
			if(cityId!=null&&!"".equals(cityId)){
				if(cityId.length()<4){
					cityId = cityId.substring(cityId.indexOf("p") + 1);
				}
			} else {
				// A missing or empty cityId becomes "0" before it reaches the service.
				cityId = "0";
			}
			// The page size comes from the logged-in user's own setting, not from the request.
			page.setPageSize(getUserContext(request).getUsers().getPageSize());
			pd = regionDataSourceService.getCityPolicList(page,cityId);
			putPageData(request, "pageData", pd, null);
		}
		// Both branches end by putting pd on the request, so the view always finds "pageData" even
		// on a sort-only request.
		request.setAttribute("pageData", pd);
	}
	
	public ActionForward getCityDataSourceList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// isOld is false here, so paging follows the "page" parameter.
		putCityDataSourceList(request,false);
		
		return mapping.findForward("cityDataSourceList");
	}

	@SuppressWarnings("unchecked")
	private void putCityDataSourceList(HttpServletRequest request,boolean isOld) throws Exception{
		
		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			Page page = new Page();
			if(isOld) {
				page.setPage(getInt(request, "oldPage", 1));
			} else {
				page.setPage(getInt(request, "page", 1));
			}
			getUserContext(request);
			// Unlike the police point list, cityId goes to the service as read, with no "p"
			// stripping and no "0" default, so it may be null.
			String cityId = getString(request,"cityId");
			page.setPageSize(getUserContext(request).getUsers().getPageSize());
			pd = regionDataSourceService.getCityDataSourceList(page,cityId);
			putPageData(request, "pageData", pd, null);
		}
		request.setAttribute("pageData", pd);
	}

	public ActionForward getDataSourceSettingList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// Passes isOld true, so this list pages by the "oldPage" parameter, defaulting to 1.
		putDataSourceSettingList(request,true);

		return mapping.findForward("dataSourceSettingList");
	}

	@SuppressWarnings("unchecked")
	private void putDataSourceSettingList(HttpServletRequest request,boolean isOld) throws Exception{
		
		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			Page page = new Page();
			if(isOld) {
				page.setPage(getInt(request, "oldPage", 1));
			} else {
				page.setPage(getInt(request, "page", 1));
			}
			getUserContext(request);
			// Settings are filtered by cityDataSourceId, passed to the service unchanged.
			String cityDataSourceId = getString(request,"cityDataSourceId");
			page.setPageSize(getUserContext(request).getUsers().getPageSize());
			pd = regionDataSourceService.getDataSourceSettingList(page,cityDataSourceId);
			putPageData(request, "pageData", pd, null);
		}
		request.setAttribute("pageData", pd);
	}
	
	public ActionForward getCityPolicTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Writes the police point tree as XML to the response. Returning null tells Struts no
		// forward follows, because the body is already written.
		super.setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		try {
			list = regionDataSourceService.getCityPolicTree();
		}
		catch (Exception ex) {
			// Any service failure is logged at info level and replaced by an empty list, so the
			// client still receives a tree with no nodes instead of an error page.
			getLogger().info("get category Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outputCityPolicTree(list,out);
		return null;
	}
	/**
	 * 获取省市区域
	 */
	public ActionForward getRegionTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Writes the province and city region tree below the given city as XML, using the same
		// response pattern as getCityPolicTree.
		super.setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		String cityId = getString(request,"cityId");
		// Applies the same cityId rule as putCityPolicList: short ids lose everything up to their
		// first "p", and an empty id becomes "0".
		if(cityId!=null&&!"".equals(cityId)){
			if(cityId.length()<4){
				cityId = cityId.substring(cityId.indexOf("p") + 1);
			}
		} else {
			cityId = "0";
		}
		try {
			list = regionDataSourceService.getRegionTree(cityId);
		}
		catch (Exception ex) {
			getLogger().info("get Region Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outputProvCityPopTreeXml(list,out);
		return null;
	}
	
	/**
	 * 获取dbId
	 */
	public ActionForward getDbIdTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super.setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		try {
			list = regionDataSourceService.getDbIdTree();
			// Nodes are sorted by their dbId field before output. A sort failure falls into the
			// same catch and yields an empty tree.
			Collections.sort(list,new FieldComparator("dbId"));
		}
		catch (Exception ex) {
			getLogger().info("get Region Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outputDbIdTreeXml(list,out);
		return null;
	}

	/**
	 * 获取所有CityIdTree
	 */
	public ActionForward getCityIdTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super.setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		String cityId = getString(request,"cityId");
		// Only the empty-to-"0" default applies here. No "p" prefix is stripped.
		if(cityId==null || "".equals(cityId))  cityId = "0";
		
		try {
			list = regionDataSourceService.getCityIdTree(cityId);
		}
		catch (Exception ex) {
			getLogger().info("get Region Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outputProvCityPopTreeXml(list,out);
		return null;
	}

	/**
	 * 获取所有CityIdTree
	 */
	public ActionForward getCityIpTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// Runs the same getCityIdTree query as getCityIdTree and differs only in the XML writer
		// used at the end, outPutBaseDbCityTree.
		System.out.println("------------------------getCityIpTree");
		super.setXMLResponse(response);
		OutputStream out = response.getOutputStream();
		List list = null;
		String cityId = getString(request,"cityId");
		if(cityId==null || "".equals(cityId))  cityId = "0";
		
		try {
			list = regionDataSourceService.getCityIdTree(cityId);
		}
		catch (Exception ex) {
			getLogger().info("get Region Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outPutBaseDbCityTree(list,out);
		return null;
	}

	/*  
	 * 生成警务点
	 */
	public ActionForward createCityPolicJsp(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String regionNum = getString(request,"regionNum");
		String regionName = getString(request,"regionName");
		// regionNum and regionName become two lists that are read by the same index, so the name
		// list must be at least as long as the number list.
		List regionNumList = convertIdsToList(regionNum);
		List regionNameList = convertIdsToList(regionName);
		List<CityPolicEx> cityPolicList = new ArrayList<CityPolicEx>();
		if(regionNumList!=null && regionNumList.size()>0){
			for(int i=0;i<regionNumList.size();i++){
				CityPolicEx cityPolicEx = new CityPolicEx();
				// Each region number must parse as an int, or NumberFormatException ends the
				// request.
				cityPolicEx.setCityId(Integer.parseInt(String.valueOf(regionNumList.get(i))));
				cityPolicEx.setCityName(String.valueOf(regionNameList.get(i)));
				// The proposed police point name is the city name followed by the localized
				// "vmind.public.security.bureau" message.
				cityPolicEx.setPolicName(cityPolicEx.getCityName()+BeanMessageUtil.getMessage("vmind.public.security.bureau"));
				cityPolicList.add(cityPolicEx);
			}
		}
		// The preview rows are ordered by cityId before the page shows them.
		Collections.sort(cityPolicList,new FieldComparator("cityId"));
		request.setAttribute("cityPolicList", cityPolicList);
		return mapping.findForward("createCityPolicJsp");
	}
	
	/**
	 * 生成城市警务点
	 */
	public ActionForward createCityPolic(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		// The four form arrays are parallel: index i of each describes one police point, so all
		// must have at least cityId.length entries.
		String cityId[] = taskForm.getStrings("cityId");
		String cityName[] = taskForm.getStrings("cityName");
		String policName[] = taskForm.getStrings("policName");
		String isShare[] = taskForm.getStrings("isShare");
		List<CityPolicEx> cityPolicList = new ArrayList<CityPolicEx>();
		if(cityId!=null && cityId.length>0){
			for(int i=0;i<cityId.length;i++){
				CityPolicEx cityPolicEx = new CityPolicEx();
				cityPolicEx.setCityId(Integer.parseInt(cityId[i]));
				cityPolicEx.setCityName(String.valueOf(cityName[i]));
				cityPolicEx.setPolicName(String.valueOf(policName[i]));
				cityPolicEx.setIsShare(Integer.parseInt(isShare[i]));
				// Ids ending in "0000" get level 0 and all others get level 1. For example,
				// "120000" gives 0 and "120100" gives 1.
				cityPolicEx.setCityLevel(cityId[i].endsWith("0000") ? 0 : 1);
				cityPolicList.add(cityPolicEx);
			}
		}
		List badList = regionDataSourceService.createCityPolic(cityPolicList);
		// The modification is recorded with code 5 before badList is checked, so it is logged even
		// when some points are rejected.
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 5);
		if(badList.size() > 0) {
			this.getLogger().error("create cityPolic Exist");
			request.setAttribute("badList", badList);
			// Rejected points are put on the request as "badList" before the ExistException, so
			// the error page can list them.
			throw new ExistException("cityPolic Exist"+badList);
		}
		// Reaching this line means no point was rejected; "reason" "true" signals success to the
		// input page.
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
		
	}
	/**
	 * 生成城市数据源
	 */
	public ActionForward createCityDataSourceJsp(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The cityId value is read but not kept; the page only receives the full data source list.
		getString(request,"cityId");
		List<DataSource> dataSourceList = regionDataSourceService.getDataSourceList();
		request.setAttribute("dataSourceList", dataSourceList);

		return mapping.findForward("createCityDataSourceJsp");
	}
	/**
	 * 生成数据源设置
	 */
	public ActionForward createDataSourceSettingJsp(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// cityId and systemId must be numeric, because every generated row parses them.
		String cityid = getString(request,"cityId");
		String systemId = getString(request,"systemId");
		getString(request,"dataSourceName");
		String dbIds = getString(request,"dbIds");
		List dbIdList = convertIdsToList(dbIds);
		List<DataSource> dataSourceList = regionDataSourceService.getDataSourceList();
		List<DbManageEx> dbmanageList = new ArrayList();
		// The existing database records for all requested dbIds are loaded once from the raw dbIds
		// string and then matched row by row below.
		List<DbManageEx> usedList = regionDataSourceService.getDbManageList(dbIds);
		if(dbIdList!=null && dbIdList.size()>0){
			for(int i=0;i<dbIdList.size();i++){
				DbManageEx dbmanage = new DbManageEx();
				dbmanage.setCityId(Integer.parseInt(cityid));
				dbmanage.setSystemId(Integer.parseInt(systemId));
				dbmanage.setDbId(Integer.parseInt((String)dbIdList.get(i)));
				// The first record with the same dbId fills the row's IP, protocols, description
				// and type. It is then removed, so a repeated dbId in the request gets an empty
				// second row.
				for(DbManageEx used : usedList){
					if(used.getDbId() != dbmanage.getDbId()) continue;
					dbmanage.setDbIp(used.getDbIp());
					dbmanage.setProtocolTypeIds(used.getProtocolTypeIds());
					dbmanage.setProtocolTypeNames(used.getProtocolTypeNames());
					dbmanage.setDescription(used.getDescription());
					dbmanage.setType(used.getType());
					usedList.remove(used);
					break;
				}
				dbmanageList.add(dbmanage);
			}
			
		}
		request.setAttribute("dataSourceList", dataSourceList);
		request.setAttribute("dbmanageList", dbmanageList);

		return mapping.findForward("createDataSourceSettingJsp");
	}
	/*  
	 * 生成数据源设置
	 */
	public ActionForward createDataSourceSetting(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		// cityName comes from the raw request, while the other scalar values come from the form.
		String cityName = getString(request,"cityName");
		String cityId = taskForm.getString("cityId");
		String systemId = taskForm.getString("systemId");
		String dbId[] = taskForm.getStrings("dbId");
		String type[] = taskForm.getStrings("type");
		String dataSourceId[] = taskForm.getStrings("dataSourceId");
		String connectType[] = taskForm.getStrings("connectType");
		String dbIp[] = taskForm.getStrings("dbIp");
		String protocolTypeIds[] = taskForm.getStrings("protocolTypeIds");
		String description[] = taskForm.getStrings("description");
		List<DataSourceSettingEx> dataSourceSettingList = new ArrayList<DataSourceSettingEx>();
		List<DbManage> dbManageList = new ArrayList<DbManage>();
		if(dbId!=null && dbId.length>0){
			// Every index yields one DataSourceSettingEx and one DbManage. dataSourceId,
			// connectType, type, dbIp, protocolTypeIds and description are all read at the same
			// index as dbId.
			for(int i=0;i<dbId.length;i++){
				DataSourceSettingEx dataSourceSetting = new DataSourceSettingEx();
				dataSourceSetting.setCityId(Integer.parseInt(cityId));
				dataSourceSetting.setDataSourceId(Integer.parseInt(dataSourceId[i]));
				dataSourceSetting.setSystemId(Integer.parseInt(systemId));
				dataSourceSetting.setDbId(Integer.parseInt(dbId[i]));
				dataSourceSetting.setConnectType(Integer.parseInt(connectType[i]));
				dataSourceSetting.setCityName(cityName);
				// The setting name is the city name followed by the name SystemConstants gives for
				// the data source id.
				dataSourceSetting.setName(cityName+SystemConstants.getDataSourceNameById(Integer.parseInt(dataSourceId[i])));
				dataSourceSettingList.add(dataSourceSetting);
				
				DbManage dbManage = new DbManage();
				dbManage.setDbId(Integer.parseInt(dbId[i]));
				dbManage.setDbIp(dbIp[i]);
				dbManage.setType(Integer.parseInt(type[i]));
				dbManage.setProtocolTypeIds(protocolTypeIds[i]);
				dbManage.setDescription(description[i]);
				dbManageList.add(dbManage);
			}
		}
		try{
		List badList = regionDataSourceService.createDataSourceSetting(dataSourceSettingList,dbManageList);
		// Recorded with code 3 before badList is checked, as with the other data source changes.
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 3);
		if(badList.size() > 0) {
			this.getLogger().error("create dataSourceSetting Exist");
			throw new ExistException("dataSourceSetting Exist"+badList);
		}
		}catch(DaoException e){
			// A DaoException from the save is rethrown as ExistException carrying the same
			// message.
			throw new ExistException(e.getMessage());
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
		
	}
	/**
	 * 获取城市警务点
	 */
	public ActionForward getCityPolic(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String cityId = getString(request,"cityId");
		// Loads the police points for this cityId into "cityPolicList" for the modify form.
		request.setAttribute("cityPolicList", regionDataSourceService.getCityPolics(cityId));
		return mapping.findForward("modifyCityPolic");
	}
	/**
	 * 修改城市警务点
	 */
	public ActionForward modifyCityPolic(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		// Reads the same parallel arrays as createCityPolic and derives cityLevel the same way,
		// but saves through modifyCityPolics.
		String cityId[] = taskForm.getStrings("cityId");
		String cityName[] = taskForm.getStrings("cityName");
		String policName[] = taskForm.getStrings("policName");
		String isShare[] = taskForm.getStrings("isShare");
		List<CityPolicEx> cityPolicList = new ArrayList<CityPolicEx>();
		if(cityId!=null && cityId.length>0){
			for(int i=0;i<cityId.length;i++){
				CityPolicEx cityPolicEx = new CityPolicEx();
				cityPolicEx.setCityId(Integer.parseInt(cityId[i]));
				cityPolicEx.setCityName(String.valueOf(cityName[i]));
				cityPolicEx.setPolicName(String.valueOf(policName[i]));
				cityPolicEx.setIsShare(Integer.parseInt(isShare[i]));
				cityPolicEx.setCityLevel(cityId[i].endsWith("0000") ? 0 : 1);
				cityPolicList.add(cityPolicEx);
			}
		}
		// Rows the service could not apply come back in badList. A non-empty list is put on the
		// request and raised as ExistException after the change is recorded with code 5.
		List badList = regionDataSourceService.modifyCityPolics(cityPolicList);
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 5);
		if(badList.size() > 0) {
			this.getLogger().error("create cityPolic Exist");
			request.setAttribute("badList", badList);
			throw new ExistException("cityPolic Exist"+badList);
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
		
	}
	/**
	 * 获取数据源设置
	 */
	public ActionForward getDataSourceSetting(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The single dataSourceSettingId is used to load the database record, the setting itself
		// and the full data source list for the edit page.
		String dataSourceSettingId = getString(request,"dataSourceSettingId");
		request.setAttribute("dbmanage", regionDataSourceService.getDbManage(dataSourceSettingId));
		request.setAttribute("dataSourceSetting", regionDataSourceService.getDataSourceSetting(dataSourceSettingId));
		request.setAttribute("dataSourceList", regionDataSourceService.getDataSourceList());
		return mapping.findForward("dataSourceSetting");
	}
	/**
	 * 修改数据源设置
	 */
	public ActionForward modifyDataSourceSetting(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		String cityName = getString(request,"cityName");
		String cityId = taskForm.getString("cityId");
		String systemId = taskForm.getString("systemId");
		// Every rebuilt row is stamped with this one dataSourceSettingId, which must be numeric.
		String dataSourceSettingId = getString(request,"dataSourceSettingId");
		String dbId[] = taskForm.getStrings("dbId");
		String type[] = taskForm.getStrings("type");
		String dataSourceId[] = taskForm.getStrings("dataSourceId");
		String connectType[] = taskForm.getStrings("connectType");
		String dbIp[] = taskForm.getStrings("dbIp");
		String protocolTypeIds[] = taskForm.getStrings("protocolTypeIds");
		String description[] = taskForm.getStrings("description");
		List<DataSourceSettingEx> dataSourceSettingList = new ArrayList<DataSourceSettingEx>();
		List<DbManage> dbManageList = new ArrayList<DbManage>();
		if(dbId!=null && dbId.length>0){
			for(int i=0;i<dbId.length;i++){
				DataSourceSettingEx dataSourceSetting = new DataSourceSettingEx();
				dataSourceSetting.setDataSourceSettingId(Integer.parseInt(dataSourceSettingId));
				dataSourceSetting.setCityId(Integer.parseInt(cityId));
				dataSourceSetting.setDataSourceId(Integer.parseInt(dataSourceId[i]));
				dataSourceSetting.setSystemId(Integer.parseInt(systemId));
				dataSourceSetting.setDbId(Integer.parseInt(dbId[i]));
				dataSourceSetting.setConnectType(Integer.parseInt(connectType[i]));
				dataSourceSetting.setCityName(cityName);
				dataSourceSetting.setName(cityName+SystemConstants.getDataSourceNameById(Integer.parseInt(dataSourceId[i])));
				dataSourceSettingList.add(dataSourceSetting);
				
				DbManage dbManage = new DbManage();
				dbManage.setDbId(Integer.parseInt(dbId[i]));
				dbManage.setDbIp(dbIp[i]);
				dbManage.setType(Integer.parseInt(type[i]));
				dbManage.setProtocolTypeIds(protocolTypeIds[i]);
				dbManage.setDescription(description[i]);
				dbManageList.add(dbManage);
			}
		}
		try{
		List badList = regionDataSourceService.modifyDataSourceSetting(dataSourceSettingList,dbManageList);
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 3);
		if(badList.size() > 0) {
			this.getLogger().error("modify dataSourceSetting Exist");
			// Unlike the create path, rejected rows are also put on the request as "badList"
			// before the exception.
			request.setAttribute("badList", badList);
			throw new ExistException("dataSourceSetting Exist"+badList);
		}
		}catch(DaoException e){
			throw new ExistException(e.getMessage());
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
		
	}
	/**
	 * 获取城市数据源
	 */
	public ActionForward getCityDataSource(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// The composite key must be exactly 8 characters: six for the city, one for the data
		// source and one for the system. For example, "12345612" gives city 123456, data source 1
		// and system 2.
		String cityDataSourceIdSystemId = getString(request,"cityDataSourceIdSystemId");
		if(cityDataSourceIdSystemId != null && cityDataSourceIdSystemId.length() == 8){
			DataSourceSettingEx dsse = new DataSourceSettingEx();
			dsse.setCityId(Integer.parseInt(cityDataSourceIdSystemId.substring(0, 6)));
			dsse.setDataSourceId(Integer.parseInt(cityDataSourceIdSystemId.substring(6, 7)));
			dsse.setSystemId(Integer.parseInt(cityDataSourceIdSystemId.substring(7)));
			dsse.setCityDataSourceIdSystemId(cityDataSourceIdSystemId);
			// The city name is taken from the police point found by cityId, turned into a string
			// by concatenating it with "".
			String cityName = regionDataSourceService.getCityPolic(dsse.getCityId()+"").getCityName();
			dsse.setCityName(cityName);
			request.setAttribute("cityDataSource", dsse);
			request.setAttribute("dataSourceList", regionDataSourceService.getDataSourceList());
		}
		return mapping.findForward("modifyCityDataSource");
	}
	/**
	 * 修改城市数据源
	 */
	public ActionForward modifyCityDataSource(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		String cityId = taskForm.getString("cityId");
		String systemId = taskForm.getString("systemId");
		String dataSourceId = taskForm.getString("dataSourceId");
		String cityDataSourceIdSystemId = taskForm.getString("cityDataSourceIdSystemId");
		DataSourceSettingEx dasse = new DataSourceSettingEx();
		// The new city, system and data source ids come from the form and must all be numeric.
		dasse.setCityId(Integer.parseInt(cityId));
		dasse.setSystemId(Integer.parseInt(systemId));
		dasse.setDataSourceId(Integer.parseInt(dataSourceId));
		// The original composite key is passed alongside the new values.
		regionDataSourceService.modifyCityDataSource(dasse,cityDataSourceIdSystemId);
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 3);
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}
	
	/**
	 *  删除城市警务点
	 */
	public ActionForward removeCityPolic(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String ids = request.getParameter("cityIds");

		try {
			// Failures are logged and rethrown, so addModifyedUser and the success flag below run
			// only after a successful delete.
			regionDataSourceService.removeCityPolic(convertIdsToList(ids));
		} catch (Exception ex) {
			getLogger().error("remove CityPolic!", ex);
			throw ex;
		}
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 5);
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}
	
	/**
	 *  删除城市数据源
	 */
	public ActionForward removeCityDataSource(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String ids = request.getParameter("cityDataSourceIdSystemIds");

		try {
			// Same pattern as removeCityPolic: log and rethrow on failure, then record code 3 only
			// on success.
			regionDataSourceService.removeCityDataSource(convertIdsToList(ids));
		} catch (Exception ex) {
			getLogger().error("remove cityDataSource!", ex);
			throw ex;
		}
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 3);
        request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}
	
	/**
	 *  删除数据源设置
	 */
	public ActionForward removeDataSourceSetting(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String ids = request.getParameter("dataSourceSettingIds");

		try {
			// The ids come from "dataSourceSettingIds" and follow the same failure rule as the
			// other removals.
			regionDataSourceService.removeDataSourceSetting(convertIdsToList(ids));
		} catch (Exception ex) {
			getLogger().error("remove dataSourceSetting!", ex);
			throw ex;
		}
		UserContextInfo.addModifyedUser(getUserContext(request).getUsers().getUsersId(), 3);
        request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}
	
	/**
	 * 获取数据源树形图
	 */
	public ActionForward getDataSourceTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		super.setXMLResponse(response);
		// Uses the same XML writer as getCityPolicTree, but with the data source tree from the
		// service.
		OutputStream out = response.getOutputStream();
		List list = null;
		try {
			list = regionDataSourceService.getDataSourceTree();
		}
		catch (Exception ex) {
			getLogger().info("get category Tree:", ex);
			list = new ArrayList();
		}
		XmlActionUtils.outputCityPolicTree(list,out);
		return null;
	}
	
	/**
	 *  警情中心管理页
	 */
	public ActionForward getCenterList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Loads the centers, every data source and the sub-center rows, then prepares three
		// request attributes for the center management page.
		List<Region> centerList = regionDataSourceService.getCenterList(); 
		List<DataSource> datasourceList = regionDataSourceService.getDataSourceList();
		List<CityPolicEx> subCenterList = regionDataSourceService.getSubCenterList();
		String dataSourceString = "";	
		List<CityPolicEx> newList = new ArrayList<CityPolicEx>();
		// Sub-center rows are merged by cityId. The first row for a city supplies its name and
		// share flag, and later rows append their data source with a comma, so rows (5, "1") and
		// (5, "2") become one entry with "1,2".
		if(subCenterList!=null && subCenterList.size()>0){
			for(CityPolicEx cpe : subCenterList) {
				CityPolicEx city = checkCityListEntity(newList,cpe);
				if(city==null) {
					city = new CityPolicEx();
					city.setCityId(cpe.getCityId());
					city.setDatasource(cpe.getDatasource());
					city.setCityName(cpe.getCityName());
					city.setIsShare(cpe.getIsShare());
					newList.add(city);
				}else {
					city.setDatasource(city.getDatasource() + "," + cpe.getDatasource());
				}
			}
		}
		if(datasourceList!=null && datasourceList.size()>0){
			for(DataSource ds : datasourceList) {
				// Builds a comma-joined id list with a trailing comma, which is then removed. Ids
				// 1, 2, 3 give "1,2,3", and an empty list gives "".
				dataSourceString = dataSourceString + String.valueOf(ds.getDataSourceId()) + ",";
			} 
		}
		if(dataSourceString.length()>0){
			dataSourceString = dataSourceString.substring(0,dataSourceString.length()-1);
		}
		request.setAttribute("centerList", centerList);
		request.setAttribute("subCenterList", newList);
		request.setAttribute("datasourceList", datasourceList);
		request.setAttribute("dataSourceString", dataSourceString);
		return mapping.findForward("centerMangerIndex");
	}
	
	/**
	 * Linear search of newList by cityId that returns the first match, or null when the city has
	 * not been added yet.
	 */
	public CityPolicEx checkCityListEntity(List<CityPolicEx> newList,CityPolicEx cp) {
			CityPolicEx result = null;
			for(CityPolicEx cpe : newList) {
				if(cpe.getCityId() == cp.getCityId()) {
					result = cpe;
					break;
				}
			}
			return result;
	}
		
	/**
	 * 添加警情管理中心
	 */
	public ActionForward createManagerCenter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		// The JSON answer starts with result 0 and is set to 1 only after a successful create.
		// Otherwise a localized "reason" is added.
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try{
			UserContext uc = getUserContext(request);
			CityPolicEx entity = new CityPolicEx();
			String subCentersName = request.getParameter("subCentersName") == null ? "" :request.getParameter("subCentersName").trim();
			String centerName = request.getParameter("centerName") == null ? "" : request.getParameter("centerName").trim();
			// Names are trimmed and then URL-decoded as UTF-8.
			subCentersName = URLDecoder.decode(subCentersName,"UTF-8");//按UTF-8解码
			centerName = URLDecoder.decode(centerName,"UTF-8");
			String centerNO = request.getParameter("centerNO") == null ? "" : request.getParameter("centerNO").trim();
			// A missing centerNO gives cityId 0. A present but empty or non-numeric value throws,
			// and the catch returns the generic failure reason.
			entity.setCityId(request.getParameter("centerNO") == null ? 0 : Integer.valueOf(request.getParameter("centerNO").trim()));
			entity.setProviceName(centerName);//管理中心名称
			entity.setPolicName(subCentersName);//管理场所名称
			entity.setCityName(request.getParameter("subCenters") == null ? "" : request.getParameter("subCenters").trim());//管理场所区域名称
			// The duplicate check uses the trimmed centerNO string as sent, with no suffix added.
			if(!regionDataSourceService.isRegionExisted(centerNO)){//是否重复添加
				regionDataSourceService.createManagerCenter(uc,entity);
				// The user's power is reloaded right after creation so the new center is visible
				// in this session.
				usersService.reloadPower(uc,0);
				json.put("result",1);
			} else {
				json.put("reason",BeanMessageUtil.getMessage("vmind.departmentNo.exist"));
			}
		}catch(Exception e){
			// Any failure, including the number parse, is printed and reported with the "add
			// management center failure" message instead of being thrown.
			e.printStackTrace();
			json.put("reason",BeanMessageUtil.getMessage("vmind.add.a.managementCenter.failure"));
		}
		return returnJSON(response, json);
	}
	
	/**
	 * 删除警情管理中心
	 */
	public ActionForward delSubCenter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try{
			UserContext uc = getUserContext(request);
			String centerNO = request.getParameter("centerNO") == null ? "" : request.getParameter("centerNO").trim();
			String subCenterNo = request.getParameter("subCenterNo") == null ? "" : request.getParameter("subCenterNo").trim();
			// Each sub-center number becomes centerNO plus the number plus "00". For centerNO "12"
			// and subCenterNo "34,56", cityId is "123400,125600" after the trailing comma is cut.
			String nos[] = subCenterNo.split(",");
			String cityId = "";
			for(int i=0;i<nos.length;i++) {
				cityId = cityId + centerNO + nos[i] + "00,";
			}
			if(cityId.length()>1) {
				cityId = cityId.substring(0,cityId.length()-1);
			}
			// The police points are removed first, then the regions, using the same id string,
			// followed by a power reload.
			regionDataSourceService.removeCityPolic(convertIdsToList(cityId));
			regionDataSourceService.removeRegion(cityId);
			usersService.reloadPower(uc,0);
			json.put("result",1);
		}catch(Exception e){
			// Any failure leaves result at 0 with the delete failure reason; nothing is rethrown.
			json.put("reason",BeanMessageUtil.getMessage("vmind.delete.a.managementCenter.failure"));
		}
		return returnJSON(response, json);
	}

	/**
	 *  完善警情管理中心
	 */
	public ActionForward completeSubCenter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// id selects the view: "1" shows the data source page for this city and data source, "2"
		// shows the device page, and any other value returns null.
		String id = request.getParameter("id") == null ? "" : request.getParameter("id").trim();
		String cityId = request.getParameter("cityId") == null ? "" : request.getParameter("cityId").trim();
		String datasourceId = request.getParameter("datasourceId") == null ? "" : request.getParameter("datasourceId").trim();
		
		if("1".equals(id)){
			List<DbManageEx> dbmanageList = new ArrayList<DbManageEx>();
			List<DbManageEx> subCenterDbidList = regionDataSourceService.getsubCenterDbid(cityId,datasourceId);
			List<DbManageEx> allDbidList = regionDataSourceService.getAllDbidList();
			// A null result from the service is treated as an empty list.
			if(subCenterDbidList==null){
				subCenterDbidList = new ArrayList<DbManageEx>();
			}
			for(DbManageEx used : subCenterDbidList){
				// Rows are grouped by dbId, so each database appears once in dbmanageList whatever
				// its number of systems.
				DbManageEx dbmanage = checkListEntity(dbmanageList,used);
				if(dbmanage==null){
					dbmanage = new DbManageEx();
					dbmanage.setCityId(used.getCityId());
					// Type 1 rows leave systemId unset when the database is first added.
					if(used.getType() != 1){ //type = 1 系统级 无systemId
						dbmanage.setSystemId(used.getSystemId());
					}
					dbmanage.setDbId(used.getDbId());
					dbmanage.setDbIp(used.getDbIp());
					dbmanage.setProtocolTypeIds(used.getProtocolTypeIds());
					dbmanage.setProtocolTypeNames(used.getProtocolTypeNames());
					dbmanage.setDescription(used.getDescription());
					dbmanage.setType(used.getType());
					dbmanage.setMainAnalysis(used.getMainAnalysis());
					dbmanage.setConnectType(used.getConnectType());
					dbmanageList.add(dbmanage);
				}else{
					// 同一数据库的多个systemId以"00"拼接
					String systemId = "";
					// For example, a stored systemId 1 followed by a row with systemId 3 gives
					// "1003", parsed to 1003. A type 1 row just sets the current value again.
					if(used.getType() == 1){
						systemId =  dbmanage.getSystemId() + "";
					}else{
						systemId =  dbmanage.getSystemId() + "00" + used.getSystemId();
					}
					dbmanage.setSystemId(Integer.valueOf(systemId));
				}
			}
			if(allDbidList!=null&&allDbidList.size()>0){
				for(DbManageEx de : allDbidList){
					// Every database starts as not configured ("0") and takes protocols and type
					// from its own stored record.
					de.setIsConfig("0");
					List<DbManageEx> initList = regionDataSourceService.getDbManageList(de.getDbId()+"");
					if(initList!=null&&initList.size()>0){
						de.setProtocolTypeIds(initList.get(0).getProtocolTypeIds());
						de.setProtocolTypeNames(initList.get(0).getProtocolTypeNames());
						de.setType(initList.get(0).getType());
						de.setMainAnalysis(de.getMainAnalysis());
						if(dbmanageList!=null && dbmanageList.size()>0){
							for(DbManageEx dme : dbmanageList) {
								// When the sub-center already uses the database, its configured
								// values overwrite the defaults and isConfig becomes "1". This
								// only happens when the database had a stored record.
								if(dme.getDbId() == de.getDbId()){
									de.setIsConfig("1");
									de.setCityId(dme.getCityId());
									de.setSystemId(dme.getSystemId());
									de.setDbId(dme.getDbId());
									de.setDbIp(dme.getDbIp());
									de.setProtocolTypeIds(dme.getProtocolTypeIds());
									de.setProtocolTypeNames(dme.getProtocolTypeNames());
									de.setType(dme.getType());
									de.setMainAnalysis(dme.getMainAnalysis());
									de.setDescription(dme.getDescription());
									de.setConnectType(dme.getConnectType());
								}
							}
						}
					}
				}
			}
			request.setAttribute("dbmanageList", allDbidList);
			return mapping.findForward("showDataSourceJsp");
		}else if("2".equals(id)){
			DeviceType dt = regionDataSourceService.getDeviceDetail(cityId,datasourceId);
			// Expects getDeviceDetail to return a device type for this city and data source; only
			// its id reaches the page.
			request.setAttribute("deviceTypeId", dt.getDeviceTypeId());
			return mapping.findForward("showPRPJsp");
		}else {
			return null;
		}
	}
	
	
	/**
	 * Saves the data source settings for one sub-center from a grid. Each row is a dbId, and the
	 * checkboxes choose selection ("singleBox"), the cases system ("cases"), the masses system
	 * ("masses") and a single main analysis database ("analysis").
	 */
	public ActionForward subCenterDataSourceSetting(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
		UserContext uc = getUserContext(request);
		// Only rows whose dbId appears among the checked "singleBox" values are processed.
		String isCheck[] = request.getParameterValues("singleBox");
		List<String> checkList = new ArrayList<String>();
		if(isCheck!=null && isCheck.length>0){
			for(int i=0;i<isCheck.length;i++){
				checkList.add(isCheck[i]);
			}	
		}
		String cases[] = request.getParameterValues("cases");
		String masses[] = request.getParameterValues("masses");
		// analysis holds at most one dbId; a missing value becomes "", which matches no row.
		String analysis = request.getParameter("analysis") == null ? "" : request.getParameter("analysis");
		String cityId = taskForm.getString("cityId");
		String datasourceId = taskForm.getString("datasourceId");
		String cityName = taskForm.getString("cityName");
		String dbId[] = taskForm.getStrings("dbId");
		String dbIp[] = taskForm.getStrings("dbIp");
		String protocolTypeIds[] = request.getParameterValues("protocolTypeIds");
		
		List<String> casesList = new ArrayList<String>();
		List<String> massesList = new ArrayList<String>();
		if(cases!=null && cases.length>0){
			for(int i=0;i<cases.length;i++){
				casesList.add(cases[i]);
			}
		}
		if(masses!=null && masses.length>0){
			for(int j=0;j<masses.length;j++){
				massesList.add(masses[j]);
			}
		}
		
		List<DataSourceSettingEx> dataSourceSettingList = new ArrayList<DataSourceSettingEx>();
		List<DbManage> dbManageList = new ArrayList<DbManage>();
		if(dbId!=null && dbId.length>0){
			for(int k=0;k<dbId.length;k++){
				if(!checkList.contains(dbId[k])){
					continue;
				}
				// A row in cases gets a setting with systemId 1, and mainAnalysis 1 only when it
				// is the analysis row.
				if(casesList.contains(dbId[k])){
					DataSourceSettingEx dataSourceSetting = new DataSourceSettingEx();
					dataSourceSetting.setCityId(cityId ==null ? 0:Integer.parseInt(cityId));//城市ID
					dataSourceSetting.setDataSourceId(datasourceId == null ? 0 : Integer.parseInt(datasourceId));//数据源ID
					dataSourceSetting.setDbId(dbId[k] == null ? 0: Integer.parseInt(dbId[k]));//数据库ID
					dataSourceSetting.setSystemId(1);
					if(analysis.equals(dbId[k])){
						dataSourceSetting.setMainAnalysis(1);
					}else{
						dataSourceSetting.setMainAnalysis(0);
					}
					dataSourceSettingList.add(dataSourceSetting);
				}
				// A row in masses gets a setting with systemId 3. A row in both lists gets two
				// settings.
				if(massesList.contains(dbId[k])){
					DataSourceSettingEx dataSourceSetting = new DataSourceSettingEx();
					dataSourceSetting.setCityId(cityId ==null ? 0:Integer.parseInt(cityId));
					dataSourceSetting.setDataSourceId(datasourceId == null ? 0 : Integer.parseInt(datasourceId));
					dataSourceSetting.setDbId(dbId[k] == null ? 0: Integer.parseInt(dbId[k]));
					dataSourceSetting.setSystemId(3);
					if(analysis.equals(dbId[k])){
						dataSourceSetting.setMainAnalysis(1);
					}else{
						dataSourceSetting.setMainAnalysis(0);
					}
					dataSourceSettingList.add(dataSourceSetting);
				}
				// An analysis row in neither list still gets a systemId 3 setting marked as main
				// analysis.
				if(!massesList.contains(dbId[k]) && !casesList.contains(dbId[k])){
					if(analysis.equals(dbId[k])){
						DataSourceSettingEx dataSourceSetting = new DataSourceSettingEx();
						dataSourceSetting.setCityId(cityId == null ? 0:Integer.parseInt(cityId));
						dataSourceSetting.setDataSourceId(datasourceId == null ? 0 : Integer.parseInt(datasourceId));
						dataSourceSetting.setDbId(dbId[k] == null ? 0: Integer.parseInt(dbId[k]));
						dataSourceSetting.setSystemId(3);
						dataSourceSetting.setMainAnalysis(1);
						dataSourceSettingList.add(dataSourceSetting);
					}
				}
				
				DbManage dbManage = new DbManage();
				dbManage.setDbId(Integer.parseInt(dbId[k]));
				dbManage.setDbIp(dbIp[k]);
				// Database type: 3 for the analysis row in cases or masses, 2 for other rows in
				// either list, and 1 for an analysis-only row. A checked row in none of these is
				// skipped with no DbManage. For example, dbId "7" in cases and masses with
				// analysis "7" gives two settings and one type 3 record.
				if(casesList.contains(dbId[k])){
					if(analysis.equals(dbId[k])){
						dbManage.setType(3);//分析类
					}else{
						dbManage.setType(2);//一般类
					}
				}else if(massesList.contains(dbId[k])){
						if(analysis.equals(dbId[k])){
							dbManage.setType(3);//分析类
						}else{
							dbManage.setType(2);//一般类
						}
				}else if(analysis.equals(dbId[k])){
						dbManage.setType(1);//系统类
				}else{
					continue;
				}
				// protocolTypeIds comes from the raw request and is read at the same index as dbId
				// and dbIp.
				dbManage.setProtocolTypeIds(protocolTypeIds[k]);
				dbManageList.add(dbManage);
			}
		}
		// A DaoException is printed and rethrown as ExistException with the same message, so
		// reloadPower and the redirect below happen only after a successful save.
		try{
			regionDataSourceService.subCenterDataSourceSetting(dataSourceSettingList,dbManageList);
			usersService.reloadPower(uc,0);
		}catch(DaoException e){
			e.printStackTrace();
			throw new ExistException(e.getMessage());
		}
		// Redirects back to the data source view of completeSubCenterJsp with id=1 and the same
		// city, name and data source, so the page reloads the saved state.
		return new ActionForward("/completeSubCenterJsp.do?id=1&cityId="+cityId+"&cityName="+cityName+"&datasourceId="+datasourceId);
	}
	
	/**
	 * Returns the first entry with the same dbId, or null, and is used to merge rows of one
	 * database.
	 */
	public DbManageEx checkListEntity(List<DbManageEx> dbmanageList, DbManageEx used) {
		DbManageEx result=null;
		for(DbManageEx dme : dbmanageList) {
			if(dme.getDbId() == used.getDbId()){
				result = dme;
				break;
			}
		}
		return result;
	}
	
	public ActionForward isManageCenterExisted(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try{
			// A present centerNO is trimmed and padded with "0000", so "12" is checked as
			// "120000". A missing one is checked as "".
			String centerNO = request.getParameter("centerNO") == null ? "" : request.getParameter("centerNO").trim()+"0000";
			if(!regionDataSourceService.isManageCenterExisted(centerNO)){
				json.put("result",1);
			}else{
				json.put("reason",BeanMessageUtil.getMessage("vmind.management.center.exist"));
			}
		}catch(Exception e){
			// Exceptions are only printed, so the answer keeps result 0 with no reason.
			e.printStackTrace();
		}
		return returnJSON(response, json);
	}
}
