package com.wx.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;

/**
 * 文件读写
 */
public class PropHelper {

	public static byte[] file2byte(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * 以 charset 写入文本，append 为 true 时追加
	 */
	public static void string2File(String text, File file, String charset, boolean append) throws IOException {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Writer out = new OutputStreamWriter(new FileOutputStream(file, append), charset);
		try {
			out.write(text == null ? "" : text);
		} finally {
			out.close();
		}
	}
}
