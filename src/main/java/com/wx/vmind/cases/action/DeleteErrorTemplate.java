package com.wx.vmind.cases.action;

import java.io.File;

/**
 * 导入出错时生成的错误模板文件: 留给用户下载一段时间后删除
 */
public class DeleteErrorTemplate implements Runnable {

	/** 错误文件保留的时长(毫秒) */
	public static final long KEEP_MILLIS = 10 * 60 * 1000L;

	private final File file;
	private final long keepMillis;

	public DeleteErrorTemplate(File file) {
		this(file, KEEP_MILLIS);
	}

	public DeleteErrorTemplate(File file, long keepMillis) {
		this.file = file;
		this.keepMillis = keepMillis;
	}

	public void run() {
		try {
			Thread.sleep(keepMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
