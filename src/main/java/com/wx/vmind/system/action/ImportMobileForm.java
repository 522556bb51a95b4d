package com.wx.vmind.system.action;

import com.wx.common.struts.BaseActionForm;

import org.apache.struts.upload.FormFile;

/**
 * 手机号码导入（xls/txt）表单
 */
public class ImportMobileForm extends BaseActionForm {
	private static final long serialVersionUID = 1L;
	private FormFile theFile;

	public FormFile getTheFile() {
		return theFile;
	}

	public void setTheFile(FormFile theFile) {
		this.theFile = theFile;
	}
}
