/*
 * Handles the web and BBS analysis task pages. It lists a user's tasks, shows a task's results for
 * the chosen sub-task (or exports them as an Excel sheet), shows a task's result conditions, loads
 * a task with the category tree for editing, and creates, modifies, deletes or runs tasks. Each
 * handler reads request or form values, builds a DomainBbsTask or Page, calls the injected
 * DomainBbsService, and puts the results in request attributes for the forwarded view. Paging
 * keeps state in the session: "pageDataTotal", "pageDataCurrent" and "pageNumDomain" for the task
 * list, and "pageDataTotal1" and "taskTmp" for results. modifyDomainBbsTask leaves the new task id
 * in the "taskNewId" request attribute, and getDomainBbsTask reads it when both run in the same
 * request.
 */
package com.wx.vmind.extend.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.domain.CategoryEntity;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.extend.business.DomainBbsService;
import com.wx.vmind.extend.domain.DomainBbsEx;
import com.wx.vmind.extend.domain.DomainBbsTask;
import com.wx.vmind.system.business.CategoryService;
import com.wx.vmind.system.business.TaskMsgCenterService;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts dispatch action whose handler methods each end by returning a mapping forward, or null
 * after writing the export file directly to the response.
 */
public class DomainBbsAction extends BaseAction {
	
    /**
     * Performs every task query and change; it is set through its setter and stays null until
     * then.
     */
    private DomainBbsService domainBbsService = null;

	/**
	 * Provides the category tree shown on the create and edit task pages.
	 */
	private CategoryService categoryService = null;

	/**
	 * Used only to mark a task's message-center entry as read when its result conditions are
	 * viewed.
	 */
	private TaskMsgCenterService taskMsgCenterService = null;

    public DomainBbsService getDomainBbsService() {

        return domainBbsService;

    }

    public void setDomainBbsService(DomainBbsService domainBbsService) {

        this.domainBbsService = domainBbsService;

    }

	public CategoryService getCategoryService() {
		return categoryService;
	}
	
	public void setCategoryService(CategoryService categoryService) {
	
		this.categoryService = categoryService;
	}
	

	public TaskMsgCenterService getTaskMsgCenterService() {
		return taskMsgCenterService;
	}

	public void setTaskMsgCenterService(TaskMsgCenterService taskMsgCenterService) {
		this.taskMsgCenterService = taskMsgCenterService;
	}

