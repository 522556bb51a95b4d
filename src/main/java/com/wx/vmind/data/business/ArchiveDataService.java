/*
 * Declares the data archive operations. It builds category trees per user and optional target
 * type, and creates, modifies, removes and reads categories while recording a SystemLog. It also
 * pages case data by DataQuery and assigns category permissions to users. Raw List parameters
 * carry the filter and permission entries, and their element types are left open by the
 * signatures.
 */
package com.wx.vmind.data.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.CategoryEx;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.SystemLog;

import java.util.List;

/**
 * createCategory takes the UserContext before the SystemLog, while modifyCategory and
 * removeCategory take the SystemLog first, so arguments must follow each signature exactly.
 */
public interface ArchiveDataService extends Service {

    /**
     * 获取数据档案树
     */
    public List getDataCategoryTree(UserContext uc, int targetType)
        throws Exception;

    /**
     * 获取数据档案树
     */
    public List getDataCategoryTree(UserContext uc) throws Exception;

    /**
     * 获取数据档案分配列表
     */
    public PageData getDataCategoryDistrList(UserContext uc, Page page,
        Category parent) throws Exception;

    /**
     * 获取数据档案分配列表
     */
    public PageData getDataCategoryDistrList2(UserContext uc, Page page,
        Category parent) throws Exception;

    /**
     * 新建档案目录
     */
    public void createCategory(UserContext uc, SystemLog logRecord,
        CategoryEx category) throws Exception;

    /**
     * 修改档案目录
     */
    public void modifyCategory(SystemLog logRecord, UserContext uc,
        CategoryEx category) throws Exception;

    /**
     * 删除档案目录
     */
    public void removeCategory(SystemLog logRecord, UserContext uc,
        CategoryEx categoryF) throws Exception;

    /**
     * 获取档案目录信息
     */
    public CategoryEx getCategoryInfo(UserContext uc, CategoryEx category)
        throws Exception;

    /**
     * 获取案事件数据列表
     */
    public PageData getDataList(UserContext uc, DataQuery query, Page page,
        List params) throws Exception;

    /**
     * 获取案事件数据详细信息
     */
    public PageData getDataInfo(UserContext uc, DataQuery query, Page page)
        throws Exception;

    /**
     * 统计分配列表
     */
    public List getDataCountList(List params) throws Exception;

    /**
     * 获取案事件结果集列表
     */
    public List getDataDistrList(UserContext uc, DataQuery query, Page page)
        throws Exception;

    /**
     * 获取用户列表
     */
    public List getUserList(UserContext uc, Page page, int userType)
        throws Exception;

    /**
     * 设置档案分配权限
     */
    public void setCategoryPower(UserContext uc, List params, int action)
        throws Exception;

    /**
     * 获取档案信息分配结果集列表
     */
    public List getDataDistribute(UserContext uc, DataQuery query)
        throws Exception;

    /**
     * Has the same parameters and result type as getDataList, so the two can only be told apart by
     * name.
     */
    public PageData getDataList2(UserContext uc, DataQuery query, Page page,
        List params) throws Exception;

    /**
     * 获取已经授权的desktop
     */
    public List getUsersPower(UserContext uc) throws Exception;

    /**
     * Returns void, so whatever it derives from the query reaches the caller only through the
     * passed DataQuery or other shared state.
     */
    public void getCategoryIdChildren(DataQuery query) throws Exception;

}
