// Stand-in for com.eprobiti.trs.TRSBackGroupInfo of the TRS client: a group of back servers.
package com.eprobiti.trs;

public class TRSBackGroupInfo {
	private TRSBackServerInfo[] servers;

	TRSBackGroupInfo(TRSBackServerInfo[] servers) {
		this.servers = servers;
	}

	public TRSBackServerInfo[] getServerInfos() {
		return servers;
	}
}
