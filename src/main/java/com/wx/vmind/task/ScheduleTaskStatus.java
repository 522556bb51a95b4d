/*
 * Integer status codes for scheduled tasks, each with a localized display name. The names are
 * fetched once through BeanMessageUtil when the class is initialized, so later message changes are
 * not seen.
 */
package com.wx.vmind.task;

import com.wx.common.struts.BeanMessageUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 调度任务表中的状态定义
 */
public class ScheduleTaskStatus implements Serializable {

	private static final long serialVersionUID = -229791226568624391L;
	
	public static final int DELETE = -9;
	public static final int ERROR_INIT = -1;  	//初始化失败
	public static final int WAIT = 0; 	//任务等待被调用
	public static final int PAUSE = 1; 	//任务暂停
	public static final int EXECUTE = 2; //任务正在执行中
	public static final int FINISH = 3; 	//任务在限定的执行次数内已经执行完成
	
	/**
	 * Keyed by the status constants through autoboxing; getName looks codes up here.
	 */
	public static final Map<Integer, String> codeNameMap = new HashMap<Integer, String>();
	
	static{
		codeNameMap.put(DELETE, BeanMessageUtil.getMessage("vmind.delete"));
		codeNameMap.put(ERROR_INIT, BeanMessageUtil.getMessage("vmind.initialization.failed"));
		codeNameMap.put(WAIT, BeanMessageUtil.getMessage("vmind.wait"));
		codeNameMap.put(PAUSE, BeanMessageUtil.getMessage("vmind.pause"));
		codeNameMap.put(EXECUTE, BeanMessageUtil.getMessage("vmind.implementation"));
		codeNameMap.put(FINISH, BeanMessageUtil.getMessage("vmind.complete"));
	}
	
	/**
     * 根据代码获取名称
     */
    public static String getName(int code){
    	// A code absent from the map, such as 4, returns null.
    	return codeNameMap.get(code);
    }
}
