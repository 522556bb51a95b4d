/*
 * Adds an integer getter that trims the form string before parsing it.
 */
package com.wx.common.struts;

import org.apache.struts.action.DynaActionForm;

public class BaseDynaActionForm extends DynaActionForm
{
	public int getInt(String paramName) throws Exception
	{
		// A null or non-numeric value throws instead of returning a default.
		return Integer.parseInt(getString(paramName).trim());
	}
}
