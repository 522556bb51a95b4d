package com.wx.vmind.cases.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.cases.business.impl.CasesServiceImpl;
import com.wx.vmind.cases.dao.CasesDao;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesMsg;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.UsersCases;
import com.wx.vmind.system.dao.LogDao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The case service's rules on recorded DAO calls: statuses, the steps of each lifecycle change,
 * the leader's views, approval messages and the log entry.
 */
public class CasesServiceImplTest {

	private final List<String> calls = new ArrayList<String>();
	private final Map<String, Object> answers = new HashMap<String, Object>();
	private final Map<String, Object[]> args = new HashMap<String, Object[]>();
	private CasesServiceImpl service;

	private <T> T fake(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] a) {
				calls.add(method.getName());
				args.put(method.getName(), a);
				Object answer = answers.get(method.getName());
				if (answer == null && method.getReturnType() == boolean.class) {
					return Boolean.FALSE;
				}
				return answer;
			}
		}));
	}

	@Before
	public void setUp() {
		service = new CasesServiceImpl();
		service.setDeclaredTransaction(true);
		service.setCasesDao(fake(CasesDao.class));
		service.setLogDao(fake(LogDao.class));
	}

	@Test
	public void endingACaseEndsItsObjectsAndCluesAndLogs() throws Exception {
		service.endCases(new SystemLog(), Arrays.asList("5"));
		assertEquals(Arrays.asList("endCases", "endObjectsByCases", "endClueByCases", "createSystemLog"), calls);
	}

	@Test
	public void stoppingMovesControlledObjectsAndCluesTo40() throws Exception {
		service.stopCases(new SystemLog(), Arrays.asList("5"));
		assertEquals("setClueByStatus", calls.get(2));
		Object[] a = args.get("setClueByStatus");
		assertEquals(20, a[1]);
		assertEquals(40, a[2]);
	}

	@Test
	public void renamingOntoAnExistingNameIsRefused() throws Exception {
		answers.put("isExistCases", Boolean.TRUE);
		Cases cases = new Cases();
		cases.setName("new");
		try {
			service.modifyCases(new SystemLog(), cases, 1, "old");
		} catch (ExistException e) {
			assertTrue(!calls.contains("modifyCases"));
			return;
		}
		throw new AssertionError("no ExistException");
	}

	@Test
	public void keepingTheNameSkipsTheCheck() throws Exception {
		Cases cases = new Cases();
		cases.setName("same");
		service.modifyCases(new SystemLog(), cases, 1, "same");
		assertEquals(Arrays.asList("modifyCases", "createSystemLog"), calls);
	}

	@Test
	public void aLeaderGetsTheLeaderTree() throws Exception {
		service.getCasesTree(1, 5, 1, -1, "", null);
		service.getCasesTree(1, 3, 1, -1, "", null);
		assertEquals(Arrays.asList("getCasesTreeByLeader", "getCasesTree"), calls);
	}

	@Test
	public void approvalLeavesAnUnreadMessage() throws Exception {
		service.approveCases(new SystemLog(), 7, "c", 12);
		CasesMsg msg = (CasesMsg) args.get("createMsg")[0];
		assertEquals(7, msg.getCaseId());
		assertEquals(2, msg.getType());
		assertEquals(2, msg.getIsReaded());
		assertEquals(12, args.get("approveCases")[1]);
	}

	@Test
	public void powerIsZeroWithoutARight() throws Exception {
		assertEquals(0, service.getCasesPower(1, 2, 1));
		UsersCases uc = new UsersCases();
		uc.setPowerFlag(31);
		answers.put("getUsersCases", uc);
		assertEquals(31, service.getCasesPower(1, 2, 1));
	}
}
