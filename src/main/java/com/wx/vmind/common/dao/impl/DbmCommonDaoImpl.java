/*
 * Implements CommonDao with constant SQL run against the main database id from DbAppConfig.
 * executeQuery maps each row onto the given domain class. No query takes parameters. Joined lists
 * are ordered by system first so that rows for one system stay together.
 */
package com.wx.vmind.common.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.admin.domain.StyleEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.dao.CommonDao;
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
 * 公共DAO实现
 *
 */
public class DbmCommonDaoImpl extends DbmDaoTemplate
        implements
        CommonDao
{

    //获取线索分类
    @Override
    public List<ClueTypeEx> getClueType() throws DaoException
    {
        // Inner join: clue types with no systemclueType row are left out, and a type linked to two
        // systems appears twice, once with each systemId.
        String sql = "select a.*, b.systemId, b.remoteFlag "
                + "from clueType a, systemclueType b "
                + "where a.clueTypeId = b.clueTypeId " + "order by b.systemId, a.clueTypeId";
        return executeQuery(DbAppConfig.getMainDbId(), ClueTypeEx.class, sql);

    }

    //获取系统配置参数
    @Override
    public List<SystemParam> getSystemParam() throws DaoException
    {
        String sql = "select * from systemParam order by paramkey, paramvalue";
        return executeQuery(DbAppConfig.getMainDbId(), SystemParam.class, sql);
    }

    //获取系统配置参数(集合)
    @Override
    public List<SystemParamSet> getSystemParamSet() throws DaoException
    {
        String sql = "select * from systemParamSet order by paramkey, ordernum";
        return executeQuery(DbAppConfig.getMainDbId(), SystemParamSet.class, sql);
    }

    //获取系统使用的协议
    @Override
    public List<ProtocolEx> getProtocol() throws DaoException
    {
        // Works like getClueType, adding the per-system remoteFlag and powerFlag; a protocol
        // shared by several systems repeats.
        String sql = "select a.*, b.systemId, b.remoteFlag, b.powerFlag "
                + "from protocol a, systemProtocol b "
                + "where a.protocolId = b.protocolId "
                + "order by b.systemId, a.protocolId";
        List<ProtocolEx> list = executeQuery(DbAppConfig.getMainDbId(), ProtocolEx.class, sql);
        return list;
    }

    @Override
    public List<ProtocolEx> getProtocolList() throws DaoException
    {
        String sql = "select * from protocol t order by t.protocoltypeId,t.protocolid";
        return executeQuery(DbAppConfig.getMainDbId(), ProtocolEx.class, sql);
    }

    //获取协议配置
    @Override
    public List<ProtocolEx> getClueTypeProtocol() throws DaoException
    {
        // A row appears only when the clue type belongs to a system and is linked to an existing
        // protocol.
        String sql = "select a.clueTypeId, b.systemId, c.* "
                + "from clueTypeProtocol a, systemClueType b,  protocol c "
                + "where a.clueTypeId = b.clueTypeId and a.protocolId = c.protocolId "
                + "order by b.systemId, a.clueTypeId, c.protocolId";
        return executeQuery(DbAppConfig.getMainDbId(), ProtocolEx.class, sql);
    }

    //获取系统列表
    @Override
    public List<com.wx.vmind.domain.business.System> getSystemList() throws DaoException
    {
        // The systemId > 0 filter leaves out rows with an id of zero or below.
        String sql = "select * from system where systemId > 0 order by systemId";
        return executeQuery(DbAppConfig.getMainDbId(), com.wx.vmind.domain.business.System.class, sql);
    }

    @Override
    public List<StyleEx> getStyleList() throws DaoException
    {
        // The (+) is Oracle outer join syntax, so every style is returned. systemId is null for a
        // style no system uses, and a style used by two systems appears twice.
        String sql = "select B.systemId, A.*  "
                + "from style A, system B "
                + "where A.styleId = B.styleId(+) " + "order by A.styleId";
        return executeQuery(DbAppConfig.getMainDbId(), StyleEx.class, sql);
    }

    @Override
    public List<StyleEx> getSystemStyleList() throws DaoException
    {
        // Inner join, so only systems that reference an existing style are listed.
        String sql = "select a.systemId, b.* "
                + "from system a, style b "
                + "where a.styleId = b.styleId " + "order by a.systemId";
        return executeQuery(DbAppConfig.getMainDbId(), StyleEx.class, sql);
    }

    @Override
    public List<ProtocolType> getProtocolTypeList() throws DaoException
    {
        // There is no ORDER BY, so row order is up to the database.
        String sql = "select * from protocolType";
        return executeQuery(DbAppConfig.getMainDbId(), ProtocolType.class, sql);
    }

    @Override
    public List<Region> getRegionList() throws DaoException
    {
        String sql = "select * from Region order by regionnum";
        return executeQuery(DbAppConfig.getMainDbId(), Region.class, sql);
    }

    @Override
    public List<ProtocolTool> getProtocolToolList() throws DaoException
    {
        String sql = "select * from protocolTool order by protocolId, toolId";
        return executeQuery(DbAppConfig.getMainDbId(), ProtocolTool.class, sql);
    }

    @Override
    public List<DataSource> getDataSourceList() throws DaoException
    {
        String sql = "select * from dataSource order by dataSourceId";
        return executeQuery(DbAppConfig.getMainDbId(), DataSource.class, sql);
    }

    //获取网站类别
    @Override
    public List<Category> getCategoryList() throws DaoException
    {
        String sql = "select * from category order by categoryid";
        return executeQuery(DbAppConfig.getMainDbId(), Category.class, sql);
    }

    @Override
    public List<ClueContentEx> getBlackList() throws DaoException
    {
        // Keeps content only for clues with cityId 111100, status above 0, systemId 3 and isTrust
        // 0, with the newest clue ids first.
        String sql = "select b.* from clue a, clueContent b "
                + "where a.cityId =111100 and a.status > 0 and a.clueId = b.clueId "
                + "and a.systemId = 3 and a.isTrust = 0 order by a.clueId desc";
        return executeQuery(DbAppConfig.getMainDbId(), ClueContentEx.class, sql);
    }

    /**
     * Returns null whatever arguments are passed.
     */
    @Override
    public <T> T callDao(T t, Object... params)
    {
        return null;
    }

}
