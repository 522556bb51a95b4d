package com.wx.vmind.data.domain;

import java.util.ArrayList;
import java.util.List;

import com.wx.common.domain.BaseEntity;

/**
 * 热点搜索词; beginTime/endTime 为热点引擎给出的 yyyyMMddHH[mmss] 串
 */
public class HotKeyWord extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String keyWord;
	private String entityName;
	private int index;
	private int level;
	private int amount;
	private int total;
	private int topNum;
	private int up;
	private int keepUp;
	private int newFlag;
	private String beginTime;
	private String endTime;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTopNum() {
		return topNum;
	}

	public void setTopNum(int topNum) {
		this.topNum = topNum;
	}

	public int getUp() {
		return up;
	}

	public boolean isUp() {
		return up == 1;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public int getKeepUp() {
		return keepUp;
	}

	public void setKeepUp(int keepUp) {
		this.keepUp = keepUp;
	}

	public int getNew() {
		return newFlag;
	}

	public void setNew(int newFlag) {
		this.newFlag = newFlag;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	private List timeHot = new ArrayList();

	public List getTimeHot() {
		return timeHot;
	}

	public void addChild(HotKeyWord child) {
		timeHot.add(child);
	}

	public String getBeginTimeStr() {
		return toTimestampStr(beginTime);
	}

	public String getEndTimeStr() {
		return toTimestampStr(endTime);
	}

	/**
	 * yyyyMMddHH[mmss] -> yyyy-MM-dd HH:mm:ss (Timestamp.valueOf 可读的格式)
	 */
	static String toTimestampStr(String time) {
		if (time == null) {
			return null;
		}
		String t = (time.trim() + "00000000000000").substring(0, 14);
		return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " "
				+ t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14);
	}
}
