package com.wx.vmind.newRelation.spiderserver.manager;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.common.dao.CommonDao;
import com.wx.vmind.newRelation.RelationXmlUtils;
import com.wx.vmind.newRelation.dao.NewRelationDao;
import com.wx.vmind.newRelation.dao.NewRelationDaoImpl;
import com.wx.vmind.newRelation.spiderclient.data.AssoResult;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrier;
import com.wx.vmind.newRelation.spiderclient.data.Protocol;
import com.wx.vmind.newRelation.spiderclient.data.ProtocolType;
import com.wx.vmind.newRelation.spiderclient.data.TaskTreeResult;
import com.wx.vmind.newRelation.spiderclient.task.AssociateObject;
import com.wx.vmind.newRelation.spiderclient.task.Task;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskPic;
import com.wx.vmind.newRelation.spiderserver.servlet.WaitingServlet;
import com.wx.vmind.system.domain.ProtocolEx;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 图形化关联分析服务端: WaitingServlet 的每个 param 对应一个方法, 结果放回 DataCarrier
 */
public class AnalysisManager {

	private NewRelationDao dao = new NewRelationDaoImpl();

	/**
	 * 客户端带了用户/角色时按其取 UserContext, 否则用当前会话的
	 */
	private UserContext getUc(DataCarrier dc) throws Exception {
		if (dc.getUid() > 0)
			return SpiderUtils.getUserContext(dc);
		return WaitingServlet.uc.get();
	}

	/**
	 * 名称是否已存在: paramArr = {名称, 类型(1任务 2对象 3结果)}, 存在时 successFlag=1
	 */
	public void getTaskname(DataCarrier dc) throws Exception {
		String[] p = dc.getParamArr();
		String key = "2".equals(p[1]) ? "OBJECTNAME" : "3".equals(p[1]) ? "RESULTNAME" : "TASKNAME";
		int flag = 0;
		for (Object o : dao.getTaskInfo(getUc(dc))) {
			if (p[0] != null && p[0].equals(((HashMap) o).get(key))) {
				flag = 1;
				break;
			}
		}
		dc.setSuccessFlag(flag);
	}

	/**
	 * 任务树: 用户的任务/对象/结果
	 */
	public void getTaskTree(DataCarrier dc, String enter) throws Exception {
		List<TaskTreeResult> list = new ArrayList<TaskTreeResult>();
		for (Object o : dao.getTaskInfo(getUc(dc))) {
			HashMap row = (HashMap) o;
			TaskTreeResult t = new TaskTreeResult();
			t.setAssociatetaskid(ConvertUtils.toInt(row.get("ASSOCIATETASKID")));
			t.setTaskname(ConvertUtils.toString(row.get("TASKNAME")));
			t.setAssociateobjectid(ConvertUtils.toInt(row.get("ASSOCIATEOBJECTID")));
			t.setObjectname(ConvertUtils.toString(row.get("OBJECTNAME")));
			t.setAssociateresultid(ConvertUtils.toInt(row.get("ASSOCIATERESULTID")));
			t.setResultname(ConvertUtils.toString(row.get("RESULTNAME")));
			t.setProtocolname(ConvertUtils.toString(row.get("PROTOCOLNAME")));
			t.setAccount(ConvertUtils.toString(row.get("ACCOUNT")));
			t.setGameservername(ConvertUtils.toString(row.get("GAMESERVERNAME")));
			t.setBegtime(ConvertUtils.toString(row.get("BEGTIME")));
			t.setEndtime(ConvertUtils.toString(row.get("ENDTIME")));
			t.setTier(ConvertUtils.toInt(row.get("TIER")));
			t.setFlag(ConvertUtils.toInt(row.get("FLAG")));
			t.setCreatetime(ConvertUtils.toString(row.get("CREATETIME")));
			t.setFilePath(ConvertUtils.toString(row.get("FILEPATH")));
			list.add(t);
		}
		dc.setTaskList(list);
	}

