/*
 * Two enums that pair each constant with an int code, exposed through getValue, for task
 * management modes and task loading modes.
 */
package com.wx.vmind.task;

public class TaskUtils {
	
	public static enum TaskManageMode {
	    /**
	     * Codes follow declaration order: all=0, db=1, scheduler=2.
	     */
	    all(0), db(1), scheduler(2);
	    private int value;

	    private TaskManageMode(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return this.value;
	    }
	};
	
	public static enum TaskLoadMode {
	    task(0), taskExtend(1), taskTree(2), taskTreeExtend(3);
        private int value;

        private TaskLoadMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
	};
	
}
