/*
 * Extends WordLib with a raw list of aliases that stays null until set.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.WordLib;

import java.util.List;

public class WordLibEx extends WordLib {
	private List aliasList = null;

	public List getAliasList() {
		return aliasList;
	}

	public void setAliasList(List aliasList) {
		this.aliasList = aliasList;
	}

}
