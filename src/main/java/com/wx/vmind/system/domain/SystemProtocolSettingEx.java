/*
 * Extends SystemProtocolSetting with its own protocolName field, read and written through
 * overrides of the parent's accessors.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.SystemProtocolSetting;

/**
 * 系统协议设置属性对象
 */
public class SystemProtocolSettingEx extends SystemProtocolSetting {
	static final long serialVersionUID = -4605924047039706959L;
	protected String protocolName;

	@Override
	public String getProtocolName() {
		return protocolName;
	}

	@Override
	public void setProtocolName(String string) {
		protocolName = string;
	}

	/**
	 * Appends "protocolName = …" and a CRLF after the parent's text; a null name prints as "null".
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
	    sb.append(super.toString());	
		sb.append("protocolName = ").append(protocolName).append(" ; ").append("\r\n");
		return sb.toString();
	}
}
