/*
 * A Struts action that lists, creates, edits and deletes analysis-system definitions and uploads a
 * GIF image for each one. Every handler except setSystemImage goes through the injected
 * systemDefineService, so the setter must run before any request arrives. Create, modify and
 * remove write a JSON object through returnJSON. It holds a "result" flag and, on failure, a
 * "reason". The list, edit, image-form and upload handlers put attributes on the request and
 * forward to a mapping. A BPException passes its own message to the client, while any other
 * exception gets a fixed localized message, and both are logged under the handler's name.
 */
package com.wx.vmind.system.action;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.common.struts.Upload;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UploadFileUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.system.business.SystemDefineService;
import com.wx.vmind.system.domain.SystemDefine;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.json.JSONObject;

/**
 * 分析系统ACTION类
 */
public class SystemDefineAction extends BaseAction {

	/**
	 * One logger shared by all handlers; each catch block logs the exception under its method
	 * name.
	 */
	protected static Log log = LogFactory.getLog(SystemDefineAction.class);

	/**
	 * Null until setSystemDefineService is called; handlers that reach it before injection fail
	 * with an exception.
	 */
	private SystemDefineService systemDefineService;

	public void setSystemDefineService(
			SystemDefineService systemDefineService) {
		this.systemDefineService = systemDefineService;
	}

