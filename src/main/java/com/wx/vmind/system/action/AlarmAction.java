/*
 * Serves the alarm screens of a Struts web application. Each public method is a dispatched action:
 * it reads request parameters or a form, calls one of the injected services, and then either
 * stores results as request attributes and picks a forward, or writes the response body itself and
 * returns null. Alarm resources are music files, SMS entries and email entries, told apart by an
 * alarm flag of 1, 2 or 4. They are created, modified, removed and listed in pages, and uploaded
 * audio is copied to disk under a timestamp-based name. The popup and JSON actions first load the
 * user's menu privileges, query only the services whose opcode groups the user holds, and fold the
 * non-empty results into a bit mask. The later methods handle hardware alarm thresholds for cpu,
 * memory, disk and flow, and page, filter and export the device alarm log.
 */
package com.wx.vmind.system.action;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.Download;
import com.wx.util.Validators;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.common.exception.FileFormatException;
import com.wx.vmind.data.business.AlarmDataService;
import com.wx.vmind.data.business.SearchesService;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.data.domain.SearchTask;
import com.wx.vmind.domain.business.AlarmResource;
import com.wx.vmind.system.business.AlarmService;
import com.wx.vmind.system.business.TaskMsgCenterService;
import com.wx.vmind.system.domain.AlarmData;
import com.wx.vmind.system.domain.AlarmResourceEx;
import com.wx.vmind.system.domain.GlobalTaskMsg;
import com.wx.vmind.system.domain.MonitorEntity;
import com.wx.vmind.users.domain.Privilege;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * AlarmAction
 * </p>
 */
public class AlarmAction extends BaseAction {

	/**
	 * Handles resource CRUD, paged resource lists, mobile import, hardware alarm settings and the
	 * device alarm log with its export.
	 */
	private AlarmService alarmService = null;
	/**
	 * Supplies the alarm bar, per-object counts and alarm messages from the data business package.
	 */
	private AlarmDataService alarmDataService = null;
	private SearchesService searchesService = null;
	private TaskMsgCenterService taskMsgCenterService;
	/**
	 * A second alarm data service, from the system business package; it supplies the per-user
	 * alarm data map split by string keys and flags single alarm data rows.
	 */
	private com.wx.vmind.system.business.AlarmDataService alarmDataServiceNew = null;
	
	public void setTaskMsgCenterService(TaskMsgCenterService taskMsgCenterService) {
		this.taskMsgCenterService = taskMsgCenterService;
	}

	public void setAlarmDataServiceNew(
			com.wx.vmind.system.business.AlarmDataService alarmDataServiceNew) {
		this.alarmDataServiceNew = alarmDataServiceNew;
	}

	public void setAlarmService(AlarmService alarmService) {
		this.alarmService = alarmService;
	}

	public void setAlarmDataService(AlarmDataService alarmDataService) {
		this.alarmDataService = alarmDataService;
	}

	public void setSearchesService(SearchesService searchesService) {
		this.searchesService = searchesService;
	}

	/**
	 * download Mobile Model
	 */
	public ActionForward downloadModileModel(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
     throws Exception {
		// Builds the folder path from the WEB-INF directory, a template folder, the language code
		// from the "resourcesLang" setting (default zh_CN) and an xls folder.
		String path = getWebInfDirectory(request)+File.separator+"template"+File.separator+SystemConfig.getValue("resourcesLang", "zh_CN")+File.separator+"xls"+File.separator;
		String dataFile = path+File.separator+"mobileTemplate.xls";
		
		
		// A failed download is only logged at debug level, so the client may get an empty response
		// instead of an error page.
		try{
           Download.download(response,new File(dataFile));
        }catch(Exception e){
            getLogger().debug(BeanMessageUtil.getMessage("vmind.find.the.path.specified")+dataFile);
        }
        // Null tells Struts that the response has already been written and no forward is needed.
        return null;
		
	}

	/**
	 * import mobiles
	 */
	public ActionForward importMobile(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int phoneWrongNum = 0;
		// Any other form type skips the import and returns to the input page without a "reason"
		// attribute.
		if (form instanceof ImportMobileForm) {
			ImportMobileForm theForm = (ImportMobileForm)form;
			try{
				FormFile file = theForm.getTheFile();
				String fileName = file.getFileName();
				// Takes the text after the last dot, without the dot; a name with no dot yields
				// the whole name, which then fails the txt/xls check.
				String suffix = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length());
				if(!"txt".equalsIgnoreCase(suffix) && !"xls".equalsIgnoreCase(suffix)){
					throw new FileFormatException("File format error!");
				}
				// The suffix is passed so the service can tell a text file from a spreadsheet; the
				// returned map must hold "wrongNum" and, when that is -9, also "repeatName".
				HashMap hmap = alarmService.importMobile(file.getInputStream(),
						suffix);
				phoneWrongNum = Integer.parseInt(hmap.get("wrongNum").toString());
				// For -9 both the count and the "repeatName" text are exposed to the page.
				if (phoneWrongNum == -9) {
					request.setAttribute("phoneWrongNum", phoneWrongNum);
					request.setAttribute("repeatName", hmap.get("repeatName").toString());
				}
				// Positive counts and -1 are also exposed; for zero, "phoneWrongNum" stays unset
				// and the page sees only reason "true".
				if (phoneWrongNum > 0||phoneWrongNum==-1) {
					request.setAttribute("phoneWrongNum", phoneWrongNum);
				}
				// Reason is "true" even when some numbers were rejected; only an exception,
				// including the format check above, turns it into "false".
				request.setAttribute("reason", "true");
			}catch (Exception ex) {
				getLogger().error("Import log error!", ex);
				request.setAttribute("reason", "false");
			}
		}
		return mapping.getInputForward();
	}

