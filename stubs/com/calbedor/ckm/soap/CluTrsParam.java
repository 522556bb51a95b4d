// Stand-in for com.calbedor.ckm.soap.CluTrsParam of the CKM SOAP client: a job clustering TRS records.
package com.calbedor.ckm.soap;

public class CluTrsParam {
	String cid = "", host = "", port = "", user = "", pwd = "", base = "", idcol = "", titlecol = "", doccol = "",
			where = "", sort = "";
	int maxcount = 1000;

	public void setcid(String v) { cid = v; }
	public void settrsserverhost(String v) { host = v; }
	public void settrsserverport(String v) { port = v; }
	public void settrsusername(String v) { user = v; }
	public void settrspassword(String v) { pwd = v; }
	public void settrsbasename(String v) { base = v; }
	public void settrsrowidcolumn(String v) { idcol = v; }
	public void settrstitlecolumn(String v) { titlecol = v; }
	public void settrsdoccolumn(String v) { doccol = v; }
	public void settrswherexpr(String v) { where = v; }
	public void settrssortexpr(String v) { sort = v; }
	public void settrsmaxcount(int v) { maxcount = v; }
}
