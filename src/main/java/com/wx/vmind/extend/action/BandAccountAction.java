/*
 * Struts dispatch action for broadband ("0") and narrowband ("1") dial-up accounts: each public
 * handler reads request parameters, usually calls the injected BandAccountService, and reports the
 * outcome through request attributes before forwarding to a page. Create and modify copy form
 * fields into account beans through getWideBandAccount or getNarrowBandAccount. They set a
 * "reason" code: "3" for success, "2" or "4" for a duplicate, "1" for any other failure. Download
 * handlers set attachment headers, pass the response to the service and return null. Import runs
 * under a class-wide lock because it shares static error state with BandAccountService.
 */
package com.wx.vmind.extend.action;

import com.wx.common.struts.BaseDynaValidatorActionForm;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.action.DeleteErrorTemplate;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.NarrowBandAccount;
import com.wx.vmind.domain.business.WideBandAccount;
import com.wx.vmind.extend.business.BandAccountService;
import com.wx.vmind.tasks.job.SynchronousAnalysisDataBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * 宽窄带用户类
 * 
 */

public class BandAccountAction extends BaseAction {
	/**
	 * Injected through setBandAccountService; most handlers delegate their work to it.
	 */
	BandAccountService bandAccountService = null;

	public void setBandAccountService(BandAccountService bandAccountService) {
		this.bandAccountService = bandAccountService;
	}
	
