/*
 * Declares how extended-result rules are edited, approved and listed for a user, and whether
 * results pass audit.
 */
package com.wx.vmind.extend.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.extend.domain.AdvancedSettingEx;

import java.util.List;

/**
 * modifyExtendResultRule and approveExtendResultRule take identical int-heavy parameter lists, so
 * only the method name selects the operation.
 */
public interface ExtendResultRuleService extends Service {

	/** 编辑 */
	public void modifyExtendResultRule(SystemLog systemLog, UserContext uc, int id, int extendId, int isAudit, int rftype, int isReportPrivate, int isMailPrivate) throws Exception;
	/** 审核 */
	public void approveExtendResultRule(SystemLog systemLog, UserContext uc, int id, int extendId, int isAudit, int rftype, int isReportPrivate, int isMailPrivate) throws Exception;
	/** 获得扩展处理结果审核与规则列表 */
	public List<AdvancedSettingEx> getExtendResultRuleList(UserContext uc) throws Exception;
	/** 获得扩展处理结果是否需审核 */
	public boolean isAuditPass(UserContext uc) throws Exception;

}
