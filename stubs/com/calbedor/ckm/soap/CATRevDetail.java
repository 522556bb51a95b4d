// Stand-in for com.calbedor.ckm.soap.CATRevDetail of the CKM SOAP client: one category a text falls in.
package com.calbedor.ckm.soap;

public class CATRevDetail {
	private final String name;

	CATRevDetail(String name) {
		this.name = name;
	}

	public String getCATName() {
		return name;
	}
}
