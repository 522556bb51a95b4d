/*
 * Declares storage for RadiusStock records: create, modify, remove, paged and id-based lists,
 * single fetch, upload, download, count and an account existence check. Every method takes a
 * UserContext.
 */
package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.RadiusStock;

import java.util.List;

public interface RadiusStockDao extends Dao {
	
	void createRadiusStock(UserContext uc, RadiusStock radiusStock, int usersId) throws Exception;
	
	void modifyRadiusStock(UserContext uc, RadiusStock radiusStock, int usersId) throws Exception;
	
	/**
	 * Overloaded with the next method: this one takes a single String, the other a list of ids.
	 */
	void removeRadiusStock(UserContext uc, String tableName, int usersId) throws Exception;
	
	void removeRadiusStock(UserContext uc, List ids, int usersId) throws Exception;
	
	List getRadiusStockList(UserContext uc, Page page, String account, String name, String type, String status, String area,String province, String remark, int usersId) throws Exception;
	
	List<RadiusStock> getRadiusStockList(UserContext uc, List ids, int usersId) throws Exception;
	
	RadiusStock getRadiusStockById(UserContext uc, String tableName, int usersId) throws Exception;
	
	void upLoadRadiusStock(UserContext uc, List saveTitles, int usersId) throws Exception;
	
	List<RadiusStock> downLoadRadiusStock(UserContext uc, String account, String name, String type, String status, String area,String province, String remark, int usersId) throws Exception;
	
	/**
	 * Takes the same seven text filters as the paged list and the download.
	 */
	int getRadiusCount(UserContext uc, String account, String name, String type, String status, String area,String province, String Remark, int usersId) throws Exception;
	
	boolean isExistAccount(UserContext uc, String account, long id) throws Exception;
}
