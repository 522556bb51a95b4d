/*
 * Declares the data operations for connection-error monitoring: reading captured monitor records,
 * queuing alarm messages for unsent errors, and adding, removing or listing the phone numbers that
 * receive those alarms.
 */
package com.wx.vmind.error.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.error.domain.ErrorSuperviser;

import java.util.List;

/**
 * @功能： 连接异常监视接口
 * 
 */
public interface IErrorSuperviserDao extends Dao {	
	public List<ErrorSuperviser> getAllErrors() throws DaoException, Exception;
	
	public boolean sendToMessage() throws DaoException, Exception;	
	
	public String addErrorMessageAcceptor(String uname,String telno) throws DaoException, Exception;
	
	public String delErrorMessageAcceptor(String telno) throws DaoException, Exception;
	
	public String getExistedTel() throws DaoException, Exception;
}
