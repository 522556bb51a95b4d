package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.domain.AdvancedSettingEx;

import java.util.List;

/**
 * Result publishing rules. modify and approve take the same six counts in the same order: mobile,
 * IP, domain, each as submit count (_a) then follow count (_f).
 */
public interface ExtendResultRuleDao extends Dao {
	
	/**
	 * 获取结果发布规则表数据
	 * @param uc
	 * @throws Exception
	 */
	public List<AdvancedSettingEx> getExtendResultRuleList(UserContext uc) throws Exception;
	
	/**
	 * 修改数据
	 * @param uc
	 * @param mobile_a 手机号码提交人数
	 * @param mobile_f 手机号码提交跟踪人数
	 * @param resultIp_a IP地址提交人数
	 * @param resultIp_f IP地址提交跟踪人数
	 * @param domain_a 域名地址提交人数
	 * @param domain_f 域名地址提交跟踪人数
	 * @throws Exception
	 */
	public void modifyExtendResultRule(UserContext uc, int mobile_a, int mobile_f, int resultIp_a, int resultIp_f, int domain_a, int domain_f) throws Exception;
	
	/**
	 * 审核
	 * @param uc
	 * @param mobile_a 手机号码提交人数
	 * @param mobile_f 手机号码提交跟踪人数
	 * @param resultIp_a IP地址提交人数
	 * @param resultIp_f IP地址提交跟踪人数
	 * @param domain_a 域名地址提交人数
	 * @param domain_f 域名地址提交跟踪人数
	 * @throws Exception
	 */
	public void approveExtendResultRule(UserContext uc, int mobile_a, int mobile_f, int resultIp_a, int resultIp_f, int domain_a, int domain_f) throws Exception;

	/**
	 * 查看审核是否通过
	 * @param uc
	 * @throws Exception
	 */
	public boolean isAuditPass(UserContext uc) throws Exception;
}