	public void getProtocol(DataCarrier dc) throws Exception {
		List<Protocol> list = new ArrayList<Protocol>();
		for (ProtocolEx pe : ((CommonDao) VistaFactory.getBean("commonDao")).getProtocol()) {
			Protocol p = new Protocol();
			p.setProtocolId(pe.getProtocolId());
			p.setProtocolTypeId(pe.getProtocolTypeId());
			p.setName(pe.getName());
			p.setDescription(pe.getDescription());
			p.setShowName(pe.getDescription());
			list.add(p);
		}
		dc.setProtocolList(list);
	}

	public void getProtocolType(DataCarrier dc) throws Exception {
		List<ProtocolType> list = new ArrayList<ProtocolType>();
		for (com.wx.vmind.domain.business.ProtocolType t : ((CommonDao) VistaFactory.getBean("commonDao"))
				.getProtocolTypeList()) {
			ProtocolType p = new ProtocolType();
			p.setProtocolTypeId(t.getProtocolTypeId());
			p.setName(t.getName());
			p.setShowName(t.getName());
			list.add(p);
		}
		dc.setProtocolTypeList(list);
	}

	private HashMap objectMap(TaskObject to) {
		HashMap map = new HashMap();
		map.put("taskId", to.getAssociateTaskId());
		map.put("ObjectId", to.getAssociateObjectId());
		map.put("objectName", to.getObjectName());
		map.put("protocolName", to.getProtocolName());
		map.put("accountName", to.getAccount());
		map.put("gameRoomName", to.getGameServerName());
		map.put("beginTime", to.getBegTime());
		map.put("endTime", to.getEndTime());
		map.put("tier", to.getTier());
		map.put("begFrequency", to.getBegFrequency());
		map.put("endFrequency", to.getEndFrequency());
		map.put("associateFlag", to.getAssociateFlag());
		map.put("AssociateValve", to.getAssociateValve());
		map.put("vIdentityCount", to.getVIdentityCount());
		map.put("protocolNames", to.getMutiprotocolName());
		StringBuffer ids = new StringBuffer();
		if (to.getPScopeList() != null) {
			for (Protocol p : to.getPScopeList()) {
				if (ids.length() > 0)
					ids.append(",");
				ids.append(p.getProtocolId());
			}
		}
		map.put("protocolIds", ids.toString());
		return map;
	}

	/**
	 * 新建任务(1)/对象(2)/结果图(3,4), 新的 id 放回对应字段
	 */
	public void addAssociateObject(DataCarrier dc) throws Exception {
		UserContext uc = getUc(dc);
		AssociateObject ao = dc.getAo();
		if (ao.getSelfType() == AssociateObject.Associate_Task) {
			Task task = (Task) ao;
			HashMap map = new HashMap();
			map.put("taskName", task.getTaskName());
			dao.addObject(1, map, uc);
			for (Object o : dao.getTaskInfo(uc)) {
				HashMap row = (HashMap) o;
				if (task.getTaskName().equals(row.get("TASKNAME")))
					dc.setAssociateTaskId(ConvertUtils.toInt(row.get("ASSOCIATETASKID")));
			}
		} else if (ao.getSelfType() == AssociateObject.Associate_Object) {
			TaskObject to = (TaskObject) ao;
			dc.setAssociateObjectId(ConvertUtils.toInt(dao.AddTaskObject(uc, objectMap(to))));
		} else {
			TaskPic pic = (TaskPic) ao;
			HashMap map = new HashMap();
			map.put("taskId", pic.getAssociateTaskId());
			map.put("objectId", pic.getAssociateObjectId());
			map.put("accountName", pic.getResultName());
			dao.addObject(3, map, uc);
			String path = (String) map.get("filePath");
			dc.setFileFullName(path);
			if (dc.getSaveVertexList() != null && dc.getCurrentObjects() != null)
				FileManaer.saveXmlFile(dc);
			for (Object o : dao.getTaskInfo(uc)) {
				HashMap row = (HashMap) o;
				if (path.equals(row.get("FILEPATH")))
					dc.setAssociateResultId(ConvertUtils.toInt(row.get("ASSOCIATERESULTID")));
			}
		}
	}

