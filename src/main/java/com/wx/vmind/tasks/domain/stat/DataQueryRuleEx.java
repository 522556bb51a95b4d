package com.wx.vmind.tasks.domain.stat;

import com.wx.common.struts.BeanMessageUtil;

/**
 * 统计分析查询规则(含协议条件 key1..key6)
 */
public class DataQueryRuleEx extends DataQueryRule {
	protected String key1;
	protected String key2;
	protected String key3;
	protected String key4;
	protected String key5;
	protected String key6;

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}

	public String getKey6() {
		return key6;
	}

	public void setKey6(String key6) {
		this.key6 = key6;
	}

	/**
	 * 规则类型名称: 0 结构化, 1 全文
	 */
	public static String getQueryRuleTypeName(int queryRuleType) {
		return BeanMessageUtil.getMessage(queryRuleType == 1 ? "vmind.full-text.query.rule" : "vmind.structured.query.rule");
	}

	public String getQueryRuleTypeName() {
		return getQueryRuleTypeName(queryRuleType);
	}

}
