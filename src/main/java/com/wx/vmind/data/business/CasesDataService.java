/*
 * Declares case data operations. It covers paged distribution and data lists, detail lookup,
 * counts and statistics built from raw parameter lists, and a bulk status change. It also builds a
 * clue summary read from the servlet request, which ties that one method to the Servlet API.
 */
package com.wx.vmind.data.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface CasesDataService extends Service {

    public PageData getDataDistrList(UserContext uc, Page page,
        ObjectStat objectStat) throws Exception;

    public PageData getDataList(UserContext uc, DataQuery query, Page page,
        List params) throws Exception;

    public PageData getDataInfo(UserContext uc, DataQuery query, Page page)
        throws Exception;

    public List getDataCountList(List params) throws Exception;

    public void changeStatusAll(UserContext uc, DataQuery query, int newStatus)
        throws Exception;

    /**
     * These statistics methods declare no checked exceptions, unlike the other methods of this
     * interface.
     */
    public List getObjectStatList(List params);

    public List getSumObjectStatList(List params);

    public List getStatObjectList(List params1, List params2, List params3,
        int totalNum);

    public Map getAllCasesClueInfo(HttpServletRequest request) throws Exception;

}