	/**
	 * 改名任务(1)/修改对象(2)/改名结果图(3,4)
	 */
	public void modifyAssociateObject(DataCarrier dc) throws Exception {
		UserContext uc = getUc(dc);
		AssociateObject ao = dc.getAo();
		if (ao.getSelfType() == AssociateObject.Associate_Task) {
			Task task = (Task) ao;
			HashMap map = new HashMap();
			map.put("ObjectId", task.getAssociateTaskId());
			map.put("taskName", task.getTaskName());
			dc.setAssociateTaskId(dao.modifyObject(1, map, uc));
		} else if (ao.getSelfType() == AssociateObject.Associate_Object) {
			dc.setAssociateObjectId(dao.modifyObject(2, objectMap((TaskObject) ao), uc));
		} else {
			TaskPic pic = (TaskPic) ao;
			HashMap map = new HashMap();
			map.put("taskId", pic.getAssociateTaskId());
			map.put("ObjectId", pic.getAssociateObjectId());
			map.put("resultId", pic.getAssociateResultId());
			map.put("resultName", pic.getResultName());
			dc.setAssociateResultId(dao.modifyObject(3, map, uc));
		}
	}

	public void deleteAssociateObject(DataCarrier dc) throws Exception {
		UserContext uc = getUc(dc);
		AssociateObject ao = dc.getAo();
		if (ao.getSelfType() == AssociateObject.Associate_Task) {
			dao.deleteObject("1", ((Task) ao).getAssociateTaskId() + "", null, null, uc);
		} else if (ao.getSelfType() == AssociateObject.Associate_Object) {
			TaskObject to = (TaskObject) ao;
			dao.deleteObject("2", to.getAssociateTaskId() + "", to.getAssociateObjectId() + "", null, uc);
		} else {
			TaskPic pic = (TaskPic) ao;
			dao.deleteObject("3", pic.getAssociateTaskId() + "", pic.getAssociateObjectId() + "",
					pic.getAssociateResultId() + "", uc);
			if (pic.getFilePath() != null)
				FileManaer.delXmlFile(pic.getFilePath());
		}
		dc.setSuccessFlag(1);
	}

	/**
	 * 删除全部: deleteAllType 为 DataCarrier.delete_all_* 之一, 范围为所带任务(对象)的对象(结果图)
	 */
	public void deleteAllAssociateObject(DataCarrier dc) throws Exception {
		UserContext uc = getUc(dc);
		AssociateObject ao = dc.getAo();
		int task = ao instanceof Task ? ((Task) ao).getAssociateTaskId()
				: ao instanceof TaskObject ? ((TaskObject) ao).getAssociateTaskId() : dc.getAssociateTaskId();
		int object = objectIdOf(dc);
		for (Object o : dao.getTaskInfo(uc)) {
			HashMap row = (HashMap) o;
			String taskId = ConvertUtils.toString(row.get("ASSOCIATETASKID"));
			String objectId = ConvertUtils.toString(row.get("ASSOCIATEOBJECTID"));
			String resultId = ConvertUtils.toString(row.get("ASSOCIATERESULTID"));
			switch (dc.getDeleteAllType()) {
			case DataCarrier.delete_all_task:
				dao.deleteObject("1", taskId, null, null, uc);
				break;
			case DataCarrier.delete_all_taskObjects:
				if (task == ConvertUtils.toInt(taskId) && !"".equals(objectId))
					dao.deleteObject("2", taskId, objectId, null, uc);
				break;
			default:
				if (object == ConvertUtils.toInt(objectId) && !"".equals(resultId))
					dao.deleteObject("3", taskId, objectId, resultId, uc);
			}
		}
		dc.setSuccessFlag(1);
	}

