/*
 * Bundles a case statistics result as two single DataStatEntity references and a list of them,
 * each set and read through plain accessors with no checks.
 */
package com.wx.vmind.cases.domain;

import java.util.List;

public class CaseStatResultEntity {
	private DataStatEntity timeDataStatEntity;
	private DataStatEntity dataStatEntity;
	/**
	 * The setter keeps the caller's list reference rather than a copy, so later changes to that
	 * list show through getDataStatEntityList.
	 */
	private List<DataStatEntity> dataStatEntityList;

	public DataStatEntity getTimeDataStatEntity() {
		return timeDataStatEntity;
	}

	public void setTimeDataStatEntity(DataStatEntity timeDataStatEntity) {
		this.timeDataStatEntity = timeDataStatEntity;
	}

	public DataStatEntity getDataStatEntity() {
		return dataStatEntity;
	}

	public void setDataStatEntity(DataStatEntity dataStatEntity) {
		this.dataStatEntity = dataStatEntity;
	}

	public List<DataStatEntity> getDataStatEntityList() {
		return dataStatEntityList;
	}

	public void setDataStatEntityList(List<DataStatEntity> dataStatEntityList) {
		this.dataStatEntityList = dataStatEntityList;
	}

}
