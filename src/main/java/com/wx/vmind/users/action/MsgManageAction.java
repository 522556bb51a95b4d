/*
 * Handles Struts requests for message management: paged listing, creating messages (optionally
 * with phone alarms), setting a recipient's read status, fetching a recipient's messages as JSON,
 * removing, and showing one message. Request parameters are gathered into a PromptMassage by
 * getQueryForm, which the listing and create handlers share, and the work is delegated to the
 * injected MsgManageService. Page handlers forward to the "getMessageList" or
 * "createMsgMessageJsp" mappings. modifyUserMsg and getUserMsg write JSON themselves and return
 * null. Outcomes are reported as "reason" with "1" for success and "2" for failure.
 */
package com.wx.vmind.users.action;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.business.MsgManageService;
import com.wx.vmind.users.domain.MsgManage;
import com.wx.vmind.users.domain.MsgRelation;
import com.wx.vmind.users.domain.PromptMassage;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息管理 
 */
public class MsgManageAction extends BaseAction{
	
	/**
	 * Set through the setter below; every handler that calls the service needs it set first, or
	 * the call throws NullPointerException.
	 */
	public MsgManageService msgManageService;
	
	public void setMsgManageService(MsgManageService msgManageService) {
		this.msgManageService = msgManageService;
	}

	/**
	 * Takes one of two paths: with a non-empty "asc", page data comes from getPageData using
	 * "fieldName" and "asc" with no service query; otherwise it runs a fresh paged query built
	 * from the request.
	 */
	public ActionForward getMessageList(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		String asc = request.getParameter("asc");
		UserContext uc = this.getUserContext(request);
		PageData pd = null;
		if(asc != null && !"".equals(asc)){// 排序
			String fieldName = request.getParameter("fieldName");
			pd = this.getPageData(request,"pageData",fieldName,asc);
		}else{
			//	获取分页数据
			int pageSize=this.getUserContext(request).getUsers().getPageSize();
			// The page number defaults to 1 when the parameter is absent; the page size comes from
			// the logged-in user's settings.
			int p=this.getInt(request,"page", 1);
			Page page=new Page();
			page.setPage(p);
			page.setPageSize(pageSize);
			

			//	设置SQL所需要的参数
			PromptMassage promptMassage=this.getQueryForm(request);

			//调用服务方法，获取符合条件的消息列表
			pd = this.msgManageService.getMassageList(uc, page, promptMassage);
			// Kept through putPageData under the same "pageData" key that the sorting branch reads
			// back with getPageData.
			this.putPageData(request,"pageData",pd, null);
		}
		// Both branches expose the result under "pageData" for the list view.
		request.setAttribute("pageData", pd);
		return mapping.findForward("getMessageList");
	}
	
   /**
    * Copies each filter parameter only when it is non-empty, so missing fields keep the
    * PromptMassage defaults. "status" goes through Integer.parseInt, so a non-numeric value throws
    * NumberFormatException. Only the title is trimmed. The object is also stored as
    * "promptMassageQ" for the view.
    */
   public PromptMassage getQueryForm(HttpServletRequest request){
		
		PromptMassage promptMassage=new PromptMassage();
		if(request.getParameter("bigenTime")!=null && !"".equals(request.getParameter("bigenTime"))){
		   promptMassage.setBigenTime(request.getParameter("bigenTime"));
		}
		if(request.getParameter("endTime")!=null && !"".equals(request.getParameter("endTime"))){
			promptMassage.setEndTime(request.getParameter("endTime"));
		}
		if(request.getParameter("senduserids")!=null && !"".equals(request.getParameter("senduserids"))){
			promptMassage.setSenduserids(request.getParameter("senduserids"));
		}
		if(request.getParameter("receiveuserids")!=null && !"".equals(request.getParameter("receiveuserids"))){
			promptMassage.setReceiveuserids(request.getParameter("receiveuserids"));
		}
		if(request.getParameter("status")!=null && !"".equals(request.getParameter("status"))){
			promptMassage.setStatus(Integer.parseInt(request.getParameter("status")));
		}
		if(request.getParameter("title")!=null && !"".equals(request.getParameter("title"))){
			promptMassage.setTitle(request.getParameter("title").trim());
		}
		if(request.getParameter("content")!=null && !"".equals(request.getParameter("content"))){
			promptMassage.setContent(request.getParameter("content"));
		}
		request.setAttribute("promptMassageQ", promptMassage);
		return promptMassage;
	}
   
