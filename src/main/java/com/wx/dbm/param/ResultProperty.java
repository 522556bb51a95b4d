package com.wx.dbm.param;

import java.lang.reflect.InvocationTargetException;

/**
 * 接口ResultProperty定义了查询结果打包接口
 * 
 * <p>
 * 接口ResultProperty定义了查询结果打包的接口。用户可自定义类实现ResultProperty接口的setProperty方法，
 * 以扩展关联到对象Bean的数据类型。
 * </p>
 * 
 * @param <T>
 */
public interface ResultProperty<T> {

	/**
	 * 设置查询结果到bean的属性
	 * 
	 * @param bean 结果集bean
	 * @param name 属性名
	 * @param value 属性值
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void setProperty(T bean, String name, Object value)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException;

}
