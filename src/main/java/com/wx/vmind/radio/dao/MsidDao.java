/*
 * Declares the persistence contract for MsidEx records on top of the Dao base. Besides the usual
 * create, modify, remove and paging, it has several single-record reads; getMsidOneInfo among them
 * also takes a phone. Uniqueness checks exist for both msid and phone. Bulk writes go through
 * insertMsidList and updateTwoMsidList, which take a typed List<MsidEx> where
 * BsidDao.insertBsidList takes a raw List.
 */
package com.wx.vmind.radio.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.domain.MsidEx;

import java.util.List;

public interface MsidDao extends Dao {
    
    void createMsid(MsidEx msid) throws ExistException, DaoException;
    
    void modifyMsid(MsidEx msid) throws ExistException;
    
    void removeMsid(List msids) throws ExistException;
    
    MsidEx getMsidInfo(String msimId) throws Exception;
    
    MsidEx getMsidInfobyMsid(String msimId) throws Exception;
    
    PageData getMsid(Page page) throws Exception;
    
    boolean isExitByMsid(MsidEx msid) throws ExistException;
    
    boolean isExitByPhone(MsidEx msid) throws ExistException;
    
    List getMsidByIds(List<String> msidIds) throws Exception;

    List getMsidAll() throws Exception;

    void insertMsidList(List<MsidEx> list) throws Exception;

    void updateTwoMsidList(List<MsidEx> list) throws Exception;

    /**
     * The provider type is passed as a String here, while BsidDao.dblink takes it as an int.
     */
    void dblink(int v_optype, String v_providerid, String v_grekey,
        String v_address, String v_names, String v_longNum, String v_lat,
        String v_prop1, String v_prop2, String v_description,
        String v_providertype) throws Exception;

    MsidEx getMsidOneInfo(String msimId, String phone) throws Exception;

    PageData queryMsidList(Page page, String address, String names, String msid, String searchType, String providerType,String phone,String status) throws Exception;

    MsidEx getMsidExInfo(String msimId) throws Exception;
    
    List getDataSourceID(String[] msidId) throws Exception;
    
}
