/*
 * Business layer for regions (cities and management centres), their data sources, database records
 * and DB links, delegating every call to one RegionDataSourceDao. Reads and several single-row
 * writes pass straight through without a transaction. Batch writes and deletes begin a transaction
 * on the DAO, run their steps in a fixed order, commit, and end the transaction in finally.
 * createDataSourceSetting and modifyDataSourceSetting walk two parallel lists by index and
 * validate each entry against DB ids already in use. They abort the whole batch with a
 * DaoException carrying a localized message. Each deletion of settings is followed by
 * removeDbManage to clear unused database records.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.domain.RegionEx;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.DataSourceSetting;
import com.wx.vmind.domain.business.DbLinkManage;
import com.wx.vmind.domain.business.DbManage;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.system.business.RegionDataSourceService;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.RegionDataSourceDao;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.system.domain.SystemLogEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:数据源管理模块业务访问</p>
 * <p>Description:数据源管理模块</p>
 */

public class RegionDataSourceServiceImpl extends DefaultServiceTemplate implements RegionDataSourceService {

    /**
     * Single DAO behind every operation in this class; apart from createManagerCenter,
     * transactions are begun on it alone.
     */
    private RegionDataSourceDao regionDataSourceDao = null;
    /**
     * Only createManagerCenter places this DAO in a transaction.
     */
    private LogDao logDao = null;

    /**
     * 设置日志访问层
     *
     * @param logDao LogDao 可以是Spring配置实现类,也可以是hibernate,ibatis实现类
     */
    public void setLogDao(LogDao logDao) {
        this.logDao = logDao;
    }

    /**
     * 设置数据源管理模块DAO层
     **/
    public void setRegionDataSourceDao(RegionDataSourceDao regionDataSourceDao) {
        this.regionDataSourceDao = regionDataSourceDao;
    }

    /**
     * 取得地域信息(分页)
     **/
    public PageData getCityPolicList(final Page page, final String cityId) throws DaoException {
        return regionDataSourceDao.getCityPolicList(page, cityId);
    }

    /**
     * 取得地域信息(按ID)
     **/
    public CityPolicEx getCityPolic(final String cityId) throws DaoException {
        return regionDataSourceDao.getCityPolic(cityId);
    }

    /**
     * 查询城市信息
     */
    @SuppressWarnings("unchecked")
    public List<CityPolicEx> getCityPolics(String cityId) throws DaoException {
        return regionDataSourceDao.getCityPolics(cityId);
    }

    /**
     * 取得系统数据源信息
     **/
    public PageData getCityDataSourceList(final Page page, final String cityId)
            throws DaoException {
        return regionDataSourceDao.getCityDataSourceList(page, cityId);
    }

    /**
     * 取得数据源信息(分页)
     **/
    public PageData getDataSourceSettingList(final Page page, final String cityDataSourceId) throws DaoException {
        return regionDataSourceDao.getDataSourceSettingList(page, cityDataSourceId);
    }

    /**
     * 取得地市资料树
     **/
    public List getCityPolicTree() throws DaoException {
        return regionDataSourceDao.getCityPolicTreeList();
    }

    /**
     * 取得地区资料树
     **/
    public List getRegionTree(String cityId) throws DaoException {
        return regionDataSourceDao.getRegion(cityId);
    }

    /**
     * 创建地域信息
     **/
    @SuppressWarnings("unchecked")
    public List createCityPolic(List<CityPolicEx> cityPolicList) throws DaoException {
        return regionDataSourceDao.createCityPolic(cityPolicList);
    }

    /**
     * 修改地域信息(单条)
     **/
    public void modifyCityPolic(CityPolicEx cityPolic) throws DaoException {
        regionDataSourceDao.modifyCityPolic(cityPolic);
    }

    /**
     * 修改地域信息(列表)
     **/
    @SuppressWarnings("unchecked")
    public List modifyCityPolics(List<CityPolicEx> cityPolicList) throws DaoException {
        return regionDataSourceDao.modifyCityPolics(cityPolicList);
    }

    /**
     * 得到派出所资料(修改)
     **/
    public DataSourceSetting getDataSourceSetting(final String dataSourceSettingId) throws DaoException {
        return regionDataSourceDao.getDataSourceSetting(dataSourceSettingId);
    }

