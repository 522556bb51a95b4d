/*
 * A JSP tag that writes nothing and skips its body, so placing it on a page has no visible effect.
 */
package com.wx.vmind.common.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 显示系统使用帮助标签
 * 
 */
public class SystemHelpTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	@Override
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
}
