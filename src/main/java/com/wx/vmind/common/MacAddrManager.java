package com.wx.vmind.common;

import com.wx.util.MacAddrUtils;
import com.wx.util.TimerUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TimerTask;

/**
 * Process-wide cache from IP address to MAC address text. It is backed by an XML properties file
 * and refreshed by a timer task.
 */
public final class MacAddrManager {

	private static MacAddrManager macAddrManager = new MacAddrManager();

	/**
	 * MacAddress properties.
	 */
	private Properties macAddrs = null;

	private String macFile = null;

	/**
	 * @return MacAddrManager
	 */
	public static MacAddrManager getInstance() {
		return macAddrManager;
	}

	/**
	 * constructor
	 */
	private MacAddrManager() {
		macAddrs = new Properties();
	}

	/**
	 * Loads the MAC address list and schedules its periodic refresh.
	 * @param file path of the MAC address file
	 */
	public void loadMacAddrs(String file) {
		macFile = file;
		FileInputStream is = null;
		// Any read or parse failure is swallowed and leaves the map as it was, which is empty on
		// first use. The refresh timer is still scheduled below.
		try {
			is = new FileInputStream(file);
			macAddrs.loadFromXML(is);
		} catch (Exception e) {
			// ignore
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		// The first refresh runs after one hour, then every macUpdateInterval hours (default 1). A
		// value of 3 gives a period of 3 * 3,600,000 ms. Each call schedules one more task.
		TimerUtils.getDefaultTimer().schedule(new MacAddrMonitor(),
				60 * 60 * 1000L, 60 * 60 * 1000L
						* SystemConfig.getInt("macUpdateInterval", 1));
	}

	/**
	 * @param file path of the MAC address file
	 */
	public void saveMacAddrs(String file) {
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			macAddrs.storeToXML(os, "MAC Address List.");
		} catch (Exception e) {
			// ignore
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * @param file path of the MAC address file
	 */
	public static void start(String file) {
		macAddrManager.loadMacAddrs(file);
	}

	/**
	 * @param file path of the MAC address file
	 */
	public static void store(String file) {
		macAddrManager.saveMacAddrs(file);
	}

	/**
	 * @param ip IP address
	 * @return String
	 */
	public String getMacAddress(String ip) {
		// A miss is looked up once and stored, including the all-zero placeholder, so the same IP
		// is not looked up again until the next refresh.
		String mac = macAddrs.getProperty(ip);
		if (mac == null) {
			mac = MacAddrUtils.getMacAddress(ip);
			if (mac == null || "".equals(mac)) {
				mac = "00-00-00-00-00-00";
			}
			macAddrs.setProperty(ip, mac);
		}
		return mac;
	}

	/**
	 * Refreshes all known MAC addresses and saves them.
	 */
	private class MacAddrMonitor extends TimerTask {
		@Override
		public void run() {
			Map.Entry<Object, Object> entry = null;
			String ip = null;
			String mac = null;
			// Only keys already in the map are rewritten, so this loop does not change the key
			// set.
			Iterator iter = ((Properties) macAddrs.clone()).entrySet().iterator();
			while (iter.hasNext()) {
				entry = (Map.Entry<Object, Object>) iter.next();
				ip = (String) entry.getKey();
				mac = MacAddrUtils.getMacAddress(ip);
				if (mac == null || "".equals(mac)) {
					mac = "00-00-00-00-00-00";
				}
				macAddrs.setProperty(ip, mac);
			}
			// Writes to the file passed to the last loadMacAddrs call.
			macAddrManager.saveMacAddrs(macFile);
		}
	}
}