    /**
     * 得到数据库资料
     **/
    public DbManage getDbManage(String dataSourceSettingId) throws DaoException {
        return regionDataSourceDao.getDbManage(dataSourceSettingId);
    }

    /**
     * 创建数据源
     **/
    @SuppressWarnings("unchecked")
    public List createDataSourceSetting(List<DataSourceSettingEx> dataSourceSettingList, List<DbManage> dbManageList)
            throws DaoException {
        // badList is the return value. It receives settingList and manageList only when
        // settingList is non-empty after commit; otherwise the caller gets an empty list.
        List badList = new ArrayList();
        try {
            List<DataSourceSettingEx> settingList = new ArrayList<DataSourceSettingEx>();
            List<DbManage> manageList = new ArrayList<DbManage>();
            beginTransaction(regionDataSourceDao);
            // The two lists are paired by index: entry i of dbManageList goes with entry i of
            // dataSourceSettingList. The loop is bounded by dbManageList, so the settings list
            // must be at least as long.
            for (int i = 0; i < dbManageList.size(); i++) {
                // Every type except 2 must use a DB id not yet counted for that city. A count
                // above zero throws inside the try, so commit is skipped for the whole batch,
                // including entries written in earlier iterations, and endTransaction still runs
                // in finally.
                if (dbManageList.get(i).getType() != 2) {
                    int count = regionDataSourceDao.getDbIdCountbyType(dataSourceSettingList.get(i).getCityId(),
                            dataSourceSettingList.get(i).getDbId());
                    if (count > 0) {
                        String ms = BeanMessageUtil.getMessage("vmind.the.cities.(");
                        ms += dataSourceSettingList.get(i).getCityName() + BeanMessageUtil.getMessage("vmind.).analysis.of.the.existing.library");
                        // The message joins two localized fragments around the city name. It is
                        // passed through ConvertUtils.convertCharset with "UTF-8" and "ISO8859-1"
                        // before being carried by the DaoException.
                        throw new DaoException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
                    }
                }
                // The DB record is written before its paired data source setting.
                regionDataSourceDao.createDbManage(dbManageList.get(i));
                regionDataSourceDao.createDataSourceSetting(dataSourceSettingList.get(i));
                //添加数据源参数列表
                if (dbManageList.get(i).getType() == 1 || dbManageList.get(i).getType() == 3) {
                    DbLinkManage dbLink = new DbLinkManage();
                    dbLink.setCityid(dataSourceSettingList.get(i).getCityId());
                    dbLink.setDbLinkName("dbLink" + dbManageList.get(i).getDbIp().replace(".", "_"));
                    dbLink.setIp(dbManageList.get(i).getDbIp());
                    dbLink.setDescription(dataSourceSettingList.get(i).getCityName() + BeanMessageUtil.getMessage("vmind.analysis.database"));
                    regionDataSourceDao.createDbLink(dbLink);
                }
            }
            // Commit is reached only after every entry has passed its check and been written.
            commitTransaction(regionDataSourceDao);
            if (settingList.size() > 0) {
                badList.add(settingList);
                badList.add(manageList);
            }
        } finally {
            endTransaction(regionDataSourceDao);
        }
        return badList;
    }

