package com.wx.vmind.system.business.impl;

import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.business.LogService;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * 系统日志Services：读写都经 logDao；导出为 xls（其它格式为制表符分隔的文本），
 * 导入读取导出格式的 xls（第一行时间段，第二行标题，第三行起为数据）
 */
public class LogServiceImpl extends BaseService implements LogService {

	private final static int LOG_PAGE_SIZE = 5000;
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String[] TITLES = {"Log Time", "User Id", "Role Name", "Login Ip", "Login Mac", "Description"};

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	public void createSystemLog(SystemLog entity) throws Exception {
		logDao.createSystemLog(entity);
	}

	public void log(SystemLog entity) throws Exception {
		logDao.createSystemLog(entity);
	}

	public void log(List entitys) throws Exception {
		logDao.createSystemLog(entitys);
	}

	public PageData getLog(Page page, Map<String, String> conditions) throws Exception {
		return logDao.getLog(page, conditions);
	}

	public PageData getDeviceLog(Page page, Map<String, String> conditions) throws Exception {
		return logDao.getDeviceLog(page, conditions);
	}

	public PageData getBlockLog(Page page, Map<String, String> conditions) throws Exception {
		return logDao.getBlockLog(page, conditions);
	}

	public int getLogCount(String userName, String startTime, String endTime) throws Exception {
		return logDao.getLogCount(userName, startTime, endTime);
	}

	public int getDeviceLogCount(String userName, String startTime, String endTime) throws Exception {
		return logDao.getDeviceLogCount(userName, startTime, endTime);
	}

	public int getBlockLogCount(String userName, String startTime, String endTime) throws Exception {
		return logDao.getBlockLogCount(userName, startTime, endTime);
	}

	/**
	 * 调用方传入 (os, 条数, 格式, cityId, 开始时间, 结束时间)，logDao 的查询参数为 (cityId, 开始时间, 结束时间)
	 */
	public void exportLog(OutputStream os, int sysId, String userName,
			String startTime, String endTime, String operationContent) throws Exception {
		List<SystemLog> list = new ArrayList<SystemLog>();
		Page p = newPage(sysId);
		for (int i = 1; i <= pageNum(sysId); i++) {
			p.setPage(i);
			list.addAll(logDao.getLogByTime(p, startTime, endTime, operationContent));
		}
		write(os, userName, endTime, operationContent, list);
	}

	/**
	 * 调用方传入 (日志, os, 条数, 格式, cityId, 开始时间, 结束时间)，同 exportLog
	 */
	public void exportDeviceLog(SystemLog syslog, OutputStream os, int sysId,
			String deviceName, String startTime, String endTime, String noticeword) throws Exception {
		logDao.createSystemLog(syslog);
		List<SystemLog> list = new ArrayList<SystemLog>();
		Page p = newPage(sysId);
		for (int i = 1; i <= pageNum(sysId); i++) {
			p.setPage(i);
			list.addAll(logDao.getDeviceLogByTime(p, startTime, endTime, noticeword));
		}
		write(os, deviceName, endTime, noticeword, list);
	}

	/**
	 * 调用方传入 (日志, os, 条数, 格式, cityId, 开始时间, 结束时间)，同 exportLog
	 */
	public void exportBlockLog(SystemLog syslog, OutputStream os, int sysId,
			String logContent, String startTime, String endTime, String noticeword) throws Exception {
		logDao.createSystemLog(syslog);
		List<SystemLog> list = new ArrayList<SystemLog>();
		Page p = newPage(sysId);
		for (int i = 1; i <= pageNum(sysId); i++) {
			p.setPage(i);
			list.addAll(logDao.getBlockLogByTime(p, startTime, endTime, noticeword));
		}
		write(os, logContent, endTime, noticeword, list);
	}

	public void importLog(InputStream is, String fileName) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook(is);
		HSSFSheet sheet = wb.getSheetAt(0);
		DataFormatter df = new DataFormatter();
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN);
		List<SystemLog> list = new ArrayList<SystemLog>();
		for (int i = 2; i <= sheet.getLastRowNum(); i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null || df.formatCellValue(row.getCell(0)).trim().length() == 0) {
				continue;
			}
			SystemLog log = new SystemLog();
			log.setLogTime(new Timestamp(sdf.parse(df.formatCellValue(row.getCell(0)).trim()).getTime()));
			log.setUsersId(Integer.parseInt(df.formatCellValue(row.getCell(1)).trim()));
			log.setRoleName(text(df, row, 2));
			log.setLoginIp(text(df, row, 3));
			log.setLoginMac(text(df, row, 4));
			log.setDescription(text(df, row, 5));
			list.add(log);
		}
		if (!list.isEmpty()) {
			logDao.createSystemLog(list);
		}
	}

	private static String text(DataFormatter df, Row row, int i) {
		Cell cell = row.getCell(i);
		return cell == null ? "" : df.formatCellValue(cell);
	}

	private static Page newPage(int count) {
		Page p = new Page();
		p.setPageSize(LOG_PAGE_SIZE);
		p.setRowCount(count);
		return p;
	}

	private static int pageNum(int count) {
		return (count + LOG_PAGE_SIZE - 1) / LOG_PAGE_SIZE;
	}

	private static String[] values(SystemLog log, SimpleDateFormat sdf) {
		Date time = log.getLogTime();
		return new String[] {time == null ? "" : sdf.format(time), log.getUsersId() + "",
				nvl(log.getRoleName()), nvl(log.getLoginIp()), nvl(log.getLoginMac()), nvl(log.getDescription())};
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static void write(OutputStream os, String format, String startTime,
			String endTime, List<SystemLog> list) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN);
		if (!"xls".equalsIgnoreCase(format)) {
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
			pw.println(nvl(startTime) + " - " + nvl(endTime));
			pw.println(join(TITLES));
			for (SystemLog log : list) {
				pw.println(join(values(log, sdf)));
			}
			pw.flush();
			return;
		}
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("System Log");
		sheet.createRow(0).createCell(0).setCellValue(nvl(startTime) + " - " + nvl(endTime));
		HSSFRow row = sheet.createRow(1);
		for (int i = 0; i < TITLES.length; i++) {
			row.createCell(i).setCellValue(TITLES[i]);
		}
		int rowNum = 2;
		for (SystemLog log : list) {
			row = sheet.createRow(rowNum++);
			String[] v = values(log, sdf);
			for (int i = 0; i < v.length; i++) {
				row.createCell(i).setCellValue(v[i]);
			}
		}
		wb.write(os);
	}

	private static String join(String[] v) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.length; i++) {
			if (i > 0) sb.append('\t');
			sb.append(v[i].replace('\t', ' ').replace('\n', ' '));
		}
		return sb.toString();
	}
}
