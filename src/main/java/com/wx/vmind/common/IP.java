package com.wx.vmind.common;

import java.math.BigDecimal;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;

/**
 * IP 段的合并与拆分，以及导入 Excel 时读单元格文本
 */
public class IP {

	/**
	 * 起止 IP（各自以逗号分隔，一一对应）合并为 "起-止,起-止"；起止相同或止为空时只写起
	 */
	public static String IPMerge(String startIp, String endIp) {
		if (startIp == null || startIp.trim().length() == 0) {
			return "";
		}
		String[] starts = startIp.split(",");
		String[] ends = endIp == null ? new String[0] : endIp.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < starts.length; i++) {
			String s = starts[i].trim();
			String e = i < ends.length ? ends[i].trim() : "";
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(s);
			if (e.length() > 0 && !e.equals(s)) {
				sb.append("-").append(e);
			}
		}
		return sb.toString();
	}

	/**
	 * IPMerge 的逆：返回 {逗号分隔的起 IP, 逗号分隔的止 IP}，没有止 IP 的段止 IP 同起 IP
	 */
	public static String[] IPSectionSeg(String ips) {
		StringBuilder starts = new StringBuilder();
		StringBuilder ends = new StringBuilder();
		if (ips != null) {
			for (String section : ips.split(",")) {
				section = section.trim();
				if (section.length() == 0) {
					continue;
				}
				int i = section.indexOf('-');
				String s = i == -1 ? section : section.substring(0, i).trim();
				String e = i == -1 ? section : section.substring(i + 1).trim();
				if (starts.length() > 0) {
					starts.append(",");
					ends.append(",");
				}
				starts.append(s);
				ends.append(e);
			}
		}
		return new String[] { starts.toString(), ends.toString() };
	}

	/**
	 * 数值转文本，不带多余的 ".0"，不用科学计数法（电话、帐号等）
	 */
	public static String toStringValue(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * 单元格文本：数值按 toStringValue，公式取其结果，空单元格为 ""
	 */
	public static String getCellValue(Row row, int i) {
		Cell cell = row == null ? null : row.getCell(i);
		if (cell == null) {
			return "";
		}
		int type = cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case Cell.CELL_TYPE_NUMERIC:
			return toStringValue(cell.getNumericCellValue());
		case Cell.CELL_TYPE_STRING:
			return cell.getStringCellValue();
		case Cell.CELL_TYPE_BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			return "";
		}
	}

	/**
	 * 单元格按其显示格式的文本（如日期、带格式的数字）
	 */
	public static String getCellValue99(XSSFRow row, int i) {
		Cell cell = row == null ? null : row.getCell(i);
		return cell == null ? "" : new DataFormatter().formatCellValue(cell);
	}
}
