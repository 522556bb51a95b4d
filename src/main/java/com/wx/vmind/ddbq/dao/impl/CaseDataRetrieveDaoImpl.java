package com.wx.vmind.ddbq.dao.impl;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.ddbq.DbQueryItem;
import com.wx.vmind.ddbq.dao.DataRetrieveDao;
import com.wx.vmind.domain.data.Data;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：数据分页查询
 */
public class CaseDataRetrieveDaoImpl extends DbmDaoTemplate implements DataRetrieveDao {
    /**
     * Read once when the instance is built, so later changes to the configured timeout don't reach
     * an existing DAO.
     */
    private int queryTimeout = DataFactory.getQeuryTimeout();

    /**
     * 功能:分页查询列表
     */
    @Override
    public List<Data> getDataList(DbQueryItem dbitem, DataQuery dataQuery) throws DaoException {
        try {
            String beanName = Data.getBeanName(dataQuery.getProtocolTypeId());
            // Rows are mapped onto the bean class chosen by protocol type, so every protocol type
            // needs a registered bean name.
            Class<Data> clazz = (Class<Data>) Data.getClassByBeanName(beanName);
            DbmQueryParam queryParam = new DbmQueryParam();
            // 参数赋值
            queryParam.setProc(true);
            queryParam.setDbIds(dbitem.getDbids());
            // Position is the only binding to the procedure, so keep this order. The placeholder
            // count is derived from the array length, here 42 entries, so adding or removing one
            // changes the call's arity.
            Object[] params = new Object[]{dataQuery.getSystemId(),
                    new CallableOracleArrayParam("myTableType", dataQuery.getClueIdArr()),
                    dataQuery.getDeviceIds() + "",
                    dataQuery.getProtocolTypeId() + "",
                    dataQuery.getProtocolIds(),
                    dataQuery.getToolIds(),
                    dbitem.getCurPage(),
                    dbitem.getDestPage(),
                    dbitem.getLen(),
                    dbitem.getOffset(),
                    dataQuery.getQueryStatus(),
                    dataQuery.getReadFlag(),
                    dbitem.getBegTime(),
                    dbitem.getEndTime(),
                    dataQuery.getKeyValue(),
                    dataQuery.getSort(),
                    dataQuery.getSortFieldValue(),
                    dataQuery.getQueryType(),
                    dataQuery.getDialAccount(),
                    dataQuery.getDialPhone(),
                    new CallableOracleArrayParam("myTableType", dataQuery.getStartIp()),
                    new CallableOracleArrayParam("myTableType", dataQuery.getEndIp()),
                    dataQuery.getIpFlag(),
                    StringUtils.defaultString(dataQuery.getMsId()),
                    StringUtils.defaultString(dataQuery.getBsId()),
                    StringUtils.defaultString(dataQuery.getEsn()),
                    dataQuery.getGrekey(),
                    dataQuery.getProxyType(),
                    dataQuery.getKey1(),
                    dataQuery.getKey2(),
                    dataQuery.getKey3(),
                    dataQuery.getKey4(),
                    dataQuery.getKey5(),
                    dataQuery.getDataSort(),
                    null,
                    null,
                    dataQuery.getKey6(),
                    dataQuery.getPcfIp() == 0 ? null : dataQuery.getPcfIp(),
                    dataQuery.getEroticism().equals("") ? 0 : ConvertUtils.toInt(dataQuery.getEroticism()),
                    null,
                    null,
                    null
            };

            queryParam.setSqlParamValues(params);
            String sql = DbmFactory.getDbUtils().getProcedureSql("cases_pkg.get_page_data_query",
                    getProcParam(queryParam.getSqlParamValues().length));
            queryParam.setSql(sql);
            queryParam.setBeanClass(clazz);
            queryParam.setTimeout(queryTimeout);
            return executeQuery(queryParam);
        } catch (SQLException e) {
            // Both SQL preparation and execution failures surface as DaoException.
            throw new DaoException("ddb", e);
        }
    }

    /**
     * 功能:查询符合条件的总数
     */
    @Override
    public List<ObjectStat> getDataCount(int[] dbid, DataQuery dataQuery, Page page) throws DaoException {
        try {
            DbmQueryParam queryParam = new DbmQueryParam();
            // 参数赋值
            queryParam.setProc(true);
            queryParam.setDbIds(dbid);
            // Same positional contract as the list query, but with 36 entries. deviceIds and the
            // protocol type go in unconverted, and pcfIp is sent as a string.
            Object[] params = new Object[]{dataQuery.getSystemId(),
                    new CallableOracleArrayParam("myTableType", dataQuery.getClueIdArr()),
                    dataQuery.getDeviceIds(),
                    dataQuery.getQueryProtocolTypeId(),
                    dataQuery.getQueryProtocolIds(),
                    dataQuery.getToolIds(),
                    dataQuery.getQueryStatus(),
                    dataQuery.getReadFlag(),
                    dataQuery.getBeginTime(),
                    dataQuery.getEndTime(),
                    dataQuery.getQueryType(),
                    dataQuery.getDialAccount(),
                    dataQuery.getDialPhone(),
                    new CallableOracleArrayParam("myTableType", dataQuery.getStartIp()),
                    new CallableOracleArrayParam("myTableType", dataQuery.getEndIp()),
                    dataQuery.getIpFlag(),
                    dataQuery.getMsId(),
                    dataQuery.getBsId(),
                    dataQuery.getEsn(),
                    dataQuery.getGrekey(),
                    dataQuery.getCountType(),
                    dataQuery.getProxyType(),
                    dataQuery.getKey1(),
                    dataQuery.getKey2(),
                    dataQuery.getKey3(),
                    dataQuery.getKey4(),
                    dataQuery.getKey5(),
                    dataQuery.getDataSort(),
                    null,
                    null,
                    dataQuery.getKey6(),
                    dataQuery.getPcfIp() == 0 ? null : ConvertUtils.toString(dataQuery.getPcfIp()),
                    dataQuery.getEroticism().equals("") ? 0 : ConvertUtils.toInt(dataQuery.getEroticism()),
                    "-1".equals(dataQuery.getObjectIds()) ? null : dataQuery.getObjectIds(),
                    dataQuery.getCityIds(),
                    null
            };

            queryParam.setSqlParamValues(params);
            String sql = DbmFactory.getDbUtils().getProcedureSql("cases_pkg.get_page_data_count_query",
                    getProcParam(queryParam.getSqlParamValues().length));
            queryParam.setSql(sql);
            queryParam.setBeanClass(ObjectStat.class);
            return executeQuery(queryParam);
        } catch (SQLException e) {
            throw new DaoException("ddb", e);
        }
    }

    @Override
    public <T> T callDao(T t, Object... objects) {
        return null;
    }
}
