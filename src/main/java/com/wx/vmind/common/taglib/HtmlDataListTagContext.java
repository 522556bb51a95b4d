/*
 * Holds the state a data list tag works with: user context, columns, paging data, query and the
 * user's privileges; init fills in the resource code and privileges.
 */
package com.wx.vmind.common.taglib;

import com.wx.common.cache.CacheKey;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.Privileges;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataQuery;

import java.util.List;

public class HtmlDataListTagContext {
    protected CacheKey cacheKey;
    protected UserContext uc;
    protected int rescode;
    protected Privileges urPermi;
    protected List columnList;
    protected String detail;
    protected String action;
    protected PageData pageData;
    protected DataQuery dataQuery;

    public HtmlDataListTagContext() {
    }

    /**
     * uc must be set before init because its user id is read; the resource code is looked up first
     * since the privilege lookup takes it as an argument.
     */
    public void init() throws Exception {
        this.rescode = PrivilegeUtils.getRescode("userPrivate");
        this.urPermi = PrivilegeUtils.getPrivileges(-1, this.uc.getUsers().getUsersId(), this.rescode, -1L);
    }
}
