/*
 * Declares the persistence contract for BsidEx rows on top of the Dao base, implemented in this
 * document by DbmBsidDaoImpl against the bsidPool table. Lookups come in two forms: getBsidByIds
 * and getBsidInfo match the pool key, while getBsidByBsids and isExitByBsid match the bsid value.
 */
package com.wx.vmind.radio.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.domain.BsidEx;

import java.sql.SQLException;
import java.util.List;

public interface BsidDao extends Dao {

  /**
   * 添加基站
   */
  void createBsid(BsidEx bsid) throws ExistException, DaoException;

  /**
   * 修改基站
   */
  void modifyBsid(BsidEx bsid) throws ExistException, DaoException;

  /**
   * 删除基站
   */
  void removeBsid(List bsids) throws ExistException, SQLException, Exception;

  /**
   * 获取一个的基站的详细信息
   */
  BsidEx getBsidInfo(String bsidId) throws Exception;
  
  /**
   * 获取基站列表信息
   */
  PageData getBsid(Page page) throws Exception;
  
  /**
   * 验证基站唯一性
   */
  boolean isExitByBsid(BsidEx bsid) throws ExistException;
  
  List getBsidByIds(List<String> bsids) throws Exception;

  List getBsidAll() throws Exception;

  void insertBsidList(List bsidList) throws Exception;

  PageData queryBsidList(Page page, String address, String names, String bsid,
      String searchType, String providerType) throws Exception;

  /**
   * DbmBsidDaoImpl passes these arguments to the synch_bsidpool_hl procedure in exactly this
   * order. Any change to the list must therefore keep the procedure call in step.
   */
  void dblink(int v_optype, String v_old_bsid, String v_bsid, String v_address,
      String v_names, String v_longnum, String v_lat, String v_description,
      int v_providertype) throws Exception;

  List getBsidByBsids(List<String> bsids) throws Exception;
}
