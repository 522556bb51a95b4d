package com.wx.dbm.dao;

/**
 * <p>
 * Basic interfaces of DAO <BR>
 */
public interface Dao {
	/**
	 * get The Dao Transaction
	 * 
	 * @return
	 */
	public Transaction getTransaction();

	/**
	 * kill process
	 * 
	 * @param sid
	 * @throws DaoException
	 */
	public void kill(String sid) throws DaoException;

	/**
	 * call dao
	 * 
	 * @param callback
	 * @param params
	 * @return
	 */
	public <T> T callDao(T callback, Object... params);
}
