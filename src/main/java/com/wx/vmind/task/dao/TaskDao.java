/*
 * Marker interface that adds nothing beyond the Dao contract.
 */
package com.wx.vmind.task.dao;

import com.wx.dbm.dao.Dao;

public abstract interface TaskDao extends Dao 
{
}
