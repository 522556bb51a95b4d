/*
 * Declares list, get, create, modify and remove for SystemDefine records keyed by an int id.
 * Removal takes a boolean cascade flag, and every method throws DaoException.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.system.domain.SystemDefine;

import java.util.List;

public interface SystemDefineDao extends Dao {
	public List<SystemDefine> getSystemList() throws DaoException;
	public SystemDefine getSystem(int id) throws DaoException;
	public void createSystem(SystemDefine sysDefine) throws DaoException;
	public void modifySystem(SystemDefine sysDefine) throws DaoException;
	public void removeSystem(int id, boolean cascade) throws DaoException;
}
