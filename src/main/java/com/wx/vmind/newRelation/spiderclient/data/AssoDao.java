package com.wx.vmind.newRelation.spiderclient.data;

import com.wx.vmind.newRelation.spiderclient.task.AssociateObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;

import java.util.List;

/**
 * 图形化关联分析客户端对服务端(WaitingServlet)的调用
 */
public interface AssoDao {

	public int checkTaskName(String name, String type);

	public TaskObject getTaskObjectInfoById(TaskObject ao);

	public List<Protocol> getProtocol();

	public List<ProtocolType> getProtocolType();

	public List<AssoResult> getAssoResult(AssociateObject ao);

	public List<AssoResult> getAutoAssoResult(AssociateObject ao);

	public int beginAutoAsso(AssociateObject ao);

	public int addAssociateObject(AssociateObject ao);

	public int modifyAssociateObject(AssociateObject ao);

	public int deleteAssociateObject(AssociateObject ao);

	public int deleteAllAssociateObject(AssociateObject ao, int type);

	public String getXmlFile(String filePath);

	public List beginDoubleClickAsso(AssociateObject ao);

	public List<AssoResult> getAccountOfGroupId(AssociateObject ao);

	public List<AssoResult> getDetailByAccount(AssociateObject ao, AssoResult ar);

	public List<AssoResult> getAccountOfGroupIdToGroupId(AssociateObject ao);

	public int taskIdOfImportData(AssociateObject ao);

	public List<AssoResult> getUserDataResult(AssociateObject ao);

	public List<AssoResult> getUserDetailByAccount(AssociateObject ao, AssoResult ar);
}
