// Stand-in for com.eprobiti.trs.TRSBackServerInfo of the TRS client: one back server of a cluster group.
package com.eprobiti.trs;

public class TRSBackServerInfo {
	public long ID;
	public String Name;
	public String AccessAddress;
	public String AccessPort;
}
