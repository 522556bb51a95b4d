/*
 * Spring startup hook that wires the task subsystem. initialize stores the context in TaskFactory,
 * installs a new QuartzTaskScheduler as the default, then recovers and starts it. TaskFactory.init
 * must come before the scheduler calls so that bean lookups work.
 */
package com.wx.vmind.task;

import com.wx.common.spring.SpringInitializer;
import com.wx.vmind.task.business.TaskScheduler;
import com.wx.vmind.task.business.impl.QuartzTaskScheduler;

import org.springframework.context.ApplicationContext;

public class TaskSchedulerInitializer implements SpringInitializer {
    
    public void destroy(ApplicationContext applicatioContext) throws Exception {
        TaskFactory.destory(applicatioContext);
    }

    public void initialize(ApplicationContext applicatioContext) throws Exception {
        TaskFactory.init(applicatioContext);
        TaskScheduler scheduler = new QuartzTaskScheduler();
        TaskScheduler.setDefault(scheduler);

        startR();
    }
    
    public void recover() throws Exception {
        TaskScheduler.getDefault().recover();
    }
    
    public void start() throws Exception {
        TaskScheduler.getDefault().start();
    }
    
    /**
     * Recovery runs before start, on the same default scheduler.
     */
    public void startR() throws Exception {
    	TaskScheduler s = TaskScheduler.getDefault();
        s.recover();
        s.start();
    }
}
