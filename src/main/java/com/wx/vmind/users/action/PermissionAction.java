/*
 * Exposes Struts dispatch handlers that read and write permission trees and copy privileges
 * between users, delegating all storage work to four injected service objects. The get handlers
 * build a TreeElement root from a service, optionally prune it, then stream it as XML through
 * buildXMLTree and return null so Struts performs no forward. The set handlers take a comma-style
 * treeCheckedIds string and answer with a JSON object whose result is 0 on failure and 1 on
 * success. copyUserPrivileges prepares a page listing candidate users, and doCopyUserPrivileges
 * applies the copy with a map of option flags.
 */
package com.wx.vmind.users.action;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.system.business.ProtocolService;
import com.wx.vmind.users.business.PermissionService;
import com.wx.vmind.users.business.PrivilegeService;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.domain.UsersEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Namespace;
import org.json.JSONObject;

public class PermissionAction extends BaseAction {
	protected static Log log = LogFactory.getLog(PermissionAction.class);
	/**
	 * The service fields start null and are filled only through the setters below, so each must be
	 * set before the handler that uses it runs.
	 */
	private PrivilegeService privilegeService;
	private PermissionService permissionService;
	private UsersService usersService;
	private ProtocolService protocolService;

	public void setProtocolService(ProtocolService protocolService) {
		this.protocolService = protocolService;
	}

	public void setUsersService(UsersService usersService) {
		this.usersService = usersService;
	}

	public void setPrivilegeService(PrivilegeService privilegeService) {
		this.privilegeService = privilegeService;
	}

	public void setPermissionService(PermissionService permissionService) {
		this.permissionService = permissionService;
	}

	/**
	 * 得到用户权限树以及数据权限树，以XML格式输出到响应
	 */
	public ActionForward getPrivilegesTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Missing numeric parameters fall back to -1 here, so the service receives -1 instead of
		// an exception.
		int sysId = getInt(request, "sysId", -1);
		int userId = getInt(request, "userId", -1);
		String resName = getString(request, "resName");
		int rescode;
		// A resName parameter takes precedence over rescode: when resName is present it is
		// resolved to a code by the privilege service and any rescode parameter is ignored.
		if (resName != null) {
			rescode = privilegeService.getRescode(resName);
		} else {
			rescode = getInt(request, "rescode", -1);
		}
		// dataId is read as a long in this handler, while setPrivilegesTree reads it as an int.
		long dataId = getLong(request, "dataId", -1);
		TreeElement root = privilegeService.getPrivilegeTree(sysId, userId,
				rescode, dataId);

