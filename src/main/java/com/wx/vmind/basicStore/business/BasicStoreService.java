package com.wx.vmind.basicStore.business;

import com.wx.common.business.Service;
import com.wx.common.domain.Entity;
import com.wx.vmind.basicStore.domain.BasicStoreQuery;
import com.wx.vmind.basicStore.domain.LocationInfo;
import com.wx.vmind.basicStore.domain.SecondIdEntityCard;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.extend.domain.ParameterEx;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

/**
 * 基础库业务接口
 *
 */
public interface BasicStoreService extends Service {
	 /**
	  * Fields declared in an interface are implicitly public, static and final. This is therefore
	  * one list shared by every implementation, instance and thread for the life of the class
	  * loader. Final fixes only the reference: contents added by one caller stay visible to all
	  * later callers until they are removed explicitly.
	  */
	 static List<ImportSheetError> errorImportList = new ArrayList<ImportSheetError>();

	     /**
	           * 获取BasicStore信息列表
	           * @param page 分页的参数
	           * @param userContext userContext
	           * @param searchCondition 主要是把FORM值传进来
	           * @param cls 对应业务所需的实体类
	           * @param orderBy 对应业务基础库所需显示列字段
	          * @return 分页数据，其page属性为实际采用的分页参数，list为数据列表
	           * @throws Exception 可能抛出的异常
	         */
	    public PageData getBasicStoreList(Page page, UserContext userContext ,Entity searchCondition ,String cls
	                                       ,String orderBy) throws Exception;

	    /**
	           * 获取业务变量的主键字段名
	           * @param clazz 对应的实体类型
	           * @return 主键字段名
	           * @throws Exception 可能抛出的异常
	           */
	    public String getPrimaryName(Entity clazz) throws Exception;

	    /**
	      * 创建基础库
	       * @param userContext userContext
	      * @param objSystemLog 保存日志
	      * @param value 传进来新建基础的实体类
	      * @throws Exception 可能抛出的异常
	      */
	    public void createBasicStore(UserContext userContext, SystemLog objSystemLog, Entity value) throws Exception;

	     /**
	      * 检查业务是否已经存在
	      * @param userContext userContext
	     * @param value 需要检查的业务基础库实体类
	       * @param idName 主键属性名
	      * @param orgId 所属机构
	      * @param mode 操作方式(新增或修改)
	      * @return 是否通过检查，true为通过，反之false
	      * @throws Exception 可能抛出的异常
	     */
	    public boolean checkBasicStore(UserContext userContext, Entity value ,String idName,String orgId, String mode) throws Exception;

	     /**
	     * 删除基础库
	     * @param userContext userContext
	      * @param objSystemLog 保存日志
	     * @param cls 对应基础库类
	    * @param ids 要删除项的id
	    * @throws Exception 可能抛出的异常
	     */
	   public void removeBasicStore(UserContext userContext, SystemLog objSystemLog, Class cls ,String[] ids) throws Exception;

	   /**
	    * 通过id得到对象实例
	    * @param userContext userContext
	   * @param cls 对应基础库类
	    * @param id id
	    * @return 返回基础库信息
	   * @throws Exception 可能抛出的异常
	          */
	   public Entity getBasicStoreById(UserContext userContext, Class cls ,String id) throws Exception;

	   /**
	    * 获取第二代身份证信息
	    * @param userContext userContext
	    * @param id id
	    * @return 返回基础库信息
	    * @throws Exception 可能抛出的异常
	    */
	   public Entity getSecondIdEntityCardById(UserContext userContext, String id) throws Exception;

	   /**
	     * 修改基础库
	     * @param userContext userContext
	     * @param objSystemLog 保存日志
	     * @param value 要修改的参数
	     * @throws Exception 可能抛出的异常
	     */
	   public void modifyBasicStore(UserContext userContext, SystemLog objSystemLog, Entity value) throws Exception;

	   /**
	    * 得到数据源的具体信息
	    * @param userContext userContext
	    * @param entity 对应的实体类型
	   * @param ex 传进来的一个list
	    * @return 返回DataStore类型的实例
	    * @throws Exception 可能抛出的异常
	    */
	   public Entity getBasicStore(UserContext userContext, Entity entity, List<ParameterEx> ex) throws Exception;

	     /**
	    * 把数据按类型分区，并写入特定格式的文件中
	      * @param list 存放映射表右部字段名称的list
	      * @param out 数据输出流
	       * @param cls 数源类型
	      * @throws Exception 可能抛出的异常
	     */
	    public void createSourceTree(List<SystemParam> list, OutputStream out, String cls) throws Exception;

	   /**
	     * 获取过滤的基础库信息
	     * @param page 分页的参数
	    * @param userContext userContext
	    * @param searchCondition 主要是把FORM值传进来
	    * @param cls 对应业务所需的实体类
	     * @param ex 传进来一个list
	   * @param orderBy 对应业务基础库所需显示列字段
	     * @return 分页数据，其page属性为实际采用的分页参数，roots为数据树
	     * @throws Exception 可能抛出的异常
	     */
	   public PageData queryBasicStore(Page page, UserContext userContext, BasicStoreQuery searchCondition ,Class cls
	                                       ,List<ParameterEx> ex,String orderBy) throws Exception;

