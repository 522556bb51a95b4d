/*
 * Manages audit-clue blacklist and whitelist records: single create, modify, remove and status
 * changes, paged listing, detail lookup, and Excel import and export. Each write pairs bwFilterDao
 * with logDao in one transaction opened through the inherited template, and blacklist writes also
 * keep the shared clue-content map in SystemConstants in step with the table. Import opens the
 * workbook, checks each sheet's name and header width, then validates rows sheet by sheet,
 * collecting accepted filters and per-sheet errors, and copies rejected rows with their messages
 * into a separate error workbook at errorPath. The instance fields isExistList and errorImportList
 * hold that per-import state, so imports on one instance must not overlap. Export writes one sheet
 * per configured clue type, with two-key headers built in the same form the import parser matches.
 */
package com.wx.vmind.cases.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.util.MD5;
import com.wx.util.Validators;
import com.wx.vmind.cases.business.BwFilterService;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.cases.dao.BwFilterDao;
import com.wx.vmind.cases.domain.BwFilterEx;
import com.wx.vmind.cases.domain.ClueAlarmResourceEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.ClueConfig;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.ClueAlarmSetting;
import com.wx.vmind.domain.business.ClueContent;
import com.wx.vmind.domain.business.ObjectsDeviceType;
import com.wx.vmind.domain.business.Protocol;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.DeviceDao;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.ProtocolDao;
import com.wx.vmind.system.domain.DeviceCategory;
import com.wx.vmind.system.domain.DeviceEx;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.POIXMLDocument;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;

/**
 * <p>
 * Title: BwFilterServiceImpl
 * </p>
 * <p>
 * Description: 审计线索黑白名单
 * </p>
 */
public class BwFilterServiceImpl extends DefaultServiceTemplate implements BwFilterService {

	/**
	 * Every create, modify, remove, status change and import opens one transaction over this DAO
	 * and logDao together, so the data change and its log row commit or roll back as a unit.
	 */
	private BwFilterDao bwFilterDao = null;

	private LogDao logDao = null;

	private DeviceDao deviceDao = null;

	private ProtocolDao protocolDao = null;

	/**
	 * @param bwFilterDao the bwFilterDao to set
	 */
	public void setBwFilterDao(BwFilterDao bwFilterDao) {
		this.bwFilterDao = bwFilterDao;
	}

	/**
	 * @param protocolDao the protocolDao to set
	 */
	public void setProtocolDao(ProtocolDao protocolDao) {
		this.protocolDao = protocolDao;
	}

	/**
	 * @param logDao the logDao to set
	 */
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	/**
	 * @param deviceDao the deviceDao to set
	 */
	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

	/**
	 * Supplies the duplicate check used by createBwFilter and modifyBwFilter, the device list
	 * attached to imported filters, and the filter-config writer called from writerConfig.
	 */
	private ClueService clueService = null;

	/**
	 * @param clueService the clueService to set
	 */
	public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

	/**
	 * 创建审计线索黑白名单
	 * @param log
	 * @param bwFilter
	 * @throws ExistException
	 * @throws Exception
	 *
	 * @see com.wx.vmind.cases.business.BwFilterService#createBwFilter(com.wx.vmind.domain.business.SystemLog, com.wx.vmind.cases.domain.BwFilterEx)
	 */
	public BwFilterEx createBwFilter(SystemLog log, BwFilterEx bwFilter) throws ExistException, Exception {
		// Both DAOs join the same transaction, and endTransaction in the finally block runs on
		// every exit path, including a rejected duplicate.
		Dao[] daos = new Dao[] {bwFilterDao, logDao};
		try {
			// A matching clue is rejected with a message chosen by list kind: isTrust 1 gets the
			// whitelist message and any other value gets the blacklist message.
			if (clueService.isExistClue(bwFilter)) {
				if (bwFilter.getIsTrust() == 1) {
					throw new ExistException(BeanMessageUtil.getMessage("vmind.white.list.already.exists!"));
				} else {
					throw new ExistException(BeanMessageUtil.getMessage("vmind.blacklist.already.exists!"));
				}
			} else {
				// Clue types numbered 20 and above are stored with reference-protocol flag -1;
				// lower types keep whatever flag the caller set.
				if(bwFilter.getClueTypeId()>=20){
					bwFilter.setRefProtocolFlag("-1");
				}
				// The transaction opens only once the duplicate check has passed, and the insert,
				// map update and log write all share it.
				beginTransaction(daos);
				bwFilterDao.createBwFilter(bwFilter);
				// Only blacklist entries (isTrust 0) are mirrored in memory: after the insert the
				// first content row for this clue id is read back in the same transaction and put
				// into the shared map keyed by clue id, replacing any earlier entry for that id.
				if (bwFilter.getIsTrust() == 0) {
					List<ClueContentEx> contentList = bwFilterDao.getClueContentEx(bwFilter.getClueId());
					if (contentList != null) {
						ClueContentEx clueContent = contentList.get(0);
						Map<Integer, ClueContentEx> clueContentMap = SystemConstants.getClueContentMap();
						clueContentMap.put(clueContent.getClueId(), clueContent);
						// Writing the map back through the setter publishes the change through
						// SystemConstants.
						SystemConstants.setClueContentMap(clueContentMap);
					}
				}
				// The caller-built log record is written last, so it persists only together with
				// the insert.
				logDao.createSystemLog(log);
				commitTransaction(daos);
			}
		} finally {
			endTransaction(daos);
		}
		// Returns the object passed in, carrying whatever the DAO insert set on it and the
		// adjusted reference-protocol flag.
		return bwFilter;
	}

