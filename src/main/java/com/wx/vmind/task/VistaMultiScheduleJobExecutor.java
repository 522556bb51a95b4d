package com.wx.vmind.task;

/**
 * 定义多任务的执行器，主要用于多任务的迭代任务
 * 任务类型与BeanName的配置方法，详见 VistaJobExecutorType.java
 */
public interface VistaMultiScheduleJobExecutor {
}
