/*
 * Forwards each call to the injected IErrorSuperviserDao. Except for getAllErrors, each method
 * catches any exception, prints its stack trace and falls back to a default: an empty string for
 * the three recipient methods and nothing for sendErroByMessage. A caller therefore gets the same
 * result for a failure as for an empty answer.
 */
package com.wx.vmind.error.bussiness.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.error.bussiness.IErrorSuperviserService;
import com.wx.vmind.error.dao.IErrorSuperviserDao;
import com.wx.vmind.error.domain.ErrorSuperviser;

import java.util.ArrayList;
import java.util.List;

public class ErrorSuperviserServiceImpl implements IErrorSuperviserService {
	
	private IErrorSuperviserDao errorSuperviserDao;

	public IErrorSuperviserDao getErrorSuperviserDao() {
		return errorSuperviserDao;
	}

	public void setErrorSuperviserDao(IErrorSuperviserDao errorSuperviserDao) {
		this.errorSuperviserDao = errorSuperviserDao;
	}

	@Override
	public List getAllErrors() throws DaoException, Exception {
		List<ErrorSuperviser> list = new ArrayList<ErrorSuperviser>();
		list = errorSuperviserDao.getAllErrors();
		return list;
	}

	@Override
	public void sendErroByMessage(){
		try {
			errorSuperviserDao.sendToMessage();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String addErrorMessageAcceptor(String uname, String telno) {
		String result = "";
		try {
			result = errorSuperviserDao.addErrorMessageAcceptor(uname, telno);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 删除短信接受消息人
	 * @param telno
	 */
	public String delErrorMessageAcceptor(String telno) {
		String result = "";
		try {
			result = errorSuperviserDao.delErrorMessageAcceptor(telno);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	
	public String getExistedTel() {
		String result = "";
		try {
			result = errorSuperviserDao.getExistedTel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns null for any type and arguments.
	 */
	@Override
	public <T> T invokeService(T t, Object... args)
	{
		return null;
	}

}
