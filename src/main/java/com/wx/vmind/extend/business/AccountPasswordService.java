/*
 * Declares the account-password operations: create, modify, remove, single fetch and query listing
 * of Entity records, plus counting, upload from a Struts FormFile, and several downloads written
 * to an HttpServletResponse. Most methods take a UserContext, and the writing ones also take a
 * SystemLog and a site path, so the caller supplies both the user and the log record. An int
 * radius value (radiusId or radiusType) and a name or type string travel with almost every call.
 * Import errors are held in errorImportList, one list reached through this interface by every
 * implementation and caller.
 */
package com.wx.vmind.extend.business;

import com.wx.common.domain.Entity;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.ProtocolConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.extend.domain.AccountPasswordQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

/**
 * errorImportList is implicitly public static final, so its reference can never be reassigned. The
 * list itself stays mutable and is shared by every class that sees this interface, so one import's
 * errors remain there until some caller clears them.
 */
public interface AccountPasswordService {

	/** 批量导入错误的
	 */
	public static List<ImportSheetError>  errorImportList=new ArrayList<ImportSheetError>();
	
	/**
	 * 账号密码数量统计
	 */

	public List getAccountPasswordCountList(UserContext uc,Class clazz, AccountPasswordQuery condtions,Page page) throws Exception;

	/** 新建、复制新建 */
	public void createEntity(String site_path, UserContext userContext,
			SystemLog systemLog, Entity entity,int radiusId, String name, String... radusname) throws Exception;

	/** 修改、复制修改 */
	public void modifyEntity(String site_path, UserContext userContext,
			SystemLog systemLog, Entity entity,
			int radiusId, String name,int preMethodType, String... radusname) throws Exception;

	/** 删除 */
	public void removeEntitys(String site_path, UserContext userContext,
			SystemLog systemLog, Class clazz, List ids, ProtocolConfig config,String tableName,String primaryName,
			int radiusType, String name) throws Exception;

	/** 查找 */
	public Entity getEntity(String site_path, UserContext userContext,
			Class clazz, String name, int id, String methodType) throws Exception;

	/** 列表查找 */
	public List getEntitysList(UserContext uc, Class entityClass,AccountPasswordQuery condtions,Page page) throws Exception;

	/** 上传账号密码信息 */
	public void upLoadAccountPassword(String site_path, UserContext userContext,
			SystemLog systemLog, String dir, List ids, FormFile file,
			int radiusType, String tableName, String primaryName) throws Exception;
	/**
	 *  本地下载
	 * @param path
	 * @param userContext
	 * @param systemLog
	 * @param simpleClassName
	 * @param entityClass
	 * @param configs
	 * @param ids
	 * @param response
	 * @param radiusType
	 * @param type
	 * @throws Exception
	 */
	public void downLoadAccountPassword(String path, UserContext userContext,
			SystemLog systemLog, String simpleClassName,Class entityClass,List configs,List ids, HttpServletResponse response, int radiusType,
			String type) throws Exception;

	/** 使用本地信息的下载   (页面导出数据)*/
	public void downLoadAccountPassword(String path, UserContext userContext,Class entityClass,List configs,List ids, HttpServletResponse response, int radiusType,
			String type) throws Exception;
	
	/** 模板下载 */
	public void downLoadModel(UserContext userContext, List configs,
			HttpServletResponse response,int radiusType, String type) throws Exception;

	/** 账号密码高级查询中的高级设置查询 */
	public int get_advancedSetting_data(UserContext userContext, String site_path,
			int radiusType, String methodType) throws Exception; 
	/** 账号密码高级查询中的高级设置 */
	public void set_advancedSetting_data(UserContext userContext, String site_path,
			int radiusType, int isSetting, String methodType) throws Exception;
	
	/**
	 * 获取实体所对应的表名
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public  String getTableName(Entity entity) throws Exception;
	
	/**
	 * Companion to getTableName(Entity). Together they yield the tableName and primaryName strings
	 * that removeEntitys and upLoadAccountPassword take as arguments.
	 */
	public  String getPrimaryName(Entity entity) throws Exception;	

	/**
	 * This overload and the next take a Class instead of an Entity, so a caller that holds only a
	 * type, as removeEntitys and getEntitysList do, can still resolve the names.
	 */
	public  String getTableName(Class entity) throws Exception;
	
	public  String getPrimaryName(Class entity) throws Exception;	
	
	/**
	 * Its parameter list matches getEntitysList and getAccountPasswordCountList, so the same
	 * UserContext, class, AccountPasswordQuery and Page can be passed to all three. It declares
	 * DaoException alongside Exception, although DaoException is already covered by Exception.
	 */
	public  Boolean getprotocolDataExitList(UserContext uc,Class entityClass,AccountPasswordQuery condtions,Page page) throws DaoException,Exception;

	/**
	 * This is the eleven-argument overload of downLoadAccountPassword. It has the same shape as
	 * the ten-argument logged one, with dir in the slot of simpleClassName and a trailing
	 * resultFields list, and Java chooses between the overloads by argument count.
	 */
	public void downLoadAccountPassword(String site_path,
			UserContext userContext, SystemLog systemLog, String dir,
			Class entityClass, List configs, List ids,
			HttpServletResponse response, int radiusType, String type,
			List resultFields) throws Exception;

	/**
	 * The parameters come as an untyped map, so the signature fixes neither keys nor value types.
	 * Unlike most methods here it declares only DaoException.
	 */
	public void sendToVcrawler(Map<String,Object> params) throws DaoException;
	
}
