/*
 * Starts the Spring web application context after first handing the servlet context to
 * UserContextFilter, and hands it to the filter again once Spring's startup has finished.
 */
package com.wx.vmind.common.listener;

import com.wx.vmind.common.filter.UserContextFilter;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

public class RunContextLoaderListener extends ContextLoaderListener {
	@Override
	public void contextInitialized(ServletContextEvent event) {
		UserContextFilter.setContext( event.getServletContext());
		super.contextInitialized(event);

		UserContextFilter.setContext(event.getServletContext());

	}

	
}
