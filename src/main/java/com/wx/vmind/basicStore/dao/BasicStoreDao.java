package com.wx.vmind.basicStore.dao;

import com.wx.common.domain.Entity;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.basicStore.domain.BasicStoreQuery;
import com.wx.vmind.basicStore.domain.LocationInfo;
import com.wx.vmind.basicStore.domain.SecondIdEntityCard;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.domain.ParameterEx;

import java.util.List;
import java.util.Map;

/**
 * 基础库业务的dao接口
 *
 */
public interface BasicStoreDao extends Dao {
	   /**
	    * 获取BasicStore信息列表
	    * @param page 分页的参数
	    * @param userContext userContext
	   * @param searchCondition 主要是把FORM值传进来
	    * @param cls cls
	   * @param ex 用于传入界面参数信息
	   * @return 分页数据，其page属性为实际采用的分页参数，roots为数据树
	   * @throws Exception 可能抛出的异常
	   */
	   public List getBasicStoreList(Page page, UserContext userContext ,Entity searchCondition ,Class cls ,List<ParameterEx> ex) throws Exception;

	   /**
	    * 获取业务变量的主键字段名
	    * @param cls 对应业务所需的实体类
	    * @return 主键字段名
	    * @throws Exception 可能抛出的异常
	    */
	   public String getPrimaryName(Class cls) throws Exception;

	   /**
	    * 获取实体类对应的数据库表名
	    * @param cls 对应业务所需的实体类
	    * @return 封装后要添加信息的表名信息
	   * @throws Exception 可能抛出的异常
	   */
	   public String getTableName(Class cls) throws Exception;

	   /**
	    * 向基础库添加数据
	    * @param userContext userContext
	    * @param value 需要插入的数据直接传进来
	    * @throws Exception 可能抛出的异常
	    */
	   public void createBasicStore(UserContext userContext, Entity value) throws Exception;

	   /**
	    * 检查业务是否已经存在
	    * @param userContext userContext
	    * @param value 需要检查的实体
	   * @param ex ex
	   * @param idName 主键属性名
	    * @param orgId 所属机构
	    * @return 是否通过检查
	    * @throws Exception 可能抛出的异常
	    */
	   public boolean checkBasicStore(UserContext userContext, Entity value ,List<ParameterEx> ex,String idName
	                                   ,String orgId) throws Exception;

	  /**
	    * 检查业务是否已经存在
	    * @param userContext userContext
	    * @param value 需要检查的实体
	   * @param ex ex
	   * @param idName 主键属性名
	    * @param orgId 所属机构
	    * @return 需要查询的基础信息对应的list表中
	   * @throws Exception 可能抛出的异常
	   */
	   public List checkBasicStore2(UserContext userContext, Entity value ,List<ParameterEx> ex,String idName
	                                 ,String orgId) throws Exception;

	    /**
	    * 删除基础信息的某一项
	    * @param userContext userContext
	    * @param cls 对应业务所需的实体类
	   * @param ids 要删除项的id
	    * @throws Exception 可能抛出的异常
	  */
	   public void removeBasicStore(UserContext userContext, Class cls ,String[] ids) throws Exception;

	 /**
	   * 通过id得到对象实例
	   * @param userContext userContext
	   * @param cls 对应业务所需的实体类
	   * @param id id
	   * @return 基础库内容
	   * @throws Exception 可能抛出的异常
	   */
	   public Entity getBasicStoreById(UserContext userContext, Class cls ,String id) throws Exception;

	 /**
	    * 修改基础库信息
	   * @param userContext userContext
	    * @param value 需要修改的值信息
	  * @throws Exception 可能抛出的异常
	   */
	   public void modifyBasicStore(UserContext userContext, Entity value) throws Exception;

	  /**
	    * 得到数据源的具体信息
	  * @param userContext userContext
	    * @param entity 对应的实体类型
	   * @param ex  存放映射表右部字段名称的集合
	    * @return 返回信息
	    * @throws Exception 可能抛出的异常
	     */
	  public Entity getBasicStore(UserContext userContext, Entity entity, List<ParameterEx> ex) throws Exception;