    /**
     * 修改内网数据源
     **/
    @SuppressWarnings("unchecked")
    public List modifyDataSourceSetting(List<DataSourceSettingEx> dataSourceSettingList, List<DbManage> dbManageList)
            throws DaoException {
        // Same return rule as createDataSourceSetting: empty unless settingList holds entries
        // after commit.
        List badList = new ArrayList();
        try {
            List<DataSourceSettingEx> settingList = new ArrayList<DataSourceSettingEx>();
            List<DbManage> manageList = new ArrayList<DbManage>();
            beginTransaction(regionDataSourceDao);
            for (int i = 0; i < dbManageList.size(); i++) {
                // The DB id count check matches createDataSourceSetting and aborts the batch the
                // same way.
                if (dbManageList.get(i).getType() != 2) {
                    int count = regionDataSourceDao.getDbIdCountbyType(dataSourceSettingList.get(i).getCityId(),
                            dataSourceSettingList.get(i).getDbId());
                    if (count > 0) {
                        String ms = BeanMessageUtil.getMessage("vmind.the.cities.(");
                        ms += dataSourceSettingList.get(i).getCityName() + BeanMessageUtil.getMessage("vmind.).analysis.of.the.existing.library");
                        throw new DaoException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
                    }
                    // Type 1 adds a second rule. If the DAO returns any settings already using
                    // this DB id under flag 1, the change is refused before anything is written
                    // for this entry.
                    if (dbManageList.get(i).getType() == 1) {
                        List<DataSourceSettingEx> list = regionDataSourceDao.getDataSourceSettingByDbid(dbManageList.get(i).getDbId(), 1);
                        String ms = BeanMessageUtil.getMessage("vmind.cities.(");
                        if (list != null && list.size() > 0) {
                            for (DataSourceSettingEx ds : list) {
                                ms += ds.getCityName() + ",";
                            }
                            // Each city name is appended with a trailing comma after a localized
                            // prefix, so cities A and B read "A,B,". The fixed Chinese text then
                            // says these cities use this DBID as their case-library data source,
                            // so it cannot be changed to a pure analysis library.
                            ms += ")已使用此DBID作为案件库数据源,因此不能更改为纯分析库!";
                            throw new DaoException(ConvertUtils.convertCharset(ms, "UTF-8", "ISO8859-1"));
                        }
                    }
                }
                // For each entry, the DB link is updated first using the paired setting's city id
                // and name, then the DB record, then the setting itself.
                regionDataSourceDao.updateDblink(dbManageList.get(i), dataSourceSettingList.get(i).getCityId(), dataSourceSettingList.get(i).getCityName());
                regionDataSourceDao.modifyDbManage(dbManageList.get(i));
                regionDataSourceDao.modifyDataSourceSetting(dataSourceSettingList.get(i));
            }
            commitTransaction(regionDataSourceDao);
            if (settingList.size() > 0) {
                badList.add(settingList);
                badList.add(manageList);
            }
        } finally {
            endTransaction(regionDataSourceDao);
        }
        return badList;
    }

    /**
     * 修改系统数据源
     **/
    public void modifyCityDataSource(DataSourceSettingEx dataSourceSetting, String cityDataSourceIdSystemId)
            throws DaoException {
        regionDataSourceDao.modifyCityDataSource(dataSourceSetting, cityDataSourceIdSystemId);
    }

    /**
     * 删除系统数据源
     **/
    public void removeCityDataSource(List cityDataSourceIdSystemIds) throws DaoException {
        // Deletes the chosen system data sources, then calls removeDbManage with no arguments to
        // clear unused DB records, both in one transaction.
        try {
            beginTransaction(regionDataSourceDao);
            //删除系统数据源后删除没用的内网数据源记录
            regionDataSourceDao.removeCityDataSource(cityDataSourceIdSystemIds);
            //删除没用的数据库数据库记录
            regionDataSourceDao.removeDbManage();
            commitTransaction(regionDataSourceDao);
        } finally {
            endTransaction(regionDataSourceDao);
        }
    }

    /**
     * 删除地域信息
     **/
    @SuppressWarnings("unchecked")
    public void removeCityPolic(List cityIds) throws DaoException {
        try {
            // Order is fixed: the cities' data source settings go first, then unused DB records,
            // and the city rows last, all committed together.
            beginTransaction(regionDataSourceDao);
            //删除内网数据源记录
            regionDataSourceDao.removeDataSourceSettingByC(cityIds);
            //删除没用的数据库数据库记录
            regionDataSourceDao.removeDbManage();
            //删除地市信息
            regionDataSourceDao.removeCityPolic(cityIds);
            commitTransaction(regionDataSourceDao);
        } finally {
            endTransaction(regionDataSourceDao);
        }
    }

    /**
     * 删除内网数据源记录(列表)
     **/
    @SuppressWarnings("unchecked")
    public void removeDataSourceSetting(List dataSourceSettingIds) throws DaoException {
        try {
            // Same two-step cleanup as removeCityDataSource: settings by id, then unused DB
            // records, in one transaction.
            beginTransaction(regionDataSourceDao);
            regionDataSourceDao.removeDataSourceSetting(dataSourceSettingIds);
            //删除没用的数据库数据库记录
            regionDataSourceDao.removeDbManage();
            commitTransaction(regionDataSourceDao);
        } finally {
            endTransaction(regionDataSourceDao);
        }

    }

