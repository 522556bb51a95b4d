/*
 * Returns a new Logger for each requested class or name, first writing a debug line through one
 * shared static Logger named log.
 */
package com.wx.common.logger;

public class LoggerFactory
{
	private static Logger log;
	static
	{
		log = new Logger("log");
	}

	public static Logger getLogger(Class c)
	{
		return getLogger(c.getName());
	}

	public static Logger getLogger(String name)
	{
		if(log.isDebugEnabled())
		{
			log.debug(log.getLog().getClass().getName()+ " logging-----");
		}

		return new Logger(name);
	}
}
