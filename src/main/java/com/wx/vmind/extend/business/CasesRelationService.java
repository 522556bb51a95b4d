/*
 * Declares same-series case lookups: a paged one keyed by task id and an id list, and an IP-based
 * one that applies an int[] rule within a user context.
 */
package com.wx.vmind.extend.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;

import java.util.List;

public interface CasesRelationService extends Service{
	//处理同系列案例ID
	public PageData getCasesInseries(int taskid,List ids,Page page)throws Exception ;
	//根据ip处理同系列案例ID
	public List getIpCasesInseries(String ip,int[] ipRule,UserContext userContext)throws Exception;
}
