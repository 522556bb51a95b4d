package com.wx.dbm.dao;

/**
 * <p>
 * Transaction Exception <BR>
 */
public class TransactionException extends DaoException {
	/**
	 * As a DaoException subclass, it is caught by handlers for DaoException; its own serial
	 * version keeps its serialized form stable.
	 */
	static final long serialVersionUID = -4059102715016776362L;

	/**
	 * Constructor with a detail message and a nested <tt>Throwable</tt>
	 * 
	 * @param message
	 *            Detail message to be used
	 * @param cause
	 *            A nested <tt>Throwable</tt> cause exception
	 */
	public TransactionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor with a nested <tt>Throwable</tt>
	 * 
	 * @param cause
	 *            A nested <tt>Throwable</tt> cause exception
	 */
	public TransactionException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor with a detail message
	 * 
	 * @param message
	 *            Detail message to be used
	 */
	public TransactionException(String message) {
		super(message);
	}
}
