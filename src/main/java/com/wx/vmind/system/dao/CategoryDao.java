/*
 * Declares two reads that return raw Lists and throw Exception; unlike its neighbours, it does not
 * extend Dao.
 */
package com.wx.vmind.system.dao;

import java.util.List;

public interface CategoryDao
{
  public List getTrsCategory() throws Exception;

  public List getPopCategory() throws Exception;
}
