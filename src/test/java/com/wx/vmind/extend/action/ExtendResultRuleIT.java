package com.wx.vmind.extend.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;

/**
 * The rule for saving extension results through ExtendResultRuleAction: approved values make the rule pass (isPass:
 * each of the six values equals its "<name>Pass"); a value submitted (modify) is read back and stops it passing
 * until it is approved.
 */
public class ExtendResultRuleIT {

	@Test
	public void modifyThenApprove() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String v = String.valueOf(10 + System.nanoTime() % 80);
		String[] form = { "ACCOUNT", v, "IP", "11", "ADSL", "12", "DIALPHONE", "13", "ACCOUNTPASSKIND", "14", "TEXT", "15" };
		assertTrue(web.post("approveExtendResultRule.do", form).contains("reason: 3"));
		assertTrue(web.get("getExtendResultRule.do").contains("isPass\">true<"));

		form[1] = String.valueOf(Integer.parseInt(v) + 1);
		assertTrue(web.post("modifyExtendResultRule.do", form).contains("reason: 3"));
		String rule = web.get("getExtendResultRule.do");
		assertTrue(rule, rule.contains("<tr><td>ACCOUNT</td><td>" + form[1] + "</td></tr>") && rule.contains("isPass\">false<"));
		assertEquals(v, TestDb.value("select protocolvalue from advancedsetting where protocolname = 'ACCOUNTPass'"));

		assertTrue(web.post("approveExtendResultRule.do", form).contains("reason: 3"));
		assertTrue(web.get("getExtendResultRule.do").contains("isPass\">true<"));
		assertEquals(form[1], TestDb.value("select protocolvalue from advancedsetting where protocolname = 'ACCOUNTPass'"));
	}
}
