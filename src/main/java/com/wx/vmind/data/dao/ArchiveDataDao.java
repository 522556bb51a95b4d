package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.CategoryEx;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.UsersCategoryEx;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.users.domain.UsersEx;

import java.util.List;

/**
 * Category operations go through CategoryEx, while the main-database listings take the business
 * Category type.
 */
public interface ArchiveDataDao extends Dao
{
  /**
   * Overloads getDataCategoryTree below by adding an int parentId, so callers can fetch the tree
   * under one parent.
   */
  public List getDataCategoryTree(UserContext userContext,int parentId) throws DaoException;
  public List getDataCategoryTree(UserContext userContext) throws DaoException;
  public List getUsersPower(UserContext userContext) throws DaoException;
  public List getDataCategoryDistrList(UserContext userContext,String key) throws DaoException,Exception;
  public List getMaindbCategoryDistrList(UserContext userContext,Category category)
      throws DaoException;
  /**
   * Same inputs as getMaindbCategoryDistrList plus a Page, for paged results.
   */
  public List getMaindbCategoryDistrList2(UserContext userContext,Page page,Category category)
      throws DaoException;
  /**
   * Takes no UserContext, unlike the other category methods, so any lookup here depends on the
   * categoryId alone.
   */
  public List getParentCategoryIdChildren(int categoryId) throws DaoException;
  public void createCategory(UserContext userContext,CategoryEx category) throws DaoException;
  public void modifyCategory(UserContext userContext,CategoryEx category) throws DaoException;
  public void removeCategory(UserContext userContext, CategoryEx category) throws DaoException;
  public CategoryEx getCategoryInfo(UserContext userContext,CategoryEx category) throws DaoException;
  public List getDataCount(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;
 
  public List getDataList(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;
  public List getDataInfo(UserContext userContext,DataQuery dataQuery,Page page) throws DaoException,Exception;
  public List<UsersCategoryEx> getUserList(UserContext userContext, int userid)
      throws DaoException,Exception;
  /**
   * Takes a raw List of categories and an int usersId, so element types are not checked by the
   * compiler.
   */
  public void setCategoryPower(UserContext userContext, List categoryList,
      int usersId) throws DaoException;
  /**
   * Returns a UsersEx rather than a boolean, so callers test the returned object to learn the
   * outcome.
   */
  public UsersEx isExistCategory(UserContext userContext, CategoryEx category) throws DaoException;
}
