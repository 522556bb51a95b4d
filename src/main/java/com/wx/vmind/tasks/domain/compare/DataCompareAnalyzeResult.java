/*
 * Adds the comparison origin ids, held as one string, to the inherited success flag, so one object
 * carries both.
 */
package com.wx.vmind.tasks.domain.compare;

import com.wx.vmind.tasks.domain.SuccessFlag;

public class DataCompareAnalyzeResult extends SuccessFlag{
	
	protected String dataAcrossCompareOriginIds;
	
	
	public String getDataAcrossCompareOriginIds() {
		return dataAcrossCompareOriginIds;
	}
	public void setDataAcrossCompareOriginIds(String dataAcrossCompareOriginIds) {
		this.dataAcrossCompareOriginIds = dataAcrossCompareOriginIds;
	}
	
}
