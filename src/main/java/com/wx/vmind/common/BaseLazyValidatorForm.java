package com.wx.vmind.common;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.LazyValidatorForm;

/**
 * 延迟初始化的Action FORM 
 * 
 */
public class BaseLazyValidatorForm extends LazyValidatorForm {

	private static final long serialVersionUID = 6450513035874692058L;

	/**
	 * 当使用多个xml文件配置成一个Validator时：
	 *
	 * 1） validation.xml中的<form-validation、formset ...>
	 *  使用如下方法：
	 *  <form-validation>
	 *		<formset>
	 *			<form ... />
	 *		</formset>
	 *	</form-validation>
	 *  
	 * 2）validation-xxx.xml中的<form-validation、formset ...>中的name不能大小写一样，不然就算是不同文件，也会找不到定义信息。
	 *   
	 * @param mapping
	 * @param request
	 * @return <BR>
	 *         如果不需要重写该方法，也需要将ValidatorActionForm与对应的xml的formset中的name相对应
	 */
	public String getValidationKey(ActionMapping mapping, HttpServletRequest request) {
		// The action path is the validation key, so formset form names must match mapping paths.
		return mapping.getPath();
	}
	
	
	
	/**
	 * 根据名称获取int类型的属性值.
	 * @param name
	 * @return
	 */
	public int getInt(String name) {
		Object obj = this.get(name);
		// Accepts an Integer or a numeric String. Null or any other type throws
		// IllegalArgumentException.
		if(obj instanceof Integer) {
			return ((Integer)obj).intValue();
		} else if(obj instanceof String) {
			return Integer.parseInt((String)obj);
		} else {
			throw new IllegalArgumentException("convert error:" + name + " - " + obj);
		}
	}
	
	/**
	 * 根据名称获取int类型的属性值.
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public int getInt(String name, int defaultValue) {
		try {
			return getInt(name);
		} catch(Exception ex) {
			// Any failure, including a missing or non-numeric value, gives defaultValue.
			return defaultValue;
		}
	}
	
	
	/**
	 * 根据名称获取String类型的属性值.
	 * @param name
	 * @return
	 */
	public String getString(String name) {
		Object obj = this.get(name);
		// Throws ClassCastException if the value is not a String.
		return (String)obj;
	}
	
}
