// Stand-in for com.calbedor.ckm.soap.ABSHold of the CKM SOAP client: abstract options.
package com.calbedor.ckm.soap;

public class ABSHold {
	int keywords, percent, length;

	/** kw keywords, the abstract at most pct percent of the text and len characters. */
	public ABSHold(int kw, int pct, int len) {
		keywords = kw;
		percent = pct;
		length = len;
	}

	public ABSHold(int kw, int pct) {
		this(kw, pct, 0);
	}
}
