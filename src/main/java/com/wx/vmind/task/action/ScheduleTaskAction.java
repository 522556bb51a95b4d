/*
 * Struts dispatch actions that create, modify, delete, list and link schedule tasks through the
 * injected ScheduleTaskService, reading every input from request parameters with defaults. The
 * four demo handlers wrap their work in a try block, log any exception and return null, so no
 * forward is taken and nothing after the failing step runs. showGraphicRelation instead lets
 * exceptions propagate and forwards to "success". The service setter must run before any handler,
 * since every handler calls the service field.
 */
package com.wx.vmind.task.action;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.ResponseUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.task.DateUtils;
import com.wx.vmind.task.TaskUtils;
import com.wx.vmind.task.business.ScheduleTaskService;
import com.wx.vmind.task.domain.ScheduleTask;
import com.wx.vmind.task.domain.ScheduleTaskExtend;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ScheduleTaskAction extends BaseAction {
	/**
	 * The logger is created per instance from the runtime class, so subclasses log under their own
	 * class name.
	 */
	protected Log log = LogFactory.getLog(this.getClass());

	/**
	 * Task type used by addDemoTask and getTaskList when the request carries no taskType
	 * parameter.
	 */
	protected int defaultTaskType = 1;
	
	private ScheduleTaskService scheduleTaskService;

	public void setScheduleTaskService(ScheduleTaskService scheduleTaskService) {
		this.scheduleTaskService = scheduleTaskService;
	}

	//加入演示任务及其子任务
	public ActionForward addDemoTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			UserContext uc = getUserContext(request);
			int taskType = getInt(request, "taskType", defaultTaskType);
			String taskName = getString(request, "taskName", "DemoTask-"+ResponseUtils.formatDate(new Date()));
			int executeType = getInt(request, "executeType", 0);
			int hasAttr = getInt(request, "hasAttr", 1);

			// The parent task gets fixed begin and end timestamps and no execute time, and the
			// request's executeType is stored as its execute frequency.
			ScheduleTask task = new ScheduleTask();
			task.setTaskType(taskType);
			task.setTaskName(taskName);
			task.setBegTime(DateUtils.toTimestamp("2001-05-05 08:08:08"));
			task.setEndTime(DateUtils.toTimestamp("2001-05-07 12:12:12"));
			task.setExecuteTime(null);
			task.setExecuteFrequency(executeType);
			task.setRemark(BeanMessageUtil.getMessage("vmind.demo.mission"));
			// Extension attributes are attached only when hasAttr is 1, which is also its default,
			// so only an explicit other value such as hasAttr=0 leaves them off.
			if(hasAttr == 1) {
				task.setExtendAttribute("DIALACCOUNT", "12345678");
				task.setExtendAttribute("DIALPHONE", "87654321");
				task.setExtendAttribute("VIDENTITYNAME", "hahaha");
				task.setExtendAttribute("LASTVISITTIME", "2001-05-07 28:28:28");
			}

			String subtasks = getString(request, "subtasks", null);
			if (subtasks != null) {
				//type/executeType/begTime/endTime;
				// 1/0/-/-;2/0/2001-05-05 11:11:11/-;3/0/-/2001-05-08 11:11:11;4/0/-/-
				// begTime: 起始时间为“-”表示无
				// endTime: 终止时间为“-”表示无
				String[] subtask = subtasks.split(";");
				// Each semicolon-separated segment becomes one child task, so "2/0/2001-05-05
				// 11:11:11/-" gives type 2, frequency 0, that begin time and a null end time. A
				// segment with fewer than four slash-separated parts or a non-numeric type throws
				// before createTask runs, so neither the parent nor any child is saved.
				for (int i = 0; i < subtask.length; i++) {
					String[] arr = subtask[i].split("/");

					int stype = Integer.parseInt(arr[0]);
					int sexecuteType = Integer.parseInt(arr[1]);
					Timestamp sbegTime = null;
					// Only the first character is checked, so any value starting with "-" counts
					// as absent.
					if (!arr[2].startsWith("-"))
						sbegTime = DateUtils.toTimestamp(arr[2]);
					Timestamp sendTime = null;
					if (!arr[3].startsWith("-"))
						sendTime = DateUtils.toTimestamp(arr[3]);

					ScheduleTask stask = new ScheduleTask();
					stask.setTaskType(stype);
					// Children are named after the parent with a zero-based index suffix, so a
					// parent named "T" gets children "T-0", "T-1" and so on.
					stask.setTaskName(taskName + "-" + i);
					stask.setBegTime(sbegTime);
					stask.setEndTime(sendTime);
					stask.setExecuteTime(null);
					stask.setExecuteFrequency(sexecuteType);
					stask.setRemark(BeanMessageUtil.getMessage("vmind.subtasks")+ i);
					task.addChildTask(stask);
				}
			}

			// The parent and all attached children go to the service in one call, and only after
			// the whole subtask list has parsed.
			scheduleTaskService.createTask(uc, task);
		} catch (Exception e) {
			log.error("addDemoTask", e);
		}

		return null;
	}

	//更新计划任务
	public ActionForward updateDemoTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			// Without a taskId parameter the handler acts on task 1.
			long taskId = getLong(request, "taskId", 1L);
			int mode = getInt(request, "mode", 1);

			UserContext uc = getUserContext(request);

			// The task is loaded with its extension attributes so that mode 3 can reach them. A
			// missing task raises BPException, which the catch below logs, and modifyTask is
			// skipped.
			ScheduleTask task = scheduleTaskService.getTask(uc, taskId, TaskUtils.TaskLoadMode.taskExtend);
			if(task == null) {
				throw new BPException(BeanMessageUtil.getMessage("vmind.task.does.not.exist!"));
			}
			if(mode == 1) { //1-交换任务名称与备注
				String temp = task.getTaskName();
				task.setTaskName(task.getRemark());
				task.setRemark(temp);
			}else if(mode == 2) { //2-切换起始时间
				Timestamp date = DateUtils.toTimestamp("2001-05-06 08:08:08");
				if(task.getBegTime().before(date)) {
					task.setBegTime(date);
				}else {
					task.setBegTime(DateUtils.toTimestamp("2001-05-05 08:08:08"));
				}
			}else if(mode == 3) { //3-更新第一个扩展属性
				Map<String, ScheduleTaskExtend> map = task.getExtendAttributes();
				if(!map.isEmpty()) {
					// "First" follows the iteration order of the map returned by
					// getExtendAttributes.
					ScheduleTaskExtend attr = map.values().iterator().next();
					attr.setColumnValue("updatedAttribute");
				}
			}
			// Any mode other than 1, 2 or 3 saves the task unchanged.
			scheduleTaskService.modifyTask(uc, task);
		} catch (Exception e) {
			log.error("updateDemoTask", e);
		}
		return null;
	}

	//删除计划任务
	public ActionForward removeDemoTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			long taskId = getLong(request, "taskId", 1L);
			UserContext uc = getUserContext(request);
			// Deletion also defaults to task 1 when taskId is absent.
			scheduleTaskService.removeTask(uc, taskId);
		} catch (Exception e) {
			log.error("removeDemoTask", e);
		}
		return null;
	}

	//按计划任务类型查询所有计划任务
	public ActionForward getTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			int taskType = getInt(request, "taskType", defaultTaskType);

			UserContext uc = getUserContext(request);

			// Results are only written to standard output, and the request gets no forward.
			List<ScheduleTask> result = scheduleTaskService.getTasksByType(uc, taskType, TaskUtils.TaskLoadMode.taskExtend);
			System.out.println("-----------------Tasks:" + taskType + " -> " + result.size());
			for (ScheduleTask task : result) {
				System.out.println("Task:" + task.getTaskId() + ", " + task.getTaskName() + ", " + task.getRemark());
			}
		} catch (Exception e) {
			log.error("getTaskList", e);
		}
		return null;
	}

	public ActionForward showGraphicRelation(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This uses the getLong overload without a default, unlike the demo handlers.
		long taskId = getLong(request, "taskId");
		UserContext uc = getUserContext(request);

		ScheduleTask task = scheduleTaskService.getTask(uc, taskId, TaskUtils.TaskLoadMode.taskExtend);
		if(task == null) {
			throw new Exception(BeanMessageUtil.getMessage("vmind.task.does.not.exist,.may.have.been.deleted!"));
		}

		// Both association ids are read with first argument 4, and -1 is the fallback passed to
		// ConvertUtils.toInt.
		int associateTaskId = ConvertUtils.toInt(task.getExtendAttributeValue(4, "ASSOCIATETASKID"), -1);
		int associateObjectId = ConvertUtils.toInt(task.getExtendAttributeValue(4, "ASSOCIATEOBJECTID"), -1);
		scheduleTaskService.setGRelationInterface(uc, associateTaskId, associateObjectId, -1, 2);

		return mapping.findForward("success");
	}
}
