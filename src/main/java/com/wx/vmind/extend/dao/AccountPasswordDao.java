package com.wx.vmind.extend.dao;

import com.wx.common.domain.Entity;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.domain.AccountPasswordQuery;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Access to entity account and password records. The table name is passed with each call, not
 * fixed per DAO. getTableName and getPrimaryName take either an Entity or a Class. The two
 * getEntityList overloads differ only by the className argument. checkExist returns true when the
 * field value is already present.
 */
public interface AccountPasswordDao extends Dao {
	/**
	 * 获取帐号密码的总条数
	 * @param context 用户数据
	 * @param clazz 实体类型
	 * @param query 查询条件
	 */
	List getAccountPasswordCountList(UserContext context, Class clazz,
			AccountPasswordQuery query, Page page) throws DaoException,
			SQLException, Exception;

	/**
	 * 添加实体帐密
	 * @param context 用户数据
	 * @param entity 实体
	 * @param usersId 用户id
	 * @param longCode 日志代码 
	 * @param strs 客户实体的业务字段
	 * @throws Exception
	 */
	public void createEntity(String tableName, UserContext context,
			Entity entity, int usersId, String longCode, String... strs)
			throws Exception;

	/**
	 * 修改实体帐密
	 * @param context 用户数据
	 * @param entity 实体
	 * @param usersId 用户id
	 * @param longCode 日志代码 
	 * @param strs 客户实体的业务字段
	 * @throws Exception
	 */
	public void modifyEntity(String tableName, UserContext context,
			Entity entity, int usersId, String longCode, int id,
			String... strs) throws Exception;

	/**
	 * 批量删除实体
	 * @param context 用户数据
	 * @param clazz 实体类型
	 * @param ids id数组
	 * @param usersId 用户id
	 * @param longCode 日志代码 
	 * @throws Exception
	 */
	public void removeEntitys(String tableName, UserContext context,
			Class clazz, List ids, int usersId, String longCode)
			throws Exception;

	/**
	 * 模糊查询实体帐密
	 * @param context 用户数据
	 * @param clazz 实体类型
	 * @param query 查询条件
	 * @param page 分页占位
	 */
	public List getEntitysList(UserContext context, Class clazz,
			AccountPasswordQuery query, Page page) throws Exception;

	/**
	 * 批量导入实体帐密
	 * 
	 * @param context 用户数据
	 * @throws Exception 
	 */
	public void upLoadAccountPassword(String uploadFilePath,
			UserContext context, String tableName, List saveTitles,
			List totalData, int usersId, String logDesc) throws Exception;

	/**
	 * 获取实体帐密对应的实体完整表数据
	 * @param tableName 表名称
	 * @param context 用户数据
	 * @param className 实体类
	 * @param idsList id数组
	 */
	public List getEntityList(String tableName, UserContext context,
			String className, Class clazz, List idsList, int usersId,
			String logDesc) throws Exception;

	/**
	 * 下载时获取实体帐密对应的实体完整表数据
	 * @param context 用户数据
	 * @param idsList id数组
	 */
	public List getEntityList(String tableName, UserContext context,
			Class clazz, List idsList, final int usersId, String logDesc)
			throws Exception;
	
	/**
	 * 更具条件，类型，获取已经存在的实体（系统激活状态下）
	 * @param tableName 表名称
	 * @param context 用户数据
	 * @param clazz 实体
	 * @param condition 业务条件
	 */
	public Entity getEntity(String tableName, UserContext context,
			Class clazz, String condition, final int usersId, String logDesc)
			throws Exception;
	
	/**
	 * 获取指定关键字类型的高级设置数据
	 * @param context
	 * @param key 关键字代码
	 * @throws Exception
	 */
	public int get_advancedSetting_data(UserContext context, String key, int usersId,
			String logCode) throws Exception;

	/**
	 * 修改高级设置数据
	 * @param context
	 * @param key 对应关键字的值
	 * @throws Exception
	 */
	public void set_advancedSetting_data(UserContext context, String key, int usersId, int id,
			String logCode) throws Exception;

	/**
	 * 获取实体在数据库中表的名称
	 * @param entity
	 */
	String getTableName(Entity entity) throws Exception;

	/**
	 * 获取实体在数据库中表主键字段名称
	 * @param entity
	 */
	String getPrimaryName(Entity entity) throws Exception;

	/**
	 * 获取实体在数据库中表的名称
	 * @param clazz
	 */
	String getTableName(Class clazz) throws Exception;

	/**
	 * 获取实体在数据库中表主键字段名称
	 * @param clazz
	 */
	String getPrimaryName(Class clazz) throws Exception;
	
	/**
	 * 获取真实数据
	 */
	Boolean getprotocolDataExitList(UserContext context, Class clazz,AccountPasswordQuery query, Page page) throws DaoException, Exception;
	

	/**
	 * Parameters arrive as a name-to-value map. Only DaoException is declared, unlike most methods
	 * here, which throw Exception.
	 */
	public void sendToVcrawler(Map<String,Object> paramReq) throws DaoException;
	
	 /**
		 * 判断各个类型的字段值是否存在
		 * @param tableName 表名称
		 * @param fieldName 要判断是否存在的关键字段名称
		 * @param context 用户数据
		 * @param fieldValue 关键字段对应的数据值
		 * @param primaryName 表主键名称
		 * @param primaryValue 主键值
		 * @return 存在返回true 不存在返回false
		 */
	public boolean checkExist(String tableName,String fieldName,UserContext context,String fieldValue,String primaryName,int primaryValue)throws Exception;
	/**
	 * 对该用户管理的口令进行校验是否已存在
	 */
	public boolean checkExistPassWord(String tableName,UserContext context,String fieldValue,String primaryName)throws Exception;
	}
