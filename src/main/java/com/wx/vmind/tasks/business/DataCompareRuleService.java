package com.wx.vmind.tasks.business;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule;

import java.util.List;

/**
 * 跨源数据比较业务处理接口
 */
public interface DataCompareRuleService {

	/**
	 * 创建跨源数据比较规则
	 */
	public void createDataCompareRule(SystemLog syslog,
			DataAcrossCompareRule dataCompareRule, UserContext uc)
			throws Exception;

	/**
	 * 修改跨源数据比较规则
	 */
	public List modifyDataCompareRule(SystemLog syslog,
			DataAcrossCompareRule dataCompareRule, UserContext uc)
			throws Exception;

	/**
	 * 删除跨源数据比较规则
	 */
	public void removeDataCompareRule(SystemLog syslog,
			DataAcrossCompareRule dataCompareRule, UserContext uc)
			throws Exception;

	/**
	 * 获取跨源数据比较规则
	 */
	public List getDataCompareRule(SystemLog syslog,
			DataAcrossCompareRule dataCompareRule, UserContext uc)
			throws Exception;

	/**
	 * 查询跨源数据比较规则
	 */
	public List searchDataCompareRule(SystemLog syslog,
			DataAcrossCompareRule dataCompareRule, UserContext uc)
			throws Exception;

	/**
	 * 根据id获得跨源比较规则
	 */
	public DataAcrossCompareRule getDataCompareRuleById(UserContext uc, int ruleId)
			throws Exception;

}
