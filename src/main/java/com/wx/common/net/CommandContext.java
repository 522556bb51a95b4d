package com.wx.common.net;

/**
 * 一条远程命令及其退出状态与输出
 */
public class CommandContext {
	private String command;
	private int exitStatus = -1;
	private String result;

	public CommandContext(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public void setExitStatus(int exitStatus) {
		this.exitStatus = exitStatus;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
