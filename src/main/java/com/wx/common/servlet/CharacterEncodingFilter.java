package com.wx.common.servlet;

import java.io.IOException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 编码过滤器
 */
public class CharacterEncodingFilter extends TemplateFilter
{

	/* （非 Javadoc）
	 * @see com.wx.common.servlet.TemplateFilter#doPreProcessing(ServletRequest, ServletResponse)
	 */
	@Override
	public boolean doPreProcessing(ServletRequest request, ServletResponse response) throws IOException, ServletException {
		// Conditionally select and set a character encoding to be used
		// to interpret user input with.
		if (ignore || (request.getCharacterEncoding() == null)) {

			// When ignore is true, the configured encoding replaces any encoding the client sent.
			// Otherwise it is applied only when the request names none. A null encoding leaves the
			// request unchanged.
			if (encoding != null) request.setCharacterEncoding(encoding);

		}

		// No processing required here ...
		return (true);	

	}


	/* （非 Javadoc）
	 * @see com.wx.common.servlet.TemplateFilter#doPostProcessing(ServletRequest, ServletResponse)
	 */
	@Override
	public void doPostProcessing(ServletRequest request, ServletResponse response) throws IOException, ServletException 
	{
		// No post processing required.	
	}


	/* （非 Javadoc）
	 * @see com.wx.common.servlet.TemplateFilter#initFilter(FilterConfig)
	 */
	@Override
	public void initFilter(FilterConfig filterConfig) throws ServletException 
	{
		encoding = filterConfig.getInitParameter("encoding");

		// Only the exact value "false" turns ignore off. A missing or other value keeps the
		// default true.
		if ("false".equals(filterConfig.getInitParameter("ignore")))
			ignore = false;
	}


	
	
	@Override
	public void destroy() 
	{        
		encoding = null;
		super.destroy();
	}


	private String encoding = null;
	private boolean ignore = true;	
	
}
