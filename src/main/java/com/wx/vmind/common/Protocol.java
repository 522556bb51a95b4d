/*
 * Holds a set of independent on/off switches for what gets parsed and saved (content, IP packets
 * and records, chat groups, friends, media, mail attachments and file formats), plus a server flag
 * and a file size string. Each field is read and written only through its own getter and setter
 * pair. There is no validation and no link between fields, so callers own any consistency between
 * related flags. A new instance starts with every boolean false and fileSize null.
 */
package com.wx.vmind.common;

/**
 * Getter names follow the JavaBeans boolean convention, so a field such as isAllParse appears as
 * the property allParse to any reflection-based binder, and its setter is setAllParse.
 */
public class Protocol {
	/**
	 * None of these fields has an initializer, so each reads false until its setter runs.
	 */
	private boolean isAllParse;//是否解析所有数据
	private boolean isAllSave;//是否保存所有数据
	private boolean isSaveContent;//是否保存内容
	private boolean isLoad;//是否保存登陆记录
	private boolean isOnlySaveHtm;//只保存HTML数据
	
	private boolean isSampling;//是否抽样分析
	private boolean isSearchKey;//是否匹配关键字分析

	private boolean isSaveIpPacket;//是否保存IP的完整数据包
	private boolean isSaveIpRecord;//是否保存记录
	private boolean isSaveIpLIst;//是否保存ip列表

	private boolean isSaveGetData;//是否保存获取的数据
	private boolean isSaveOriginalFormat;//是否保存文件原格式

	private boolean isSaveGroup;//是否保存群组记录
	private boolean isSaveGroupMsg;//是否保存群聊消息内容
	private boolean isSaveFriend;//是否保存好友信息
	private boolean isSaveSysMsg;//是否保存系统信息
	private boolean isSaveShareFile;//保存共享文件数据

	/**
	 * The combined audio-video flag is stored apart from the separate audio and video flags;
	 * setting it leaves those two untouched, and the reverse holds as well.
	 */
	private boolean isSaveAudioVideo;//保存音视频数据
	private boolean isSaveAudio;//保存音频数据
	private boolean isSaveVideo;//保存视频数据

	/**
	 * Mail attachment and file flags come in text and origin-format pairs that are not exclusive
	 * here; both members of a pair can be true at once.
	 */
	private boolean isSaveMailAttach;//保存邮件附件
	private boolean isSaveHead;//是否保存邮件的标题
	private boolean isSaveFileAsText;//保存文件的文本
	private boolean isSaveAttachAsText;//保存邮件附件的文本
	private boolean isSaveFileAsOrigin;//将文件保存为原来的格式
	private boolean isSaveAttachAsOrigin;//将附件保存为原来的格式

	/**
	 * Has no describing comment and no effect inside this class; it is only stored and returned
	 * like the other flags.
	 */
	private boolean serverflag;
	
