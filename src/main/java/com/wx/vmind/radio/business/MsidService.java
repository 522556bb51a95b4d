/*
 * Declares the service operations on MsidEx records. Create, modify and the existence check
 * receive the HTTP request, and removal takes a raw list. Reads come as single, paged and filtered
 * queries, uploads arrive as a FormFile with a model check, and downloads are written to an
 * HttpServletResponse. The filtered query takes the same filters as BsidService.queryBsidList plus
 * phone and status.
 */
package com.wx.vmind.radio.business;

import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.domain.MsidEx;
import com.wx.vmind.system.domain.SystemLogEx;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

public interface MsidService {
  /**
   * Implicitly public static final like the field in BsidService, but a separate list object.
   * Errors gathered through this interface never land in the BsidService list, yet all callers of
   * this interface share this one.
   */
  List<ImportSheetError> errorImportList = new ArrayList<>();

  void createMsid(SystemLogEx systemLog, MsidEx msid,HttpServletRequest request) throws ExistException, Exception;

  void checkMsidExist(SystemLogEx systemLog, MsidEx msid,HttpServletRequest request) throws ExistException, Exception;

  void modifyMsid(SystemLogEx systemLog, MsidEx msid,HttpServletRequest request) throws ExistException, Exception;

  void removeMsid(SystemLogEx systemLog, List msids) throws ExistException, Exception;

  MsidEx getMsidInfo(String msimId) throws Exception;

  PageData getMsid(Page page) throws Exception;
  
  void downloadMsid1(List<String> msimdIds, HttpServletResponse response) throws Exception;
  
  void downLoadBsidAll(HttpServletResponse response) throws Exception;
  
  void upLoadMsid(FormFile fl, String providertype, HttpServletRequest request, String formFileName) throws Exception;
  
  void downLoadMsidModel(HttpServletResponse response) throws Exception;
  
  PageData queryMsidList(Page page, String address, String names, String msid, String searchType, String providerType,String phone,String status) throws Exception;

  boolean isCorrectUpLoadMsidModel(FormFile fl) throws Exception;
  
  MsidEx getMsidExInfo (String msimId) throws Exception;
  
  /**
   * Takes an array of ids and returns a raw List, the same shape as MsidDao.getDataSourceID.
   */
  List getDataSourceID  ( String[] msidId ) throws Exception;
  
  String getGrekeyOrMSID (String grekey) throws Exception;

  String getMsidByIds(List<String> idList) throws Exception;
  
  void download(List msids,HttpServletResponse response) throws Exception;
  
}
