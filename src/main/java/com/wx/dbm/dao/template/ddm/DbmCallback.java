package com.wx.dbm.dao.template.ddm;

import com.wx.dbm.dao.Callback;
import com.wx.dbm.dao.DaoException;

/**
 * <p>
 * DBM callback interface<BR>
 */
public interface DbmCallback extends Callback {

	/**
	 * Execute the callback
	 * 
	 * @throws DaoException
	 */
	public void execute() throws DaoException;
}
