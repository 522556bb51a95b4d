package com.wx.vmind.cases.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.cases.business.TaskService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.XmlActionUtils;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.Cases;
import com.wx.vmind.domain.business.CasesDetail;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.business.UsersService;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Struts dispatch action for tasks (Cases plus CasesDetail). Its services come in through the
 * setters below and are null until set. Most list-changing actions log failures and still return
 * the input page, so the user sees no error.
 */
public class TaskAction extends BaseAction {

    private TaskService taskService = null;
    private UsersService usersService = null;
    private ClueService clueService=null;

    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    public void setUsersService(UsersService usersService) {
        this.usersService = usersService;
    }
    public void setClueService(ClueService clueService) {
		this.clueService = clueService;
	}

    /**
     * Replies with JSON {success}. success is false only when the task number already exists. If
     * the lookup throws, the reply is success true, the same as for a free number.
     */
    public ActionForward isExistTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        JSONObject json = new JSONObject();
        // The content type is set before getWriter is taken, so the writer uses it.
        setXMLResponse(response);
        try {
            boolean exist = taskService.isExistTask(getString(request, "taskNum"));
            if (exist) {
                json.put("success", false);
            } else {
                json.put("success", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
            json.put("success", true);
        }
        json.write(response.getWriter());
        return null;
    }

    /**
     * Builds a new Cases and CasesDetail from the form and creates them for the current user. The
     * "reason" attribute is set only when no exception was thrown.
     */
    public ActionForward createTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
        Cases cases = new Cases();
        CasesDetail casesDetail = new CasesDetail();
        cases.setSystemId(getUserContext(request).getSystemId());
        SystemLogEx sysLog = getSystemLog(request);
        try {
            cases.setName(taskForm.getString("name"));
            sysLog.setLogDescription("create", "task", cases.getName());
            // The group id is always 0 here, whatever the form holds.
            cases.setGroupsId(0);
            cases.setKind(taskForm.getString("kind"));
            casesDetail.setLinkMan(taskForm.getString("linkMan"));

            cases.setProperty(taskForm.getString("property"));
            cases.setDescription(taskForm.getString("description"));

            casesDetail.setCaseNum(taskForm.getString("caseNum"));
            casesDetail.setBodilyForm(taskForm.getString("bodilyForm"));
            casesDetail.setExcaperSort(taskForm.getString("excaperSort"));
            // Date and int fields go through ConvertUtils, so the result for a blank or badly
            // formed value depends on ConvertUtils.
            casesDetail.setDateOfBirth(ConvertUtils.toDate(taskForm.getString("dateOfBirth")));
            casesDetail.setScoutBeginTime(ConvertUtils.toDate(taskForm.getString("scoutBeginTime")));
            casesDetail.setScoutEndTime(ConvertUtils.toDate(taskForm.getString("scoutEndTime")));

            casesDetail.setStature(taskForm.getString("stature"));
            casesDetail.setRequestOpinion(taskForm.getString("requestOpinion"));
            casesDetail.setAlias(taskForm.getString("alias"));
            casesDetail.setIdCardNum(taskForm.getString("idCardNum"));
            casesDetail.setWorkPlace(taskForm.getString("workPlace"));

            casesDetail.setOtherIdCardNum(taskForm.getString("otherIdCardNum"));
            casesDetail.setAhueAndCryLevel(taskForm.getString("ahueAndCryLevel"));
            casesDetail.setLinkManTel(taskForm.getString("linkManTel"));
            casesDetail.setGender(ConvertUtils.toInt(taskForm.getString("gender")));
            casesDetail.setTauchBlack(taskForm.getString("tauchBlack"));

            casesDetail.setOtherIdCardName(taskForm.getString("otherIdCardName"));
            casesDetail.setLegalDuty(taskForm.getString("legalDuty"));
            casesDetail.setRegResidence(taskForm.getString("regResidence"));

            UserContext uc = getUserContext(request);
            cases.setSystemId(uc.getSystemId());
            taskService.createTask(sysLog, uc.getUsers().getUsersId(), cases, casesDetail);
            // With casesControl set to "1" (default "0"), the new task is started at once, and no
            // system log is passed. The id comes from cases after createTask returns, so it is
            // whatever createTask left there.
            if ("1".equals(SystemConfig.getValue("casesControl", "0"))){
               List<String> ids = new ArrayList<String>();
               ids.add(""+cases.getCasesId());
               taskService.startTask(null, ids);
            }
        } catch (ExistException ex) {
            getLogger().error("Create Task Exists!", ex);
            throw ex;
        } catch (Exception ex) {
            getLogger().error("Create Task Error!", ex);
            throw ex;
        }
        request.setAttribute("reason", "true");
        return mapping.getInputForward();
    }

