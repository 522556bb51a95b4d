package com.wx.vmind.extend.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.extend.domain.DomainBbsEx;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * Domain/BBS task page data: stored " ∮ " lists become ";" lists, chosen sub-analyses a set, and
 * results an export sheet.
 */
public class ProcessDomainBbsTest {

	@Test
	public void taskValuesAreSplitForThePage() {
		DomainBbsEx task = new DomainBbsEx();
		task.setIpAddress("1.2.3.4 ∮ 5.6.7.8");
		task.setDomain("a.com");
		task.setSusceptivityTopicNames("t1 ∮ t2");
		DomainBbsEx s1 = new DomainBbsEx();
		s1.setSubTaskId(1);
		DomainBbsEx s7 = new DomainBbsEx();
		s7.setSubTaskId(7);
		List<Object> r = new ProcessDomainBbs().process(Arrays.asList(task), Arrays.asList(s1, s7));
		assertEquals("1.2.3.4;5.6.7.8;", r.get(0));
		assertEquals("a.com;", r.get(1));
		Set<String> sub = (Set<String>) r.get(2);
		assertTrue(sub.contains("1") && sub.contains("7") && sub.size() == 2);
		assertEquals(Arrays.asList("t1", "t2"), r.get(3));
	}

	@Test
	public void emptyValuesGiveEmptyStrings() {
		List<Object> r = new ProcessDomainBbs().process(Arrays.asList(new DomainBbsEx()), null);
		assertEquals("", r.get(0));
		assertEquals("", r.get(1));
		assertTrue(((List) r.get(3)).isEmpty());
	}

	@Test
	public void executeTimeIsFormatted() {
		DomainBbsEx ex = new DomainBbsEx();
		ex.setExecuteTime(Timestamp.valueOf("2026-06-01 10:20:30"));
		new ProcessDomainBbs().pocessTime(Arrays.asList(ex));
		assertEquals("2026-06-01 10:20:30", ex.getExecuteTimeStr());
	}

	@Test
	public void exportHasSortedHeaderAndOneRowPerResult() {
		List<HashMap> list = new ArrayList<HashMap>();
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("SRCIP", "1.2.3.4");
		row.put("CAPTURETIME", "2026-06-01");
		list.add(row);
		HSSFWorkbook wb = new ProcessDomainBbs().exportData(4, list);
		HSSFSheet sheet = wb.getSheetAt(0);
		assertEquals("CAPTURETIME", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("SRCIP", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("1.2.3.4", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals(1, sheet.getLastRowNum());
	}
}
