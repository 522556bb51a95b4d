/*
 * Declares how GlobalTaskMsg task messages are added, listed by user, id or type, and marked read.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.domain.GlobalTaskMsg;

import java.util.List;

public interface TaskMsgCenterService extends Service {
	public void addTaskMessage(UserContext uc, GlobalTaskMsg message) throws Exception;
	
	public List<GlobalTaskMsg> getTaskMessage(UserContext uc) throws Exception;
	
	/**
	 * This overload takes a single long value; the second readGlobalTaskMsg also takes a
	 * Global.TASKTYPE.
	 */
	public void readGlobalTaskMsg(UserContext uc, long ids) throws Exception;
	
	public List<GlobalTaskMsg> getTaskMessageByIds(UserContext uc, String ... ids) throws Exception;
	
	/**
	 * This is the only method here without a UserContext, and it accepts any number of task types
	 * as varargs.
	 */
	public List<GlobalTaskMsg> getTaskMessageByTypes(Global.TASKTYPE ... types) throws Exception;
	
	public List<GlobalTaskMsg> getTaskMessageByType(UserContext uc, String type) throws Exception;
	
	public void readGlobalTaskMsg(UserContext uc, Global.TASKTYPE type, long id) throws Exception;
	
	public List<GlobalTaskMsg> getAllTaskMessage(UserContext uc) throws Exception;
}