	/**
	 * 同步信息
	 */
	private SynchronousAnalysisDataBase syn = null;
	
	
	/**
	 * 功能：宽/窄带用户同步到分析库
	 */
	public ActionForward synchronousDataBaseBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Requires setSyn to have injected the synchronizer first; afterwards the input page is
		// redisplayed.
		syn.doIt();
		return mapping.getInputForward();
	}

	
	public void setSyn(SynchronousAnalysisDataBase syn) {
		this.syn = syn;
	}
	
	

	/**
	 * 功能：创建宽带或者窄带账户.
	 */
	public ActionForward createBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Type "0" selects a broadband account built from the form and "1" a narrowband one; the
		// bean is echoed back as bandAccount so the page can refill the form.
		String type = request.getParameter("type");
		request.setAttribute("type", type);
		if ("0".equals(type)) {
			WideBandAccount wba = this.getWideBandAccount(form);
			request.setAttribute("bandAccount", wba);
			try {
				bandAccountService.createBandAccount(this.getSystemLog(request,
						"create", BeanMessageUtil.getMessage("vmind.broadband.dial-up.account")),
						"0", wba, this.getUserContext(request).getSystemId());
				// "3" reports success; an ExistException from the service maps to "2" and any
				// other failure to "1".
				request.setAttribute("reason", "3");
			} catch (ExistException e1) {
				request.setAttribute("reason", "2");
				System.out.println("记录存在重复异常！ExistException！");
				e1.printStackTrace();
			} catch (Exception e) {
				request.setAttribute("reason", "1");
				e.printStackTrace();
			}

		}
		if ("1".equals(type)) {
			NarrowBandAccount nba = this.getNarrowBandAccount(form);
			request.setAttribute("bandAccount", nba);
			try {
				bandAccountService
						.createBandAccount(this.getSystemLog(request, "create",BeanMessageUtil.getMessage("vmind.narrow-band.dial-up.account")), "1",
								nba, this.getUserContext(request).getSystemId());
				request.setAttribute("reason", "3");
			} catch (ExistException e1) {
				request.setAttribute("reason", "2");
				System.out.println("记录存在重复异常！ExistException！");
				e1.printStackTrace();
			} catch (Exception e) {
				request.setAttribute("reason", "1");
				e.printStackTrace();
			}
		}
		// Only "0" returns to the broadband page; every other type value lands on the narrowband
		// page.
		if (type.equals("0")) {
			return mapping.findForward("createWideBandAccountjsp");
		} else {
			return mapping.findForward("createNarrowBandAccountjsp");
		}
	}

	/**
	 * 功能：修改账户信息.
	 */
	public ActionForward modifyBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String type = request.getParameter("type");
		request.setAttribute("type", type);
		if ("0".equals(type)) {
			WideBandAccount wba = this.getWideBandAccount(form);
			// Holds the key as it was before editing; it is compared below to decide whether a
			// duplicate check is needed.
			String oldAccount = request.getParameter("oldaccount").toString()
					.trim();
			request.setAttribute("bandAccount", wba);
			request.setAttribute("oldaccount", oldAccount);
			// The duplicate check runs only when the account name changed, so saving an unchanged
			// record never collides with itself; a hit returns at once without modifying anything.
			if (!oldAccount.equals(wba.getAccount())) {
				try {
					bandAccountService.isExsit(this.getSystemLog(request,
							"create", BeanMessageUtil.getMessage("vmind.broadband.dial-up.account")), "0", wba, this
							.getUserContext(request).getSystemId());
				} catch (ExistException e) {
					request.setAttribute("reason", "2");
					System.out.println("记录存在重复异常！ExistException！");
					return mapping.getInputForward();
				}
			}

			try {
				bandAccountService.modifyBandAccount(this.getSystemLog(request,
						"modify", BeanMessageUtil.getMessage("vmind.broadband.dial-up.account")), "0", wba, this
						.getUserContext(request).getSystemId());
				request.setAttribute("reason", "3");
			} catch (Exception e) {
				request.setAttribute("reason", "1");
				e.printStackTrace();
				
			}
		} else {
			NarrowBandAccount nba = this.getNarrowBandAccount(form);
			String oldphonenum = request.getParameter("oldphonenum")
					.toString().trim();
			request.setAttribute("oldphonenum", oldphonenum);
			request.setAttribute("bandAccount", nba);
			if (!oldphonenum.equals(nba.getTelephone())) {
				try {
					bandAccountService.isExsit(this.getSystemLog(request,
							"create", BeanMessageUtil.getMessage("vmind.narrow-band.dial-up.account")), "1", nba, this
							.getUserContext(request).getSystemId());
				} catch (ExistException e) {
					request.setAttribute("reason", "4");
					System.out.println("记录存在重复异常！ExistException！");
					return mapping.getInputForward();
				}
			}
			try {
				bandAccountService.modifyBandAccount(this.getSystemLog(request,
						"modify", BeanMessageUtil.getMessage("vmind.narrow-band.dial-up.account")), "1", nba, this
						.getUserContext(request).getSystemId());
				request.setAttribute("reason", "3");
			} catch (Exception e) {
				request.setAttribute("reason", "1");
				e.printStackTrace();
			}
		}
		return mapping.getInputForward();
	}

	/**
	 * 功能：删除账户信息.
	 */
	public ActionForward removeBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String bandAccountId = request.getParameter("bandAccountId");
		String type = request.getParameter("type");
		request.setAttribute("type", type);
		// Turns the bandAccountId parameter into an id list via the inherited helper; the service
		// removes them in one call, and a failure yields reason "1".
		List bandAccountIds = this.convertIdsToList(bandAccountId);
		try {
			bandAccountService.removeBandAccount(this.getSystemLog(request,
					"delete"), type, bandAccountIds, this.getUserContext(
					request).getSystemId());
			request.setAttribute("reason", "3");
		} catch (Exception e) {
			request.setAttribute("reason", "1");
			e.printStackTrace();
		}
		return mapping.getInputForward();
	}

	/**
	 * 功能：下载账户信息.
	 */
	public ActionForward downLoadBandAccount1(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The configured spreadsheet extension completes the download name, e.g. ASDLUser.<format>
		// or dial-up_User.<format>.
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		String bandAccountId = request.getParameter("bandAccountId");
		String type = request.getParameter("type");
		List bandAccountIds = this.convertIdsToList(bandAccountId);
		String fileName = "ASDLUser";
		if ("1".equals(type)) {
			fileName = "dial-up_User";
		}
		// Headers must be set before the service writes the spreadsheet into the response.
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename="
				+ fileName + "." + format);
		try {
			bandAccountService.downLoadBandAccount(type, bandAccountIds,
					response, this.getUserContext(request).getSystemId(), format);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null tells Struts the response is already handled, so no page is forwarded to.
		return null;
	}

	/**
	 * 功能：查看账户列表.
	 */
	public ActionForward getBandAccountList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String type = request.getParameter("type");
		String address = request.getParameter("address");
		String telephone = request.getParameter("telephone");
		String selectType = request.getParameter("selectType");
		String account = request.getParameter("account");

		// When no type parameter arrives, a type attribute set earlier in the same request is used
		// instead.
		if (type == null) {
			type = (String) request.getAttribute("type");
		}
		
		// Values are trimmed only when non-empty; null stays null and is passed to the service as
		// is.
		if(type!=null&&!"".equals(type)){
		type = type.trim();	
		}
		if(address!=null&&!"".equals(address)){
			address = address.trim();
		}
		if(telephone!=null&&!"".equals(telephone)){
			telephone = telephone.trim();
		}
		if(selectType!=null&&!"".equals(selectType)){
			selectType = selectType.trim();
		}
		if(account!=null&&!"".equals(account)){
			account = account.trim();
		}
		
		// 返回到分页显示jsp页面
		request.setAttribute("type", type);
		try {
			PageData pd = bandAccountService.getBandAccount(this
					.getPage(request), type, selectType, telephone, address,
					account, this.getUserContext(request).getSystemId());
			// Stores the page data under pageData for the list page; a query failure is only
			// printed, and the page is left without it.
			this.putPageData(request, "pageData", pd, null);
			this.sendPageData(request, pd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Puts the search criteria back as attributes so the list page can redisplay them.
		request.setAttribute("type", type);
		request.setAttribute("account", account);
		request.setAttribute("address", address);
		request.setAttribute("telephone", telephone);
		request.setAttribute("selectType", selectType);
		return mapping.getInputForward();
	}

	/**
	 * 功能：查看单个账户.
	 */
	public ActionForward getBandAccount(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String bandAccountId = request.getParameter("bandAccountId");
		String type = request.getParameter("type");
		request.setAttribute("type", type);
		try {
			Object bandAccountObject = bandAccountService.getBandAccount(type,
					bandAccountId, this.getUserContext(request).getSystemId());
			request.setAttribute("bandAccount", bandAccountObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The mere presence of a modify parameter, whatever its value, switches to the edit page.
		String modify = request.getParameter("modify");
		if (modify == null) {
			return mapping.getInputForward();
		} else {
			return mapping.findForward("modify");
		}
	}

	public ActionForward downloadErrorBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Reads the class-wide error list and the type from the last upload rather than anything
		// in this request, and writes a file only when the list is non-empty.
		List list = this.errors;
		String type = fileType;
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		if (list != null && list.size() > 0) {
			String filename = "ASDLUser" + "." + format;
			if ("1".equals(type))
				filename = "dial-up User" + "." + format;
			response.setContentType("application/octet-stream");
			response.setHeader("Content-disposition", "attachment; filename="
					+ filename);
			bandAccountService.downLoad(type, list, response, format);
		}
		return null;
	}

	/**
	 * Static, so shared by every request and action instance; fileType is set by upLoadBandAccount
	 * and read by downloadErrorBandAccount.
	 */
	private static List errors = new ArrayList();
	private static String fileType = null;
	/**
	 * Serializes imports because BandAccountService.errorImportList and fileType are shared across
	 * concurrent uploads.
	 */
	private static final Object UPLOAD_LOCK = new Object();

	/**
	 * 功能：导入账户.
	 */
	public ActionForward upLoadBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseDynaValidatorActionForm upLoadBandAccountForm = (BaseDynaValidatorActionForm) form;
		String type = request.getParameter("type");
		String repeat = request.getParameter("repeat");

		String realPath = request.getSession().getServletContext().getRealPath(
				"/");
		// The millisecond timestamp keeps each upload's error file name distinct, e.g.
		// exportBandAccountErrorTemplate_<millis>.<format> under the web root.
		long time = System.currentTimeMillis();
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		String fileName = "exportBandAccountErrorTemplate_" + time + "."
				+ format;
		String errorPath = new File(realPath, fileName).getPath();

		request.setAttribute("type", type);
		FormFile bandAccountFile = (FormFile) upLoadBandAccountForm
				.get("bandAccountFile");
		synchronized (UPLOAD_LOCK) {
		try {
			bandAccountService.upLoadBandAccount(request,this.getSystemLog(request,
					"upLoad"), type, bandAccountFile, this.getUserContext(
					request).getSystemId(), repeat, errorPath);
			List listWrong = (List) request.getAttribute("listWrong");
			request.setAttribute("listWrong", listWrong);
			fileType = type;
			// A non-empty static error list means rows were rejected. The page gets the error file
			// name, and the file is handed to a DeleteErrorTemplate task on its own thread. The
			// list is cleared before forwarding to errList so the next upload starts empty.
			if (BandAccountService.errorImportList.size() > 0) {				
				request.setAttribute("errorPath", fileName);				
				File file = new File(errorPath);
				new Thread(new DeleteErrorTemplate(file)).start();					
				BandAccountService.errorImportList.clear();					
				return mapping.findForward("errList");
			}
			request.setAttribute("reason", "3");
			return mapping.getInputForward();
		} catch (BusinessException e) {
			// Each handled failure also clears the shared error list so leftovers do not carry
			// into the next import.
			request.setAttribute("msg", BeanMessageUtil.getMessage("0.findhalf.vmind.please.close.import.dialog,than.import.again.please.fill.in.strictly.as.Template.format"));
			e.printStackTrace();
			BandAccountService.errorImportList.clear();
			return mapping.getInputForward();
		} catch (java.lang.IllegalStateException e3) {
			request.setAttribute("reason", "1");
			e3.printStackTrace();
			String msg = e3.getLocalizedMessage();
			// An IllegalStateException whose message mentions hyperlink additionally sets the
			// hyperlink attribute for the page.
			if (msg.indexOf("hyperlink") != -1)
				request.setAttribute("hyperlink", "hyperlink");
			BandAccountService.errorImportList.clear();
			return mapping.getInputForward();
		}
		}
	}

	/**
	 * 功能：导入或者导出界面.
	 */
	public ActionForward upLoadBandAccountJsp(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String type = request.getParameter("type");
		request.setAttribute("type", type);
		return mapping.getInputForward();
	}

	/**
	 * 功能：下载账户信息.
	 */
	public ActionForward downLoadBandAccount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Unlike downLoadBandAccount1, which exports the selected ids, this exports the accounts
		// that match the search criteria.
		String format = SystemConfig.getValue("EXCEL_PERFIX");
		String type = request.getParameter("type");
		String address = request.getParameter("address");
		String telephone = request.getParameter("telephone");
		String selectType = request.getParameter("selectType");
		String fileName = "ASDLUser";
		if ("1".equals(type)) {
			fileName = "dial-up_User";
		}
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename="
				+ fileName + "." + format);
		try {
			bandAccountService.downLoadBandAccount(type, selectType, telephone,
					address, response, this.getUserContext(request)
							.getSystemId(), format);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the empty import template for the given type, named ASDLUserTemplate or
	 * dial-up_UserTemplate plus the configured extension.
	 */
	public ActionForward downLoadBandAccountModel(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String type = request.getParameter("type");
		try {
			String fileName = "ASDLUserTemplate";
			if ("1".equals(type))
				fileName = "dial-up_UserTemplate";
			response.setContentType("application/octet-stream");
			String format = SystemConfig.getValue("EXCEL_PERFIX");
			response.setHeader("Content-disposition", "attachment; filename="
					+ fileName + "." + format);
			bandAccountService.downLoadModel(type, response, this
					.getUserContext(request).getSystemId(), format);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies trimmed form fields into a new NarrowBandAccount; dataId is set only when it is
	 * non-empty and not the text "null", so a form without an id leaves dataId unset.
	 */
	public NarrowBandAccount getNarrowBandAccount(ActionForm form)
			throws Exception {
		BaseDynaValidatorActionForm bandAccountForm = (BaseDynaValidatorActionForm) form;
		NarrowBandAccount nba = new NarrowBandAccount();
		nba.setAddress(bandAccountForm.getString("address").trim());
		nba.setCity(bandAccountForm.getString("city").trim());
		String dataId = bandAccountForm.getString("dataId").trim();
		if (dataId != null && !"".equals(dataId) && !"null".equals(dataId))
			nba.setDataId(ConvertUtils.toLong(dataId));
		nba.setPosition(bandAccountForm.getString("position").trim());
		nba.setSubPosition(bandAccountForm.getString("subPosition").trim());
		nba.setTelephone(bandAccountForm.getString("telephone").trim());
		nba.setUserName(bandAccountForm.getString("userName").trim());
		return nba;
	}

	/**
	 * Fills a WideBandAccount the same way as the narrowband bean, adding the account field and a
	 * flag parsed with ConvertUtils.toInt.
	 */
	public WideBandAccount getWideBandAccount(ActionForm form) throws Exception {
		BaseDynaValidatorActionForm bandAccountForm = (BaseDynaValidatorActionForm) form;
		WideBandAccount wba = new WideBandAccount();
		wba.setAccount(bandAccountForm.getString("account").trim());
		wba.setAddress(bandAccountForm.getString("address").trim());
		wba.setCity(bandAccountForm.getString("city").trim());
		String dataId = bandAccountForm.getString("dataId").trim();
		if (dataId != null && !"".equals(dataId) && !"null".equals(dataId))
			wba.setDataId(ConvertUtils.toLong(dataId));
		wba.setFlag(ConvertUtils.toInt(bandAccountForm.getString("flag")
				.trim()));
		wba.setPosition(bandAccountForm.getString("position").trim());
		wba.setSubPosition(bandAccountForm.getString("subPosition").trim());
		wba.setTelephone(bandAccountForm.getString("telephone").trim());
		wba.setUserName(bandAccountForm.getString("userName").trim());
		return wba;
	}
}
