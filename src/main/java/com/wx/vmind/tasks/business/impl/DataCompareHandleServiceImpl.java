package com.wx.vmind.tasks.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.IPv4;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.tasks.business.DataCompareHandleService;
import com.wx.vmind.tasks.dao.DataCompareHandleDao;
import com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.struts.upload.FormFile;

/**
 * 跨源比对的用户数据: 上传的 Excel 第一张表, 首行为表头, 每行 IP, 拨号账号, 拨号电话
 */
public class DataCompareHandleServiceImpl extends BaseService implements DataCompareHandleService {
	public static final String MODEL_NAME = "dataCompareHandle.xls";
	protected DataCompareHandleDao dataCompareHandleDao;

	public void setDataCompareHandleDao(DataCompareHandleDao dataCompareHandleDao) {
		this.dataCompareHandleDao = dataCompareHandleDao;
	}

	/**
	 * 名称重复时抛出 ExistException
	 */
	public void uploadDataCompareHandle(String dataName, UserContext uc, SystemLog syslog, FormFile file) throws Exception {
		if (dataCompareHandleDao.isExitByUserDataName(uc, dataName))
			throw new ExistException(BeanMessageUtil.getMessage("vmind.have.the.same.name.of.user.data"));
		List<Object[]> rows = readRows(file.getInputStream());
		Dao[] daos = { dataCompareHandleDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareHandleDao.uploadDataCompareHandle(dataName, uc, rows);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 续传到已有的用户数据 id, dataName 为它的数据表
	 */
	public void goOnUpload(String id, String dataName, UserContext uc, SystemLog syslog, FormFile file) throws Exception {
		List<Object[]> rows = readRows(file.getInputStream());
		Dao[] daos = { dataCompareHandleDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareHandleDao.goOnUpload(id, dataName, uc, rows);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * 每行为 {行号, IP 数值, 拨号账号, 拨号电话}; 三项全空的行跳过
	 */
	static List<Object[]> readRows(InputStream in) throws Exception {
		List<Object[]> list = new ArrayList<Object[]>();
		try {
			Workbook wb = WorkbookFactory.create(in);
			Sheet sheet = wb.getSheetAt(0);
			DataFormatter f = new DataFormatter();
			for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				if (row == null)
					continue;
				String ip = f.formatCellValue(row.getCell(0)).trim();
				String account = f.formatCellValue(row.getCell(1)).trim();
				String phone = f.formatCellValue(row.getCell(2)).trim();
				if (ip.length() == 0 && account.length() == 0 && phone.length() == 0)
					continue;
				list.add(new Object[] { list.size() + 1, ip.length() == 0 ? null : IPv4.longValue(ip), account, phone });
			}
		} finally {
			in.close();
		}
		return list;
	}

	public List<ProcessDataCompareHandle> searchDataCompareHandle(SystemLog syslog, UserContext uc) throws Exception {
		List<ProcessDataCompareHandle> list = dataCompareHandleDao.searchDataCompareHandle(uc);
		logDao.createSystemLog(syslog);
		return list;
	}

	public void removeDataCompareHandle(UserContext uc, SystemLog syslog, String dataCompareHandleIds) throws Exception {
		Dao[] daos = { dataCompareHandleDao, logDao };
		try {
			beginTransaction(daos);
			dataCompareHandleDao.removeDataCompareHandle(uc, dataCompareHandleIds);
			logDao.createSystemLog(syslog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	public ProcessDataCompareHandle getUserDataById(UserContext uc, int id) throws Exception {
		return dataCompareHandleDao.geUserDataById(uc, id);
	}

	/**
	 * 上传模板: 一张表, 表头为三列
	 */
	public void downLoadHandleModel(HttpServletResponse response) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		HSSFRow row = sheet.createRow(0);
		row.createCell(0).setCellValue(BeanMessageUtil.getMessage("vmind.ip.address"));
		row.createCell(1).setCellValue(BeanMessageUtil.getMessage("vmind.internet.account"));
		row.createCell(2).setCellValue(BeanMessageUtil.getMessage("vmind.internet.phone"));
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment; filename=" + MODEL_NAME);
		OutputStream os = response.getOutputStream();
		wb.write(os);
		os.flush();
	}

	public List getDataDetail(UserContext uc, int id) throws Exception {
		return dataCompareHandleDao.getDataDetail(uc, id);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
