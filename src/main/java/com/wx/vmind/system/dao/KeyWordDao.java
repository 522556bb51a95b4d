/*
 * Declares the storage contract for keyword entries and keyword types: single lookups by id or
 * name, paged reads through Page and PageData, plain List reads, single and batch creation,
 * removal by id list, modification, and boolean existence checks. It extends Dao and throws
 * DaoException throughout, except that the batch createKeyWordList declares the broad Exception.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.KeyWordList;
import com.wx.vmind.domain.business.KeyWordType;
import com.wx.vmind.system.domain.KeyWordEx;
import com.wx.vmind.system.domain.KeyWordTypeEx;

import java.util.List;

public interface KeyWordDao extends Dao
{
  /**
   * A String id returns one KeyWordEx, while the Page overloads below return PageData. A bare null
   * matches both this and getKeyWordList(Page), so it does not compile.
   */
  public KeyWordEx getKeyWordList(String id)
    throws DaoException;
  public KeyWordTypeEx getKeyWordType(String id)
    throws DaoException;
  public PageData getKeyWordList(Page page)
    throws DaoException;
  public PageData getKeyWordList(Page page, String keywordTypeId)
    throws DaoException;
  
  public void createKeyWordList(KeyWordList p_keyWordList)
    throws DaoException;
  public void createKeyWordType(KeyWordType p_keyWordType)
    throws DaoException;
  
  public PageData getKeyWordType(Page page)
    throws DaoException;
  public void removeKeyWordList(List keyWordIdList)
    throws DaoException;
  public void removeKeyWordType(List keyWordTypeIdList)
    throws DaoException;
  public void modifyKeyWordList(KeyWordList p_keyWordList)
    throws DaoException;
  public void modifyKeyWordType(KeyWordTypeEx p_keyWordType)
    throws DaoException;
  public PageData getKeyWordListType(Page page)
    throws DaoException;
  public boolean isExistByName(String name, int alarmId, int keywordType)
    throws DaoException;
  public List getKeyWordCategory()  throws DaoException;
  public List getAllKeyWordList() throws DaoException;
  public List getCategory() 
    throws DaoException;
  public List getKeywords(int categoryId) 
    throws DaoException;
  public KeyWordTypeEx getKeyWordTypeByName(String type_name) throws DaoException;
  /**
   * The List overload of the single-entry create. Its checked Exception is broader than the
   * DaoException of the other overload, so callers need a wider catch.
   */
  public void createKeyWordList(List<KeyWordList> KeyWordLists)  throws Exception;
  public List<KeyWordTypeEx> getKeyWordTypes(String templateId)  throws DaoException;
  public List<KeyWordList> getKeyWordListByType(String type)  throws DaoException;
  public boolean isExistByNameAndTypeId(String name, int categoryId)
    throws DaoException;
  public KeyWordEx getKeyWordByName(String p_name)
    throws DaoException;
  public List getAllSearchKeyWordList() throws DaoException;
  public boolean isExistkeyWordTypeByName(String p_name) throws DaoException;
}
