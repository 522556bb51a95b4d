/*
 * Looks up which database ids, city trees, data sources and protocols a user can reach. It does
 * this by querying the dataSourceSetting, dbManage, dbLinkManage, cityPolic and dataSource tables,
 * always on the database given by DbAppConfig.getMainDbId(). Single ints are passed as bind
 * parameters. Comma-separated id strings are split by convertIdsToList and turned into numeric "in
 * (...)" lists by toIdList before being spliced into the SQL. Rows mapped to DbId are flattened
 * into int arrays by transformListToInts, keeping the query's row order and any repeated dbIds.
 * getUserPowerCityDataSource instead builds a province-to-city tree and runs one more query per
 * city.
 */
package com.wx.vmind.users.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbId;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.users.dao.PowerControlDao;
import com.wx.vmind.users.domain.DataSourceSettingEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DbmPowerControlDaoImpl extends DbmDaoTemplate implements PowerControlDao {

	/**
	 * The join with dbManage keeps only settings whose dbId also exists there; rows come back
	 * sorted by dbId.
	 */
	private final String ALLUSERCITYDBID = "select s.dbId from dataSourceSetting s,dbManage m where s.cityId = ? and s.dbId = m.dbId order by s.dbId";
	@Override
	public int[] getAllUserCityDbid(int cityId) throws DaoException {
		List<Integer> inputs = new ArrayList<Integer>();
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, ALLUSERCITYDBID, cityId)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	@Override
	public int[] getAllUserPowerDbid(String ids) throws Exception {
		List<Integer> inputs = new ArrayList<Integer>();
		// The id string goes through toIdList, so "4, 9" yields "in (4,9)" and null or empty input
		// matches nothing.
		String ALLUSERPOWERDBID = "select s.dbId from dataSourceSetting s,dbManage m where s.dataSourceSettingId in (" + toIdList(ids) +
		") and s.dbId = m.dbId order by s.dbId";
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, ALLUSERPOWERDBID)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	@Override
	public int[] getAllUserSystemByProtocol(int systemId, final String dataSourceSettingIds,List protolcolTypeList) throws Exception {
		final String USERSYSTEMBYPROTOCOL = "select s.dbId,m.protocolTypeIds from dataSourceSetting s,dbManage m where s.systemId = ? and s.dataSourceSettingId in ("+toIdList(dataSourceSettingIds)+") and s.dbId = m.dbId ";
		List<Integer> inputs = new ArrayList<Integer>();
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, USERSYSTEMBYPROTOCOL,systemId)) {
			// With protocolTypeIds "1,12" the tested string is ",1,12,"; type 12 matches through
			// ",12," while type 2 does not, even though "2" is a substring.
			for(Object type : protolcolTypeList){
				// A comma is put on both sides of the stored list and the type so that a type is
				// matched together with its separators. A dbId is added once for each listed type
				// it matches, so it can appear more than once in the result.
				boolean power = new StringBuilder(","+dbid.getProtocolTypeIds()+",").indexOf(","+type+",") != -1;
				if(power){
					inputs.add(dbid.getDbId());
				}
			}
		}
		return transformListToInts(inputs);
	}

	@Override
	public int[] getAllUserSystemPowerDbid(int systemId, final String dataSourceSettingIds) throws Exception {
		List<Integer> inputs = new ArrayList<Integer>();
		// No order by clause here, so the order of the returned ids is whatever the database
		// gives.
		final String ALLUSERSYSTEMPOWERDBID = "select s.dbId from dataSourceSetting s,dbManage m where s.systemId = ? and s.dataSourceSettingId in ("+toIdList(dataSourceSettingIds)+") and s.dbId = m.dbId";
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, ALLUSERSYSTEMPOWERDBID,systemId)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	@Override
	public int[] getDbIdByDataSource(final String dataSourceSettingIds,int dataSourceId) throws Exception {
		// The data source id is bound as a parameter and the setting ids are limited by the
		// spliced list.
		final String DBIDBYDATASOURCE = "select s.dbId from dataSourceSetting s,dbManage m where s.dataSourceId = ? and s.dataSourceSettingId in ("+toIdList(dataSourceSettingIds)+") and s.dbId = m.dbId";
		List<Integer> inputs = new ArrayList<Integer>();
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, DBIDBYDATASOURCE,dataSourceId)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	@Override
	public int[] getUserAllAnalysisDbId(String cityIds) throws Exception {
		List<Integer> inputs = new ArrayList<Integer>();
		// Rows whose dbManage type is 2 are left out, and the result is ordered by city rather
		// than by dbId.
		String USERALLANALYSISDBID = "select s.dbId from dataSourceSetting s,dbManage m where s.cityId in ("+toIdList(cityIds)+
			") and m.type != 2 and s.dbId = m.dbId order by s.cityId";
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, USERALLANALYSISDBID)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	@Override
	public List<DbLinkManageEx> getUserAllAnalysisDbLink(String cityIds)
			throws Exception {
		// Each link row is repeated once per matching dataSourceSetting and dbManage pair of its
		// city, because dbId is selected alongside d.*.
		String USERALLANALYSISDBLINK = "select d.*,c.cityName,m.dbId from dbLinkManage d,cityPolic c,dataSourceSetting s,dbManage m where d.cityId in ("+
		toIdList(cityIds)+
		") and d.cityId = c.cityId and s.dbId = m.dbId and d.cityid = s.cityId and m.type != 2";
		return executeQuery(DbAppConfig.getMainDbId(),DbLinkManageEx.class, USERALLANALYSISDBLINK);
	}

	@Override
	public int[] getUserApplyAnalysisDbId(String cityIds, int cityId) throws Exception {
		List<Integer> inputs = new ArrayList<Integer>();
		// The bound cityId is removed from the list; cityIds "100,200" with cityId 100 keeps only
		// city 200's rows.
		String USERAPPLYANALYSISDBID = "select s.dbId from dataSourceSetting s,dbManage m where s.cityId in ("+toIdList(cityIds)+
		") and s.cityId != ? and m.type != 2 and s.dbId = m.dbId order by s.cityId";
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, USERAPPLYANALYSISDBID ,cityId)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	private final String USERAPPLYANALYSISDBLINK = "select d.*,c.cityName,m.dbId from dbLinkManage d,cityPolic c,dataSourceSetting s,dbManage m where d.cityId in (?) and d.cityId != ? and d.cityId = c.cityId and s.dbId = m.dbId and d.cityid = s.cityId and m.type != 2";
	@Override
	public List<DbLinkManageEx> getUserApplyAnalysisDbLink(String cityIds,
			int cityId) throws Exception {
		// This local string, with the list spliced in, is the one actually run; only the excluded
		// cityId is bound.
		String USERAPPLYANALYSISDBLINK = "select d.*,c.cityName,m.dbId from dbLinkManage d,cityPolic c,dataSourceSetting s,dbManage m where d.cityId in ("+
		toIdList(cityIds)+
		") and d.cityId != ? and d.cityId = c.cityId and s.dbId = m.dbId and d.cityid = s.cityId and m.type != 2";
		return executeQuery(DbAppConfig.getMainDbId(),DbLinkManageEx.class, USERAPPLYANALYSISDBLINK,cityId);
	}

	private final String USERMAINANALYSISDBID = "select s.dbId from dataSourceSetting s,dbManage m where s.cityId = ? and m.type != 2 and s.dbId = m.dbId order by s.cityId";
	@Override
	public int[] getUserMainAnalysisDbId(int cityId) throws Exception {
		List<Integer> inputs = new ArrayList<Integer>();
		for (DbId dbid : executeQuery(DbAppConfig.getMainDbId(),DbId.class, USERMAINANALYSISDBID, cityId)) {
			inputs.add(dbid.getDbId());
		}
		return transformListToInts(inputs);
	}

	/**
	 * One city only, bound as a parameter, with the same join and type filter as the list variant.
	 */
	private final String USERMAINANALYSISDBLINK = "select d.*,c.cityName,m.dbId from dbLinkManage d,cityPolic c,dataSourceSetting s,dbManage m where d.cityId = ? and d.cityId = c.cityId and s.dbId = m.dbId and d.cityid = s.cityId and m.type != 2";
	@Override
	public List<DbLinkManageEx> getUserMainAnalysisDbLink(int cityId)
			throws Exception {
		return executeQuery(DbAppConfig.getMainDbId(),DbLinkManageEx.class, USERMAINANALYSISDBLINK,cityId);
	}

	@Override
	public List<CityPolicEx> getUserPowerCityDataSource(String dataSourceSettingIds) throws Exception {
		// Province rows are cityPolic ids ending in "0000", and city rows are ids ending in "00";
		// they are paired by their first two characters, so 110100 pairs with 110000. A province
		// id also ends in "00", so it can appear in the city set too.
		final String USERPOWERCITYdATASOURCE = 
			"select c.cityId,c.cityName,p.cityId parentId,c.cityLevel from (select * from cityPolic where cityId like '%00' order by cityId) c,(select * from cityPolic where cityId like '%0000') p,(select distinct cityId from dataSourceSetting where dataSourceSettingid in ("+toIdList(dataSourceSettingIds)+")) s where substr(c.cityId, 1,2) = substr(p.cityId, 1,2) and c.cityId = s.cityId";
		// The trailing cityId is bound once per city in the loop below, giving that city's
		// distinct data sources.
		final String DATASOURCESETTING = "select distinct d.cityId,d.dataSourceId,s.name from dataSourceSetting d,dataSource s where d.dataSourceSettingId in ("+toIdList(dataSourceSettingIds)+") and d.dataSourceId = s.dataSourceId and d.cityId = ? order by d.cityId,d.dataSourceId";
		List<CityPolicEx> provCityList = executeQuery(DbAppConfig.getMainDbId(), CityPolicEx.class,USERPOWERCITYdATASOURCE);
		Map<Integer, CityPolicEx> map = new HashMap<Integer, CityPolicEx>();
		// Without rows there is nothing to group, and the query result is returned unchanged.
		if (provCityList != null) {
			List<CityPolicEx> proviceList = new ArrayList<CityPolicEx>();
			for (int i = 0; i < provCityList.size(); i++) {
				CityPolicEx cp = provCityList.get(i);
				// The map key is the first two decimal digits of the city id, for example 110100
				// gives 11.
				int key = Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2));
				if (map.get(key) == null) {
					// The province node gets the two-digit key as its cityId and a parentId of -1,
					// so it is a root and is found again in the map under the same key.
					CityPolicEx provice = cp.create();
					provice.setCityId(Integer.parseInt(String.valueOf(cp.getCityId()).substring(0, 2)));
					provice.setParentId(-1);
					proviceList.add(provice);
					provice.addChildren(cp);
					// Only the first city met for each province has its name changed here; later
					// cities keep their stored names.
					cp.setCityName(cp.getCityName() + "\ufffd\ufffd");
					map.put(provice.getCityId(), provice);
				} else {
					map.get(key).addChildren(cp);
				}
				// One extra query runs per city, so the query count grows with the number of
				// cities returned.
				cp.setDataSourceList(executeQuery(DbAppConfig.getMainDbId(),DataSourceSettingEx.class, DATASOURCESETTING,cp.getCityId()));
			}
			// The result holds only the province nodes; cities are reachable only as their
			// children.
			provCityList = proviceList;
		}
		return provCityList;
	}

	@Override
	public List<CityPolic> getUserPowerCityPolic(String dataSourceSettingIds) throws Exception {
		// distinct stops a city from repeating when several of the user's settings point to it.
		String USERPOWERCITYPOLIC = "select c.* from cityPolic c,(select distinct cityId from dataSourceSetting where dataSourceSettingId in ("+toIdList(dataSourceSettingIds)+") ) s where c.cityId = s.cityId order by c.cityId";
		return executeQuery(DbAppConfig.getMainDbId(),CityPolic.class, USERPOWERCITYPOLIC);
	}

	@Override
	public List<DataSource> getUserPowerDataSource(String dataSourceSettingIds) throws Exception {
		// Data source ids are made distinct first, then joined to dataSource for their names,
		// ordered by id.
		final String USERPOWERDATASOURCE = "select d.name,p.datasourceId from (select distinct s.datasourceId from dataSourceSetting s where s.dataSourceSettingId in ("+toIdList(dataSourceSettingIds)+")) p,Datasource d where p.dataSourceId = d.dataSourceId order by d.dataSourceId";
		return executeQuery(DbAppConfig.getMainDbId(), DataSource.class, USERPOWERDATASOURCE);
	}

	@Override
	public List<DataProtocol> getUserPowerProtocols(List<UserProtocols> list)
			throws Exception {
			List<DataProtocol> protoList = new ArrayList<DataProtocol>();
			// A null list throws NullPointerException here, since for-each dereferences it.
			for(UserProtocols up : list){
				int typeId	 = up.getProtocolTypeId();
				String typeName = SystemConstants.getProtocolType(typeId).getName();
				// Protocol ids are split from the comma string but not trimmed, so " 5" makes
				// Integer.parseInt throw NumberFormatException.
				for(String protocolId : convertIdsToList(up.getProtocolIds())){
					// One DataProtocol is produced per protocol id, carrying both the type id and
					// the type name resolved once per UserProtocols entry.
					DataProtocol dp = new DataProtocol();
					dp.setProtocolId(Integer.parseInt(protocolId));
					dp.setProtocolTypeId(typeId);
					String protocolName = SystemConstants.getDescByProtocolId(3, Integer.parseInt(protocolId));
					dp.setProtocolName(protocolName);
					dp.setProtocolTypeName(typeName);
					protoList.add(dp);
				}
			}
			return protoList;
	}
	
	/**
	 * Builds the body of an SQL "in (...)" list. Each token is trimmed and parsed as a long, so a
	 * non-numeric token throws NumberFormatException; " 3, 17,5" becomes "3,17,5". Null or empty
	 * input yields "null", so the list matches no row.
	 */
	private String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : convertIdsToList(ids)) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(id.trim()));
		}
		return sb.length() == 0 ? "null" : sb.toString();
	}

	/**
	 * Each element is converted with ConvertUtils.toInt at the same index, so size and order match
	 * the input list.
	 */
	private int[] transformListToInts(List inputs) {
		int[] outputs = new int[inputs.size()];
		for (int i=0; i<outputs.length; i++) {
			outputs[i] = ConvertUtils.toInt(inputs.get(i));
		}
		return outputs;
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
	/**
	 * Tokens are split on commas only and not trimmed. Empty tokens are skipped, so "3,,5" gives
	 * ["3","5"]. A null argument makes the StringTokenizer constructor throw, and that exception
	 * is caught, so the result is an empty list.
	 */
	protected List<String> convertIdsToList(String ids) {
		List<String> list = new ArrayList<String>();
		try {
			StringTokenizer st = new StringTokenizer(ids, ",");
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		} catch (Exception e) {
		}
		return list;
	}
}