	/**
	 * 对象已有的关联结果
	 */
	public void getAssoResult(DataCarrier dc) throws Exception {
		HashMap map = new HashMap();
		map.put("objectId", objectIdOf(dc));
		dc.setAssoResultList(dao.getAutoAssoResult(getUc(dc), map));
	}

	private int objectIdOf(DataCarrier dc) {
		AssociateObject ao = dc.getAo();
		if (ao instanceof TaskObject)
			return ((TaskObject) ao).getAssociateObjectId();
		if (ao instanceof TaskPic)
			return ((TaskPic) ao).getAssociateObjectId();
		return dc.getAssociateObjectId();
	}

	/**
	 * 自动关联结果, 同时写出关系图 xml(文件名放在 xmlFile)
	 */
	public void getAutoAssoResult(DataCarrier dc) throws Exception {
		getAssoResult(dc);
		if (dc.getAssoResultList() != null && dc.getAssoResultList().size() > 0)
			dc.setXmlFile(RelationXmlUtils.writeXml(dc.getAssoResultList(), RelationXmlUtils.getRandomFileName()));
	}

	public void beginAutoAsso(UserContext uc, DataCarrier dc) throws Exception {
		beginAutoAsso(uc, dc, null, null);
	}

	/**
	 * 按对象的层级逐层自动关联; 导入数据时带上线索与设备
	 */
	public void beginAutoAsso(UserContext uc, DataCarrier dc, int[] clueId, String deviceId) throws Exception {
		TaskObject to = (TaskObject) dc.getAo();
		HashMap map = new HashMap();
		map.put("objectId", to.getAssociateObjectId());
		map.put("tier", to.getTier());
		map.put("clueId", clueId == null ? new int[0] : clueId);
		map.put("deviceId", deviceId);
		dao.beginAutoAsso(uc == null ? getUc(dc) : uc, map);
		dc.setSuccessFlag(1);
	}

	public void getTaskObjectInfoById(DataCarrier dc) throws Exception {
		TaskObject to = (TaskObject) dc.getAo();
		HashMap row = dao.getTaskObjectInfo(to.getAssociateObjectId() + "", getUc(dc));
		if (row != null) {
			to.setObjectName(ConvertUtils.toString(row.get("OBJECTNAME")));
			to.setProtocolName(ConvertUtils.toString(row.get("PROTOCOLNAME")));
			to.setAccount(ConvertUtils.toString(row.get("ACCOUNT")));
			to.setBegTime(ConvertUtils.toString(row.get("BEGTIME")));
			to.setEndTime(ConvertUtils.toString(row.get("ENDTIME")));
			to.setTier(ConvertUtils.toInt(row.get("TIER")));
			to.setMutiprotocolName(ConvertUtils.toString(row.get("MUTIPROTOCOLNAME")));
		}
		dc.setAo(to);
	}

	/**
	 * 双击节点关联: 关联结果放回 assoResultList, 任务号记入会话
	 */
	public void beginDoubleClickAsso(DataCarrier dc, HttpSession session) throws Exception {
		UserContext uc = getUc(dc);
		TaskObject to = (TaskObject) dc.getAo();
		AssoResult ar = dc.getAr();
		HashMap map = new HashMap();
		map.put("objectId", to.getAssociateObjectId());
		map.put("resultId", to.getAssociateResultId());
		map.put("account", ar == null ? to.getAccount() : ar.getToUserName());
		map.put("beginTime", to.getBegTime());
		map.put("endTime", to.getEndTime());
		map.put("protocolNames", to.getMutiprotocolName());
		dao.beginDoubleClickAsso(uc, map);
		session.setAttribute("AssoTaskId", to.getAssociateTaskId());
		getAssoResult(dc);
		dc.setSuccessFlag(1);
	}

