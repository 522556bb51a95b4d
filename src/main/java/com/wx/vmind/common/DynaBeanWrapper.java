package com.wx.vmind.common;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;

/**
 * Wraps a DynaBean. Null values are stored as "", and the typed getters trim string values before
 * parsing them.
 */
public class DynaBeanWrapper implements DynaBean {
    // 如果不加static,可以线程安全
    protected DynaBean bean;
    
    /**
     * Pattern shared by getDate and getTimestamp for string values.
     */
    protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    
    /**
     * 构造函数
     * @param bean 
     */
    public DynaBeanWrapper(DynaBean bean){
        this.bean = bean;
        init();
    }
    
    /**
     * 返回内含的dateFormat
     * @return dateFormat
     */
    public static DateFormat getDateFormat(){
        return dateFormat;
    }

    /**
     * 构造函数
     * @param bean 
     */
    public DynaBeanWrapper(Object bean){
        // Any other object leaves bean null, so init throws IllegalArgumentException.
        if(bean instanceof DynaBean )
            this.bean = (DynaBean)bean;
        init();
    }
    
    protected void init() {
        if(bean == null) {
            throw new IllegalArgumentException("DynaBean is null");
        }
    }

    /**
     * 返回DynaBean
     * @return DynaBean
     * @hibernate.transient
     */
    public DynaBean getWrapperBean(){
        return this.bean;
    }
    
    /**
     * @param name
     * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String)
     * @hibernate.transient
     */
    public Object get(String name) {
        return bean.get(name);
    }
    /**
     * @param name
     * @param key
     * @see org.apache.commons.beanutils.DynaBean#contains(java.lang.String, java.lang.String)
     * @hibernate.transient
     */
    public boolean contains(String name, String key) {
        return bean.contains(name, key);
    }
    /**
     * @param name
     * @param index
     * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, int)
     * @hibernate.transient
     */
    public Object get(String name, int index) {
        return bean.get(name, index);
    }
    /**
     * @param name
     * @param key
     * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, java.lang.String)
     * @hibernate.transient
     */
    public Object get(String name, String key) {
        return bean.get(name, key);
    }
    /**
     * @see org.apache.commons.beanutils.DynaBean#getDynaClass()
     * @hibernate.transient
     */
    public DynaClass getDynaClass() {
        return bean.getDynaClass();
    }
    /**
     * @param name
     * @param key
     * @see org.apache.commons.beanutils.DynaBean#remove(java.lang.String, java.lang.String)
     * @hibernate.transient
     */
    public void remove(String name, String key) {
        // A null key is passed on as "".
        if(key == null) key = "";
        bean.remove(name, key);
    }
    /**
     * @param name
     * @param value
     * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.Object)
     * @hibernate.transient
     */
    public void set(String name, Object value) {
        // Null is stored as "", so get later returns "" rather than null, and the numeric getters
        // fail to parse it.
        if(value == null) value = "";
        bean.set(name, value);
    }
    
    /**
     * @param name
     * @param index
     * @param value
     * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, int, java.lang.Object)
     * @hibernate.transient
     */
    public void set(String name, int index, Object value) {
        bean.set(name, index, value);
    }
    /**
     * @param name
     * @param key
     * @param value
     * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.String, java.lang.Object)
     * @hibernate.transient
     */
    public void set(String name, String key, Object value) {
        bean.set(name, key, value);
    }
    
    /**
     * 返回得到String属性值
     * @param name 属性名
     * @return 属性值
     * @hibernate.transient
     */
    public String getString(String name) {
        // Non-String values throw ClassCastException, and null stays null.
        String value = (String)get(name);
        if(value != null) value = value.trim();
        return value;
    }

    /**
     * 返回得到int属性值
     * @param name 属性名
     * @return 属性值
     * @hibernate.transient
     */
    public int getInt(String name) {
        Object obj = get(name);
        // Only Integer and String are accepted; any other type, such as Long or Short, or a null
        // value throws IllegalArgumentException. A string is trimmed first, so " 42 " gives 42,
        // while "" or "4.2" throws NumberFormatException.
        if(obj instanceof Integer) {
            return ((Integer)obj).intValue();
        } else if(obj instanceof String) {
            String value = (String)obj;
            if(value != null) value = value.trim();
            return Integer.parseInt(value);
        }

        throw new IllegalArgumentException("Int convert error:"+name+" - "+obj);
    }

