/*
 * Default mapper that copies one query result value into a bean property, converting some JDBC
 * types on the way. setProperty dispatches on the value's runtime type: strings, integers, longs
 * and unlisted types go straight to PropertyUtils. BigDecimal is narrowed to the type of the
 * property's getter. Clob or Blob values are read fully into a String or byte[] when the setter
 * takes one. Map beans receive Clob, Blob and BigDecimal values unchanged, and failures while
 * reading LOBs are wrapped in InvocationTargetException.
 */
package com.wx.dbm.param;

import com.wx.dbm.util.PropertyUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Map;

/**
 * 类GenericResultProperty定义了缺省的查询结果打包实现类
 * 
 * <p>
 * 类GenericResultProperty定义了缺省的查询结果打包实现类。对于常用类型,
 * 可以使用缺省的类GenericResultProperty实现类型转换。
 * </p>
 *
 * @param <T>
 */
public class GenericResultProperty<T> implements ResultProperty<T> {
	
	/**
	 * Raw-typed shared instance that DbmQueryParam returns when no mapper is set; the class holds
	 * no instance fields.
	 */
	public static final ResultProperty INSTANCE = new GenericResultProperty();
	/**
	 * Chunk size, in bytes or chars, for LOB copies.
	 */
	public static final int BUFFSIZE = 1024;
	
	/**
	 * 设置查询结果到bean的属性
	 * 
	 * <p>
	 * 缺省的类GenericResultProperty实现了以下几种数据库类型向java类型转换的操作。
	 * </p>
	 */
	public void setProperty(T bean, String name, Object value)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		
		// Null values are skipped, so the bean property keeps whatever it held before.
		if (value == null) {
			return;
		}
		
