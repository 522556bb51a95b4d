package com.wx.vmind.data.business;

import com.wx.common.business.Service;

import java.util.List;

/**
 * 全文检索定时任务
 */
public interface SearchesService extends Service {
	/**
	 * 用户启用中的检索任务及其命中数(SearchTask)
	 */
	public List getSearchesTaskResult(int usersId) throws Exception;
}
