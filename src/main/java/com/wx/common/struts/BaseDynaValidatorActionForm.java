package com.wx.common.struts;

import org.apache.struts.validator.DynaValidatorForm;

public class BaseDynaValidatorActionForm extends DynaValidatorForm
{
	/**
	 * Trims before parsing, as BaseDynaActionForm.getInt.
	 */
	public int getInt(String paramName) throws Exception
	{
		return Integer.parseInt(getString(paramName).trim());
	}
}
