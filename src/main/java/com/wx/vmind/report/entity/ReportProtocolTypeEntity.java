/*
 * Holds the counts for one protocol type within a report: record and identity counts plus their
 * totals. The type's display name and whether its records carry an account are both derived from
 * protocolTypeId.
 */
package com.wx.vmind.report.entity;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.SystemConstants;

public class ReportProtocolTypeEntity implements Cloneable {

	int protocolTypeId;

	int logCount = 0;

	int totalLogCount = 0;

	public int getTotalLogCount() {
		return totalLogCount;
	}

	public void setTotalLogCount(int totalLogCount) {
		this.totalLogCount = totalLogCount;
	}

	public int getTotalIdentityCount() {
		return totalIdentityCount;
	}

	public void setTotalIdentityCount(int totalIdentityCount) {
		this.totalIdentityCount = totalIdentityCount;
	}
	int totalIdentityCount=0;

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int logCount) {
		this.logCount = logCount;
	}

	public int getIdentityCount() {
		return identityCount;
	}

	public void setIdentityCount(int identityCount) {
		this.identityCount = identityCount;
	}

	private int identityCount = 0;
	
	private boolean hasAccount;

	/**
	 * Derives the answer from protocolTypeId alone on every call, overwriting whatever
	 * setHasAccount stored; for example, 3 gives true and 2 gives false. This id set is kept here,
	 * apart from RecordListEntity.
	 */
	public boolean isHasAccount() {
		switch (protocolTypeId)
		{
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7:
			case 8 :
			case 9 :
			case 10:
			case 11:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 23:
			case 25:
			case 28:
			case 29:
				hasAccount = true;
				break;
			default :
				hasAccount = false;
				break;
		}
		return hasAccount;
	}

	public void setHasAccount(boolean hasAccount) {
		this.hasAccount = hasAccount;
	}

	public int getProtocolTypeId() {
		return protocolTypeId;
	}

	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}

	/**
	 * Id 0 stands for the catch-all type and takes a localized message. Any other id takes the
	 * name of the protocol type that SystemConstants returns.
	 */
	public String getProtocolTypeName() {
		if (protocolTypeId == 0) {
			return BeanMessageUtil
					.getMessage("vmind.case.report.other.protocoltype");
		} else {
			return SystemConstants.getProtocolType(protocolTypeId).getName();
		}

	}

	/**
	 * Copies field by field through Object.clone. All fields are primitives, so the copy's counts
	 * change independently of the original.
	 */
	public Object clone() {
		ReportProtocolTypeEntity rpt = null;
		try {
			rpt = (ReportProtocolTypeEntity) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rpt;
	}

}
