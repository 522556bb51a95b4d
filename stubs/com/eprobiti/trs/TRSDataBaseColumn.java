// Stand-in for com.eprobiti.trs.TRSDataBaseColumn of the TRS client: a column of a database.
package com.eprobiti.trs;

public class TRSDataBaseColumn {
	String db;
	String name;
	String defaultValue = "";
	int type;

	public TRSDataBaseColumn(String db, String name) {
		this.db = db;
		this.name = name;
	}

	public String getFullName() {
		return name;
	}

	public void setIntProperty(String key, int value) {
		if ("TYPE".equalsIgnoreCase(key))
			type = value;
	}

	public void setProperty(String key, String value) {
		if ("DEFAULTVALUE".equalsIgnoreCase(key))
			defaultValue = value == null ? "" : value;
	}
}
