package com.calbedor.search;

import com.calbedor.webra.util.TRSPropertyConfiger;

import java.io.File;
import java.util.List;

/**
 * 详细查询的参数：结果文件目录(SEARCH_SAVE_PATH)、最大结果数(SEARCH_RESULT_SIZE)、文件字符集
 */
public class Config {
	public static String CHARSET = "UTF-8";

	public static int RESULT_SIZE = 5000;

	public static String SAVE_PATH = new File(System.getProperty("java.io.tmpdir"), "trs-search").getPath();

	static {
		try {
			if (TRSPropertyConfiger.getProperty("SEARCH_SAVE_PATH").length() > 0)
				SAVE_PATH = TRSPropertyConfiger.getProperty("SEARCH_SAVE_PATH");
			if (TRSPropertyConfiger.getProperty("SEARCH_RESULT_SIZE").length() > 0)
				RESULT_SIZE = Integer.parseInt(TRSPropertyConfiger.getProperty("SEARCH_RESULT_SIZE"));
		} catch (Exception e) {
			// 配置未加载时用默认值
		}
	}

	/**
	 * 已完成检索的服务器占该队列服务器总数的百分比，全部完成时为100
	 */
	public static int getSelectPercent(String trsNo, int finishedNum) {
		List<TRSServerInfo> servers = HashInfo.HASH_SERVERS.get(trsNo);
		if (servers == null || servers.isEmpty() || finishedNum >= servers.size())
			return 100;
		return finishedNum * 100 / servers.size();
	}
}
