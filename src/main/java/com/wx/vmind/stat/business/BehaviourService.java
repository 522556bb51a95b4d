/*
 * Declares the behaviour statistics queries. Each takes the caller's UserContext and a
 * BehaviourRule and returns a PageData. Protocol distribution also takes parallel arrays of
 * protocol type ids, protocol ids and type names.
 */
package com.wx.vmind.stat.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.domain.BehaviourRule;

public interface BehaviourService extends Service {

	/**
	 * 取外访的统计数据
	 */
	public PageData queryAccessTimes(UserContext uc,BehaviourRule br) throws Exception ;
	/**
	 * 时间分布
	 */
	public PageData queryTimeDist(UserContext uc,BehaviourRule br) throws Exception ;
	/**
	 * 协议分布
	 */
	public PageData queryProtocolDist(UserContext uc,int[] protocolTypeIds,String[] protocolIds,String[] protocolTypeNames,BehaviourRule br) throws Exception ;
	/**
	 * 时间分布的详细
	 */
	public PageData queryTimeDist2(UserContext uc,BehaviourRule br) throws Exception ;
	/**
	 * 协议的详细
	 */
	public PageData queryProtocolDist2(UserContext uc,BehaviourRule br) throws Exception ;
}
