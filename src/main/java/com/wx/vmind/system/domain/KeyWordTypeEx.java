/*
 * Extends KeyWordType for display with the number of keywords in the type and the name from before
 * an edit, falling back to the current name.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.KeyWordType;

public class KeyWordTypeEx extends KeyWordType {
	private int keyWordCount = 0;
	private String oldName = null;
	
	/**
	 * keyWordCount
	 * @return void
	 */
	public void setKeyWordCount(int keyWordCount) {
		this.keyWordCount = keyWordCount;
	}

	/**
	 * keyWordCount
	 * @return int
	 */
	public int getKeyWordCount() {
		return keyWordCount;
	}
	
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
	
}