		if (value instanceof String) {
			
			PropertyUtils.setProperty(bean, name, value);
		} else if (value instanceof Integer) {
			
			setIntegerProperty(bean, name, value);
		} else if (value instanceof Long) {
			
			setLongProperty(bean, name, value);
		} else if (value instanceof BigDecimal) {
			
			setBigDecimalProperty(bean, name, value);
		} else if (value instanceof Clob) {
			
			setClobProperty(bean, name, (Clob)value);
		} else if (value instanceof Blob) {
			
			setBlobProperty(bean, name, (Blob)value);
		} else {
			PropertyUtils.setProperty(bean, name, value);
		}
	}
	
	/**
	 * 设置bean的oracle BLOB属性到JavaBean Blob属性或byte[]属性
	 * 
	 * @param bean 结果集bean
	 * @param name 属性名
	 * @param value 属性值
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void setBlobProperty(T bean, String name, Blob value)
	throws IllegalAccessException, InvocationTargetException,
	NoSuchMethodException {
		
		// Map beans have no typed setter to inspect, so the Blob is stored as is.
		if (bean instanceof Map) {
			PropertyUtils.setProperty(bean, name, value);
			return;
		}
		
		try {
			// Only the first parameter type of the setter decides the conversion; a setter taking
			// neither byte[] nor Blob is never called.
			Method method = PropertyUtils.getWriteMethod(bean, name);
			Class<?>[] paramTypes = method.getParameterTypes();
			
			// set (byte[] value) method
			if (paramTypes[0] == byte[].class) {
				
				InputStream is = value.getBinaryStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buff = new byte[BUFFSIZE];
				int len = 0;
				
				// Copies in 1024-byte chunks until read returns -1; a 2500-byte Blob takes reads
				// of 1024, 1024 and 452.
				while ((len = is.read(buff, 0, BUFFSIZE)) != -1) {
					baos.write(buff, 0, len);
				}
				
				baos.close();
				is.close();
				
				byte[] data = baos.toByteArray();
				
				// An empty Blob leaves the property unset.
				if ((data != null) && (data.length > 0)) {
				
					method.invoke(bean, new Object[] {data});
				}
			} else if (paramTypes[0] == Blob.class) {
				method.invoke(bean, value);				
			}
		} catch (Exception e) {
			// Any failure from the setter lookup, the stream reads or the invoke is rethrown
			// wrapped, so callers only see the declared reflection exceptions.
			throw new InvocationTargetException(e, "setBlobProperty");
		}
	}
	
	/**
	 * 设置bean的oracle CLOB属性到JavaBean Clob属性或String属性
	 * 
	 * @param bean 结果集bean
	 * @param name 属性名
	 * @param value 属性值
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void setClobProperty(T bean, String name, Clob value)
	throws IllegalAccessException, InvocationTargetException,
	NoSuchMethodException {
		
		if (bean instanceof Map) {
			PropertyUtils.setProperty(bean, name, value);
			return;
		}
		
		try {
			Method method = PropertyUtils.getWriteMethod(bean, name);
			Class<?>[] paramTypes = method.getParameterTypes();
			
			// set (String value) method
			if (paramTypes[0] == String.class) {
				
				BufferedReader in = new BufferedReader(value.getCharacterStream());
				StringWriter out = new StringWriter();
				char[] buff = new char[BUFFSIZE];
				int len = 0;
				
				// Reads the whole character stream in 1024-char chunks into a String; unlike the
				// Blob path, an empty CLOB still sets an empty string.
				while ((len = in.read(buff, 0, BUFFSIZE)) != -1) {
					out.write(buff, 0, len);
				}
				
				out.close();
				in.close();
				
				String data = out.toString();
				
				if (data != null) {
				
					method.invoke(bean, data);
				}
			} else if (paramTypes[0] == Clob.class) {
				method.invoke(bean, value);				
			}
		} catch (Exception e) {
			throw new InvocationTargetException(e, "setClobProperty");
		}
	}
	
	/**
	 * 设置bean的oracle NUMBER属性到JavaBean int,Integer属性
	 * 
	 * @param bean 结果集bean
	 * @param name 属性名
	 * @param value 属性值
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void setIntegerProperty(T bean, String name, Object value)
	throws IllegalAccessException, InvocationTargetException,
	NoSuchMethodException {
		
		// Passes the Integer through unchanged.
		PropertyUtils.setProperty(bean, name, value);
	}
	
	/**
	 * 设置bean的oracle NUMBER属性到JavaBean long,Long属性
	 * 
	 * @param bean 结果集bean
	 * @param name 属性名
	 * @param value 属性值
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void setLongProperty(T bean, String name, Object value)
	throws IllegalAccessException, InvocationTargetException,
	NoSuchMethodException {
		
		// Passes the Long through unchanged.
		PropertyUtils.setProperty(bean, name, value);
	}
	
	/**
	 * 设置bean的oracle NUMBER属性到JavaBean short,Short,int,Integer,long,Long,float,Float,
	 * double,Double,BigInteger,String属性
	 * 
	 * @param bean 结果集bean
	 * @param name 属性名
	 * @param value 属性值
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void setBigDecimalProperty(T bean, String name, Object value)
	throws IllegalAccessException, InvocationTargetException,
	NoSuchMethodException {
		
		// Map beans keep the exact BigDecimal.
		if (bean instanceof Map) {
			PropertyUtils.setProperty(bean, name, value);
			return;
		}
		
		// set (short/Short,int/Integer,long/Long,float/Float,double/Double,BigInteger,String) method
		Class<?> returnType = PropertyUtils.getReadMethod(bean, name).getReturnType();			
		
		// The target type comes from the getter's return type, not the setter's. Conversions
		// narrow: BigDecimal 3.7 becomes int 3, and 70000 becomes short 4464 because shortValue
		// keeps the low 16 bits. Any other getter type keeps the BigDecimal.
		if ((returnType == short.class) || (returnType == Short.class)) {
			value = ((BigDecimal)value).shortValue();
		} else if ((returnType == int.class) || (returnType == Integer.class)) {
			value = ((BigDecimal)value).intValue();
		} else if ((returnType == long.class) || (returnType == Long.class)) {
			value = ((BigDecimal)value).longValue();
		} else if ((returnType == float.class) || (returnType == Float.class)) {
			value = ((BigDecimal)value).floatValue();
		} else if ((returnType == double.class) || (returnType == Double.class)) {
			value = ((BigDecimal)value).doubleValue();
		} else if (returnType == BigInteger.class) {
			value = ((BigDecimal)value).toBigInteger();
		} else if (returnType == String.class) {
			// Uses BigDecimal.toString, which can give scientific notation such as 1E+3.
			value = value.toString();
		}
		
		PropertyUtils.setProperty(bean, name, value);
	}
	
	/**
	 * 读取oracle CLOB属性
	 * 
	 * @param clob oracle CLOB属性
	 * @return lob属性值
	 */
	public static String getClobProperty(Clob clob) throws IOException, SQLException {    

		// Appends a CRLF after every line, including the last, so the text a\nb comes back as
		// a\r\nb\r\n, and an empty CLOB gives an empty string.
		StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader(clob.getCharacterStream());
        String line;

        while ((line = reader.readLine()) != null) {
        	sb.append(line).append("\r\n");
        }

        return sb.toString();
    }
}
