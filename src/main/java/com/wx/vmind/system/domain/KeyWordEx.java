/*
 * Extends KeyWordList for keyword list display. It adds a keyword type name and the name from
 * before an edit, which falls back to the current name until one is set.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.KeyWordList;

/**
 * 用于关键字列表显示的关键字对象
 */
public class KeyWordEx extends KeyWordList {
	private String oldName = null;
	private String keyWordTypeName = null;
	
	/**
	 * oldName
	 * @return void
	 */
	public void setOldName(String oldName) { 
		this.oldName = oldName;
	}

	/**
	 * oldName
	 * @return String
	 */
	public String getOldName() {
		// A null oldName yields the current getName().
		return oldName == null ? getName() : oldName;
	}

	/**
	 * keyWordTypeName
	 * @return void
	 */
	public void setKeyWordTypeName(String keyWordTypeName) {
		this.keyWordTypeName = keyWordTypeName;
	}

	/**
	 * keyWordTypeName
	 * @return String
	 */
	public String getKeyWordTypeName() {
		return keyWordTypeName;
	}
	
}