	/**
	 * 修改审计线索黑白名单
	 * @param log
	 * @param bwFilter
	 * @throws ExistException
	 * @throws Exception
	 *
	 * @see com.wx.vmind.cases.business.BwFilterService#modifyBwFilter(com.wx.vmind.domain.business.SystemLog, com.wx.vmind.cases.domain.BwFilterEx)
	 */
	public void modifyBwFilter(SystemLog log, BwFilterEx bwFilter) throws ExistException, Exception {
		// Uses the same duplicate check and transaction pattern as createBwFilter but leaves both
		// the reference-protocol flag and the in-memory blacklist map untouched.
		Dao[] daos = new Dao[] {bwFilterDao, logDao};
		try {
			if (clueService.isExistClue(bwFilter)) {
				if (bwFilter.getIsTrust() == 1) {
					throw new ExistException(BeanMessageUtil.getMessage("vmind.white.list.already.exists!"));
				} else {
					throw new ExistException(BeanMessageUtil.getMessage("vmind.blacklist.already.exists!"));
				}
			} else {
				beginTransaction(daos);
				bwFilterDao.modifyBwFilter(bwFilter);
				logDao.createSystemLog(log);
				commitTransaction(daos);
			}
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * Loads the stored record with the same clue id and compares content code and protocol flag;
	 * when either differs it also sets isFilterModify on the new object before returning true, so
	 * that flag is a side effect of the check.
	 */
	private boolean isModified(BwFilterEx newBwFilter) throws Exception {
		BwFilterEx oldBwFilter = bwFilterDao.getBwFilterInfo(newBwFilter.getClueId());
		if (!Validators.equals(newBwFilter.getContentCode(), oldBwFilter.getContentCode())
		    || !Validators.equals(newBwFilter.getProtocolFlag(), oldBwFilter.getProtocolFlag())) {
			newBwFilter.setIsFilterModify(true);
			return true;
		}
		return false;
	}

	/**
	 * 删除审计线索黑白名单
	 * @param log
	 * @param clueArr
	 * @throws Exception
	 *
	 * @see com.wx.vmind.cases.business.BwFilterService#removeBwFilter(com.wx.vmind.domain.business.SystemLog, com.wx.vmind.cases.domain.BwFilterEx[])
	 */
	public void removeBwFilter(SystemLog log, BwFilterEx... clueArr) throws Exception {
		// The DAO delete runs first, then blacklist entries are dropped from the shared
		// clue-content map by clue id; whitelist entries are skipped because createBwFilter never
		// adds them.
		Dao[] daos = new Dao[] {bwFilterDao, logDao};
		try {
			beginTransaction(daos);
			bwFilterDao.removeBwFilter(clueArr);
			// A null array skips the map update, while the log write below still runs.
			if (clueArr != null) {
				Map<Integer, ClueContentEx> clueContentMap = SystemConstants.getClueContentMap();
				for (BwFilterEx be : clueArr) {
					if (be.getIsTrust() == 0) {
						clueContentMap.remove(be.getClueId());
					}
				}
				SystemConstants.setClueContentMap(clueContentMap);
			}
			logDao.createSystemLog(log);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 根据条件分页查询黑白名单列表
	 * @param page
	 * @param query
	 * @return PageData
	 * @throws Exception
	 */
	public PageData getPageBwFilterList(Page page, final QueryClue query, UserContext userContext) throws Exception {
		PageData pageData = null;
		// The total row count is fetched first; a page number of zero or below is forced to 1
		// before the page query runs.
		int count = bwFilterDao.getPageBwFilterCount(query);
		if (page.getPage() <= 0) {
			page.setPage(1);
		}
		// The row count is stored on page even when it is zero; with no rows an empty PageData is
		// returned and neither list query runs.
		page.setRowCount(count);
		if (count > 0) {
			List<BwFilterEx> bwFilterList = bwFilterDao.getPageBwFilterList(page, query);
			List<ClueContentEx> contentList = bwFilterDao.getClueContent(query);
			// 根据 ip段排序
			Collections.sort(contentList, new Comparator<ClueContentEx>() {
				// Orders content rows so each filter's boundaries come out in ascending order:
				// null values sort first, equal values order by description descending with a
				// missing description after a present one, two exact IPv4 values compare
				// numerically, and anything else compares as text.
				public int compare(ClueContentEx o1, ClueContentEx o2) {
					ClueContentEx tmp = null;
					o1.getClueKey().compareTo(o2.getClueKey());
					if (o1.getClueValue() == null || o2.getClueValue() == null) {
						return (o1.getClueValue() == null ? 0 : 1) - (o2.getClueValue() == null ? 0 : 1);
					}
					if (o1.getClueValue().equals(o2.getClueValue())) {
						if (o1.getDescription() != null && o2.getDescription() != null) {
							return o2.getDescription().compareTo(o1.getDescription());
						}
						return (o2.getDescription() == null ? 0 : 1) - (o1.getDescription() == null ? 0 : 1);
					} else {
						if (o1.getClueValue() != null && o2.getClueValue() != null) {
							if (IPv4.isIPv4Exactly(o1.getClueValue()) && IPv4.isIPv4Exactly(o2.getClueValue())) {
								if (IPv4.longValue(o1.getClueValue()) < IPv4.longValue(o2.getClueValue())) {
									return -1;
								}
								if (IPv4.longValue(o1.getClueValue()) > IPv4.longValue(o2.getClueValue())) {
									return 1;
								}
							}
							return o1.getClueValue().compareTo(o2.getClueValue());
						}
					}
					return -1;
				}
			});
			// Joins each filter's content rows into description:value; pairs in sorted order; the
			// inner scan walks the whole content list for every filter on the page.
			for (BwFilterEx bwFilterEx : bwFilterList) {
				String contentStr = "";
				for (ClueContentEx content : contentList) {
					if (bwFilterEx.getClueId() == content.getClueId()) {
						contentStr += content.getDescription() + ":" + content.getClueValue() + ";";
					}
				}
				// Only a filter with exactly two content pairs is considered for reordering; an
				// empty string or any other count is left as built.
				if ("".equals(contentStr) || (contentStr != "" && contentStr.split(";").length != 2)) {
				} else {
					String[] ip = contentStr.split(";");
					try {
						if (IPv4.isIPv4Exactly(ip[0].split(":")[1]) && IPv4.isIPv4Exactly(ip[1].split(":")[1])) {
							if (IPv4.longValue(ip[1].split(":")[1]) < IPv4.longValue(ip[0].split(":")[1])) {
								contentStr = ip[1] + ";" + ip[0] + ";";
							}
						}
					} catch (Exception e) {
					}
				}
				bwFilterEx.setContent(contentStr);
				// Status 11 is shown as 20, so both codes get the same status label below.
				if (bwFilterEx.getStatus() == 11) {
					bwFilterEx.setStatus(20);
				}
				// The configured clue-type name is replaced by a display label for five names,
				// compared trimmed and ignoring case: IP uses the DBID.dbIp message and the other
				// four get fixed English labels.
				String name = SystemConstants.getClueTypeName(1, bwFilterEx.getClueTypeId());
				if (name.trim().equalsIgnoreCase("IP")) {
					name = BeanMessageUtil.getMessage("DBID.dbIp");
				}
				if (name.trim().equalsIgnoreCase("Radius")) {
					name = "Internet Auth";
				}
				if (name.trim().equalsIgnoreCase("http")) {
					name = "Web Browse";
				}
				if (name.trim().equalsIgnoreCase("WebBBS")) {
					name = "Webbbs";
				}
				if (name.trim().equalsIgnoreCase("ftp")) {
					name = "File Transfer";
				}
				bwFilterEx.setClueTypeName(name);
				// The status label comes from the OBJECT_STATUS system parameters keyed by the
				// status code as text, and the label Enabled is then shown as Deployed.
				bwFilterEx.setStatusName(SystemConstants.getSystemParamName(1, "OBJECT_STATUS", ConvertUtils
				    .toString(bwFilterEx.getStatus())));
				if ("Enabled".equals(bwFilterEx.getStatusName())) {
					bwFilterEx.setStatusName("Deployed");
				}
			}
			// PageData carries the normalised page number, page size, total count and only this
			// page's filters.
			pageData = new PageData(page.getPage(), page.getPageSize(), count, bwFilterList);
		} else {
			pageData = new PageData();
		}
		return pageData;
	}

	/**
	 * 根据条件分页查询黑白名单列表(已经布控)
	 * @param page
	 * @param query
	 * @param clueIdslist
	 * @return PageData
	 * @throws Exception
	 */
	public PageData getPageBwFilterListhaveDeploy(Page page, final QueryClue query, UserContext userContext,
	    List<String> clueIdslist) throws Exception {
		// Same listing as getPageBwFilterList but without the page-number correction and display
		// renames, plus a status override for clues listed in clueIdslist.
		PageData pageData = null;
		int count = bwFilterDao.getPageBwFilterCount(query);
		page.setRowCount(count);
		if (count > 0) {
			List<BwFilterEx> bwFilterList = bwFilterDao.getPageBwFilterList(page, query);
			List<ClueContentEx> contentList = bwFilterDao.getClueContent(query);
			// 根据 ip段排序
			Collections.sort(contentList, new Comparator<ClueContentEx>() {
				// Compares by clue value: equal values with both descriptions order by description
				// descending, two exact IPv4 values return -1 when the first is numerically lower,
				// and other cases fall back to text order or -1.
				public int compare(ClueContentEx o1, ClueContentEx o2) {
					if (o1.getClueValue().equals(o2.getClueValue())) {
						if (o1.getDescription() != null && o2.getDescription() != null) {
							return o2.getDescription().compareTo(o1.getDescription());
						}
					} else {
						if (o1.getClueValue() != null && o2.getClueValue() != null) {
							if (IPv4.isIPv4Exactly(o1.getClueValue()) && IPv4.isIPv4Exactly(o2.getClueValue())) {
								if (IPv4.longValue(o1.getClueValue()) < IPv4.longValue(o2.getClueValue())) {
									return -1;
								}
							}
							return o1.getClueValue().compareTo(o2.getClueValue());
						}
					}
					return -1;
				}
			});
			for (BwFilterEx bwFilterEx : bwFilterList) {
				String contentStr = "";
				for (ClueContentEx content : contentList) {
					if (bwFilterEx.getClueId() == content.getClueId()) {
						contentStr += content.getDescription() + ":" + content.getClueValue() + ";";
					}
				}
				if ("".equals(contentStr) || (contentStr != "" && contentStr.split(";").length != 2)) {
				} else {
					String[] ip = contentStr.split(";");
					try {
						if (IPv4.isIPv4Exactly(ip[0].split(":")[1]) && IPv4.isIPv4Exactly(ip[1].split(":")[1])) {
							if (IPv4.longValue(ip[1].split(":")[1]) < IPv4.longValue(ip[0].split(":")[1])) {
								contentStr = ip[1] + ";" + ip[0] + ";";
							}
						}
					} catch (Exception e) {
					}
				}
				bwFilterEx.setContent(contentStr);
				if (bwFilterEx.getStatus() == 11) {
					bwFilterEx.setStatus(20);
				}
				bwFilterEx.setClueTypeName(SystemConstants.getClueTypeName(1, bwFilterEx.getClueTypeId()));
				bwFilterEx.setStatusName(SystemConstants.getSystemParamName(1, "OBJECT_STATUS", ConvertUtils
				    .toString(bwFilterEx.getStatus())));
				// A filter whose clue id appears in clueIdslist gets the vmind.in.control label in
				// place of its status name; entries go through Integer.parseInt, so each must be a
				// decimal integer string or a NumberFormatException aborts the listing.
				for (int i = 0; i < clueIdslist.size(); i++) {
					if (bwFilterEx.getClueId() == Integer.parseInt(clueIdslist.get(i))) {
						bwFilterEx.setStatusName(BeanMessageUtil.getMessage("vmind.in.control"));
					}
				}

			}
			pageData = new PageData(page.getPage(), page.getPageSize(), count, bwFilterList);
		} else {
			pageData = new PageData();
		}
		return pageData;
	}

	/**
	 * 获取黑白名单详细信息
	 * @param query
	 * @return BwFilterEx
	 * @throws Exception
	 *
	 * @see com.wx.vmind.cases.business.BwFilterService#getBwFilterInfo(com.wx.vmind.cases.domain.QueryClue)
	 */
	public BwFilterEx getBwFilterInfo(QueryClue query) throws Exception {
		// Looks up the record by the query's objectsId, then fills content text, type name,
		// content list, alarm resources and alarm setting from the same query.
		BwFilterEx bwFilter = bwFilterDao.getBwFilterInfo(query.getObjectsId());
		List<ClueContentEx> contentList = bwFilterDao.getClueContent(query);
		String contentStr = "";
		for (ClueContentEx content : contentList) {
			// Content rows are filtered by this clue id for the joined text, while setContentList
			// below stores the list as the DAO returned it.
			if (bwFilter.getClueId() == content.getClueId()) {
				contentStr += content.getDescription() + ":" + content.getClueValue() + ";";
			}
		}
		bwFilter.setContent(contentStr);
		bwFilter.setClueTypeName(SystemConstants.getClueTypeName(1, bwFilter.getClueTypeId()));
		bwFilter.setContentList(contentList);
		List<ClueAlarmResourceEx> clueAlarmResourceList = bwFilterDao.getClueAlarmResource(query);
		ClueAlarmSetting clueAlarmSetting = bwFilterDao.getClueAlarmSetting(query);
		// A missing alarm setting is replaced with an empty ClueAlarmSetting, so this method never
		// returns a null setting.
		if (clueAlarmSetting == null) {
			clueAlarmSetting = new ClueAlarmSetting();
		}
		bwFilter.setResourceList(clueAlarmResourceList);
		bwFilter.setAlarmSetting(clueAlarmSetting);
		return bwFilter;
	}

	/**
	 * 禁用/启用黑白名单状态
	 * @param log
	 * @param status
	 * @param bwFilterArr
	 * @throws Exception
	 *
	 * @see com.wx.vmind.cases.business.BwFilterService#changeBwFilterStatus(com.wx.vmind.domain.business.SystemLog, int, com.wx.vmind.cases.domain.BwFilterEx[])
	 */
	public void changeBwFilterStatus(SystemLog log, int status, BwFilterEx... bwFilterArr) throws Exception {
		// Applies one status code to all given filters and writes the log in one transaction; the
		// in-memory content map is not touched.
		Dao[] daos = new Dao[] {bwFilterDao, logDao};
		try {
			beginTransaction(daos);
			bwFilterDao.changeBwFilterStatus(status, bwFilterArr);
			logDao.createSystemLog(log);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 导入黑白名单列表
	 * @param log
	 * @param bwFile
	 * @param query
	 * @throws Exception
	 */
	public void importBwFilter(SystemLog log, FormFile bwFile, QueryClue query, UserContext uc, String errorPath,
	    HttpServletRequest request) throws Exception {
		// errorImportList is instance state reused across imports, so it is emptied before
		// parsing; parsing runs outside the transaction and returns null when the sheet check
		// fails.
		errorImportList.clear();
		List<BwFilterEx> bwFilterList = getImportBwFilterList(bwFile, query, errorPath, request);
		Dao[] daos = new Dao[] {bwFilterDao, logDao};
		try {
			// The transaction is opened even when nothing was parsed; commit then runs with no
			// writes.
			beginTransaction(daos);
			if (bwFilterList != null && bwFilterList.size() > 0) {
				// Every imported filter is linked to all devices returned for this user and query:
				// each DeviceCategory becomes an ObjectsDeviceType with object type 4 and the
				// device's city, and one list instance is shared by all filters.
				List deviceAllList = clueService.getClueDeviceType(-1, uc, query);// 获取所有设备
				List<ObjectsDeviceType> deviceTypeList = new ArrayList<ObjectsDeviceType>();
				ObjectsDeviceType objectsDeviceType = null;
				for (int i = 0; i < deviceAllList.size(); i++) {
					DeviceCategory deviceCategory = (DeviceCategory) deviceAllList.get(i);
					objectsDeviceType = new ObjectsDeviceType();
					objectsDeviceType.setDeviceTypeId(deviceCategory.getDeviceId());
					objectsDeviceType.setObjectType(4);// 线索
					objectsDeviceType.setCityId(deviceCategory.getCityId());
					deviceTypeList.add(objectsDeviceType);
				}
				if (deviceAllList != null) {
					for (int j = 0; j < bwFilterList.size(); j++) {
						BwFilterEx bwFilter = bwFilterList.get(j);
						bwFilter.setDeviceTypeList(deviceTypeList);
					}
				}
			}
			// The insert and the log entry happen only when at least one row passed validation, so
			// an import made only of bad rows writes and logs nothing.
			if (bwFilterList != null && bwFilterList.size() > 0) {
				bwFilterDao.importBwFilter(bwFilterList);
				logDao.createSystemLog(log);
			}

			commitTransaction(daos);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The error workbook is written in finally, so rejected rows reach errorPath even when
			// the database step throws, and before endTransaction runs.
			if (errorImportList.size() > 0) {
				exportErrorClue(errorImportList, errorPath);
			}
			endTransaction(daos);
		}
	}

	/**
	 * Drops from bwFilterList, through the iterator so removal is legal mid-loop, every filter
	 * whose content code equals that of any stored filter matching the query.
	 */
	private void removeRepeat(List bwFilterList, QueryClue query) throws Exception {
		List allList = bwFilterDao.getBwFilterList(query);
		for (Iterator it = bwFilterList.iterator(); it.hasNext();) {
			BwFilterEx bwFilterEx = (BwFilterEx) it.next();
			for (int j = 0; j < allList.size(); j++) {
				BwFilterEx bwFilter = (BwFilterEx) allList.get(j);
				if (Validators.equals(bwFilterEx.getContentCode(), bwFilter.getContentCode())) {
					it.remove();
					break;
				}
			}
		}
	}

	/**
	 * Returns true when any filter in allList has the same content code as bw; a null filter, a
	 * null list or an empty list gives false, meaning not a duplicate.
	 */
	private boolean removeRepeatByone(BwFilterEx bw, List<BwFilterEx> allList) {
		if (bw == null || allList == null || allList.size() == 0) {
			return false;
		}
		for (int j = 0; j < allList.size(); j++) {
			BwFilterEx bwFilter = allList.get(j);
			if (Validators.equals(bw.getContentCode(), bwFilter.getContentCode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Chooses the POI workbook type by the stream header: an OLE2 header gives HSSFWorkbook
	 * (.xls), an OOXML header gives XSSFWorkbook (.xlsx), and anything else throws
	 * IllegalArgumentException.
	 */
	public Workbook createWorkBook(InputStream in) throws IOException, InvalidFormatException {
		// The header checks read ahead and then reset the stream, so a stream without mark support
		// is wrapped in a PushbackInputStream with an 8-byte buffer first.
		if (!in.markSupported()) {
			in = new PushbackInputStream(in, 8);
		}
		if (POIFSFileSystem.hasPOIFSHeader(in)) {
			return new HSSFWorkbook(in);
		}
		if (POIXMLDocument.hasOOXMLHeader(in)) {
			return new XSSFWorkbook(OPCPackage.open(in));
		}
		throw new IllegalArgumentException("你的excel版本目前poi解析不了");
	}

	/**
	 * Every sheet must carry one of six localised names, matched trimmed and ignoring case, and
	 * its first row must have the exact physical cell count for that name: IP address 4, http 6,
	 * webbbs 3, email 6, ftp 3, radius 5. The first failure stores a message under the errormsg
	 * request attribute and returns false: msg2 for a wrong column count, msg3 for an unknown
	 * sheet name.
	 */
	public boolean isValidSheet(QueryClue query, Workbook wb, HttpServletRequest request) {
		String errormsg = "";
		for (int i = 0; i < wb.getNumberOfSheets(); i++) {
			Sheet sheet = wb.getSheetAt(i);
			//	第一行
			Row row = sheet.getRow(sheet.getFirstRowNum());
			if (sheet.getSheetName().trim().equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.ip.address"))) {
				if (row.getPhysicalNumberOfCells() != 4) {
					errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg2");
					request.setAttribute("errormsg", errormsg);
					return false;
				}
			} else if (sheet.getSheetName().trim().equalsIgnoreCase(
			    BeanMessageUtil.getMessage("vmind.white.sheet.name.http"))) {
				if (row.getPhysicalNumberOfCells() != 6) {
					errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg2");
					request.setAttribute("errormsg", errormsg);
					return false;
				}
			} else if (sheet.getSheetName().trim().equalsIgnoreCase(
			    BeanMessageUtil.getMessage("vmind.clue.excel.model.webbbs"))) {
				if (row.getPhysicalNumberOfCells() != 3) {
					errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg2");
					request.setAttribute("errormsg", errormsg);
					return false;
				}
			} else if (sheet.getSheetName().trim().equalsIgnoreCase(
			    BeanMessageUtil.getMessage("vmind.clue.excel.model.email"))) {
				if (row.getPhysicalNumberOfCells() != 6) {
					errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg2");
					request.setAttribute("errormsg", errormsg);
					return false;
				}
			} else if (sheet.getSheetName().trim().equalsIgnoreCase(
			    BeanMessageUtil.getMessage("vmind.white.sheet.name.ftp"))) {
				if (row.getPhysicalNumberOfCells() != 3) {
					errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg2");
					request.setAttribute("errormsg", errormsg);
					return false;
				}
			} else if (sheet.getSheetName().trim().equalsIgnoreCase(
			    BeanMessageUtil.getMessage("vmind.white.sheet.name.radius"))) {
				if (row.getPhysicalNumberOfCells() != 5) {
					errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg2");
					request.setAttribute("errormsg", errormsg);
					return false;
				}
			} else {
				errormsg = BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.error.msg3");
				request.setAttribute("errormsg", errormsg);
				return false;
			}
		}
		return true;
	}

	private List<BwFilterEx> getImportBwFilterList(FormFile bwFile, QueryClue query, String errorPath,
	    HttpServletRequest request) throws Exception {

		Workbook wb = null;
		// WorkbookFactory picks the .xls or .xlsx reader from the stream itself.
		wb = WorkbookFactory.create(bwFile.getInputStream());

		// A rejected workbook yields null with nothing parsed, and importBwFilter then skips the
		// insert.
		if (!isValidSheet(query, wb, request)) {
			return null;
		}
		// Stored filters matching the query are loaded once and passed to every sheet for the
		// database duplicate check.
		List<BwFilterEx> allList = bwFilterDao.getBwFilterList(query);
		List<BwFilterEx> bwFilterList = new ArrayList<BwFilterEx>();
		Sheet sheet = null;
		String sheetName = null;
		int s = wb.getNumberOfSheets();
		for (int i = 0; i < s; i++) {
			sheet = wb.getSheetAt(i);
			sheetName = wb.getSheetName(i);
			// Sheets with no name or a name starting with Sheet, the spreadsheet default naming,
			// are skipped.
			if (Validators.isNull(sheetName) || sheetName.startsWith("Sheet")) {
				continue;
			}
			// The accumulating list is passed in and replaced by the returned one, so each sheet
			// appends to the rows of earlier sheets.
			bwFilterList = getBWfilterListBySheet(bwFilterList, sheetName, sheet, errorPath, wb, query, allList);
		}
		return bwFilterList;
	}

	/**
	 * Keys of name plus content code seen on the current sheet; cleared when each sheet starts and
	 * read by isoverlap.
	 */
	List<String> isExistList = new ArrayList<String>();
	/**
	 * Per-sheet error groups for the current import; cleared by importBwFilter and consumed by
	 * exportErrorClue.
	 */
	List<ImportSheetError> errorImportList = new ArrayList<ImportSheetError>();

	private List<BwFilterEx> getBWfilterListBySheet(List<BwFilterEx> bwFilterList, String sheetName, Sheet sheet,
	    String errorPath, Workbook wb, QueryClue query, List<BwFilterEx> allList) {
		// Collects this sheet's row errors; they join errorImportList only if at least one was
		// recorded.
		List<ImportError> importErrorList = new ArrayList<ImportError>();
		if (isExistList.size() > 0) {
			isExistList.clear();
		}
		// The error group keeps the upper-cased sheet name and the source workbook, so
		// exportErrorClue can reopen the original rows by index.
		ImportSheetError ise = new ImportSheetError();
		ise.setSheetName(sheetName.toUpperCase());
		ise.setWball(wb);
		List<ClueTypeEx> clueTypeFilterList = ClueConfig.getClueConfig();
		ClueContentEx clueContent = null;
		BwFilterEx bwFilterEx = null;
		List contentList = new ArrayList();
		ClueTypeEx clueTypeEx = null;

		// The sheet's clue type is the first ClueConfig entry whose name equals the trimmed sheet
		// name, ignoring case; with no match the method returns null.
		for (ClueTypeEx clueTypeExs : clueTypeFilterList) {
			if (sheet.getSheetName().trim().equalsIgnoreCase(clueTypeExs.getName())) {
				clueTypeEx = clueTypeExs;
				break;
			}
		}
		if (clueTypeEx == null) {
			return null;
		}
		// 白名单页面取白名单类型，黑名单页面取黑名单类型
		if (((clueTypeEx.getIsWhite()) && (query.getIsTrust() == 1))
		    || (clueTypeEx.getIsBlack()) && (query.getIsTrust() == 0)) {
			// Reached only when the type fits the list kind: the whitelist page (isTrust 1)
			// accepts white types and the blacklist page (isTrust 0) black ones; any other sheet
			// adds no rows and no errors.
			List<ClueContentEx> columnList = clueTypeEx.getClueContentList();
			if (sheet != null) {
				Row row = null;
				// description and protocol are declared outside the row loop, so each keeps its
				// last assigned value from row to row until a branch below assigns it again.
				String description = "";
				String protocol = "";
				// Row 0 is the header: its texts name the error columns and are matched against
				// the configured columns in the generic scan below.
				Row header = sheet.getRow(0);
				int acc = 1;
				// Data rows start at 1 and reading stops at the first index with no row object at
				// all; a row that exists but is blank in its first six cells is skipped without an
				// error.
				while (sheet.getRow(acc) != null) {
					row = sheet.getRow(acc);
					if (isNullRow(row)) {
						acc++;
						continue;
					}
					String contentCode = "";
					int colNum = 0; //名称列
					// Every error path records the column and the zero-based row index acc,
					// increments acc and continues, leaving the row out of the result.
					bwFilterEx = new BwFilterEx();

					String headName = getStringByCellType(header.getCell(colNum));
					// Column 0 is the record name: empty fails with the cannot-be-empty message
					// and a value rejected by isValidNamesLetterAndChineseAndNumbersUnderline
					// fails with the special-characters message, both naming the header text.
					String tempname = getCellValue(row, 0).trim();
					Cell cell = row.getCell(colNum);
					if (!"".equals(tempname)) {
						if (Validators.isValidNamesLetterAndChineseAndNumbersUnderline(tempname)) {
							bwFilterEx.setName(tempname);
						} else {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(colNum);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.global.incorrect.or.contain.special.characters", headName));
							importErrorList.add(ie);
							acc++;
							continue;
						}
					} else {//导入失败
						ImportError ie = new ImportError();
						ie.setErrorCell(colNum);
						ie.setErrorRow(acc);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.be.empty", headName));
						importErrorList.add(ie);
						acc++;
						continue;
					}
					// IP-address sheets: columns 1 and 2 hold the lower and upper IPv4 bound of a
					// range and column 3 the description.
					if (sheet.getSheetName().equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.ip.address"))) {
						// At least one bound must be filled, and each filled bound must be an
						// exact IPv4 address.
						if (("".equals(getCellValue(row, 1).trim()))
						    && ("".equals(getCellValue(row, 2).trim()))) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.start.and.end.ip.empty.or.values"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (!"".equals(getCellValue(row, 1).trim())) {
							if (!IPv4.isIPv4Exactly(getCellValue(row, 1).trim())) {
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(1);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",
								    BeanMessageUtil.getMessage("vmind.ip.address")));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
						if (!"".equals(getCellValue(row, 2).trim())) {
							if (!IPv4.isIPv4Exactly(getCellValue(row, 2).trim())) {
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(2);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",
								    BeanMessageUtil.getMessage("vmind.ip.address")));
								importErrorList.add(ie);
								acc++;
								continue;
							}
							if (("".equals(getCellValue(row, 1).trim()))) {
								(row.getCell(1) != null ? row.getCell(1) : row.createCell(1)).setCellValue(getCellValue(row, 2).trim());
							}
						}
						if (!"".equals(getCellValue(row, 1).trim())) {
							if (!"".equals(getCellValue(row, 2).trim())
							    && IPv4.longValue(getCellValue(row, 2).trim()) < IPv4
							        .longValue(getCellValue(row, 1).trim())) {
								ImportError ie = new ImportError();
								ie.setErrorCell(2);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.upload.ip.start.greater.than.end.ip"));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
						// Descriptions longer than 200 characters are rejected; every sheet type
						// applies this limit to its own description column.
						description = getCellValue(row, 3).trim();
						if (!"".equals(description)) {
							if (description.length() > 200) {
								description = "";
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(3);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.description"), 200));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
					}
					// Radius sheets: columns 1 to 3 may not all be empty, columns 1 and 2 are
					// capped at 70 characters, column 3 if filled must pass isMacAddr or
					// isMacAddrWithPoint, and column 4 is the description.
					if (sheet.getSheetName().equalsIgnoreCase(
					    BeanMessageUtil.getMessage("vmind.white.sheet.name.radius"))) {
						if (("".equals(getCellValue(row, 1).trim()))
						    && ("".equals(getCellValue(row, 2).trim()))
						    && ("".equals(getCellValue(row, 3).trim()))) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.rules.empty.all"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 1).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.account"), 70));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 2).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(2);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.blacklist.bwfilter.import.radius.phone"), 70));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (!"".equals(getCellValue(row, 3).trim())) {
							if ((!Validators.isMacAddr(getCellValue(row, 3).trim()))
							    && (!Validators.isMacAddrWithPoint(getCellValue(row, 3)
							        .trim()))) {
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(3);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.global.format.is.incorrect",
								    BeanMessageUtil.getMessage("label.mac")));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
						description = getCellValue(row, 4).trim();
						if (!"".equals(description)) {
							if (description.length() > 200) {
								description = "";
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(4);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.description"), 200));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
					}
					// HTTP sheets: columns 1 to 3 may not all be empty, each is capped at 70
					// characters, column 3 may not contain #, column 4 is the description and
					// column 5 the required method list.
					if (sheet.getSheetName().equalsIgnoreCase(
					    BeanMessageUtil.getMessage("vmind.white.sheet.name.http"))) {
						if (("".equals(getCellValue(row, 1).trim()))
						    && ("".equals(getCellValue(row, 2).trim()))
						    && ("".equals(getCellValue(row, 3).trim()))) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.rules.empty.all"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 1).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.block.url"), 70));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 2).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(2);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.domain.name"), 70));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (!"".equals(getCellValue(row, 3).trim())) {
							if (getCellValue(row, 3).trim().indexOf("#") != -1) {
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(3);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage("error.errorChar"));
								importErrorList.add(ie);
								acc++;
								continue;
							}
							if (getCellValue(row, 3).trim().length() > 70) {
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(3);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.block.keyword"), 70));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
						description = getCellValue(row, 4).trim();
						if (!"".equals(description)) {
							if (description.length() > 200) {
								description = "";
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(4);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.description"), 200));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
						// Column 5 is read through IP.getCellValue rather than this class's
						// getCellValue; a single entry equal to the vmind.httpget text maps to
						// 1002 and one equal to vmind.httppost to 1003, ignoring case.
						String protocoltmp = IP.getCellValue(row, 5).trim();
						if (protocoltmp.equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.httpget"))) {
							protocol = "1002";
						}
						if (protocoltmp.equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.httppost"))) {
							protocol = "1003";
						}
						if ("".equals(protocoltmp)) {
							ImportError ie = new ImportError();
							ie.setErrorCell(5);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.global.cannot.be.empty",
							    BeanMessageUtil.getMessage("label.protocol")));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						// protocolflag marks an error: a single entry that is neither method name
						// fails. Two entries are split on the comma without trimming: the same
						// method twice collapses to its one code, get and post in either order
						// give 1002,1003, and any other pair fails; more than two entries fail at
						// once.
						boolean protocolflag = protocoltmp.split(",").length == 1
						    && !protocoltmp.equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.httpget"))
						    && !protocoltmp.equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.httppost"));
						if (protocoltmp.split(",").length == 2) {
							if (BeanMessageUtil.getMessage("vmind.httpget")
							    .equalsIgnoreCase(protocoltmp.split(",")[0])
							    && BeanMessageUtil.getMessage("vmind.httpget")
							        .equalsIgnoreCase(protocoltmp.split(",")[1])) {
								protocol = "1002";
							} else if (BeanMessageUtil.getMessage("vmind.httppost")
							    .equalsIgnoreCase(protocoltmp.split(",")[0])
							    && BeanMessageUtil.getMessage("vmind.httppost")
							        .equalsIgnoreCase(protocoltmp.split(",")[1])) {
								protocol = "1003";
							} else if ((BeanMessageUtil.getMessage("vmind.httpget")
							    .equalsIgnoreCase(protocoltmp.split(",")[0]) && BeanMessageUtil
							    .getMessage("vmind.httppost").equalsIgnoreCase(
							        protocoltmp.split(",")[1]))
							    || (BeanMessageUtil.getMessage("vmind.httpget")
							        .equalsIgnoreCase(protocoltmp.split(",")[1]) && BeanMessageUtil
							        .getMessage("vmind.httppost").equalsIgnoreCase(
							            protocoltmp.split(",")[0]))) {
								protocol = "1002,1003";
							} else {
								// 导入错误
								protocolflag = true;
							}
						} else if (protocoltmp.split(",").length > 2) {
							ImportError ie = new ImportError();
							ie.setErrorCell(5);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.global.format.is.incorrect",
							    BeanMessageUtil.getMessage("label.protocol")));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (protocolflag) {
							ImportError ie = new ImportError();
							ie.setErrorCell(5);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.global.format.is.incorrect",
							    BeanMessageUtil.getMessage("label.protocol")));
							importErrorList.add(ie);
							acc++;
							continue;
						}
					}
					// Webbbs sheets: column 1 is required and capped at 70 characters, column 2 is
					// the description.
					if (sheet.getSheetName().trim().equalsIgnoreCase(
					    BeanMessageUtil.getMessage("vmind.clue.excel.model.webbbs"))) {
						if ("".equals(getCellValue(row, 1).trim())) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.rules.empty.all"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 1).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.domain.name"), 70));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						description = getCellValue(row, 2).trim();
						if (!"".equals(description)) {
							if (description.length() > 200) {
								description = "";
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(2);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.description"),
								    200));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
					}
					// Email sheets: columns 1 to 3 may not all be empty and each is capped at 70
					// characters; column 3's length is checked before column 2 is examined, so a
					// row failing both reports column 3. Column 2 may not contain #, column 4 is
					// the description and column 5 the protocol list.
					if (sheet.getSheetName().equalsIgnoreCase(
					    BeanMessageUtil.getMessage("vmind.clue.excel.model.email"))) {
						if (("".equals(getCellValue(row, 1).trim()))
						    && ("".equals(getCellValue(row, 2).trim()))
						    && ("".equals(getCellValue(row, 3).trim()))) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.rules.empty.all"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 1).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.monitor.alarm.email"),
							    70));
							importErrorList.add(ie);
							acc++;
							continue;
						} else {
							if (!"".equals(getCellValue(row, 1).trim())) {
								Validators.isMailAddr(getCellValue(row, 1).trim());
							}
						}
						if (getCellValue(row, 3).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(3);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.domain.name"), 70));
							importErrorList.add(ie);
							acc++;
							continue;
						} else {
							if (!"".equals(getCellValue(row, 2).trim())) {
								if (getCellValue(row, 2).trim().indexOf("#") != -1) {
									//导入失败
									ImportError ie = new ImportError();
									ie.setErrorCell(2);
									ie.setErrorRow(acc);
									ie.setErrorMessage(BeanMessageUtil.getMessage("error.errorChar"));
									importErrorList.add(ie);
									acc++;
									continue;
								}
								if (getCellValue(row, 2).trim().length() > 70) {
									//导入失败
									ImportError ie = new ImportError();
									ie.setErrorCell(2);
									ie.setErrorRow(acc);
									ie.setErrorMessage(BeanMessageUtil.getMessage(
									    "vmind.character.length.max",
									    BeanMessageUtil.getMessage("vmind.block.keyword"),
									    70));
									importErrorList.add(ie);
									acc++;
									continue;
								}
							}
						}

