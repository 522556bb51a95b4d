/*
 * Holds one sampled status row for a device: software details plus CPU, memory, disk, connection
 * and traffic figures. Its static methods name the deviceStatus table, give deviceId as the key
 * column and return null as the sequence name. Setters store each value and report the field name
 * to addProperty from BaseEntity. toString lists all twenty fields.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * Unlike Device, this class has no getClassName and no primaryName field; the key name is returned
 * as a literal.
 */
public class DeviceStatus extends BaseEntity{

	static final long serialVersionUID = -831777280140684104L;
	
	/**
	 * Numeric fields start at 0, so a status that is never filled in reads as zero CPUs and zero
	 * memory rather than as unknown.
	 */
	public DeviceStatus() {
		super();
	}
	
	
	/* 设备id */
	protected int deviceId;
	/* 当前时间 */
	protected Timestamp currentTime;
	/* 启动时间 */
	protected Timestamp upTime;
	/* 软件状态 */
	protected String softwareStatus;
	/* 软件版本 */
	protected String softwareVersion;
	/* 软件名称 */
	protected String softwareName;
	/* 软件厂商*/
	protected String softwareVendor;
	/*软件信息 */
	protected String softwareInfo;
	/**CPU数量*/
	protected int cpuNum;
	/* cpu负载(%) */
	protected String cpuLoad;
	/* 物理内存总量MB */
	protected int	memoryTotal;
	/* 最近1min运行使用的内存大小mb */
	protected int	memoryUsed;
	/* 磁盘个数 */
	protected int diskNum;
	/* 磁盘信息占用内存百分比 */
	protected String diskInfo;
	/* 当前连接数（个） */
	protected int curLinkNum;
	/* 当前流量 */
	protected String curFlux;
	/* 最大连接数（个） */
	protected int maxLinkNum;
	/* 最大流量 */
	protected String maxFlux;
	/* 发送总包量 */
	protected String totalPacketNum;
	/* 发送总字节量 */
	protected String totalByte;
	
	
	
