package com.wx.vmind.tasks.action;

import com.wx.vmind.task.action.TaskAction;

/**
 * Echo任务Action
 */
public class EchoTaskAction extends TaskAction {
}
