package com.wx.vmind.device.action;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Assume;
import org.junit.Test;

import com.wx.vmind.WebTestFileClient;

/**
 * Appliance DNS settings through device.action.DeviceAction, read only: the list shows the name servers of
 * /etc/resolv.conf. Saving, the network cards (ifcfg-eth files) and shutdown/reboot act on this machine and
 * are followed through the code only.
 */
public class DeviceManagerIT {

	@Test
	public void dnsListShowsTheNameServers() throws Exception {
		File conf = new File("/etc/resolv.conf");
		Assume.assumeTrue(conf.canRead());
		String server = null;
		BufferedReader in = new BufferedReader(new FileReader(conf));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("nameserver") && server == null) {
				server = line.substring("nameserver".length()).trim();
			}
		}
		in.close();
		Assume.assumeNotNull(server);
		WebTestFileClient web = new WebTestFileClient().logonAsAdministrator();
		String page = web.get("getDeviceDnsManagerList.do");
		assertTrue(page, page.contains("<td>" + server + "</td>"));
		assertTrue(web.get("editDeviceDns.do?id=0").contains("<h3>editDeviceDns</h3>"));
		assertTrue(web.get("editDeviceNet.do?id=0").contains("<h3>editDeviceNet</h3>"));
	}
}
