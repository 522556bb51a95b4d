// Stand-in for com.calbedor.ckm.soap.CATModelInfo of the CKM SOAP client: a category model.
package com.calbedor.ckm.soap;

public class CATModelInfo {
	private final String xml;

	CATModelInfo(String xml) {
		this.xml = xml;
	}

	public String getxmlcatinfo() {
		return xml;
	}
}
