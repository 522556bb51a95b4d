package com.wx.vmind.users.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.domain.business.CityPolic;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.UserProtocols;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.util.List;

/**
 * Permission lookups for protocols, city data sources, data sources and database ids. User ids are
 * typed inconsistently: some methods take a String, others an int, so callers must convert to the
 * form each signature expects. Analysis database ids come in three scopes: all regular
 * permissions, applied authorizations filtered by roleType, and the main library. Each scope has a
 * matching DbLink method that returns the connections instead of the bare int ids.
 * getAllUserSystemByProtocol narrows the system-wide id set by an untyped protocols list.
 */
public interface PowerControlDao extends Dao
{
    /**
     * 获取用户具有权限的数据交换协议
     * @return
     * @throws Exception
     * return List<DataProtocol>
     */
   public List<DataProtocol> getUserPowerProtocols(List<UserProtocols> list) throws Exception;
    /**
     * 获取用户在指定数据集所具有权限的城市数据源
     * @return
     * @throws Exception
     * return List<CityPolicEx>
     */
   public List<CityPolicEx> getUserPowerCityDataSource(String userId) throws Exception;
   
   /**
    * 获取用户所具有权限的城市配置对象
    * @param userId
    * @return
    * @throws Exception
    * return List<CityPolic>
    */
   public List<CityPolic> getUserPowerCityPolic(String userId) throws Exception;
   
   /**
    * 获取用户在数据交换系统中具有权限的数据源对象
    * @param userId
    * @return
    * @throws Exception
    * return List<DataSource>
    */
   public List<DataSource> getUserPowerDataSource(String userId) throws Exception;
   
   /**
    * 获取用户在指定数据源下所具有权限的数据库id集合
    * @param userId
    * @param dataSourceId
    * @return
    * @throws Exception
    * return int[]
    */
   public int[] getDbIdByDataSource(String userId,int dataSourceId) throws Exception;
   
   /**
    * 获取用户在所有系统中所具有权限的机构库id集合
    * @param userId
    * @return
    * @throws Exception
    * return int[]
    */
   public int[] getAllUserPowerDbid(String userId)throws Exception;
  
   /**
    * 获取用户在指定系统中所具有权限的机构库id集合
    * @param userId 用户id
    * @param sysyemNo 系统编号
    * @return
    * @throws Exception
    * return int[]
    */
   public int[] getAllUserSystemPowerDbid(int userId,String sysyemNo)throws Exception;
   
   /**
    * 获取用户在指定系统中所具有权限的机构库id集合
    * @param userId
    * @param systemNo
    * @param protocols
    * @return
    * @throws Exception int[]
    */
   public int[] getAllUserSystemByProtocol(int userId,String systemNo,List protocols) throws Exception;
    /**
     * 获取用户在所有系统中所具有权限的城市部id集合
     * @param userId 用户标识
     * @return
     * @throws Exception
     * return int[]
     */
    public int[] getAllUserCityDbid(int userId)throws Exception;
    /**
     * 获取用户在系统中所具有分析权限的数据库id集合
     * @param userId 用户id
     * @return
     * @throws Exception int[]
     */
    public int[] getUserAllAnalysisDbId(String userId)throws Exception;
    
    /**
     * 获取用户在应用授权范围内所具有分析权限的数据库id集合
     * @param userId
     * @param roleType
     * @return
     * @throws Exception int[]
     */
    public int[] getUserApplyAnalysisDbId(String userId,int roleType) throws Exception;
    
    /**
     * 获取用户在主库范围内所具有分析权限的数据库id集合
     * @param userId
     * @return
     * @throws Exception int[]
     */
    public int[] getUserMainAnalysisDbId(int userId) throws Exception;
    
    /**
     * 用户系统数据库地址在所有常规权限范围之内，具有分析功能权限的所有数据库连接
     * @param userId
     * @return
     * @throws Exception List<DbLinkManageEx>
     */
    public List<DbLinkManageEx> getUserAllAnalysisDbLink(String userId)throws Exception;
    
    /**
     * 用户系统数据库地址在所有应用授权范围之内，具有分析功能权限的所有数据库连接
     * @param userId
     * @param roleType
     * @return
     * @throws Exception List<DbLinkManageEx>
     */
    public List<DbLinkManageEx> getUserApplyAnalysisDbLink(String userId,int roleType)throws Exception;
    
    /**
     * 用户系统数据库地址在所有主库范围之内，具有分析功能权限的所有数据库连接
     * @param userId
     * @return
     * @throws Exception List<DbLinkManageEx>
     */
    public List<DbLinkManageEx> getUserMainAnalysisDbLink(int userId) throws Exception;
}