    /**
     * Shows detail rows for one source IP within a task and sub-task, paged by the inherited
     * getPage. It passes taskId and srcip back so the view can build its paging links.
     */
    public ActionForward areaDataDetailResult(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {

        String taskId = request.getParameter("taskId");
        String subtaskId = request.getParameter("subTaskId");
        String srcIp = request.getParameter("srcip");
        Page page = getPage(request);
        PageData pd = domainBbsService.getAreaDataDetailResult(getUserContext(request), page, taskId
                , subtaskId,srcIp);
        request.setAttribute("pageData", pd);
        request.setAttribute("taskId", taskId);
        request.setAttribute("srcip", srcIp);
        return mapping.getInputForward();
    }
    
	/**
	 * 获取分类树
	 */
	public ActionForward getTrsCategory(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// list3 receives a typed copy of the categories, so every element returned by the service
		// must be a CategoryEntity or the cast throws.
		List list = new ArrayList();
		List list3 = new ArrayList();
		try {
			// 获得敏感话题
			list = categoryService.getTrsCategory();
		} catch (Exception ex) {
			// A failed category lookup is logged at info level and replaced by an empty list, so
			// the create page still renders without a tree.
			getLogger().info("get category Tree:", ex);
			list = new ArrayList();
		}

		for (int i = 0; i < list.size(); i++) {
			CategoryEntity categoryEntity = (CategoryEntity) list.get(i);
			list3.add(categoryEntity);
		}
		list.clear();

		request.setAttribute("trsCategory", list3);
		
		
		setDefaultTime(request);
		return mapping.findForward("createDomainBbsTaskJsp");

	}
	
    /**
     * Lists the user's tasks. When "asc" is present, the page cached in the session is re-sorted.
     * Otherwise the full list comes from the session cache or from a new query, and it is wrapped
     * for the requested page.
     */
    public ActionForward getDomainBbsTaskList(ActionMapping mapping, ActionForm form,
                                            HttpServletRequest request, HttpServletResponse response) throws Exception
    {

    	String asc = request.getParameter("asc");
    	
    	
        PageData pdFinal = null;
        
        PageData pd = null;    
        
        UserContext uc = getUserContext(request);

    	int pageSize = uc.getUsers().getPageSize();
    	
    	// The page number comes from the "page" parameter if it is non-empty, otherwise from the
    	// "pageNumDomain" session value, otherwise it is 1.
    	int pageNum = getInt(request, "page", 1);
    	
       	if (request.getParameter("page") != null
				&& !request.getParameter("page").equals("")) 
       	{
       		pageNum = Integer.parseInt(request.getParameter("page"));
		} 
       	else 
       	{
			if (request.getSession().getAttribute("pageNumDomain") != null) {
				pageNum = Integer.parseInt((String) request.getSession()
						.getAttribute("pageNumDomain"));
			}    	
		}
    	
        if (asc != null && !"".equals(asc))
        {
        	
            String fieldName = request.getParameter("fieldName");
            // Sorting uses the page already cached as "pageDataCurrent" and does not query the
            // service again.
            pd = getPageData(request, "pageDataCurrent",  fieldName, asc);
            pdFinal = (PageData) request.getSession(false)
            .getAttribute("pageDataTotal");
            request.setAttribute("fieldName", fieldName);
            request.setAttribute("asc", asc);
            
        }
        else 
        {
        	 Page page = new Page();
        	 page.setPage(pageNum);
        	 page.setPageSize(pageSize);
             String freshPage = request.getParameter("freshPage");
             // The non-short-circuit & evaluates both sides. With pageNum 3 and no freshPage
             // parameter, the cached "pageDataTotal" is reused. On page 1, or whenever freshPage
             // is sent, the service is queried again and the cache is replaced.
             if (pageNum!=1&freshPage==null){   	 
            	 pdFinal = (PageData) request.getSession(false)
                 .getAttribute("pageDataTotal");
             }else {
            	 // The role id is kept as a string in the user context, so it must parse as an int
            	 // here.
            	 pdFinal = domainBbsService.getDomainBbsTaskList(uc, uc.getUsers().getUsersId(),Integer.parseInt(uc.getRoleId()), page);            	 
                 putPageData(request, "pageDataTotal", pdFinal,null);                 
             }
             
             List list = pdFinal.getList();             
             // Wraps the full list with the current page number and size. This PageData is what
             // the view receives, and it is also cached for later sorting.
             pd = new PageData(pageNum, pageSize, list);
    	 
        	
            putPageData(request, "pageDataCurrent", pd,null);
    		// Remembers the page number so that a later request with no "page" parameter returns
    		// to the same page.
    		request.getSession(false).setAttribute("pageNumDomain", pageNum+"");
        }
        
        
        request.setAttribute("pageData", pd);
        return mapping.findForward("getDomainBbsTaskList");
    }
    
    /**
     * Shows or exports one sub-task's results. query=1 forwards to a blank page, type=export
     * streams an Excel file, and any other type (or any request carrying turnPage) renders the
     * paged result view for that sub-task.
     */
    public ActionForward viewDomainBbsResultList(ActionMapping mapping, ActionForm form,
                                            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	String param = request.getParameter("query");
    	String export = request.getParameter("type");
    	String turnPage = request.getParameter("turnPage");
    	String taskTmp = (request.getSession().getAttribute("taskTmp")==null?"":(String) request.getSession().getAttribute("taskTmp"));
    	// A paging click always takes the on-screen path, even if the form still carries
    	// type=export.
    	if (turnPage!=null){
    		export = "query";
    	}
    	// "query" is dereferenced without a null check, so every request to this handler must send
    	// it.
    	if (param.equals("1")){
			return mapping.findForward("domainBbsResultListBlank");
		}
    	if (export.equals("export")){
            BaseDynaValidatorActionForm domainBbsTaskForm = (BaseDynaValidatorActionForm) form;

            String executeTime = domainBbsTaskForm.getString("executeTime");
            String selectSubTask = domainBbsTaskForm.getString("selectSubTask");        
            
            String queryType = domainBbsTaskForm.getString("queryType");
            // A queryType other than "0" is appended to the sub-task code as text. For example,
            // sub-task "3" with queryType "2" becomes "32", which the switch at the end sends to
            // domainBbsResultListThree.
            if (!queryType.equals("0"))
            {
            	selectSubTask += queryType;
            }
            
            int domainBbsIntegratedTaskId = getInt(request, "domainBbsIntegratedTaskId");

            DomainBbsTask dbt = new DomainBbsTask();

            dbt.setSelectSubTask(selectSubTask);
            dbt.setDomainBbsIntegratedTaskId(domainBbsIntegratedTaskId);

            // "user-defined" means an explicit begin and end time with an empty executeTime. Any
            // other value is passed on as a preset and the times are blanked, so the view sees
            // empty time fields.
            if (executeTime.equals("user-defined"))
            {
                dbt.setBegTime(domainBbsTaskForm.getString("begTime"));
                dbt.setEndTime(domainBbsTaskForm.getString("endTime"));               
                dbt.setExecuteTime("");
                request.setAttribute("begTime", domainBbsTaskForm.getString("begTime"));
                request.setAttribute("endTime", domainBbsTaskForm.getString("endTime"));
            }
            else
            {
                dbt.setExecuteTime(domainBbsTaskForm.getString("executeTime"));
                request.setAttribute("begTime", "");
                request.setAttribute("endTime", "");
            }
            try
            {
            	UserContext uc = getUserContext(request);
            	// The export queries page 1 with the user's page size, so the file contains
            	// whatever rows the service returns for that page.
            	Page page = new Page();
            	page.setPage(1);
            	page.setPageSize(uc.getUsers().getPageSize());
                PageData pd = domainBbsService.viewDomainBbsResultList(uc, dbt,page);
                List list = pd.getList();
                
            	if (list!=null){
    				for(int i=0;i<list.size();i++){
    					HashMap hm = (HashMap) list.get(i);
    					// A topic value of "-1" is shown as an empty cell instead of the raw code.
    					if ("-1".equals(hm.get("SUSCEPTIVITYTOPIC"))){
    						hm.remove("SUSCEPTIVITYTOPIC");
    						hm.put("SUSCEPTIVITYTOPIC","");
    					}
    				}
            	}
                
				/* 源ip增加归属地 */
				if (Integer.parseInt(selectSubTask) == 7) {

					// For sub-task 7 only, each IPSTR gets its looked-up location in parentheses,
					// such as "IP(location)". It stays unchanged when no location is found.
					for (HashMap oe : (List<HashMap>) pd.getList()) {
						StringBuffer sb = new StringBuffer();
						String address = SystemConstants
								.getWorldIpAddress("" + oe.get("IPSTR"));
						// 有归属地时追加在ip后
						if (!address.equalsIgnoreCase("") && address != null) {
							sb.append("" + oe.get("IPSTR")).append("(")
									.append(address).append(")");
						} else {
							sb.append("" + oe.get("IPSTR"));
						}
						oe.put("IPSTR", sb.toString());
					}
				}

                ProcessDomainBbs pdb = new ProcessDomainBbs();
                // The sub-task code chooses the sheet layout in ProcessDomainBbs.exportData.
                HSSFWorkbook wb=pdb.exportData(Integer.parseInt(selectSubTask),list);

                // The download content type and the attachment header make the browser save the
                // workbook as domainBbsResult.xls.
                response.setContentType("application/x-msdownload");

                response.setHeader("content-disposition", "attachment; filename=domainBbsResult.xls");
                
                OutputStream os = null;
                try
                {
                    os = response.getOutputStream();
                    wb.write(os);
                }
                catch (IOException e)
                {
                    e.printStackTrace(System.out);
                }
                finally
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
                // Returning null tells Struts that the response has already been written, so no
                // forward is done.
                return null;
            }
            catch (Exception ex)
            {
                // Errors are logged and rethrown so that Struts exception handling produces the
                // error page.
                getLogger().error("viewDomainBbsResultList: ", ex);
                throw ex;
            }

    	}else{
            BaseDynaValidatorActionForm domainBbsTaskForm = (BaseDynaValidatorActionForm) form;

            String executeTime = domainBbsTaskForm.getString("executeTime");
            String selectSubTask = domainBbsTaskForm.getString("selectSubTask");
            
            String queryType = domainBbsTaskForm.getString("queryType");
            if (!queryType.equals("0"))
            {
            	selectSubTask += queryType;
            }
            
            
            int domainBbsIntegratedTaskId = getInt(request, "domainBbsIntegratedTaskId");

            DomainBbsTask dbt = new DomainBbsTask();

            dbt.setSelectSubTask(selectSubTask);
            dbt.setDomainBbsIntegratedTaskId(domainBbsIntegratedTaskId);

            if (executeTime.equals("user-defined"))
            {
                dbt.setBegTime(domainBbsTaskForm.getString("begTime"));
                dbt.setEndTime(domainBbsTaskForm.getString("endTime"));
                dbt.setExecuteTime("");
                request.setAttribute("begTime", domainBbsTaskForm.getString("begTime"));
                request.setAttribute("endTime", domainBbsTaskForm.getString("endTime"));
            }
            else
            {
                dbt.setExecuteTime(domainBbsTaskForm.getString("executeTime"));
                request.setAttribute("begTime", "");
                request.setAttribute("endTime", "");
            }
            try
            {
            	PageData pdFinal = null;
                PageData pd = null;
                UserContext uc = getUserContext(request);
                
                int pageSize = uc.getUsers().getPageSize();
                int pageNum = getInt(request, "page", 1); 
                String pagetmp = request.getParameter("page");

                // If the sub-task differs from the one in "taskTmp", paging restarts at 1. The
                // next check then queries again instead of reusing a cached list from another
                // sub-task.
                if (!selectSubTask.equals(request.getSession().getAttribute("taskTmp"))){
                	pageNum = 1;
                	pagetmp = "1";
                } 

                request.getSession().setAttribute("taskTmp",selectSubTask);
                 
                // Any page other than "1" reuses the cached "pageDataTotal1". Only page 1 of a
                // sub-task runs the query and refreshes that cache.
                if (pagetmp!=null&&!pagetmp.equals("1")){
            		pdFinal = (PageData) request.getSession(false).getAttribute("pageDataTotal1");
                }else{
                	if (pageNum!=1){   	 
               		 pdFinal = (PageData) request.getSession(false).getAttribute("pageDataTotal1");
                	}else{
               	 
                		Page page = new Page();
                		page.setPage(1);
                		page.setPageSize(pageSize);
                		// The service is always asked for page 1 here, and later pages are built
                		// from this cached result.
                		pdFinal = domainBbsService.viewDomainBbsResultList(uc, dbt,page);
                		putPageData(request, "pageDataTotal1", pdFinal,null);                                
                	}    		
                }
            	       
            	List list = pdFinal.getList();
			
				if (list!=null){
					for(int i=0;i<list.size();i++){
						HashMap hm = (HashMap) list.get(i);
						if ("-1".equals(hm.get("SUSCEPTIVITYTOPIC"))){
							hm.remove("SUSCEPTIVITYTOPIC");
							hm.put("SUSCEPTIVITYTOPIC","");
						}
					}
				}
				
        		// The view's PageData pairs the cached list with the requested page number and
        		// page size.
        		pd = new PageData(pageNum, pageSize, list);
        		
				/* 源ip增加归属地 */
				if (Integer.parseInt(selectSubTask) == 7) {

					for (HashMap oe : (List<HashMap>) pd.getList()) {
						StringBuffer sb = new StringBuffer();
						String address = SystemConstants
								.getWorldIpAddress("" + oe.get("IPSTR"));
						// 有归属地时追加在ip后
						if (!address.equalsIgnoreCase("") && address != null) {
							sb.append("" + oe.get("IPSTR")).append("(")
									.append(address).append(")");
						} else {
							sb.append("" + oe.get("IPSTR"));
						}
						oe.put("IPSTR", sb.toString());
					}
				}
        		
                // The query inputs are echoed back so that paging links can resubmit the same
                // sub-task, time range and task id.
                request.setAttribute("pageData", pd);
                request.setAttribute("executeTime", executeTime);
                request.setAttribute("selectSubTask", selectSubTask);
                request.setAttribute("queryType", queryType);
                request.setAttribute("domainBbsIntegratedTaskId", domainBbsIntegratedTaskId+"");
            }
            catch (Exception ex)
            {
                getLogger().error("viewDomainBbsResultList: ", ex);
                throw ex;
            }

            // Chooses the result JSP from the combined sub-task code (21/22, 31–34, 81 and 82
            // include a queryType suffix). Any unlisted code shows the blank page.
            switch (Integer.parseInt(selectSubTask))
            {
                case 1:

                    return mapping.findForward("domainBbsResultListOne");

                case 21:
                case 22:
                	
                    return mapping.findForward("domainBbsResultListTwo");
                    
                case 31:
                case 32:
                case 33:
                case 34:

                    return mapping.findForward("domainBbsResultListThree");

                case 4:

                    return mapping.findForward("domainBbsResultListFour");

                case 5:

                    return mapping.findForward("domainBbsResultListFive");

                case 6:

                    return mapping.findForward("domainBbsResultListSix");

				case 7:

					return mapping.findForward("domainBbsResultListSeven");
			
				case 9:

						return mapping.findForward("domainBbsResultListNine");					
			
				case 10:
		
						return mapping.findForward("domainBbsResultListTen");
						
                case 81:

                    return mapping.findForward("domainBbsResultListEight");
               
                case 82:
                	
                    return mapping.findForward("domainBbsResultListEightTwo");
                default:

                    return mapping.findForward("domainBbsResultListBlank");
            }
    	}
    }
    
    /**
     * Shows the stored result conditions of one task and marks the task's message-center entry as
     * read. A null result list sets result=false and skips both steps.
     */
    public ActionForward getDomainBbsResultCondition(ActionMapping mapping, ActionForm form,
                                                  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	int domainBbsIntegratedTaskId = getInt(request, "domainBbsIntegratedTaskId");
    	UserContext uc = getUserContext(request);
    	
        DomainBbsTask dbt = new DomainBbsTask();
        
        dbt.setDomainBbsIntegratedTaskId(domainBbsIntegratedTaskId);
        
        try
        {
            List<DomainBbsEx> list = domainBbsService.getDomainBbsResultCondition(uc, dbt);
            if (list == null)
            {
                request.setAttribute("result", "false");
                return mapping.findForward("domainBbsResultCondition");
            }
            
            /* 增加分析时间 */            
            ProcessDomainBbs pdb = new ProcessDomainBbs();
            // Adds the analysis time to each entry in the list before it is shown.
            pdb.pocessTime(list);
            
            
            request.setAttribute("domainBbsResultCondition", list);
            request.setAttribute("domainBbsIntegratedTaskId", domainBbsIntegratedTaskId+"");
            request.setAttribute("result", "true");         
			//更新消息中心
			taskMsgCenterService.readGlobalTaskMsg(getUserContext(request),Global.TASKTYPE.WEB_BBS_ANALYSIS_TASK,ConvertUtils.toLong(domainBbsIntegratedTaskId));            
            
        }
        catch (Exception ex)
        {
            getLogger().error("getDomainBbsResultCondition: ", ex);
            throw ex;
        }

        return mapping.findForward("domainBbsResultCondition");
    }

    /**
     * Splits a ';'-separated string into its parts. StringTokenizer skips empty parts, so "a;;b;"
     * gives [a, b].
     */
    public List getListFromString(String str)
    {
        List<String> list = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(str, ";");
        while (st.hasMoreTokens())
        {
            list.add(st.nextToken());
        }
        return list;
    }

    /**
     * Loads a task into the edit form, together with its last task settings and the category tree.
     */
    public ActionForward getDomainBbsTask(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	UserContext uc = getUserContext(request);

        int taskId = getInt(request, "domainBbsIntegratedTaskId");
        
        // After modifyDomainBbsTask in the same request, its "taskNewId" attribute replaces the id
        // from the request parameter, so the edited task is reloaded.
        if(request.getAttribute("taskNewId") != null){
        	taskId = Integer.parseInt((String)request.getAttribute("taskNewId"));
        }
        
        DomainBbsTask dbt = new DomainBbsTask();

        dbt.setUsersId(uc.getUsers().getUsersId());
        dbt.setRoleId(Integer.parseInt(uc.getRoleId()));
        dbt.setDomainBbsIntegratedTaskId(taskId);

        try
        {
            List<DomainBbsEx> li = domainBbsService.getDomainBbsTask(uc, dbt);
            List<DomainBbsEx> li2 = domainBbsService.getDomainBbsLastTaskSet(uc, dbt);
            ProcessDomainBbs pdb = new ProcessDomainBbs();
            // The result is indexed by position: 0 is the IP string, 1 the domain string, 2 the
            // set of sub-tasks and 3 the topic names, as the casts below show.
            List<Object> list = pdb.process(li, li2);
            // The first task entry must exist; its IP and domain are replaced with the merged
            // values before it is shown as the form bean.
            li.get(0).setIpAddress((String) list.get(0));
            li.get(0).setDomain((String) list.get(1));
            request.setAttribute("ipList", getListFromString((String) list.get(0)));
            request.setAttribute("domainList", getListFromString((String) list.get(1)));
            request.setAttribute("SusceptivityTopicNames", (List<String>) list.get(3));
            request.setAttribute("subTaskSet", (Set<String>) list.get(2));
            request.setAttribute("domainBbsTaskForm", li.get(0));
            
            // ************* 加后台的分类 *****************
    		List list1 = new ArrayList();
    		List list3 = new ArrayList();
    		try {
    			// 获得敏感话题
    			list1 = categoryService.getTrsCategory();
    		} catch (Exception ex) {
    			// As in getTrsCategory, a failed category lookup gives an empty tree and does not
    			// abort the page.
    			getLogger().info("get category Tree:", ex);
    			list1 = new ArrayList();
    		}

    		for (int i = 0; i < list1.size(); i++) {
    			CategoryEntity categoryEntity = (CategoryEntity) list1.get(i);
    			list3.add(categoryEntity);
    		}
    		list1.clear();

    		request.setAttribute("trsCategory", list3);
    		
        }
        catch (Exception ex)
        {
            getLogger().error("get DomainBbsTask: ", ex);
            throw ex;
        }

        return mapping.findForward("domainBbsTask");
    }
    /**
     * Rebuilds a task from the edit form, saves it through the service, and stores the new id as
     * "taskNewId" for getDomainBbsTask.
     */
    public ActionForward modifyDomainBbsTask(ActionMapping mapping, ActionForm form,
                                           HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        BaseDynaValidatorActionForm domainBbsTaskForm = (BaseDynaValidatorActionForm) form;
        int domainBbsIntegratedTaskId = getInt(request, "domainBbsIntegratedTaskId");
        String taskOldName = request.getParameter("taskOldName");
        String taskName = domainBbsTaskForm.getString("taskName");
        String ipAddress = domainBbsTaskForm.getString("ipAddress");
	       if (ipAddress.length() > 0)
	        {
	            // Only one trailing ';' or ',' is removed. If the IP list contains ';', only ';'
	            // is converted and any commas stay inside the entries.
	            if (ipAddress.endsWith(";") || ipAddress.endsWith(","))
	            {
	                ipAddress = ipAddress.substring(0, ipAddress.length() - 1);
	            }
	
	            if (ipAddress.indexOf(";") != -1)
	            {
	                ipAddress = ipAddress.replaceAll(";", " ∮ ");
	            }
	            else if (ipAddress.indexOf(",") != -1)
	            {
	                ipAddress = ipAddress.replaceAll(",", " ∮ ");
	            }
        	
        	// Each entry is trimmed and the entries are joined with " ∮ ". For example, "a ;b;"
        	// becomes "a ;b", then "a  ∮ b", then ["a ", "b"], and finally "a ∮ b".
        	String[] iptmp = ipAddress.split(" ∮ ");
        	String ipAddresss = "";
        	for (int i=0;i<iptmp.length;i++){
        		
        		ipAddresss+=iptmp[i].trim()+" ∮ ";
        	}
        	
        	// Removes the separator added after the last entry.
        	if (ipAddresss.endsWith(" ∮ ")){
        		ipAddresss = ipAddresss.substring(0,ipAddresss.lastIndexOf(" ∮ "));
        	}
        	
        	ipAddress = ipAddresss;
        	
        }
        else
        {
            ipAddress = "";
        }
        String domain = domainBbsTaskForm.getString("domain");
        if (domain.length() > 0)
        {
            // The last character is removed whatever it is, and then ';' becomes " ∮ ". So "x;y;"
            // gives "x ∮ y". Commas are not converted.
            domain = domain.substring(0, domain.length() - 1);

            if (domain.indexOf(";") != -1)
            {
                domain = domain.replaceAll(";", " ∮ ");
            }
        }
        else
        {
            domain = "";
        }
        
        String highFrequencyVisitorCount = domainBbsTaskForm.getString("highFrequencyVisitorCount");
        String hotspotTopicFindCount = domainBbsTaskForm.getString("hotspotTopicFindCount");
        String objectMultiAccountValve = domainBbsTaskForm.getString("objectMultiAccountValve");
        
        String categorySpan = request.getParameter("category");        

        String[]   susceptivityTopicNames=null;
        // The categories arrive as one comma-separated "category" parameter; a null parameter
        // leaves the topic name empty.
        if(categorySpan!=null) susceptivityTopicNames=categorySpan.split(","); 

        String susceptivityTopicName = "";

        if (susceptivityTopicNames != null)
        {
            if (susceptivityTopicNames.length > 1)
            {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < susceptivityTopicNames.length; i++)
                {
                    String str = susceptivityTopicNames[i];
                    sb.append(str).append(" ∮ ");
                }
                susceptivityTopicName = sb.toString();
                // The separator " ∮ " is three characters long, so cutting three characters
                // removes the trailing one.
                susceptivityTopicName =  susceptivityTopicName.substring(0,susceptivityTopicName.length()-3);
            }
            else
            {
                susceptivityTopicName = susceptivityTopicNames[0];
            }
        }
        String orderVisitorRuleDayStart = domainBbsTaskForm.getString("orderVisitorRuleDayStart");
        String orderVisitorRuleDayEnd = domainBbsTaskForm.getString("orderVisitorRuleDayEnd");
        String orderVisitorRuleWeek = domainBbsTaskForm.getString("orderVisitorRuleWeek");
        String begTime = domainBbsTaskForm.getString("begTime");
        String endTime = domainBbsTaskForm.getString("endTime");
        String executeFrequency = domainBbsTaskForm.getString("executeFrequency");
        String queryQueryValve = domainBbsTaskForm.getString("queryQueryValve");

        String[] selectSubTask = request.getParameterValues("selectSubTask");

        UserContext uc = getUserContext(request);

        DomainBbsTask dbt = new DomainBbsTask();
        
            // An empty hiddensubtaskN value skips that sub-task's numeric fields. A missing
            // parameter is null, not "", so its fields are parsed, and a non-numeric value throws
            // NumberFormatException.
            if (!"".equals(request.getParameter("hiddensubtask2")))
            {
                dbt.setHighFrequencyVisitorCount(Integer.parseInt(highFrequencyVisitorCount));
            }

            // hiddensubtask5 controls both the hotspot topic count here and the multi-account
            // threshold below.
            if (!"".equals(request.getParameter("hiddensubtask5")))
            {
                dbt.setHotspotTopicFindCount(Integer.parseInt(hotspotTopicFindCount));
            }
            
            // A missing or non-numeric threshold falls back to 50 instead of failing the request.
            int multiAccountValve = 50;
            try
            {
            	multiAccountValve = Integer.parseInt(objectMultiAccountValve);
            }catch(NumberFormatException nfe)
            {
            	
            }
            
            if (!"".equals(request.getParameter("hiddensubtask5")))
            {
                dbt.setObjectMultiAccountValve(multiAccountValve);
            }
            if (!"".equals(request.getParameter("hiddensubtask3")))
            {
                dbt.setOrderVisitorRuleDayStart(Integer.parseInt(orderVisitorRuleDayStart));
                dbt.setOrderVisitorRuleDayEnd(Integer.parseInt(orderVisitorRuleDayEnd));
                dbt.setOrderVisitorRuleWeek(Integer.parseInt(orderVisitorRuleWeek));
            }
        
        

        dbt.setDomainBbsIntegratedTaskId(domainBbsIntegratedTaskId);
        dbt.setTaskOldName(taskOldName);
        dbt.setUsersId(uc.getUsers().getUsersId());
        dbt.setRoleId(Integer.parseInt(uc.getRoleId()));
        dbt.setTaskName(taskName);
        dbt.setIpAddress(ipAddress);
        dbt.setDomain(domain);
        dbt.setSusceptivityTopicName(susceptivityTopicName);
        // queryQueryValve and executeFrequency are parsed without a fallback, so either one being
        // non-numeric stops the update.
        dbt.setQueryQueryValve(Integer.parseInt(queryQueryValve));
        dbt.setBegTime(begTime);
        dbt.setEndTime(endTime);
        dbt.setExecuteFrequency(Integer.parseInt(executeFrequency));
        dbt.setSubTask(selectSubTask);
        
        try
        {
            List<DomainBbsEx> list = domainBbsService.modifyDomainBbsTask(uc, dbt);
            request.setAttribute("reason", "true");
            // The service's first result holds the id the task has after the change; later steps
            // in this request read it as "taskNewId".
            request.setAttribute("taskNewId",list.get(0).getDomainBbsIntegratedTaskId()+"");
        }
        catch (ExistException ee)
        {
            // An ExistException is logged at info, not error, and rethrown for Struts to handle.
            getLogger().info("Exist DomainBbsTask " + taskName, ee);
            throw ee;
        }
        catch (Exception ex)
        {
            getLogger().error("Modify DomainBbsTask error!", ex);
            throw ex;
        }
        return mapping.getInputForward();
    }

