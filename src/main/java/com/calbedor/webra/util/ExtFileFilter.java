package com.calbedor.webra.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 按扩展名过滤文件(不含目录)
 */
public class ExtFileFilter implements FileFilter {
	private String suffix;

	public ExtFileFilter(String suffix) {
		this.suffix = suffix.toLowerCase();
	}

	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(suffix);
	}
}
