package com.calbedor.webra.util;

/**
 * 按类型取得装库器，目前只有视图装库(VIEW)
 */
public class LoaderFactory {
	public static Loader getLoader(String[] server, String type) {
		if ("VIEW".equalsIgnoreCase(type))
			return new View_Loader(server);
		throw new IllegalArgumentException("未知的装库类型:" + type);
	}
}