    /**
     * Deletes several tasks for the current user and role. The ids arrive comma-separated and are
     * joined with " ∮ ", so "3,5" becomes "3 ∮ 5".
     */
    public ActionForward deleteDomainBbsTaskList(ActionMapping mapping, ActionForm form,
                                               HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        DomainBbsTask dbt = new DomainBbsTask();
        UserContext uc = getUserContext(request);
        dbt.setUsersId(uc.getUsers().getUsersId());
        dbt.setRoleId(Integer.parseInt(uc.getRoleId()));

        String ids = request.getParameter("taskIds");
        ids = ids.replaceAll(",", " ∮ ");
        dbt.setIds(ids);

        domainBbsService.deleteDomainBbsTaskList(uc, dbt);
        request.setAttribute("reason", "true");
        return mapping.getInputForward();
    }

    public ActionForward processDomainBbsTask(ActionMapping mapping, ActionForm form,
                                              HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        DomainBbsTask dbt = new DomainBbsTask();
        UserContext uc = getUserContext(request);
        dbt.setUsersId(uc.getUsers().getUsersId());
        dbt.setRoleId(Integer.parseInt(uc.getRoleId()));

        // The id is parsed directly, so a missing or non-numeric value fails with
        // NumberFormatException before the service is called.
        int domainBbsIntegratedTaskId = Integer.parseInt(request.getParameter("domainBbsIntegratedTaskId"));

        dbt.setDomainBbsIntegratedTaskId(domainBbsIntegratedTaskId);

        domainBbsService.processDomainBbsTask(uc, dbt);

        return mapping.getInputForward();
    }
    
