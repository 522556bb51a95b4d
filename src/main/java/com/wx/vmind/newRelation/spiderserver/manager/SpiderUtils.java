package com.wx.vmind.newRelation.spiderserver.manager;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrier;

public class SpiderUtils
{
	/**
	 * Looks up the context by the carrier's uid and role id.
	 */
	public static UserContext getUserContext(DataCarrier dc) throws Exception
	{
		return VistaFactory.getUserContext(dc.getUid(), dc.getRoleId());
	}
}