    /**
     * Loads the stored task and detail when the id exists, then overwrites every form field on
     * them. If no task has that id, the fresh objects keep only the form's id and the system id.
     */
    public ActionForward modifyTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        BaseDynaValidatorActionForm taskForm = (BaseDynaValidatorActionForm) form;
        Cases cases = new Cases();
        CasesDetail casesDetail = new CasesDetail();
        cases.setSystemId(getUserContext(request).getSystemId());
        SystemLogEx sysLog = getSystemLog(request, "modify", "task");
        try {
            cases.setCasesId(ConvertUtils.toInt(taskForm.getString("casesId")));
            // getTask is called twice for the same id: once as an existence test and once for the
            // value.
            if(taskService.getTask(cases.getCasesId())!=null){
            	cases = taskService.getTask(cases.getCasesId());
            	casesDetail = taskService.getCasesDetail(cases.getCasesId());
            }
            cases.setName(taskForm.getString("name"));
            sysLog.setLogDescription("create", "task", cases.getName());
            cases.setGroupsId(0);
            cases.setKind(taskForm.getString("kind"));
            casesDetail.setLinkMan(taskForm.getString("linkMan"));

            cases.setProperty(taskForm.getString("property"));
            cases.setDescription(taskForm.getString("description"));

            // The detail's id is forced to the case's id, so the two rows stay linked even when
            // the detail was freshly created.
            casesDetail.setCasesId(cases.getCasesId());
            casesDetail.setCaseNum(taskForm.getString("caseNum"));
            casesDetail.setBodilyForm(taskForm.getString("bodilyForm"));
            casesDetail.setExcaperSort(taskForm.getString("excaperSort"));
            casesDetail.setDateOfBirth(ConvertUtils.toDate(taskForm.getString("dateOfBirth")));
            casesDetail.setScoutBeginTime(ConvertUtils.toDate(taskForm.getString("scoutBeginTime")));
            casesDetail.setScoutEndTime(ConvertUtils.toDate(taskForm.getString("scoutEndTime")));

            casesDetail.setStature(taskForm.getString("stature"));
            casesDetail.setRequestOpinion(taskForm.getString("requestOpinion"));
            casesDetail.setAlias(taskForm.getString("alias"));
            casesDetail.setIdCardNum(taskForm.getString("idCardNum"));
            casesDetail.setWorkPlace(taskForm.getString("workPlace"));

            casesDetail.setOtherIdCardNum(taskForm.getString("otherIdCardNum"));
            casesDetail.setAhueAndCryLevel(taskForm.getString("ahueAndCryLevel"));
            casesDetail.setLinkManTel(taskForm.getString("linkManTel"));
            casesDetail.setGender(ConvertUtils.toInt(taskForm.getString("gender")));
            casesDetail.setTauchBlack(taskForm.getString("tauchBlack"));

            casesDetail.setOtherIdCardName(taskForm.getString("otherIdCardName"));
            casesDetail.setLegalDuty(taskForm.getString("legalDuty"));
            casesDetail.setRegResidence(taskForm.getString("regResidence"));

            UserContext uc = getUserContext(request);
            cases.setSystemId(uc.getSystemId());
            taskService.modifyTask(sysLog,cases,casesDetail);
            // Same casesControl rule as in createTask. A modified task is started again with a
            // null log.
            if ("1".equals(SystemConfig.getValue("casesControl", "0"))){
               List<String> ids = new ArrayList<String>();
               ids.add(""+cases.getCasesId());
               taskService.startTask(null, ids);
            }
        } catch (ExistException ex) {
            getLogger().error("Create Task Exists!", ex);
            throw ex;
        } catch (Exception ex) {
            getLogger().error("Create Task Error!", ex);
            throw ex;
        }
        request.setAttribute("reason", "true");
        return mapping.getInputForward();
    }

    /**
     * On a lookup error the "task" attribute stays unset and the "task" view still renders.
     */
    public ActionForward getTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            request.setAttribute("task", taskService.getTask(getInt(request, "casesId")));
        } catch (Exception ex) {
            getLogger().error("remove Task!", ex);
        }
        return mapping.findForward("task");
    }

    /**
     * taskIds is a list turned by convertIdsToList; taskNames is used only for the log text. After
     * a removal the filter config is rewritten before the list is rebuilt. Errors are only logged,
     * and refreshTree is set either way.
     */
    public ActionForward removeTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String ids = request.getParameter("taskIds");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("delete", "task", ": " + request.getParameter("taskNames"));
        try {
            taskService.removeTask(sysLog, convertIdsToList(ids));
            writeConfig(request);
            putTaskList(request);
        } catch (Exception ex) {
            getLogger().error("remove Task!", ex);
        }
        request.setAttribute("refreshTree", "true");
        return mapping.getInputForward();
    }

    /**
     * Unlike removeTask, this leaves the filter config alone and rebuilds the ended-task list
     * instead.
     */
    public ActionForward removeEndTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String ids = request.getParameter("taskIds");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("delete", "task", ": " + request.getParameter("taskNames"));
        try {
            taskService.removeTask(sysLog, convertIdsToList(ids));
            putEndTaskList(request);
        } catch (Exception ex) {
            getLogger().error("remove end Task!", ex);
        }
        request.setAttribute("refreshTree", "true");
        return mapping.getInputForward();
    }

    public ActionForward startTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String ids = request.getParameter("taskIds");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("start", "task", ": " + request.getParameter("taskNames"));
        try {
            taskService.startTask(sysLog, convertIdsToList(ids));
            writeConfig(request);
            putTaskList(request);
        } catch (Exception ex) {
            getLogger().error("startTask error!", ex);
        }
        return mapping.getInputForward();
    }

    public ActionForward stopTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String ids = request.getParameter("taskIds");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("stop", "task", ": " + request.getParameter("taskNames"));
        try {
            taskService.stopTask(sysLog, convertIdsToList(ids));
            writeConfig(request);
            putTaskList(request);
        } catch (Exception ex) {
            getLogger().error("startTask error!", ex);
        }
        return mapping.getInputForward();
    }
    /**
     * Rewrites the filter config under WEB-INF after any start, stop, remove or end. The sword-net
     * files are also written only for system id 1. Any exception is logged at info level and
     * dropped, so a failed write never undoes the task change.
     */
    private void writeConfig(HttpServletRequest request){
    	try{
    		UserContext uc = getUserContext(request);
    		int sysId=uc.getSystemId();
    		String path = getWebInfDirectory(request);
    			clueService.writerFilterConfig(uc,path);
    			if(sysId==1){
    				doSwordNetConfig(uc,clueService,path,request);
    			}
    	}catch(Exception ex){
    		 getLogger().info("Write File Config Exception!", ex);
    	}
    }

    /**
     * putTaskList is outside the try, so a failure there propagates, while a failed endTask is
     * only logged. refreshTree is set only on success.
     */
    public ActionForward endTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String ids = request.getParameter("taskIds");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("end", "task", ": " + request.getParameter("taskNames"));
        try {
            taskService.endTask(sysLog, convertIdsToList(ids));
            writeConfig(request);
            request.setAttribute("refreshTree", "true");
        } catch (Exception ex) {
            getLogger().error("endTask error!", ex);
        }
        putTaskList(request);
        return mapping.getInputForward();
    }

    public ActionForward handOverTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String ids = request.getParameter("taskIds");
        SystemLogEx sysLog = getSystemLog(request);
        sysLog.setLogDescription("handOver", "task", ": " + request.getParameter("taskNames"));
        // The usersId parsing is outside the try, so its failure propagates instead of being
        // logged.
        int otherId = getInt(request, "usersId");
        try {
            UserContext uc = getUserContext(request);
            taskService.handOverTask(sysLog, uc.getUsers().getUsersId(), otherId, convertIdsToList(ids));
            request.setAttribute("refreshTree", "true");
        } catch (Exception ex) {
            getLogger().error("startTask error!", ex);
        }
        putTaskList(request);
        return mapping.getInputForward();
    }

    public ActionForward getTaskUndertaker(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        UserContext uc = getUserContext(request);
        try {
            request.setAttribute("memberList", usersService.getTaskUndertaker(uc.getUsers().getUsersId()));
        } catch (Exception ex) {
            getLogger().error("get TaskUndertaker", ex);
        }
        return mapping.findForward("memberList");
    }

    public ActionForward getTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        putTaskList(request);
        return mapping.findForward("taskList");
    }

    /**
     * A non-empty "asc" means re-sorting the stored "pageData" by fieldName. Otherwise a fresh
     * query runs. A filter is added whenever its parameter is present, even as an empty string.
     */
    private void putTaskList(HttpServletRequest request) throws Exception {
        String asc = request.getParameter("asc");
        PageData pd = null;
        if (asc != null && !"".equals(asc)) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
        } else {
            Page page = new Page();
            // The task list always restarts at page 1. The ended-task list reads "page" instead.
            page.setPage(1);
            page.setPageSize(getUserContext(request).getUsers().getPageSize());
            Map params = new HashMap();
            if (request.getParameter("taskName") != null) {
                params.put("casesName", getString(request, "taskName"));
            }
            if (request.getParameter("casesStatus") != null) {
                params.put("casesStatus", getString(request, "casesStatus"));
            }
            UserContext uc = getUserContext(request);
            pd = taskService.getTask(page, uc.getUsers().getUsersId(), uc.getSystemId(), params);
            putPageData(request, "pageData", pd, null);
        }
        request.setAttribute("pageData", pd);
    }

    public ActionForward getEndTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        putEndTaskList(request);
        return mapping.findForward("taskList");
    }

    /**
     * Same as putTaskList, but it honours the "page" parameter, defaulting to 1, and queries ended
     * tasks.
     */
    private void putEndTaskList(HttpServletRequest request) throws Exception {
        String asc = request.getParameter("asc");
        PageData pd = null;
        if (asc != null && !"".equals(asc)) {
            String fieldName = request.getParameter("fieldName");
            pd = getPageData(request, "pageData", fieldName, asc);
        } else {
            Page page = new Page();
            page.setPage(getInt(request, "page", 1));
            page.setPageSize(getUserContext(request).getUsers().getPageSize());
            Map params = new HashMap();
            if (request.getParameter("taskName") != null) {
                params.put("casesName", getString(request, "taskName"));
            }
            if (request.getParameter("casesStatus") != null) {
                params.put("casesStatus", getString(request, "casesStatus"));
            }
            UserContext uc = getUserContext(request);
            pd = taskService.getEndTask(page, uc.getUsers().getUsersId(), uc.getSystemId(), params);
            putPageData(request, "pageData", pd, null);
        }
        request.setAttribute("pageData", pd);
    }

    /**
     * Writes tree nodes as XML. A missing or empty id means category -1 with output id -1. An id
     * of "-1" keeps category -1 but gives output id 0. Any other id is used for both.
     */
    public ActionForward getTaskTreeNodes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String categoryId = request.getParameter("id");
        String id = request.getParameter("id");
        if (categoryId == null || "".equals(categoryId)) {
            categoryId = "-1";
            id = "-1";
        } else if ("-1".equals(categoryId)) {
            id = "0";
        }
        String casesName = request.getParameter("taskName");
        if (casesName != null && !casesName.equals("")) {
            // re-decode the ISO-8859-1 request parameter with the platform charset
            casesName = new String(casesName.getBytes("ISO8859-1"));
        }
        UserContext uc = getUserContext(request);
        // Integer.parseInt throws on a non-numeric id, and the exception leaves this method.
        List list = taskService.getTaskTree(uc.getUsers().getUsersId(), uc.getSystemId(), Integer.parseInt(categoryId), casesName);

        OutputStream out = response.getOutputStream();
        // The content type is set after getOutputStream but before anything is written, so it
        // still takes effect.
        setXMLResponse(response);
        XmlActionUtils.outputTaskTreeXml(list, out, id, -1);
        return null;
    }

    /**
     * Same id rules as getTaskTreeNodes, but for ended tasks.
     */
    public ActionForward getEndTaskTreeNodes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String categoryId = request.getParameter("id");
        String id = request.getParameter("id");
        if (categoryId == null || "".equals(categoryId)) {
            categoryId = "-1";
            id = "-1";
        } else if ("-1".equals(categoryId)) {
            id = "0";
        }
        String casesName = request.getParameter("taskName");
        if (casesName != null && !casesName.equals("")) {
            // re-decode the ISO-8859-1 request parameter with the platform charset
            casesName = new String(casesName.getBytes("ISO8859-1"));
        }
        UserContext uc = getUserContext(request);
        List list = taskService.getEndTaskTree(uc.getUsers().getUsersId(), uc.getSystemId(), Integer.parseInt(categoryId), casesName);

        OutputStream out = response.getOutputStream();
        setXMLResponse(response);
        XmlActionUtils.outputTaskTreeXml(list, out, id, -1);
        return null;
    }
    
    /**
     * Runs only when swordNet.open is exactly "yes". A missing key is checked first so equals is
     * never called on null.
     */
    public void doSwordNetConfig(UserContext uc,ClueService clueService,String path,HttpServletRequest request){
		if(SystemConfig.getValue("swordNet.open")!=null&&SystemConfig.getValue("swordNet.open").equals("yes")){
			try{
			// The path gets "swordNet" prefixed by plain string concatenation. For example,
			// "/app/WEB-INF/" becomes "swordNet/app/WEB-INF/".
			clueService.writerFilterConfig(uc, "swordNet"+path);
			}catch(Exception e){
				e.printStackTrace();
			}
			SystemLogEx sysLog = getSystemLog(request, "user",uc.getUsersId(), ": reSend sowrdnet mail config");
			// Each of the three writes has its own try, so one failing does not skip the others.
			// The mail and net writes catch only DaoException, so other exceptions reach
			// writeConfig.
			try {
				clueService.writeSwordNetMailFile(sysLog, uc);
			} catch (DaoException e) {
				e.printStackTrace();
			}
			SystemLogEx sysLog2 = getSystemLog(request, "user",uc.getUsersId(), ": reSend sowrdnet net config");
			try {
				clueService.writeSwordNetNetFile(sysLog2, uc);
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
	}
}