	public boolean isServerflag() {
		return serverflag;
	}
	public void setServerflag(boolean serverflag) {
		this.serverflag = serverflag;
	}
	/**
	 * Kept as a String exactly as set; nothing here parses it as a number, and it is null until
	 * setFileSize is called.
	 */
	private String fileSize;
	
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public boolean isAllParse() {
		return isAllParse;
	}
	public void setAllParse(boolean isAllParse) {
		this.isAllParse = isAllParse;
	}
	public boolean isAllSave() {
		return isAllSave;
	}
	public void setAllSave(boolean isAllSave) {
		this.isAllSave = isAllSave;
	}
	public boolean isLoad() {
		return isLoad;
	}
	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}
	public boolean isOnlySaveHtm() {
		return isOnlySaveHtm;
	}
	public void setOnlySaveHtm(boolean isOnlySaveHtm) {
		this.isOnlySaveHtm = isOnlySaveHtm;
	}
	public boolean isSampling() {
		return isSampling;
	}
	public void setSampling(boolean isSampling) {
		this.isSampling = isSampling;
	}
	public boolean isSaveAttachAsOrigin() {
		return isSaveAttachAsOrigin;
	}
	public void setSaveAttachAsOrigin(boolean isSaveAttachAsOrigin) {
		this.isSaveAttachAsOrigin = isSaveAttachAsOrigin;
	}
	public boolean isSaveAttachAsText() {
		return isSaveAttachAsText;
	}
	public void setSaveAttachAsText(boolean isSaveAttachAsText) {
		this.isSaveAttachAsText = isSaveAttachAsText;
	}
	public boolean isSaveAudio() {
		return isSaveAudio;
	}
	public void setSaveAudio(boolean isSaveAudio) {
		this.isSaveAudio = isSaveAudio;
	}
	public boolean isSaveAudioVideo() {
		return isSaveAudioVideo;
	}
	public void setSaveAudioVideo(boolean isSaveAudioVideo) {
		this.isSaveAudioVideo = isSaveAudioVideo;
	}
	public boolean isSaveContent() {
		return isSaveContent;
	}
	public void setSaveContent(boolean isSaveContent) {
		this.isSaveContent = isSaveContent;
	}
	public boolean isSaveFileAsOrigin() {
		return isSaveFileAsOrigin;
	}
	public void setSaveFileAsOrigin(boolean isSaveFileAsOrigin) {
		this.isSaveFileAsOrigin = isSaveFileAsOrigin;
	}
	public boolean isSaveFileAsText() {
		return isSaveFileAsText;
	}
	public void setSaveFileAsText(boolean isSaveFileAsText) {
		this.isSaveFileAsText = isSaveFileAsText;
	}
	public boolean isSaveFriend() {
		return isSaveFriend;
	}
	public void setSaveFriend(boolean isSaveFriend) {
		this.isSaveFriend = isSaveFriend;
	}
	public boolean isSaveGetData() {
		return isSaveGetData;
	}
	public void setSaveGetData(boolean isSaveGetData) {
		this.isSaveGetData = isSaveGetData;
	}
	public boolean isSaveGroup() {
		return isSaveGroup;
	}
	public void setSaveGroup(boolean isSaveGroup) {
		this.isSaveGroup = isSaveGroup;
	}
	public boolean isSaveHead() {
		return isSaveHead;
	}
	public void setSaveHead(boolean isSaveHead) {
		this.isSaveHead = isSaveHead;
	}
	/**
	 * The accessor keeps the field's odd casing, so the bean property is saveIpLIst, and any
	 * name-based mapping must match that spelling.
	 */
	public boolean isSaveIpLIst() {
		return isSaveIpLIst;
	}
	public void setSaveIpLIst(boolean isSaveIpLIst) {
		this.isSaveIpLIst = isSaveIpLIst;
	}
	public boolean isSaveIpPacket() {
		return isSaveIpPacket;
	}
	public void setSaveIpPacket(boolean isSaveIpPacket) {
		this.isSaveIpPacket = isSaveIpPacket;
	}
	public boolean isSaveIpRecord() {
		return isSaveIpRecord;
	}
	public void setSaveIpRecord(boolean isSaveIpRecord) {
		this.isSaveIpRecord = isSaveIpRecord;
	}
	public boolean isSaveMailAttach() {
		return isSaveMailAttach;
	}
	public void setSaveMailAttach(boolean isSaveMailAttach) {
		this.isSaveMailAttach = isSaveMailAttach;
	}
	public boolean isSaveOriginalFormat() {
		return isSaveOriginalFormat;
	}
	public void setSaveOriginalFormat(boolean isSaveOriginalFormat) {
		this.isSaveOriginalFormat = isSaveOriginalFormat;
	}
	public boolean isSaveShareFile() {
		return isSaveShareFile;
	}
	public void setSaveShareFile(boolean isSaveShareFile) {
		this.isSaveShareFile = isSaveShareFile;
	}
	public boolean isSaveSysMsg() {
		return isSaveSysMsg;
	}
	public void setSaveSysMsg(boolean isSaveSysMsg) {
		this.isSaveSysMsg = isSaveSysMsg;
	}
	public boolean isSaveVideo() {
		return isSaveVideo;
	}
	public void setSaveVideo(boolean isSaveVideo) {
		this.isSaveVideo = isSaveVideo;
	}
	public boolean isSearchKey() {
		return isSearchKey;
	}
	public void setSearchKey(boolean isSearchKey) {
		this.isSearchKey = isSearchKey;
	}
	/**
	 * isSaveGroup and isSaveGroupMsg are set independently, so one can be true while the other is
	 * false.
	 */
	public boolean isSaveGroupMsg() {
		return isSaveGroupMsg;
	}
	public void setSaveGroupMsg(boolean isSaveGroupMsg) {
		this.isSaveGroupMsg = isSaveGroupMsg;
	}
}
