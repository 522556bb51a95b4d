/*
 * Creates and runs ServletInitializer objects when the web application starts, and calls their
 * destroy methods when it stops. Class names come first from the space-separated
 * initializerClasses context parameter, then from the properties file named by
 * initializerConfigLocation. Every created initializer is kept in initializerList, so shutdown
 * calls them in the same order they were created.
 */
package com.wx.common.servlet;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 用ServletContextListener实现启动类
 * 可以在服务器启动时做一些初始化工作和，服务器关闭是做一些销毁工作
 * 初始化类须实现接口ServletInitializer、定义在web.xml的如下参数中
 * initializerClasses--直接设置在web.xml中（以空格分隔的类名） ， initializerConfigLocation--配置文件，其中initializer1-initializerN的value为类名
 */
public final class ServletInitializerListener implements ServletContextListener
{
	private static final Logger logger =
				LoggerFactory.getLogger(ServletInitializerListener.class);
                
	/**
	 * Filled as initializers are created and read on shutdown; it is only ever appended to.
	 */
	private List<ServletInitializer> initializerList =
		new ArrayList<ServletInitializer>();

	public void contextInitialized(ServletContextEvent sce)
	{
		ServletContext sc = sce.getServletContext();
		
		System.out.println("");
		System.out.println("*************************************************");
		System.out.println("Deploying web application - " + sc.getServletContextName() + "......");

		// The first exception stops all remaining initializers. It is logged and not rethrown, so
		// the application still deploys, and initializers already in the list will still be
		// destroyed.
		try
		{
			initializeClasses(sc);
			initializeLocation(sc);
			
			
			System.out.println(sc.getServletContextName() + " is deployed successfully!");
		}
		catch (Exception ex)
		{
			System.out.println(sc.getServletContextName() + " is deployed unsuccessfully!");
			
			logger.error("Initializer fatal error!", ex);
		}
		System.out.println("*************************************************");
		System.out.println("");
	}
	
	private void initializeClasses(ServletContext sc) throws Exception
	{
		String classes=sc.getInitParameter("initializerClasses");
		
		if (classes != null && !"".equals(classes.trim()))
		{
			// Only the space character separates names, so tabs or line breaks between class names
			// become part of a token.
			StringTokenizer st = new StringTokenizer(classes, " ");
			while (st.hasMoreTokens())
				createInitializer(sc, st.nextToken());
		}
	}
	
	private void initializeLocation(ServletContext sc) throws Exception
	{
		String location=sc.getInitParameter("initializerConfigLocation");
		
		if (location != null && !"".equals(location.trim()))
		{
			//读取initializer配置文件
			InputStream is = null;
			Properties properties=new Properties();
			try
			{
				is=sc.getResourceAsStream(location);
				// Any location containing ".xml" or ".XML" is read as an XML properties file;
				// anything else is read in plain key=value format.
				if(location.indexOf(".xml")!=-1||location.indexOf(".XML")!=-1) {
				    properties.loadFromXML(is);
				}
				else {
				    properties.load(is);
				}
				long begtime=System.currentTimeMillis();

				StringBuffer logSB = new StringBuffer("\n" +
						"************AppInit--ServletInitializer " +
						"start ****************#");
				// Every entry counts toward size(), so the file must hold only keys initializer1
				// to initializerN with no gaps. Example: three entries initializer1, initializer2
				// and initializer3 give i = 1, 2, 3; an extra unrelated key would make the loop
				// look up a missing initializer4.
				for (int i = 1; i <= properties.size(); i++) {
					createInitializer(sc,properties.getProperty("initializer"+i));
					// Records the milliseconds each initializer took, measured from the end of the
					// previous one.
					logSB.append("\n initializer" +
							i+":"+ properties.getProperty("initializer"+i)+
							"="+(System.currentTimeMillis()-begtime));
					begtime=System.currentTimeMillis();
				}

				logSB.append("\n " +	"**************AppInit--ServletInitializer ended#\n");
				logger.info(logSB);
			}	
			finally
			{
				if (is != null) is.close();		
			}
		}
    }
		
	/**
	 * Needs a public no-argument constructor. A class that does not implement ServletInitializer
	 * is instantiated and then ignored.
	 */
	private void createInitializer(ServletContext sc,String name) throws Exception{
		Class c=Class.forName(name);
		Object obj=c.newInstance();
		if(obj instanceof ServletInitializer){
			ServletInitializer initializer=(ServletInitializer)obj;
			// Added before initialize runs, so an initializer whose initialize throws still gets
			// destroy called at shutdown.
			initializerList.add(initializer);
			initializer.initialize(sc);
		}	
	}
	

	public void contextDestroyed(ServletContextEvent sce)
	{
		for(int i=0;i<initializerList.size();i++)
		{
			ServletInitializer initializer=initializerList.get(i);

			// Each destroy failure is logged on its own, so the remaining initializers are still
			// destroyed.
			try
			{
				initializer.destroy(sce.getServletContext());
			}
			catch(Exception ex)
			{
				logger.error("Initializer fatal error!",ex);
			}
		}
        System.out.println(sce.getServletContext().getServletContextName() + " is undeployed successfully!");
	}

}
