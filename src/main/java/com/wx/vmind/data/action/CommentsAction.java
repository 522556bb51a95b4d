/*
 * Struts dispatch action for comments on clue data: listing, viewing, creating, editing and
 * deleting comments, and downloading their attachments. Each handler reads request parameters or
 * the dyna form, calls CommentsService, and puts results and a "reason" code on the request before
 * returning the input forward. Attachments live in a folder read from comments_config.xml under
 * Global.CONFIG_DIR; listing, upload and download each re-read that folder and trim a trailing
 * slash the same way. The private getComments builds the Comments object for both create and
 * modify, choosing between them by whether the form carries a comments id.
 */
package com.wx.vmind.data.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.Download;
import com.wx.vmind.cases.business.CasesService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.CommentsConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.HandleFile;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.CommentsService;
import com.wx.vmind.data.domain.CommentsEx;
import com.wx.vmind.domain.business.Comments;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class CommentsAction extends BaseAction {


	/**
	 * Both services are injected by setter and used without null checks.
	 */
	CommentsService commentsService = null;

	CasesService casesService = null;
	

	public void setCommentsService(CommentsService commentsService) {
		this.commentsService = commentsService;
	}

	public void setCasesService(CasesService casesService) {
		this.casesService = casesService;
	}

	/**
	 * 点评管理页面显示
	 * <dl>
	 *  <dt>all：</dt>
	 *  <dd>commentsManager</dd>
	 * </dl>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward commentsManager(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		//获取是从那个模块中过来的
		String casesId = request.getParameter("casesId");
		// Echoes the case id back to the page; it is null when the parameter is not sent.
		request.setAttribute("casesId", casesId);
		List listCases = casesService.getAllCases(getUserContext(request));
		request.setAttribute("listCases", listCases);
		return mapping.getInputForward();
	}
	
	/**
	 * 跳转到新建点评页面
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward createCommentsJsp(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String clueId = request.getParameter("clueId");
		String dataId = request.getParameter("dataId");
		String protocolId = request.getParameter("protocolId");
		request.setAttribute("clueId", clueId);
		request.setAttribute("dataId", dataId);
		request.setAttribute("protocolId", protocolId);
		request.setAttribute("isCreate", "0");
		return mapping.getInputForward();
	}

	/**
	 * 创建线索点评
	 * <dl>
	 *  <dt>all：</dt>
	 *  <dd>createComments</dd>
	 * </dl>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward createComments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 获取点评对象
		Comments comments = getComments(request, form);
		// A null result means the uploaded attachment exceeded the size limit in getComments;
		// reason "12" is shown and the clue, data and protocol ids are echoed so the form can be
		// shown again.
		if(comments == null){
			request.setAttribute("reason", "12");
			String clueId = request.getParameter("clueId");
			String dataId = request.getParameter("dataId");
			String protocolId = request.getParameter("protocolId");
			request.setAttribute("clueId", clueId);
			request.setAttribute("dataId", dataId);
			request.setAttribute("protocolId", protocolId);
			return mapping.getInputForward();
		}else{
			try {
				// The role id comes from the user context's business id and the owner from its
				// user id, both converted to int.
				comments.setRoleId(ConvertUtils.toInt(getUserContext(request).getBusinessId()));
				comments.setUsersId(ConvertUtils.toInt(getUserContext(request).getUsersId()));
				// The system log entry carries the comment text as its detail and is handed to the
				// service together with the comment.
				commentsService.createComments(getSystemLog(request,
						"set", BeanMessageUtil
								.getMessage("vmind.comments"),
						comments.getContent()), comments);
				// Reason "3" reports success and "1" a failed save; on failure the ids are echoed
				// as in the oversized case.
				request.setAttribute("reason", "3");
			} catch (Exception e) {
				e.printStackTrace();
				request.setAttribute("reason", "1");
				String clueId = request.getParameter("clueId");
				String dataId = request.getParameter("dataId");
				String protocolId = request.getParameter("protocolId");
				request.setAttribute("clueId", clueId);
				request.setAttribute("dataId", dataId);
				request.setAttribute("protocolId", protocolId);
			}
			return mapping.getInputForward();
		}
	}

	/**
	 * 通过线索点评ID查看线索点评
	 * <dl>
	 *  <dt>all：</dt>
	 *  <dd>getComments</dd>
	 * </dl>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getComments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 获取线索点评ID
		String commentsIdStr = request.getParameter("commentsId");
		// Falls back to the request attribute, which modifyComments sets before a forward here.
		// With neither present, the Integer conversion below throws NumberFormatException.
		if(commentsIdStr == null){
			System.out.println("sssssssssssssssssss");
			commentsIdStr = (String) request.getAttribute("commentsId");
			System.out.println("sasaaaaaaaaaaaaa");
		}
		int commentsId = new Integer(commentsIdStr).intValue();
		
		// 执行线索点评查看
		
		Comments comments = commentsService.getComments(commentsId);
		request.setAttribute("comments", comments);

		// 页面跳转
		return mapping.getInputForward();
	}

	/**
	 * 通过查询条件（所关联的案件、点评内容）获取完整线索点评信息列表
	 * <dl>
	 *  <dt>all：</dt>
	 *  <dd>getCommentsList</dd>
	 * </dl>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getCommentsList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserContext uc = getUserContext(request);
		String menuflag ="";
		String casesId = request.getParameter("casesId");
		String content = request.getParameter("content");
		if(content != null){
			content = content.trim();
		}
		// removeComments sets this attribute to "true", so after a delete the content filter is
		// cleared and the unfiltered list is shown.
		String isRemove = (String) request.getAttribute("remove");
		//线索点评提议人id
		String userId = getUserContext(request).getUsersId();
		String systemId = getUserContext(request).getSystemId()+"";
		//执行删除操作之后为了过滤点评，将其值赋值为""
		if("true".equals(isRemove)){
			content = "";
		}
		// Business id "3" switches the query to the "detective" menu filter; any other value
		// leaves it empty.
		if(uc.getBusinessId().trim().equals("3")){
			menuflag="detective";
		}
		// 获取分页信息
		Page page = getPage(request);
		// 执行具体查询
		PageData pageData = commentsService.getComments(page, casesId, content,userId,systemId,menuflag);

		// 放置到请求区域
		putPageData(request, "pageData", pageData, null);
		
		String webPath = Global.CONFIG_DIR + "/" + "comments_config.xml";
		CommentsConfig commentsConfig = new CommentsConfig();
		// Defaults to "/" if the config cannot be read. The trim below turns "/" into "", so an
		// attachment "a.doc" is then checked as "/a.doc"; a folder "/data/att/" becomes
		// "/data/att".
		String path = "/";
		try {
			path = commentsConfig.getFolder(webPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(path.length() > 0 && path.endsWith("/")){
			path = path.substring(0, path.length()-1);
		}
		
		// Marks each listed comment with a non-empty attachment name as present (1) or missing (0)
		// on disk; comments without an attachment keep their isExist value.
		if(pageData.getList().size() > 0 ){
			for(int i = 0;i < pageData.getList().size();i++){
				CommentsEx ex = (CommentsEx) pageData.getList().get(i);
				if(ex.getAttachment() != null && !"".equals(ex.getAttachment())){
					File file = new File(path + "/" + ex.getAttachment());
					if(file.exists()){
						ex.setIsExist(1);
					}else{
						ex.setIsExist(0);
					}
				}
			}
		}
		
		sendPageData(request, pageData);
		request.setAttribute("casesId", casesId);
		request.setAttribute("content", content);

		return mapping.getInputForward();
	}

	/**
	 * 更新线索点评
	 * <dl>
	 *  <dt>all：</dt>
	 *  <dd>modifyComments</dd>
	 * </dl>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward modifyComments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// 获取点评对象
		Comments comments = getComments(request, form);
		// Stored as an attribute so a forward to getComments, which falls back to this attribute,
		// can reload the edited comment.
		request.setAttribute("commentsId",comments.getCommentsId()+"");
		// 修改点评
		try {
			// When the form carries a comments id, getComments took the update branch, keeping the
			// form's create time and setting no attachment.
			commentsService.modifuComments(getSystemLog(request,
					"modify", BeanMessageUtil.getMessage("vmind.comments"),
					comments.getContent()), comments);
			// 成功提示信息
			request.setAttribute("reason", "3");
		} catch (Exception e) {
			e.printStackTrace();
			// 失败提示信息
			request.setAttribute("reason", "1");
		}

		// 页面跳转
		return mapping.getInputForward();
	}

	/**
	 * 删除线索点评
	 * <dl>
	 *  <dt>all：</dt>
	 *  <dd>removeComments</dd>
	 * </dl>
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward removeComments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// 获取删除对象
		String commentsId = request.getParameter("commentsId");
		String commentsContent  = request.getParameter("content");
		// Ids and contents are both split into lists; the contents list is passed to the service
		// before the ids list.
		List list = convertIdsToList(commentsId);
		List list1 = convertIdsToList(commentsContent);
		commentsService
				.removecomments(getSystemLog(request, "delete",
						BeanMessageUtil.getMessage("vmind.comments")),list1,
						list);

		// 页面跳转
		request.setAttribute("reason", 3);
		
		// Tells getCommentsList, if it handles the forward, to drop the content filter.
		request.setAttribute("remove", "true");
		
		return mapping.getInputForward();
	}

	/**
	 * 线索点评查看信息
	 *
	 * @param request
	 * @param form
	 * @return
	 * @throws Exception
	 */
	private Comments getComments(HttpServletRequest request, ActionForm form) throws Exception {
		BaseDynaValidatorActionForm commentsForm = (BaseDynaValidatorActionForm) form;
		Comments comments = new Comments();
		comments.setClueId(ConvertUtils.toInt(commentsForm.get("clueId")));
				
		// A comments id that is null, empty or the text "null" means a new comment: it gets the
		// current time and may take an upload. Otherwise it is an update that keeps the form's id
		// and create time and sets no attachment.
		if(commentsForm.get("commentsId")==null||"".equals(commentsForm.get("commentsId"))||"null".equals(commentsForm.get("commentsId"))){
			comments.setCreateTime(new Timestamp(new Date().getTime()));
				
			FormFile ff = (FormFile) commentsForm.get("attachment");
			// Uploads over 100*1024 = 102400 bytes make the method return null, which
			// createComments reports as reason "12"; a file of exactly 102400 bytes passes.
			if(ff != null && ff.getFileSize() > 100*1024){
				return null;
			}
			
			String webPath = Global.CONFIG_DIR + "/" + "comments_config.xml";
			CommentsConfig commentsConfig = new CommentsConfig();
			String path = "/";
			try {
				path = commentsConfig.getFolder(webPath);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// An upload happens only when a file with a non-empty name was sent; otherwise the
			// attachment is taken from the attachmentURL form field.
			if(ff!=null&&ff.getFileName()!=null&&(!"".equals(ff.getFileName()))){
				String username = getUserContext(request).getUsers().getAccount();
			
				HandleFile hf = new HandleFile();
				try {
					if(path.length() > 0 && path.endsWith("/")){
						path = path.substring(0, path.length()-1);
					}
					// HandleFile stores the upload under the folder and the user's account, and
					// its return value becomes the attachment. Upload errors are rethrown so
					// the comment is not saved without its file.
					comments.setAttachment(hf.upFile(path,username,ff));
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}else{
				comments.setAttachment(commentsForm.getString("attachmentURL"));
		}
		}else{
			comments.setCommentsId(ConvertUtils.toInt(commentsForm.get("commentsId")));
			comments.setCreateTime(ConvertUtils.toTimestamp(commentsForm.get("createTime")));
		}
		// Content, data id and protocol id are set the same way for new and updated comments.
		comments.setContent(commentsForm.getString("content"));
		comments.setDataId(ConvertUtils.toBigDecimal(commentsForm.get("dataId")));
		comments.setProtocolId(ConvertUtils.toInt(commentsForm.get("protocolId")));
		return comments;
	}
	
	/**
	 * 下载附件
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward  downLoadComments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The file name comes straight from the request and is joined to the attachment folder, so
		// the canonical-path check below decides whether it is served.
		String fileName = request.getParameter("fileName");
		
		String webPath = Global.CONFIG_DIR + "/" + "comments_config.xml";
		CommentsConfig commentsConfig = new CommentsConfig();
		String path = "/";
		try {
			path = commentsConfig.getFolder(webPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(path.length() > 0 && path.endsWith("/")){
			path = path.substring(0, path.length()-1);
		}
		File file = new File(path+"/"+fileName);
		// 只允许下载附件目录内的文件
		String folder = new File(path + "/").getCanonicalPath();
		String target = file.getCanonicalPath();
		// If the folder is the root, its canonical form already ends in the separator, so none is
		// appended.
		if(!target.equals(folder) && !target.startsWith(folder.endsWith(File.separator) ? folder : folder + File.separator)){
			return null;
		}
		// Download writes the file into the response; returning null gives Struts no forward
		// because the response is already produced.
		Download.download(response, file);
		return null;
	}
}
