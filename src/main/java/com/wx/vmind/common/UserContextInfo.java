package com.wx.vmind.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在线用户及被管理员修改过的用户登记表。
 * 修改代码：0 启用，3 数据源，4 协议，5、7 用户信息，9 停用/踢出
 */
public class UserContextInfo {

	private static Map<Integer, Integer> modifyedUsers = new ConcurrentHashMap<Integer, Integer>();

	private static Map<String, UserContext> userContexts = new ConcurrentHashMap<String, UserContext>();

	public static void addModifyedUser(int usersId, int code) {
		modifyedUsers.put(usersId, code);
	}

	public static boolean contains(int usersId) {
		return modifyedUsers.containsKey(usersId);
	}

	/**
	 * 未登记时返回 -1
	 */
	public static int getUserCode(int usersId) {
		Integer code = modifyedUsers.get(usersId);
		return code == null ? -1 : code.intValue();
	}

	public static void removeModifyedUser(int usersId) {
		modifyedUsers.remove(usersId);
	}

	public static void addUserContext(UserContext uc) {
		if (uc != null && uc.getUsers() != null) {
			userContexts.put(String.valueOf(uc.getUsers().getUsersId()), uc);
		}
	}

	/**
	 * 按 uc 的用户或按用户编号移除，二者给其一
	 */
	public static void removeUserContext(UserContext uc, String usersId) {
		if (uc != null && uc.getUsers() != null) {
			userContexts.remove(String.valueOf(uc.getUsers().getUsersId()));
		} else if (usersId != null) {
			userContexts.remove(usersId.trim());
		}
	}

	/**
	 * 用户在线时返回其 UserContext，否则 null
	 */
	public static Object getUsers(String usersId) {
		return usersId == null ? null : userContexts.get(usersId.trim());
	}
}
