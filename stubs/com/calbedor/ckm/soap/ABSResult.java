// Stand-in for com.calbedor.ckm.soap.ABSResult of the CKM SOAP client: an abstract and its keywords.
package com.calbedor.ckm.soap;

public class ABSResult {
	private final String abs, wordlist;

	ABSResult(String abs, String wordlist) {
		this.abs = abs;
		this.wordlist = wordlist;
	}

	public String getabs() {
		return abs;
	}

	/** Keywords separated by ';'. */
	public String getwordlist() {
		return wordlist;
	}
}
