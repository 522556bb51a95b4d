/*
 * Declares persistence for cross-source comparison rules. Create, modify, remove, list and search
 * put the UserContext after the rule or row offset, while the lookup methods put it first.
 */
package com.wx.vmind.tasks.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule;

import java.util.List;

public interface DataCompareRuleDao extends Dao {

	public void createDataCompareRule(DataAcrossCompareRule rule, UserContext uc) throws Exception;
	
	/**
	 * Unlike create and remove, this returns a raw List.
	 */
	public List modifyDataCompareRule(DataAcrossCompareRule rule, UserContext uc) throws Exception;
	
	public void removeDataCompareRule(DataAcrossCompareRule rule, UserContext uc) throws Exception;
	
	/**
	 * Paging starts from a row number rather than a Page object.
	 */
	public List getDataCompareRule( int rowNumBegin,UserContext uc) throws Exception;
	
	public List searchDataCompareRule(DataAcrossCompareRule rule, UserContext uc) throws Exception;
	
	// 辅助方法，根据id得到某条跨源数据比对规则的信息
	public DataAcrossCompareRule getDataCompareRuleById(UserContext uc, int id) throws Exception;
	
	// 验证该用户名的跨源数据比对规则 是否存在
	public boolean isExitByDataName(UserContext uc,DataAcrossCompareRule dataAcrossCompareRule) throws Exception;
}
