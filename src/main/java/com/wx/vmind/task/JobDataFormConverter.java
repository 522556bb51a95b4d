/*
 * Converts a task's job condition between JobData and a web form in both directions; an
 * implementation may throw UnsupportedOperationException for a direction it lacks.
 */
package com.wx.vmind.task;

import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.task.domain.TaskDetailEx;

import javax.servlet.http.HttpServletRequest;

public interface JobDataFormConverter {

	public void setJobConditionToForm(HttpServletRequest request,
            DynaBeanWrapper formData, TaskDetailEx task, JobData jobdata)
             throws UnsupportedOperationException ,Exception;
	
	public  JobData getJobConditionFromForm(HttpServletRequest request,
            DynaBeanWrapper formData, TaskDetailEx task) throws UnsupportedOperationException,
            Exception;
}
