package com.wx.dbm.dao;

/**
 * <p>
 * Transaction basic interfaces <BR>
 */
public interface Transaction {

	/**
	 * begin transaction
	 * 
	 * @throws TransactionException
	 */
	public void begin() throws TransactionException;

	/**
	 * begin PROCESS
	 * 
	 * @param processId
	 * @throws TransactionException
	 */
	public void begin(String processId) throws TransactionException;

	/**
	 * commit transaction
	 * 
	 * @throws TransactionException
	 */
	public void commit() throws TransactionException;

	/**
	 * end transaction
	 * 
	 * @throws TransactionException
	 */
	public void end() throws TransactionException;
}
