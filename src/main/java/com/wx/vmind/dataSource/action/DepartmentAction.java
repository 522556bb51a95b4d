/*
 * Struts dispatch handlers that read, create, modify and delete department records (city id, city
 * name, policName and level) and their database and data source settings. Most handlers read
 * request parameters through BaseAction helpers, query DepartmentService or
 * RegionDataSourceService, and write a JSON body straight to the response, returning null so no
 * forward runs. getDBList, saveDBManager and getDBMangersForCaseMassJsp instead put data on the
 * request and forward to a named view. Creating or modifying a department and saving data source
 * settings also reload the caller's UserContext through UsersService and store it back in the
 * session.
 */
package com.wx.vmind.dataSource.action;

import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.dataSource.business.DepartmentService;
import com.wx.vmind.dataSource.domain.Department;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.system.business.RegionDataSourceService;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.users.business.UsersService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 业务系统
 * 
 * 
 */
public class DepartmentAction extends BaseAction {

	/**
	 * Injected through its setter; every handler except getDBMangersForCaseMassJsp uses it, so it
	 * must be set before requests arrive.
	 */
	DepartmentService departmentService = null;

	RegionDataSourceService regionDataSourceService = null;

	UsersService usersService = null;

	public void setUsersService(UsersService usersService) {
		this.usersService = usersService;
	}

	public void setRegionDataSourceService(RegionDataSourceService regionDataSourceService) {
		this.regionDataSourceService = regionDataSourceService;
	}

	public void setDepartmentService(DepartmentService departmentService) {
		this.departmentService = departmentService;
	}

	/**
	 * Builds one JSON entry per department, adding a parent city name and, per system, how many
	 * databases have at least one flagged data source.
	 */
	public ActionForward getDepartments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<Department> list = departmentService.getDepartment();
		JSONObject job = new JSONObject();
		JSONArray ja = new JSONArray();
		if (list.size() > 0) {
			for (Department department : list) {
				// System id 1 feeds caseCount and system id 3 feeds massCount below.
				List<HashMap> caseList = departmentService.getDbManageAndDatasoureList(
						department.getCityId(), 1);
				List<HashMap> massList = departmentService.getDbManageAndDatasoureList(
						department.getCityId(), 3);
				JSONObject jo = new JSONObject();
				jo.put("cityId", department.getCityId());
				jo.put("cityName", department.getCityName());
				jo.put("policName", department.getPolicName());
				jo.put("cityLevel", department.getCityLevel());
				// The parent of a non-zero-level department is the department whose id is its
				// first two digits times 10000, e.g. 320500 gives "32" and so 320000. It is looked
				// up in the same list, and if none matches, parentCityName is left out. A city id
				// with fewer than two digits makes substring throw.
				if (department.getCityLevel() != 0) {
					String seconde_cityId = new StringBuilder(String.valueOf(department
							.getCityId())).toString();
					String sub_second_cityId = seconde_cityId.substring(0, 2);
					int subC = Integer.parseInt(sub_second_cityId) * 10000;
					for (int i = 0; i < list.size(); i++) {
						Department d = list.get(i);
						if (d.getCityId() == subC) {
							jo.put("parentCityName", d.getCityName());
						}
					}
				} else {
					jo.put("parentCityName", department.getCityName());
				}
				// A row counts once if any comma-separated token of its DATASOURE text has 1 as
				// its third "_" part, e.g. "x_y_0,x_z_1" counts. A token with fewer than three
				// parts throws. An empty list leaves caseCount out rather than writing 0.
				if (caseList.size() > 0) {
					int caseCount = 0;
					for (HashMap map : caseList) {
						String datasource = (String) map.get("DATASOURE");
						String[] source = datasource.split(",");
						int select = 0;
						for (int i = 0; i < source.length; i++) {
							String[] sb = source[i].split("_");
							if (Integer.parseInt(sb[2]) == 1) {
								select++;
							}
						}
						if (select > 0) {
							caseCount++;
						}
					}
					jo.put("caseCount", caseCount);
				}

				// Same counting rule as caseCount, applied to the system 3 rows.
				if (massList.size() > 0) {
					int nassCount = 0;
					for (HashMap map : massList) {
						String datasource = (String) map.get("DATASOURE");
						String[] source = datasource.split(",");
						int select = 0;
						for (int i = 0; i < source.length; i++) {
							String[] sb = source[i].split("_");
							if (Integer.parseInt(sb[2]) == 1) {
								select++;
							}
						}
						if (select > 0) {
							nassCount++;
						}
					}
					jo.put("massCount", nassCount);
				}
				ja.add(jo);
			}
		}
		// The body is a one-element array wrapping {"datas":[...]}; the other JSON list handlers
		// use this same envelope.
		job.put("datas", ja);
		try {
			PrintWriter out = response.getWriter();
			JSONArray jaa = new JSONArray();
			jaa.add(job);
			out.write(jaa.toString());
			out.flush();
			out.close();
		} catch (IOException e) {
			// A write failure is only logged, and the handler still returns null with no forward.
			e.printStackTrace();

			getLogger().error(e);
		}