	   /**
	    * 下载单个基础库的Excel记录
	    * @param response HttpServletResponse
	   * @param cls 对应基础库类
	    * @param ex 传进来一个list
	    * @throws Exception 可能抛出的异常
	    */
	   public void downloadBasicStoreModel(HttpServletResponse response, Class cls, List<ParameterEx> ex) throws Exception;

	    /**
	   * get list basicStore by ids
	    * @param userContext userContext
	    *@param cls 对应基础库类
	    * @param ids ids
	   * @throws Exception 可能抛出的异常
	     */
	   public List getBasicStoreByIds(UserContext userContext, Class cls, String... ids) throws Exception;

	    /**
	   * 下载基础库List的Excel记录
	    * @param response HttpServletResponse
	    * @param list list
	    * @param cls 对应基础库类
	   * @param ex 传入的list信息
	    * @throws Exception 可能抛出的异常
	     */
	   public void downloadBasicStoreList(HttpServletResponse response, List list, Class cls, List<ParameterEx> ex) throws Exception;

	   /**
	    * 上传Excel中的基础库记录
	    * @param request httprequest用于取的对应的文件对象
	    * @param userContext 用户信息
	    * @param objSystemLog 系统日志
	    * @param document 文件对象
	    * @param ex 包含映射表和cls的list
	    * @param errFile 不需要参数
	    * @param errFileId 不需要参数
	    * @param errFileName 不需要参数
	    * @param errFileRowCount 不需要参数
	    * @param errFileType 不需要参数
	    * @throws Exception 可能抛出的异常
	    */
	   public void uploadBasicStore(HttpServletRequest request, UserContext userContext, SystemLog objSystemLog, FormFile document
	                                  , List ex, Entity errFile, String errFileId, String errFileName
	                                  , String errFileRowCount, String errFileType) throws Exception;

	   /**
	     * 解析上传的Excel格式文件中的基础库记录
	   * @param document 上传的Excel格式文件
	      * @param cls 对应基础信息所对应的实体类名称
	   * @param mappingCls 对应映射表的实体类名称
	    * @throws Exception 可能抛出的异常
	     */
	    public List parseUploadBasicStore(FormFile document,List cls,String mappingCls) throws Exception ;

	    /**
	   * 解析下载基础信息list信息，整体下载
	     * @param request HttpServletRequest用于取的对应的对象
	   * @param response HttpServletResponse
	   * @param page 分页参数
	     * @param userContext userContext
	   * @param searchCondition 基础库信息表的字段信息
	   * @param ex ex
	   * @param cls 对应bs类名
	    * @param orderBy 业务基础库所需显示列字段
	     * @throws Exception 可能抛出的异常
	   */
	   public void downloadBasicSoteAll(HttpServletRequest request, HttpServletResponse response, Page page
	                         , UserContext userContext, BasicStoreQuery searchCondition ,List<ParameterEx> ex,Class cls
	                         , String orderBy) throws Exception;

	   /**
 	  * 获取对应bs的类别树 
 	  * @param userContext userContext
 	  * @return 处理后输入基础库对应类别树的list表
 	  * @throws Exception 可能抛出的异常
 	  */
	   public Map<String ,List<LocationInfo>> getLocationInfoTree(UserContext userContext)throws Exception;

	  /**
	  * 获取第二代身份证图片
	  * @param secondCard SecondIdEntityCard用于get对应的工作ID
	  * @param userContext userContext
	  * @return 包含图片信息的身份证对象
	   * @throws Exception 可能抛出的异常
	    */
	  public SecondIdEntityCard getSecondPicture(UserContext userContext,SecondIdEntityCard secondCard) throws Exception;

	   /**
	     * 根据数据源获取地址信息列表
	    * @param userContext userContext
	    * @return 处理后输入基础库对应的地址树list表
	   * @throws Exception 可能抛出的异常
	   */
	  public List<LocationInfo> getLocationInfoListByDatasource(UserContext userContext,String datasourceid)throws Exception;

	  /**
 	  * 根据城市获取地址信息列表
 	  * @param userContext userContext
 	  * @return 处理后输入基础库对应的地址树list表
 	  * @throws Exception 可能抛出的异常
 	  */
	  public List<LocationInfo> getLocationInfoListByCityid(UserContext userContext,String cityid,String sign)throws Exception;

	   /**
	     * 根据数据源id获取数据源
	    * @param userContext userContext
	    * @return 处理后输入基础库对应的地址树list表
	   * @throws Exception 可能抛出的异常
	   */
	  public List<SystemParam> getDataSource(UserContext userContext,String datasourceid)throws Exception;

	   /**
	    *激活的地方配置
	    *@param serviceCode 服务编码
	    *@return 处理后输入基础库对应的地址树list表
	   *@throws Exception 可能抛出的异常
	   */
	  public List<LocationInfo> getActivePlaceByServceCode(UserContext userContext,String serviceCode)throws Exception;
}
