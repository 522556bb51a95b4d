/*
 * Registers task executor types so that a stored task type id or a bean name leads to the executor
 * bean and the job class used to run it. Every instance adds itself to the bean-name map, and only
 * instances built with a numeric id also go into the id map. getTypeById adds a default type on
 * demand for ids it has not seen, and getTypeNameById fills a display name from system parameters
 * and keeps it on the instance. The two maps must stay declared above the static constants,
 * because those constructors write into the maps during class initialization.
 */
package com.wx.vmind.task;

import com.wx.util.ConvertUtils;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.SystemParam;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 定义任务执行器的类型，对应于 ScheduleTask.taskType。
 * 通过taskType可以找到对应的beanName，spring通过beanName来找到对应的任务执行器。
 */
public class VistaJobExecutorType {
	private static Log log = LogFactory.getLog(VistaJobExecutorType.class);

	/**
	 * Keyed by taskTypeId. Only the three-argument constructor adds entries, so the four constants
	 * built from a bean name and a db name are not found by id.
	 */
	private static Map<Integer,VistaJobExecutorType> taskTypeMap = new HashMap<Integer,VistaJobExecutorType>();

	/**
	 * Keyed by bean name and filled by both constructors. A later instance with the same bean name
	 * replaces the earlier entry.
	 */
	private static Map<String,VistaJobExecutorType> taskTypeBeanMap = new HashMap<String,VistaJobExecutorType>();

	/**
	 * 通用demo任务
	 */
	public static final VistaJobExecutorType demoTask = new VistaJobExecutorType("demoTaskService","demoTask");

	/**
	 * 舆情贴规分析任务
	 */
	public static final VistaJobExecutorType domainBbsAnalysis = new VistaJobExecutorType("domainBbsService","domainBbsIntegratedTask");
	/**
	 * 长期统计任务
	 */
	public static final VistaJobExecutorType statTask = new VistaJobExecutorType("statTaskService","longtermStatQueryTask");
	/**
	 * 横向数据比较任务
	 */
	public static final VistaJobExecutorType dataCompareTask = new VistaJobExecutorType("dataCompareService","dataAcrossCompareTask");

	// 简单任务类型1（主要用于测试）
	static {
		// Kept only for its effect on the maps. No field holds it, so it is reached through
		// getTypeById(1) or getTypeByBeanName("task1Executor").
		new VistaJobExecutorType(1,VistaScheduleJob.class,"task1Executor");
	}

	private String beanName;
	private String typeName;
	private String dbName;
	/**
	 * Default for instances built from a bean name and a db name; the three-argument constructor
	 * replaces it.
	 */
	private Class jobClass = VistaFlexiableJob.class;
	private int taskTypeId;
	/**
	 * -1 marks the cached hash as not yet computed.
	 */
	private int hashCode = -1;
	
	/**
	 * 定义一个不对应具体taskTypeId的任务类型
	 * @param beanName
	 * @param dbName
	 */
	public VistaJobExecutorType(String beanName,String dbName)
	{
		this.beanName = beanName;
		this.dbName = dbName;
		
		taskTypeBeanMap.put(this.beanName, this);
	}

	public VistaJobExecutorType(int taskTypeId,Class jobClass,String beanName)
	{
		this.taskTypeId = taskTypeId;
		this.jobClass = jobClass;
		this.beanName = beanName;

		taskTypeMap.put(this.taskTypeId,this);
		taskTypeBeanMap.put(this.beanName, this);

		log.info(new StringBuilder().append("VistaJobExecutorType.new#").append(taskTypeId)
			.append(";").append(jobClass.getName())
			.append(";").append(beanName).toString());
	}

	public String getBeanName()
	{
		return beanName;
	}

	public String getDbName()
	{
		return dbName;
	}

	public int getTaskTypeId()
	{
		return taskTypeId;
	}

	protected String getTypeName()
	{
		return typeName;
	}

	protected void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public String toString()
	{

		return beanName;
	}

	public static VistaJobExecutorType getTypeById(int taskTypeId)
	{
		VistaJobExecutorType taskType =  taskTypeMap.get(taskTypeId);
		//有可能运行时添加加了新的任务类型，需要根据适当的类型补充进VistaJobExecutorType中
		if(taskType == null)
		{
			// For an unknown id this builds a type that runs as VistaScheduleJob, with a bean name
			// made from the id (7 gives "taskExecutor7"). The constructor registers it, so later
			// calls return the same instance.
			taskType = new VistaJobExecutorType(taskTypeId,VistaScheduleJob.class
				,new StringBuilder().append("taskExecutor").append(taskTypeId).toString());
		}

		return taskType;
	}

	/**
	 * 查询任务类型名称，未配置时使用taskTypeId作为名称
	 * @param taskTypeId  任务类型id
	 * @return
	 */
	public static String getTypeNameById(int taskTypeId)
	{
		VistaJobExecutorType taskType = getTypeById(taskTypeId);
		String name = taskType.getTypeName();
		// On a cache miss, scans the ADVANCEDTASK_TASKTYPE parameters for one whose value converts
		// to this id; values that do not convert become -1. For example, a parameter with value
		// "5" gives its name to type 5.
		if(name==null)
		{
			List<SystemParam> paramList = SystemConstants.getSystemParam(1, "ADVANCEDTASK_TASKTYPE");

			for(SystemParam sp : paramList)
			{
				if(ConvertUtils.toInt(sp.getParamValue(),-1)==taskTypeId)
				{
					taskType.setTypeName(sp.getParamName());
					break ;
				}
			}

			name = taskType.getTypeName();
			if(name == null)
			{
				// Falls back to the id as text and caches it, so the parameter scan is not
				// repeated for this type.
				name = String.valueOf(taskTypeId);
				taskType.setTypeName(name);
			}

			return name;
		}

		return name;
	}
	
	public static VistaJobExecutorType getTypeByBeanName(String beanName)
	{
		return taskTypeBeanMap.get(beanName);
	}

	public static Map<String,VistaJobExecutorType> getTypes()
	{
		// A read-only view of the live map, so it also shows types that getTypeById adds later.
		return Collections.unmodifiableMap(taskTypeBeanMap);
	}

	public Class getJobClass()
	{
		return jobClass;
	}

	@Override
	public int hashCode(){
		// Hashes only the bean name and computes it once. A bean name whose hash is exactly -1 is
		// recomputed on every call.
		if(hashCode==-1)
			hashCode = beanName.hashCode();
		return hashCode;
	}
}
