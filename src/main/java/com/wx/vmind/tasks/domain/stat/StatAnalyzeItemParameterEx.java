/*
 * Adds one shared, prebuilt parameter for the combined IP, phone and account column, filled once
 * when the class is initialized.
 */
package com.wx.vmind.tasks.domain.stat;

import com.wx.common.struts.BeanMessageUtil;

public class StatAnalyzeItemParameterEx extends StatAnalyzeItemParameter {

	/**
	 * IP、电话、上网账号 的静态对象.
	 */
	public static final StatAnalyzeItemParameter IP_PHONE_ACCOUNT = new StatAnalyzeItemParameter();

	static {
		// The display name is looked up by message key only once, here; protocolTypeName is never
		// set and stays null, and every user shares this one mutable instance.
		IP_PHONE_ACCOUNT.setProtocolTypeId(-2);
		IP_PHONE_ACCOUNT.setProtocolColumn("ip_phone_account");
		IP_PHONE_ACCOUNT.setProtocolColumnName(BeanMessageUtil
				.getMessage("vmind.ip.address.or.internet.phone.or.internet.account"));
	}

}
