/*
 * Initializes TRSPropertyConfiger at servlet startup with the real path of WEB-INF/config plus a
 * trailing slash; destroy does nothing.
 */
package com.wx.vmind.common.initializer;

import com.calbedor.webra.util.TRSPropertyConfiger;
import com.wx.common.servlet.ServletInitializer;

import javax.servlet.ServletContext;

/**
 * TRS初始化
 * 
 */
public class TRSInitializer implements ServletInitializer {
    public void initialize(ServletContext sc) throws Exception
    {
    	System.out.println("Initializing TRS......");
    	
    	TRSPropertyConfiger.Init(sc.getRealPath("WEB-INF/config")+"/");
    }

    public void destroy(ServletContext sc) throws Exception
    {
    }
}
