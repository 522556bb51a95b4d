package com.wx.vmind.newRelation.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.newRelation.spiderclient.data.AssoResult;

import java.util.HashMap;
import java.util.List;

/**
 * 图形化关联分析的数据访问(associate_analysis_* 过程)
 */
public interface NewRelationDao extends Dao {

	public String AddTaskObject(UserContext uc, HashMap map) throws Exception;

	public List getTaskInfo(UserContext uc) throws Exception;

	public List<AssoResult> getDetailInfo(String resultId, String objectIdParm, String fromUser, String toUser,
			String protocol, String gameserver, UserContext uc) throws Exception;

	public List<AssoResult> getAutoAssoResult(UserContext uc, HashMap map) throws Exception;

	public List<String> getAssoByEntity(UserContext uc, String account, String protocolType, String protocol)
			throws Exception;

	public String getGroupIdByEntity(UserContext uc, HashMap map) throws Exception;

	public void beginAutoAsso(UserContext uc, HashMap map) throws Exception;

	public void AddTaskGraph(UserContext uc, HashMap map) throws Exception;

	public void beginDoubleClickAsso(UserContext uc, HashMap map) throws Exception;

	public String getDeFaultTaskId(UserContext uc) throws Exception;

	public void deleteObject(String type, String taskId, String objdectId, String resultId, UserContext uc)
			throws Exception;

	public void addObject(int type, HashMap map, UserContext uc) throws Exception;

	public int modifyObject(int type, HashMap map, UserContext uc) throws Exception;

	public HashMap getTaskObjectInfo(String objectId, UserContext uc);
}
