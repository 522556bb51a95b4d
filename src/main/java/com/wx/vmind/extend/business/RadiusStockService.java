package com.wx.vmind.extend.business;

import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.RadiusStock;
import com.wx.vmind.domain.business.SystemLog;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

/**
 * create and modify take status as an int (0 normal, 1 pending allocation, 2 allocated), while the
 * list, filtered download and count methods take it as a String. removeRadiusStock(String) and
 * removeRadiusStock(List) take unrelated types, so a bare null argument does not compile.
 */
public interface RadiusStockService {

	/**
	 * 批量导入错误
	 * 的信息
	 */
	public static List<ImportSheetError> errorImportList = new ArrayList<ImportSheetError>();
	
	
	/**
	 * 新建
	 * @param userContext
	 * @param systemLog
	 * @param radiusStock
	 * @param status
	 * @throws Exception
	 */
	public void createRadiusStock(UserContext userContext, SystemLog systemLog, RadiusStock radiusStock,
			int status) throws Exception;

	/**
	 * 修改
	 * @param userContext
	 * @param systemLog
	 * @param radiusStock
	 * @param status  0 普通   1待分配 2.已分配
	 * @throws Exception
	 */

	public void modifyRadiusStock(UserContext userContext, SystemLog systemLog, RadiusStock radiusStock, int status)
			throws Exception;

	/**
	 * 删除
	 * @param userContext
	 * @param systemLog
	 * @param id
	 * @param status
	 * @throws Exception
	 */

	public void removeRadiusStock(UserContext userContext, SystemLog systemLog, String id, int status)
			throws Exception;
	

	/**
	 * 多个删除
	 * @param userContext
	 * @param systemLog
	 * @param ids
	 * @param status
	 * @throws Exception
	 */
	public void removeRadiusStock(UserContext userContext, SystemLog systemLog, List ids, int status) 
	throws Exception ;

	/**
	 * 获得列表
	 * @param userContext
	 * @param page
	 * @param stockUsername
	 * @param status
	 * @param accountname
	 * @param remark
	 * @param endTime
	 * @param beginTime
	 * @param packagename
	 * @param radiusTyle
	 * @return
	 * @throws Exception
	 */
	public List getRadiusStockList(UserContext userContext, Page page,
			String stockUsername, String status, String accountname, String remark, 
			String endTime,String beginTime,String packagename ,int radiusTyle) throws Exception;

	/**
	 * 根据id获取
	 * @param userContext
	 * @param id
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public RadiusStock getRadiusStockById(UserContext userContext,String id, int status) throws Exception;

	/**
	 * 上传
	 * @param userContext
	 * @param systemLog
	 * @param file
	 * @param status
	 * @param request
	 * @param filename
	 * @throws Exception
	 */
	public void upLoadRadiusStock(UserContext userContext, SystemLog systemLog, FormFile file,
			int status, HttpServletRequest request, String filename)
			throws Exception;

	/**
	 * 根据页面勾选下载excel
	 * @param userContext
	 * @param stockUsername
	 * @param status
	 * @param accountname
	 * @param remark
	 * @param endTime
	 * @param beginTime
	 * @param packagename
	 * @param response
	 * @param radiusType
	 * @throws Exception
	 */
	public void downLoadRadiusStock(UserContext userContext,
			String stockUsername, String status, String accountname, String remark, 
			String endTime,String beginTime,String packagename,HttpServletResponse response ,int radiusType) throws Exception;
	
	/**
	 * Takes the same arguments, in the same order and including the response, as the filtered
	 * downLoadRadiusStock. endTime comes before beginTime in both, and all of these are Strings,
	 * so swapped values compile without error.
	 */
	public int getRadiusCount(UserContext userContext,String stockUsername, String status, String accountname, String remark, 
			String endTime,String beginTime,String packagename,HttpServletResponse response ,int radiusType) throws Exception;
	
	/**
	 * 下载选中的
	 * @param userContext
	 * @param ids
	 * @param response
	 * @param status
	 * @throws Exception
	 */

	public void downLoadRadiusStock(UserContext userContext, List ids, HttpServletResponse response, int status)
			throws Exception;
	
	/**
	 * 下载模板
	 * @param response
	 */
	
	public  void downLoadRadiusStockModel(HttpServletResponse response) throws Exception;

	/**
	 * 通过request下载
	 * @param bandAccountList
	 * @param response
	 * @throws Exception 
	 */
	public void downLoad(List bandAccountList, HttpServletResponse response, int radiusType)
			throws Exception;



}