	/**
	 * 获取系统信息列表
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getSystemList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// When doSortPageData returns true, the list is not reloaded and the request goes straight
		// to the success forward.
		if (!doSortPageData(request)) {
			// 获取用户信息
			UserContext uc = getUserContext(request);
			// 获取系统列表对象
			List<SystemDefine> list = this.systemDefineService
					.getSystemList(uc);
			// 获取当前页
			Page page = getPage(request);

			// 设置查询结果集的数据
			PageData pd = new PageData(page.getPage(), page.getPageSize(), list);
			// The service returns the user's full list, and PageData gets it with the current page
			// number and page size.
			this.setPageData(request, pd);
		}
		return mapping.findForward("success");
	}

	/**
	 * 添加一个系统或地市
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward doCreateSystem(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		JSONObject json = new JSONObject();
		// Starts at 0, so any exception leaves the failure flag in place; it becomes 1 only after
		// createSystem returns normally.
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			DynaBeanWrapper bean = new DynaBeanWrapper(form);
			SystemDefine entity = new SystemDefine();
			// Name and description are trimmed before they reach the service, so "  Sales " is
			// stored as "Sales".
			entity.setName(bean.getString("name").trim());
			entity.setDescription(bean.getString("description").trim());
			this.systemDefineService.createSystem(uc, entity);
			json.put("result", 1);
		} catch (BPException ex) {
			// Business errors show their own message to the client, while the generic catch below
			// replaces other errors with a fixed localized text.
			json.put("reason", ex.getMessage());
			log.error("doCreateSystem", ex);
		} catch (Exception ex) {
			json.put("reason", BeanMessageUtil
					.getMessage("vmind.add.a.system.failure!"));
			log.error("doCreateSystem", ex);
		}
		return returnJSON(response, json);
	}

	/**
	 * 查询要修改的系统信息
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward modifySystem(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Loads the system so the edit page can be filled in; sysId comes from the request, not
		// from the form bean.
		int sysId = getInt(request, "sysId");
		UserContext uc = getUserContext(request);
		SystemDefine entity = this.systemDefineService.getSystem(uc, sysId);
		// A null result is treated as a deleted or missing system, and the request goes to the
		// "error" forward with a message attribute.
		if (entity == null) {
			request.setAttribute("message", BeanMessageUtil
					.getMessage("vmind.access.to.system.failure,.the.system.may.have.been.deleted!"));
			return mapping.findForward("error");
		}
		request.setAttribute("entity", entity);
		return mapping.findForward("success");
	}

	/**
	 * 修改系统信息
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward doModifySystem(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		JSONObject json = new JSONObject();
		// Same result/reason pattern as doCreateSystem, but the id comes from the form's sysId
		// field, so the service knows which row to update.
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			DynaBeanWrapper bean = new DynaBeanWrapper(form);
			SystemDefine entity = new SystemDefine();
			entity.setSysId(bean.getInt("sysId"));
			entity.setName(bean.getString("name").trim());
			entity.setDescription(bean.getString("description").trim());
			this.systemDefineService.modifySystem(uc, entity);
			json.put("result", 1);
		} catch (BPException ex) {
			json.put("reason", ex.getMessage());
			log.error("doModifySystem", ex);
		} catch (Exception ex) {
			json.put("reason", BeanMessageUtil
					.getMessage("vmind.modify.the.system.failed!"));
			log.error("doModifySystem", ex);
		}
		return returnJSON(response, json);
	}

	/**
	 * 删除系统
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward removeSystem(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		JSONObject json = new JSONObject();
		// Unlike create and modify, this handler answers with string codes: "1" removed, "0"
		// failed, "2" business error with exception code 2, "9" protected id.
		json.put("result", "0");
		int sysId = getInt(request, "sysId");
		// 系统ID为1，3，8的系统，不允许删除
		if (sysId != 1 && sysId != 3 && sysId !=8 ) {
			try {
				UserContext uc = getUserContext(request);
				// The flag is true only when cmd is exactly "checkRoleUse"; a missing or different
				// cmd passes false to removeSystem.
				boolean checkSystemUse = false;
				String cmd = getString(request, "cmd");
				if ("checkRoleUse".equals(cmd)) {
					checkSystemUse = true;
				}
				this.systemDefineService.removeSystem(uc, sysId,
						checkSystemUse);
				json.put("result", "1");
			} catch (BPException ex) {
				json.put("reason", ex.getMessage());
				// Exception code 2 changes the result to "2" while keeping the message as the
				// reason, so the client can tell this case apart from a plain failure.
				if (ex.getExcetpionCode() == 2) {
					json.put("result", "2");
				}
				log.error("removeSystem", ex);
			} catch (Exception ex) {
				json.put("reason", BeanMessageUtil
						.getMessage("vmind.delete.the.system.failed!"));
				log.error("removeSystem", ex);
			}
		} else {
			// The protected ids 1, 3 and 8 get "9" without any call to the service.
			json.put("result", "9");
		}
		return returnJSON(response, json);
	}

	/**
	 * 设置系统图片
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward setSystemImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int sysId = getInt(request, "sysId");
		// Only passes sysId on to the upload form; nothing is loaded or changed here.
		request.setAttribute("sysId", sysId);
		return mapping.findForward("success");
	}

	/**
	 * 处理上传系统图片文件
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward uploadSystemImageFile(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Starts at "0" and is set to "1" only once the image file has been saved.
		request.setAttribute("result", "0");
		try {
			DynaBeanWrapper bean = new DynaBeanWrapper(form);
			// Kept as a string and parsed with Integer.parseInt later, so a non-numeric value such
			// as "abc" ends in the generic catch and shows the "upload failed" message.
			String sysId = getString(request, "sysId");

			// Put back on the request before any check, so the result page has the id whatever the
			// outcome.
			request.setAttribute("sysId", sysId);
			FormFile file = (FormFile) bean.get("uploadFile");// form取文件用法
			// A missing file and a zero-byte file are both reported as "no file chosen".
			if (file == null || file.getFileData().length == 0) {
				throw new BPException(BeanMessageUtil
						.getMessage("vmind.did.not.choose.to.upload.files!"));
			}

			// 判断上传文件的格式
			if (!file.getFileName().toLowerCase().endsWith(".gif")) {
				// The name is compared in lower case, so "Logo.GIF" passes and "logo.png" is
				// rejected.
				throw new BPException(BeanMessageUtil
						.getMessage("vmind.you.can.only.upload.gif.format.image.files!"));
			}

			// 上传文件对象
			Upload up = new Upload(file);

			StringBuffer message = new StringBuffer();

			// 判断文件的高和宽
			if (up.isOverWidth(250)) {
				// Width is tested before height, so an image too large in both directions reports
				// only the width message.
				throw new BPException(BeanMessageUtil
						.getMessage("vmind.width.of.the.image.exceeds.the.limit,.the.maximum.can.only.250x250.pixels!"));
			}
			if (up.isOverHeight(250)) {
				throw new BPException(BeanMessageUtil
						.getMessage("vmind.image.height.exceeds.the.limit,.the.maximum.can.only.250x250.pixels!"));
			}

			// 文件名只取系统ID的数字，避免路径穿越
			UploadFileUtils.saveAs(up, "images/system", Integer.parseInt(sysId) + ".gif");
			// Set right after the save and before the flag update, so if setSystemImage throws,
			// the reason is added while result stays "1".
			request.setAttribute("result", "1");

			// 保存图片标记位
			UserContext uc = getUserContext(request);
			// Runs only after the file was saved, so a failed save never marks the system as
			// having an image.
			systemDefineService.setSystemImage(uc, Integer
					.parseInt(sysId));
		} catch (BPException ex) {
			request.setAttribute("reason", ex.getMessage());
			log.error("uploadSystemImageFile", ex);
		} catch (Exception ex) {
			request.setAttribute("reason", BeanMessageUtil
					.getMessage("vmind.upload.failed!"));
			log.error("uploadSystemImageFile", ex);
		}
		// Every outcome forwards to "success"; the page has to read the result and reason
		// attributes to tell them apart.
		return mapping.findForward("success");
	}
}
