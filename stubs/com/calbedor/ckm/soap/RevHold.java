// Stand-in for com.calbedor.ckm.soap.RevHold of the CKM SOAP client: retrieval limits.
package com.calbedor.ckm.soap;

public class RevHold {
	int max;
	float threshold;

	public RevHold(int max, float threshold) {
		this.max = max;
		this.threshold = threshold;
	}
}
