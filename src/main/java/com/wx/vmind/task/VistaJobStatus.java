/*
 * Holds one task state code, limited to the range EXECUTE_FAILED through DISABLE, and maps codes
 * to localized names. The names are loaded once in the static block into stateNames, at the index
 * code plus 2. The order of the messages in that block must therefore follow the codes from -2 up
 * to 4.
 */
package com.wx.vmind.task;

import com.wx.common.struts.BeanMessageUtil;

import java.io.Serializable;

public class VistaJobStatus implements Serializable{
	private static final long serialVersionUID = 6884359414855398472L;
	
	/**
	 * -100：全部任务
	 */
	public static final int NONE = -100;
	
	/**
	 * -2：执行失败
	 */
	public static final int EXECUTE_FAILED = -2;
	/**
	 * -1：服务异常,初始化失败
	 */
	public static final int ENABLE_FAILED = -1;
	/**
	 * 0：new&启用（可执行）
	 */
	public static final int ENABLE = 0;
	
	/**
	 * 1：等待
	 */
	public static final int WAIT = 1;
	
	/**
	 * 2：执行中
	 */
	public static final int RUNNING = 2;
	
	/**
	 * 3：完成
	 */
	public static final int COMPLETE = 3;
	
	/**
	 * 4：已禁用
	 */
	public static final int DISABLE = 4;
	
	
	/**
	 * Seven slots, one for each code from -2 to 4. For example, RUNNING (2) sits at index 4.
	 */
	public static final String[] stateNames  = new String[7];
	
	private int state;
	
	static {
		int c = 0;

		// Each message fills the next index, so this first one belongs to code -2 and the last one
		// to code 4.
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.fails");//失败
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.initialization.failed");//初始化失败
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.new");//新建
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.wait");//等待
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.running");//运行中
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.complete");//完成
		stateNames[c++] = BeanMessageUtil.getMessage("vmind.disable");//已禁用
	}
	
	/**
	 * 创建任务状态
	 *
	 * @param state
	 */
	public VistaJobStatus(int state) {

		setState(state);
	}

	public int getState() {

		return state;
	}

	public void setState(int state) {

		// NONE (-100) is outside this range, so it is rejected here and is never held as a state.
		if (state < EXECUTE_FAILED || state > DISABLE)
			throw new IllegalArgumentException("Unsupported task state:" + state);

		this.state = state;
	}
	
	public String getStateName() {
		return getStateName(this.state);
	}
	
	public static String getStateName(int state) {
		// The offset moves the lowest code, -2, to index 0. For example, COMPLETE (3) reads
		// stateNames[5].
		return stateNames[state + 2];
	}
}
