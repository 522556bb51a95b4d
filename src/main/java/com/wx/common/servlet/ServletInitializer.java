/*
 * Callbacks invoked with the web application's ServletContext, once at startup and once at
 * shutdown.
 */
package com.wx.common.servlet;

import com.wx.util.Initializable;

import javax.servlet.ServletContext;

/**
 * Servlet初始化接口
 * 在启动时执行初始化，在关闭时执行相应的销毁动作。
 */
public interface ServletInitializer extends Initializable
{
	void initialize(ServletContext context) throws Exception;
	void destroy(ServletContext context) throws Exception;
}
