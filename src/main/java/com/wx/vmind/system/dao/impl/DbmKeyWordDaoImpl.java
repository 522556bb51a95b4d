/*
 * Data access for brand keywords (keyWordList) and their types (keyWordType) on the main database,
 * built on the DbmDaoTemplate query, count, paging and entity helpers. Callers page through
 * keywords of one type or through types with their keyword counts, fetch single rows or trees for
 * category displays, and create, modify or delete rows. Type names are checked for uniqueness
 * before a type is created or renamed. Deleting types first clears their keywords. Several SQL
 * strings splice in localized messages or a config value once, when the class is initialized.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.Validators;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.KeyWordList;
import com.wx.vmind.domain.business.KeyWordType;
import com.wx.vmind.system.dao.KeyWordDao;
import com.wx.vmind.system.domain.KeyWordCategory;
import com.wx.vmind.system.domain.KeyWordEx;
import com.wx.vmind.system.domain.KeyWordTypeEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DbmKeyWordDaoImpl extends DbmDaoTemplate implements KeyWordDao {

	//品牌关键词分类
	private static final String KEYWORD_CATEGORY = 
		"select keyWordListId, name, description, parentId, levels from (" +
		"select -1 keyWordListId," +
		"'" + BeanMessageUtil.getMessage("vmind.keyword.template") + "' name," +
		"'' description," +
		"0 parentId," +
		"1 levels " +
		"from dual " +
		"union all " +
		"select keyWordTypeId keyWordListId,name,description,-1 parentId,2 levels " +
		"from keyWordType " +
		") order by " +
		"levels asc, keyWordListId desc";

	//品牌关键词
	private static final String ALL_KEYWORD = "select * from keyWordList order by keyWordListId desc";

	//品牌关键词
	public static final String KEYWORD = "select * from keyWordList where keyWordTypeId = ? order by keyWordListId desc";

	//品牌关键词总数
	private static final String KEYWORD_COUNT = 
		"select count(keyWordListId) from keyWordList where keyWordTypeId = ?";

	//品牌关键词类型总数
	private static final String KEYWORD_TYPE_COUNT = 
		"select count(keyWordTypeId) from keyWordType";

	//品牌关键词详细信息
	private static final String KEYWORD_DETAIL = 
		"select " +
		"A.keyWordListId, " +
		"A.keyWordTypeId, " +	
		"B.name keyWordTypeName, " +
		"A.name, " +
		"A.description " +
		"from keyWordList A, keyWordType B where A.keyWordTypeId = B.keyWordTypeId and A.keyWordListId = ? ";	

	//品牌关键词类型详细信息
	private static final String KEYWORDTYPE_DETAIL = 
		"select " +
		"keyWordTypeId, " +
		"name, " +
		"description " +
		"from keyWordType where keyWordTypeId = ?";

	//删除品牌关键词
	private static final String REMOVE_KEYWORD = 
		"delete from keyWordList where keyWordListId = ?";

	//删除品牌关键词类型中的关键词
	private static final String REMOVE_TYPE_KEYWORD = 
		"delete from keyWordList where keyWordTypeId = ?";

	//删除品牌关键词类型
	private static final String REMOVE_KEYWORDTYPE = 
		"delete from keyWordType where keyWordTypeId = ?";

	//品牌关键词类型
	private static final String KEYWORD_TYPE = 
		"select * from (" +
		"select A.keywordTypeId, A.name, A.description, 0 keywordCount " +
		"from keywordType A " +
		"where not exists(select 1 from keywordlist B where a.keywordtypeid=b.keywordtypeid)" +
		"union all " +
		"select A.keywordTypeId, A.name, A.description, count(a.keywordTypeId) keywordCount " +
		"from keywordType A, keywordList B where A.keywordtypeid = B.keywordtypeid " +
		"group by A.keywordtypeid, A.name, A.description " +
		") order by keywordTypeId desc";
	
	//品牌关键词（按品牌名称名称）
	private static final String KEYWORD_COUNT_BY_NAME = 
		"select count(keyWordListId) from keyWordList where name = ?";
	
	//品牌关键词（按品牌名称和typeId）
	private static final String KEYWORD_COUNT_BY_NAME_AND_TYPEID = 
		"select count(keyWordListId) from keyWordList where name = ? and keywordtypeid = ? ";

	//品牌关键词类型（按品牌名称）
	private static final String KEYWORDTYPE_COUNT_BY_NAME = 
		"select count(keyWordTypeId) from keyWordType where name = ? ";
	

	//品牌关键词类型树
	private static final String KEYWORD_TYPE_TREE = 
		"select keyWordTypeId as keywordListId, name, 0 parentId, 1 levels " +
		"from keyWordType order by keyWordTypeId desc";
	
	/**
	 * getKeyWordList
	 * @param id String
	 * @return KeyWordEx
	 * @throws DaoException
	 */	
	public KeyWordEx getKeyWordList(String id) throws DaoException {
		// Expects the id to match one keyword whose type exists, because the inner join drops
		// keywords without a type; with no row, get(0) throws IndexOutOfBoundsException.
		List list = (List)executeQuery(
				DbAppConfig.getMainDbId(), KeyWordEx.class, KEYWORD_DETAIL, id);
		return (KeyWordEx)list.get(0);
	}

	/**
	 * getKeyWordType
	 * @param id String
	 * @return KeyWordTypeEx
	 * @throws DaoException
	 */		
	public KeyWordTypeEx getKeyWordType(String id) throws DaoException {
		// As with the keyword detail, the type id must exist, or get(0) throws on the empty list.
		List list = (List)executeQuery(
				DbAppConfig.getMainDbId(), KeyWordTypeEx.class, KEYWORDTYPE_DETAIL, id);
		return (KeyWordTypeEx)list.get(0);
	}
	/**
	 * getKeyWordTypeByName
	 * @param name String
	 * @return KeyWordTypeEx
	 * @throws DaoException
	 */	
	public KeyWordTypeEx getKeyWordTypeByName(String name) throws DaoException {
		DbmQueryParam<KeyWordTypeEx> query = new DbmQueryParam<KeyWordTypeEx>();
		query.setDbIds(DbAppConfig.getMainDbId());
		query.setSql(" select * from keywordtype kt where kt.name = ? ");
		query.setSqlParamValues(name);
		query.setBeanClass(KeyWordTypeEx.class);
		List<KeyWordTypeEx> list = this.executeQuery(query);
		// Returns null when nothing matches; with duplicate names only the first row returned is
		// used.
		return list == null || list.size() == 0 || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * getKeyWordList
	 * @param page Page
	 * @return PageData
	 * @throws DaoException
	 */	
	public PageData getKeyWordList(Page page) throws DaoException {

		return null;
	}

	/**
	 * getKeyWordList
	 * @param page Page
	 * @param keyWordTypeId String
	 * @return PageData
	 * @throws DaoException
	 */	
	public PageData getKeyWordList(Page page, String keyWordTypeId) throws DaoException {
		List list = null;
		// The type id is parsed as an int, so a non-numeric id fails with NumberFormatException
		// before any query runs.
		int count = getCount(DbAppConfig.getMainDbId(), KEYWORD_COUNT, Integer.parseInt(keyWordTypeId));
		// The total row count goes into the page before fetching, since getEntityList reads the
		// page number, page size and row count back from it to cut one page of KEYWORD rows.
		page.setRowCount(count);
		if (count == 0) {
			// With no rows, the page query is skipped and an empty list is wrapped with the page.
			list = new ArrayList();
		} else {
			list = (List)getEntityList(DbAppConfig.getMainDbId(), KeyWordList.class,
					KeyWordList.getTableName(), KeyWordList.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(), KEYWORD,
					new Integer(Integer.parseInt(keyWordTypeId)));
		}
		return new PageData(page, list);
	}

	/**
	 * 根据类型查找keyWordList
	 * @param  keyWordTypdId  keywordTypeId
	 * @return List keyWordList
	 * @throws DaoException
	 */	
	public List<KeyWordList> getKeyWordListByType(String keyWordTypdId) throws DaoException {
		DbmQueryParam<KeyWordList> query = new DbmQueryParam<KeyWordList>();
		query.setDbIds(DbAppConfig.getMainDbId());
		query.setBeanClass(KeyWordList.class);
		query.setSql(KEYWORD);
		// Unlike the paged variant, the type id is bound as the original string rather than parsed
		// to an int.
		query.setSqlParamValues(keyWordTypdId);
		return this.executeQuery(query);
	}

	/**
	 * createKeyWordList
	 * @param keyWordList KeyWordList
	 * @throws DaoException
	 */	
	public void createKeyWordList(KeyWordList keyWordList) throws DaoException {
		createEntity(DbAppConfig.getMainDbId(), keyWordList);
	}

	/**
	 * createKeyWordType
	 * @param keyWordType KeyWordType
	 * @throws DaoException
	 */	
	public void createKeyWordType(KeyWordType keyWordType) throws DaoException {
		// Refuses a second type with the same name: any existing row with that name throws
		// ExistException and nothing is inserted.
		int count = getCount(
				DbAppConfig.getMainDbId(), KEYWORDTYPE_COUNT_BY_NAME, keyWordType.getName());
		if (count > 0) {
			throw new ExistException("The KeyWordType exists!");	
		}
		createEntity(DbAppConfig.getMainDbId(), keyWordType);
	}

	/**
	 * getKeyWordType
	 * @param page Page
	 * @return PageData
	 * @throws DaoException
	 */	
	public PageData getKeyWordType(Page page) throws DaoException {

		return null;
	}

	/**
	 * Remove keyWordList
	 * @param ids List
	 * @throws DaoException
	 */	
	public void removeKeyWordList(List ids) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_KEYWORD);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		// Every id is added to one batch on a single update param, so all keyword deletes go
		// through one executeUpdate call.
		for (int i = 0; i < ids.size(); i++) {
			updateParam.addBatch(ids.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * Remove keyWordType
	 * @param ids List
	 * @throws DaoException
	 */		
	public void removeKeyWordType(List ids) throws DaoException {
		// Keywords of each type are deleted first, one update per type id, so no keyWordList row
		// is left pointing at a type that the batch below removes.
		for (int i = 0; i < ids.size(); i++) {
			DbmUpdateParam updateParam = new DbmUpdateParam();
			updateParam.setSql(REMOVE_TYPE_KEYWORD);
			updateParam.setDbIds(DbAppConfig.getMainDbId());
			updateParam.addBatch(ids.get(i));
			executeUpdate(updateParam);
		}

		// The types themselves are then deleted together in one batch using the same ids.
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_KEYWORDTYPE);
		updateParam.setDbIds(DbAppConfig.getMainDbId());
		for (int i = 0; i < ids.size(); i++) {
			updateParam.addBatch(ids.get(i));
		}
		executeUpdate(updateParam);
	}

	/**
	 * Modify KeyWordList
	 * @param keyWordList KeyWordList
	 * @throws DaoException
	 */		
	public void modifyKeyWordList(KeyWordList keyWordList) throws DaoException {
		modifyEntity(DbAppConfig.getMainDbId(), keyWordList);
	}

	/**
	 * Modify KeyWordType
	 * @param keyWordType KeyWordTypeEx
	 * @throws DaoException
	 */	
	public void modifyKeyWordType(KeyWordTypeEx keyWordType) throws DaoException {
		// The duplicate check runs only when the name changed, so saving a type under its own name
		// does not count itself as a clash; getOldName must therefore be non-null.
		if (!keyWordType.getOldName().equals(keyWordType.getName())) {
			int count = getCount(DbAppConfig.getMainDbId(), KEYWORDTYPE_COUNT_BY_NAME, keyWordType.getName());
			if (count > 0) {
				throw new ExistException("The KeyWordType exists!");
			}
		}
		modifyEntity(DbAppConfig.getMainDbId(), keyWordType);		
	}

	/**
	 * getKeyWordListType
	 * @param page Page
	 * @return PageData
	 * @throws DaoException
	 */	
	public PageData getKeyWordListType(Page page) throws DaoException {
		// Counts all types; row count is written into the page only when there is at least one
		// type, otherwise an empty list is returned with the page as it came in.
		int count = getCount(DbAppConfig.getMainDbId(), KEYWORD_TYPE_COUNT);
		List list = null;
		if (count == 0) {
			list = new ArrayList();
		} else {
			page.setRowCount(count);
			// Pages over KEYWORD_TYPE, so each entry carries its keyword count.
			list = (List)getEntityList(DbAppConfig.getMainDbId(), KeyWordTypeEx.class, KeyWordTypeEx.getTableName(), KeyWordTypeEx.getPrimaryName(),
					page.getPage(), page.getPageSize(), page.getRowCount(), KEYWORD_TYPE);
		}
		return new PageData(page, list);
	}
	
	/**
	 * isExistByName
	 * @param name String
	 * @param id int keyword id to exclude, 0 for none
	 * @param type int keyword type id
	 * @return boolean
	 * @throws DaoException
	 */	
	public boolean isExistByName(String name, int id, int type) throws DaoException {
		StringBuffer sql = new StringBuffer();
		sql.append(KEYWORD_COUNT_BY_NAME_AND_TYPEID);
		// An id of 0 means no keyword is excluded; for example id 12 adds " and keywordlistid !=
		// 12", so a keyword being edited is not counted as a duplicate of itself. The id is an
		// int, so only digits and a sign can reach the SQL text.
		if (id != 0) {
			sql.append(" and keywordlistid != " + id);
		}
		// Name and type id are bound in that order to the two placeholders of the base query.
		int count = getCount(DbAppConfig.getMainDbId(), sql.toString(), name, type);
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * isExistkeyWordTypeByName
	 * @param name String
	 * @return boolean
	 * @throws DaoException
	 */		
	public boolean isExistkeyWordTypeByName(String name) throws DaoException {
		// True when at least one type already uses this name, in any letter case the database
		// treats as equal.
		int count = getCount(DbAppConfig.getMainDbId(), KEYWORDTYPE_COUNT_BY_NAME, name);
		if (count > 0) {
			return true;
		}
		return false;
	}

	public List getKeyWordCategory() throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), false, KeyWordCategory.class, KEYWORD_TYPE_TREE);
	}
	
	public List<KeyWordTypeEx> getKeyWordTypes(String typeIds) throws DaoException {
		StringBuilder sb = new StringBuilder(" select * from keyWordType ");
		// A null or empty filter leaves out the where clause, so every type is returned.
		if (!Validators.isNull(typeIds)) {
			// only digits and separators may reach the in-list
			typeIds = typeIds.trim().replaceAll("[^0-9,]", "");
			// Stray leading or trailing commas are trimmed so the in-list stays well formed; for
			// example " 3, 5,x7," becomes "3,5,7," after filtering and "3,5,7" here.
			typeIds = StringUtils.removeEnd(typeIds, ",");
			typeIds = StringUtils.removeStart(typeIds, ",");
			// If filtering strips everything, as with "abc", the where clause is skipped and all
			// types are returned.
			if (!Validators.isNull(typeIds)) {
				sb.append(" where KEYWORDTYPEID in(").append(typeIds).append(") ");
			}
		}
		
		sb.append(" order by keyWordTypeId desc ");
		
		return this.executeQuery(DbAppConfig.getMainDbId(), false, KeyWordTypeEx.class, sb.toString());
	}
	
	
	/**
	 * Reads the keyword view as a tree, leaving out rows named by either of the two localized
	 * messages and any row whose parent is a type with one of those names; the message texts are
	 * fixed into the SQL when the class loads.
	 */
	private static final String POP_KEYWORD_CATEGORY = 
		"select levels, parentId, keywordId as keywordListId, name from vw_keywordlist " +
		" where name!='" + BeanMessageUtil.getMessage("vmind.massive.query") + "'" +
		"and  name!='" + BeanMessageUtil.getMessage("vmind.Case.search") +"'" +
		" and parentid not in (select keywordTypeid from keywordType where name='"+ 
		BeanMessageUtil.getMessage("vmind.massive.query") + "' or name='" +
		BeanMessageUtil.getMessage("vmind.Case.search") + "') order by levels asc";
	
	@Override
	public List getCategory() throws DaoException{
		// Rows map onto KeyWordCategory through the levels, parentId, keywordListId and name
		// columns of the query.
		return this.executeQuery(DbAppConfig.getMainDbId(), false, KeyWordCategory.class, POP_KEYWORD_CATEGORY);
	}
	
	
	private static final String POP_KEYWORD = 
		"select levels, parentId, keywordId as keywordListId, name from vw_keywordlist " +
		" where name!='" + BeanMessageUtil.getMessage("vmind.massive.query") + "'" +
		"and  name!='" + BeanMessageUtil.getMessage("vmind.Case.search") +"'" +
		" and parentid not in (select keywordTypeid from keywordType where name='"+ 
		BeanMessageUtil.getMessage("vmind.massive.query") + "' or name='" +
		BeanMessageUtil.getMessage("vmind.Case.search") + "') order by levels asc";
	
	@Override
	public List getKeywords(int id)throws DaoException{
		// Runs the same filtered view query as getCategory; the id argument is not bound into it.
		return this.executeQuery(DbAppConfig.getMainDbId(), false, KeyWordCategory.class, POP_KEYWORD);
	
	}

	public List getAllKeyWordList() throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), false, KeyWordList.class, ALL_KEYWORD);
	}
	
	/**
	 * <p>Description: 添加品牌关键词使用</p>
	 *
	 * @param keywordList
	 * @throws Exception*/
	@Override
	public void createKeyWordList(List<KeyWordList> keywordList) throws Exception{
		// The list is copied into an array of its own size, since createEntities takes the
		// entities as an array.
		createEntities(DbAppConfig.getMainDbId(), keywordList.toArray(new KeyWordList[keywordList.size()]));
	}
	
	@Override
	public boolean isExistByNameAndTypeId(String name, int typeId) throws DaoException {
		// Same name-and-type count as isExistByName, without excluding any keyword id.
		int count = this.getCount(DbAppConfig.getMainDbId(), KEYWORD_COUNT_BY_NAME_AND_TYPEID, name, typeId);
		if (count > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Joins the type name onto the keyword and also returns personscope, flag and count, which the
	 * detail query leaves out.
	 */
	private static final String KEYWORD_BY_NAME = 
		"select " +
		"A.keyWordListId, " +
		"A.keyWordTypeId, " +	
		"A.name, " +
		"A.description, " +
		"A.personscope, " +
		"A.flag, " +
		"A.count, " +
		"B.name keyWordTypeName " +
		"from keyWordList A, keyWordType B where A.keyWordTypeId = B.keyWordTypeId and A.name = ? ";	

	@Override
	public KeyWordEx getKeyWordByName(String name) throws DaoException {
		List list = (List)executeQuery(
				DbAppConfig.getMainDbId(), KeyWordEx.class, KEYWORD_BY_NAME, name);
		// Returns null when no keyword with the name exists, otherwise the first row.
		return list == null || list.isEmpty()? null : (KeyWordEx)list.get(0);
	}
	
	 /**
	  * Read once from SystemConfig when the class is initialized; later config changes are not
	  * seen by this class.
	  */
	 private static String keywordTypeName = SystemConfig.getValue("keywordTypeName");
	 
	 /**
	  * The config value is spliced verbatim into in(...), so it must already be SQL list text,
	  * such as quoted names separated by commas; results run from highest count to lowest.
	  */
	 private static final String ALL_SEARCH_KEYWORD = "select A.* from keyWordList A, keyWordType B where A.keyWordTypeId=B.keyWordTypeId and B.name in (" + keywordTypeName+ ") order by A.count desc";
	
	 public List getAllSearchKeyWordList() throws DaoException {
			// Returns only keywords whose type name is listed in that config value.
			return executeQuery(DbAppConfig.getMainDbId(), false, KeyWordList.class, ALL_SEARCH_KEYWORD);
    }

	@Override
	public <T> T callDao(T queryParam, Object... expectValues) {
	    
	    return null;
	}
}
