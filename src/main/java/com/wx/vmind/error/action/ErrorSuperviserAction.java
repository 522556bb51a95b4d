/*
 * Struts action whose methods each take mapping, form, request and response and delegate to the
 * injected IErrorSuperviserService. errors puts the service's error list in the request as
 * datalist and forwards to errorList. The other three write a reply of the form {message :"..."}
 * straight to the response writer and return null, so Struts renders no forward. The service must
 * be set through setErrorSuperviserService first; otherwise errors throws NullPointerException and
 * the other methods answer fail.
 */
package com.wx.vmind.error.action;

import com.wx.vmind.common.BaseAction;
import com.wx.vmind.error.bussiness.IErrorSuperviserService;
import com.wx.vmind.error.domain.ErrorSuperviser;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ErrorSuperviserAction extends BaseAction {

	private IErrorSuperviserService errorSuperviserService;

	public IErrorSuperviserService getErrorSuperviserService() {
		return errorSuperviserService;
	}

	public void setErrorSuperviserService(
			IErrorSuperviserService errorSuperviserService) {
		this.errorSuperviserService = errorSuperviserService;
	}

	/**
	 * 查看错误日志
	 */
	public ActionForward errors(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ErrorSuperviser> datalist = new ArrayList<ErrorSuperviser>();
		datalist = errorSuperviserService.getAllErrors();
		request.setAttribute("datalist", datalist);
		return mapping.findForward("errorList");
	}
	
	/**
	 * 添加接受错误消息的人
	 */
	public ActionForward addMessageAceiptor(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Missing uname or telno parameters arrive as null and are passed to the service
		// unchecked.
		String username = request.getParameter("uname");
		String telno = request.getParameter("telno");
		PrintWriter out = response.getWriter();
		try {
			String result = errorSuperviserService.addErrorMessageAcceptor(username, telno);
			out.print("{message :\"" + result + "\"}");
			out.flush();
			out.close();
		} catch (Exception ex) {
			out.print("{message :\"" + "fail" + "\"}");
			ex.printStackTrace();
		}
		out.flush();
		out.close();
		return null;
	}
	
	/**
	 * 删除接受错误消息的人
	 */
	public ActionForward dellMessageAceiptor(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// delcell is handed over as the value the service implementation calls telno.
		String delcell = request.getParameter("delcell");
		PrintWriter out = response.getWriter();
		try {
			String result = errorSuperviserService.delErrorMessageAcceptor(delcell);
			out.print("{message :\"" + result + "\"}");
			out.flush();
			out.close();
		} catch (Exception ex) {
			out.print("{message :\"" + "fail" + "\"}");
			ex.printStackTrace();
		}
		out.flush();
		out.close();
		return null;
	}
	
	/**
	 * 获取已经存在的接受短信的电话号码
	 */
	public ActionForward getExsited(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		PrintWriter out = response.getWriter();
		try {
			String result = errorSuperviserService.getExistedTel();
			out.print("{message :\"" + result + "\"}");
			out.flush();
			out.close();
		} catch (Exception ex) {
			out.print("{message :\"" + "fail" + "\"}");
			ex.printStackTrace();
		}
		out.flush();
		out.close();
		return null;
	}
	
}
