package com.wx.vmind.extend.business;

import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

public interface IPService {

	/**
	 * 批量导入错误 的信息
	 */
	public static List<ImportSheetError> errorImportList=new ArrayList<ImportSheetError>();
	
	/**
	 * 获取IP
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public PageData getIpList(Page page,int id,int ownerType, long start, long end, String type,String methodType,String listType,String countryName)throws Exception;;
	
	
	/**
	 * This overload bounds the rows with startPosition and endPosition instead of a Page, and it
	 * returns a plain List rather than PageData.
	 */
	public List getIpList(int radiusType,int id,long start,long end,String type,int startPosition,int endPosition) throws Exception;
	
	/**
	 * 根据id获取IP
	 * @param radiusType
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public Object getIpById(int radiusType,long id)throws Exception;
	
	/**
	 * 新建访问IP
	 * @param log 日志
	 * @param radiusType
	 * @param object 实体
	 * @throws Exception
	 */
	public int createIP(SystemLog log,int radiusType, Object object)throws Exception;
	
	/**
	 * 修改保存
	 * @param log 日志
	 * @param radiusType
	 * @param newIP 实体
	 * @throws Exception
	 */
	public int modifyIP(SystemLog log,int radiusType, Object newIP)throws Exception;
	
	/**
	 * 删除
	 * @param radiusType
	 * 
	 */
	public void removeIP(SystemLog log,int radiusType, long ids)throws Exception;
	
	/**
	 * 删除
	 * @param radiusType
	 * 
	 */
	public void removeIp(SystemLog log,int radiusType, List ids)throws Exception;
	
	/**
	 * 上传ip黑白名单
	 * @param request
	 * @param systemLog
	 * @param radiusType	协议
	 * @param file			文件
	 * @param listName		名单 
	 * @param listType		类型
	 * @throws Exception
	 */
	public void upLoadIP(HttpServletRequest request,SystemLog systemLog,int radiusType,FormFile file,String listName,String listType)throws Exception;
	
	/**
	 * 检查IP是否重复
	 * @param role
	 * @param ip
	 * @param flag 是否是保存(添加)
	 * @return
	 */
	public int checkIp(int role,Object ip,boolean flag)throws Exception;
	
	/**
	 * ip名单导入
	 * @param radiusType
	 * @param file
	 * @param listName
	 * @return
	 */
	public List getUpLoadIpList(int radiusType,FormFile file,String listName)throws Exception;
	/**
	 * 检查IP是否是重复
	 * @param role
	 * @param startIp	开始的IP
	 * @param endIp     结束的IP
	 */
	public boolean checkIPFromMemory(int role,long startIp,long endIp);
	
	/**
	 * 判断IPl的地址
	 * @param ip
	 * @return
	 */
	public String getWorldIpAddress(long ip);
	/**
	 * 判断IPl的地址
	 * @param ip
	 * @return
	 */
	public String getWorldIpAddress(String ip);
	
	/** 下载 ip */
	public void downLoadIP(int radiusType,int id,long start,long end,String type,HttpServletResponse response,int ownerType,String name)throws Exception;
	
	/**
	 * 文档下载
	 * @param isWhite
	 * @param ids
	 * @param response
	 * @throws Exception
	 */
	public void download(int isWhite, List ids, HttpServletResponse response) throws Exception;
	
	
	/**
	 * 下載模板
	 */
	public void downLoadModel(HttpServletResponse response,int radiusType,String type)throws Exception;
	
	//下載所有
	public void downLoadIp(int option,List ids,HttpServletResponse response)throws Exception;
	
	public long upLoadQQWry(SystemLog systemLog,FormFile file,String type)throws Exception;
	
}
