package com.wx.vmind.extend.business.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.extend.business.IPService;
import com.wx.vmind.extend.dao.IPDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts.upload.FormFile;
import org.junit.Test;

/**
 * IP pools: ranges may not overlap, Excel rows map to the pool's entity and back, and the pure IP
 * library text gives one world range per line.
 */
public class IPServiceImplTest {

	@Test
	public void overlappingRangesAreFound() {
		List<long[]> ranges = new ArrayList<long[]>();
		ranges.add(new long[] { 100, 200 });
		assertTrue(IPServiceImpl.overlaps(ranges, 200, 300));
		assertTrue(IPServiceImpl.overlaps(ranges, 50, 100));
		assertTrue(IPServiceImpl.overlaps(ranges, 120, 130));
		assertFalse(IPServiceImpl.overlaps(ranges, 201, 300));
		assertFalse(IPServiceImpl.overlaps(ranges, 1, 99));
	}

	@Test
	public void rowsMapToEachPool() {
		String[] world = { "1.0.0.0", "1.0.0.255", "addr", "AU", "p", "c", "1" };
		WorldIpAddress w = (WorldIpAddress) IPServiceImpl.toIp(0, world, 16777216L, 16777471L);
		assertEquals(16777216L, w.getNewStartIp());
		assertEquals(1, w.getUseflag());
		assertArrayEquals(world, IPServiceImpl.toRow(w));

		String[] nat = { "2.0.0.0", "2.0.0.9", "p", "c", "isp" };
		NativeIpAddress n = (NativeIpAddress) IPServiceImpl.toIp(1, nat, 1, 2);
		assertEquals("isp", n.getISP());
		assertArrayEquals(nat, IPServiceImpl.toRow(n));

		String[] special = { "3.0.0.0", "3.0.0.9", "u", "l", "t", "e", "2", "a", "c", "p", "s" };
		SpecialIpAddress s = (SpecialIpAddress) IPServiceImpl.toIp(2, special, 5, 6);
		assertEquals(5, s.getNewstartIp());
		assertEquals(2, s.getFlag());
		assertArrayEquals(special, IPServiceImpl.toRow(s));
	}

	@Test
	public void pureIpLibraryLinesAreParsed() throws Exception {
		String text = "1.0.0.0         1.0.0.255       澳大利亚 CZ88.NET\n\nnot an ip line\n1.0.1.0  1.0.3.255 福建省\n";
		Set<WorldIpAddress> set = IPServiceImpl.parseQQWry(text.getBytes("UTF-8"), "UTF-8");
		assertEquals(2, set.size());
		WorldIpAddress first = set.iterator().next();
		assertEquals("1.0.0.0", first.getStartIp());
		assertEquals("1.0.0.255", first.getEndIp());
		assertEquals("澳大利亚 CZ88.NET", first.getAddress());
	}

	@Test
	public void uploadRowsAreCheckedAgainstTheFileAndTheDatabase() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("ip");
		String[][] rows = { { "startIp", "endIp" }, { "2.0.0.0", "2.0.0.9", "p", "c", "isp" },
				{ "2.0.0.5", "2.0.1.0", "p", "c", "isp" }, { "2.0.0", "2.0.1.0" }, { "9.0.0.0", "9.0.0.9" },
				{ "3.0.0.9", "3.0.0.0" } };
		for (int i = 0; i < rows.length; i++) {
			sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++)
				sheet.getRow(i).createCell(j).setCellValue(rows[i][j]);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		wb.write(bytes);
		final byte[] data = bytes.toByteArray();
		FormFile file = (FormFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FormFile.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return "getInputStream".equals(m.getName()) ? new ByteArrayInputStream(data) : null;
					}
				});
		// the database already holds 9.0.0.0-9.255.255.255
		IPDao dao = (IPDao) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IPDao.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if ("checkIp".equals(m.getName()))
							return (Long) args[2] < 0x09000000L || (Long) args[1] > 0x09FFFFFFL;
						return null;
					}
				});
		IPServiceImpl service = new IPServiceImpl();
		service.setIpDao(dao);
		IPService.errorImportList.clear();
		try {
			List result = service.getUpLoadIpList(1, file, null);
			List right = (List) result.get(0);
			assertEquals(1, right.size());
			assertEquals("isp", ((NativeIpAddress) right.get(0)).getISP());
			assertEquals(4, ((List) result.get(1)).size());
			ImportSheetError ise = IPService.errorImportList.get(0);
			assertEquals("ip", ise.getSheetName());
			assertEquals(4, ise.getImportErrList().size());
			assertEquals(2, ise.getImportErrList().get(0).getErrorRow());
		} finally {
			IPService.errorImportList.clear();
		}
	}
}
