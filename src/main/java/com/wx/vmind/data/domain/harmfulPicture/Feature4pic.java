/*
 * Mutable holder pairing an image's Features with scan bookkeeping: a hit-record count and URL
 * string that start at 0 and empty, a state code that starts at 0, and an array of picture data
 * ids that stays null until setPicDataidArr is called.
 */
package com.wx.vmind.data.domain.harmfulPicture;

import com.calbedor.webra.beans.Features;

public class Feature4pic {
	//图像特征
	private Features features;
	public Features getFeatures() {
		return features;
	}
	public void setFeatures(Features features) {
		this.features = features;
	}
	public int getTotalHitCnt() {
		return totalHitCnt;
	}
	public void setTotalHitCnt(int totalHitCnt) {
		this.totalHitCnt = totalHitCnt;
	}
	public String[] getPicDataidArr() {
		return picDataidArr;
	}
	public void setPicDataidArr(String[] picDataidArr) {
		this.picDataidArr = picDataidArr;
	}
	public String getUrl2md5() {
		return url2md5;
	}
	public void setUrl2md5(String url2md5) {
		this.url2md5 = url2md5;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	//命中记录总数
	private int totalHitCnt = 0;
	//扫描的URL
	private String url2md5 = "";
	//扫描的状态，0-未被扫描，1-扫描了，但未监控到有害图片
	//2-扫描了，且监控到有害图片
	private int state = 0;
	//图像dataid
	private String[] picDataidArr;
}
