/*
 * Contract shared by the action and ErrorSuperviserServiceImpl for listing errors, triggering the
 * message send, and adding, removing and reading the stored recipient numbers.
 */
package com.wx.vmind.error.bussiness;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;

import java.util.List;

public interface IErrorSuperviserService extends Service{
	
	public List getAllErrors() throws DaoException, Exception;

	public void sendErroByMessage() throws DaoException, Exception;
	
	/**
	 * 添加短信接受消息人
	 * @param uname
	 * @param telno
	 */
	public String addErrorMessageAcceptor(String uname, String telno);
	
	/**
	 * 删除短信接受消息人
	 * @param delcell
	 */
	public String delErrorMessageAcceptor(String delcell);
	
	public String getExistedTel();

}
