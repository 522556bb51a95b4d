/*
 * Query rule whose constructor defaults the rule type to strict mode, the first of three mode
 * constants.
 */
package com.wx.vmind.tasks.domain.stat;

public class StructDataQueryRule extends DataQueryRuleEx {

	private static final long serialVersionUID = 8588537735121459221L;
	public static final int QUERY_MODE_STRICT = 0;
	public static final int QUERY_MODE_LAST = 1;
	public static final int QUERY_MODE_FIRST = 2;

	public StructDataQueryRule() {
		setQueryRuleType(QUERY_MODE_STRICT);
	}
}