    /**
     * 返回得到int属性值，如果属性不存在或数据错误，使用默认值。
     * @param name 属性名
     * @param defaultValue 默认值
     * @return 属性值
     * @hibernate.transient
     */
    public int getInt(String name, int defaultValue) {
        // Any exception from reading or converting returns the default, including a value stored
        // as "".
        try {
            return getInt(name);
        } catch(Exception ex) {
            return defaultValue;
        }
    }
    
    /**
     * 返回得到long属性值
     * @param name 属性名
     * @return 属性值
     * @hibernate.transient
     */
    public long getLong(String name) {
        Object obj = get(name);
        // Only a Long or a String is accepted; an Integer value throws IllegalArgumentException.
        if(obj instanceof Long) {
            return ((Long)obj).longValue();
        } else if(obj instanceof String) {
            String value = (String)obj;
            if(value != null) value = value.trim();
            return Long.parseLong(value);
        }

        throw new IllegalArgumentException("Long convert error:"+name+" - "+obj);
    }
    
    /**
     * 返回得到long属性值，如果属性不存在或数据错误，使用默认值。
     * @param name 属性名
     * @param defaultValue 默认值
     * @return 属性值
     * @hibernate.transient
     */
    public long getLong(String name, long defaultValue) {
        try {
            return getLong(name);
        } catch(Exception ex) {
            return defaultValue;
        }
    }
    
    /**
     * 返回得到double属性值
     * @param name 属性名
     * @return 属性值
     * @hibernate.transient
     */
    public double getDouble(String name) {
        Object obj = get(name);
        // Only a Double or a String is accepted; a Float or Integer value throws
        // IllegalArgumentException.
        if(obj instanceof Double) {
            return ((Double)obj).doubleValue();
        } else if(obj instanceof String) {
            String value = (String)obj;
            if(value != null) value = value.trim();
            return Double.parseDouble(value);
        }

        throw new IllegalArgumentException("Double convert error:"+name+" - "+obj);
    }
    
    /**
     * 返回得到double属性值，如果属性不存在或数据错误，使用默认值。
     * @param name 属性名
     * @param defaultValue 默认值
     * @return 属性值
     * @hibernate.transient
     */
    public double getDouble(String name, double defaultValue) {
        try {
            return getDouble(name);
        } catch(Exception ex) {
            return defaultValue;
        }
    }

    /**
     * 返回得到Date属性值
     * @param name 属性名
     * @return 属性值
     * @hibernate.transient
     */
    public Date getDate(String name) throws ParseException {
        Object obj = get(name);
        // A Timestamp is also a Date and is returned as is. A string that does not start with the
        // yyyy-MM-dd HH:mm:ss pattern throws ParseException.
        if(obj instanceof Date) {
            return (Date)obj;
        } else if(obj instanceof String) {
            String value = (String)obj;
            if(value != null) value = value.trim();
            synchronized(dateFormat) { return dateFormat.parse(value); }
        }

        throw new IllegalArgumentException("Date convert error:"+name+" - "+obj);
    }
    
    /**
     * 返回得到Timestamp属性值
     * @param name 属性名
     * @return 属性值
     * @hibernate.transient
     */
    public Timestamp getTimestamp(String name) throws ParseException {
        Object obj = get(name);
        // Only a Timestamp or a String is accepted; a plain java.util.Date throws
        // IllegalArgumentException.
        if(obj instanceof Timestamp) {
            return (Timestamp)obj;
        } else if(obj instanceof String) {
            String value = (String)obj;
            if(value != null) value = value.trim();
            synchronized(dateFormat) { return new Timestamp(dateFormat.parse(value).getTime()); }
        }

        throw new IllegalArgumentException("Date convert error:"+name+" - "+obj);
    }
}
