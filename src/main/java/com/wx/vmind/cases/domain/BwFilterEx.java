/*
 * Presets ClueEx fields: protocol flags "0" and "-1", casesId and alarmFlag 0.
 */
package com.wx.vmind.cases.domain;

public class BwFilterEx extends ClueEx {
	public BwFilterEx(){
		protocolFlag="0";
		refProtocolFlag="-1";
		casesId=0;
		alarmFlag=0;
		
	}
}