		return null;
	}

	/**
	 * Returns only the id and name of each first-level department, in the shared envelope.
	 */
	public ActionForward getFristLevelDep(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<Department> list = departmentService.getFirstLevelDep();
		JSONObject job = new JSONObject();
		JSONArray ja = new JSONArray();
		if (list.size() > 0) {
			for (Department department : list) {
				JSONObject jo = new JSONObject();
				jo.put("cityId", department.getCityId());
				jo.put("cityName", department.getCityName());
				ja.add(jo);
			}
		}
		job.put("datas", ja);
		try {
			PrintWriter out = response.getWriter();
			JSONArray jaa = new JSONArray();
			jaa.add(job);
			out.write(jaa.toString());
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}
		return null;
	}

	/**
	 * Copies the DBID, DBIP, DATASOURE and MAINANALYSIS values of each row for the requested city
	 * and system as they are, without the flag counting done in getDepartments.
	 */
	public ActionForward getDBMangers(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		int cityId = getInt(request, "cityid");
		int sysid = getInt(request, "systemId");

		List<HashMap> list = departmentService.getDbManageAndDatasoureList(cityId, sysid);
		JSONObject job = new JSONObject();
		JSONArray ja = new JSONArray();
		if (list.size() > 0) {
			for (HashMap map : list) {
				JSONObject jo = new JSONObject();
				jo.put("dbid", map.get("DBID"));
				jo.put("dbip", map.get("DBIP"));
				jo.put("datasoure", map.get("DATASOURE"));
				jo.put("mainanalysis", map.get("MAINANALYSIS"));
				ja.add(jo);
			}
		}
		job.put("datas", ja);
		try {
			PrintWriter out = response.getWriter();
			JSONArray jaa = new JSONArray();
			jaa.add(job);
			out.write(jaa.toString());
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}
		return null;

	}

	/**
	 * The city id is passed to the view as a string attribute. A systemId of 1 selects the case
	 * list view, and any other value selects the mass list view.
	 */
	public ActionForward getDBMangersForCaseMassJsp(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int cityId = getInt(request, "cityid");
		int sysid = getInt(request, "systemId");
		request.setAttribute("cityid", new StringBuilder(String.valueOf(cityId)).toString());
		if (sysid == 1) {
			return mapping.findForward("showCaseListJsp");
		} else {
			return mapping.findForward("showMassListJsp");
		}
	}

	/**
	 * Same query and fields as getDBMangers, but each entry also echoes the requested cityId.
	 */
	public ActionForward getDBMangersForCaseMass(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		int cityId = getInt(request, "cityid");
		int sysid = getInt(request, "systemId");

		List<HashMap> list = departmentService.getDbManageAndDatasoureList(cityId, sysid);
		JSONObject job = new JSONObject();
		JSONArray ja = new JSONArray();
		if (list.size() > 0) {
			for (HashMap map : list) {
				JSONObject jo = new JSONObject();
				jo.put("dbid", map.get("DBID"));
				jo.put("dbip", map.get("DBIP"));
				jo.put("datasoure", map.get("DATASOURE"));
				jo.put("mainanalysis", map.get("MAINANALYSIS"));
				jo.put("cityId", cityId);
				ja.add(jo);
			}
		}
		job.put("datas", ja);
		try {
			PrintWriter out = response.getWriter();
			JSONArray jaa = new JSONArray();
			jaa.add(job);
			out.write(jaa.toString());
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}

		// The JSON body has been written and the writer closed, so no forward follows.
		return null;

	}

	/**
	 * Fills the dbManageList attribute, then forwards to the database manager view.
	 */
	public ActionForward getDBList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		pushDBManagerList(request);
		return mapping.findForward("dbmanager");
	}

	/**
	 * Merges two lists into the dbManageList request attribute, sorted by dbId. Entries from
	 * getAllDbidList are kept only when their id is absent from getDbManageList. Every
	 * getDbManageList entry is then added and marked isConfig "True". For example, config ids 1,2
	 * and managed ids 2,3 give 1 from config plus 2 and 3 from the managed list.
	 */
	public void pushDBManagerList(HttpServletRequest request) throws Exception {
		List<DbManageEx> dblist = departmentService.getDbManageList();
			List<DbManageEx> configList = regionDataSourceService.getAllDbidList();
			Set<Integer> dbidSet = new HashSet<Integer>();
			List<DbManageEx> resutList = new ArrayList<DbManageEx>();
			for (DbManageEx db : dblist) {
				dbidSet.add(db.getDbId());
			}
			for (DbManageEx db : configList) {
				if (dbidSet.contains(db.getDbId())) {
				} else {
					resutList.add(db);
				}
			}
			for (DbManageEx db : dblist) {
				if (dbidSet.contains(db.getDbId())) {
					db.setIsConfig("True");
				}
				resutList.add(db);
			}
			Collections.sort(resutList,new FieldComparator("dbId"));
		request.setAttribute("dbManageList", resutList);
	}

	/**
	 * The parameters are parallel lists: dbIds, dbIps and types are split on ";" and
	 * protocolTypeIds on "@". Element i of each forms one DbManage. The count comes from dbIds, so
	 * a shorter list throws an index error, and a missing parameter makes split throw.
	 */
	public ActionForward saveDBManager(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String[] dbIds = request.getParameter("dbIds").split(";");
		String[] dbIps = request.getParameter("dbIps").split(";");
		String[] types = request.getParameter("types").split(";");
		String[] protocolTypeIds = request.getParameter("protocolTypeIds").split("@");
		int size = dbIds.length;

		List<DbManage> dbList = new ArrayList<DbManage>();
		for (int i = 0; i < size; i++) {
			DbManage dbmanager = new DbManage();
			dbmanager.setDbId(ConvertUtils.toInt(dbIds[i]));
			dbmanager.setDbIp(dbIps[i]);
			dbmanager.setType(ConvertUtils.toInt(types[i]));
			dbmanager.setProtocolTypeIds(protocolTypeIds[i]);
			dbList.add(dbmanager);
		}
		departmentService.saveDb(dbList);
		// Reloads the list after saving so the forwarded view shows the stored state, with
		// saveStatus flagging the save.
		pushDBManagerList(request);
		request.setAttribute("saveStatus", true);
		return mapping.findForward("success");
	}

	/**
	 * Returns the fields of the departments matching the given cityId, in the shared envelope.
	 */
	public ActionForward getDepartmentById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int id = getInt(request, "cityId");

		List<Department> list = departmentService.getDeparmentById(id);
		JSONObject job = new JSONObject();
		JSONArray ja = new JSONArray();
		if (list.size() > 0) {
			for (Department department : list) {
				JSONObject jo = new JSONObject();
				jo.put("cityId", department.getCityId());
				jo.put("cityName", department.getCityName());
				jo.put("policName", department.getPolicName());
				jo.put("cityLevel", department.getCityLevel());
				ja.add(jo);
			}
		}
		job.put("datas", ja);
		try {
			PrintWriter out = response.getWriter();
			JSONArray jaa = new JSONArray();
			jaa.add(job);
			out.write(jaa.toString());
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}
		return null;
	}

	/**
	 * Derives the new department id from the existing ones, saves the record, and answers
	 * {"info":"ok"} or {"info":"fail"}.
	 */
	public ActionForward createDepartment(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int depId = 0;
		String cityName = getString(request, "cityName");
		String policName = getString(request, "policName");
		String parentcityId = getString(request, "parentCityId");
		UserContext uc = getUserContext(request);
		int cityLevel = getInt(request, "cityLevel");
		// For a level-0 department, the next top-level id is the first free (cityId/10000+1)*10000
		// found while walking the first-level list. For example, with ids 110000 and 120000,
		// 110000 gives 120000, which is taken, and 120000 gives 130000, which is free, so the loop
		// stops there. An empty list, or a list holding only 990000, gives 110000. When 990000
		// sits among other entries, it is skipped. If no candidate is free, the last one computed
		// is kept.
		if (cityLevel == 0) {
			List<Department> list = departmentService.getFirstDepartment();
			List<Integer> cityidList = new ArrayList<Integer>();
			for (Department department : list) {
				int id = department.getCityId();
				if (!cityidList.contains(id)) {
					cityidList.add(id);
				}
			}
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Department dp = list.get(i);
					int cityId = dp.getCityId();
					if (cityId == 990000 && list.size() == 1) {
						depId = 110000;
					} else if (cityId == 990000 && list.size() > 1) {

					} else {
						depId = (cityId / 10000 + 1) * 10000;
						if (!cityidList.contains(depId)) {
							break;
						}
					}

				}
			} else {
				depId = 110000;
			}

		} else {

			// A child id is the next multiple of 100 after the highest existing child, e.g. 320300
			// gives 320400. When the maximum equals the parent id, numbering starts at parent plus
			// 100, e.g. 320000 gives 320100. Without parentCityId, depId stays 0.
			if (parentcityId != null) {
				int pid = Integer.parseInt(parentcityId);
				int mdepId = departmentService.getMaxSecondDepId(0, pid);
				if (mdepId != pid) {
					depId = (mdepId / 100 + 1) * 100;
				} else {
					depId = (pid / 100 + 1) * 100;
				}
			}
		}
		Department det = new Department();
		det.setCityId(depId);
		det.setCityName(cityName);
		det.setPolicName(policName);
		det.setCityLevel(cityLevel);
		boolean flag = departmentService.createDepartment(det);
		String json = "";
		if (flag) {
			// On success the session's UserContext is replaced with one reloaded with 0 as the
			// second argument.
			uc = usersService.reloadPower(uc,0);
			request.getSession().setAttribute("UserContext", uc);
			json = "{\"info\":\"ok\"}";
		} else {
			json = "{\"info\":\"fail\"}";
		}

		try {
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}

		return null;
	}

	/**
	 * Overwrites the department identified by cityId with the posted name, policName and level,
	 * then reloads the session UserContext on success.
	 */
	public ActionForward modifyDepartment(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		int depId = getInt(request, "cityId");
		String cityName = getString(request, "cityName");
		String policName = getString(request, "policName");
		int cityLevel = getInt(request, "cityLevel");
		UserContext uc = getUserContext(request);
		Department det = new Department();
		det.setCityId(depId);
		det.setCityName(cityName);
		det.setCityName(cityName);
		det.setPolicName(policName);
		det.setCityLevel(cityLevel);
		boolean flag = departmentService.modifyDepartment(det);
		String json = "";
		if (flag) {
			uc = usersService.reloadPower(uc,0);
			request.getSession().setAttribute("UserContext", uc);
			json = "{\"info\":\"ok\"}";
		} else {
			json = "{\"info\":\"fail\"}";
		}

		try {
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}

		return null;
	}

	/**
	 * The cityId parameter is passed through as a single-element id list.
	 */
	public ActionForward deleteDepartment(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String depIds = getString(request, "cityId");
		List<String> idList = new ArrayList<String>();
		idList.add(depIds);
		String json = "";
		// An id containing "0000", such as 320000, is handled as first-level. It is refused when
		// only one first-level department exists and otherwise removed through removeCityPolic
		// alone.
		if (depIds.indexOf("0000") != -1) {
			List<Department> list = departmentService.getFirstDepartment();
			if (list.size() == 1) {
				json = "{\"info\":\"fail\"}";
			} else {
				regionDataSourceService.removeCityPolic(idList);
				json = "{\"info\":\"ok\"}";
			}
		} else {
			// For other ids, privileges tied to data source settings are deleted before the city
			// entry is removed.
			departmentService.deletePrivilegeByDatasourceSetting(idList);
			regionDataSourceService.removeCityPolic(idList);
			boolean flag = true;
			if (flag)
				json = "{\"info\":\"ok\"}";
			else {
				json = "{\"info\":\"fail\"}";
			}
		}
		try {
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			getLogger().error(e);
		}
		return null;
	}

	/**
	 * The ids parameter is a comma-separated mix of tokens, each sorted by the first substring it
	 * contains: "case", "mass", "cdatasetting", "mdatasetting" or "analysis". Anything else is
	 * taken as a city id. Each city then gets one DataSourceSetting per pairing of a selected
	 * database with a matching data source token.
	 */
	public ActionForward saveDbsetting(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String dbds = getString(request, "ids");
		String sysId = getString(request, "systemId");
		// A missing or non-numeric systemId makes parseInt throw before anything is saved.
		int systemId = Integer.parseInt(sysId);
		String[] ids = dbds.split(",");
		List<DataSourceSetting> dbsettingList = new ArrayList<DataSourceSetting>();
		UserContext uc = getUserContext(request);
		List<String> cityIdList = new ArrayList<String>();
		List<String> caseIdList = new ArrayList<String>();
		List<String> maseIdList = new ArrayList<String>();
		List<String> case_datasrouceList = new ArrayList<String>();
		List<String> mass_datasrouceList = new ArrayList<String>();
		List<String> analysisList = new ArrayList<String>();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].indexOf("case") != -1) {
				caseIdList.add(ids[i]);
			} else if (ids[i].indexOf("mass") != -1) {
				maseIdList.add(ids[i]);
			} else if (ids[i].indexOf("cdatasetting") != -1) {
				case_datasrouceList.add(ids[i]);
			} else if (ids[i].indexOf("mdatasetting") != -1) {
				mass_datasrouceList.add(ids[i]);
			} else if (ids[i].indexOf("analysis") != -1) {
				analysisList.add(ids[i]);
			} else {
				cityIdList.add(ids[i]);
			}
		}
		for (int i = 0; i < cityIdList.size(); i++) {
			String cityid = cityIdList.get(i);
			if (systemId == 1) {
				for (int j = 0; j < caseIdList.size(); j++) {
					String caseid = caseIdList.get(j);
					// The database id is the text after the first "_", e.g. "case_5" gives "5".
					String case_id = caseid.substring(caseid.indexOf("_") + 1, caseid.length());
					for (int k = 0; k < case_datasrouceList.size(); k++) {
						String dsid = case_datasrouceList.get(k);
						// A data source token belongs to a database when its text contains the
						// database id between two "_". Its source id is the text after the last "_", e.g.
						// "cdatasetting_5_12" gives 12.
						if (dsid.contains("_" + case_id + "_")) {
							String d_id = dsid.substring(dsid.lastIndexOf("_") + 1, dsid.length());
							DataSourceSetting ds = new DataSourceSetting();
							ds.setCityId(Integer.parseInt(cityid));
							ds.setSystemId(systemId);
							ds.setMainAnalysis(0);
							ds.setDataSourceId(Integer.parseInt(d_id));
							ds.setDbId(Integer.parseInt(case_id));
							ds.setConnectType(1);
							dbsettingList.add(ds);
						}
					}
				}
			} else {
				for (int j = 0; j < maseIdList.size(); j++) {
					String caseid = maseIdList.get(j);
					String case_id = caseid.substring(caseid.indexOf("_") + 1, caseid.length());
					for (int k = 0; k < mass_datasrouceList.size(); k++) {
						String dsid = mass_datasrouceList.get(k);
						if (dsid.contains("_" + case_id + "_")) {
							String d_id = dsid.substring(dsid.lastIndexOf("_") + 1, dsid.length());
							DataSourceSetting ds = new DataSourceSetting();
							ds.setCityId(Integer.parseInt(cityid));
							ds.setSystemId(systemId);
							// The main analysis flag is 1 when some analysis token's id, the text
							// after its first "_", equals this database id, e.g. "analysis_7"
							// marks database 7. Otherwise it is set to 0.
							for (String anaId : analysisList) {
								String a_id = anaId.substring(anaId.indexOf("_") + 1, anaId.length());
								int aid = Integer.parseInt(a_id);
								if (Integer.parseInt(case_id) == aid) {
									ds.setMainAnalysis(1);
								}
							}
							if (ds.getMainAnalysis() != 1)
								ds.setMainAnalysis(0);
							ds.setDataSourceId(Integer.parseInt(d_id));
							ds.setDbId(Integer.parseInt(case_id));
							ds.setConnectType(1);
							dbsettingList.add(ds);
						}
					}
				}
			}
		}

		// The whole list is saved in one call. On success the session UserContext is reloaded with
		// 3 as the second argument.
		boolean flag = departmentService.saveDS_setting(dbsettingList);
		String json = "";
		if (flag) {
			uc = usersService.reloadPower(uc,3);
			request.getSession().setAttribute("UserContext", uc);
			json = "{\"info\":\"ok\"}";
		} else {
			json = "{\"info\":\"fail\"}";
		}

		try {
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();

			getLogger().error(e);
		}

		return null;
	}
}
