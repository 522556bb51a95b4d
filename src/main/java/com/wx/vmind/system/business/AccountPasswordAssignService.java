/*
 * A service contract for assignments keyed by a string identify: create, modify, list and remove
 * them, with a batch removal overload. It also covers base database group configuration by table
 * name and city id. Each call that changes data also receives a SystemLog.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.BaseDbGroup;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.domain.AccountDwDb;

import java.util.List;

public interface AccountPasswordAssignService extends Service {

	public void createAssign(SystemLog systemLog, String identify) throws Exception;

	public void removeAssign(SystemLog systemLog, String identify) throws Exception;

	/**
	 * Batch form of removeAssign, taking several identifiers in one call.
	 */
	public void removeAssign(SystemLog systemLog, String[] identifys) throws Exception;

	public void modifyAssign(SystemLog systemLog, String identify) throws Exception;

	public PageData getAssignList(UserContext uc, Page page) throws Exception;

	public AccountDwDb getModifyAssignList(String identify) throws Exception;

	public int jdugeDbForCiryId(String identify, int city_Id) throws Exception;

	public List<BaseDbGroup> getBaseDbGroup() throws Exception;

	public void createBaseDbGroupConfig(String tablename, int city_id, String identify) throws Exception;

	public void modifyBaseDbGroupConfig(String tablename, int city_id, String identify) throws Exception;

}
