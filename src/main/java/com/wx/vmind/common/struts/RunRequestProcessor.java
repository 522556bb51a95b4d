package com.wx.vmind.common.struts;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;
import org.springframework.beans.BeansException;
import org.springframework.web.struts.DelegatingRequestProcessor;

/**
 * 请求处理器：动作取自 Spring（DelegatingRequestProcessor），并像 Struts 自建的动作一样交给它 ActionServlet，
 * 使 getServlet() 可用
 */
public class RunRequestProcessor extends DelegatingRequestProcessor {

	protected Action getDelegateAction(ActionMapping mapping) throws BeansException {
		Action action = super.getDelegateAction(mapping);
		if (action != null && action.getServlet() == null) {
			action.setServlet(servlet);
		}
		return action;
	}
}
