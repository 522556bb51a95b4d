package com.wx.vmind.ddbq.nature;

import com.wx.vmind.domain.data.Data;

public class NatureCacheData {

	private long key;
	private int dbid;
	private int offset;
	private Data data;

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int dbid) {
		this.dbid = dbid;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
