/*
 * Declares case data query operations over a DataQuery. It offers three paged list variants, a
 * detail lookup, distribution result lists, counts from a raw parameter list and a status change
 * applied to the records the query selects.
 */
package com.wx.vmind.data.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;

import java.util.List;

public interface CasesDataQueryService extends Service {

    public List getDataDistrList(UserContext uc, DataQuery query, Page page)
        throws Exception;

    public PageData getDataList(UserContext uc, DataQuery query, Page page,
        List params) throws Exception;

    public PageData getDataInfo(UserContext uc, DataQuery query, Page page)
        throws Exception;

    public List getDataCountList(List params) throws Exception;

    public void changeStatusAll(UserContext uc, DataQuery query, int newStatus)
        throws Exception;

    public List getDataDistribute(UserContext uc, DataQuery query)
        throws Exception;

    public PageData getDataList2(UserContext uc, DataQuery query, Page page,
        List params) throws Exception;

    /**
     * Takes the same parameters and returns the same PageData type as getDataList and
     * getDataList2.
     */
    public PageData getDataListOfPicHttp(UserContext uc, DataQuery query,
        Page page, List params) throws Exception;

}
