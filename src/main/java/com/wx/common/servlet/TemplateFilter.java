package com.wx.common.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 过滤器模板：先 doPreProcessing，返回 true 时交给后续过滤器，最后 doPostProcessing
 */
public abstract class TemplateFilter implements Filter {

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		initFilter(filterConfig);
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		if (doPreProcessing(request, response)) {
			chain.doFilter(request, response);
		}
		doPostProcessing(request, response);
	}

	public void destroy() {
		filterConfig = null;
	}

	public abstract boolean doPreProcessing(ServletRequest request, ServletResponse response) throws IOException,
			ServletException;

	public abstract void doPostProcessing(ServletRequest request, ServletResponse response) throws IOException,
			ServletException;

	public abstract void initFilter(FilterConfig filterConfig) throws ServletException;

	protected FilterConfig filterConfig;
}
