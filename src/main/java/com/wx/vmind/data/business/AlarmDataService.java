/*
 * Declares the alarm data operations. Paged lists and detail lookups are driven by a DataQuery,
 * case and protocol counts come from a raw parameter list, and the interface also covers system
 * bar statistics, a bulk status change and the alarm messages for a user context.
 */
package com.wx.vmind.data.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.data.domain.PageAlarmEx;

import java.util.List;

public interface AlarmDataService extends Service {

    public PageData getDataList(UserContext uc, DataQuery query, Page page,
        List params) throws Exception;

    public PageData getDataInfo(UserContext uc, DataQuery query, Page page)
        throws Exception;

    public List getDataCountCasesList(List params) throws Exception;

    public List getDataCountProtocolList(List params) throws Exception;

    public String getAlarmBar(UserContext uc, MyCacheKey cacheKey)
        throws Exception;

    /**
     * 获取系统Bar条统计数据
     */
    public List<ObjectStat> getDataCount(UserContext uc) throws Exception;

    /**
     * Applies newStatus to the records the query selects. The method returns nothing, so the
     * result does not tell the caller how many records changed.
     */
    public void changeStatusAll(UserContext uc, DataQuery query, int newStatus)
        throws Exception;

    public List<PageAlarmEx> getAlarmMsg(UserContext uc) throws Exception;

}
