package com.wx.dbm.dao;

/**
 * <p>
 * DAO exception <BR>
 */
public class DaoException extends Exception {
	/**
	 * The fixed serial version keeps serialized instances readable across builds of this class.
	 */
	static final long serialVersionUID = -5714862329552150096L;
	// -1 until a code is set
	private int exceptionCode = -1;

	/**
	 * Constructor with a detail message and a nested <tt>Throwable</tt>
	 * 
	 * @param message
	 *            Detail message to be used
	 * @param cause
	 *            A nested <tt>Throwable</tt> cause exception
	 */
	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor with a nested <tt>Throwable</tt>
	 * 
	 * @param cause
	 *            A nested <tt>Throwable</tt> cause exception
	 */
	public DaoException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor with a detail message
	 * 
	 * @param message
	 *            Detail message to be used
	 */
	public DaoException(String message) {
		super(message);
	}

	/**
	 * Set the exception code
	 * 
	 * @param exceptionCode
	 */
	public void setExcetpionCode(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Get the exception code
	 * 
	 * @return
	 */
	public int getExcetpionCode() {
		// Returns -1 unless setExcetpionCode was called, because no constructor sets a code.
		return exceptionCode;
	}
}
