/*
 * Declares the access queries for a UserContext. They return protocol, city and data source lists,
 * and int arrays of db ids narrowed by protocol type, a protocol list, city or analysis kind.
 * Every method takes the UserContext as its first argument and declares throws Exception.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.util.List;

/**
 * Description: 权限控制
 */
public interface PowerControlService extends Service {

	public List<DataProtocol> getUserPowerProtocols(UserContext user) throws Exception;
	/**
	 * Returns the extended CityPolicEx type, while getUserPowerCityPolic just below returns plain
	 * CityPolic for the same user.
	 */
	public List<CityPolicEx> getUserPowerCityDataSource(UserContext user) throws Exception;
	public List<CityPolic> getUserPowerCityPolic(UserContext user) throws Exception;

	public List<DataSource> getUserPowerDataSource(UserContext user) throws Exception;
	/**
	 * Narrows by a single int dataProtocolType and returns db ids as an int array, not as domain
	 * objects.
	 */
	public int[] getDbIdByDataSource(UserContext user, int dataProtocolType) throws Exception;
	public int[] getAllUserPowerDbid(UserContext user) throws Exception;
	public int[] getAllUserSystemPowerDbid(UserContext user) throws Exception;
	/**
	 * The protocols argument is a raw List, so its element type is not fixed by the signature.
	 */
	public int[] getAllUserSystemByProtocol(UserContext user, List protocols) throws Exception;
	public int[] getAllUserCityDbid(UserContext user) throws Exception;
	/**
	 * The analysis queries come in matching pairs for All, Apply and Main. Each has an int[] id
	 * form here and a List<DbLinkManageEx> form below, so ids and link objects can be fetched
	 * separately for the same category.
	 */
	public int[] getUserAllAnalysisDbId(UserContext user) throws Exception ;
	public int[] getUserApplyAnalysisDbId(UserContext user) throws Exception;
	public int[] getUserMainAnalysisDbId(UserContext user) throws Exception;
	public List<DbLinkManageEx> getUserAllAnalysisDbLink(UserContext user) throws Exception ;
	public List<DbLinkManageEx> getUserApplyAnalysisDbLink(UserContext user) throws Exception;
	public List<DbLinkManageEx> getUserMainAnalysisDbLink(UserContext user) throws Exception;
}
