package com.wx.vmind.system.action;

import com.wx.common.struts.BaseActionForm;

import org.apache.struts.upload.FormFile;

/**
 * 告警音乐上传表单；filePath 由 action 设为保存目录
 */
public class UploadMusicForm extends BaseActionForm {
	private static final long serialVersionUID = 1L;
	private FormFile theFile;
	private String name;
	private String description;
	private String alarmResourceId;
	private String oldName;
	private String filePath;

	public FormFile getTheFile() {
		return theFile;
	}
	public void setTheFile(FormFile theFile) {
		this.theFile = theFile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAlarmResourceId() {
		return alarmResourceId;
	}
	public void setAlarmResourceId(String alarmResourceId) {
		this.alarmResourceId = alarmResourceId;
	}
	public String getOldName() {
		return oldName;
	}
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
