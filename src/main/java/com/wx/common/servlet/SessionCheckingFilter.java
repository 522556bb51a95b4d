/*
 * Redirects a request to a timeout page when its session has no UserContext attribute. The timeout
 * page itself, and any page whose last path segment starts with "logon" or "welcome", pass without
 * a check. The redirect URL is built once, from the context path of the first request that needs
 * it.
 */
package com.wx.common.servlet;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

import java.io.IOException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 会话检查过滤器，未登录时重定向到超时页面
 *
 */
public class SessionCheckingFilter extends TemplateFilter
{
	
	/**
	 * The session attribute whose presence counts as being logged in.
	 */
	private static final String	USER_CONTEXT = "UserContext";
	
	private static final Logger logger =
				LoggerFactory.getLogger(SessionCheckingFilter.class);
                
        
    /**
     * Servlet path compared against getServletPath(); it can be replaced by the timeoutPage init
     * parameter.
     */
    private String timeoutPage = "/index.jsp";
    
    // 带上下文路径的超时页面地址
    private String timeoutUrl;
    
    /**
     * True until the first redirect builds and caches timeoutUrl.
     */
    private boolean bTimeout = true;

	/* （非 Javadoc）
	 * @see com.wx.common.servlet.TemplateFilter#doPreProcessing(ServletRequest, ServletResponse)
	 */
	@Override
	public boolean doPreProcessing(ServletRequest request, ServletResponse response) throws IOException, ServletException 
	{
		HttpServletRequest httpRequest = (HttpServletRequest) request;
        
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        
        //get requested page
        String path = httpRequest.getServletPath();
        
        logger.info(path);
        
        // Example: "/user/logonForm.jsp" gives "logonForm.jsp", which starts with "logon" and is
        // let through.
        String name = path.substring(path.lastIndexOf('/') + 1);
        
        if ( !path.equals(timeoutPage) && !name.startsWith("logon") && !name.startsWith("welcome") ){

               // getSession() creates a new session when none exists, and a new session has no
               // UserContext, so that request is redirected.
               HttpSession session = httpRequest.getSession();          
               if ( session.getAttribute(USER_CONTEXT) == null  ){
                   //redirect to timeout page
                   httpResponse.sendRedirect(getTimeoutPage(httpRequest));                  
                   // Returns false after the redirect; every request allowed through returns true.
                   return false;
               }
        }
        
        return true;
	}
	
	private static String validatorClassName = "org.apache.commons.lang.Validat";
	private String getTimeoutPage(HttpServletRequest httpRequest){
		// The context path is captured from whichever request first arrives here and is reused for
		// all later redirects.
		if (bTimeout){
			bTimeout = false;
			timeoutUrl = httpRequest.getContextPath() + timeoutPage;
		}
		return timeoutUrl;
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
		String parameter=filterConfig.getInitParameter("timeoutPage");
		// A missing or empty parameter keeps the default "/index.jsp".
		if(parameter != null && !"".equals(parameter)){
			timeoutPage=parameter;
		}
	
	}

}
