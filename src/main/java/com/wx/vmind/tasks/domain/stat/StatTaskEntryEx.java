/*
 * Extends a stat task with its list of query rules, filled by addDataQueryRule and searched by id
 * through getRule.
 */
package com.wx.vmind.tasks.domain.stat;

import java.util.ArrayList;
import java.util.List;

public class StatTaskEntryEx extends StatTaskEntry {

	private static final long serialVersionUID = 7958916030755412142L;

	List<DataQueryRuleEx> ruleList = new ArrayList<DataQueryRuleEx>();

	public List<DataQueryRuleEx> getRuleList() {
		return ruleList;
	}

	public void addDataQueryRule(DataQueryRuleEx rule) {
		ruleList.add(rule);
	}

	/**
	 * A linear scan that skips null entries and returns the first rule whose id matches, or null
	 * when none does.
	 */
	public DataQueryRuleEx getRule(int baseStatQueryRuleId) {
		for (DataQueryRuleEx r : ruleList) {
			if (r != null
					&& r.getBaseStatQueryRuleId() == baseStatQueryRuleId) {
				return r;
			}
		}
		return null;

	}

}
