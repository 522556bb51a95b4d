/*
 * Servlet filter that records each HTTP request as a StatWebCallItem. It builds a masked parameter
 * summary, registers the item with StatWebCall before passing the request on, and ends it in a
 * finally block so failing requests are recorded too. init reads the storage settings, converts
 * seconds to milliseconds, and only then calls StatWebCall.init.
 */
package com.wx.vmind.common.filter;

import com.wx.vmind.common.UserContext;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * web调用监控
 */
public class StatWebCallFilter implements Filter {

	public StatWebCallFilter() {
	}

	/**
	 * destroy
	 */
	public void destroy() {
		StatWebCall.destroy();
	}

	/**
	 * doFilter
	 * 
	 * @param request
	 * @param response
	 * @param filterChain
	 * @throws IOException
	 * @throws ServletException
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		// Non-HTTP requests pass through without being recorded.
		if (!(request instanceof HttpServletRequest)) {
			filterChain.doFilter(request, response);
		} else {
			HttpServletRequest req = (HttpServletRequest) request;

			StringBuffer sb = new StringBuffer();
			Enumeration enumer = req.getParameterNames();
			while (enumer.hasMoreElements()) {
				String name = (String) enumer.nextElement();
				sb.append(name).append("=").append(
						isSecretParam(name) ? "******" : req.getParameter(name));
				sb.append(", ");
				// The length check follows each appended pair, so the summary can pass 1000
				// characters by one whole pair.
				if (sb.length() > 1000)
					break;
			}
			int len = sb.length();
			// Drops the trailing ", " so "a=1, b=2, " becomes "a=1, b=2"; an empty summary is left
			// alone.
			if (len > 0)
				sb.delete(len - 2, len);

			StatWebCallItem callItem = new StatWebCallItem();
			callItem.setRequri(req.getRequestURI());
			callItem.setReqparam(sb.toString());
			// getSession() creates a session when none exists, so each recorded call has a session
			// id.
			HttpSession session = req.getSession();
			callItem.setSessionId(session.getId());

			UserContext uc = (UserContext) session
					.getAttribute("UserContext");
			// Without a UserContext the user id stays at the item's default of 0.
			if (uc != null) {
				int usersId = uc.getUsers().getUsersId();
				callItem.setUserid(usersId);
			}
			StatWebCall.begin(callItem);
			try {
				filterChain.doFilter(request, response);
			} finally {
				StatWebCall.end(callItem);
			}
		}
	}

	private static boolean isSecretParam(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.contains("pass") || n.contains("pwd");
	}

	/**
	 * init
	 * 
	 * @param filterConfig
	 * @throws ServletException
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		boolean storedb = false;
		if ("true".equals(filterConfig.getInitParameter("storedb"))) {
			storedb = true;
		}
		StatWebCall.setParamStoredb(storedb);

		long storedbTimeout;
		try {
			// A missing or non-numeric value makes parseInt throw, so the default applies: 10 s
			// gives a threshold of 10000 ms.
			storedbTimeout = Integer.parseInt(filterConfig
					.getInitParameter("storedbTimeout"));
		} catch (Exception e) {
			storedbTimeout = 10;
		}
		StatWebCall.setParamStoredbTimeout(storedbTimeout * 1000);

		long storedbInterval;
		try {
			storedbInterval = Integer.parseInt(filterConfig
					.getInitParameter("storedbInterval"));
		} catch (Exception e) {
			storedbInterval = 120;
		}
		StatWebCall.setParamStoredbInterval(storedbInterval * 1000);

		// Must come last, since init reads the storedb flag and interval set above.
		StatWebCall.init();
	}
}
