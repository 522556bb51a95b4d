/*
 * Stores the servlet context in ServletContextBean both before and after Spring builds the root
 * context, so code that runs during startup can already reach it.
 */
package com.wx.common.spring;

import com.wx.common.servlet.ServletContextBean;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

public class WxContextLoaderListener extends ContextLoaderListener {
    @Override
    public void contextInitialized(ServletContextEvent event) {
    	ServletContextBean.setContext(event.getServletContext());
        super.contextInitialized(event);
        ServletContextBean.setContext(event.getServletContext());
    }
}
