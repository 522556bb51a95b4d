package com.wx.vmind.system.domain;

/**
 * 日志描述：资源 key 及其 {0}、{1}... 参数值（见 SystemLogEx.setDescription(LogMessage)）
 */
public class LogMessage {
	private String key;
	private Object[] values;

	public LogMessage(String key, Object... values) {
		this.key = key;
		this.values = values == null ? new Object[0] : values;
	}

	public String getKey() {
		return key;
	}

	public Object[] getValues() {
		return values;
	}
}
