/*
 * Carries a rule id and a rule object alongside BaseParam's execute time and task id; nothing
 * keeps the two rule fields in agreement.
 */
package com.wx.vmind.tasks.domain.stat;

public class QueryMassDataParam extends BaseParam {
	protected int ruleId;
	protected DataQueryRuleEx rule;

	public int getRuleId() {
		return ruleId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public DataQueryRuleEx getRule() {
		return rule;
	}

	public void setRule(DataQueryRuleEx rule) {
		this.rule = rule;
	}

}
