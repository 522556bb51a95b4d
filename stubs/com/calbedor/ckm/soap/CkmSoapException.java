// Stand-in for com.calbedor.ckm.soap.CkmSoapException of the CKM text-mining SOAP client.
package com.calbedor.ckm.soap;

public class CkmSoapException extends Exception {
	public CkmSoapException(String msg) {
		super(msg);
	}
}
