/*
 * Receives the Spring application context, then initialize() creates each class named in the
 * configured list by reflection, keeps it, and runs its initialize hook in list order. destroy()
 * later runs the destroy hooks of the kept instances in the same order, so both setters must be
 * called before initialize(). destroy() does nothing unless initialize() ran with a non-null list.
 * A failure in one class is logged and the remaining classes still run.
 */
package com.wx.common.spring;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public final class SpringInitializerListener implements 
		ApplicationContextAware
{
	
	private ApplicationContext applicationContext = null;
	
	private static final Logger logger = LoggerFactory.getLogger(SpringInitializerListener.class);
	
	/**
	 * Fully qualified class names, each read as a String; every class needs a public no-argument
	 * constructor.
	 */
	private List initializerClassList = null;

	public void setInitializerList(List initializerClassList)
	{
		this.initializerClassList = initializerClassList;
	}

	private List<SpringInitializer> initializerList = null;
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
	}

	public void initialize()
	{
		if (initializerClassList != null)
		{
			initializerList = new ArrayList<SpringInitializer>();
			long begtime = System.currentTimeMillis();
			StringBuffer log = new StringBuffer("\n********************App--SpringInitializer start ******#");
			for (int i = 0; i < initializerClassList.size(); i ++)
			{
				String name = (String)initializerClassList.get(i);
				try
				{
					Class c = Class.forName(name);
					Object obj = c.newInstance();
					// Classes that do not implement SpringInitializer are created and then dropped
					// without any log entry.
					if (obj instanceof SpringInitializer)
					{
						SpringInitializer initializer = (SpringInitializer)obj;
						// The instance is added before its initialize runs, so one that throws
						// there is still passed to destroy later.
						initializerList.add(initializer);
						initializer.initialize(applicationContext);
						// Logs the milliseconds since the previous success, e.g. name=120; the
						// timer resets only on success, so time spent on failed or skipped classes
						// is added to the next logged entry.
						log.append("\n ").append(name).append("=").append(System.currentTimeMillis() - begtime);
						begtime = System.currentTimeMillis();
					}
				}
				catch (Exception ex)
				{
					logger.error("Spring Initializer error at " + name + "!", ex);
				}
			}
			log.append("\n **************App--SpringInitializer ended#\n");
			logger.info(log);
		}
	}

	public void destroy()
	{
		if (initializerList != null)
		{
			for (int i = 0; i < initializerList.size(); i ++)
			{
				SpringInitializer initializer = initializerList.get(i);
				try
				{
					initializer.destroy(applicationContext);
				}
				catch (Exception ex)
				{
					logger.error("Spring Initializer error!", ex);
				}
			}
		}
	}	
}
