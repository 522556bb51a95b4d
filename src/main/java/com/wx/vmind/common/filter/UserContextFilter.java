/*
 * Servlet filter that keeps the session's UserContext current and then either passes the request
 * down the chain or redirects it. When a static ServletContext has been set, it reloads powers for
 * users flagged in UserContextInfo, records the menu chosen by the actionRelatMenuId parameter,
 * and trims the session's privilegeNotice string. While the context is null, all session steps are
 * skipped. If reloading a flagged user's powers yields null, the request is sent to timeout.do
 * instead of the chain.
 */
package com.wx.vmind.common.filter;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.UserContextInfo;
import com.wx.vmind.users.business.UsersService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.EnumerationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 全局过滤器
 * 
 */
public class UserContextFilter implements Filter {
	/**
	 * 过滤器的参数
	 */
	private static ServletContext context;

	/**
	 * 过滤器
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest hrequest = (HttpServletRequest) request;
		// getSession() creates a session when none exists, so every request through this filter
		// ends up with one.
		HttpSession session = hrequest.getSession();
		HttpServletResponse hresponse = (HttpServletResponse) response;
		boolean ucNull = false;
		if (context != null) {
			UserContext uc = (UserContext) hrequest.getSession().getAttribute(
					"UserContext");
			if (uc != null) {
				// Assumes any stored UserContext carries a non-null users object.
				int usersId = uc.getUsers().getUsersId();
				WebApplicationContext wc = WebApplicationContextUtils
						.getRequiredWebApplicationContext(context);
				UsersService usersService = (UsersService) wc
						.getBean("usersService");
				// UserContextInfo acts as a shared list of user ids whose powers changed. After
				// the reload the id is handed to removeModifyedUser.
				if (UserContextInfo.contains(usersId)) {
					try {
						// If reloadPower throws, uc keeps its old value and that old context is
						// written back to the session unchanged.
						uc = usersService.reloadPower(uc,
								UserContextInfo.getUserCode(usersId));
						// A null result is still written to the session below, and the request is
						// redirected to timeout.do at the end.
						if (uc == null)
							ucNull = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					hrequest.getSession().removeAttribute("UserContext");
					hrequest.getSession().setAttribute("UserContext", uc);// 用户权限重新加载
					UserContextInfo.removeModifyedUser(usersId);
				}

				if (!ucNull) {// 重新加载的权限为空则不处理
					/**
					 * 权限处理 获取操作菜单id：actionRelatMenuId，如果actionRelatMenuId存在则设置userOperation
					 * 不存在则使用上一次的userOperation
					 */

					// 先取得参数中是否存在actionRelatMenuId
					String menuId = hrequest.getParameter("actionRelatMenuId");
					// Only a value that NumberUtils.isNumber accepts, such as "12", selects a
					// menu; a missing or non-numeric value leaves the previous operation in place.
					if (menuId == null || "null".equals("menuId")
							|| !NumberUtils.isNumber(menuId)) {// 不存在
						if (hrequest.getHeader("referer") != null) {
							// 遍历请求头，不做处理
							for (Object o : EnumerationUtils.toList(
									hrequest.getHeaderNames()).toArray()) {
							}
						}
					} else {// 存在
						// resetUserOperation returns the context to keep, and it replaces the
						// session copy; the raw menu id is also exposed as a request attribute.
						uc = uc.resetUserOperation(hrequest
								.getParameter("actionRelatMenuId"));
						hrequest.getSession().removeAttribute("UserContext");
						hrequest.getSession().setAttribute("UserContext", uc);
						hrequest.setAttribute("actionRelatMenuId",
								hrequest.getParameter("actionRelatMenuId"));
					}
					try {
						// privilegeNotice holds tokens each followed by '+', and a token is
						// removed once the user has the matching power, e.g.
						// "protocol+dataSource+" becomes "dataSource+" when protocol powers are
						// non-empty.
						String privilegeNotice = (String) session
								.getAttribute("privilegeNotice");
						if (privilegeNotice != null
								&& privilegeNotice.indexOf("protocol") != -1) {
							if (!uc.getUserPowerProtocol().isEmpty()) {
								privilegeNotice = privilegeNotice.replace(
										"protocol+", "");
							}
						}
						if (privilegeNotice != null
								&& privilegeNotice.indexOf("dataSource") != -1) {
							// getUserPowerDataSource is read with systemId temporarily set to 0,
							// then the saved id is put back so the context's systemId is unchanged
							// after this block.
							int systemid = uc.getSystemId();
							uc.setSystemId(0);
							if (!uc.getUserPowerDataSource().isEmpty()) {
								privilegeNotice = privilegeNotice.replace(
										"dataSource+", "");
							}
							uc.setSystemId(systemid);

						}
						// Once every token is gone the attribute is set to null, which the Servlet
						// API treats as removing it.
						if (privilegeNotice == null
								|| privilegeNotice.equals("")) {
							session.setAttribute("privilegeNotice", null);
						} else {
							session.setAttribute("privilegeNotice",
									privilegeNotice);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

		System.out.println("====----===" + hrequest.getServletPath());
		String tturl = hrequest.getServletPath();// 请求路径
		// Drops the leading '/' and the last three characters, e.g. "/login.do" gives "login"; a
		// servlet path shorter than four characters makes substring throw.
		tturl = tturl.substring(1, tturl.length() - 3);

		StringBuffer turl = new StringBuffer();
		boolean tflag = true;
		// For GET requests, builds a string from the first value of each parameter whose value is
		// non-empty. The first pair is joined with '~' and later ones with '&' and '=', e.g.
		// a=1,b=2 gives "a~1&b=2". tflag becomes false when a value contains ';' after its first
		// character.
		if (hrequest.getMethod().toLowerCase()
				.equals("get".toLowerCase())) {
			Enumeration e = hrequest.getParameterNames();
			int ii = 0;
			while (e.hasMoreElements()) {
				String keyt = e.nextElement().toString();
				Object keytvalue = hrequest.getParameterMap().get(keyt);
				if (keytvalue != null
						&& StringUtils.isNotEmpty(((String[]) keytvalue)[0]
								.toString())) {
					if (((String[]) keytvalue)[0].toString().indexOf(";") > 0)
						tflag = false;
					if (ii == 0) {
						turl.append(keyt + "~"
								+ ((String[]) keytvalue)[0].toString());
					} else {
						turl.append("&" + keyt + "="
								+ ((String[]) keytvalue)[0].toString());
					}
					ii++;

				}
			}

		}

		if (ucNull) {// 用户登陆信息为null，跳转至timeout.do
			hresponse.sendRedirect("timeout.do");
		} else {
			filterChain.doFilter(request, response);
		}

	}

	/**
	 * 某些jsp不拦截
	 * 
	 * @param action
	 * @return
	 */
	public boolean noFilter(String action) {
		// Returns false only for the three exact names below and true for any other value,
		// including null.
		List<String> l = new ArrayList<String>();
		l.add("downTxt");
		l.add("exportAllJsp");
		l.add("do_download");

		for (String s : l) {
			if (s.equals(action))
				return false;

		}
		return true;
	}

	/**
	 * @return 返回 context。
	 */
	public static ServletContext getContext() {
		return context;
	}

	/**
	 * @param context
	 *            要设置的 context。
	 */
	public static void setContext(ServletContext context) {
		// Static, so one context is shared by every instance of the filter; it must be set before
		// doFilter runs for any session handling to happen.
		UserContextFilter.context = context;
	}

	/**
	 * 过滤器初始化
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * 过滤器销毁
	 */
	public void destroy() {
	}
}
