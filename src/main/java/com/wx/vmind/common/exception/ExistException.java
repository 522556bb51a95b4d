/*
 * Exception carrying only a description, thrown as a DaoException subtype.
 */
package com.wx.vmind.common.exception;

import com.wx.dbm.dao.DaoException;

/**
 * 线索已经存在异常类
 * 
 */
public class ExistException extends DaoException {
	/**
	 * 线索异常类型(即已存在异常类)
	 * 
	 * @param desc
	 *            异常描述
	 */
	public ExistException(String desc) {
		super(desc);
	}
}
