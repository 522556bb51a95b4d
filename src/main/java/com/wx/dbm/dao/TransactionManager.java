package com.wx.dbm.dao;

/**
 * Every method expects a non-null array with non-null entries; a null Dao or Transaction throws
 * NullPointerException.
 */
public final class TransactionManager {

	/**
	 * begin transaction
	 * 
	 * @param transactions
	 * @throws TransactionException
	 */
	public static void beginTransaction(Transaction[] transactions)
			throws TransactionException {
		// Begins in array order; if one begin throws, the entries before it stay begun.
		for (int i = 0; i < transactions.length; i++) {
			transactions[i].begin();
		}
	}

	/**
	 * begin transaction
	 * 
	 * @param daos
	 * @throws TransactionException
	 */
	public static void beginTransaction(Dao[] daos)
			throws TransactionException {
		for (int i = 0; i < daos.length; i++) {
			daos[i].getTransaction().begin();
		}
	}

	/**
	 * begin process
	 * 
	 * @param processId
	 * @param daos
	 * @throws TransactionException
	 */
	public static void beginTransaction(String processId, Dao[] daos)
			throws TransactionException {
		for (int i = 0; i < daos.length; i++) {
			daos[i].getTransaction().begin(processId);
		}
	}

	/**
	 * commit transaction
	 * 
	 * @param transactions
	 * @throws TransactionException
	 */
	public static void commitTransaction(Transaction[] transactions)
			throws TransactionException {
		// Commits in reverse of begin order; if one commit throws, the loop stops and lower
		// indexes are not committed.
		for (int i = transactions.length - 1; i >= 0; i--) {
			transactions[i].commit();
		}
	}

	/**
	 * commit transaction
	 * 
	 * @param daos
	 * @throws TransactionException
	 */
	public static void commitTransaction(Dao[] daos)
			throws TransactionException {
		for (int i = daos.length - 1; i >= 0; i--) {
			daos[i].getTransaction().commit();
		}
	}

	/**
	 * end transaction
	 * 
	 * @param transactions
	 */
	public static void endTransaction(Transaction[] transactions)
			throws TransactionException {
		try {
			// Ends from the last entry down to index 1, and index 0 in finally so it is always
			// attempted. An empty array throws ArrayIndexOutOfBoundsException.
			for (int i = transactions.length - 1; i > 0; i--) {
				transactions[i].end();
			}
		} finally {
			transactions[0].end();
		}
	}

	/**
	 * end transaction
	 * 
	 * @param daos
	 */
	public static void endTransaction(Dao[] daos)
			throws TransactionException {
		try {
			for (int i = daos.length - 1; i > 0; i--) {
				daos[i].getTransaction().end();
			}
		} finally {
			daos[0].getTransaction().end();
		}
	}

}