    /**
     * 得到数据源资料(创建)
     **/
    public List<DataSource> getDataSourceList() throws DaoException {
        return regionDataSourceDao.getDataSourceList();
    }

    /**
     * 得到数据资料树
     **/
    public List getDbIdTree() throws DaoException {
        return regionDataSourceDao.getDbIdtree();
    }

    /**
     * 得到数据资料
     **/
    public List<DbManageEx> getDbManageList(final String dbIds) throws DaoException {
        return regionDataSourceDao.getDbManageList(dbIds);
    }

    /**
     * 得到地域信息（创建的时候）
     **/
    public List<RegionEx> getCityIdTree(String cityId) throws DaoException {
        return regionDataSourceDao.getCityIdTree(cityId);
    }

    public <T> T invokeService(T t, Object... objects) {
        return null;
    }

    public void createManagerCenter(UserContext uc, CityPolicEx cpe) throws Exception {
        // The array places logDao in the same transaction as the manager-centre insert.
        Dao[] daos = {
                regionDataSourceDao, logDao};
        try {
            beginTransaction(daos);
            this.regionDataSourceDao.createManagerCenter(cpe);
            SystemLogEx.newLog(uc);
            commitTransaction(daos);
        } finally {
            endTransaction(daos);
        }
    }

    public boolean isRegionExisted(String centerNO) throws DaoException {
        return this.regionDataSourceDao.isRegionExisted(centerNO);
    }

    public List<DbManageEx> getsubCenterDbid(String cityId, String datasourceId) throws DaoException {
        return this.regionDataSourceDao.getsubCenterDbid(cityId, datasourceId);
    }

    public List getDataSourceTree() throws DaoException {
        return this.regionDataSourceDao.getDataSourceTree();
    }

    public List<Region> getCenterList() throws DaoException {
        return this.regionDataSourceDao.getCenterList();
    }

    public List<CityPolicEx> getSubCenterList() throws DaoException {
        return this.regionDataSourceDao.getSubCenterList();
    }

    @SuppressWarnings("unchecked")
    public List subCenterDataSourceSetting(List<DataSourceSettingEx> dataSourceSettingList, List<DbManage> dbManageList)
            throws Exception {
        List list = null;
        try {
            beginTransaction(regionDataSourceDao);
            // The DAO writes the whole batch and returns its own result list. DB links are then
            // added in the same transaction for each type 1 or 3 entry, paired by index as in
            // createDataSourceSetting.
            list = this.regionDataSourceDao.subCenterDataSourceSetting(dataSourceSettingList, dbManageList);
            for (int i = 0; i < dbManageList.size(); i++) {
                //添加数据源参数列表
                if (dbManageList.get(i).getType() == 1 || dbManageList.get(i).getType() == 3) {
                    DbLinkManage dbLink = new DbLinkManage();
                    dbLink.setCityid(dataSourceSettingList.get(i).getCityId());
                    dbLink.setDbLinkName("dbLink" + dbManageList.get(i).getDbIp().replace(".", "_"));
                    dbLink.setIp(dbManageList.get(i).getDbIp());
                    dbLink.setDescription(dataSourceSettingList.get(i).getCityName() + BeanMessageUtil.getMessage("vmind.analysis.database"));
                    regionDataSourceDao.createDbLink(dbLink);
                }
            }
            commitTransaction(regionDataSourceDao);
        } finally {
            endTransaction(regionDataSourceDao);
        }
        // A null result from the DAO is replaced by an empty list, so callers receive a list
        // whenever the method returns normally.
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    public DeviceType getDeviceDetail(String cityId, String dataSourceId) throws DaoException {
        return regionDataSourceDao.getDeviceGroup(cityId, dataSourceId);
    }

    public List<DbManageEx> getAllDbidList() throws DaoException {
        return this.regionDataSourceDao.getAllDbid();
    }

    /**
     * 判断管理中心是否已经存在
     *
     * @throws DaoException
     */
    public boolean isManageCenterExisted(String centerNO) throws DaoException {
        return this.regionDataSourceDao.isManageCenterExisted(centerNO);
    }

    /**
     * 拨接系统中删除管理中心
     */
    public void removeRegion(String cityId) throws DaoException {
        // Runs directly on the DAO, with no transaction and no log entry.
        this.regionDataSourceDao.removeRegion(cityId);
    }
}
