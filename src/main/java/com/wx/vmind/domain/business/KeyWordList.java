package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	关键字
 */
public class KeyWordList extends BaseEntity implements Comparable<KeyWordList> {

	static final long serialVersionUID = 1L;

	protected int keyWordListId;//编号
	protected int keyWordTypeId;//关键字类型
	protected String name;//关键字
	protected String description;//描述
	protected int count;//次数
	protected int flag;//标记
	protected String personScope;//人员范围

	public KeyWordList(){
	}

	public static String getTableName(){
		return "keyWordList";
	}

	public static String getPrimaryName(){
		return "keyWordListId";
	}

	public static String getSequenceName(){
		return "seq_keyWordList";
	}

	public int getKeyWordListId() {
		return keyWordListId;
	}

	public void setKeyWordListId(int keyWordListId) {
		this.keyWordListId = keyWordListId;
		this.addProperty("keyWordListId");
	}

	public int getKeyWordTypeId() {
		return keyWordTypeId;
	}

	public void setKeyWordTypeId(int keyWordTypeId) {
		this.keyWordTypeId = keyWordTypeId;
		this.addProperty("keyWordTypeId");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.addProperty("name");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.addProperty("description");
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		this.addProperty("count");
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
		this.addProperty("flag");
	}

	public String getPersonScope() {
		return personScope;
	}

	public void setPersonScope(String personScope) {
		this.personScope = personScope;
		this.addProperty("personScope");
	}

	/**
	 * 按名称排序
	 */
	public int compareTo(KeyWordList o) {
		String a = name == null ? "" : name;
		String b = o.name == null ? "" : o.name;
		return a.compareTo(b);
	}
}
