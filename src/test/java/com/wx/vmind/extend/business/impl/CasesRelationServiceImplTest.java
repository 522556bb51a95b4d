package com.wx.vmind.extend.business.impl;

import static org.junit.Assert.assertEquals;

import com.wx.vmind.extend.domain.CaseName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Case linking: clues of one case are grouped as "caseName,casesid,name,clueId,..." and groups
 * joined by ';'.
 */
public class CasesRelationServiceImplTest {

	private static CaseName clue(int casesid, String caseName, long clueId, String name) {
		CaseName c = new CaseName();
		c.setCasesid(casesid);
		c.setCaseName(caseName);
		c.setClueId(clueId);
		c.setName(name);
		return c;
	}

	@Test
	public void cluesAreGroupedByCase() {
		List<CaseName> list = Arrays.asList(clue(7, "X", 11, "n1"), clue(7, "X", 12, "n2"), clue(8, "Y", 13, "n3"));
		assertEquals("X,7,n1,11,n2,12;Y,8,n3,13", new CasesRelationServiceImpl().splitList(list));
	}

	@Test
	public void singleClueAndEmptyInput() {
		CasesRelationServiceImpl service = new CasesRelationServiceImpl();
		assertEquals("X,7,n1,11", service.splitList(Arrays.asList(clue(7, "X", 11, "n1"))));
		assertEquals("", service.splitList(new ArrayList<CaseName>()));
	}
}