	public ActionForward createMusic(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// For any other form type nothing is stored, yet reason "true" is still set below.
		if (form instanceof UploadMusicForm) {
			UploadMusicForm theForm = (UploadMusicForm)form;
			// The target directory is set on the form before getFilePath is read below.
			theForm.setFilePath(getWebInfDirectory(request,"upload"));
			String name = theForm.getName();
			FormFile file = theForm.getTheFile();
			
			String fileName = file.getFileName();
			// Unlike importMobile, this suffix keeps its leading dot, so it can be appended
			// directly to the stored file name.
			String suffix = fileName.substring(fileName.lastIndexOf("."),fileName.length());
			if(!".wma".equalsIgnoreCase(suffix) && !".mp3".equalsIgnoreCase(suffix)){
				throw new FileFormatException("File format error!");
			}
			// The millisecond timestamp becomes the file name; for example, time 123 and ".mp3"
			// write "<upload dir>/123.mp3".
			long currentTime = System.currentTimeMillis();
			String path = theForm.getFilePath() + File.separatorChar + currentTime + suffix;

			try {
				AlarmResource ar = new AlarmResource();
				InputStream stream = file.getInputStream();
				OutputStream bos = new FileOutputStream(path);
				int bytesRead = 0;
				byte[] buffer = new byte[8192];

				// Copies the upload in 8192-byte chunks until read returns -1 at end of stream.
				while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
					bos.write(buffer, 0, bytesRead);
				}

				bos.close();
				stream.close();
				ar.setAlarmFlag(1);
				ar.setName(name);
				// Stores the relative "upload/<time><suffix>" form, built from the same time and
				// suffix as the file just written, not the absolute path.
				ar.setContent(getUniqueName(currentTime,suffix));
				ar.setDescription(theForm.getDescription());
				alarmService.createAlarmResource(ar);
			}catch (ExistException ee) {
				getLogger().info("Mucic name exists: " , ee);
				throw ee;
			}catch (FileNotFoundException fnfe) {
				getLogger().error("File not found: " , fnfe);
				throw fnfe;
			}catch (IOException ioe) {
				getLogger().error("File IO Exception: " , ioe);
				throw ioe;
			}catch (Exception ex) {
				getLogger().error("Create AlarmResource: " , ex);
				throw ex;
			}finally{
				// Releases the temporary storage Struts holds for the uploaded file, whether or
				// not the copy succeeded.
				file.destroy();
			}
		}
		
