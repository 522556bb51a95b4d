// Stand-in for com.calbedor.ckm.soap.CluTrsResult of the CKM SOAP client: state of a clustering job.
package com.calbedor.ckm.soap;

public class CluTrsResult {
	private final int status;
	private final String xmlret;

	CluTrsResult(int status, String xmlret) {
		this.status = status;
		this.xmlret = xmlret;
	}

	/** 0 done, -1 failed or stopped, 1 running. */
	public int getstatus() {
		return status;
	}

	public String getxmlret() {
		return xmlret;
	}
}
