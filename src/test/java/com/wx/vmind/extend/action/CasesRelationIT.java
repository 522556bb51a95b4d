package com.wx.vmind.extend.action;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * Case linking through CasesRelationAction: a row of the e-mail linking table (type 5) names two clues of one case,
 * and the list shows them under the case. The linking by IP (getIpCasesInseries) passes an Oracle array parameter
 * to cases_process_pkg.get_srcip_relation and answers an empty list here.
 */
public class CasesRelationIT {

	@Test
	public void linkedCluesShowUnderTheirCase() throws Exception {
		String name = "link" + System.nanoTime();
		TestDb.update("insert into cases (name, systemId, groupsId, cityId, status) values (?, 1, 1, 0, 1)", name);
		String cases = TestDb.value("select casesId from cases where name = ?", name);
		TestDb.update("insert into clue (name, casesId, systemId, status) values (?, ?, 1, 1), (?, ?, 1, 1)",
				name + "A", cases, name + "B", cases);
		String a = TestDb.value("select clueId from clue where name = ?", name + "A");
		String b = TestDb.value("select clueId from clue where name = ?", name + "B");
		TestDb.update("insert into email1Relation (clueIds) values (?)", a + "," + b);
		try {
			WebTestClient web = new WebTestClient();
			web.logon();
			String page = web.get("getCasesInseries.do?typeName=5");
			assertTrue(page, page.contains("<td>" + a + "," + b + "</td><td>" + name + "," + cases + "," + name + "A," + a
					+ "," + name + "B," + b + "</td>"));
			assertTrue(web.get("getIpCasesInseries.do").contains("Case linking by IP"));
		} finally {
			TestDb.update("delete from email1Relation where clueIds = ?", a + "," + b);
			TestDb.update("delete from clue where casesId = ?", cases);
			TestDb.update("delete from cases where casesId = ?", cases);
		}
	}
}
