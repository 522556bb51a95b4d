/*
 * Declares read-only lookups of reference data such as clue types, system parameters, protocols,
 * systems, styles, regions, tools, data sources, categories and blacklist content. Each method
 * takes no arguments, returns a whole list and reports failure as DaoException. DbmCommonDaoImpl
 * runs a fixed query for each one.
 */
package com.wx.vmind.common.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.admin.domain.StyleEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.ProtocolTool;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.domain.business.SystemParamSet;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.List;

/**
 * 公共DAO接口
 *
 */
public interface CommonDao extends Dao
{

    List<ClueTypeEx> getClueType() throws DaoException;

    List<SystemParam> getSystemParam() throws DaoException;

    /**
     * In DbmCommonDaoImpl, this returns protocols joined with their per-system flags, one row per
     * system link.
     */
    List<ProtocolEx> getProtocol() throws DaoException;

    /**
     * In DbmCommonDaoImpl, this returns plain protocol rows, one per protocol, ordered by type.
     */
    List<ProtocolEx> getProtocolList() throws DaoException;

    /**
     * In DbmCommonDaoImpl, this links each clue type of each system to its protocols.
     */
    List<ProtocolEx> getClueTypeProtocol() throws DaoException;

    List<com.wx.vmind.domain.business.System> getSystemList() throws DaoException;

    List<StyleEx> getStyleList() throws DaoException;

    List<StyleEx> getSystemStyleList() throws DaoException;

    List<ProtocolType> getProtocolTypeList() throws DaoException;

    List<Region> getRegionList() throws DaoException;

    List<ProtocolTool> getProtocolToolList() throws DaoException;

    List<DataSource> getDataSourceList() throws DaoException;

    List<SystemParamSet> getSystemParamSet() throws DaoException;

    List<Category> getCategoryList() throws DaoException;

    List<ClueContentEx> getBlackList() throws DaoException;

}
