package com.calbedor.webra.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作，与 com.calbedor.search.FileUtil 相同
 */
public class FileUtil {
	public static void forceDeleteDirectory(File directory) throws IOException {
		com.calbedor.search.FileUtil.forceDeleteDirectory(directory);
	}
}
