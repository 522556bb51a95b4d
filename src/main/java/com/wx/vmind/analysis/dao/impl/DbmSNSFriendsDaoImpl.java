package com.wx.vmind.analysis.dao.impl;

import com.wx.vmind.common.DbmDaoTemplateExtend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 社交好友分析: 虚拟账号 -> 真实账号 的对照(按用户名、按实名)
 */
public class DbmSNSFriendsDaoImpl extends DbmDaoTemplateExtend {

	private static Map<String, String> usernameMap = new ConcurrentHashMap<String, String>();
	private static Map<String, String> realnameMap = new ConcurrentHashMap<String, String>();

	/**
	 * 按用户名取对应的真实账号, 没有时返回 null
	 */
	public static String getUsernameMap(String username) {
		return username == null ? null : usernameMap.get(username);
	}

	/**
	 * 按实名取对应的真实账号, 没有时返回 null
	 */
	public static String getRealnameMap(String realname) {
		return realname == null ? null : realnameMap.get(realname);
	}
}
