/*
 * Holds one result row of three Long values, propertyid, kingid and clue. Because they are boxed,
 * each stays null until set, so readers must handle null before unboxing.
 */
package com.wx.vmind.cases.domain;

import com.wx.common.domain.BaseEntity;

public class CasesDataResultEntity extends BaseEntity{
	private Long propertyid;
	private Long kingid;
	private Long clue;

	public Long getPropertyid() {
		return propertyid;
	}

	public void setPropertyid(Long propertyid) {
		this.propertyid = propertyid;
	}

	public Long getKingid() {
		return kingid;
	}

	public void setKingid(Long kingid) {
		this.kingid = kingid;
	}

	public Long getClue() {
		return clue;
	}

	public void setClue(Long clue) {
		this.clue = clue;
	}
}
