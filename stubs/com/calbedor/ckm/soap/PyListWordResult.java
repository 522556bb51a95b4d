// Stand-in for com.calbedor.ckm.soap.PyListWordResult of the CKM SOAP client: a page of a pinyin dictionary.
package com.calbedor.ckm.soap;

public class PyListWordResult {
	private final int total;
	private final String[] list;

	PyListWordResult(int total, String[] list) {
		this.total = total;
		this.list = list;
	}

	public int getDGTotal() {
		return total;
	}

	public String[] getDGList() {
		return list;
	}
}