		// 默认管理员赋予查看全国的超级权限
		UsersEx userEx = usersService.getUsersById(userId + "");
		UserContext uc = getUserContext(request);
		// TODO 优化是不是省级角色
		if ((userEx.getCityId() + "").indexOf("0000") == -1) {
			Namespace nas = Namespace.getNamespace("");
			// Only the first "item" child of the root in no namespace is searched, and pruning
			// applies to its direct "item" children.
			TreeElement ele = (TreeElement) root.getChild("item", nas);
			List children = ele.getChildren("item");
			for (int i = 0; i < children.size(); i++) {
				TreeElement ele1 = (TreeElement) children.get(i);
				// Children without an id attribute are skipped so that only nodes carrying an id
				// are compared against "6".
				if (ele1.getAttribute("id") == null)
					continue;
				if ("6".equals(ele1.getAttributeValue("id"))) {
					// 删除国家
					children.remove(i);
					break;
				}
			}
		}
		buildXMLTree(root, response);
		// 已经全部输出完毕
		return null;
	}

	/**
	 * 设置品牌+资源权限
	 */
	public ActionForward setPrivilegesTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();
		// result is preset to 0 so that any exception leaves the JSON reporting failure; it
		// becomes 1 only after the service call returns normally.
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			// This local log holds the "log" request parameter passed to the service; the catch
			// blocks are outside its scope and use the static logger.
			String log = getString(request, "log");
			int sysId = getInt(request, "sysId", -1);
			int userId = getInt(request, "userId", -1);
			String resName = getString(request, "resName");
			int rescode;
			if (resName != null) {
				// Unlike getPrivilegesTree, a resName here is resolved through PrivilegeUtils
				// rather than the privilege service.
				rescode = PrivilegeUtils.getRescode(resName);
			} else {
				rescode = getInt(request, "rescode", -1);
			}
			int dataId = getInt(request, "dataId", -1);
			String treeCheckedIds = getString(request, "treeCheckedIds");
			privilegeService.setPrivilegeTree(uc, sysId, userId, rescode,
					dataId, treeCheckedIds, log);
			json.put("result", 1);
		} catch (BPException e) {
			// A BPException message is sent to the client as reason; other exceptions in this
			// handler are only logged, leaving the JSON with result 0 and no reason.
			json.put("reason", e.getMessage());
			log.error("setPrivilegesTree", e);
		} catch (Exception e) {
			log.error("setPrivilegesTree", e);
		}
		return returnJSON(response, json);
	}

	/**
	 * 得到我系统管理服务树
	 */
	public ActionForward getSystemManagedMenuTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// getInt without a default is used here, unlike the privilege tree handlers that supply
		// -1.
		int sysId = getInt(request, "sysId");
		UserContext uc = getUserContext(request);
		TreeElement root = permissionService.getSystemManagedMenuTree(uc, sysId);
		// The tree is written straight to the response, so the null return tells Struts that no
		// view should be rendered.
		buildXMLTree(root, response);
		return null;
	}

	/**
	 * 得到我管理的角色树
	 */
	public ActionForward getRoleManagedMenuTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int roleId = getInt(request, "roleId");
		UserContext uc = getUserContext(request);
		TreeElement root = permissionService.getRoleManagedMenuTree(uc, roleId);
		buildXMLTree(root, response);
		return null;
	}

	/**
	 * 得到我管理的用户树
	 */
	public ActionForward getUserManagedMenuTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int userId = getInt(request, "userId");
		UserContext uc = getUserContext(request);
		TreeElement root = permissionService.getUserManagedMenuTree(uc, userId);
		buildXMLTree(root, response);
		return null;
	}

	/**
	 * 设置我系统管理服务功能树
	 */
	public ActionForward setSystemMenuTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			int sysId = getInt(request, "sysId");
			String treeCheckedIds = getString(request, "treeCheckedIds");
			// The checked ids string is handed unparsed to the service, which decides its format.
			permissionService.setSystemMenuTree(uc, sysId, treeCheckedIds);
			json.put("result", 1);
		} catch (BPException e) {
			json.put("reason", e.getMessage());
			log.error("setSystemMenuTree", e);
		} catch (Exception e) {
			// For unexpected exceptions a localized message looked up by key replaces the
			// exception text, so internal error details stay in the log only.
			json.put("reason", BeanMessageUtil.getMessage("vmind.set.the.system.service.function.failed!"));
			log.error("setSystemMenuTree", e);
		}
		return returnJSON(response, json);
	}

	/**
	 * 设置我管理的角色功能树
	 */
	public ActionForward setRoleMenuTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			int roleId = getInt(request, "roleId");
			String treeCheckedIds = getString(request, "treeCheckedIds");
			// Same flow as setSystemMenuTree, keyed by roleId and using its own failure message
			// key.
			permissionService.setRoleMenuTree(uc, roleId, treeCheckedIds);
			json.put("result", 1);
		} catch (BPException e) {
			json.put("reason", e.getMessage());
			log.error("setRoleMenuTree", e);
		} catch (Exception e) {
			json.put("reason", BeanMessageUtil.getMessage("vmind.failure.to.set.the.role.of.business.functions!"));
			log.error("setRoleMenuTree", e);
		}
		return returnJSON(response, json);
	}

	/**
	 * 设置我管理的用户功能树
	 */
	public ActionForward setUserMenuTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			int userId = getInt(request, "userId");
			String treeCheckedIds = getString(request, "treeCheckedIds");
			// Same flow as setRoleMenuTree, keyed by userId.
			permissionService.setUserMenuTree(uc, userId, treeCheckedIds);
			json.put("result", 1);
		} catch (BPException e) {
			json.put("reason", e.getMessage());
			log.error("setRoleMenuTree", e);
		} catch (Exception e) {
			json.put("reason", BeanMessageUtil.getMessage("vmind.setting.user.role.and.business.function.failed!"));
			log.error("setUserMenuTree", e);
		}
		return returnJSON(response, json);
	}

	public ActionForward getUserSystemList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return null;
	}

	public ActionForward copyUserPrivileges(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String userId = getString(request, "userId");
		UsersEx user = usersService.getUsersById(userId);
		Page page = this.getPage(request);
		// Setting the page size to Integer.MAX_VALUE makes the query return every matching user in
		// a single page.
		page.setPageSize(Integer.MAX_VALUE);
		// The source user and its city id, turned into text, are passed as filters; the other
		// criteria are null.
		PageData pd = usersService.getUsers(page, user, null, null, null, user
				.getCityId()
				+ "", null);
		request.setAttribute("user", user);
		request.setAttribute("pageData", pd);
		// The source user and the user list are stored as request attributes for the view found
		// under the "success" forward.
		return mapping.findForward("success");
	}

	public ActionForward doCopyUserPrivileges(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", 0);
		try {
			UserContext uc = getUserContext(request);
			int srcUserId = getInt(request, "userId");
			String targetUserIds = getString(request, "targetUserIds");
			// targetUserIds is a comma-separated list such as "12,15", which is split and
			// converted to the array {12, 15}.
			int[] destUserIds = ConvertUtils.toIntArr(targetUserIds.split(","));
			// Each copy option defaults to 0 when the parameter is absent, except chkOverride,
			// which defaults to 1.
			int chkFunction = getInt(request, "chkFunction", 0);
			int chkDataSource = getInt(request, "chkDataSource", 0);
			int chkProtocol = getInt(request, "chkProtocol", 0);
			int chkUserPrivate = getInt(request, "chkUserPrivate", 0);
			int chkOverride = getInt(request, "chkOverride", 1);

			// The map keys repeat the request parameter names, so the service reads the options
			// under the same names the client sends.
			Map<String, Object> conditions = new HashMap<String, Object>();
			conditions.put("chkFunction", chkFunction);
			conditions.put("chkDataSource", chkDataSource);
			conditions.put("chkProtocol", chkProtocol);
			conditions.put("chkUserPrivate", chkUserPrivate);
			conditions.put("chkOverride", chkOverride);

			privilegeService.copyUserPrivileges(uc, srcUserId, destUserIds,
					conditions);
			json.put("result", 1);
		} catch (BPException e) {
			json.put("reason", e.getMessage());
			log.error("doCopyUserPrivileges", e);
		} catch (Exception e) {
			json.put("reason", BeanMessageUtil.getMessage("vmind.copy.user.permissions.failed!"));
			log.error("doCopyUserPrivileges", e);
		}
		return returnJSON(response, json);
	}
}