    /**
     * Builds a new task from the create form using the same IP, domain and threshold rules as
     * modifyDomainBbsTask, then sets "reason" on success or "failure" when the service returns id
     * -1.
     */
    public ActionForward createDomainBbsTask(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
{

BaseDynaValidatorActionForm domainBbsTaskForm = (BaseDynaValidatorActionForm) form;
String taskName = domainBbsTaskForm.getString("taskName");
String ipAddress = domainBbsTaskForm.getString("ipAddress");
if (ipAddress.length() > 0)
{
if (ipAddress.endsWith(";") || ipAddress.endsWith(","))
{
ipAddress = ipAddress.substring(0, ipAddress.length() - 1);
}

if (ipAddress.indexOf(";") != -1)
{
ipAddress = ipAddress.replaceAll(";", " ∮ ");
}
else if (ipAddress.indexOf(",") != -1)
{
ipAddress = ipAddress.replaceAll(",", " ∮ ");
}
	
// 1.去首尾空格
// 2.各ip用 ∮ 分隔,最后一个ip后面不加分隔符
String[] iptmp = ipAddress.split(" ∮ ");
String ipAddresss = "";
for (int i=0;i<iptmp.length;i++){
	
	ipAddresss+=iptmp[i].trim()+" ∮ ";
}

if (ipAddresss.endsWith(" ∮ ")){
	ipAddresss = ipAddresss.substring(0,ipAddresss.lastIndexOf(" ∮ "));
}

ipAddress = ipAddresss;


}
else
{
ipAddress = "";
}
String domain = domainBbsTaskForm.getString("domain");
if (domain.length() > 0)
{
domain = domain.substring(0, domain.length() - 1);

if (domain.indexOf(";") != -1)
{
domain = domain.replaceAll(";", " ∮ ");
}
}
else
{
domain = "";
}

String highFrequencyVisitorCount = domainBbsTaskForm.getString("highFrequencyVisitorCount");
String hotspotTopicFindCount = domainBbsTaskForm.getString("hotspotTopicFindCount");
String objectMultiAccountValve = domainBbsTaskForm.getString("objectMultiAccountValve");
// Unlike modify, topics come as repeated "susceptivityTopicName" values, and the localized "please
// select" option text is left out of the joined result.
String[] susceptivityTopicNames = request.getParameterValues("susceptivityTopicName");
String susceptivityTopicName = "";

if (susceptivityTopicNames != null)
{
if (susceptivityTopicNames.length > 1)
{
StringBuffer sb = new StringBuffer();
for (int i = 0; i < susceptivityTopicNames.length; i++)
{
    String str = susceptivityTopicNames[i];
    if (!str.equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.please.select.a.sensitive.topic")))
    {
        sb.append(str).append(" ∮ ");
    }
}
susceptivityTopicName = sb.toString();
// This cut removes the trailing " ∮ " separator, which is three characters long.
susceptivityTopicName =  susceptivityTopicName.substring(0,susceptivityTopicName.length()-3);
}
else
{
// A single value equal to the placeholder text leaves the topic name empty.
if (!susceptivityTopicNames[0].equalsIgnoreCase(BeanMessageUtil.getMessage("vmind.please.select.a.sensitive.topic")))
{
    susceptivityTopicName = susceptivityTopicNames[0];
}
}
}
String orderVisitorRuleDayStart = domainBbsTaskForm.getString("orderVisitorRuleDayStart");
String orderVisitorRuleDayEnd = domainBbsTaskForm.getString("orderVisitorRuleDayEnd");
String orderVisitorRuleWeek = domainBbsTaskForm.getString("orderVisitorRuleWeek");
String begTime = domainBbsTaskForm.getString("begTime");
String endTime = domainBbsTaskForm.getString("endTime");
String executeFrequency = domainBbsTaskForm.getString("executeFrequency");
String queryQueryValve = domainBbsTaskForm.getString("queryQueryValve");

String[] selectSubTask = request.getParameterValues("selectSubTask");

UserContext uc = getUserContext(request);

DomainBbsTask dbt = new DomainBbsTask();


dbt.setUsersId(uc.getUsers().getUsersId());
dbt.setRoleId(Integer.parseInt(uc.getRoleId()));
// The task name and the IP list are trimmed before they are saved; the domain is stored as
// normalized above.
dbt.setTaskName(taskName.trim());
dbt.setIpAddress(ipAddress.trim());
dbt.setDomain(domain);

if (!"".equals(request.getParameter("hiddensubtask2")))
{
dbt.setHighFrequencyVisitorCount(Integer.parseInt(highFrequencyVisitorCount));
}

if (!"".equals(request.getParameter("hiddensubtask5")))
{
dbt.setHotspotTopicFindCount(Integer.parseInt(hotspotTopicFindCount));
}

int multiAccountValve = 50;
try
{
multiAccountValve = Integer.parseInt(objectMultiAccountValve);
}catch(NumberFormatException nfe)
{

}
if (!"".equals(request.getParameter("hiddensubtask5")))
{
dbt.setObjectMultiAccountValve(multiAccountValve);
}    
if (!"".equals(request.getParameter("hiddensubtask3")))
{
dbt.setOrderVisitorRuleDayStart(Integer.parseInt(orderVisitorRuleDayStart));
dbt.setOrderVisitorRuleDayEnd(Integer.parseInt(orderVisitorRuleDayEnd));
dbt.setOrderVisitorRuleWeek(Integer.parseInt(orderVisitorRuleWeek));
}
dbt.setSusceptivityTopicName(susceptivityTopicName);
dbt.setQueryQueryValve(Integer.parseInt(queryQueryValve));
dbt.setBegTime(begTime);
dbt.setEndTime(endTime);
dbt.setExecuteFrequency(Integer.parseInt(executeFrequency));
dbt.setSubTask(selectSubTask);

try
{
List<DomainBbsEx> list = domainBbsService.createDomainBbsTask(uc, dbt);
if (list != null && list.size() > 0)
{
DomainBbsEx dbe = list.get(0);

int id = dbe.getDomainBbsIntegratedTaskId();

// An id of -1 in the first returned entry means the service did not create the task: "failure" is
// set and "reason" is not. A null or empty result counts as success.
if (id == -1)
{
    request.setAttribute("failure", "true");

    return mapping.getInputForward();
}
}
}
catch (ExistException ee)
{
getLogger().info("Exist DomainBbsTask " + taskName, ee);
throw ee;
}
catch (Exception ex)
{
getLogger().error("Create DomainBbsTask error!", ex);
throw ex;
}
request.setAttribute("reason", "true");	

return mapping.getInputForward();
}
    
}