						description = getCellValue(row, 4).trim();
						if (!"".equals(description)) {
							if (description.length() > 200) {
								description = "";
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(4);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.description"), 200));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
						// The protocol cell is lowercased and each localised protocol name,
						// trimmed and lowercased, is replaced by its numeric id; replaceAll treats
						// each name as a regular expression.
						String protocoltmp = IP.getCellValue(row, 5).trim();
						protocoltmp = protocoltmp.toLowerCase();
						protocoltmp = protocoltmp.replaceAll(
						    BeanMessageUtil.getMessage("vmind.nntp").trim()
						        .toLowerCase(), "1014");
						protocoltmp = protocoltmp.replaceAll(
						    BeanMessageUtil.getMessage("vmind.imap").trim()
						        .toLowerCase(), "1191");
						protocoltmp = protocoltmp.replaceAll(BeanMessageUtil
						    .getMessage("vmind.notesmail").trim().toLowerCase(),
						    "1066");
						protocoltmp = protocoltmp.replaceAll(
						    BeanMessageUtil.getMessage("vmind.webmail").trim()
						        .toLowerCase(), "1004");
						protocoltmp = protocoltmp.replaceAll(BeanMessageUtil
						    .getMessage("vmind.pushmail").trim().toLowerCase(),
						    "1068");
						protocoltmp = protocoltmp.replaceAll(
						    BeanMessageUtil.getMessage("vmind.pinmsg").trim()
						        .toLowerCase(), "1223");
						protocoltmp = protocoltmp.replaceAll(
						    BeanMessageUtil.getMessage("vmind.smtp").trim()
						        .toLowerCase(), "1010");
						protocoltmp = protocoltmp.replaceAll(
						    BeanMessageUtil.getMessage("vmind.pop3").trim()
						        .toLowerCase(), "1011");
						String potocol = "";
						if ("".equals(protocoltmp)) {
							ImportError ie = new ImportError();
							ie.setErrorCell(5);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.global.cannot.be.empty",
							    BeanMessageUtil.getMessage("label.protocol")));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						boolean protocolflag = false;
						// Every comma-separated item must be one of the eight ids produced above;
						// the first item that is not records one format error for the row and
						// stops the check, so a cell holding the vmind.smtp and vmind.pop3 names
						// joined by a comma passes as 1010,1011.
						for (int i = 0; i < protocoltmp.split(",").length; i++) {
							potocol = protocoltmp.split(",")[i];
							if (!(("1066").equals(potocol) || "1010".equals(potocol)
							    || "1011".equals(potocol) || "1014".equals(potocol)
							    || "1191".equals(potocol) || "1004".equals(potocol)
							    || "1223".equals(potocol) || "1068".equals(potocol))) {
								ImportError ie = new ImportError();
								ie.setErrorCell(5);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.global.format.is.incorrect",
								    BeanMessageUtil.getMessage("label.protocol")));
								importErrorList.add(ie);
								acc++;
								protocolflag = true;
								break;
							}
						}
						if (protocolflag) {
							continue;
						}
						// The accepted id list becomes protocol, which later overrides the type's
						// default protocol flag.
						protocol = protocoltmp;
					}
					// FTP sheets: column 1 is a required keyword, free of # and capped at 70
					// characters; column 2 is the description.
					if (sheet.getSheetName().trim().equalsIgnoreCase(
					    BeanMessageUtil.getMessage("vmind.white.sheet.name.ftp"))) {
						if ("".equals(getCellValue(row, 1).trim())) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.keyword.empty"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 1).trim().indexOf("#") != -1) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("error.errorChar"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						if (getCellValue(row, 1).trim().length() > 70) {
							//导入失败
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage(
							    "vmind.character.length.max",
							    BeanMessageUtil.getMessage("vmind.block.keyword"),
							    70));
							importErrorList.add(ie);
							acc++;
							continue;
						}
						description = getCellValue(row, 2).trim();
						if (!"".equals(description)) {
							if (description.length() > 200) {
								description = "";
								//导入失败
								ImportError ie = new ImportError();
								ie.setErrorCell(2);
								ie.setErrorRow(acc);
								ie.setErrorMessage(BeanMessageUtil.getMessage(
								    "vmind.character.length.max",
								    BeanMessageUtil.getMessage("vmind.description"),
								    200));
								importErrorList.add(ie);
								acc++;
								continue;
							}
						}
					}

					// Generic content scan: from column 1 until the first missing cell, each
					// cell's header text is matched against every column configured for the clue
					// type, and each match adds a ClueContentEx. Description and protocol columns
					// contribute only if a configured column shares their header.
					colNum++;
					for (; row.getCell(colNum) != null; colNum++) {
						Cell cell1 = row.getCell(colNum);
						for (int i = 0; i < columnList.size(); i++) {
							ClueContentEx column = columnList.get(i);
							String cellValue = getStringByCellType(header
							    .getCell(colNum));
							// A column with checkKey covers two keys in one cell: checkKey holds
							// them split at ; and checkDesc two labels split at , and the header
							// must read label1/label2 followed by the column description.
							if (!Validators.isNull(column.getCheckKey())) {
								String clueKey = column.getCheckKey();
								String clueDesc = column.getCheckDesc();
								String clueKey1 = clueKey.substring(0, clueKey
								    .indexOf(';'));
								String clueKey2 = clueKey
								    .substring(
								        clueKey.indexOf(';') + 1,
								        clueKey.length());
								String clueDesc1 = clueDesc.substring(0,
								    clueDesc.indexOf(','));
								String clueDesc2 = clueDesc
								    .substring(
								        clueDesc.indexOf(',') + 1,
								        clueDesc.length());
								if ((clueDesc1 + "/" + clueDesc2 + column
								    .getDescription()).equals(cellValue)
								    && !Validators
								        .isNull(getStringByCellType(cell1))) {
									String value = cell1.getStringCellValue();
									String key = clueKey1;
									String desc = clueDesc1;
									if (value.indexOf(":") != -1) {
										desc = value
										    .substring(
										        0,
										        value.indexOf(":"));
										if (clueDesc2.equals(desc)) {
											key = clueKey2;
										}
										value = value
										    .substring(
										        value.indexOf(":") + 1,
										        value.length());
									}
									clueContent = new ClueContentEx();
									clueContent.setClueKey(key);
									clueContent.setClueValue(value);
									clueContent
									    .setDescription(desc
									        + column.getDescription());
									contentList.add(clueContent);
									contentCode += (clueKey1 + "$" + cell1
									    .getStringCellValue());
								}
							} else if (column.getDescription().trim()
							    .equalsIgnoreCase(cellValue.trim())
							    && !Validators
							        .isNull(getStringByCellType(cell1))) {
								// A plain column matches when its description equals the header
								// text, both trimmed and ignoring case; the cell text becomes the
								// value under the column's clue key.
								String key = column.getClueKey();
								String value = getStringByCellType(cell1);
								clueContent = new ClueContentEx();
								clueContent.setClueKey(key);
								clueContent.setClueValue(value);
								clueContent.setDescription(column
								    .getDescription());
								contentList.add(clueContent);
								contentCode += (column.getClueKey() + "$" + getStringByCellType(cell1));
							}
						}
					}
					// A row that yielded no content is skipped without recording an error.
					if (contentList.size() == 0) {
						acc++;
						continue;
					}
					if (!description.equals("")) {
						bwFilterEx.setDescription(description);
					}
					bwFilterEx.setContentList(contentList);
					bwFilterEx.setIsTrust(query.getIsTrust());
					bwFilterEx.setSystemId(query.getSystemId());
					bwFilterEx.setClueTypeId(clueTypeEx.getClueTypeId());
					bwFilterEx.setCityId(query.getCityId());
					// Imported rows start with status 10 and take list kind, system and city from
					// the query; the content code is derived from the content list, so it must be
					// computed after setContentList.
					bwFilterEx.setStatus(10);
					bwFilterEx.setContentCode(getContentCode(bwFilterEx));
					// Types numbered 20 or below get reference-protocol flag 0, higher ones -1.
					if (clueTypeEx.getClueTypeId() <= 20) {
						bwFilterEx.setRefProtocolFlag("0");// 默认
					} else {
						bwFilterEx.setRefProtocolFlag("-1");// 默认
					}
					// The protocol flag defaults to the protIdArr entry for the clue type and is
					// overridden by the protocol parsed from the sheet when that is not empty.
					Map clueProtocolMap = SystemConstants
					    .getClueTypeProtocolStr(1, clueTypeEx
					        .getClueTypeId());
					if (clueProtocolMap != null) {
						bwFilterEx.setProtocolFlag((String) clueProtocolMap
						    .get("protIdArr"));
					}
					if (!protocol.equals("")) {
						bwFilterEx.setProtocolFlag(protocol);
					}
					// Two duplicate checks share one message: the same name and content code
					// already seen on this sheet, then the same content code already stored. Both
					// reset contentList so the next row starts empty.
					if (!isoverlap(bwFilterEx)) {
						contentList = new ArrayList();
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(acc);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.exist.in.excel"));
						importErrorList.add(ie);
						acc++;
						continue;
					} else {
						if (!removeRepeatByone(bwFilterEx, allList)) {
							bwFilterList.add(bwFilterEx);
						} else {
							contentList = new ArrayList();
							ImportError ie = new ImportError();
							ie.setErrorCell(0);
							ie.setErrorRow(acc);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.clue.exist.in.excel"));
							importErrorList.add(ie);
							acc++;
							continue;
						}
					}
					// Accepted rows also get a fresh list, since the one just filled now belongs
					// to bwFilterEx; with the resets above, every row begins with an empty
					// contentList.
					contentList = new ArrayList();
					acc++;
				}
			}
		}
		// The sheet's error group is added only when it has errors, so exportErrorClue runs only
		// when some row failed.
		if (importErrorList.size() > 0) {
			ise.setImportErrList(importErrorList);
			errorImportList.add(ise);
		}
		return bwFilterList;
	}

	public String getContentCode(BwFilterEx clue) {
		String clueCode = "";
		for (int i = 0; i < clue.getContentList().size(); i++) {
			ClueContent content = (ClueContent) clue.getContentList().get(i);
			clueCode += content.getClueKey() + "$" + content.getClueValue();
		}
		clueCode += "$" + clue.getLanguageFlag() + "$" + clue.getWordFlag();
		return MD5.encode(clueCode);
	}

	/**
	 * 判断名称与内容编码在当前工作表中是否未重复出现
	 * 
	 * @param bw
	 * @return 未重复返回 true
	 */
	private boolean isoverlap(BwFilterEx bw) {
		// Appends name&contentCode to isExistList and returns false when an earlier entry equals
		// it, true otherwise; the key stays listed even when it is a duplicate, so for A&x, B&y,
		// A&x the third call returns false.
		String keytmp = bw.getName() + "&" + bw.getContentCode();
		isExistList.add(keytmp);
		String tmpLast = "";
		if (isExistList.size() > 1) {
			for (int k = 0; k < isExistList.size() - 1; k++) {
				tmpLast = isExistList.get(isExistList.size() - 1);
				if (tmpLast.equals(isExistList.get(k))) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}

	}

	/**
	 * Only the first six cells are inspected, so data beyond column 5 does not make a row
	 * non-empty; a null row counts as empty.
	 */
	public boolean isNullRow(Row row) { // 判断是不是空行
		if (row == null) {
			return true;
		}
		for (int i = 0; i < 6; i++) {
			if (!"".equals(getCellValue(row, i).trim()))
				return false;
		}
		return true;
	}

	/**
	 * Returns cell text: numbers through IP.toStringValue, strings as stored, formulas as their
	 * formula text rather than the computed result, error cells as the numeric error code, blank
	 * cells as empty text and booleans as true or false; a missing cell gives an empty string.
	 */
	public String getCellValue(Row row, int i) { // 获取单元格的值
		String returnValue = "";
		if (row.getCell(i) == null) {
			return "";
		}
		if (row.getCell(i).getCellType() == Cell.CELL_TYPE_NUMERIC) {
			returnValue = IP.toStringValue(row.getCell(i)
			    .getNumericCellValue());
		} else if (row.getCell(i).getCellType() == Cell.CELL_TYPE_STRING) {
			returnValue = row.getCell(i).getStringCellValue();
		} else if (row.getCell(i).getCellType() == Cell.CELL_TYPE_FORMULA) { // 当单元格为公式类型时
			returnValue = row.getCell(i).getCellFormula();
		} else if (row.getCell(i).getCellType() == Cell.CELL_TYPE_ERROR) { // 当单元格为错误类型时
			returnValue = row.getCell(i).getErrorCellValue() + "";
		} else if (row.getCell(i).getCellType() == Cell.CELL_TYPE_BLANK) { // 当单元格为空类型时
			returnValue = row.getCell(i).getStringCellValue() + "";
		} else if (row.getCell(i).getCellType() == Cell.CELL_TYPE_BOOLEAN) {// 当单元格为布尔类型时
			returnValue = row.getCell(i).getBooleanCellValue() + "";
		}
		return returnValue;
	}

	/**
	 * 将导入出错的行及错误信息写入错误文件
	 * 
	 * @param errorImportList
	 * @param errorPath
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void exportErrorClue(List errorImportList, String errorPath) throws Exception {
		// Builds a new workbook, .xlsx when EXCEL_PERFIX is xlsx and .xls otherwise, with one
		// sheet per error group holding the source header and, for each recorded error, the source
		// row with the failing cell filled and the message appended. Any exception is printed and
		// swallowed, so importBwFilter finishes normally even when the file cannot be written.
		try {
			FileOutputStream fos = new FileOutputStream(errorPath);
			Workbook wb = null;
			String perfix = SystemConfig.getValue("EXCEL_PERFIX");
			if ("xlsx".equals(perfix)) {
				wb = new XSSFWorkbook();
			} else {
				wb = new HSSFWorkbook();
			}
			int num = 0;
			// style is the unlocked, wrapped style for ordinary copied cells; cellstyle fills the
			// failing cell; styleFont sets the message font colour.
			CellStyle style = wb.createCellStyle();
			style.setLocked(false);
			style.setWrapText(true);
			CellStyle cellstyle = wb.createCellStyle();
			cellstyle.setFillForegroundColor((short) 10);
			cellstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

			CellStyle styleFont = wb.createCellStyle();
			Font font = wb.createFont();
			font.setColor((short) 10);
			styleFont.setFont(font);

			for (int i = 0; i < errorImportList.size(); i++) {
				ImportSheetError ise = (ImportSheetError) errorImportList.get(i);
				Workbook wbError = ise.getWball();
				// The source sheet is looked up by the upper-cased name stored in the error group,
				// and the new sheet gets that same name.
				Sheet sheetError = wbError.getSheet(ise.getSheetName());
				Sheet sheet = wb.createSheet();
				sheet.createFreezePane(0, 1);
				wb.setSheetName(num++, ise.getSheetName());
				Row header = sheet.createRow(0);
				Row headerError = sheetError.getRow(0);
				int headerNum = 0;
				// Header cells are copied until the first missing one, each column set to width
				// 5000; headerNum ends as the header width.
				while (headerError.getCell(headerNum) != null) {
					Cell cell = header.createCell(headerNum);
					cell.setCellValue(getStringByCellType(headerError.getCell(headerNum)));
					sheet.setColumnWidth(headerNum, 5000);
					headerNum++;
				}
				for (int j = 0; j < ise.getImportErrList().size(); j++) {

					// Error rows are packed one per output row from row 1, in the order errors
					// were recorded, not at their source positions.
					Row row = sheet.createRow(j + 1);
					row.setHeight((short) 400);
					ImportError ie = ise.getImportErrList().get(j);
					Row rowError = sheetError.getRow(ie.getErrorRow());
					int cellErrorNum = 0;
					if (rowError != null) {
						while (true) {
							// Cells are copied from index 0 through getLastCellNum, which POI
							// reports as one past the last cell index, so the final pass finds no
							// cell and writes an empty string; numeric text ending in .0 is
							// trimmed, so 8080.0 becomes 8080.
							if (cellErrorNum == ie.getErrorCell()) {
								Cell cell = row.createCell(cellErrorNum);
								if (rowError.getCell(cellErrorNum) == null) {
									cell.setCellValue("");
								} else {
									String tmp = rowError.getCell(cellErrorNum) + "";
									if (tmp.endsWith(".0")) {
										tmp = tmp.substring(0, tmp.lastIndexOf(".0"));
									}
									cell.setCellValue(tmp);
								}
								cell.setCellType(Cell.CELL_TYPE_STRING);
								cell.setCellStyle(cellstyle);
							} else {
								Cell cell = row.createCell(cellErrorNum);
								if (rowError.getCell(cellErrorNum) == null) {
									cell.setCellValue("");
								} else {
									String tmp = rowError.getCell(cellErrorNum) + "";
									if (tmp.endsWith(".0")) {
										tmp = tmp.substring(0, tmp.lastIndexOf(".0"));
									}
									cell.setCellValue(tmp);
								}
								cell.setCellType(Cell.CELL_TYPE_STRING);
								cell.setCellStyle(style);
							}
							if (cellErrorNum == rowError.getLastCellNum()) {
								// The message goes into column headerNum + 1, leaving one empty
								// column after the copied header columns.
								int cellcount = headerNum + 1;
								Cell cell = row.createCell(cellcount);
								cell.setCellValue(ie.getErrorMessage());
								cell.setCellType(Cell.CELL_TYPE_STRING);
								cell.setCellStyle(styleFont);
								break;
							}
							cellErrorNum++;
						}
					}
				}
			}
			wb.write(fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据单元格的类型进行转换
	 **/
	private String getStringByCellType(Cell cell) {
		// Numeric cells are rounded to whole numbers by the # pattern, so 13800138000.0 gives
		// 13800138000 and 3.7 gives 4; string cells return their text unless Validators.isNull
		// rejects it, and all other types return an empty string.
		if (cell == null) {
			return "";
		}
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			DecimalFormat df = new DecimalFormat("#");
			return df.format(cell.getNumericCellValue());
		} else if (cell.getCellType() == Cell.CELL_TYPE_STRING
		    && !Validators.isNull(cell.getStringCellValue())) {
			return cell.getStringCellValue();
		} else {
			return "";
		}
	}

	/**
	 * Writes one sheet per clue type allowed for the current list kind, named after the type, with
	 * a header from getXlsHeader, blank editable rows 1 to 999 and the stored filters of that type
	 * written over them from row 1; out is flushed but not closed, so the caller owns it.
	 */
	public void exportBwFilter(SystemLog log, String webPath, QueryClue query, OutputStream out)
	    throws Exception {

		// EXCEL_PERFIX chooses .xlsx when it is xlsx and .xls for any other value.
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		if ("xlsx".equals(perfix)) {
			wb = new XSSFWorkbook();
		} else {
			wb = new HSSFWorkbook();
		}
		int num = 0;
		List<ClueTypeEx> clueTypeFilterList = ClueConfig.getClueConfig();
		List<BwFilterEx> exportList = bwFilterDao.getBwFilterList(query);
		List<ClueContentEx> contentList = bwFilterDao.getClueContent(query);

		// 获取配置所有工作表名 sheetName
		for (ClueTypeEx clueTypeEx : clueTypeFilterList) {
			// 白名单页面取白名单类型，黑名单页面取黑名单类型
			if (((clueTypeEx.getIsWhite()) && (query.getIsTrust() == 1))
			    || (clueTypeEx.getIsBlack()) && (query.getIsTrust() == 0)) {
				String clueTypeName = SystemConstants.getClueTypeName(1, clueTypeEx.getClueTypeId());
				String sheetName = clueTypeEx.getName();
				Sheet sheet = wb.createSheet();
				sheet.createFreezePane(0, 1);

				CellStyle style = wb.createCellStyle();
				style.setLocked(false);
				style.setWrapText(true);
				if (clueTypeName.equalsIgnoreCase("ip")) {
					clueTypeName = "IP Address";
				}

				wb.setSheetName(num++, sheetName);
				// 创建抬头
				Row row = sheet.createRow(0);
				// 创建表头
				List<ClueContentEx> columnList = getXlsHeader(row, clueTypeEx.getClueTypeId(), query);
				// Widths cover the name column and every returned content column; the description
				// and protocol columns keep the default width.
				for (int j = 0; j < columnList.size() + 1; j++) {
					sheet.setColumnWidth(j, 5000);
				}

				// Rows 1 to 999 are pre-created with blank string cells in the unlocked style, so
				// the sheet offers an empty grid even when no filter of this type exists.
				for (int i = 1; i < 1000; i++) {
					row = sheet.createRow(i);
					for (int j = 0; j < columnList.size() + 1; j++) {
						Cell cell = row.createCell(j);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue("");
						cell.setCellStyle(style);
					}
				}
				// 添加元素
				getXlsBody(style, row, sheet, columnList, query, clueTypeEx.getClueTypeId(), exportList,
				    contentList);
			}
		}
		// The export is logged outside any transaction, before the workbook is written to out.
		logDao.createSystemLog(log);
		wb.write(out);
		out.flush();
	}

	/**
	 * 填充指定线索类型的黑白名单数据
	 * 
	 * @param style
	 * @param row
	 * @param sheet
	 * @param columnList
	 * @param query
	 * @param clueTypeId
	 * @param exportList
	 * @param contentList
	 * @throws Exception
	 */
	private void getXlsBody(CellStyle style, Row row, Sheet sheet, List<ClueContentEx> columnList, QueryClue query,
	    int clueTypeId, List<BwFilterEx> exportList, List<ClueContentEx> contentList) throws Exception {
		// Fills data rows from row 1 for filters whose clue type matches, reusing the pre-created
		// rows; the row parameter serves only as a local variable. Column 0 is the name, then one
		// column per returned column, then the description, and for http and email sheets the
		// protocol descriptions.
		Cell cell = null;
		int acc = 1;
		for (BwFilterEx bwFilterEx : exportList) {
			if (clueTypeId != bwFilterEx.getClueTypeId()) {
				continue;
			}
			row = sheet.getRow(acc);
			if (row == null) {
				row = sheet.createRow(acc);
			}
			acc++;
			int colNum = 0; // 名称列
			cell = row.getCell(colNum);
			if (cell == null) {
				cell = row.createCell(colNum);
			}
			cell.setCellStyle(style);
			if (!Validators.isNull(bwFilterEx.getName())) {
				cell.setCellValue(bwFilterEx.getName());
			} else {
				cell.setCellValue("");
			}
			colNum++;
			for (ClueContentEx column : columnList) {
				// createCell replaces the pre-filled blank cell; the inner loop scans the whole
				// content list, skipping rows of other clue ids.
				cell = row.createCell(colNum);
				cell.setCellStyle(style);
				for (ClueContentEx content : contentList) {

					if (content.getClueId() != bwFilterEx.getClueId()) {
						continue;
					}
					// A content row fills a plain column only when its key equals the column key;
					// for a two-key column it is written as label:value with the label matching
					// its key, the form the importer splits on the colon.
					if (!content.getClueKey().equals(column.getClueKey())
					    && Validators.isNull(column.getCheckKey())) {
						continue;
					}
					if (!Validators.isNull(column.getCheckKey())) {
						String clueKey = column.getCheckKey();
						String clueDesc = column.getCheckDesc();
						String clueKey1 = clueKey.substring(0, clueKey.indexOf(';'));
						String clueKey2 = clueKey.substring(clueKey.indexOf(';') + 1, clueKey.length());
						String clueDesc1 = clueDesc.substring(0, clueDesc.indexOf(','));
						String clueDesc2 = clueDesc.substring(clueDesc.indexOf(',') + 1, clueDesc.length());
						if (content.getClueKey().equals(clueKey1)) {

							cell.setCellValue(clueDesc1 + ":" + content.getClueValue());
						}
						if (content.getClueKey().equals(clueKey2)) {

							cell.setCellValue(clueDesc2 + ":" + content.getClueValue());
						}
					} else {
						if (content.getClueKey().equals(column.getClueKey())) {
							cell.setCellValue(content.getClueValue());
						}
					}
				}
				colNum++;
			}
			// The description sits one column past the last content column.
			cell = row.createCell(colNum);
			cell.setCellStyle(style);
			if (!Validators.isNull(bwFilterEx.getDescription())) {
				cell.setCellValue(bwFilterEx.getDescription());
			} else {
				cell.setCellValue("");
			}
			// http 和 email 工作表导出时增加协议字段
			String sheetname = sheet.getSheetName();
			// For http and email sheets, matched ignoring case, the comma-separated ids in
			// protocolFlag are parsed as integers and replaced by their Protocol descriptions in
			// the same order, joined by commas; ids without a matching protocol are dropped, and a
			// non-numeric id throws NumberFormatException.
			if (BeanMessageUtil.getMessage("vmind.white.sheet.name.http").toLowerCase().equals(
			    sheetname.toLowerCase())
			    || BeanMessageUtil.getMessage("vmind.clue.excel.model.email").toLowerCase().equals(
			        sheetname.toLowerCase())) {
				colNum++;
				// The protocol list is fetched again for every exported filter on these sheets.
				List<Protocol> protocolList = protocolDao.getEntityList();
				String protocoltmp = bwFilterEx.getProtocolFlag();// 获取这条名单的协议
				String[] protocolstr = protocoltmp.split(",");
				String resultpro = "";
				for (String str : protocolstr) {
					int protocoInt = Integer.parseInt(str);
					for (Protocol p : protocolList) {
						if (protocoInt == p.getProtocolId()) {
							resultpro += (p.getDescription() + ",");
							break;
						}
					}
				}
				if (resultpro.endsWith(",")) {
					resultpro = resultpro.substring(0, resultpro.length() - 1);
				}
				protocoltmp = protocoltmp.toLowerCase();
				protocoltmp = protocoltmp.replaceAll("1066", "NotesMail");
				protocoltmp = protocoltmp.replaceAll("1010", "SMTP");
				protocoltmp = protocoltmp.replaceAll("1011", "POP3");
				protocoltmp = protocoltmp.replaceAll("1014", "NNTP");
				protocoltmp = protocoltmp.replaceAll("1191", "IMAP");

				protocoltmp = protocoltmp.replaceAll("1002", "Httpget");
				protocoltmp = protocoltmp.replaceAll("1003", "Httppost");

				Cell celldess = row.createCell(colNum++);
				celldess.setCellType(Cell.CELL_TYPE_STRING);
				celldess.setCellValue(resultpro);// 协议字段
			}
		}
	}

	/**
	 * 创建表头
	 **/
	private List<ClueContentEx> getXlsHeader(Row header, int clueTypeId, QueryClue query) {
		// Writes the header row for one clue type: the clue-name label, the configured columns
		// allowed for the current list kind, the description label and, for http and email types,
		// a protocol label. It returns only the columns written, in the order getXlsBody fills
		// them; an unknown type id gives no header cells and an empty list.
		List<ClueContentEx> columnList = new ArrayList<ClueContentEx>();
		Cell cell = null;
		List<ClueTypeEx> clueTypeFilterList = ClueConfig.getClueConfig();
		List<ClueContentEx> contentList = null;
		String sheetname = "";
		for (ClueTypeEx clueTypeEx : clueTypeFilterList) {
			if (clueTypeEx.getClueTypeId() == clueTypeId) {
				contentList = clueTypeEx.getClueContentList();
				sheetname = clueTypeEx.getName();
				break;
			}
		}
		int colNum = 0;
		if (contentList != null) {
			cell = header.createCell(colNum++);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(BeanMessageUtil.getMessage("vmind.clue.name"));
			for (ClueContentEx content : contentList) {
				if (!((content.getIsWhite() && query.getIsTrust() == 1)
				    || (content.getIsBlack() && query.getIsTrust() == 0))) {
					continue;// 名单类型与页面一致时导出
				}

				cell = header.createCell(colNum++);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				// Two-key columns get label1/label2 followed by the description, the same header
				// text the importer matches.
				if (!Validators.isNull(content.getCheckKey())) {
					String clueDesc = content.getCheckDesc();
					String clueDesc1 = clueDesc.substring(0, clueDesc.indexOf(','));
					String clueDesc2 = clueDesc.substring(clueDesc.indexOf(',') + 1, clueDesc.length());
					cell.setCellValue(clueDesc1 + "/" + clueDesc2 + content.getDescription());
				} else {
					cell.setCellValue(content.getDescription());
				}
				columnList.add(content);
			}
			Cell celldes = header.createCell(colNum++);
			celldes.setCellType(Cell.CELL_TYPE_STRING);
			celldes.setCellValue(BeanMessageUtil.getMessage("vmind.description"));
			if (BeanMessageUtil.getMessage("vmind.white.sheet.name.http").toLowerCase().equals(
			    sheetname.toLowerCase())
			    || BeanMessageUtil.getMessage("vmind.clue.excel.model.email").toLowerCase().equals(
			        sheetname.toLowerCase())) {
				Cell celldess = header.createCell(colNum++);
				celldess.setCellType(Cell.CELL_TYPE_STRING);
				celldess.setCellValue(BeanMessageUtil.getMessage("vmind.protocol"));//  protocol
			}
		}
		return columnList;
	}

	/**
	 * When the query names clue ids, those filters are set to status 20 first; the filter
	 * configuration is then written through clueService in every case.
	 */
	public void writerConfig(UserContext uc, String webPath, QueryClue query) throws Exception {
		if (query != null && query.getClueIds() != null && !"".equals(query.getClueIds())) {
			bwFilterDao.controlBwFilter(20, query);
		}
		clueService.writerFilterConfig(uc, webPath);
	}

	/**
	 * Returns true at the first content whose clue key equals key; an empty list gives false.
	 */
	private boolean judgeContentListKey(List<ClueContentEx> contentList, String key) {
		ClueContentEx content = null;
		Iterator<ClueContentEx> iterator = contentList.iterator();
		while (iterator.hasNext()) {
			content = iterator.next();
			if (content.getClueKey().equals(key)) {
				return true;
			}
		}
		return false;
	}

	public void writerDeviceConfig(int systemId, String webPath, QueryClue query, List<DeviceEx> deviceList,
	    UserContext uc) throws Exception {

	}

	/**
	 * Turns the reference-protocol flag into a 64-digit hex mask: 0 becomes 64 f digits, -1
	 * becomes 0, and any other value is read as comma-separated protocol ids over a 256-character
	 * bit string of zeros.
	 */
	private void setClueRefProtocol(BwFilterEx bwFilterEx) throws Exception {
		String refProtocol = bwFilterEx.getRefProtocolFlag();
		StringBuffer protStr = new StringBuffer();
		for (int i = 0; i < 256; i++) {
			protStr.append("0");
		}
		if ("-1".equals(refProtocol) || "0".equals(refProtocol)) {
			if ("0".equals(refProtocol)) {
				// 全部协议位置为 f
				protStr.setLength(0);
				for (int i = 0; i < 64; i++) {
					protStr.append("f");
				}
				bwFilterEx.setRefProtocolFlag(protStr.toString());
			} else {
				bwFilterEx.setRefProtocolFlag("0");
			}
			return;
		}
		// 1001,1002,1003
		String[] protArr = refProtocol.split(",");
		boolean isHttpBit = false;
		for (int j = 0; j < protArr.length; j++) {
			// Each id maps to bit id - 1000 + 1, set at string index 256 - bit so bits count from
			// the right end; ids whose bit is 7 or less also set index 254. For 1002 the bit is 3,
			// indices 253 and 254 are set, and the last four characters read 0110.
			int bit = ConvertUtils.toInt(protArr[j]) - 1000 + 1;

			// 对应位赋值
			protStr.replace(256 - bit, 256 - bit + 1, "1");

			if (bit <= 7) {
				// 标识Http 协议簇是否存在
				isHttpBit = true;
			}
		}
		// Http 型 写入标识位
		if (isHttpBit) {
			protStr.replace(254, 255, "1");
		}
		// toHexString turns every four characters into one hex digit, so the 1002 example becomes
		// 63 zeros followed by 6.
		bwFilterEx.setRefProtocolFlag(toHexString(protStr.toString()));
	}

	/**
	 * Converts a binary string to hex one four-character group at a time, left to right, emitting
	 * each group when the next starts and the final group at the end; a 256-character string gives
	 * 64 digits, and 0000 still yields one digit, 0.
	 */
	private String toHexString(String bitStr) {
		char[] chars = bitStr.toCharArray();
		String hexStr = "";
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (i = 0; i < chars.length; i++) {
			if ((i % 4) == 0 && i != 0) {
				sb.append(toHex(hexStr));
				hexStr = String.valueOf(chars[i]);
			} else {
				hexStr = hexStr + chars[i];
			}
			if (i == chars.length - 1) {
				sb.append(toHex(hexStr));
			}
		}
		return sb.toString();
	}

	/**
	 * Parses the group as base 2 and prints it as lower-case hex, so 1111 gives f.
	 */
	private String toHex(String bitStr) {
		return Integer.toHexString(Integer.valueOf(bitStr, 2));
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
