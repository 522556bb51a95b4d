package com.wx.vmind.extend.domain;

/**
 * 协议配置中参数的一个选项
 */
public class OptionEx {

	private String name;
	private String title;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
