/*
 * Declares broadband-account operations: create, modify, an existence check, removal, paged and
 * by-name lookup, upload from a Struts FormFile, and downloads to an HttpServletResponse. Accounts
 * are passed as plain Object together with a String type and an int radiusType, so no signature
 * fixes the concrete account class. Import errors go to the static errorImportList declared at the
 * end of the interface.
 */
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

/**
 * Its errorImportList is a separate list from the one in AccountPasswordService, because each
 * interface initializes its own constant.
 */
public interface BandAccountService {

	/**
	 * 代表一个常规的创建
	 */
	public void createBandAccount(SystemLog log, String type, Object object, int radiusType) throws Exception;

	/** 上传宽带账号信息 */
	public void upLoadBandAccount(HttpServletRequest request ,SystemLog systemLog, String type, FormFile file,
			int radiusType, String tablePrifix, String recordTabel) throws Exception;
	

	/**
	 * The parameter list mirrors createBandAccount, with the account again typed as Object.
	 */
	public void modifyBandAccount(SystemLog log, String type, Object account_v, int radiusType) throws Exception;

	/**
	 * Returns void, so the only way an implementation can report the result is by throwing. Its
	 * ids argument is a plain Object, while removeBandAccount takes a List.
	 */
	public void isExsit(SystemLog log, String type, Object ids, int radiusType) throws Exception;

	public void removeBandAccount(SystemLog log, String type, List ids,
			int radiusType) throws Exception;

	/**
	 * This is the paged overload, returning PageData. The caller passes the protocol table prefix,
	 * record table and backup table names directly.
	 */
	public PageData getBandAccount(Page page, String protocol_tablePrefix, String protocol_tableRecord,String bak_tableName,String type,String listType,
			int radiusType) throws Exception;

	/**
	 * Overload that looks up one account by name and returns it as an Object. Java tells it apart
	 * from the paged variant by its three parameters.
	 */
	public Object getBandAccount(String type, String name,
			int radiusType) throws Exception;

	/**
	 * 文档下载
	 * 
	 * @param fileName
	 * @param protoName
	 * @param tableName
	 * @param type
	 * @param response
	 * @param radiusType
	 * @param webpath
	 * @throws Exception
	 */
	public void downLoadBandAccount(String fileName, String protoName, String tableName, String type, HttpServletResponse response, int radiusType, String webpath) throws Exception;

	/** 使用本地信息的下载 */
	public void downLoadBandAccount(String site_path, List ids,
			HttpServletResponse response, int radiusType, String type) throws Exception;

	/** 模板下载 */
	public void downLoadModel(String site_path,
			HttpServletResponse response, int radiusType, String type) throws Exception;


    /**下载request中的记录
     */
    public void downLoad(String fileName,List bandAccountList,HttpServletResponse response,String webPath) throws Exception;
	
	/** 批量导入错误的
	 */
	public static List<ImportSheetError>  errorImportList=new ArrayList<ImportSheetError>();

}
