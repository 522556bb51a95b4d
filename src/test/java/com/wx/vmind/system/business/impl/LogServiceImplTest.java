package com.wx.vmind.system.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.common.Page;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Export / import of system logs: the argument order LogAction passes, xls and text output, and
 * an exported workbook read back by importLog.
 */
public class LogServiceImplTest {

	private final List<Object[]> calls = new ArrayList<Object[]>();
	private final List<SystemLog> rows = new ArrayList<SystemLog>();
	private LogServiceImpl service;

	@Before
	public void setUp() {
		for (int i = 0; i < 3; i++) {
			SystemLog log = new SystemLog();
			log.setUsersId(i + 1);
			log.setRoleName("role" + i);
			log.setLoginIp("127.0.0.1");
			log.setLoginMac("mac" + i);
			log.setLogTime(Timestamp.valueOf("2026-01-0" + (i + 1) + " 10:00:00"));
			log.setDescription("desc " + i);
			rows.add(log);
		}
		LogDao dao = (LogDao) Proxy.newProxyInstance(LogDao.class.getClassLoader(), new Class[] {LogDao.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						calls.add(new Object[] {m.getName(), args});
						if (m.getName().endsWith("ByTime")) {
							return ((Page) args[0]).getPage() == 1 ? rows : new ArrayList<SystemLog>();
						}
						return null;
					}
				});
		service = new LogServiceImpl();
		service.setLogDao(dao);
	}

	@Test
	public void exportLogQueriesByCityAndTimeAndWritesXls() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// LogAction: exportLog(os, count, format, cityId, beginTime, endTime)
		service.exportLog(os, 3, "xls", "320100", "2026-01-01 00:00:00", "2026-01-31 23:59:59");
		Object[] call = calls.get(0);
		assertEquals("getLogByTime", call[0]);
		Object[] args = (Object[]) call[1];
		assertEquals(Arrays.asList("320100", "2026-01-01 00:00:00", "2026-01-31 23:59:59"),
				Arrays.asList(args[1], args[2], args[3]));
		assertEquals(1, calls.size());

		calls.clear();
		service.importLog(new ByteArrayInputStream(os.toByteArray()), "xls");
		assertEquals("createSystemLog", calls.get(0)[0]);
		List<?> imported = (List<?>) ((Object[]) calls.get(0)[1])[0];
		assertEquals(3, imported.size());
		SystemLog second = (SystemLog) imported.get(1);
		assertEquals(2, second.getUsersId());
		assertEquals("role1", second.getRoleName());
		assertEquals("mac1", second.getLoginMac());
		assertEquals("desc 1", second.getDescription());
		assertEquals(Timestamp.valueOf("2026-01-02 10:00:00"), second.getLogTime());
	}

	@Test
	public void deviceLogExportLogsTheExportAndWritesText() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		SystemLog exportLog = new SystemLog();
		service.exportDeviceLog(exportLog, os, 3, "txt", "0", "2026-01-01 00:00:00", "2026-01-31 23:59:59");
		assertEquals("createSystemLog", calls.get(0)[0]);
		assertEquals(exportLog, ((Object[]) calls.get(0)[1])[0]);
		assertEquals("getDeviceLogByTime", calls.get(1)[0]);
		String[] lines = new String(os.toByteArray(), "UTF-8").split("\r?\n");
		assertEquals(5, lines.length);
		assertEquals("2026-01-01 00:00:00 - 2026-01-31 23:59:59", lines[0]);
		assertTrue(lines[2].startsWith("2026-01-01 10:00:00\t1\trole0\t127.0.0.1\tmac0\tdesc 0"));
	}

	@Test
	public void pagesCoverTheCount() throws Exception {
		service.exportBlockLog(new SystemLog(), new ByteArrayOutputStream(), 12001, "xls", "0", "a", "b");
		int queries = 0;
		for (Object[] c : calls) {
			if ("getBlockLogByTime".equals(c[0])) {
				queries++;
			}
		}
		assertEquals(3, queries);
	}
}
