/*
 * Callback that binds one item's fields onto a batched insert statement.
 */
package com.wx.dbm.probe;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface StatDataBatchStoreCallback<E> {

	public void setParams(PreparedStatement pstmt, E data) throws SQLException;
	
}
