package com.wx.vmind.common.config;

/**
 * 模板中的一行（&lt;line&gt; 元素）：文本为 value
 */
public class Line {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
