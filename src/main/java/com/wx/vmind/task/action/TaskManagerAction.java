/*
 * Handles the task-management screens as Struts action methods: each reads request parameters,
 * calls the injected TaskManagerService and either stores results as request attributes and
 * forwards, or writes an XML tree or JSON straight to the response. Tasks go out to the form
 * through setTaskToForm and then setJobConditionToForm, and come back through getTaskFromForm and
 * then getJobConditionFromForm before the service creates or updates them. Job-specific condition
 * fields are handled by the job looked up from the form's bTaskTypeCode via TaskFactory, and only
 * when that job implements JobDataFormConverter. The service must be set through its setter before
 * any action method runs.
 */
package com.wx.vmind.task.action;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.task.JobData;
import com.wx.vmind.task.JobDataBean;
import com.wx.vmind.task.JobDataFormConverter;
import com.wx.vmind.task.TaskFactory;
import com.wx.vmind.task.VistaJob;
import com.wx.vmind.task.business.JobDataFactory;
import com.wx.vmind.task.business.TaskManagerService;
import com.wx.vmind.task.domain.TaskActionSetting;
import com.wx.vmind.task.domain.TaskDetailEx;
import com.wx.vmind.task.domain.TaskResultEx;
import com.wx.vmind.task.domain.TaskType;
import com.wx.vmind.task.domain.TaskTypeEx;
import com.wx.vmind.task.domain.TriggerSetting;

import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 任务管理
 * </p>
 * 
 */
public class TaskManagerAction extends BaseAction {
	
	/**
	 * Logger for the runtime class; the delete and status handlers log failures here, while their
	 * debug traces go through the base class getLogger().
	 */
	protected Log log = LogFactory.getLog(this.getClass());
	
	public static final String DYNA_FORWARD_KEY = "target";

	/**
	 * Injected through setTaskManagerService; every action method dereferences it, so it must be
	 * set before any request is handled.
	 */
	protected TaskManagerService taskManagerService;

	/**
	 * 设置 taskService.
	 * 
	 * @param taskService
	 *            taskService
	 */
	public void setTaskManagerService(TaskManagerService taskService) {

		this.taskManagerService = taskService;
	}
	
	
	
	

	/**
	 * 任务中心
	 */
	public ActionForward getTaskCenter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// typeId is both stored for the page and used as the forward name, so typeId "3" looks up
		// a forward named "3" in the mapping.
		String typeId = getString(request,"typeId");
		String rubbishTypeId = getString(request,"rubbishTypeId");
		
		request.setAttribute("rubbishTypeId", rubbishTypeId);
		request.setAttribute("type", typeId);
		
