// Stand-in for com.calbedor.ckm.soap.PLOResult of the CKM SOAP client: one extracted entity.
package com.calbedor.ckm.soap;

public class PLOResult {
	private final int type;
	private final String word;

	PLOResult(int type, String word) {
		this.type = type;
		this.word = word;
	}

	/** 1 e-mail address, 2 web address, 3 IP address, 4 telephone number, 5 keyword. */
	public int gettype() {
		return type;
	}

	public String getword() {
		return word;
	}
}
