/*
 * Static holder for a single ServletContext shared by every caller. It returns null until
 * setContext has been called.
 */
package com.wx.common.servlet;

import javax.servlet.ServletContext;

/**
 * Servlet上下文管理类
 */
public class ServletContextBean
{
    private static ServletContext context;

    public static ServletContext getContext()
    {
        return context;
    }

    public static void setContext(ServletContext aContext)
    {
        context = aContext;
    }

}
