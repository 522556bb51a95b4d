/*
 * Converts a JobData to the string "type, CLASS_SEP, payload" and back; load treats the first part
 * as a class name, creates it with its no-argument constructor and passes the second part to that
 * instance's load.
 */
package com.wx.vmind.task.business;

import com.wx.vmind.task.JobData;
import com.wx.vmind.task.TaskException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Job数据工厂类
 */
public class JobDataFactory {
	/** Job数据类名与数据分隔符 */
	public static final String CLASS_SEP = "∮∮∮";

	private static final Log log = LogFactory.getLog(JobDataFactory.class);

    /**
     * 载入数据类实例
	 *
     * @param data 类名与数据的字符串形式
     * @return 数据类实例
     * @exception TaskException 异常
     */
	public static JobData load(String data)
		throws TaskException
	{
		// Declared before the try so the failure message can name the class once it has been
		// parsed.
		String className = "";
		try {
			if (data == null || data.length() == 0) {
				return null;
			}
			String[] values = data.split(CLASS_SEP);
			className = values[0];
			Class clazz = Class.forName(className);
			JobData jobData = (JobData)clazz.newInstance();
			// split drops trailing empty strings, so a value with an empty payload yields one
			// element and load is skipped.
			if (values.length > 1) {
				jobData.load(values[1]);
			}
			return jobData;

		} catch (Exception ex) {
			throw new TaskException("Problem instantiating JobData class:" + className, ex);
		}
	}

    /**
     * 存储数据类实例
	 *
     * @param data 数据类实例
     * @return 数据类实例的字符串形式
     */
	public static String store(JobData data) {
		// null gives "", which load maps back to null.
		if (data == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(data.getType());
		sb.append(CLASS_SEP);
		sb.append(data.store());

		return sb.toString();
	}
}