        request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}
	
	/**
	 * Pairs with the file written by the upload actions: time 123 and suffix ".wma" give
	 * "upload/123.wma".
	 */
	private String getUniqueName(long time,String suffix){
		return "upload/" + time +suffix;
	}

    /**
	 * Modify Music
	 */
	public ActionForward modifyMusic(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		AlarmResourceEx ar = new AlarmResourceEx();
		if (form instanceof UploadMusicForm) {
			UploadMusicForm theForm = (UploadMusicForm)form;
			theForm.setFilePath(getWebInfDirectory(request,"upload"));
			String name = theForm.getName();
			FormFile file = theForm.getTheFile();
			// The file is optional here; a missing file or an empty file name means the stored
			// content is left as it is.
			String fileName = file == null ? null : file.getFileName();
			boolean hasFile = fileName != null && fileName.length() > 0;
			// A name with no dot is rejected before the substring call below, which would
			// otherwise receive an index of -1.
			if(hasFile && fileName.indexOf(".")<0){
				throw new FileFormatException("File format error!");
			}
			// The suffix stays empty when no file was sent, and path is then built but never
			// written.
			String suffix = hasFile ? fileName.substring(fileName.lastIndexOf("."),fileName.length()) : "";
			if(hasFile && !".wma".equalsIgnoreCase(suffix) && !".mp3".equalsIgnoreCase(suffix)){
				throw new FileFormatException("File format error!");
			}
			
			long currentTime = System.currentTimeMillis();
			String path = theForm.getFilePath() + File.separatorChar + currentTime + suffix;
			try {
				// A non-numeric id throws NumberFormatException, which is logged and rethrown by
				// the generic handler below.
				ar.setAlarmResourceId(Integer.parseInt(theForm.getAlarmResourceId()));
				if (hasFile) {
					InputStream stream = file.getInputStream();
					OutputStream bos = new FileOutputStream(path);
					int bytesRead = 0;
					byte[] buffer = new byte[8192];

					while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
						bos.write(buffer, 0, bytesRead);
					}

					bos.close();
					stream.close();
					
					// Content is set only for a new upload; otherwise the resource is passed on
					// with content unset.
					ar.setContent(getUniqueName(currentTime,suffix));
				}
				// The previous name from the form travels with the new name to
				// modifyAlarmResource.
				ar.setOldName(theForm.getOldName());
				ar.setAlarmFlag(1);
				ar.setName(name);
				ar.setDescription(theForm.getDescription());
				// The system log entry records action "modify" on "alarmResource" with the new
				// name.
				alarmService.modifyAlarmResource(getSystemLog(request,"modify","alarmResource",ar.getName()),ar);
			}catch (ExistException ee) {
				getLogger().info("Mucic name exists: " , ee);
				throw ee;
			}catch (FileNotFoundException fnfe) {
				getLogger().error("File not found: " , fnfe);
				throw fnfe;
			}catch (IOException ioe) {
				getLogger().error("File IO Exception: " , ioe);
				throw ioe;
			}catch (Exception ex) {
				getLogger().error("Create AlarmResource: " , ex);
				throw ex;
			}finally{
				if (file != null) {
					file.destroy();
				}
			}
		}
		// Unlike the create actions, this one ends on the "successClose" forward rather than the
		// input page.
		return mapping.findForward("successClose");
	}

	/**
	 * Modify Sms
	 */
	public ActionForward modifySms(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm)form;
		AlarmResourceEx ar = new AlarmResourceEx();
		try {
			ar.setAlarmResourceId(Integer.parseInt(resForm.getString("alarmResourceId")));
			// Flag 2 marks SMS resources, the same value createSms and getSmsList use.
			ar.setAlarmFlag(2);
			ar.setName(resForm.getString("name"));
			ar.setDescription(resForm.getString("description"));
			// Both the previous and the new content are sent so the service receives each value.
			ar.setOldContent(resForm.getString("oldContent"));
			ar.setContent(resForm.getString("content"));
			alarmService.modifyAlarmResource(getSystemLog(request,"modify","alarmResource",ar.getName()),ar);
		}catch (ExistException ee) {
			getLogger().info("Exist exception: " , ee);
            return mapping.getInputForward();
		}catch (Exception ex) {
			getLogger().error("Create AlarmResource: " , ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * Create a alarm sms resource
	 */
	public ActionForward createSms(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm)form;
		try {
			AlarmResource ar = new AlarmResource();
			// Flag 2 makes this an SMS resource; the service receives no id, so it is a create.
			ar.setAlarmFlag(2);
			ar.setName(resForm.getString("name"));
			ar.setDescription(resForm.getString("description"));
			ar.setContent(resForm.getString("content"));
			alarmService.createAlarmResource(ar);
		}catch (ExistException ee) {
			getLogger().info("Exist exception: " , ee);
			throw ee;
		}catch (Exception ex) {
			getLogger().error("Create AlarmResource: " , ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * Remove the alarm resource
	 */
	public ActionForward removeAlarmResource(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try{
			// A failed removal is only logged, so the list below is still reloaded and shown.
			alarmService.removeAlarmResource(getSystemLog(request,"remove","alarmResource"),
					convertIdsToList(request.getParameter("alarmResourceIds")));
		}catch(Exception ex){
			getLogger().error("remove AlarmResource!" ,ex);
		}
        // The "type" parameter is required; a missing or non-numeric value throws
        // NumberFormatException here.
        int type = Integer.parseInt(request.getParameter("type"));
        putAlarmResourceList(request,type,"alarmFlag");
        // Chooses the list page from the type: 1 music, 4 email, 2 SMS, and any other value the
        // combined resource list.
        if(type ==1){
            return mapping.findForward("musicList");
        }else if(type == 4){
            return mapping.findForward("emailList");
        }else if(type == 2){
            return mapping.findForward("smsList");
        }else {
            return mapping.findForward("alarmResourceList");
        }
	}

	/**
	 * Modify the alarm email resource
	 */
	public ActionForward modifyEmail(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm)form;
		AlarmResourceEx ar = new AlarmResourceEx();
		try {
			ar.setAlarmResourceId(Integer.parseInt(resForm.getString("alarmResourceId")));
			// Flag 4 marks email resources, matching createEmail and getEmailList.
			ar.setAlarmFlag(4);
			ar.setName(resForm.getString("name"));
			ar.setOldContent(resForm.getString("oldContent"));
			ar.setDescription(resForm.getString("description"));
			ar.setContent(resForm.getString("content"));
			alarmService.modifyAlarmResource(getSystemLog(request,"modify","alarmResource",ar.getName()),ar);
		}catch (ExistException ee) {
			getLogger().info("Exist exception: " , ee);
			throw ee;
		}catch (Exception ex) {
			getLogger().error("Create AlarmResource: " , ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/**
	 * Create the alarm email resource
	 */
	public ActionForward createEmail(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm resForm = (BaseDynaValidatorActionForm)form;
		try {
			AlarmResource ar = new AlarmResource();
			// Flag 4 makes this an email resource.
			ar.setAlarmFlag(4);
			ar.setName(resForm.getString("name"));
			ar.setDescription(resForm.getString("description"));
			ar.setContent(resForm.getString("content"));
			alarmService.createAlarmResource(ar);
		}catch (ExistException ee) {
			getLogger().error("Exist exception: " , ee);
			throw ee;
		}catch (Exception ex) {
			// For failures other than ExistException, reason "2" is set before the rethrow so an
			// error page can still read it.
			request.setAttribute("reason", "2");
			getLogger().error("Create AlarmResource: " , ex);
			throw ex;
		}
		request.setAttribute("reason", "true");
		return mapping.getInputForward();
	}

	/** 
	 * get music list 
	 */
	public ActionForward getMusicList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Loads the music resources (flag 1), ordered by name.
		putAlarmResourceList(request,1,"name");
		return mapping.findForward("musicList");
	}

	/** 
	 * get sms list 
	 */
	public ActionForward getSmsList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		putAlarmResourceList(request,2,"name");
		return mapping.findForward("smsList");
	}

	/** 
	 * get email list 
	 */
	public ActionForward getEmailList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		putAlarmResourceList(request,4,"name");
		return mapping.findForward("emailList");
	}

	/**
	 * get alarm resource info.
	 */
	public ActionForward getAlarmResource(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setAttribute("alarmResource",alarmService.getAlarmResource(request.getParameter("alarmResourceId")));
		return mapping.findForward("alarmResource");
	}

	/**
	 * get alarm resource list.
	 */
	public ActionForward getAlarmResourceList(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Passes -1 instead of a single flag, and this value is handed unchanged to the service's
		// paged list query.
		putAlarmResourceList(request,-1,"alarmFlag");
		return mapping.findForward("alarmResourceList");
	}

	/**
	 * When "asc" is present, the page data already stored under "pageData" is re-sorted by
	 * "fieldName" without asking the service. Otherwise the requested page (default 1) is fetched
	 * with the user's page size and stored through putPageData under that same key, so later sort
	 * requests can find it.
	 */
	private void putAlarmResourceList(HttpServletRequest request,int type,String order) throws Exception {
		String asc = request.getParameter("asc");
		PageData pd = null;
		if(asc!=null && !"".equals(asc)){
			String fieldName = request.getParameter("fieldName");
			pd = getPageData(request,"pageData",fieldName,asc);
		}else{
			Page page = new Page();
			page.setPage(getInt(request,"page",1));
			page.setPageSize(getUserContext(request).getUsers().getPageSize());
			pd = alarmService.getAlarmList(type,page);
			putPageData(request,"pageData",pd,null);
		}
		request.setAttribute("pageData", pd);
	}

	/**
	 * pop mobile form
	 */
	public ActionForward popMobileForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// Loads the SMS resources (flag 2) that the popup offers for selection.
		List resourceList = alarmService.getAlarmList(2);
		request.setAttribute("resourceList", resourceList);
		
		String blackmobileIdStrV = request.getParameter("blackmobileIdStrValue");
		// The parameter is a comma-separated list of resource contents; for example, "a,b"
		// preselects the SMS resources whose content is exactly "a" or "b".
		if(blackmobileIdStrV != null){
			request.setAttribute("blackmobileIdStrValue", blackmobileIdStrV);
			String[] blackmobileIdStrVarr = blackmobileIdStrV.split(",");
			Map blackmobileIdStrVarrMap = new HashMap();
			if(resourceList.size()>0 && resourceList != null){
				List<AlarmResource> alarmResource = resourceList;
				for (int i = 0; i < alarmResource.size(); i++) {
					for (int k = 0; k < blackmobileIdStrVarr.length; k++) {
						// Appending "" turns a null content into the text "null" instead of
						// failing the comparison.
						if(new StringBuilder(alarmResource.get(i).getContent()+"").toString().equals(blackmobileIdStrVarr[k])){
							if(alarmResource.get(i).getAlarmFlag() == 2){
								// The map goes from resource id to content, so a value listed
								// twice still yields a single entry.
								blackmobileIdStrVarrMap.put(alarmResource.get(i).getAlarmResourceId(), alarmResource.get(i).getContent());
							}
						}
					}
				}
				request.setAttribute("blackmobileIdStrVarrMap", blackmobileIdStrVarrMap);
			}
		}
		
		return mapping.findForward("popMobileForm");
	}
	/**
	 * pop Email form
	 */
	public ActionForward popEmailForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Loads the email resources (flag 4) that the popup offers for selection.
		List resourceList = alarmService.getAlarmList(4);
		request.setAttribute("resourceList", resourceList);
		
		String mailIdArrValueTemp = request.getParameter("mailIdArrValue");
		Map mailIdMap = new HashMap();
		// Here the parameter lists resource ids rather than contents; for example, "3,7" puts
		// resources 3 and 7 into mailIdMap.
		if(mailIdArrValueTemp!=null){
			String[] emails = mailIdArrValueTemp.split(",");
			
			if(resourceList.size()>0 && resourceList != null){
				List<AlarmResource> alarmResource = resourceList;
				for (int i = 0; i < alarmResource.size(); i++) {
					for (int k = 0; k < emails.length; k++) {
						if(new StringBuilder(alarmResource.get(i).getAlarmResourceId()+"").toString().equals(emails[k])){
							mailIdMap.put(alarmResource.get(i).getAlarmResourceId(), alarmResource.get(i).getContent());
						}
					}
				}
				request.setAttribute("mailIdMap", mailIdMap);
			}
		}
		
		return mapping.findForward("popEmailForm");
	}

	public ActionForward getAlarm(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);  			
		// The content type is set through the base helper, but the body written below is a JSON
		// object.
		super.setXMLResponse(response);
		JSONObject json = new JSONObject();
		int businessId = Integer.parseInt(uc.getBusinessId());
		// Business id 8 reports full-text search task results; every other id reports the alarm
		// bar.
		if(businessId == 8){
			json.put("searches", true);
			try{
				List list = searchesService.getSearchesTaskResult(uc.getUsers().getUsersId());
				if(list!=null){
					// A null result list is reported as size 0, and createSearchesTaskAlarm also
					// turns it into an empty string.
					json.put("size", list.size());
				}else{
					json.put("size", 0);
				}
				json.put("alarmInfo",createSearchesTaskAlarm(list));
			}catch(Exception ex){
				getLogger().error("get SearchTask!" ,ex);
				json.put("alarmInfo","");
			}
		}else{
			json.put("searches", false);
			try{
				MyCacheKey cacheKey = getCacheKey(request);
				// The alarm bar text and the per-object counts come from the same user context;
				// the counts go into the in-memory cache under cacheKey, and the key's text is
				// sent as "alarmKey".
				String str = alarmDataService.getAlarmBar(uc,cacheKey);
				List<ObjectStat> list = alarmDataService.getDataCount(uc);
				Cache cache = CacheFactory.createMemoryCache();
				cache.store(cacheKey, list);
				json.put("alarmKey", cacheKey.getKey());
				json.put("alarmInfo",str);
				json.put("alarmPath", uc.getAlarmResourceContent());
			}catch(Exception ex){
				getLogger().error("get Alarm!" ,ex);
				// On failure only alarmInfo is blanked; the "searches" flag and any fields already
				// put stay in the JSON.
				json.put("alarmInfo","");
			}
		}
		json.write(response.getWriter());
		return null;
	}

	/**
	 * get Alarm Popup Window
	 */
	public ActionForward getAlarmWin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
        String type = request.getParameter("type");
		request.setAttribute("msgType", request.getParameter("msgType"));
		int result = 0;
		UserContext uc = getUserContext(request);
		List searchesList = new ArrayList();
		List<PageAlarmEx> alarmList = new ArrayList<PageAlarmEx>();
		List timeTaskList = new ArrayList();
		List blacklistalarmList = new ArrayList();
		List<AlarmData> vitalPersonList = new ArrayList<AlarmData>();
		List<AlarmData> sensitivityTaskList = new ArrayList<AlarmData>();
		
		Map<String,Object> conditions = new HashMap<String,Object>();
		// Fetches the user's privilege rows for the role, the "menu4user" resource code and the
		// user id; the opcodes in these rows decide which lists are loaded below.
		conditions.put("sql","select * from privilege t where t.sysid="+uc.getRoleId()+" and t.rescode= "+PrivilegeUtils.getRescode("menu4user")+" and t.userid="+uc.getUsersId());
		List<Privilege> list = PrivilegeUtils.getPrivileges(conditions);
		
		try{
			// Each loop stops at the first privilege whose opcode is in the group, so a user
			// holding several matching privileges triggers only one service call.
			for(int i = 0; i < list.size(); i ++){
				Privilege p = list.get(i);
				if(Global.ALARMMENU.SEARCHTASK.contains(p.getOpcode())){
					searchesList = searchesService.getSearchesTaskResult(uc.getUsers().getUsersId());
					break;
				}
			}
		}catch(Exception ex){
			getLogger().error("get SearchTask!" ,ex);
		}
		
		try{
			for(int i = 0; i < list.size(); i ++){
				Privilege p = list.get(i);
				if(Global.ALARMMENU.ALARMTASK.contains(p.getOpcode())){
					alarmList = alarmDataService.getAlarmMsg(uc);
					
					// The full alarm list is also kept in the existing session, in addition to the
					// request attribute set further down.
					request.getSession(false).setAttribute("alarmList", alarmList);
					break;
				}
			}
		}catch(Exception ex){
			getLogger().error("get Alarm!" ,ex);
		}
		
		
		try{
			for(int i = 0; i < list.size(); i ++){
				Privilege p = list.get(i);
				if(Global.ALARMMENU.TIMETASK.contains(p.getOpcode())){
					timeTaskList = taskMsgCenterService.getTaskMessage(uc);
					break;
				}
			}
		}catch(Exception ex){
			getLogger().error("get timeTaskAlarm!" ,ex);
		}
		
        
		try{
			for(int i = 0; i < list.size(); i ++){
				Privilege p = list.get(i);
				if(Global.ALARMMENU.NETALARM.contains(p.getOpcode())){
					break;
				}
			}
		}catch(Exception ex){
			getLogger().error("get blacklistalarm!", ex);
		}
		try{
			for(int i = 0; i < list.size(); i ++){
				Privilege p = list.get(i);
				if(Global.ALARMMENU.IMPALARM.contains(p.getOpcode())){
					break;
				}
			}
		}catch(Exception ex){
			getLogger().error("get blacklistalarm!", ex);
		}
		if(blacklistalarmList !=null && blacklistalarmList.size()!=0){
			result |= 8;
			request.setAttribute("blacklistalarmList", blacklistalarmList);
		}
		// Each non-empty list sets its own bit in result: 1 for alarms, 2 for timed tasks, 4 for
		// searches, 32 for key persons, 64 for sensitivity tasks. For example, alarms plus search
		// results give 1|4 = 5.
		if(alarmList!=null && alarmList.size()!=0){
			result |= 1;
			request.setAttribute("alarmList", alarmList);
		}
		if(timeTaskList!=null && timeTaskList.size()!=0){
			result |= 2;
			request.setAttribute("timeTaskList", timeTaskList);
		}
		if(searchesList!=null && searchesList.size()!=0){
			result |= 4;
			request.setAttribute("searchesList", searchesList);
		}
		try{
			for(int i = 0; i < list.size(); i ++){
				Privilege p = list.get(i);
				// A key-person privilege takes both the key "7" and key "8" lists from the map,
				// while a sensitivity privilege takes only key "8". Whichever kind of privilege
				// comes first in the list wins, because of the break.
				if(Global.ALARMMENU.VITALPERSON.contains(p.getOpcode())){
					Map<String, List> alarmDataMap = alarmDataServiceNew.getAlarmDataList(ConvertUtils.toInt(uc.getUsersId()));
					Iterator iter = alarmDataMap.keySet().iterator();
					while (iter.hasNext()) {
						String key = (String) iter.next();
						if(key.equals("7")){
							vitalPersonList = alarmDataMap.get(key);
						}else if(key.equals("8")){
							sensitivityTaskList = alarmDataMap.get(key);
						}
					}
					break;
				}else if(Global.ALARMMENU.SENSITIVITYTASK.contains(p.getOpcode())){
					Map<String, List> alarmDataMap = alarmDataServiceNew.getAlarmDataList(ConvertUtils.toInt(uc.getUsersId()));
					Iterator iter = alarmDataMap.keySet().iterator();
					while (iter.hasNext()) {
						String key = (String) iter.next();
						if(key.equals("8")){
							sensitivityTaskList = alarmDataMap.get(key);
						}
					}
					break;
				}
			}
		}catch(Exception ex){
			getLogger().error("获得告警数据---->",ex);
		}
		if(vitalPersonList!=null && vitalPersonList.size()!=0){
			result |= 32;
			request.setAttribute("vitalPersonList", vitalPersonList);
		}
		if(sensitivityTaskList!=null && sensitivityTaskList.size()!=0){
			result |= 64;
			request.setAttribute("sensitivityTaskList", sensitivityTaskList);
		}
		request.setAttribute("msg_type", result);
        // Both "timeTaskList" and "alarmList" use the same forward and differ only in idvalue ("0"
        // or "1"); any other or missing type shows the alarm window.
        if(type != null && "timeTaskList".equals(type)){
        	request.setAttribute("idvalue", "0");
        	return mapping.findForward("timeTaskList");
        }else if(type != null && "alarmList".equals(type)){
        	request.setAttribute("idvalue", "1");
        	return mapping.findForward("timeTaskList");
        }else{
        	return mapping.findForward("alarmWin");
        }
	}


    /**
     * get Alarm Popup Window detail info
     */
    public ActionForward getAlarmWinDetail(ActionMapping mapping, ActionForm form,
                                     HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String type = request.getParameter("type");
        request.setAttribute("msgType", request.getParameter("msgType"));
        int result = 0;
        UserContext uc = getUserContext(request);
        List<PageAlarmEx> alarmList = new ArrayList<PageAlarmEx>();
        List timeTaskList = new ArrayList();

        Map<String,Object> conditions = new HashMap<String,Object>();
        conditions.put("sql","select * from privilege t where t.sysid="+uc.getRoleId()+" and t.rescode= "+PrivilegeUtils.getRescode("menu4user")+" and t.userid="+uc.getUsersId());
        List<Privilege> list = PrivilegeUtils.getPrivileges(conditions);

        try{
            for(int i = 0; i < list.size(); i ++){
                Privilege p = list.get(i);
                if(Global.ALARMMENU.ALARMTASK.contains(p.getOpcode())){
                    alarmList = alarmDataService.getAlarmMsg(uc);

                    // The session keeps the untruncated alarm list, while the request below may
                    // get only its first 100 entries.
                    request.getSession(false).setAttribute("alarmList", alarmList);
                    break;
                }
            }
        }catch(Exception ex){
            getLogger().error("get Alarm!" ,ex);
        }


        try{
            for(int i = 0; i < list.size(); i ++){
                Privilege p = list.get(i);
                if(Global.ALARMMENU.TIMETASK.contains(p.getOpcode())){
                    // Uses getAllTaskMessage, whereas getAlarmWin and getAlarmJson call
                    // getTaskMessage.
                    timeTaskList = taskMsgCenterService.getAllTaskMessage(uc);
                    break;
                }
            }
        }catch(Exception ex){
            getLogger().error("get timeTaskAlarm!" ,ex);
        }

        if(alarmList!=null && alarmList.size()!=0){
            result |= 1;
            // Only the first 100 entries are put on the request, but the bit is set from the full
            // list; for example, 250 alarms show 100 rows and still set bit 1.
            if(alarmList.size()>100){
                List<PageAlarmEx> alarmListNew = new ArrayList<PageAlarmEx>();
                for(int i=0;i<100;i++){
                    alarmListNew.add(alarmList.get(i));
                }
                request.setAttribute("alarmList", alarmListNew);
            }else{
                request.setAttribute("alarmList", alarmList);
            }
        }
        if(timeTaskList!=null && timeTaskList.size()!=0){
            result |= 2;
            if(timeTaskList.size()>100){
                List timeTaskListNew = new ArrayList();
                for(int i=0;i<100;i++){
                    timeTaskListNew.add(timeTaskList.get(i));
                }
                request.setAttribute("timeTaskList", timeTaskListNew);
            }else{
                request.setAttribute("timeTaskList", timeTaskList);
            }
        }
        request.setAttribute("msg_type", result);
        if(type != null && "timeTaskList".equals(type)){
            request.setAttribute("idvalue", "0");
            return mapping.findForward("timeTaskList");
        }else if(type != null && "alarmList".equals(type)){
            request.setAttribute("idvalue", "1");
            return mapping.findForward("timeTaskList");
        }else{
            return mapping.findForward("alarmWin");
        }
    }

    public ActionForward getAlarmJson(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    	throws Exception {
    	
    	int result = 0;
        UserContext uc = getUserContext(request);
        
        List<GlobalTaskMsg> timeTaskList = new ArrayList<GlobalTaskMsg>();
        List<PageAlarmEx> alarmList = new ArrayList<PageAlarmEx>();
        request.setAttribute("msgType", request.getParameter("msgType"));
        Map<String,Object> conditions = new HashMap<String,Object>();
        JSONObject resultObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Uses the same privilege query as getAlarmWin to decide which sections the JSON may
        // contain.
        conditions.put("sql","select * from privilege t where t.sysid="+uc.getRoleId()+" and t.rescode= "+PrivilegeUtils.getRescode("menu4user")+" and t.userid="+uc.getUsersId());
        List<Privilege> list = PrivilegeUtils.getPrivileges(conditions);
        
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        try{
        	JSONObject alarmJSONObject = new JSONObject();
        	JSONArray alarmArray = new JSONArray();
        	for(int i = 0; i < list.size(); i ++){
                Privilege p = list.get(i);
                if(Global.ALARMMENU.ALARMTASK.contains(p.getOpcode())){
                    alarmList = alarmDataService.getAlarmMsg(uc);
                    
                    JSONObject jsonObj = null;
                    // Orders alarms by capture time, earliest first, before they are turned into
                    // JSON.
                    Collections.sort(alarmList, new Comparator<PageAlarmEx>() {
						@Override
						public int compare(PageAlarmEx o1, PageAlarmEx o2) {
							if(o1.getCaptureTime() != null && o2.getCaptureTime() != null ){
								return o1.getCaptureTime().compareTo(o2.getCaptureTime());
							}
							return -1;
						}
					});
                    
                    // Each alarm becomes an object with name, formatted capture time, count,
                    // objectId and objectType; a missing capture time is sent as "".
                    for(PageAlarmEx pae:alarmList){
                    	jsonObj = new JSONObject();
                    	jsonObj.put("name", pae.getObjectName());
                    	
                    	String timeStr = "";
                    	if(pae.getCaptureTime() != null){
	    					timeStr = formatDate.format(pae.getCaptureTime());
	    				}
						jsonObj.put("time", timeStr);
						jsonObj.put("count", pae.getCount());
						jsonObj.put("objectId", pae.getObjectId());
						jsonObj.put("objectType", pae.getObjectType());
						alarmArray.put(jsonObj);
                    }
                    break;
                }
                
            }
        	// A section is added only when it has entries, so the result is {"list":[...]} holding
        	// zero, one or two section objects.
        	if(alarmArray != null && alarmArray.length() > 0){
        		alarmJSONObject.put("alarmList", alarmArray);
            	jsonArray.put(alarmJSONObject);
        	}
        }catch(Exception ex){
            getLogger().error("get Alarm!" ,ex);
        }
        
        try{
        	JSONObject timeTaskObject = new JSONObject();
        	JSONArray timeTaskArray = new JSONArray();
        	for(int i = 0; i < list.size(); i ++){
                Privilege p = list.get(i);
                if(Global.ALARMMENU.TIMETASK.contains(p.getOpcode())){
                    timeTaskList = taskMsgCenterService.getTaskMessage(uc);
                    // Orders timed task messages by insert time, earliest first.
                    Collections.sort(timeTaskList, new Comparator<GlobalTaskMsg>() {
						@Override
						public int compare(GlobalTaskMsg o1, GlobalTaskMsg o2) {
							if(o1.getInsTime() != null && o2.getInsTime() != null ){
								return o1.getInsTime().compareTo(o2.getInsTime());
							}
							return -1;
						}
					});
                    JSONObject jsonObj = null;
                    for(GlobalTaskMsg gtm:timeTaskList){
                    	jsonObj = new JSONObject();
                    	// org.json's append wraps each value in a JSONArray, so every field of a
                    	// task entry arrives as a one-element array, for example "name":["task
                    	// A"], unlike the plain values in the alarm entries.
                    	jsonObj.append("name", gtm.getTaskName());
                    	String insTimeStr = "";
                    	String readTimeStr = "";
                    	if(gtm.getInsTime() != null){
                    		insTimeStr = formatDate.format(gtm.getInsTime());
                    	}
                    	if(gtm.getReadTime() != null){
                    		readTimeStr = formatDate.format(gtm.getReadTime());
                    	}
                    	jsonObj.append("insTime", insTimeStr);
                    	jsonObj.append("readTime", readTimeStr);
                    	jsonObj.append("action", gtm.getAction());
                    	jsonObj.append("globalTaskMsgId",gtm.getGlobalTaskMsgId());
                    	jsonObj.append("readFlag",gtm.getReadFlag());
                    	jsonObj.append("taskStatus",gtm.getTaskStatus());
                    	timeTaskArray.put(jsonObj);
                    }
                    break;
                }
                
            }
        	if(timeTaskArray != null && timeTaskArray.length() > 0){
				timeTaskObject.put("timeTaskList", timeTaskArray);
				timeTaskObject.toString();
				jsonArray.put(timeTaskObject);
			}
        }catch(Exception ex){
        	getLogger().error("get timeTaskAlarm!" ,ex);
        }
        resultObj.put("list", jsonArray);
        // Headers are set before the writer is used, and null is returned because the body is
        // written directly.
        setXMLResponse(response);
        resultObj.write(response.getWriter());
        
    	return null;
    }
    
    public ActionForward changeNetAlarmReadStatus(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    	throws Exception {
    	
    	return null;
    }
    /**
     * get Alarm Popup Window
     */
    public ActionForward getAlarmWinByType(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
    throws Exception {
    	String msgType = request.getParameter("msgType");
    	request.setAttribute("msgType", msgType);
    	int result = 0;
    	// Any non-null list, even an empty one, sets result to 2 and puts timeTaskList on the
    	// request.
    	List timeTaskList = taskMsgCenterService.getTaskMessageByType(getUserContext(request),msgType);
    	if(timeTaskList!=null){
    		request.setAttribute("timeTaskList", timeTaskList);
    		result = 2;
    	}
    	request.setAttribute("msg_type", result);
    	return mapping.findForward("alarmWin");
    }
    
    public ActionForward readGlobalTaskMsg(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    	throws Exception {
    	String taskId = request.getParameter("taskId");
    	// The message is marked read only when a taskId is given; no body is written and null is
    	// returned.
    	if(!Validators.isNull(taskId)){
    		taskMsgCenterService.readGlobalTaskMsg(getUserContext(request),ConvertUtils.toLong(taskId));
    	}
    	return null;
    }
    
    /**
     * Builds the HTML fragment for getAlarm: a red heading with the localized label, then one link
     * per task with non-zero results, with the task name escaped by ResponseUtils.filter. For
     * example, task 12 named "daily" with 3 results becomes a link "daily(3)" whose onclick calls
     * showSearchesTask(this,12). If every task has zero results, only the heading is returned.
     */
    private String createSearchesTaskAlarm(List list){
    	if(list==null||list.size()==0){
    		return "";
    	}else{
    		StringBuffer sb = new StringBuffer("<strong><font color=red style=\"font-size: 9pt\">"+BeanMessageUtil.getMessage("vmind.Full-Text.timed.tasks")+": </font></strong>");
    		SearchTask st = null;
    		for(int i=0;i<list.size();i++){
    			st = (SearchTask)list.get(i);
    			if(st.getResults()!=0){
    				sb.append("&nbsp;&nbsp;<a href=\"javascript:();return true;\" onclick=\"showSearchesTask(this,");
    				sb.append(st.getSearchTaskId());
    				sb.append(");return false;\">");
    				sb.append(ResponseUtils.filter(st.getName()));
    				sb.append("(");
    				sb.append(st.getResults());
    				sb.append(")");
    				sb.append("</a>");
    			}
    		}
    		return sb.toString();
    	}
    }
    //根据id设置告警数据标记
    public void setAlarmDataFlag(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception
	{
    	String dataId = request.getParameter("dataId");
    	// The flag is set only for a non-empty dataId, converted with ConvertUtils.toLong.
    	if(dataId != null && !dataId.equals("")){
    		alarmDataServiceNew.setAlarmDataFlag(ConvertUtils.toLong(dataId));
    	}
    	
	}
    //告警设置----------------------------------------------------------------------
    /* (CPU 告警设置 )
     *
     */
    public ActionForward cpuAlarmSet(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	System.out.println("invoke cpu。。。......................");
    	
		UserContext uc = getUserContext(request);
		String userId = uc.getUsersId();
		
		// The stored settings for item "cpu" and this user are wrapped in a MonitorEntity with the
		// same flag. hardItem "1" matches the id-to-name table in cancelHardAlarm4Ajax.
		Map<String, String> map = alarmService.getHardAlarmInfo("cpu", userId);
		MonitorEntity me = new MonitorEntity();
		me.setFlag("cpu");
		me.setMap(map);
		
    	request.setAttribute("MonitorEntity", me);
    	request.setAttribute("hardItem", "1");
    	return mapping.findForward("cpuAlarmSet");
    }
    
    
    /* (memory 告警设置 )
     *
     */
    public ActionForward memoryAlarmSet(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	System.out.println("invoke memory。。。......................");
		
    	UserContext uc = getUserContext(request);
		String userId = uc.getUsersId();
		
		// Same flow as cpuAlarmSet, with item "memory" and hardItem "2".
		Map<String, String> map = alarmService.getHardAlarmInfo("memory", userId);
		MonitorEntity me = new MonitorEntity();
		me.setFlag("memory");
		me.setMap(map);
    	
    	request.setAttribute("MonitorEntity", me);
    	request.setAttribute("hardItem", "2");
    	return mapping.findForward("memoryAlarmSet");
    }
    /* (disk 告警设置 )
     *
     */
    public ActionForward diskAlarmSet(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	System.out.println("invoke disk。。。......................");
		
    	UserContext uc = getUserContext(request);
		String userId = uc.getUsersId();
		
		
		// Same flow as cpuAlarmSet, with item "disk" and hardItem "3".
		Map<String, String> map = alarmService.getHardAlarmInfo("disk", userId);
		MonitorEntity me = new MonitorEntity();
		me.setFlag("disk");
		me.setMap(map);
		
	  	request.setAttribute("MonitorEntity", me);
    	request.setAttribute("hardItem", "3");
    	return mapping.findForward("diskAlarmSet");
    }
    /* (flow 告警设置 )
     *
     */
    public ActionForward flowAlarmSet(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	System.out.println("invoke flow。。。......................");
    	
    	UserContext uc = getUserContext(request);
		String userId = uc.getUsersId();
		
		// Same flow as cpuAlarmSet, with item "flow" and hardItem "4".
		Map<String, String> map = alarmService.getHardAlarmInfo("flow", userId);
		MonitorEntity me = new MonitorEntity();
		me.setFlag("flow");
		me.setMap(map);
		
		request.setAttribute("MonitorEntity", me);
		request.setAttribute("hardItem", "4");
    	return mapping.findForward("flowAlarmSet");
    }
    /* (alarm 保存 )
     *
     */
    public ActionForward alarmSave(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	
    	System.out.println("alarm save。。。......................");
    	
    	UserContext uc = getUserContext(request);
		String userId = uc.getUsersId();
		
		String id = request.getParameter("ID");
    	String alarmItem = request.getParameter("flag");
    	String alarmName = request.getParameter("alarmName");  
    	String threShold = request.getParameter("threShold");  
    	String other = request.getParameter("other");
    	String[] mode = request.getParameterValues("mode");
    	String modes = "";
    	String phone = request.getParameter("phone");
    	String email = request.getParameter("email");
    	String userName = uc.getUsers().getName();
    	// Joins the checked modes with commas and no trailing comma; for example, ["a","b"] gives
    	// "a,b", and no selection gives "".
    	for(int i = 0; mode != null && i < mode.length; i++){
    		modes += mode[i];
    		if(i < mode.length - 1){
    			modes += ",";
    		}
    	}
    	
    	// These map keys are the names saveHardAlarmInfo receives; phone and email are passed as
    	// sent, even when null.
    	Map<String, String> map = new HashMap<String, String>();
    	
    	map.put("id", id);
    	map.put("alarmName", alarmName);
    	map.put("alarmItem", alarmItem);
    	map.put("threShold", threShold);
    	map.put("other", other);
    	map.put("mode", modes);
    	map.put("userName", userName);
    	map.put("userId", userId);
    	map.put("phone", phone);
    	map.put("email", email);
		
		// The log text names the item from "flag", for example "set cpu monitor alarm"; null is
		// returned with no body.
		alarmService.saveHardAlarmInfo(getSystemLog(request, "","set " + alarmItem + " monitor alarm"), map); 
    	
    	return null;
    }
    /* (取消告警 )
     *
     */
    public ActionForward cancelHardAlarm4Ajax(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
    	
    	response.setCharacterEncoding("utf-8");
    	PrintWriter pw = response.getWriter();
    	
    	String itemId = request.getParameter("id");
		
    	UserContext uc = getUserContext(request);
		String userId = uc.getUsersId();
		
		JSONObject jo = new JSONObject();
		// Maps the hardItem ids 1 to 4 back to display names for the log text; an unknown id
		// produces "cancel null monitor alarm".
		Map<String, String> itemNames= new HashMap<String, String>();
		itemNames.put("1", "CPU");
		itemNames.put("2", "Memory");
		itemNames.put("3", "Disk");
		itemNames.put("4", "Flow");
		// The finally block writes the JSON before either return, so the client always gets
		// {"result":"success","resData":"success"} or {"result":"error"}.
		try {
			alarmService.cancelHardAlarm(getSystemLog(request, "","cancel " + itemNames.get(itemId) + " monitor alarm"), itemId, userId); 
			jo.put("result", "success");
            jo.put("resData", "success");
			
		} catch (Exception e) {
			e.getStackTrace();
			jo.put("result", "error");
			return null;
		}finally{
	        pw.write(jo.toString());
            pw.close();
		}
		
		return null;
    }
    
    /* (getDeviceAlarmList 查看告警 )
     *
     */
    public ActionForward getDeviceAlarmList(ActionMapping mapping, ActionForm form, 
    		HttpServletRequest request, HttpServletResponse response) 
    	throws Exception {
    	
    	System.out.println("alarm view。。。......................");
    	
    	// Fills "pageData" and the filter attributes, then shows the device alarm list page.
    	putDeviceAlarmList(request);
      	return mapping.findForward("deviceAlarmList");
    }
    
    //查询告警信息----------------------------------------------------------------------
    private void putDeviceAlarmList(HttpServletRequest request) throws Exception {
    	
    	String asc = request.getParameter("asc");
    	PageData pd = null;
    	
    	//排序
		if(asc!=null && !"".equals(asc)){
	    	// The sort branch re-sorts the stored page data and, when "query" is true, copies the
	    	// filter fields back to the page so the search form keeps its values.
	    	String fieldName = request.getParameter("fieldName");
			pd = getPageData(request,"pageData",fieldName,asc);
			boolean query = getBoolean(request,"query");
	    	
			if(query){
		    	String alarmName = getString(request,"alarmName");
		    	String beginTime = getString(request,"beginTime");
		    	String endTime = getString(request,"endTime");
		    	String alarmItem = getString(request,"alarmItem");
		    	
		    	request.setAttribute("alarmName", alarmName);
		    	request.setAttribute("beginTime", beginTime);
		    	request.setAttribute("endTime", endTime);
		    	request.setAttribute("alarmItem", alarmItem);
		    	request.setAttribute("query", "true");
		    	
			}
		
		//查询
		}else{
			
			// A fresh query asks for the requested page (default 1) with the user's page size.
			int pageSize = getUserContext(request).getUsers().getPageSize();
			int p = getInt(request, "page", 1);
			Page page = new Page();
			page.setPage(p);
			page.setPageSize(pageSize);
			
	    	boolean query = getBoolean(request,"query");	    	
	    	Map<String, String> conditions = new HashMap<String, String>();
	    	
	    	//判断是否详细查询
	    	if(query){
		    	String alarmName = getString(request,"alarmName");
		    	String beginTime = getString(request,"beginTime");
		    	String endTime = getString(request,"endTime");
		    	// The alarm item is trimmed, and cityId defaults to the user's own city when the
		    	// parameter is absent.
		    	String alarmItem = getString(request,"alarmItem").trim();
		    	String cityId = getString(request,"cityId",getUserContext(request).getUsers().getCityId()+"");
		    	
		    	UserContext uc = getUserContext(request);
		    	String userId = uc.getUsersId();
		    	
		    	conditions.put("alarmName", alarmName);
		    	conditions.put("beginTime", beginTime);
		    	conditions.put("endTime", endTime);
		    	conditions.put("alarmItem", alarmItem);
		    	conditions.put("cityId", cityId);
		    	conditions.put("userId", userId);
		    	
		    	request.setAttribute("alarmName", alarmName);
		    	request.setAttribute("beginTime", beginTime);
		    	request.setAttribute("endTime", endTime);
		    	request.setAttribute("alarmItem", alarmItem);
		    	request.setAttribute("query", "true");
		    	request.setAttribute("userId", userId + "");
	    	}else{
	    		// Without a detailed query, the form fields are cleared and the conditions hold
	    		// only the user's city and user id.
	    		request.setAttribute("alarmName", "");
		    	request.setAttribute("beginTime", "");
		    	request.setAttribute("endTime", "");
		    	request.setAttribute("alarmItem", "");
		    	request.setAttribute("query", "false");
		    	
		    	conditions.put("cityId", getUserContext(request).getUsers().getCityId()+"");
		    	conditions.put("userId", getUserContext(request).getUsers().getUsersId()+"");
	    	}
			
			// The page is stored through putPageData under "pageData", the key the sort branch
			// reads from later.
			pd = alarmService.queryDeviceAlarmInfo(page, conditions);
			putPageData(request,"pageData",pd,null);
		}
		request.setAttribute("pageData", pd);
	}
    
  //导出告警信息
    public ActionForward exportAlarmView(ActionMapping mapping, ActionForm form,
    	HttpServletRequest request, HttpServletResponse response)
    	throws Exception {
    	BaseDynaValidatorActionForm logForm = (BaseDynaValidatorActionForm)form;		    	
    	String beginTime = logForm.getString("beginTime");
        String endTime = logForm.getString("endTime");
        String format = logForm.getString("format");
        // The download name has the form "systemlog(<yyyyMMdd HHmmss>).<format>"; for example,
        // format "xls" gives an .xls file name stamped with the current time.
        StringBuffer sb = new StringBuffer("systemlog(");
    	sb.append(new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()));
    	sb.append(").");
    	sb.append(format);
    	
    	String cityId = getUserContext(request).getUsers().getCityId()+"";
    	String userId = getUserContext(request).getUsers().getUsersId()+"";
    	
    	try {
    		//判断结果集大小，如果为空，提示
    		int count = alarmService.getAlarmViewCount(beginTime, endTime, cityId, userId);
    		// An empty result sets reason "no" and returns to the input page before any download
    		// header is written.
    		if(count <= 0){
    			request.setAttribute("reason", "no");
    			return mapping.getInputForward();
    		}
    		
			// The headers must be set before the service starts writing to the output stream.
			response.setContentType("application/octet-stream");
			response.setHeader("Content-disposition", "attachment; filename="+sb.toString());
			// The service writes count rows in the chosen format straight to the response, and
			// null is returned because the body is complete.
			alarmService.exportAlarmView(getSystemLog(request,"","export device log"),
					response.getOutputStream(),
					count, format,beginTime,endTime,cityId,userId);
			
		} catch (Exception ex) {
			getLogger().error("Export Alarm View error!", ex);
			throw ex;
		}
    	
        return  null; 
    }
    
   
}
