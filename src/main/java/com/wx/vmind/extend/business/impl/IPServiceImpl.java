package com.wx.vmind.extend.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.extend.business.IPService;
import com.wx.vmind.extend.dao.IPDao;
import com.wx.vmind.system.dao.LogDao;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;

/**
 * IP 地址库(0 国外 worldipaddress, 1 国内 nativeipaddress, 2 特殊 specialipaddress)
 */
public class IPServiceImpl extends DefaultServiceTemplate implements IPService {

	/** 各库 Excel 的列, 模板、导入、导出共用 */
	static final String[][] COLUMNS = {
			{ "startIp", "endIp", "address", "country", "province", "city", "useflag" },
			{ "startIp", "endIp", "province", "city", "ISP" },
			{ "startIp", "endIp", "userName", "linkman", "telephone", "email", "flag", "address", "city", "position", "subPosition" } };

	private IPDao ipDao = null;
	private LogDao logDao = null;

	public void setIpDao(IPDao ipDao) {
		this.ipDao = ipDao;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	private Dao[] getDaos() {
		return new Dao[] { ipDao, logDao };
	}

	public PageData getIpList(Page page, int id, int ownerType, long start, long end, String type, String methodType,
			String listType, String countryName) throws Exception {
		return ipDao.getIpList(page, id, ownerType, start, end, type, methodType, listType, countryName);
	}

	public List getIpList(int radiusType, int id, long start, long end, String type, int startPosition, int endPosition)
			throws Exception {
		return ipDao.getIpList(radiusType, id, start, end, type, startPosition, endPosition);
	}

	public Object getIpById(int radiusType, long id) throws Exception {
		return ipDao.getIpById(radiusType, id);
	}

	/**
	 * 1 成功, 0 起始大于结束, -1 与库中已有段重叠
	 */
	public int createIP(SystemLog log, int radiusType, Object object) throws Exception {
		int check = checkIp(radiusType, object, true);
		if (check != 1)
			return check;
		beginTransaction(getDaos());
		ipDao.createIP(radiusType, object);
		writeLog(log, object);
		commitTransaction(getDaos());
		updateIp(radiusType);
		return 1;
	}

	public int modifyIP(SystemLog log, int radiusType, Object newIP) throws Exception {
		int check = checkIp(radiusType, newIP, false);
		if (check != 1)
			return check;
		beginTransaction(getDaos());
		ipDao.modifyIP(radiusType, newIP);
		writeLog(log, newIP);
		commitTransaction(getDaos());
		updateIp(radiusType);
		return 1;
	}

	public void removeIP(SystemLog log, int radiusType, long ids) throws Exception {
		List list = new ArrayList();
		list.add(Long.valueOf(ids));
		removeIp(log, radiusType, list);
	}

	public void removeIp(SystemLog log, int radiusType, List ids) throws Exception {
		beginTransaction(getDaos());
		ipDao.removeIp(radiusType, ids);
		writeLog(log, ids);
		commitTransaction(getDaos());
		updateIp(radiusType);
	}

	/**
	 * 导入模板格式的 Excel(第一个工作表); 错误的行放入 request 的 listWrong, 并写出错误文件 errorPath
	 */
	public void upLoadIP(HttpServletRequest request, SystemLog systemLog, int radiusType, FormFile file,
			String listName, String listType) throws Exception {
		synchronized (this) {
			List list = getUpLoadIpList(radiusType, file, listName);
			beginTransaction(getDaos());
			ipDao.upLoadIP(radiusType, (List) list.get(0));
			writeLog(systemLog, ((List) list.get(0)).size());
			commitTransaction(getDaos());
			updateIp(radiusType);
			request.setAttribute("listWrong", list.get(1));
			if (errorImportList.size() > 0)
				new BandAccountServiceImpl().exportErrorClue(errorImportList, listType);
		}
	}

	/**
	 * 1 可用, 0 起始大于结束, -1 与库中其它段重叠(flag 为 true 时不排除自身)
	 */
	public int checkIp(int role, Object ip, boolean flag) throws Exception {
		long[] r = range(ip);
		if (r[0] > r[1])
			return 0;
		return ipDao.checkIp(role, r[0], r[1], flag ? -1 : r[2]) ? 1 : -1;
	}

	/** {newStartIp, newEndIp, dataId} */
	private long[] range(Object ip) {
		if (ip instanceof WorldIpAddress) {
			WorldIpAddress w = (WorldIpAddress) ip;
			return new long[] { w.getNewStartIp(), w.getNewEndIp(), w.getDataId() };
		} else if (ip instanceof NativeIpAddress) {
			NativeIpAddress n = (NativeIpAddress) ip;
			return new long[] { n.getNewStartIp(), n.getNewEndIp(), n.getDataId() };
		}
		SpecialIpAddress s = (SpecialIpAddress) ip;
		return new long[] { s.getNewstartIp(), s.getNewEndIp(), s.getDataId() };
	}

	/**
	 * [0] 可导入的 IP 对象, [1] 出错的行(各列文本); 错误同时记入 errorImportList
	 */
	public List getUpLoadIpList(int radiusType, FormFile file, String listName) throws Exception {
		Workbook wb = WorkbookFactory.create(file.getInputStream());
		String sheetName = wb.getSheetName(0);
		if (sheetName.contains("Sheet"))
			throw new BusinessException(
					BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
		Sheet sheet = wb.getSheetAt(0);
		String[] cols = COLUMNS[radiusType];
		List listRight = new ArrayList();
		List<String[]> listWrong = new ArrayList<String[]>();
		List<ImportError> errors = new ArrayList<ImportError>();
		List<long[]> ranges = new ArrayList<long[]>();
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (row == null)
				continue;
			String[] values = new String[cols.length];
			boolean empty = true;
			for (int j = 0; j < cols.length; j++) {
				values[j] = ConvertUtils.toString(IP.getCellValue(row, j)).trim();
				empty = empty && values[j].length() == 0;
			}
			if (empty)
				continue;
			String message = null;
			int cell = 0;
			if (!IPv4.isIPv4Exactly(values[0])) {
				message = BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", cols[0]);
			} else if (!IPv4.isIPv4Exactly(values[1])) {
				message = BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", cols[1]);
				cell = 1;
			} else {
				long s = IPv4.longValue(values[0]);
				long e = IPv4.longValue(values[1]);
				if (s > e) {
					message = BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", cols[1]);
					cell = 1;
				} else if (overlaps(ranges, s, e) || !ipDao.checkIp(radiusType, s, e, -1)) {
					message = BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", cols[0]);
				} else {
					ranges.add(new long[] { s, e });
					listRight.add(toIp(radiusType, values, s, e));
				}
			}
			if (message != null) {
				ImportError ie = new ImportError();
				ie.setErrorRow(i);
				ie.setErrorCell(cell);
				ie.setErrorMessage(message);
				errors.add(ie);
				listWrong.add(values);
			}
		}
		if (errors.size() > 0) {
			ImportSheetError ise = new ImportSheetError();
			ise.setSheetName(sheetName);
			ise.setWball(wb);
			ise.setImportErrList(errors);
			errorImportList.add(ise);
		}
		List result = new ArrayList();
		result.add(listRight);
		result.add(listWrong);
		return result;
	}

	static boolean overlaps(List<long[]> ranges, long s, long e) {
		for (long[] r : ranges) {
			if (s <= r[1] && e >= r[0])
				return true;
		}
		return false;
	}

	static Object toIp(int radiusType, String[] v, long s, long e) {
		if (radiusType == 0) {
			WorldIpAddress w = new WorldIpAddress();
			w.setStartIp(v[0]);
			w.setEndIp(v[1]);
			w.setNewStartIp(s);
			w.setNewEndIp(e);
			w.setAddress(v[2]);
			w.setCountry(v[3]);
			w.setProvince(v[4]);
			w.setCity(v[5]);
			w.setUseflag(ConvertUtils.toInt(v[6]));
			return w;
		} else if (radiusType == 1) {
			NativeIpAddress n = new NativeIpAddress();
			n.setStartIp(v[0]);
			n.setEndIp(v[1]);
			n.setNewStartIp(s);
			n.setNewEndIp(e);
			n.setProvince(v[2]);
			n.setCity(v[3]);
			n.setISP(v[4]);
			return n;
		}
		SpecialIpAddress p = new SpecialIpAddress();
		p.setStartIp(v[0]);
		p.setEndIp(v[1]);
		p.setNewstartIp(s);
		p.setNewEndIp(e);
		p.setUserName(v[2]);
		p.setLinkman(v[3]);
		p.setTelephone(v[4]);
		p.setEmail(v[5]);
		p.setFlag(ConvertUtils.toInt(v[6]));
		p.setAddress(v[7]);
		p.setCity(v[8]);
		p.setPosition(v[9]);
		p.setSubPosition(v[10]);
		return p;
	}

	/** 一个 IP 对象在导出表中的各列 */
	static String[] toRow(Object ip) {
		if (ip instanceof WorldIpAddress) {
			WorldIpAddress w = (WorldIpAddress) ip;
			return new String[] { w.getStartIp(), w.getEndIp(), w.getAddress(), w.getCountry(), w.getProvince(),
					w.getCity(), w.getUseflag() + "" };
		} else if (ip instanceof NativeIpAddress) {
			NativeIpAddress n = (NativeIpAddress) ip;
			return new String[] { n.getStartIp(), n.getEndIp(), n.getProvince(), n.getCity(), n.getISP() };
		} else if (ip instanceof SpecialIpAddress) {
			SpecialIpAddress p = (SpecialIpAddress) ip;
			return new String[] { p.getStartIp(), p.getEndIp(), p.getUserName(), p.getLinkman(), p.getTelephone(),
					p.getEmail(), p.getFlag() + "", p.getAddress(), p.getCity(), p.getPosition(), p.getSubPosition() };
		}
		return (String[]) ip;
	}

	/**
	 * 起止都落在内存中该库的某一段时为 true
	 */
	public boolean checkIPFromMemory(int role, long startIp, long endIp) {
		String s = getWorldIpAddress(startIp);
		return role == 0 && s != null && !"".equals(s) && s.equals(getWorldIpAddress(endIp));
	}

	public String getWorldIpAddress(long ip) {
		return getWorldIpAddress(IPv4.toString(ip));
	}

	public String getWorldIpAddress(String ip) {
		return SystemConstants.getWorldIpAddress(ip);
	}

	/**
	 * 按条件导出: id 为匹配方式, ownerType 为条数, name 为 xls/xlsx
	 */
	public void downLoadIP(int radiusType, int id, long start, long end, String type, HttpServletResponse response,
			int ownerType, String name) throws Exception {
		write(radiusType, ipDao.getIpList(radiusType, id, start, end, type, 0, ownerType), response, name);
	}

	public void download(int isWhite, List ids, HttpServletResponse response) throws Exception {
		write(isWhite, ids, response, "xls");
	}

	public void downLoadModel(HttpServletResponse response, int radiusType, String type) throws Exception {
		write(radiusType, new ArrayList(), response, type);
	}

	public void downLoadIp(int option, List ids, HttpServletResponse response) throws Exception {
		write(option, ipDao.getIp(option, ids), response, com.wx.vmind.common.SystemConfig.getValue("EXCEL_PERFIX"));
	}

	private void write(int radiusType, List list, HttpServletResponse response, String perfix) throws Exception {
		Workbook wb = "xlsx".equals(perfix) ? new XSSFWorkbook() : new HSSFWorkbook();
		Sheet sheet = wb.createSheet("ip");
		String[] cols = COLUMNS[radiusType < 0 ? 0 : radiusType];
		Row header = sheet.createRow(0);
		for (int j = 0; j < cols.length; j++) {
			header.createCell(j).setCellValue(cols[j]);
			sheet.setColumnWidth(j, 5000);
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			String[] v = toRow(list.get(i));
			Row row = sheet.createRow(i + 1);
			for (int j = 0; j < v.length; j++)
				row.createCell(j).setCellValue(v[j] == null ? "" : v[j]);
		}
		wb.write(response.getOutputStream());
		response.getOutputStream().flush();
	}

	/**
	 * 导入纯真 IP 库的文本导出(每行: 起始IP 结束IP 地址), 替换全部国外 IP; 返回导入的条数
	 */
	public long upLoadQQWry(SystemLog systemLog, FormFile file, String type) throws Exception {
		Set<WorldIpAddress> set = parseQQWry(file.getFileData(), type);
		if (set.isEmpty())
			return 0;
		beginTransaction(getDaos());
		ipDao.clearWorldIp();
		ipDao.upLoadQQWry(set);
		writeLog(systemLog, set.size());
		commitTransaction(getDaos());
		updateIp(0);
		return set.size();
	}

	static Set<WorldIpAddress> parseQQWry(byte[] data, String encoding) throws Exception {
		Set<WorldIpAddress> set = new LinkedHashSet<WorldIpAddress>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), encoding));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] parts = line.trim().split("\\s+", 3);
			if (parts.length < 2 || !IPv4.isIPv4Exactly(parts[0]) || !IPv4.isIPv4Exactly(parts[1]))
				continue;
			WorldIpAddress w = new WorldIpAddress();
			w.setStartIp(parts[0]);
			w.setEndIp(parts[1]);
			w.setAddress(parts.length > 2 ? parts[2].trim() : "");
			set.add(w);
		}
		return set;
	}

	private void writeLog(SystemLog log, Object what) throws Exception {
		String detail = what instanceof WorldIpAddress || what instanceof NativeIpAddress
				|| what instanceof SpecialIpAddress ? String.join(",", toRow(what)) : String.valueOf(what);
		log.setDescription(String.valueOf(log.getDescription()) + " : " + detail);
		logDao.createSystemLog(log);
	}

	/** 改动后刷新内存中的 IP 库 */
	private void updateIp(int radiusType) throws Exception {
		if (radiusType == 0)
			SystemConstants.getWorldIpAddress(ipDao.getWorldIpList());
		else if (radiusType == 1)
			SystemConstants.getNativeIpAddress(ipDao.getNativeIpList());
		else
			SystemConstants.getSpecialIpAddress(ipDao.getSpecialIpList());
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
