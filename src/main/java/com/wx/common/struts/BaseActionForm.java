/*
 * Empty common parent for the application's Struts action forms.
 */
package com.wx.common.struts;

import org.apache.struts.action.ActionForm;

public abstract class BaseActionForm extends ActionForm {

}