		return mapping.findForward(typeId);
	}
	
	
	/**
	 * 获取任务列表树
	 */
	public ActionForward getTaskListTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = this.getUserContext(request);
		int typeId = getInt(request,"typeId");
		
		// The type is dereferenced directly below, so typeId must name an existing type.
		TaskTypeEx type = taskManagerService.getTaskType(typeId);
		
		List<TaskDetailEx> list = taskManagerService.getTasks(uc,typeId);

		// The root node is the selected type; child=1 marks it expandable and open/select have it
		// expanded and selected, while each task below gets child=0 as a leaf.
		Element root = new Element("item");
		root.setAttribute("id", String.valueOf(type.getTypeId()));
		root.setAttribute("open", "1");
		root.setAttribute("text", type.getName());
		root.setAttribute("tooltip", type.getDescription() == null ? "" : type.getDescription());
		root.setAttribute("im0", "casesList.gif");
		root.setAttribute("im1", "casesList.gif");
		root.setAttribute("im2", "casesList.gif");
		root.setAttribute("child", "1");
		root.setAttribute("select", "1");

		for (TaskDetailEx task : list) {

			Element item = new Element("item");
			item.setAttribute("text", task.getName());
			
			/* 任务数据中带有 taskId 时优先使用 */
			String data = task.getData();
			String taskId = String.valueOf(task.getTaskId());
			// A task's stored job data is parsed with JobDataFactory, and an Integer under
			// "taskId" replaces the row's own id as the node id; for example task 15 whose data
			// holds taskId 7 appears as node 7.
			if(data != null){
				JobDataBean jobData = (JobDataBean)JobDataFactory.load(data);
				Integer tempId = (Integer)jobData.get("taskId");
				if(tempId != null)
					taskId = String.valueOf(tempId);
			}
			
			String desc = task.getDescription();
			if(desc == null)
				desc = "";
					
			item.setAttribute("id", taskId);
			item.setAttribute("tooltip", desc);
			item.setAttribute("child", "0");
			item.setAttribute("im0", "clue.gif");
			item.setAttribute("im1", "clue.gif");
			item.setAttribute("im2", "clue.gif");

			root.addContent(item);
		}

		java.io.OutputStream out = response.getOutputStream();

		response.setContentType("text/xml");
		XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");

		// The type node is wrapped in a "tree" element with id 0, giving a fixed top-level element
		// above the type node.
		Element vroot = new Element("tree");
		vroot.setAttribute("id", "0");
		vroot.addContent(root);
		Document document = new Document(vroot);

		outputter.output(document, out);
		out.flush();
		// Returning null tells Struts the response has already been written, so no forward is
		// processed.
		return null;
	}

	/**
	 * 获取任务树
	 */
	public ActionForward getTaskTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		
		List<TaskTypeEx> typeList = taskManagerService.getTaskTypes(this.getUserContext(request));
		
		Element root = new Element("item");
		// The root is a label-only node taken from the message bundle; it gets id -1, while its
		// children carry the type ids.
		root.setAttribute("id", "-1");
		root.setAttribute("open", "1");
		root.setAttribute("text", BeanMessageUtil.getMessage("vmind.type.of.task.tree"));

		root.setAttribute("im0", "casesList.gif");
		root.setAttribute("im1", "casesList.gif");
		root.setAttribute("im2", "casesList.gif");
		root.setAttribute("child", "1");
		root.setAttribute("select", "1");

		for (TaskType type : typeList) {

			Element item = new Element("item");
			item.setAttribute("text", type.getName());
			item.setAttribute("id", String.valueOf(type.getTypeId()) );
			item.setAttribute("tooltip", type.getDescription() == null ? "" : type.getDescription());
			item.setAttribute("child", "0");
			item.setAttribute("im0", "clue.gif");
			item.setAttribute("im1", "clue.gif");
			item.setAttribute("im2", "clue.gif");

			root.addContent(item);
		}

		java.io.OutputStream out = response.getOutputStream();

		response.setContentType("text/xml");
		XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");

		Element vroot = new Element("tree");
		vroot.setAttribute("id", "0");
		vroot.addContent(root);
		Document document = new Document(vroot);

		outputter.output(document, out);
		out.flush();
		return null;
	}


	/**
	 * 任务列表为combox调用 
	 */
	public ActionForward getTaskTypesList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		List<TaskTypeEx> typeList = taskManagerService.getTaskTypes(this.getUserContext(request));

		request.setAttribute("taskTypesList", typeList);

		return mapping.findForward("success");
	}

	/**
	 * 获取任务类型的JSON 
	 */
	public ActionForward getJSONTaskTypes(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// A missing taskTypeId yields -1, meaning all types visible to the user; any other value
		// gives a list of at most one type, empty when the lookup returns null.
		long typeId = this.getLong(request, "taskTypeId",-1);
		List<TaskTypeEx> typeList;
		
		if (typeId == -1) 
			typeList = taskManagerService.getTaskTypes(this.getUserContext(request));
		else{
			TaskTypeEx type = taskManagerService.getTaskType(typeId);
			typeList = new ArrayList<TaskTypeEx>();
			if(type != null)
				typeList.add(type);
		}
	
		JSONArray types = new JSONArray();
		for (TaskTypeEx type : typeList) {
			
			TaskActionSetting tas = new TaskActionSetting();
			// The type's actions string is parsed here, and toJSON adds its keys to the same
			// object after typeId, typeCode and name, so each type becomes one flat JSON object.
			tas.parse(type.getActions() );
			
			JSONObject json = new JSONObject();
			json.put("typeId", type.getTypeId());
			json.put("typeCode", type.getCode());
			json.put("name", type.getName());
			tas.toJSON(json);
			
			types.put(json);
		}
	
		// Stored as a string so the page can embed the array as-is.
		request.setAttribute("jsonTaskTypes", types.toString() );
		
		return mapping.findForward("success");
	}

	
	
	/**
	 * 获取任务列表
	 */
	public ActionForward getTaskList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// With no typeId the value -1 is passed straight to the service.
		int typeId = this.getInt(request,"typeId",-1);

		String asc = request.getParameter("asc");
		
		PageData pd = null;
		
		// With a non-empty asc the data comes from getPageData keyed by "pageData" with fieldName
		// and asc, and no service query runs; otherwise the service is queried for the current
		// page and the result is handed to putPageData under the same key.
		if (asc != null && !"".equals(asc)) {
			
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);

			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
			
		} else {
			
			Page page = getPage(request);
			
			UserContext uc = getUserContext(request);
			
			pd = taskManagerService.getTasks(uc,page,typeId);
			putPageData(request, "pageData", pd, null);
		}

		request.setAttribute("pageData", pd);
		request.setAttribute("typeId", String.valueOf(typeId) );
		
		return mapping.findForward("success");
	}
	
	
	
	/**
	 * 获取任务列表
	 */
	public ActionForward getTaskList2(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		int typeId = this.getInt(request,"typeId",-1);

		// doSortPageData decides whether the request is a sort; only when it returns false is the
		// full task list of the type loaded and wrapped in a PageData with the page number and
		// size from getPage.
		if(!doSortPageData(request)){
			// 不需要排序
			UserContext uc = this.getUserContext(request);
			List<TaskDetailEx> list = taskManagerService.getTasks(uc,typeId);
			Page page = this.getPage(request);
			PageData pd = new PageData(page.getPage(),page.getPageSize(),list);
			this.setPageData(request, pd);
		}

		request.setAttribute("typeId", String.valueOf(typeId) );
		
		return mapping.findForward("success");
	}

	
	
	
	/**
	 * 根据任务ID获取单个任务信息
	 */
	public ActionForward getTask(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		long taskId = this.getLong(request, "taskId"); 
		TaskDetailEx task = taskManagerService.getTask(taskId);

		if (task != null) {
		
			// setTaskToForm must run before setJobConditionToForm, because the latter reads
			// bTaskTypeCode, which the former writes.
			DynaBeanWrapper bean = new DynaBeanWrapper(form);
		
			setTaskToForm(bean,task);
			
			JobData jobData = task.getJobCondition();
			setJobConditionToForm(request,bean,task,jobData);
		
			request.setAttribute("taskDetail", task);
		}

		return mapping.findForward("success");
	}
	

	
	/**
	 * 根据任务类型，进入到各自类型的面板
	 */
	public ActionForward goCreateTaskByType(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		long typeId = this.getLong(request,"typeId");
		
		taskManagerService.getTaskType(typeId);
		// The path is the literal "test", so after the slash is added every call forwards to
		// "/test" whatever typeId is.
		String action = "test";
		
		if (!action.startsWith("/")) {
			action = "/" + action;
		}
		
		return new ActionForward(action);
	}
	


	/**
	 * 开始做跳转
	 */
	public ActionForward createTask(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		long typeId = this.getLong(request, "typeId");
		String typeCode = this.getString(request, "typeCode");
		
		// An unsaved task with empty name and description and a type holding only id and code,
		// enough for setTaskToForm to write bTaskTypeCode so the job converter can be found.
		TaskDetailEx task = new TaskDetailEx();
		task.setTypeId(typeId);
		task.setName("");
		task.setDescription("");
		
		TaskTypeEx taskType = new TaskTypeEx();
		taskType.setTypeId(typeId);
		taskType.setCode(typeCode);
		
		
		task.setTaskType(taskType);
		
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		// Default repeat value for a new task; setTaskToForm overwrites it only when the parsed
		// trigger mode is MODE_REPEATE.
		bean.set("bTaskRepeateValue", "1");
	 	
		setTaskToForm(bean,task);
		// No job data exists yet, so the converter receives null and fills the form for a new
		// task.
		setJobConditionToForm(request,bean,task,null);
		
		request.setAttribute("taskDetail", task);

		return mapping.findForward("success");
	}

	
	
	

	/**
	 * 进行自身处理
	 */
	public ActionForward addTask(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
        UserContext uc = this.getUserContext(request);

		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		
		
		// The task is built first because the job converter receives it; the returned job data is
		// null when there is no type code, no converter, or the converter throws
		// UnsupportedOperationException.
		TaskDetailEx task = getTaskFromForm(request,bean);
		JobData data = getJobConditionFromForm(request,bean,task);
		
		
		task.setJobCondition(data);
		
		taskManagerService.createTask(uc,task);

		// Flags the input page, which is returned instead of a success forward.
		request.setAttribute("reason", "true");

		return mapping.getInputForward();

	}

	/**
	 * 删除任务
	 */
	public ActionForward deleteTask(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		UserContext uc = this.getUserContext(request);
		
		JSONObject json = new JSONObject();
		json.put("result", "0");

		// taskIds is a comma-separated list such as "4,9,12"; its parsing happens before the try
		// block, so a missing parameter throws out of the method instead of answering result 0.
		String taskIds = request.getParameter("taskIds");
		getLogger().debug("deleteTask#" + taskIds);
		long[] ids = ConvertUtils.toLongArr(taskIds.split(","));

		// result becomes "1" only if every delete succeeds; deletes run in order and stop at the
		// first failure, so with "4,9,12" failing on 9, task 4 stays deleted and result stays "0".
		try {
			for (long taskId : ids) {
				taskManagerService.deleteTask(uc,taskId);
			}
			
			json.put("result", "1");
		} 
		catch(DaoException e){
			log.debug("deleteTask", e);
			// Only a DaoException with a positive code exposes its message to the client as msg;
			// other failures are just logged at debug level.
			if(e.getExcetpionCode() > 0){
				json.put("msg", e.getMessage() );
			}
		}
		catch (Exception e) {
			log.debug("deleteTask", e);
		}

		return returnJSON(response, json);
	}
	


	/**
	 * 修改任务状态
	 */
	public ActionForward changeTaskStatus(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		
		JSONObject json = new JSONObject();
		json.put("result", "0");

		String taskIds = request.getParameter("taskIds");
		int status = this.getInt(request, "status");
		
		getLogger().debug("changeTaskStatus#" + status + "/" + taskIds);
		long[] ids = ConvertUtils.toLongArr(taskIds.split(","));

		try {
			for (long taskId : ids) {
				
				// Each update carries only the task id and the new status.
				TaskDetailEx entry = new TaskDetailEx();
				entry.setTaskId(taskId);
				entry.setStatus(status);
				
				taskManagerService.updateTaskStatus(entry );
			}
			
			json.put("result", "1");
		} 
		catch (Exception e) {
			log.error("deleteTask", e);
		}

		return returnJSON(response, json);
	}	
	
	
	public ActionForward updateTask(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		UserContext uc = this.getUserContext(request);
	
		
		DynaBeanWrapper bean = new DynaBeanWrapper(form);
		TaskDetailEx task = getTaskFromForm(request,bean);
		JobData data = getJobConditionFromForm(request,bean,task);
		
		task.setJobCondition(data);
		
		taskManagerService.updateTask(uc,task);

		request.setAttribute("reason", "true");
		
		return mapping.getInputForward();
	}
	
	/**
	 * 获取任务执行记录
	 */
	public ActionForward getTaskRecordList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {


		int taskId = this.getInt(request,"taskId");

		String asc = request.getParameter("asc");
		PageData pd = null;
		if (asc != null && !"".equals(asc)) {
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request, "pageData", fieldName, asc);
			request.setAttribute("fieldName", fieldName);
			request.setAttribute("asc", asc);
		} else {
			
			// Page size comes from the logged-in user's settings, and the page number defaults to
			// 1.
			int pageSize = this.getUserContext(request).getUsers().getPageSize();
			int p = this.getInt(request, "page",1);
			
			Page page = new Page();
			page.setPage(p);
			page.setPageSize(pageSize);
			
			pd = taskManagerService.getTaskRecords(page,taskId);
			putPageData(request, "pageData", pd, null);
		}

		request.setAttribute("pageData", pd);
		
		return mapping.findForward("success");
	}


	
	
	/**
	 * 删除任务执行记录
	 */
	public ActionForward deleteTaskRecord(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		JSONObject json = new JSONObject();
		json.put("result", "0");

		String recordIds = request.getParameter("recordIds");
		getLogger().debug("deleteTaskRecord#" + recordIds );
			
		// Same pattern as deleteTask: parsing happens outside the try, and result is "1" only if
		// every record is deleted.
		long[] ids = ConvertUtils.toLongArr( recordIds.split(","));

		try {
			for (long recordId : ids) {
				
				taskManagerService.deleteTaskRecord(recordId);
			}
			
			json.put("result", "1");
		} 
		catch (Exception e) {
			log.error("deleteTaskRecord", e);
		}

		return returnJSON(response, json);
	}	
	
	
	
	/**
	 * 获取单条执行记录
	 */
	public ActionForward getTaskRecord(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		long recordId = this.getLong(request,"recordId");
		TaskResultEx record = taskManagerService.getTaskRecord(recordId);
		
		request.setAttribute("taskRecord", record);

		return mapping.findForward("success");
	}	
	
	/**
	 * 返回具体哪一条记录
	 */
	public TaskResultEx getTaskRecord(HttpServletRequest request, ActionForm form) throws Exception {

		// Helper that loads a record by the recordId parameter without touching request attributes
		// or forwards.
		long recordId = this.getLong(request,"recordId");
		return taskManagerService.getTaskRecord(recordId);
	}
	



	/**
	 * 在面板中跳转
	 */
	protected ActionForward doDynaActionForward(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response, String dynaKey) throws Exception {

		// An empty or missing key value goes to "success"; a value naming a configured forward
		// uses it; any other value becomes a new forward path, so target "list" with no forward
		// "list" yields path "list".
		String value = this.getString(request, dynaKey);
		if (value == null || value.length() == 0) {
			return mapping.findForward("success");
		}
		
		// 如果没找到,则表示不存在这个forward,动态生成一个.
		ActionForward af = mapping.findForward(value);
		if (af != null) {
			return af;
		}
		
		return new ActionForward(value);
	}
	

	
	
	
	/**
	 * 把表单数据转换为对象
	 * 
	 * @param bean
	 *            DynaBeanWrapper
	 * @return TaskDetailEx
	 * @throws Exception
	 */
	public TaskDetailEx getTaskFromForm(HttpServletRequest request, DynaBeanWrapper bean)
			throws Exception {

		TaskDetailEx entry = new TaskDetailEx();

		// bTaskId falls back to 0 when the form has no value.
		entry.setTaskId(bean.getLong("bTaskId",0));
		entry.setName(bean.getString("bTaskName"));
		entry.setDescription(bean.getString("bTaskDesc"));
		entry.setTypeId(bean.getLong("bTaskTypeId"));
		
		
		TaskTypeEx taskType = new TaskTypeEx();
		taskType.setTypeId(entry.getTypeId());
		taskType.setCode( bean.getString("bTaskTypeCode"));
		
		entry.setTaskType(taskType);

		// The start time is read only for START_TYPE_TIME, and every other start type clears it;
		// the end time follows the same rule, mirroring setTaskToForm, which picks START_TYPE_TIME
		// exactly when beginTime is set.
		int type = bean.getInt("bTaskStartType");
		if (type == TriggerSetting.START_TYPE_TIME) {

			entry.setBeginTime(bean.getTimestamp("bTaskStartTime"));

		} else {
			entry.setBeginTime(null);
		}

		type = bean.getInt("bTaskEndType");

		if (type == TriggerSetting.END_TYPE_TIME) {
			entry.setEndTime(bean.getTimestamp("bTaskEndTime"));
		} else {
			entry.setEndTime(null);
		}

		type = bean.getInt("bTaskRepeateType");

		/* 与前台对应上吧 */
		TriggerSetting ts = new TriggerSetting();
		ts.setMode(type);
		// Interval type and value are read only in repeat mode; other modes leave the
		// TriggerSetting's own interval values.
		if (type == TriggerSetting.MODE_REPEATE) {
			ts.setIntervalType(bean.getInt("bTaskRepeateMode"));
			ts.setInterval(bean.getInt("bTaskRepeateValue"));
		}

		entry.setTrigger(ts);

		return entry;
	}
	
	
	
	/**
	 * 把表单数据转换为对象
	 * 
	 * @param bean
	 *            DynaBeanWrapper
	 * @return JobData
	 * @throws Exception
	 */
	public JobData getJobConditionFromForm(HttpServletRequest request, DynaBeanWrapper bean,TaskDetailEx task)
			throws Exception {

		// The type code is used as the bean name for TaskFactory; a null code means no job data.
		String beanName = bean.getString("bTaskTypeCode");
		
		if(beanName == null)
			return null; 
		
		
		VistaJob job = TaskFactory.getJobByBeanName(beanName);
		if( job instanceof JobDataFormConverter){
			JobDataFormConverter converter = (JobDataFormConverter) job;
			try{
				return converter.getJobConditionFromForm(request,bean,task);
			}catch(UnsupportedOperationException e){
			}
		}
		
		return null;
	}	
	
	
	
	/**
	 * 把对象数据转换为表单数据
	 * 
	 * @param bean
	 *            DynaBeanWrapper
	 * @param task
	 *            TaskDetailEx
	 * @throws Exception
	 */
	public void setTaskToForm(DynaBeanWrapper bean, TaskDetailEx task)
			throws Exception {

		/* 统一转换时间 */
		DateFormat dateFormat = DynaBeanWrapper.getDateFormat();
		
		// getTaskType() must be non-null here; createTask and the service-loaded task supply it.
		bean.set("bTaskTypeId",Long.valueOf(task.getTypeId()));
		bean.set("bTaskTypeCode",task.getTaskType().getCode());
		bean.set("bTaskId", Long.valueOf(task.getTaskId()));
		
		
		if (task.getName() == null) {
			bean.set("bTaskName", "");
		} else {
			bean.set("bTaskName", task.getName() );
		}

		if (task.getDescription() == null) {
			bean.set("bTaskDesc", "");
		} else {
			bean.set("bTaskDesc", task.getDescription() );
		}

		// The trigger is rebuilt from the stored user trigger string, or left at TriggerSetting
		// defaults when there is none, and written back into the task, so the task put in the
		// request carries the parsed trigger.
		TriggerSetting ts = new TriggerSetting();
		if(task.getUserTrigger() != null)
			ts.parse( task.getUserTrigger() );
		
		task.setTrigger(ts);
		
		// A null beginTime is shown as START_TYPE_ONCE, otherwise as START_TYPE_TIME plus the time
		// formatted with the shared date format; end times map to END_TYPE_INDETERMINATE or
		// END_TYPE_TIME the same way.
		if (task.getBeginTime() == null) {
			bean.set("bTaskStartType", String.valueOf(TriggerSetting.START_TYPE_ONCE));
		} else {
			bean.set("bTaskStartType", String.valueOf(TriggerSetting.START_TYPE_TIME));
			bean.set("bTaskStartTime", dateFormat.format(task.getBeginTime()));
		}

		if (task.getEndTime() == null) {
			bean.set("bTaskEndType", String.valueOf(TriggerSetting.END_TYPE_INDETERMINATE));
		} else {
			bean.set("bTaskEndType", String.valueOf(TriggerSetting.END_TYPE_TIME));
			bean.set("bTaskEndTime", dateFormat.format(task.getEndTime()));
		}


		// Repeat mode and value are written only in repeat mode, so otherwise any value already in
		// the form, such as createTask's "1", is kept.
		bean.set("bTaskRepeateType", String.valueOf(ts.getMode()));
		if (ts.getMode() == TriggerSetting.MODE_REPEATE) {
			bean.set("bTaskRepeateMode", String.valueOf(ts.getIntervalType()));
			bean.set("bTaskRepeateValue", String.valueOf(ts.getInterval()));
		}
		
	}
		
	
	
	
	public void setJobConditionToForm(HttpServletRequest request, DynaBeanWrapper bean, TaskDetailEx task,JobData jobData)throws Exception {

		// Same converter lookup as getJobConditionFromForm; without a type code, a converter, or
		// with UnsupportedOperationException, the form is left untouched.
		String beanName = bean.getString("bTaskTypeCode");
		
		if(beanName == null)
			return ;
		
		VistaJob job = TaskFactory.getJobByBeanName(beanName);
		if( job instanceof JobDataFormConverter){
			JobDataFormConverter converter = (JobDataFormConverter) job;
			try{
				converter.setJobConditionToForm(request,bean,task,jobData);
			}catch(UnsupportedOperationException e){
				
			}
		}		
	}
	
	
}
