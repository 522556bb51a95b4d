/*
 * Adds content and alarmFlag to ClueAlarmResource. Each setter stores its value, then passes the
 * field's name to the inherited addProperty.
 */
package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.ClueAlarmResource;

public class ClueAlarmResourceEx extends ClueAlarmResource {

	protected String content;
	protected int alarmFlag;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
		// Writing the protected field directly skips this call.
		addProperty("content");
	}
	public int getAlarmFlag() {
		return alarmFlag;
	}
	public void setAlarmFlag(int alarmFlag) {
		this.alarmFlag = alarmFlag;
		addProperty("alarmFlag");
	}
}
