package com.wx.common.spring;

import org.springframework.context.ApplicationContext;

/**
 * 在spring完成自身对象的初始化后才进行操作的接口
 *
 */
public interface SpringInitializer
{
	/**
	 * 在spring完成自身对象的初始化后进行初始化操作
	 * @param ctx spring中所有的对象
	 * @throws Exception
	 */
	public void initialize(ApplicationContext ctx) throws Exception;
	
	/**
	 * 在spring完成销毁操作前进行销毁操作
	 * @param ctx spring中所有的对象
	 * @throws Exception
	 */
	public void destroy(ApplicationContext ctx) throws Exception;
}