	public static String getTableName() { return "deviceStatus"; }
	public static String getPrimaryName() { return "deviceId"; }
	/**
	 * Returns null as the sequence name, whereas Device and Groups each name a sequence.
	 */
	public static String getSequenceName() { return null; }
	
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * Every field here uses this setter pattern: store the value, then call addProperty with the
	 * field's exact name. That literal has to be edited together with the field if the field is
	 * renamed.
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
		this.addProperty("deviceId");
	}

	public Timestamp getCurrentTime() {
		return currentTime;
	}


	/**
	 * The reference is kept as passed, and Timestamp is mutable, so later changes to the caller's
	 * object show through here.
	 */
	public void setCurrentTime(Timestamp currentTime) {
		this.currentTime = currentTime;
		this.addProperty("currentTime");
	}


	public Timestamp getUpTime() {
		return upTime;
	}


	/**
	 * Nothing enforces any order between upTime and currentTime.
	 */
	public void setUpTime(Timestamp upTime) {
		this.upTime = upTime;
		this.addProperty("upTime");
	}

	
	public String getSoftwareStatus() {
		return softwareStatus;
	}

	public void setSoftwareStatus(String softwareStatus) {
		this.softwareStatus = softwareStatus;
		this.addProperty("softwareStatus");
	}
	

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
		this.addProperty("softwareVersion");
	}
	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
		this.addProperty("softwareName");
	}

	public String getSoftwareVendor() {
		return softwareVendor;
	}

	public void setSoftwareVendor(String softwareVendor) {
		this.softwareVendor = softwareVendor;
		this.addProperty("softwareVendor");
	}

	public String getSoftwareInfo() {
		return softwareInfo;
	}

	public void setSoftwareInfo(String softwareInfo) {
		this.softwareInfo = softwareInfo;
		this.addProperty("softwareInfo");
	}

	public int getCpuNum() {
		return cpuNum;
	}
	public void setCpuNum(int cpuNum) {
		this.cpuNum = cpuNum;
		this.addProperty("cpuNum");
	}
	
	public String getCpuLoad() {
		return cpuLoad;
	}

	/**
	 * Load, disk info, flux, packet totals and byte totals are all kept as Strings. Whatever
	 * number format or unit the caller writes passes through unparsed and unchecked.
	 */
	public void setCpuLoad(String cpuLoad) {
		this.cpuLoad = cpuLoad;
		this.addProperty("cpuLoad");
	}

	public int getMemoryTotal() {
		return memoryTotal;
	}

	public void setMemoryTotal(int memoryTotal) {
		this.memoryTotal = memoryTotal;
		this.addProperty("memoryTotal");
	}

	public int getMemoryUsed() {
		return memoryUsed;
	}

	/**
	 * Nothing ties memoryUsed to memoryTotal, so a used value above the total is stored as is.
	 */
	public void setMemoryUsed(int memoryUsed) {
		this.memoryUsed = memoryUsed;
		this.addProperty("memoryUsed");
	}

	public int getDiskNum() {
		return diskNum;
	}

	public void setDiskNum(int diskNum) {
		this.diskNum = diskNum;
		this.addProperty("diskNum");
	}

	public String getDiskInfo() {
		return diskInfo;
	}

	public void setDiskInfo(String diskInfo) {
		this.diskInfo = diskInfo;
		this.addProperty("diskInfo");
	}

	public int getCurLinkNum() {
		return curLinkNum;
	}

	public void setCurLinkNum(int curLinkNum) {
		this.curLinkNum = curLinkNum;
		this.addProperty("curLinkNum");
	}

	public String getCurFlux() {
		return curFlux;
	}

	public void setCurFlux(String curFlux) {
		this.curFlux = curFlux;
		this.addProperty("curFlux");
	}

	public int getMaxLinkNum() {
		return maxLinkNum;
	}

	/**
	 * maxLinkNum is not compared with curLinkNum.
	 */
	public void setMaxLinkNum(int maxLinkNum) {
		this.maxLinkNum = maxLinkNum;
		this.addProperty("maxLinkNum");
	}

	public String getMaxFlux() {
		return maxFlux;
	}

	public void setMaxFlux(String maxFlux) {
		this.maxFlux = maxFlux;
		this.addProperty("maxFlux");
	}

	public String getTotalPacketNum() {
		return totalPacketNum;
	}

	public void setTotalPacketNum(String totalPacketNum) {
		this.totalPacketNum = totalPacketNum;
		this.addProperty("totalPacketNum");
	}

	public String getTotalByte() {
		return totalByte;
	}

	public void setTotalByte(String totalByte) {
		this.totalByte = totalByte;
		this.addProperty("totalByte");
	}

	
	/**
	 * Prints the fields in declaration order, one 'name = value ; ' line each, ended by CR LF;
	 * nulls show as null and unset numbers as 0. For example, cpuNum 4 and cpuLoad null print
	 * 'cpuNum = 4 ; ' followed by 'cpuLoad = null ; '.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("deviceId = ").append(this.deviceId).append(" ; \r\n");
		sb.append("currentTime = ").append(this.currentTime).append(" ; \r\n");
		sb.append("upTime = ").append(this.upTime).append(" ; \r\n");
		sb.append("softwareStatus = ").append(this.softwareStatus).append(" ; \r\n");
		sb.append("softwareVersion = ").append(this.softwareVersion).append(" ; \r\n");
		sb.append("softwareName = ").append(this.softwareName).append(" ; \r\n");
		sb.append("softwareVendor = ").append(this.softwareVendor).append(" ; \r\n");
		sb.append("softwareInfo = ").append(this.softwareInfo).append(" ; \r\n");
		sb.append("cpuNum = ").append(this.cpuNum).append(" ; \r\n");
		sb.append("cpuLoad = ").append(this.cpuLoad).append(" ; \r\n");
		sb.append("memoryTotal = ").append(this.memoryTotal).append(" ; \r\n");
		sb.append("memoryUsed = ").append(this.memoryUsed).append(" ; \r\n");
		sb.append("diskNum = ").append(this.diskNum).append(" ; \r\n");
		sb.append("diskInfo = ").append(this.diskInfo).append(" ; \r\n");
		sb.append("curLinkNum = ").append(this.curLinkNum).append(" ; \r\n");
		sb.append("curFlux = ").append(this.curFlux).append(" ; \r\n");
		sb.append("maxLinkNum = ").append(this.maxLinkNum).append(" ; \r\n");
		sb.append("maxFlux = ").append(this.maxFlux).append(" ; \r\n");
		sb.append("totalPacketNum = ").append(this.totalPacketNum).append(" ; \r\n");
		sb.append("totalByte = ").append(this.totalByte).append(" ; \r\n");
		return sb.toString();
	}
	
}