   //创建message信息
    public ActionForward createMsgMessage(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
      // Builds one MsgManage from the title and content, plus one MsgRelation per receiver id,
      // each sent by the current user.
      UserContext uc = this.getUserContext(request);
      MsgManage msgManage = new MsgManage();
      PromptMassage promptMassage = this.getQueryForm(request);
      
      msgManage.setContent(promptMassage.getContent());
      msgManage.setTitle(promptMassage.getTitle());
      List<MsgRelation> relationList = new ArrayList<MsgRelation>();
      
      if(promptMassage.getReceiveuserids()!=null && !"".equals(promptMassage.getReceiveuserids())){//recetiveuserids
    	  // For example, "12,15" gives two relations, for receivers 12 and 15. An empty or
    	  // non-numeric element makes Long.parseLong throw here. That is outside the try block, so
    	  // no "reason" is set.
    	  String[] receiveArr = promptMassage.getReceiveuserids().split(",");
    	  for(int i=0;i<receiveArr.length;i++){
    		  MsgRelation msgRelation = new MsgRelation();
    		  msgRelation.setReceiveuserid(Long.parseLong(receiveArr[i]));
    		  msgRelation.setSenduserid(Long.parseLong(uc.getUsersId()));
    		  // Status 0 marks the relation unread, the same value getUserMsg can later filter on.
    		  msgRelation.setStatus(0);//默认未读取
    		  relationList.add(msgRelation);
    	  }
      }
      
      request.setAttribute("promptMassage", promptMassage);
      try {
    	  // When alarmType is 1, only the message is stored. Any other value also passes phone
    	  // numbers extracted from "alarmText" to the service, together with the type.
    	  int alarmType=ConvertUtils.toInt(this.getString(request, "alarmType"));
    	  if(alarmType==1)
    	  	msgManageService.createMsgMessage(msgManage, relationList);
    	  else{
    	  	String text=this.getString(request, "alarmText");
    	  	String phoneNum= getPhoneNum(text);
	      	msgManageService.createPhoneMsgMessage(msgManage,alarmType,phoneNum,relationList);
    	  }
	      // "1" is set only when the service call returns normally; any exception from it sets "2"
	      // below instead of propagating.
	      request.setAttribute("reason", "1");
	} catch (Exception e) {
		request.setAttribute("reason", "2");
		e.printStackTrace();
	}
      return mapping.findForward("createMsgMessageJsp");
}
    /**
     * 提取号码；
     */
    private String getPhoneNum(String text){
    	String[] text1=text.split(",");
    	String phoneString="";
		for(int i=0;i<text1.length;i++)
		{			
			if(text1[i].indexOf(';')!=-1)
			{
			 	if(phoneString.equals(""))
			 		phoneString+=text1[i].substring(text1[i].indexOf(";")+1,text1[i].length()-1);
			 	else
			 		phoneString+=";"+text1[i].substring(text1[i].indexOf(";")+1,text1[i].length()-1);
			}
			
		}
		return phoneString;    	
    }
    
    //修改用户消息状态
    public ActionForward modifyUserMsg(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
    	
    	// -1 marks a missing parameter. The update runs only when all three values are present;
    	// otherwise the method returns null and writes no response.
    	long msgmanageid = -1; //消息ID
    	if(request.getParameter("msgManageId") != null && !"".equals(request.getParameter("msgManageId")))
    		msgmanageid = Long.parseLong(request.getParameter("msgManageId"));
    	long receiveuserid = -1; //被发送人ID
    	if(request.getParameter("receiveUserId") != null && !"".equals(request.getParameter("receiveUserId")))
    		receiveuserid = Long.parseLong(request.getParameter("receiveUserId"));
    	int status = -1;
    	if(request.getParameter("status") != null && !"".equals(request.getParameter("status")))
    		status = Integer.parseInt(request.getParameter("status"));
    	
    	if(msgmanageid != -1 && receiveuserid != -1 && status != -1){
    		MsgRelation msgRelation = new MsgRelation();
    		msgRelation.setMsgmanageid(msgmanageid);
    		msgRelation.setReceiveuserid(receiveuserid);
    		msgRelation.setStatus(status);
    		
    		JSONObject msgSys = new JSONObject();

        	try {
    			msgManageService.modifyMsgMessage(msgRelation);
    			msgSys.put("reason", "1");
    		} catch (Exception e) {
    			msgSys.put("reason", "2");
    			e.printStackTrace();
    		}
        	// The JSON always carries "reason", so the caller can tell success from failure.
        	this.returnJSON(response, msgSys);
    	}
    	return null;
    }
    
