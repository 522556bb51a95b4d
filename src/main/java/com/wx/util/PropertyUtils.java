package com.wx.util;

import java.lang.reflect.InvocationTargetException;

/**
 * bean 属性读写，交由 com.wx.dbm.util.PropertyUtils 完成
 */
public class PropertyUtils {

	public static Object getProperty(Object bean, String name) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		return com.wx.dbm.util.PropertyUtils.getProperty(bean, name);
	}

	public static void setProperty(Object bean, String name, Object value) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		com.wx.dbm.util.PropertyUtils.setProperty(bean, name, value);
	}

	public static Class<?> getPropertyType(Object bean, String name) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		return com.wx.dbm.util.PropertyUtils.getPropertyType(bean, name);
	}
}
