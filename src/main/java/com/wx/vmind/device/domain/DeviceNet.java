package com.wx.vmind.device.domain;

/**
 * 本机网卡（ifcfg-ethN）及 DNS（resolv.conf）配置
 */
public class DeviceNet {
	private String id;
	private String deviceName;
	private String bootProto;
	private String broadCast;
	private String ipAddr;
	private String entMask;
	private String gateWay;
	private String hwaddr;
	private String dns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getBootProto() {
		return bootProto;
	}

	public void setBootProto(String bootProto) {
		this.bootProto = bootProto;
	}

	public String getBroadCast() {
		return broadCast;
	}

	public void setBroadCast(String broadCast) {
		this.broadCast = broadCast;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getEntMask() {
		return entMask;
	}

	public void setEntMask(String entMask) {
		this.entMask = entMask;
	}

	public String getGateWay() {
		return gateWay;
	}

	public void setGateWay(String gateWay) {
		this.gateWay = gateWay;
	}

	public String getHwaddr() {
		return hwaddr;
	}

	public void setHwaddr(String hwaddr) {
		this.hwaddr = hwaddr;
	}

	public String getDns() {
		return dns;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}
}
