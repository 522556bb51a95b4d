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
import com.wx.vmind.domain.data.Cisponlinelog;
import com.wx.vmind.domain.data.Data;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataRetrieveDaoImpl extends DbmDaoTemplate implements DataRetrieveDao {
    private int queryTimeout = DataFactory.getQeuryTimeout();

    /**
     * 功能:分页查询列表
     */
    @Override
    public List<Data> getDataList(DbQueryItem dbitem, DataQuery dataQuery) throws DaoException {
        try {
            String beanName = Data.getBeanName(dataQuery.getProtocolTypeId());
            Class<Data> clazz = (Class<Data>) Data.getClassByBeanName(beanName);
            DbmQueryParam queryParam = new DbmQueryParam();
            // 参数赋值
            queryParam.setProc(true);
            queryParam.setDbIds(dbitem.getDbids());
            // The process id is set only in this implementation and is shared by every branch
            // below.
            queryParam.setProcessId(dbitem.getProcessId());

            // The branches are checked in order, so the black-list filter wins over the
            // important-people search, which wins over the net alarm list. The helpers only fill
            // in the parameters and SQL on the shared queryParam; the bean class is set afterwards
            // for every branch.
            if(dataQuery.getBlackFilterQueryFlg()==1) {//黑名单筛选分页
                getDataListBlackFilter(queryParam,dbitem,dataQuery);
            }
            else if (dataQuery.getIsImportantantPeopleSearch() == 1) {
                getNetActionList(queryParam, dbitem, dataQuery);
            }else if(dataQuery.getNetAlarmFlag()==99) {//触网告警列表
                getDataListNetAlarm(queryParam,dbitem,dataQuery);
            }else {
                // Positional binding to hl.get_large_page_query. There are 34 entries, and the
                // placeholder count is taken from the array length.
                Object[] params = new Object[]{
                        dataQuery.getProtocolTypeId(),
                        dataQuery.getProtocolIds(),
                        dataQuery.getToolIds(),
                        dbitem.getCurPage(),
                        dbitem.getDestPage(),
                        dbitem.getLen(),
                        dbitem.getOffset(),
                        dbitem.getBegTime(),
                        dbitem.getEndTime(),
                        dbitem.getKeyValue(),
                        dataQuery.getSort(),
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
                        dataQuery.getDataType(),
                        dataQuery.getProxyType(),
                        dataQuery.getKey1(),
                        dataQuery.getKey2(),
                        dataQuery.getKey3(),
                        dataQuery.getKey4(),
                        dataQuery.getKey5(),
                        dataQuery.getDataSort(),
                        dataQuery.getUserMac(),
                        dataQuery.getServiceCode(),
                        dataQuery.getKey6(),
                        dataQuery.getPcfIp() == 0 ? null : dataQuery.getPcfIp(),
                        null
                };
                queryParam.setSqlParamValues(params);
                String sql = DbmFactory.getDbUtils().getProcedureSql("hl.get_large_page_query",
                        getProcParam(queryParam.getSqlParamValues().length));
                queryParam.setSql(sql);
            }
            queryParam.setBeanClass(clazz);
            // A DaoException from executeQuery reaches the caller as it is, its cause (such as the
            // 1013 timeout SQLException) unchanged. So the outer SQLException catch only sees
            // failures from building the procedure SQL.
            List list = executeQuery(queryParam);
            // Callers and the loop below always get a list, empty when the query
            // returned nothing.
            if(list==null) list=new ArrayList();
            if(dataQuery.getSort()!=2) {
                // For net alarm rows of protocol 9001, unless sort is 2, every row is cast to
                // Cisponlinelog. The bean class from the protocol type must therefore be
                // Cisponlinelog, or this throws ClassCastException.
                if(dataQuery.getNetAlarmFlag()==99 && dataQuery.getProtocolId()==9001) {
                    if(list!=null&&list.size()>0) {
                        // 上网日志以上线时间作为捕获时间
                        for(int i=0;
                            i<list.size();
                            i++) {
                            Cisponlinelog onlinelog =(Cisponlinelog)list.get(i);
                            // The online time replaces the capture time, so these rows show their
                            // log-on moment.
                            onlinelog.setCaptureTime(onlinelog.getOnTime());
                        }
                        return list;
                    }else
                        return list;

                }else

                    return list;
            }
            else
                return list;
        } catch (SQLException e) {
            throw new DaoException("ddb", e);
        }
    }

    /**
     * Fills in the touch-net alarm call, with 9 positional parameters; key1 is converted to an int
     * first.
     */
    public void getDataListNetAlarm(DbmQueryParam queryParam,DbQueryItem dbitem, DataQuery dataQuery) throws DaoException {
        try {
            Object[] params = new Object[]{
                    ConvertUtils.toInt(dataQuery.getKey1()),
                    dataQuery.getProtocolId(),
                    dataQuery.getKey2(),

                    dbitem.getBegTime(),
                    dbitem.getEndTime(),
                    dbitem.getCurPage(),//当前页
                    dbitem.getDestPage(),
                    dbitem.getKeyValue(),
                    dbitem.getLen()

            };
            queryParam.setSqlParamValues(params);
            String sql = DbmFactory.getDbUtils().getProcedureSql("blacklist_pkg.get_touchnet_alarm_detail",
                    getProcParam(queryParam.getSqlParamValues().length));
            queryParam.setSql(sql);
        }
        catch(SQLException e) {
            throw new DaoException("ddb", e);
        }
    }

    /**
     * Fills in the black-list call, with 19 positional parameters, including the page window and
     * the IP ranges as array types.
     */
    private void  getDataListBlackFilter(DbmQueryParam queryParam,DbQueryItem dbitem, DataQuery dataQuery) throws DaoException {
        try {
            Object[] params = new Object[]{
                    dataQuery.getProtocolTypeId(),
                    dataQuery.getProtocolId(),

                    dbitem.getBegTime(),
                    dbitem.getEndTime(),
                    dataQuery.getQueryType(),
                    dataQuery.getDialAccount(),
                    dataQuery.getDialPhone(),
                    dataQuery.getIpFlag(),
                    new CallableOracleArrayParam("myTableType", dataQuery.getStartIp()),
                    new CallableOracleArrayParam("myTableType", dataQuery.getEndIp()),
                    dataQuery.getCountType(),
                    dataQuery.getObjectIds(),
                    dbitem.getCurPage(),//当前页
                    dbitem.getDestPage(),
                    dbitem.getLen(),
                    dbitem.getOffset(),
                    dataQuery.getKeyValue(),
                    dataQuery.getMac_addr(),
                    dataQuery.getId_source()
            };
            queryParam.setSqlParamValues(params);
            String sql = DbmFactory.getDbUtils().getProcedureSql("blacklist_pkg.get_blacklist_data",
                    getProcParam(queryParam.getSqlParamValues().length));
            queryParam.setSql(sql);
        } catch (SQLException e) {
            throw new DaoException("ddb", e);
        }
    }

    /**
     * Fills in the important-people call. There are 11 values plus 7 trailing NULLs, giving 18
     * placeholders.
     */
    private void getNetActionList(DbmQueryParam queryParam, DbQueryItem dbitem, DataQuery dataQuery) throws DaoException {
        try {
            Object[] params = new Object[]{
                             dataQuery.getProtocolTypeId(),//协议类型
                             dataQuery.getProtocolIds(),
                             new Long(dataQuery.getTargetId()),//重点人id
                             dataQuery.getLocationType(),
                             dataQuery.getLocationCodes(),
                             dataQuery.getLocationips(),
                             dataQuery.getBeginTime(),
                             dataQuery.getEndTime(),
                             dataQuery.getTargetIdType(),
                             dbitem.getCurPage(),//当前页
                             dbitem.getLen(),//每页多少条
                             null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null

            };
            queryParam.setSqlParamValues(params);
            String sql = DbmFactory.getDbUtils().getProcedureSql("vitalPersonProcess.get_VTPData_query",
                    getProcParam(queryParam.getSqlParamValues().length));
            queryParam.setSql(sql);
        } catch (SQLException e) {
            throw new DaoException("ddb", e);
        }

    }

    /**
     * 功能:查询符合条件的总数
     */
    @Override
    public List<ObjectStat> getDataCount(int[] dbid, DataQuery dataQuery, Page page) throws DaoException {
        try {
            // Only the important-people flag picks its own count procedure. Black-filter and
            // net-alarm queries are still counted by hl.get_large_query_count.
            if(dataQuery.getIsImportantantPeopleSearch()==1){
                DbmQueryParam queryParam = new DbmQueryParam();
                // 参数赋值
                queryParam.setProc(true);
                queryParam.setDbIds(dbid);
                // 9 values plus 9 trailing NULLs give 18 placeholders; the time range comes before
                // the location fields, unlike the list call.
                Object[] params = new Object[]{
                        dataQuery.getProtocolTypeId()+"",//协议类型
                        dataQuery.getProtocolIds(),
                        new Long(dataQuery.getTargetId()),//重点人id
                        dataQuery.getBeginTime(), // 时间
                        dataQuery.getEndTime(),
                        dataQuery.getLocationType(),
                        dataQuery.getLocationCodes(),
                        dataQuery.getLocationips(),
                        dataQuery.getTargetIdType(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                };
                queryParam.setSqlParamValues(params);
                String sql = DbmFactory.getDbUtils().getProcedureSql("vitalPersonProcess.get_VTPData_exist_query",
                        getProcParam(queryParam.getSqlParamValues().length));
                queryParam.setSql(sql);
                queryParam.setBeanClass(ObjectStat.class);
                return executeQuery(queryParam);
            }else{
                DbmQueryParam queryParam = new DbmQueryParam();
                // 参数赋值
                queryParam.setProc(true);
                queryParam.setDbIds(dbid);
                // 29 positional entries; the order must match hl.get_large_query_count.
                Object[] params = new Object[]{
                        dataQuery.getQueryProtocolTypeId(),
                        dataQuery.getQueryProtocolIds(),
                        dataQuery.getToolIds(),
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
                        dataQuery.getDataType(),
                        dataQuery.getProxyType(),
                        dataQuery.getKey1(),
                        dataQuery.getKey2(),
                        dataQuery.getKey3(),
                        dataQuery.getKey4(),
                        dataQuery.getKey5(),
                        dataQuery.getDataSort(),
                        dataQuery.getUserMac(),
                        dataQuery.getServiceCode(),
                        dataQuery.getKey6(),
                        dataQuery.getPcfIp() == 0 ? null : dataQuery.getPcfIp(),
                        null
                };

                queryParam.setSqlParamValues(params);
                String sql = DbmFactory.getDbUtils().getProcedureSql("hl.get_large_query_count",
                        getProcParam(queryParam.getSqlParamValues().length));
                queryParam.setSql(sql);
                queryParam.setBeanClass(ObjectStat.class);

                return executeQuery(queryParam);
            }
        } catch (SQLException e) {
            throw new DaoException("ddb", e);
        }
    }

    @Override
    public <T> T callDao(T t, Object... objects) {
        return null;
    }
}
