/*
 * Struts exception handler that turns any exception raised in an action into request attributes
 * for one error page, then forwards to the "GlobalException" mapping. A missing-base-database
 * exception gets a fixed message. Any other exception has its stack trace logged and exposed as
 * HTML, and its message is sorted by a three-character prefix into the error, debug or info
 * attribute, with DaoException causes supplying a reason. Every path sets width 400 and height
 * 150.
 */
package com.wx.vmind.common.exception;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;
import com.wx.common.struts.BeanMessageUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * 对各种异常进行捕捉进行分类，输出不同的错误提示
 * 
 *
 */
public class GlobalException extends ExceptionHandler {
	/**
	 * Each marker is three characters, which is why the branches below cut messages with
	 * substring(3).
	 */
	public static final String ERROR = "@#$";
	
	public static final String DEBUG = "@#%";
	
	public static final String INFO = "@#^";

	/**
	 * 对所有异常进行检测和分类，输出不同类型的错误信息
	 * 
	 * @param ex
	 *            抛出的异常
	 * @param ae
	 *            异常配置
	 * @param mapping
	 *            异常映射
	 * @param form
	 *            ActionForm
	 * @param request
	 *            http请求
	 * @param response
	 *            http响应
	 * @return 路径
	 */
	public ActionForward execute(Exception ex, ExceptionConfig ae,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Logger logger = LoggerFactory.getLogger(this.getClass());
		
		// Handled first and returned early, so no stack trace is logged or exposed for this case.
		if (ex instanceof BasedDBNotFoundException) { // 若为基库未找到错误
			request.setAttribute("error", "<b>"
					+ BeanMessageUtil
							.getMessage("vmind.There.is.no.basis.for.libraries.to.configure.the.database.ID")
					+ "</b><br><br>"
					+ BeanMessageUtil
							.getMessage("vmind.Please.use.the.root.user.login.system.administrator.then.enter.the.basedatabase.Management"));
			request.setAttribute("width", 400);
			request.setAttribute("height", 150);
			return mapping.findForward("GlobalException");
		}

		String ms;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(os);
		ex.printStackTrace(pw);
		// The flush must come before reading the buffer; otherwise the writer may still hold trace
		// text and os.toString() would be incomplete.
		pw.flush();
		logger.info("系统抛异常,内容如下:");
		logger.info(os.toString());
		logger.info(BeanMessageUtil.getMessage("vmind.abnormal.end.of.message"));
		pw.close();
		// 在堆栈的每一行前插入换行
		request.setAttribute("errorTrace", StringEscapeUtils.escapeHtml(os
				.toString()).replaceAll("at ", " <br>at  ").replaceAll(
						"Caused by:", "<font color=red><br>Caused by:</font>"));		
		
		ms = ex.getMessage();
		String cause = null;// 内致异常描述
		try {
			// The cause text is taken only when the cause's toString has a colon past index 0 and
			// the trace mentions DaoException. For a cause printing "java.sql.SQLException:
			// timeout" it becomes " timeout", with the leading space kept.
			if (ex.getCause() != null
					&& ex.getCause().toString().indexOf(":") > 0
					&& os.toString().indexOf("DaoException") > 0) { // DaoException
																	// 需提取内致异常描述
				cause = ex.getCause().toString().substring(ex.getCause().toString().indexOf(":") + 1);
				// Replaces the message with the ERROR marker, so the ERROR branch below shows a
				// connection failure instead of the extracted cause.
				if (os.toString().indexOf(" all db operate failed") > 0) {
					ms = ERROR + BeanMessageUtil.getMessage("vmind.unable.to.connect.to.the.specified.server!");
				}
			} else {
				cause = null;
			}

		} catch (Exception e) {
		}

		request.setAttribute("width", 400);
		request.setAttribute("height", 150);
		// The null, cause and fallback branches fill all three attributes, while the ERROR, DEBUG
		// and INFO branches set only their own.
		if (ms == null)// 错误表述为null
		{

			request
					.setAttribute(
							"error",
							BeanMessageUtil
									.getMessage("vmind.sorry.for.system.err")
									+ "<br/>"
									+ BeanMessageUtil
											.getMessage("vmind.sorry.for.system.err.suggest"));
			request.setAttribute("debug", "");
			request.setAttribute("info", "");
			request.setAttribute("width", 400);
			request.setAttribute("height", 150);
		} else {
			// The marker is cut off and the remainder HTML-escaped before being framed by the
			// localized apology and suggestion texts.
			if (ms.startsWith(ERROR)) {
				ms = BeanMessageUtil.getMessage("vmind.sorry.for.system.err")
						+ "<br style=\"word-wrap:break-word;overflow:hidden;\">"
						+ BeanMessageUtil.getMessage("vmind.the.reason.is")
						+ StringEscapeUtils.escapeHtml(ms.substring(3))
						+ "<br style=\"word-wrap:break-word;overflow:hidden;\">"
						+ BeanMessageUtil
								.getMessage("vmind.sorry.for.system.err.suggest");
				request.setAttribute("error", ms);
				request.setAttribute("width", 400);
				request.setAttribute("height", 150);
			} else if (ms.startsWith(DEBUG)) {
				ms = BeanMessageUtil.getMessage("vmind.sorry.for.system.err")
						+ "<br style=\"word-wrap:break-word;overflow:hidden;\">："
						+ StringEscapeUtils.escapeHtml(ms.substring(3));
				request.setAttribute("debug", ms);
			} else if (ms.startsWith(INFO)) {
				ms = BeanMessageUtil.getMessage("vmind.message") + ": "
						+ StringEscapeUtils.escapeHtml(ms.substring(3));
				request.setAttribute("info", ms);
			} else if (cause != null) {
				// Reached only for unmarked messages when a DaoException cause was extracted; the
				// cause text is shown instead of the raw message.
				ms = BeanMessageUtil.getMessage("vmind.sorry.for.system.err")
						+ "<br style=\"word-wrap:break-word;overflow:hidden;\">"
						+ BeanMessageUtil.getMessage("vmind.the.reason.is")
						+ StringEscapeUtils.escapeHtml(cause)
						+ "<br style=\"word-wrap:break-word;overflow:hidden;\">"
						+ BeanMessageUtil
								.getMessage("vmind.sorry.for.system.err.suggest");
				request.setAttribute("error", ms);
				request.setAttribute("debug", "");
				request.setAttribute("info", "");
			} else {
				// An unmarked message without a cause is not shown; the user sees only the generic
				// apology.
				request
						.setAttribute(
								"error",
								BeanMessageUtil
										.getMessage("vmind.sorry.for.system.err")
										+ "<br>"
										+ BeanMessageUtil
												.getMessage("vmind.sorry.for.system.err.suggest"));
				request.setAttribute("debug", "");
				request.setAttribute("info", "");
			}
		}
		return mapping.findForward("GlobalException");
	}
}
