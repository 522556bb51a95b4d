/*
 * Sets up servlet-level configuration. It records application directories in Global and loads
 * SystemConfig from the file named by the systemConfigLocation init parameter. It then uses
 * SystemConfig values to pick and load language-specific log, message and script resources, the
 * protocol code config and a business type property file. SystemConfig must be loaded first,
 * because every later path and language is read from it. On destroy the configuration is unloaded.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.servlet.ServletInitializer;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.ProtocolCodeConfig;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * 系统配置信息和系统资源信息初始化
 * 
 */
public final class SystemConfigInitializer implements ServletInitializer {
    /**
     * Filled by initBusinessType with one entry per property key, and shared statically with the
     * rest of the application.
     */
    public static Map<String, String> BUSINESS_TYPE = new HashMap<String, String>();

    public void initialize(ServletContext sc) throws Exception
    {
    	System.setProperty("vmind", "/vmind/vmind");
        //设置全局变量
        Global.APP_DIR = sc.getRealPath("");
        Global.WEB_INF_DIR = sc.getRealPath("WEB-INF");

        //装载系统配置
        String location = sc.getInitParameter("systemConfigLocation");
        System.out.println("Loading " + sc.getRealPath(location) + "......");
        // The location string picks the format: a name containing "xml", such as
        // "/WEB-INF/system.xml", loads as XML, and any other name, such as "system.properties",
        // loads as plain properties.
        if (location.indexOf("xml") == -1) {
        	SystemConfig.onload(sc.getResourceAsStream(location), false);
        }else{
        	SystemConfig.onload(sc.getResourceAsStream(location), true);
        }
        
        //资源文件路径
        String resourcespath =SystemConfig.getValue("AppResourcespath", "/com/wx/vmind/i18n/");
        String resourcesLang = SystemConfig.getValue("resourcesLang", "zh_CN");
        //业务类型资源文件
        String businesstypeFile = sc.getRealPath("WEB-INF/classes")+resourcespath + 
        SystemConfig.getValue("BusinessConfig", "businesstype_en_US.properties");
        
        Global.CONFIG_DIR = sc.getRealPath("WEB-INF/config/")+"/"+ resourcesLang ;
        // Each prefix is the configured base name plus "_" and the lowercased language, so "zh_CN"
        // gives "logDesc_zh_cn"; an empty language drops the underscore and leaves "logDesc".
        String logxmlPath = SystemConfig.getValue("logDescXml", "logDesc") + ("".equals(resourcesLang) ? "" : "_") + resourcesLang.toLowerCase(); //日志中文描述
        String logResPath = SystemConfig.getValue("logResources", "logResources") + ("".equals(resourcesLang) ? "" : "_") + resourcesLang.toLowerCase(); //日志资源文件
        String appResPath = SystemConfig.getValue("appResources", "appResources") + ("".equals(resourcesLang) ? "" : "_") + resourcesLang.toLowerCase(); //应用资源文件
        //加载配置治和资源文件
        File resourceDir = new File(sc.getRealPath("/WEB-INF/classes/" + resourcespath));
        File[] files = resourceDir.listFiles();
        // The directory is listed from its real file path, but each matched file is opened through
        // the class loader as resourcespath plus its name, so both must point at the same folder.
        for(File file : files){
        	// Plain directories are skipped, while a hidden directory falls through to the name
        	// checks.
        	if(file.isDirectory() && !file.isHidden()){
        		continue;
        	}
        	// Matching ignores case, and the branches exclude each other. A file whose name starts
        	// with a log or app prefix is therefore never also loaded as a general message file,
        	// even if it ends in the language and ".properties".
        	if (file.getName().toLowerCase().startsWith(logxmlPath.toLowerCase())) {
        		SystemLogEx.initialize(this.getClass().getResourceAsStream(resourcespath + file.getName()));
        	} else if (file.getName().toLowerCase().startsWith(logResPath.toLowerCase())) {
        		SystemLogEx.initialize1(this.getClass().getResourceAsStream(resourcespath + file.getName()));
        	} else if (file.getName().toLowerCase().startsWith(appResPath.toLowerCase())) {
        		BeanMessageUtil.initializeApp(this.getClass().getResourceAsStream(resourcespath + file.getName()));
        	} else if (file.getName().toLowerCase().endsWith(resourcesLang.toLowerCase() + ".properties")) {
        		BeanMessageUtil.initialize(this.getClass().getResourceAsStream(resourcespath + file.getName()));
        	} else if (file.getName().toLowerCase().endsWith(resourcesLang.toLowerCase() + ".js")) {
        		BeanMessageUtil.initJsResource(this.getClass().getResourceAsStream(resourcespath + file.getName()));
        	}
        }
        	
        //装载协议号配置
        initConfigs();
        //加载业务类型资源文件
        initBusinessType(businesstypeFile);
    }

    private void initConfigs() throws Exception
    {
        //加载协议号配置
        ProtocolCodeConfig.getInstance();
    }
    
    public void destroy(ServletContext sc) throws Exception
    {
    	SystemConfig.unload();
    	destroyConfigs();
    }

    private void destroyConfigs()
	{
	}
    
    protected void initBusinessType(String path)
    {
		Properties p = new Properties();
		try
		{
			File f = new File(path);
			// Properties.load keeps the last value for a repeated key, so each key yields one map
			// entry.
			FileInputStream fs = new FileInputStream(f);
			p.load(fs);
			Object[] objs = p.keySet().toArray();
			for (int i = 0; i < objs.length; i++)
			{
				BUSINESS_TYPE.put(objs[i].toString(), p.get(objs[i]).toString());
			}
		} catch (Exception e)
		{
			// A missing or unreadable file is printed and swallowed, and startup goes on with
			// whatever entries were already put.
			e.printStackTrace();
		}
	}
}
