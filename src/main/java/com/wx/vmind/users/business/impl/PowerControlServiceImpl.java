/*
 * Answers permission lookups for the current user: which databases, database links, cities, data
 * sources and protocols they may use. Each public method turns the UserContext into a filter and
 * hands it to PowerControlDao. The filter is one of four things: the user's own city id, a
 * comma-separated list of data source setting ids, a comma-separated list of distinct city ids, or
 * the user's protocol list. The last three are read through UsersDao. A system id of 0 in the
 * context means no system filter, so all of the user's data sources count.
 */
package com.wx.vmind.users.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.users.business.PowerControlService;
import com.wx.vmind.users.dao.PowerControlDao;
import com.wx.vmind.users.dao.UsersDao;
import com.wx.vmind.users.domain.UserDataSourceEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerControlServiceImpl extends DefaultServiceTemplate implements PowerControlService{

	private LogDao logDao = null;
	private PowerControlDao powerControlDao = null;
	private UsersDao usersDao = null;

	@Override
	public int[] getAllUserCityDbid(UserContext uc) throws Exception {
		// Uses only the user's home city, not the cities reached through data sources.
		return this.powerControlDao.getAllUserCityDbid(uc.getUsers().getCityId());
	}

	@Override
	public int[] getAllUserPowerDbid(UserContext uc) throws Exception {
		// Data source setting ids can be an empty string when no source matches the current
		// system, and the DAO receives it as is.
		return this.powerControlDao.getAllUserPowerDbid(this.getDataSourceSettingIds(uc));
	}

	@Override
	public int[] getAllUserSystemPowerDbid(UserContext uc) throws Exception {
		return this.powerControlDao.getAllUserSystemPowerDbid(uc.getSystemId() , this.getDataSourceSettingIds(uc));
	}

	@Override
	public int[] getAllUserSystemByProtocol(UserContext uc , List protolcolTypeList) throws Exception {
		return this.powerControlDao.getAllUserSystemByProtocol(uc.getSystemId() , this.getDataSourceSettingIds(uc) , protolcolTypeList);
	}
	
	@Override
	public int[] getDbIdByDataSource(UserContext uc, int dataSourceId) throws Exception {
		return this.powerControlDao.getDbIdByDataSource(this.getDataSourceSettingIds(uc) , dataSourceId);
	}

	@Override
	public int[] getUserAllAnalysisDbId(UserContext uc) throws Exception {
		// The cities come from the user's data sources, deduplicated and filtered by the current
		// system.
		return this.powerControlDao.getUserAllAnalysisDbId(this.getUserPowerCityIds(uc));
	}
	
	@Override
	public List<DbLinkManageEx> getUserAllAnalysisDbLink(UserContext uc) throws Exception {
		return this.powerControlDao.getUserAllAnalysisDbLink(this.getUserPowerCityIds(uc));
	}

	@Override
	public int[] getUserApplyAnalysisDbId(UserContext uc) throws Exception {
		// Passes both the permitted city list and the user's home city.
		return this.powerControlDao.getUserApplyAnalysisDbId(this.getUserPowerCityIds(uc) , uc.getUsers().getCityId());
	}
	
	@Override
	public List<DbLinkManageEx> getUserApplyAnalysisDbLink(UserContext uc) throws Exception {
		return this.powerControlDao.getUserApplyAnalysisDbLink(this.getUserPowerCityIds(uc) , uc.getUsers().getCityId());
	}

	@Override
	public int[] getUserMainAnalysisDbId(UserContext uc) throws Exception {
		// Home city only, as in getAllUserCityDbid.
		return this.powerControlDao.getUserMainAnalysisDbId(uc.getUsers().getCityId());
	}
	
	@Override
	public List<DbLinkManageEx> getUserMainAnalysisDbLink(UserContext uc) throws Exception {
		return this.powerControlDao.getUserMainAnalysisDbLink(uc.getUsers().getCityId());
	}

	@Override
	public List<CityPolicEx> getUserPowerCityDataSource(UserContext uc) throws Exception {
		return this.powerControlDao.getUserPowerCityDataSource(this.getDataSourceSettingIds(uc));
	}

	@Override
	public List<CityPolic> getUserPowerCityPolic(UserContext uc) throws Exception {
		return this.powerControlDao.getUserPowerCityPolic(this.getDataSourceSettingIds(uc));
	}

	@Override
	public List<DataSource> getUserPowerDataSource(UserContext uc) throws Exception {
		return this.powerControlDao.getUserPowerDataSource(this.getDataSourceSettingIds(uc));
	}

	@Override
	public List<DataProtocol> getUserPowerProtocols(UserContext uc) throws Exception {
		// Protocols are taken from the user's protocol list with no system filter, unlike the
		// id-based lookups.
		return this.powerControlDao.getUserPowerProtocols(this.getUsersProtocol(uc));
	}
	
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	
	public void setPowerControlDao(PowerControlDao powerControlDao) {
		this.powerControlDao = powerControlDao;
	}
	
	public void setUsersDao(UsersDao usersDao) {
		this.usersDao = usersDao;
	}

	// Comma-separated data source setting ids of the user, limited to the current system if one is set
	private String getDataSourceSettingIds(UserContext uc) throws Exception{
		String dataSourceSettingIds = "";
		for (UserDataSourceEx ds : this.usersDao.getUserDataSource(uc.getUsers())) {
			if (uc.getSystemId() == 0 || uc.getSystemId() == ds.getSystemId()) {
				dataSourceSettingIds += ds.getDataSourceSettingId() + ",";
			}
		}
		// Drops the trailing comma, e.g. "4,9," becomes "4,9". With no matching source,
		// an empty string is returned.
		return  dataSourceSettingIds.isEmpty() ? dataSourceSettingIds : dataSourceSettingIds.substring(0,dataSourceSettingIds.lastIndexOf(","));
	}

	// Comma-separated distinct city ids of the user's data sources
	private String getUserPowerCityIds(UserContext uc) throws Exception{
		
		String cityIds = "";
		
		// When the DAO returns null, the home city is returned with its trailing comma kept, for
		// example "12,", unlike the trimmed list built below. The data sources are then read a
		// second time for the loop.
		if(this.usersDao.getUserDataSource(uc.getUsers())==null){
			return uc.getUsers().getCityId()+","; 
		}
		
		Map temMap = new HashMap();
		// The map records the cities already added. The check comes before the system filter, so a
		// city whose first source is in another system can still be added by a later matching
		// source. For example, with systemId 2 and sources (city 5, system 1), (5, 2), (7, 2), the
		// result is "5,7".
		for (UserDataSourceEx ds : this.usersDao.getUserDataSource(uc.getUsers())) {
			if (temMap.get(ds.getCityId())!=null)
				continue;
			if (uc.getSystemId() == 0 || uc.getSystemId() == ds.getSystemId()) {
				cityIds += ds.getCityId() + ",";
				temMap.put(ds.getCityId(), ds.getCityName());
			}
		}
		// Same trailing comma rule as above: with no matching source, an empty string is returned.
		return cityIds.isEmpty() ? cityIds : cityIds.substring(0,cityIds.lastIndexOf(","));
	}
	
	/**
	 * Hands the user from the context straight to UsersDao and returns its list unchanged.
	 */
	private List<UserProtocols> getUsersProtocol(UserContext uc) throws Exception{
		return this.usersDao.getUserProtocolsList(uc.getUsers());
	}

	/**
	 * Returns null for any input.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
