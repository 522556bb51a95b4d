/*
 * Declares storage operations that link an account to a database id under an int permission type,
 * and that read and write BaseDbGroup records with their config and link entries. It extends Dao,
 * and every method reports failure with the checked DaoException, so each call site must catch or
 * rethrow it.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.BaseDbGroup;
import com.wx.vmind.domain.business.BaseDbGroupConfig;
import com.wx.vmind.system.domain.AccountDwDb;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.util.List;

public interface AccountPasswordAssignDao extends Dao {

	public void insertAccountDwdb(String account, String dbId, int permission_type) throws DaoException;
	
	public void removeAccountDwdb(String account, int permission_type) throws DaoException;
	
	/**
	 * This overload takes a whole array of accounts and no permission type. The two removals
	 * differ in arity, so the compiler always knows which one a call means.
	 */
	public void removeAccountDwdb(String[] accounts) throws DaoException;
	
	public void modifyAccountDwdb(String account, int permission_type, String dbId) throws DaoException;
	
	public PageData getAssignList(UserContext userContext, Page page) throws DaoException;

	public AccountDwDb getModifyAssignList(String idAndPerssionType, String dbId)  throws DaoException;
	
	public AccountDwDb getDbidForCity(String cityId) throws DaoException;
	
	public List<BaseDbGroup> getBaseDbGroup() throws DaoException;
	public void createBaseDbGroupConfig(BaseDbGroupConfig base) throws DaoException;
	public void createBaseDbGroupDbLink(List<DbLinkManageEx> dbLink) throws DaoException;
	public boolean ifHasCityBaseDbGroup(int level,String dbGroupId)throws DaoException;
	public void modifyBaseDbGroupConfig(BaseDbGroupConfig base)throws DaoException;
}