	/**
	 * 组下的账号: 组内实体的关联明细; 客户端不带关系(ar)时为对象账号的关联明细
	 */
	public void getAccountOfGroupId(DataCarrier dc) throws Exception {
		AssoResult ar = dc.getAr();
		if (ar == null) {
			String account = dc.getAo() instanceof TaskObject ? ((TaskObject) dc.getAo()).getAccount() : "";
			dc.setAssoResultList(dao.getDetailInfo(null, objectIdOf(dc) + "", account, account, null, null, getUc(dc)));
			return;
		}
		dc.setAssoResultList(dao.getDetailInfo(null, objectIdOf(dc) + "", ar.getFromvIdentityName(),
				ar.getTovIdentityName(), ar.getProtocolName(), ar.getGameServerName(), getUc(dc)));
	}

	public void getAccountOfGroupIdToGroupId(DataCarrier dc) throws Exception {
		getAccountOfGroupId(dc);
	}

	/**
	 * 账号的实体明细, 每条为 "协议 ∮ 账号 ∮ "
	 */
	public void getDetailByAccount(DataCarrier dc, UserContext uc) throws Exception {
		AssoResult ar = dc.getAr();
		List<AssoResult> list = new ArrayList<AssoResult>();
		for (String s : dao.getAssoByEntity(uc, ar.getFromUserName(), ar.getFromProtocolName(), ar.getProtocolName())) {
			AssoResult r = new AssoResult();
			r.setFromUserName(s);
			r.setToUserName(ar.getToUserName());
			list.add(r);
		}
		dc.setAssoResultList(list);
	}

	public void getUserDataResult(DataCarrier dc) throws Exception {
		getAssoResult(dc);
	}

	public void getUserDetailByAccount(DataCarrier dc) throws Exception {
		getDetailByAccount(dc, getUc(dc));
	}

	/**
	 * 保存关系图: type 1 另存为新结果, 其它覆盖 fileFullName
	 */
	public void saveGraphic(DataCarrier dc, int type) throws Exception {
		if (type == 1) {
			addAssociateObject(dc);
			dc.setSuccessFlag(dc.getAssociateResultId() > 0 ? 1 : 0);
		} else {
			dc.setSuccessFlag(FileManaer.saveXmlFile(dc));
		}
	}

	public void getXmlFile(DataCarrier dc) throws Exception {
		dc.setXmlFile(exportXmlFile(dc.getFileFullName()));
	}

	/**
	 * 图文件的内容, 文件不存在时为 ""
	 */
	public String exportXmlFile(String filePath) throws Exception {
		File f = new File(filePath);
		return f.exists() && FileManaer.inGraphFolder(filePath) ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	/**
	 * 导出对象的关联结果: [0] 导出的名称, [1] 工作簿
	 */
	public List<Object> exportXlsData(String strId, String systemId, String exportType) throws Exception {
		HashMap map = new HashMap();
		map.put("objectId", strId);
		List<AssoResult> list = dao.getAutoAssoResult(WaitingServlet.uc.get(), map);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(exportType == null ? "data" : exportType);
		HSSFRow head = sheet.createRow(0);
		String[] titles = { "from", "to", "protocol", "tier", "rowcon" };
		for (int i = 0; i < titles.length; i++)
			head.createCell(i).setCellValue(titles[i]);
		for (int i = 0; i < list.size(); i++) {
			AssoResult ar = list.get(i);
			HSSFRow row = sheet.createRow(i + 1);
			row.createCell(0).setCellValue(ConvertUtils.toString(ar.getFromUserName()));
			row.createCell(1).setCellValue(ConvertUtils.toString(ar.getToUserName()));
			row.createCell(2).setCellValue(ConvertUtils.toString(ar.getProtocolName()));
			row.createCell(3).setCellValue(ConvertUtils.toString(ar.getTier()));
			row.createCell(4).setCellValue(ConvertUtils.toString(ar.getRowcon()));
		}
		List<Object> result = new ArrayList<Object>();
		result.add(strId);
		result.add(wb);
		return result;
	}
}
