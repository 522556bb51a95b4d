/*
 * Fetches beans by name from the Spring web context, which is found through the servlet context
 * held in ServletContextBean; if no root context is registered there yet, the lookup throws.
 */
package com.wx.common.spring;

import com.wx.common.servlet.ServletContextBean;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringContextBean {
	 public static Object getBean(String beanName){
		 WebApplicationContext wc=WebApplicationContextUtils.getRequiredWebApplicationContext(ServletContextBean.getContext());
		 return wc.getBean(beanName);
	 }
	public static WebApplicationContext getWebAppContext(){
		 WebApplicationContext wc=WebApplicationContextUtils.getRequiredWebApplicationContext(ServletContextBean.getContext());
		 return wc;
	 }
}
