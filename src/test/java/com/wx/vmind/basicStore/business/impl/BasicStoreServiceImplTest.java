package com.wx.vmind.basicStore.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wx.util.IPv4;
import com.wx.vmind.basicStore.domain.LocationInfo;
import com.wx.vmind.extend.domain.ParameterEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts.upload.FormFile;
import org.junit.Test;

/**
 * Upload parsing: columns found by label or name, values converted by the parameter type
 * (0 int, 2 time, 3 text, 4 IP), empty rows skipped, unconvertible values left unset.
 */
public class BasicStoreServiceImplTest {

	private static ParameterEx param(String name, String lable, String type) {
		ParameterEx pe = new ParameterEx();
		pe.setName(name);
		pe.setLable(lable);
		pe.setType(type);
		return pe;
	}

	@Test
	public void parsesRowsIntoEntities() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		String[][] data = {
				{"Service code", "ip", "Endings", "createtime"},
				{"S001", "10.0.0.1", "12", "2026-01-02 03:04:05"},
				{"", "", "", ""},
				{"S002", "10.0.0.2", "x", "2026-02-03"}};
		for (int r = 0; r < data.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < data[r].length; c++) {
				row.createCell(c).setCellValue(data[r][c]);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		wb.write(bos);
		List<ParameterEx> params = new ArrayList<ParameterEx>();
		params.add(param("servicecode", "Service code", "3"));
		params.add(param("ip", "IP", "4"));
		params.add(param("endingnumber", "Endings", "0"));
		params.add(param("createtime", "Create time", "2"));

		List list = new BasicStoreServiceImpl().parseUploadBasicStore(new BytesFile(bos.toByteArray()), params,
				LocationInfo.class.getName());
		assertEquals(2, list.size());
		LocationInfo first = (LocationInfo) list.get(0);
		assertEquals("S001", first.getServicecode());
		assertEquals(IPv4.longValue("10.0.0.1"), first.getIp());
		assertEquals(12, first.getEndingnumber());
		assertEquals(Timestamp.valueOf("2026-01-02 03:04:05"), first.getCreatetime());
		LocationInfo second = (LocationInfo) list.get(1);
		assertEquals(Timestamp.valueOf("2026-02-03 00:00:00"), second.getCreatetime());
		assertFalse(second.getProperties().contains("endingnumber"));
	}

	/** FormFile over bytes */
	static class BytesFile implements FormFile {
		private final byte[] data;

		BytesFile(byte[] data) {
			this.data = data;
		}
		public String getContentType() {
			return "application/vnd.ms-excel";
		}
		public void setContentType(String contentType) {
		}
		public int getFileSize() {
			return data.length;
		}
		public void setFileSize(int fileSize) {
		}
		public String getFileName() {
			return "upload.xls";
		}
		public void setFileName(String fileName) {
		}
		public byte[] getFileData() {
			return data;
		}
		public InputStream getInputStream() {
			return new ByteArrayInputStream(data);
		}
		public void destroy() {
		}
	}
}
