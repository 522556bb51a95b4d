/*
 * A query rule preset as full-text retrieval by setting queryRuleType to 1 on construction.
 */
package com.wx.vmind.tasks.domain.stat;

public class FullTextDataQueryRule extends DataQueryRuleEx {

	private static final long serialVersionUID = -7939944906551406731L;

	public FullTextDataQueryRule() {
		// 全文检索类型的查询规则
		setQueryRuleType(1);
	}

}
