package com.wx.dbm.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * bean 属性读写。属性名不区分大小写（数据库列名与 bean 属性名大小写不同）；Map 按键写入，
 * 读取时先按键、读不到再不区分大小写查找。写入时数值、字符串按 setter 的参数类型转换。
 */
public class PropertyUtils {

	private static Map<Class<?>, Map<String, PropertyDescriptor>> descriptors = new ConcurrentHashMap<Class<?>, Map<String, PropertyDescriptor>>();

	@SuppressWarnings("rawtypes")
	public static Object getProperty(Object bean, String name) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		if (bean instanceof Map) {
			Map map = (Map) bean;
			Object key = findKey(map, name);
			return key == null ? null : map.get(key);
		}
		return getReadMethod(bean, name).invoke(bean);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setProperty(Object bean, String name, Object value) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		if (bean instanceof Map) {
			((Map) bean).put(name, value);
			return;
		}
		Method method = getWriteMethod(bean, name);
		method.invoke(bean, convert(value, method.getParameterTypes()[0]));
	}

	@SuppressWarnings("rawtypes")
	public static Class<?> getPropertyType(Object bean, String name) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		if (bean instanceof Map) {
			Object value = getProperty(bean, name);
			return value == null ? Object.class : value.getClass();
		}
		return getDescriptor(bean, name).getPropertyType();
	}

	public static Method getReadMethod(Object bean, String name) throws NoSuchMethodException {
		Method method = getDescriptor(bean, name).getReadMethod();
		if (method == null) {
			throw new NoSuchMethodException("no getter for " + name + " in " + bean.getClass().getName());
		}
		return method;
	}

	public static Method getWriteMethod(Object bean, String name) throws NoSuchMethodException {
		Method method = getDescriptor(bean, name).getWriteMethod();
		if (method == null) {
			throw new NoSuchMethodException("no setter for " + name + " in " + bean.getClass().getName());
		}
		return method;
	}

	@SuppressWarnings("rawtypes")
	private static Object findKey(Map map, String name) {
		if (map.containsKey(name)) {
			return name;
		}
		for (Object key : map.keySet()) {
			if (key instanceof String && ((String) key).equalsIgnoreCase(name)) {
				return key;
			}
		}
		return null;
	}

	private static PropertyDescriptor getDescriptor(Object bean, String name) throws NoSuchMethodException {
		if (bean == null || name == null) {
			throw new NoSuchMethodException("property " + name + " of null");
		}
		Class<?> clazz = bean.getClass();
		Map<String, PropertyDescriptor> map = descriptors.get(clazz);
		if (map == null) {
			map = new HashMap<String, PropertyDescriptor>();
			try {
				BeanInfo info = Introspector.getBeanInfo(clazz);
				for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
					map.put(pd.getName().toLowerCase(), pd);
				}
			} catch (IntrospectionException e) {
				throw new NoSuchMethodException(e.getMessage());
			}
			descriptors.put(clazz, map);
		}
		PropertyDescriptor pd = map.get(name.toLowerCase());
		if (pd == null) {
			throw new NoSuchMethodException("no property " + name + " in " + clazz.getName());
		}
		return pd;
	}

	/**
	 * 按目标类型转换数值、字符串与日期
	 */
	private static Object convert(Object value, Class<?> type) {
		if (value == null) {
			return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : convert(0, type)) : null;
		}
		if (type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
		}
		if (type == Timestamp.class && value instanceof java.util.Date) {
			return new Timestamp(((java.util.Date) value).getTime());
		}
		if (type == boolean.class || type == Boolean.class) {
			String s = String.valueOf(value).trim();
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		Number n = null;
		if (value instanceof Number) {
			n = (Number) value;
		} else if (value instanceof Boolean) {
			n = ((Boolean) value) ? 1 : 0;
		} else {
			String s = String.valueOf(value).trim();
			if (s.length() == 0) {
				return type.isPrimitive() ? convert(0, type) : null;
			}
			try {
				n = new BigDecimal(s);
			} catch (NumberFormatException e) {
				return value;
			}
		}
		if (type == int.class || type == Integer.class) {
			return n.intValue();
		} else if (type == long.class || type == Long.class) {
			return n.longValue();
		} else if (type == double.class || type == Double.class) {
			return n.doubleValue();
		} else if (type == float.class || type == Float.class) {
			return n.floatValue();
		} else if (type == short.class || type == Short.class) {
			return n.shortValue();
		} else if (type == byte.class || type == Byte.class) {
			return n.byteValue();
		} else if (type == BigDecimal.class) {
			return new BigDecimal(n.toString());
		} else if (type == BigInteger.class) {
			return new BigDecimal(n.toString()).toBigInteger();
		}
		return value;
	}
}