    /**
     * Returns the messages for one receiver and status as JSON under "msgList". Missing
     * parameters, a null list or any exception leave the response without a body, because
     * exceptions are only printed.
     */
    public ActionForward getUserMsg(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
    	long receiveuserid = -1; //被发送人ID
    	if(request.getParameter("receiveUserId") != null && !"".equals(request.getParameter("receiveUserId")))
    		receiveuserid = Long.parseLong(request.getParameter("receiveUserId"));
    	int status = -1;
    	if(request.getParameter("status") != null && !"".equals(request.getParameter("status")))
    		status = Integer.parseInt(request.getParameter("status"));
    	if(receiveuserid != -1 && status != -1){
    		MsgRelation msgRelation = new MsgRelation();
    		msgRelation.setStatus(status);
    		msgRelation.setReceiveuserid(receiveuserid);
    		
    		try {
    			List<PromptMassage> list = msgManageService.getUserMsgList(msgRelation);
    			if(list != null){
    				JSONArray msgArr = new JSONArray();
    				JSONObject msgSys = new JSONObject();
    				for(int i=0;i<list.size();i++){
    					JSONObject msg = new JSONObject();
    					PromptMassage pm = list.get(i);
    					int width = 400;
    					// Integer division sizes the popup by content length. 95 characters gives
    					// 95/30=3, so 30, then 230 after adding 200. Under 30 characters, the
    					// quotient is 0 and the height is 10, then 210. Null content throws and
    					// ends the loop.
    					int height = pm.getContent().length()/30 == 0 ? 10:(pm.getContent().length()/30*10);
    					height = height + 200;
    					msg.put("senderUserName", pm.getSendusername());
    					// ResponseUtils.filter escapes HTML special characters in the title and
    					// content before they are wrapped in the markup.
    					msg.put("content", "<font color=blue>"+ResponseUtils.filter(pm.getTitle())+"</font><br><br>"+ResponseUtils.filter(pm.getContent()));
    					msg.put("msgManageId", pm.getMsgmanageid()+"");
    					msg.put("width", width+"");
    					msg.put("height",height+"");
    					msg.put("senderCityName", pm.getPolicName());
    					msgArr.put(msg);
    				}
    				msgSys.put("msgList", msgArr);
    				this.returnJSON(response, msgSys);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return null;
    }
    
    /**
     * Pairs msgManageIds[i] with receiveUserIds[i] by position. The receiver list must have at
     * least as many elements as the message list, or indexing throws
     * ArrayIndexOutOfBoundsException; extra receiver ids are ignored.
     */
    public ActionForward removeMsgMessage(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
    	if(request.getParameter("msgManageIds") != null && !"".equals(request.getParameter("msgManageIds"))
    	  && request.getParameter("receiveUserIds") != null && !"".equals(request.getParameter("receiveUserIds"))){
    		String msgManageId = request.getParameter("msgManageIds");
    		String receiveUserId = request.getParameter("receiveUserIds");
    		String[] msgManageIds = msgManageId.split(",");
    		String[] receiveUserIds = receiveUserId.split(",");
    		List<MsgRelation> relationList = new ArrayList<MsgRelation>();
    		for(int i=0;i<msgManageIds.length;i++){
    			MsgRelation msgRelation = new MsgRelation();
    			msgRelation.setReceiveuserid(Long.parseLong(receiveUserIds[i]));
    			msgRelation.setMsgmanageid(Long.parseLong(msgManageIds[i]));
    			relationList.add(msgRelation);
    		}
    		if(relationList.size() > 0){
    			msgManageService.removeMsgMessage(this.getUserContext(request), relationList);
    		}
    	}
    	// Redisplays the list through getMessageList even when the parameters were missing and
    	// nothing was removed.
    	return getMessageList(mapping,form,request,response);
    }
    
    /**
     * Reuses the create page's forward to display one message. "promptMassage" and the "show" flag
     * are set only when the service finds it.
     */
    public ActionForward showMsgManage(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
    	if(request.getParameter("msgManageId") != null && !"".equals(request.getParameter("msgManageId"))){
    		String msgManageId = request.getParameter("msgManageId");
    		PromptMassage promptMassage = msgManageService.getMsgMessageById(msgManageId);
    		if(promptMassage != null){
    			request.setAttribute("promptMassage", promptMassage);
    			request.setAttribute("show", "1");
    		}
    			
    	}
    	return mapping.findForward("createMsgMessageJsp");
    }
    
	}