	   /**
	     * 过滤基础库的信息
	     * @param page 分页的参数
	    * @param userContext userContext
	    * @param searchCondition 主要是把FORM值传进来
	    * @param cls 对应业务所需的实体类
	    * @param ex 用于传入界面参数信息
	   * @param orderBy  对应业务基础库所需显示列字段
	     * @return 分页数据，其page属性为实际采用的分页参数，roots为数据树
	   * @throws Exception 可能抛出的异常
	    */
	   public List queryBasicStore(Page page, UserContext userContext, BasicStoreQuery searchCondition ,Class cls
	                                , List<ParameterEx> ex,String orderBy) throws Exception;

	   /**
	    *get list basicStore by ids
	    * @param userContext userContext
	    *@param cls 对应基础库类
	    * @param ids ids
	   * @return 获取到的list基础库内容
	   * @throws Exception 可能抛出的异常
	    */
	   public List getBasicStoreByIds(UserContext userContext, Class cls, String... ids) throws Exception;

	    /**
	  * 批量存放基础信息到基础库中
	   * @param userContext userContext
	  * @param code 需要查询的相关信息
	   * @param map 将要放入基础库的信息
	  * @return 处理结果
	    * @throws Exception 可能抛出的异常
	  */
	   public String batchBasicStore(UserContext userContext,String code,Map<String,Object[]> map)throws Exception;

	    /**
	     * 批量插入基础信息的数据记录
	   * @param userContext userContext
	   * @param basicstorelist 要插入的list表内容
	    * @throws Exception 可能抛出的异常
	    */
	   public void batchCreateBasicStore(UserContext userContext,List basicstorelist)throws Exception;

	        /**
	     * 查询地址信息列表
	     * @param userContext userContext
	   * @return 地址信息列表
	     * @throws Exception 可能抛出的异常
	     */
	 public List<LocationInfo> getLocationInfoList(UserContext userContext)throws Exception;

	   /**
	     * 查询对应bs的第二代身份证图片
	     * @param userContext userContext
	     * @param secondCard 身份证信息
	     * @return 包含图片信息的身份证对象
	     * @throws Exception 可能抛出的异常
	     */
  public SecondIdEntityCard getSecondPicture(UserContext userContext,SecondIdEntityCard secondCard) throws Exception;

  /**
    * 根据数据源获取地址信息列表
    * @param userContext userContext
    * @return 获取对应的数据源地址
  * @throws Exception 可能抛出的异常
   */
public List<LocationInfo> getLocationInfoListByDatasource(UserContext userContext,String datasourceid)throws Exception;
	  /**
    * 根据城市获取地址信息列表
    * @param userContext userContext
    * @return 地址信息列表
   * @throws Exception 可能抛出的异常
   */
public List<LocationInfo> getLocationInfoListByCityid(UserContext userContext,String cityid,String sign)throws Exception;

   /**
    * 获取第二代身份证信息
    * @param userContext userContext
    * @param id id
   * @return 获取对应的第二代身份证信息
   * @throws Exception 可能抛出的异常
   */
public Entity getSecondIdEntityCardById(UserContext userContext,String id)throws Exception;

   /**
     * 根据服务编码查询地址信息
    * @param userContext userContext
    * @param servicecode servicecode
     * @return 查询结果
    * @throws Exception 可能抛出的异常
     */
 public int getLocationInfservicecode(UserContext userContext,String servicecode)throws Exception;

   /**
    * 获取特殊地址信息列表
	* @param userContext 用户信息
    * @param datasourceid 传进来的一个id
   * @return 获取对应的地址树
    * @throws Exception 可能抛出的异常
    */
   public List<LocationInfo> getSpecialLocationInfo(UserContext userContext,String datasourceid)throws Exception;

   /**
    * 判断是否已经存在
    * @param userContext 用户信息
    * @param mac Mac地址
   * @return 是否存在的flag
    * @throws Exception 可能抛出的异常
    */
   public boolean existMac(UserContext userContext,String mac)throws Exception;
}
