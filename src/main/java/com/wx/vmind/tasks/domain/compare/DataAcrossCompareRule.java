package com.wx.vmind.tasks.domain.compare;

import com.wx.vmind.tasks.domain.stat.DataQueryRuleEx;

/**
 * 数据交叉比对规则(dataAcrossCompareRule)
 */
public class DataAcrossCompareRule extends DataQueryRuleEx {
	protected int dataAcrossCompareRuleId;
	protected String ruleName;

	public int getDataAcrossCompareRuleId() {
		return dataAcrossCompareRuleId;
	}

	public void setDataAcrossCompareRuleId(int dataAcrossCompareRuleId) {
		this.dataAcrossCompareRuleId = dataAcrossCompareRuleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	/**
	 * 表名和主键名遮住 DataQueryRule 的同名静态方法
	 */
	public static String getTableName() {
		return "dataAcrossCompareRule";
	}

	public static String getPrimaryName() {
		return "dataAcrossCompareRuleId";
	}

}
