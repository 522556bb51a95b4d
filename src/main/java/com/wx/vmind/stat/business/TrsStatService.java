/*
 * Declares three polling queries that return ClassFeatures lists, grouped by protocol, by time or
 * by feature string. All identify the target by string system, device, object type and object ids,
 * a begin time and a rank; only pollByFeature takes protocolId as an int.
 */
package com.wx.vmind.stat.business;

import com.calbedor.webra.beans.ClassFeatures;

import java.util.List;

public interface TrsStatService {

	/**
	 * 按协议统计
	 */
	public List<ClassFeatures> pollByProtocol(String sysId, String devId, String objType, String objId, String beginTime, int rank, String protocolId) 
			throws Exception;
	
	/**
	 * 按时间统计
	 */
	public List<ClassFeatures> pollByTime(String sysId, String devId, String objType, String objId, String protocolId, String protocolChara,
			int rank, String beginTime) throws Exception;
	
	/**
	 * 按特征串统计
	 */
	public List<ClassFeatures> pollByFeature(String sysId, String devId, String objType, String objId,
			int protocolId, String beginTime, int rank, String deviceName) throws Exception;
	
	}
