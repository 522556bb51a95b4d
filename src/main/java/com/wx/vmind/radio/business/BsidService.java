/*
 * Declares the service operations on BsidEx records. Create, modify, remove and the existence
 * check also take a SystemLogEx. Reads return either a single BsidEx or a PageData of results.
 * Uploads arrive as a Struts FormFile and come with matching model checks, and downloads are
 * written straight to an HttpServletResponse.
 */
package com.wx.vmind.radio.business;

import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.domain.BsidEx;
import com.wx.vmind.system.domain.SystemLogEx;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

public interface BsidService {

  /**
   * Interface fields are implicitly public static final, so this is one list shared by every
   * implementation and every caller in the JVM. The final fixes only the reference: entries added
   * by one upload stay visible to the next until something clears the list.
   */
  List<ImportSheetError> errorImportList = new ArrayList<>();

  void createBsid(SystemLogEx systemLog, BsidEx bsid) throws ExistException, Exception;

  void modifyBsid(SystemLogEx systemLog, BsidEx bsid, HttpServletRequest request) throws ExistException, Exception;

  /**
   * bsids is a raw List, so the compiler checks nothing about its elements; BsidDao.removeBsid
   * takes the same raw type.
   */
  void removeBsid(SystemLogEx systemLog, List bsids) throws ExistException, Exception;

  BsidEx getBsidInfo(String bsidId) throws Exception;

  PageData getBsid(Page page) throws Exception;

  void downloadBsid1(List<String> bsidIds, HttpServletResponse response) throws Exception;
  
  void downLoadBsidAll(HttpServletResponse response) throws Exception;

  void upLoadBsid(FormFile fl, HttpServletRequest request, String countryId) throws Exception;

  void downLoadBsidModel(HttpServletResponse response) throws Exception;

  PageData queryBsidList(Page page, String address, String names, String bsid, String searchType, String providerType) throws Exception;

  boolean isCorrectUpLoadBsidModel(FormFile fl) throws Exception;

  void upLoadBsidTest(FormFile fl, String providertype, HttpServletRequest request) throws Exception;

  boolean isCorrectUpLoadBsidModelTest(FormFile fl, String countryId) throws Exception;

  boolean refreshBsidMap() throws Exception;

  String getMsidByIds(List<String> idList) throws Exception;
  
  void download(List bsids,HttpServletResponse response) throws Exception;
  
  void checkBsidExist(SystemLogEx systemLog,BsidEx bsid,HttpServletRequest request) throws ExistException, Exception;

  boolean isCorrectUpLoadBsidModelTests(FormFile fl, String dataSource, String countryId,
      HttpServletRequest request) throws Exception;

}
