// Stand-in for com.calbedor.ckm.soap.SimMD5Result of the CKM SOAP client: a theme digest.
package com.calbedor.ckm.soap;

public class SimMD5Result {
	private final String digest, doclist;

	SimMD5Result(String digest, String doclist) {
		this.digest = digest;
		this.doclist = doclist;
	}

	public String getdigest() {
		return digest;
	}

	public String getdoclist() {
		return doclist;
	}
}
