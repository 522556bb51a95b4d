/*
 * Reads and writes device and device-type rows in the main database through the DbmDaoTemplate
 * helpers, using SQL from the constants below or built inline. Removal is a soft delete: status is
 * set to 0 with a deleteTime, and many queries bind 0 into "status != ?" so removed rows drop out.
 * Status 1 is what the start path writes and what several lookups select. Paged lookups first
 * count rows, store the count on the Page, then fetch one page with getEntityList, and user-scoped
 * queries splice the city list built by getSQL into their text.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.domain.business.ObjectsDeviceType;
import com.wx.vmind.system.dao.DeviceDao;
import com.wx.vmind.system.domain.DeviceCategory;
import com.wx.vmind.system.domain.DeviceEx;
import com.wx.vmind.system.domain.DeviceStatusEx;
import com.wx.vmind.system.domain.DeviceTypeEx;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbmDeviceDaoImpl extends DbmDaoTemplate implements DeviceDao {

	/**
	 * Lists every view row whose status differs from the bound value, which is 0 in every caller.
	 * Rows are ordered by levels ascending, then by deviceId descending within a level.
	 */
	private static final String DEVICE_CATEGORY = "select deviceId, name, ip, location, parentId, status, levels " +
                                                  "from vw_deviceType where status != ? order by levels asc, deviceId desc";

	/**
	 * The same view query limited to two levels; callers bind 0, 1, 2, so only rows at levels 1
	 * and 2 are returned.
	 */
	private static final String 	GROUP_CATEGORY = "select deviceId, name, ip, location, parentId, status, levels " +
                                                      "from vw_deviceType where status != ? and (levels = ? or levels = ?) " +
                                                      "order by levels asc, deviceId desc";

	/**
	 * Rows for one group. The deviceId -1 row is always kept, whatever its status. Any other row
	 * must be non-removed and either be a device listed in groupsDevice for the group, or be the
	 * deviceTypeId of such a device. Callers bind the status 0, then the group id twice.
	 */
	private static final String GROUP_CATEGORY_BYSCOUT = "select A.deviceId, A.name, A.ip, A.location, A.parentId, A.status, A.levels from vw_deviceType A where A.deviceId = -1 or " +
                                                  "(A.status != ? and (A.deviceId in(select B.deviceId from groupsDevice B where B.groupsId = ?) or A.deviceId in" +
                                                  "(select D.deviceTypeId from groupsDevice C, device D where C.groupsId = ? and C.deviceId = D.deviceId))) " +
                                                  "order  by A.levels asc, A.deviceId desc";
	/**
	 * Every device joined with its type, with no status filter, so removed devices appear too. The
	 * cityid and datasourceid columns come from the type row, not from the device row.
	 */
	public static final String ALL_DEVICE = "select d.deviceid,d.devicetypeid,t.cityid,t.datasourceid,t.name deviceTypeName,d.name,d.ip,d.account,d.password,d.location,d.status,d.createtime,d.lastmodifytime,d.description,d.osflag from device d, devicetype t " +
			"where d.devicetypeid = t.devicetypeid " +
			"order by d.devicetypeid,deviceid";

	/**
	 * Raw device columns for one city, with no status filter and no join to the type.
	 */
	private static final String ALL_DEVICE_EX = "select * from device where cityId = ? order by deviceId desc";


	/**
	 * Live devices of one type, with city and data source names. The inner joins drop any device
	 * whose cityId or dataSourceId has no matching row. The binds are the status to exclude, then
	 * the deviceTypeId.
	 */
	private static final String DEVICE = "select C.cityName , D.name dataSourceName, A.deviceId, A.deviceTypeId, A.name, A.status, A.location, A.ip, A.account, A.password, A.osFlag, " +
                                         "A.createTime, A.lastModifyTime, A.lastStopTime, A.deleteTime, A.description, A.cityId, A.dataSourceId from device A, cityPolic C, dataSource D where  status != ? and deviceTypeId = ?" +
                                         " and  A.cityId=C.cityId and A.dataSourceId=D.dataSourceId order by deviceId desc";

	/**
	 * The count paired with DEVICE, taken on the device table alone; getDevice stores it as the
	 * page row count.
	 */
	private static final String DEVICE_COUNT = "select count(deviceId) from device where status != ? and deviceTypeId = ?";

	/**
	 * Ends with "in " so that getDeviceType can append the parenthesised city list from getSQL.
	 */
	private static final String DEVICE_TYPE_COUNT = "select count(deviceTypeId) from deviceType where status != ? and cityId in ";

	/**
	 * One type with its city and data source names, with no status filter.
	 */
	private static final String DEVICETYPE_DETAIL = "select A.deviceTypeId, A.name, A.cityId, A.dataSourceId, A.description, C.cityName, D.name dataSourceName from deviceType A, cityPolic C, dataSource D " +
                                                   "where deviceTypeId = ? and A.cityId = C.cityId and A.dataSourceId = D.dataSourceId";

	private static final String START_DEVICE = "update device set status = ? where deviceId = ?";

	/**
	 * Stopping also stamps lastStopTime; START_DEVICE leaves that column unchanged.
	 */
	private static final String STOP_DEVICE = "update device set status = ?, lastStopTime = ? where " +
                                              "deviceId = ?";

	private static final String REMOVE_GROUP_DEVICE = "update device set status = ?, deleteTime = ? " +
                                                      "where deviceTypeId = ?";

    /**
     * Soft-deletes the type row itself; removeDeviceGroup runs it only after the updates on the
     * type's devices.
     */
    private static final String REMOVE_DEVICEGROUP = "update deviceType set status = ?, deleteTime = ? " +
                                                     "where deviceTypeId = ?";

	/**
	 * Returns no row when the device has no deviceStatus row; getDeviceStatus handles that case.
	 */
	private static final String DEVICESTATUS = "select A.*, B.ip, B.name from deviceStatus A, device B where " +
                                               "A.deviceId = ? and A.deviceId = B.deviceId";

	private static final String DEVICE_DETAIL = "select A.cityId, A.deviceId, A.deviceTypeId, a.DATASUBSOURCE,A.name, A.location, a.status, A.ip, B.name deviceTypeName, " +
                                                "A.description, A.account, A.password,A.dataSourceId,A.osFlag from device A, deviceType B where A.deviceId = ? and " +
                                                "A.deviceTypeId = B.deviceTypeId";

	/**
	 * Counts non-removed types, other than the id bound last, that share the name or share both
	 * cityid and datasourceid. Example: if a live type named X exists for city 10 and source 2, a
	 * new type named Y for city 10 and source 2 still counts 1.
	 */
	private static final String DEVICETYPE_COUNT_BY_NAME = "select count(deviceTypeId) from deviceType " +
                                                           "where (name = ? or (cityid = ? and datasourceid = ?)) and (status != ? and deviceTypeId != ?) ";

	private static final String REMOVE_DEVICE = "update device set status = ?, deleteTime = ? where " +
                                                "deviceId = ?";

	private static final String REMOVE_DEVICE_BY_GROUP = "update device set status = ?, deleteTime = ? where " +
                                                         "deviceTypeId = ?";

	/**
	 * Each type appears once. The first branch gives deviceCount 0 to live types that have no live
	 * device. The second branch counts live devices per type through the join. The two branches
	 * select disjoint type ids, and all four binds are the status to exclude.
	 */
	private static final String DEVICE_TYPE = "select * from ( "
			+ "select A.deviceTypeId, A.name, A.description, A.cityId, A.dataSourceId, 0 deviceCount , C.cityName, D.name as dataSourceName from deviceType A , cityPolic C , dataSource D where deviceTypeId not in (select devicetypeid from device B where b.status != ?) and a.status != ? and A.cityId=C.cityId and A.dataSourceId=D.dataSourceId "
			+ "union all "
			+ "select A.deviceTypeId, A.name, A.description, A.cityId, A.dataSourceId,count(a.deviceTypeId) deviceCount , C.cityName, D.name as dataSourceName " +
			"from deviceType A, device B , cityPolic C , dataSource D " +
			"where A.status != ?  and b.status != ? and A.devicetypeId = B.deviceTypeId and A.cityId=C.cityId and A.dataSourceId=D.dataSourceId " +
			"group by A.devicetypeId, A.name, A.description, A.cityId, A.dataSourceId, C.cityName, D.name "
			+ ") a order by deviceTypeId desc";

	// 按cityId划分的设备组和设备
	private static final String DEVICE_CATEGORY2 = "select deviceId, name, ip, location, parentId, status, levels, cityId from vw_deviceType " +
			                                       "where status != ?  and (cityId = -1  or (mod(?,10000)!=0 and cityId = ?) or(?/10000=?)) order by levels asc, deviceId desc";

    /**
     * The city-scoped form of GROUP_CATEGORY; it binds 0, 1, 2, then the cityId.
     */
    private static final String GROUP_CATEGORY2 = "select deviceId, name, ip, location, parentId, status, levels from vw_deviceType where status != ?" +
          " and (levels = ? or levels = ?) and cityId = ?order by levels asc, deviceId desc";

	/**
	 * Same filter as GROUP_CATEGORY_BYSCOUT; the cityId-based getDeviceCategory and
	 * getDeviceCategory2 use it.
	 */
	private static final String GROUP_CATEGORY_BYSCOUT2 = "select A.deviceId, A.name, A.ip, A.location, A.parentId, A.status, A.levels from vw_deviceType A where A.deviceId = -1 or " +
	                                          "(A.status != ? and (A.deviceId in(select B.deviceId from groupsDevice B where B.groupsId = ?) or A.deviceId in" +
	                                          "(select D.deviceTypeId from groupsDevice C, device D where C.groupsId = ? and C.deviceId = D.deviceId))) " +
	                                          "order  by A.levels asc, A.deviceId desc";

	private static final String ALL_START_DEVICE = "select * from device where status = ? order by deviceId desc";

	/**
	 * Devices with the bound status, 1 in getGroupDevice, that are linked to the group through
	 * groupsDevice.
	 */
	private static final String GROUP_DEVICE = "select A.deviceId, A.name, A.ip, A.location from device A,groupsDevice B where A.status = ? and A.deviceId " +
                                               "= B.deviceId and B.groupsId = ? order by deviceId desc";

	/**
	 * getAllCityIds reads only the CITYID value out of each row.
	 */
	private static final String GETALLCITYIDS = "select * from citypolic ";

	private static final String DEVICE_COUNT_BY_IP = "select count(deviceId) from device where ip = ? and status != ?";

	/**
	 * Types reached from a case through the chain case, its group, groupsDeviceType, deviceType.
	 * The type status is bound as 1.
	 */
	private static final String DEVICETYPE_BY_CASESID = "select C.deviceTypeId, C.name from cases A, groups B, deviceType C, groupsDeviceType D where " +
                                            "A.casesId = ? and C.status = ? and A.groupsId = B.groupsId and B.groupsId = D.groupsId and C.deviceTypeId = D.deviceTypeId";

	private static final String DEVICES_BY_STATUS = "select * from device A where status = ?";

	private static final String CITYPOLICS = "select * from citypolic";

	private static final String DATASOURCES = "select * from datasource";

	private static final String GROUP_DEVICETYPE = " select * from devicetype where devicetypeid in  (select devicetypeid from groupsdevicetype where groupsid=?)";

	private static final String DEVICEBYTYPEANDSTATUS = "select * from device where deviceTypeId = ? and status = ?";

	/**
	 * Aliases deviceTypeId as deviceId so that the rows map onto DeviceCategory.
	 */
	private static final String DEVICESTYPE_BY_STATUS = "select deviceTypeId deviceId, cityId from deviceType A where status = ? and cityId = ?";

	private static final String DEVICEGROUPS_IN_CONTROL = "select distinct(devicetypeid) from objectsdevicetype ";

	/**
	 * Has no status filter, so getDeviceGroup(String, String) can return a removed type.
	 */
	private static final String DEVICETYPE_DETAILS = "select A.deviceTypeId, A.name, A.cityId, A.dataSourceId, A.description, C.cityName, " +
                                                     "D.name dataSourceName from deviceType A, cityPolic C, dataSource D " +
                                                     "where A.cityid= ? and A.datasourceid=? and A.cityId = C.cityId and " +
                                                     "A.dataSourceId = D.dataSourceId";

	/**
	 * The subquery is compared with =, so it must yield at most one deviceType row for the city
	 * and data source pair. Its status filter leaves deleted types out.
	 */
	private static final String DATASOURCE_DEVICE = " select count(d.deviceid) from device d where d.devicetypeid = (select t.devicetypeid from devicetype t " +
			                                        " where t.cityid=? and t.datasourceid=? and t.status != ?)  and d.status !=?";

	/**
	 * Selects its type through the same subquery and binds as DATASOURCE_DEVICE, so the count and
	 * the page rows look at the same type. Rows are ordered newest deviceId first.
	 */
	private static final String DEVICE_lIST = "select c.cityname, d.name datasourcename, a.deviceid, a.devicetypeid, a.name, " +
			" a.status, a.location, a.ip, a.account, a.password, a.osflag, a.createtime, a.lastmodifytime, a.laststoptime, " +
			" a.deletetime, a.description, a.cityid, a.datasourceid from device a, citypolic c, datasource d " +
			" where devicetypeid = (select t.devicetypeid from devicetype t where t.cityid=? and t.datasourceid=? and t.status != ?) " +
			" and status != ? and a.cityid = c.cityid and a.datasourceid = d.datasourceid order by deviceid desc";

	/**
	 * Status 1 runs START_DEVICE; any other value runs STOP_DEVICE and also writes lastStopTime.
	 * Each id becomes one batch entry of a single update that is sent once.
	 */
	public void setDeviceStatus(List deviceIds, int status) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setDbIds(DbAppConfig.getMainDbId());

		if (status == 1) {
			updateParam.setSql(START_DEVICE);

            for (int i = 0; i < deviceIds.size(); i++) {
                updateParam.addBatch(status, deviceIds.get(i));
            }
		} else {
			updateParam.setSql(STOP_DEVICE);

            // Taken once, so every device stopped in this call gets the same lastStopTime.
            Timestamp st = new Timestamp(System.currentTimeMillis());
            for (int i = 0; i < deviceIds.size(); i++) {
                updateParam.addBatch(status, st, deviceIds.get(i));
            }
		}



		// An empty id list still reaches executeUpdate, with no batch entries.
		executeUpdate(updateParam);
	}

	public DeviceEx getDevice(String deviceId) throws DaoException {
		// The id must match a device that has a deviceType row; otherwise the list is empty and
		// get(0) throws IndexOutOfBoundsException.
		List list = this.executeQuery(DbAppConfig.getMainDbId(), DeviceEx.class, DEVICE_DETAIL, deviceId);
		return (DeviceEx) list.get(0);
	}

	public DeviceTypeEx getDeviceGroup(String deviceTypeId) throws DaoException {
		// The same rule holds here: a type id with no row, or with no matching city or data source
		// row, makes get(0) throw.
		List list = this.executeQuery(DbAppConfig.getMainDbId(), DeviceTypeEx.class, DEVICETYPE_DETAIL, deviceTypeId);
		return (DeviceTypeEx) list.get(0);
	}

	public PageData getDevice(Page page) throws DaoException {
		return null;
	}

	public PageData getDevice(Page page, String deviceTypeId) throws DaoException {
		// The count is stored on the Page even when it is 0. getEntityList is asked for a page
		// only when at least one live device exists.
		int count = this.getCount(DbAppConfig.getMainDbId(), DEVICE_COUNT, 0, deviceTypeId);
		page.setRowCount(count);
		List list = null;

		if (count == 0) {
			list = new ArrayList();
		} else {
		    list = this.getEntityList(DbAppConfig.getMainDbId(), DeviceEx.class,Device.getTableName(), Device.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(), DEVICE, 0, deviceTypeId);
		}

		return new PageData(page, list);
	}

	public void createDevice(Device device) throws DaoException {
		// Runs the trigger-enabling statement on the device table before each insert, so the new
		// row is written with those triggers on.
		executeUpdate(DbAppConfig.getMainDbId(), "alter table device enable all triggers");
		this.createEntity(DbAppConfig.getMainDbId(), device);
	}

	public void createDeviceGroup(DeviceType deviceGroup) throws DaoException {
		// Passing -1 as the excluded id means that any live type with the same name, or with the
		// same city and data source, blocks creation. ExistException is then thrown before
		// anything is written.
		int count = getCount(DbAppConfig.getMainDbId(), DEVICETYPE_COUNT_BY_NAME, deviceGroup.getName(), deviceGroup.getCityId(), deviceGroup.getDataSourceId(), 0, -1);
		if (count > 0) {
			throw new ExistException("The DeviceType exists!");
		}
		// Triggers on devicetype are enabled only after the duplicate check has passed.
		executeUpdate(DbAppConfig.getMainDbId(), "alter table devicetype enable all triggers");
		this.createEntity(DbAppConfig.getMainDbId(), deviceGroup);
	}

	public PageData getDeviceGroup(Page page) throws DaoException {
		return null;
	}

	public List getDeviceStatus(int groupId, Page page) throws DaoException {
        return null;
	}

	public DeviceStatusEx getDeviceStatus(String deviceId) throws DaoException {

		// When no deviceStatus row exists, the method returns a new DeviceStatusEx that carries
		// only the id. Integer.parseInt throws NumberFormatException for a non-numeric id such as
		// "12a".
		List list = this.executeQuery(DbAppConfig.getMainDbId(), DeviceStatusEx.class, DEVICESTATUS, deviceId);
		if (list.size() > 0) {
			return (DeviceStatusEx) list.get(0);
		} else {
			DeviceStatusEx ds = new DeviceStatusEx();
			ds.setDeviceId(Integer.parseInt(deviceId));

			return ds;
		}
	}

	public void removeDevice(List deviceIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_DEVICE);
        updateParam.setDbIds(DbAppConfig.getMainDbId());
        for (int i = 0; i < deviceIds.size(); i++) {
		    // Soft delete: status 0 and a deleteTime, one batch entry per id. A new Timestamp is
		    // made for each entry, so the times can differ slightly within one batch.
		    updateParam.addBatch(0,new Timestamp(System.currentTimeMillis()), deviceIds.get(i));

        }
		executeUpdate(updateParam);
	}

	public void removeDeviceByGroup(List groupIds) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_DEVICE_BY_GROUP);
        updateParam.setDbIds(DbAppConfig.getMainDbId());
        for (int i = 0; i < groupIds.size(); i++) {
            // The same soft delete keyed by deviceTypeId: every device of each listed type gets
            // status 0.
            updateParam.addBatch(0,new Timestamp(System.currentTimeMillis()), groupIds.get(i));
        }
		executeUpdate(updateParam);
	}

	public void removeDeviceGroup(List deviceGroupIds) throws DaoException {
		// One timestamp is shared by both steps, so a type and its devices carry the same
		// deleteTime.
		Timestamp deleteTime = new Timestamp(System.currentTimeMillis());
		// The devices of each type are soft-deleted first, with one update per type id. An
		// exception here stops the method before any type row is changed.
		for (int i = 0; i < deviceGroupIds.size(); i++) {
			DbmUpdateParam updateParam = new DbmUpdateParam();
			updateParam.setSql(REMOVE_DEVICE_BY_GROUP);
            updateParam.setDbIds(DbAppConfig.getMainDbId());
            updateParam.addBatch(0, deleteTime, deviceGroupIds.get(i));

			executeUpdate(updateParam);
		}

		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_DEVICEGROUP);
        updateParam.setDbIds(DbAppConfig.getMainDbId());

        // All type rows are then soft-deleted in a single batch.
        for (int i = 0; i < deviceGroupIds.size(); i++) {
            updateParam.addBatch(0, deleteTime, deviceGroupIds.get(i));
        }

		executeUpdate(updateParam);

	}

	public void modifyDevice(Device device) throws DaoException {
		this.modifyEntity(DbAppConfig.getMainDbId(), device);
	}

	public void modifyDeviceGroup(DeviceTypeEx deviceGroup,UserContext uc) throws DaoException {
		// The duplicate check runs on every modify, and excludes this type's own id.
		int count = getCount(DbAppConfig.getMainDbId(), DEVICETYPE_COUNT_BY_NAME, deviceGroup.getName(), deviceGroup.getCityId(),deviceGroup.getDataSourceId(), 0, deviceGroup.getDeviceTypeId());
		// A conflict ends the call here, before lastModifyTime is stamped or the row is written.
		if (count > 0) {
			throw new ExistException("The DeviceType exists!");
		}
		deviceGroup.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		// After the write, the procedure runs only when the user id string equals "1". It always
		// receives the new type id, city and data source, whether or not they changed.
		modifyEntity(DbAppConfig.getMainDbId(), deviceGroup);
		/*如果是超级管理员修改了此设备组所属City和数据源，则将修改的类型更新到其下的Case*/
		if(uc.getUsersId().equals("1"))
			updateDeviceDataSource(deviceGroup.getDeviceTypeId(),deviceGroup.getCityId(),deviceGroup.getDataSourceId());
	}

	/*设备组修改后，调用存储过程更新其下的设备*/
    private void updateDeviceDataSource(int typeId,int cityId,int dataSourceId) throws DaoException{
      // Builds a call to cases_pkg.update_devicetype_cityid with three placeholders, marks the
      // param as a procedure call, and binds the type id, city id and data source id in that
      // order.
      DbmUpdateParam param = new DbmUpdateParam();
      param.setDbIds(DbAppConfig.getMainDbId());
      param.setTimeout(1000000);
      param.setProc(true);
     try {
		param.setSql(DbmFactory.getDbUtils().getProcedureSql("cases_pkg.update_devicetype_cityid ","?,?,?"));
	} catch (SQLException e) {
		// A SQLException while building the call text is only printed; executeUpdate below still
		// runs.
		e.printStackTrace();
	}
       param.setSqlParamValues(typeId,cityId,dataSourceId);
       executeUpdate(param);
    }
	/**
	 * Builds the parenthesised list for "in" clauses. Cities 10 and 20 give "(10,20) ", because
	 * substring cuts the trailing comma. An empty list gives "(-1)", which matches only a city id
	 * of -1.
	 */
	private String getSQL(List<CityPolic> list){
		if(list.size()>0){
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			for(int i =0;i<list.size();i++){
				sb.append(list.get(i).getCityId()+",");
			}
			return new String(sb.substring(0,sb.length()-1)+") ");
		}else{
			return "(-1)";
		}

	}

	public PageData getDeviceType(Page page, UserContext uc) throws DaoException,Exception {
		List<CityPolic> cityPolic = uc.getUserPowerCityPolic();

		// The user's city list is spliced into the SQL text. When the count is 0, the Page row
		// count is left unchanged and an empty list is returned.
		int count = this.getCount(DbAppConfig.getMainDbId(), DEVICE_TYPE_COUNT+getSQL(cityPolic), 0);
	    List list = null;
		if(count == 0)
			list =  new ArrayList();
		else{
			page.setRowCount(count);
			// The same two-branch union as the DEVICE_TYPE constant, with "A.cityId in (...)"
			// added to both branches; this local name hides the constant within the method.
			String DEVICE_TYPE = ("select * from ( "
					+ "select A.deviceTypeId, A.name, A.description, A.cityId, A.dataSourceId, 0 deviceCount , C.cityName, D.name as dataSourceName from deviceType A , cityPolic C , dataSource D where deviceTypeId not in (select devicetypeid from device B where b.status != ?) and a.status != ? and A.cityId=C.cityId and A.dataSourceId=D.dataSourceId and A.cityId in "
					+getSQL(cityPolic)
					+"union all "
					+ "select A.deviceTypeId, A.name, A.description, A.cityId, A.dataSourceId,count(a.deviceTypeId) deviceCount , C.cityName, D.name as dataSourceName " +
					"from deviceType A, device B , cityPolic C , dataSource D "+
					"where A.status != ?  and b.status != ? and A.devicetypeId = B.deviceTypeId and A.cityId=C.cityId and A.dataSourceId=D.dataSourceId and A.cityId in "
					 +getSQL(cityPolic)
					+"group by A.devicetypeId, A.name, A.description, A.cityId, A.dataSourceId, C.cityName, D.name "
					+ ") a order by deviceTypeId desc");

			// Four binds of 0, one for each "status != ?" in the two branches.
			list = this.getEntityList(DbAppConfig.getMainDbId(), DeviceTypeEx.class, DeviceTypeEx.getTableName(),
					DeviceTypeEx.getPrimaryName(), page.getPage(), page.getPageSize(), page.getRowCount(), DEVICE_TYPE, 0, 0, 0, 0);
		}

		return new PageData(page, list);
	}

	public List getDeviceCategory(int groupId, UserContext uc) throws DaoException,Exception {
		List<CityPolic> cityPolic = uc.getUserPowerCityPolic();
		// groupId -1 returns every live view row in the user's cities, plus rows whose cityId is
		// -1. groupId 0 narrows the same scope to levels 1 and 2. Any other value uses the group
		// query, which has no city filter.
		if (groupId == -1) {
			String DEVICE_CATEGORY = ("select deviceId, name, ip, location, parentId, status, levels from vw_deviceType where status != ? and ((cityId in "+getSQL(cityPolic)+") or cityId = -1)")
					+ " order by levels asc, deviceId desc";
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, DEVICE_CATEGORY, 0);
		}else if (groupId == 0) {
			String GROUP_CATEGORY =  ("select deviceId, name, ip, location, parentId, status, levels from vw_deviceType where status != ? and (levels = ? or levels = ?) and ((cityId in "+getSQL(cityPolic)+") or cityId = -1)")
							+ "order by levels asc, deviceId desc";

			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, GROUP_CATEGORY, 0, 1, 2);
		} else {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, GROUP_CATEGORY_BYSCOUT, 0, groupId, groupId);
		}
	}

	public List getDeviceCategory(int groupId, int cityId) throws DaoException {
		if (groupId == -1) {
			// The binds are 0, cityId three times, then Java's cityId/10000. For 20000, mod gives
			// 0, so the city branch is off, and 20000/10000 equals the bound 2, so every live row
			// passes. For 20001 the mod branch keeps city 20001. Rows with cityId -1 pass in both
			// cases.
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, DEVICE_CATEGORY2, 0,cityId,cityId,cityId,cityId/10000);
		} else if (groupId == 0) {
			// Levels 1 and 2, only for the given city; rows with cityId -1 are not added here.
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, GROUP_CATEGORY2, 0, 1, 2, cityId);
		} else {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, GROUP_CATEGORY_BYSCOUT2, 0, groupId, groupId);
		}
	}

	public List getGroupDevice(int groupId) throws DaoException {
		// groupId -1 and 0 give the same result, every device with status 1; any other value
		// limits the result to the group's status-1 devices.
		if (groupId == -1) {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, Device.class, "select * from device where status = ? order by deviceId desc", 1);
		} else if (groupId == 0) {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, Device.class, "select * from device where status = ? order by deviceId desc", 1);
		} else {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, Device.class, GROUP_DEVICE, 1, groupId);
		}
	}

	public List getAllDevice() throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceEx.class, ALL_DEVICE);
	}

	public List getAllDeviceEx(UserContext uc) throws DaoException {
		// Province users get every device, removed ones included, with the type name. Other users
		// get raw device rows of their own city only.
		if (uc.getUsers().isProvince()) {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceEx.class, ALL_DEVICE);
		} else {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceEx.class, ALL_DEVICE_EX, uc.getUsers().getCityId());
		}
	}

	/**
	 * @return All the cityIds
	 */
	public String getAllCityIds(){
		// Joins the CITYID value of every citypolic row with commas; cities 10 and 20 give
		// "10,20". A DaoException or an empty table gives "".
		StringBuffer sb = new StringBuffer();
		DbmQueryParam param = new DbmQueryParam();
		param.setSql(GETALLCITYIDS);
		param.setBeanClass(HashMap.class);
        param.setDbIds(DbAppConfig.getMainDbId());
		List<HashMap> list;
		try {
			list = this.executeQuery(param);
			if(list!=null&&list.size()>0){
				for(int i=0;i<list.size();i++){
					sb.append(list.get(i).get("CITYID")).append(",");
				}
			}
		} catch (DaoException e) {
			return "";
		}
		if(sb.length()==0){
			return "";
		}
		// Drops the trailing comma; the length check above ensures there is one to drop.
		return sb.toString().substring(0,sb.toString().length()-1);
	}

	public boolean isExistByIp(String ip) throws DaoException{
		// True when at least one non-removed device already uses this ip.
		int count = this.getCount(DbAppConfig.getMainDbId(), DEVICE_COUNT_BY_IP, ip, 0);

		if(count > 0){
			return true;
		}
		return false;
	}

	public List getDeviceByCasesId(int casesId) throws DaoException {
		// Returns DeviceType rows, not devices, and only types with status 1.
		return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceType.class, DEVICETYPE_BY_CASESID, casesId, 1);

	}

	public List getDevices(String deviceIds) throws DaoException {
		if (deviceIds == null) {
			return new ArrayList();
		}
		// bind each comma-separated id as its own parameter
		String[] ids = deviceIds.split(",");
		// Example: "3, 5" splits into "3" and " 5", which are trimmed to "3" and "5". That gives
		// "in (?,?)", with those two strings as the parameters.
		StringBuilder placeholders = new StringBuilder();
		Object[] params = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			placeholders.append(i == 0 ? "?" : ",?");
			params[i] = ids[i].trim();
		}
		// Has the same columns as DEVICE_DETAIL and no status filter, so removed devices are
		// returned. Ids without a matching deviceType row are left out.
		StringBuilder sb = new StringBuilder("select A.cityId, A.deviceId, A.deviceTypeId, a.datasubsource, A.name, A.status, ");
		sb.append("A.location, A.status, A.ip, B.name deviceTypeName, A.description, ");
		sb.append("A.account, A.password,A.dataSourceId,A.osFlag from device A, deviceType B ");
		sb.append("where A.deviceId in (");
		sb.append(placeholders);
		sb.append(") and A.deviceTypeId = B.deviceTypeId");
		return this.executeQuery(DbAppConfig.getMainDbId(), DeviceEx.class, sb.toString(), params);

	}

	public List getDevicesByStatus(int status) throws DaoException{
		// No ordering is applied. Status 1 and 0 are the values the start and remove paths write.
		return this.executeQuery(DbAppConfig.getMainDbId(), DeviceEx.class, DEVICES_BY_STATUS, status);
	}

	public List getCityPolics() throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), CityPolic.class, CITYPOLICS);
	}

	public List getDataSources() throws DaoException{
		return this.executeQuery(DbAppConfig.getMainDbId(), DataSource.class, DATASOURCES);
	}

	/**
	 * Variant with no city filter in any branch: -1 returns the whole live view, 0 returns levels
	 * 1 and 2, and any other value returns the group rows.
	 */
	public List getDeviceCategory2(int groupId) throws DaoException {
		if (groupId == -1) {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, DEVICE_CATEGORY, 0);
		} else if (groupId == 0) {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, GROUP_CATEGORY, 0, 1, 2);
		} else {
			return this.executeQuery(DbAppConfig.getMainDbId(), false, DeviceCategory.class, GROUP_CATEGORY_BYSCOUT2, 0, groupId, groupId);
		}
	}


	public List getGroupDeviceType(int groupsId) throws Exception {
		// Types linked to the group through groupsdevicetype, with no status filter.
		return this.executeQuery(DbAppConfig.getMainDbId(), DeviceType.class, GROUP_DEVICETYPE, groupsId);
	}


	/**查出所有参与设备控制的设备情况*/
	public List getDeviceListByType(int[] deviceTypeArr, int []status) throws Exception {
		// status[i] pairs with deviceTypeArr[i], so status must be at least as long as
		// deviceTypeArr, or ArrayIndexOutOfBoundsException is thrown. There is one query per type,
		// and the results are appended in array order.
		List<Device> deviceList = new ArrayList<Device>();
		for(int i=0;i<deviceTypeArr.length;i++){
			int deviceTypeId = deviceTypeArr[i];
			int statu = status[i];
			List<Device> dl = this.executeQuery(DbAppConfig.getMainDbId(), Device.class, DEVICEBYTYPEANDSTATUS, deviceTypeId,statu);
			for(int j=0;j<dl.size();j++)
				deviceList.add(dl.get(j));
		}
		return deviceList;
	}

	public List getDevicesTypeByStatus(int status, int cityId) throws DaoException {
		// Returns type rows shaped as DeviceCategory, with the type id carried in deviceId.
		return this.executeQuery(DbAppConfig.getMainDbId(), DeviceCategory.class, DEVICESTYPE_BY_STATUS, status, cityId);
	}

	public List<ObjectsDeviceType> getDevicesGroupInControl() throws DaoException {
	   return this.executeQuery(DbAppConfig.getMainDbId(), ObjectsDeviceType.class, DEVICEGROUPS_IN_CONTROL);
    }

	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	public boolean verdictDeviceType(int deviceTypeid) throws DaoException,
			Exception {
		boolean isCreator = false;
		// Returns true as soon as one datasourcesetting row for the type's city and data source,
		// with systemid 3, has connectType 2. No rows, or no row with 2, gives false.
		String sql = " select b.connecttype from devicetype a, datasourcesetting b " +
				"where a.cityid = b.cityid and a.datasourceid = b.datasourceid and b.systemid=3 and a.devicetypeid = ?";
		// The type id is bound as a String.
		List<DataSourceSettingEx> list = executeQuery(DbAppConfig.getMainDbId(), DataSourceSettingEx.class, sql, deviceTypeid+"");
		if(list!=null&&list.size()>0){
			for(DataSourceSettingEx ex:list){
				if(ex.getConnectType()==2){
					isCreator = true;
					break;
				}
			}

		}
		return isCreator;
	}

	public DeviceType getDeviceGroup(String cityId, String dataSourceId) throws DaoException {
		// The first type for the city and data source pair; when nothing matches, get(0) throws
		// IndexOutOfBoundsException.
		List list = this.executeQuery(DbAppConfig.getMainDbId(), DeviceTypeEx.class, DEVICETYPE_DETAILS, cityId, dataSourceId);
		return (DeviceTypeEx) list.get(0);
	}

	public PageData getDatasourceDevice(Page page, String cityId, String datasourceId) throws DaoException {
		// The binds are cityId, datasourceId, the type status to exclude and the device status to
		// exclude, in the same order for the count and the page. As in getDevice(Page, String),
		// the row count is set before the zero check.
		int count = this.getCount(DbAppConfig.getMainDbId(), DATASOURCE_DEVICE, cityId, datasourceId, 0, 0);
		page.setRowCount(count);
		List list = null;

		if (count == 0) {
			list = new ArrayList();
		} else {
		    list = this.getEntityList(DbAppConfig.getMainDbId(), DeviceEx.class,Device.getTableName(), Device.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(), DEVICE_lIST, cityId, datasourceId, 0, 0);
		}

		return new PageData(page, list);
	}

}
