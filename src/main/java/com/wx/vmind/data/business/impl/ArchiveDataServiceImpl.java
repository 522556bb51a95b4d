/*
 * Service layer for archive data: it manages data categories and runs paged, cached archive data
 * queries. Category edits run inside a transaction shared by archiveDataDao and logDao, and each
 * one writes a SystemLog entry before commit. The data queries narrow a DataQuery in a fixed
 * order: first to the user's permitted protocols through setUserPowerProtocol, then to a category
 * subtree through getCategoryIdChildren, and only then call the DAO. Count lists group hits by
 * protocol type and protocol. The first count entry supplies the default protocol whenever none is
 * chosen or a query comes back empty.
 */
package com.wx.vmind.data.business.impl;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.data.business.ArchiveDataService;
import com.wx.vmind.data.business.DataServiceTemplate;
import com.wx.vmind.data.dao.ArchiveDataDao;
import com.wx.vmind.data.domain.CategoryEx;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.users.domain.UsersEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveDataServiceImpl extends DataServiceTemplate implements ArchiveDataService {

	/* ********** 交互 ********** */
	private ArchiveDataDao archiveDataDao = null;

	public void setArchiveDataDao(ArchiveDataDao archiveDataDao) {
		this.archiveDataDao = archiveDataDao;
	}

	/**
	 * Used only by the three category write methods, so that each log row commits or ends with the
	 * category change in one transaction.
	 */
	private LogDao logDao = null;

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	/* ********** 查询 ********** */

	public List getDataCategoryTree(UserContext uc, int categoryId) throws Exception {
		return archiveDataDao.getDataCategoryTree(uc, categoryId);
	}

	public List getDataCategoryTree(UserContext uc) throws Exception {
		return archiveDataDao.getDataCategoryTree(uc);
	}

	/**
	 * Fills in a count for each main category from the distribution of its child categories. The
	 * total row count passed to PageData is the size of the unpaged main list.
	 */
	public PageData getDataCategoryDistrList(UserContext uc, Page page, Category category) throws Exception {
		// 得到主目录
		List mainCategoryList = archiveDataDao.getMaindbCategoryDistrList(uc, category);
		// 遍历主目录
		for (int i = 0; i < mainCategoryList.size(); i++) {
			CategoryEx category1 = (CategoryEx) mainCategoryList.get(i);
			// 根据主目录ID，查询出所有子目录
			List childrenList = archiveDataDao.getParentCategoryIdChildren(category1.getCategoryId());
			// Joins the child ids into a comma list, for example children 4 and 9 give "4,9,",
			// which the trim below turns into "4,9".
			String categoryIds = "";
			for (int j = 0; j < childrenList.size(); j++) {
				CategoryEx childrenCategory = (CategoryEx) childrenList.get(j);
				categoryIds += childrenCategory.getCategoryId() + ",";
			}
			if (!Validators.isNull(categoryIds) && categoryIds.endsWith(",")) {
				categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
			}

			// 根据categoryId和所有子目录，查询出分布情况
			List categoryList = archiveDataDao.getDataCategoryDistrList(uc, categoryIds);
			// 遍历分布情况
			for (int j = 0; j < categoryList.size(); j++) {
				CategoryEx category2 = (CategoryEx) categoryList.get(j);
				// Each distribution row overwrites the count, so the main category keeps the count
				// of the last row returned.
				category1.setCount(category2.getCount());
			}
		}

		PageData pageData = new PageData(page.getPage(), page.getPageSize(), mainCategoryList.size(), mainCategoryList);
		return pageData;
	}

	/**
	 * Same as getDataCategoryDistrList, except that page goes to the DAO and the total comes from
	 * page.getRowCount() rather than from the list size.
	 */
	public PageData getDataCategoryDistrList2(UserContext uc, Page page, Category category) throws Exception {
		// 得到主目录
		List mainCategoryList = archiveDataDao.getMaindbCategoryDistrList2(uc, page, category);
		// 遍历主目录
		for (int i = 0; i < mainCategoryList.size(); i++) {
			CategoryEx category1 = (CategoryEx) mainCategoryList.get(i);
			// 根据主目录ID，查询出所有子目录
			List childrenList = archiveDataDao.getParentCategoryIdChildren(category1.getCategoryId());
			String categoryIds = "";
			for (int j = 0; j < childrenList.size(); j++) {
				CategoryEx childrenCategory = (CategoryEx) childrenList.get(j);
				categoryIds += childrenCategory.getCategoryId() + ",";
			}
			if (!Validators.isNull(categoryIds) && categoryIds.endsWith(",")) {
				categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
			}

			// 根据categoryId和所有子目录，查询出分布情况
			List categoryList = archiveDataDao.getDataCategoryDistrList(uc, categoryIds);
			// 遍历分布情况
			for (int j = 0; j < categoryList.size(); j++) {
				CategoryEx category2 = (CategoryEx) categoryList.get(j);
				category1.setCount(category2.getCount());
			}
		}

		PageData pageData = new PageData(page.getPage(), page.getPageSize(), page.getRowCount(), mainCategoryList);
		return pageData;
	}

	/**
	 * The duplicate check, the insert and the log write share one transaction. commitTransaction
	 * is reached only when none of them throws, and endTransaction runs in every case.
	 */
	public void createCategory(UserContext uc, SystemLog log, CategoryEx category) throws ExistException, Exception {
		Dao[] daos = { archiveDataDao, logDao };
		try {
			beginTransaction(daos);
			// 检查是否存在添加的数据管理目录信息
			UsersEx usersEx = archiveDataDao.isExistCategory(uc, category);
			// A non-null result means a category matching this one already exists. The
			// ExistException message is loaded from the message bundle.
			if (usersEx != null) {
				String errMsg = BeanMessageUtil.getMessage("vmind.the.catalog.name.already.exists!");
				if (ConvertUtils.toInt(uc.getUsersId()) == usersEx.getUsersId()) {
					errMsg = BeanMessageUtil.getMessage("vmind.the.catalog.name.already.exists!");
				}
				throw new ExistException(errMsg);
			} else {
				archiveDataDao.createCategory(uc, category);
			}
			// 添加日志信息
			logDao.createSystemLog(log);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	public void modifyCategory(SystemLog log, UserContext uc, CategoryEx category) throws ExistException, Exception {
		Dao[] daos = { archiveDataDao, logDao };
		try {
			beginTransaction(daos);
			// 检查目录是否已存在
			UsersEx usersEx = archiveDataDao.isExistCategory(uc, category);
			// When another user owns the matching directory, the message names that user's account
			// twice. When the caller owns it, a shorter message is used.
			if (usersEx != null) {
				String errMsg = BeanMessageUtil.getMessage("vmind.user") + usersEx.getAccount() + BeanMessageUtil.getMessage("vmind.this.directory.has.been.established,.the.user.you") + usersEx.getAccount() + BeanMessageUtil.getMessage("vmind.apply.for.the.permissions.on.the.directory!");
				if (ConvertUtils.toInt(uc.getUsersId()) == usersEx.getUsersId()) {
					errMsg = BeanMessageUtil.getMessage("vmind.the.directory.already.exists!");
				}
				throw new ExistException(errMsg);
			} else {
				archiveDataDao.modifyCategory(uc, category);
			}
			// 添加日志信息
			logDao.createSystemLog(log);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * Deletes with no existence check, then logs, inside the same begin, commit and end sequence
	 * as the other writes.
	 */
	public void removeCategory(SystemLog log, UserContext uc, CategoryEx category) throws Exception {
		Dao[] daos = { archiveDataDao, logDao };
		try {
			beginTransaction(daos);
			archiveDataDao.removeCategory(uc, category);
			// 添加日志信息
			logDao.createSystemLog(log);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	public CategoryEx getCategoryInfo(UserContext uc, CategoryEx category) throws Exception {
		return archiveDataDao.getCategoryInfo(uc, category);
	}

	/**
	 * Returns the count of the first entry whose count is positive, not a sum. For counts 0, 5, 3
	 * it returns 5; for an empty list or all zeros it returns 0.
	 */
	public int getCount(List dataCountList) throws Exception {
		int count = 0;
		if (dataCountList.size() > 0) {
			for (int i = 0; i < dataCountList.size(); i++) {
				ObjectStat stat1 = (ObjectStat) dataCountList.get(i);
				if (stat1.getCount() > 0) {
					count += stat1.getCount();
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Fills the caller's dataCountList as an out-parameter and returns one page of rows. A cache
	 * entry is reused only when countCacheFlag is 0. Flag 1 reloads just the counts from the
	 * cache, and any other value recounts through the DAO.
	 */
	public PageData getDataList(UserContext uc, DataQuery dataQuery, Page page, List dataCountList) throws Exception {
		List dataList = new ArrayList();
		Map keyMap = new HashMap();
		// Each call builds its map from the memory cache under dataQuery.getCacheKey(). The map
		// holds three entries: "countList", "dataList" and "dataQuery".
		CacheFactory factory = new CacheFactory();
		try {
			Cache cache = factory.createMemoryCache();
			// On a hit the stored rows are served as they are, with no DAO call; getKeyValue
			// copies the stored query's key state onto the current query.
			if (cache.exist(dataQuery.getCacheKey()) && dataQuery.getCountCacheFlag() == 0) {
				keyMap = (Map) cache.load(dataQuery.getCacheKey());
				if (keyMap != null) {
					dataCountList.addAll((List) keyMap.get("countList"));
					dataList = (List) keyMap.get("dataList");
					getSortList(uc, dataQuery, dataList);
					DataQuery cacheQuery = (DataQuery) keyMap.get("dataQuery");
					if (cacheQuery != null)
						getKeyValue(cacheQuery, dataQuery);
				}
			} else {
				boolean countChange = false;
				if (dataQuery.getCountCacheFlag() == 1) {
					// The cached map is not null-checked here. If it is missing, the exception is
					// logged below and passed on to the caller.
					keyMap = (Map) cache.load(dataQuery.getCacheKey());
					dataCountList.addAll((List) keyMap.get("countList"));
				} else {
					setUserPowerProtocol(uc, dataQuery);
					getCategoryIdChildren(dataQuery);
					// The counts are computed after the protocol and category filters are applied,
					// so they reflect only what this user may see.
					List countList = archiveDataDao.getDataCount(uc, dataQuery, page);
					getDataCountList(countList, dataQuery);
					dataCountList.addAll(countList);
					countChange = true;
				}
				// A zero count stops the method before any data query and leaves nothing cached.
				int count = getCount(dataCountList);
				if (count == 0) {
					return PageData.DEFAULT;
				} else {
					// Only freshly computed counts reset the protocol type: it is taken from the
					// first count entry, for example type 3 when the first entry is (type 3,
					// protocol 12).
					if (countChange) {
						ObjectStat stat = (ObjectStat) dataCountList.get(0);
						// 第一次用户选择时,未确定具体协议
						dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
						if (dataQuery.getQueryProtocolTypeId() != -1)
							dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
					}
					// The filters are applied again because the protocol type may have just
					// changed.
					setUserPowerProtocol(uc, dataQuery);
					getCategoryIdChildren(dataQuery);
					dataList = archiveDataDao.getDataList(uc, dataQuery, page);
					// 查询无结果时，改用分布中的第一个协议重新查询
					if (dataList == null || dataList.size() == 0) {
						// With no rows, the first count entry is tried instead. Without a chosen
						// protocol list its single protocol id is used. Otherwise the chosen list
						// is kept and protocolId, keyValue and sortFieldValue are reset to -1, 0
						// and "".
						ObjectStat stat = (ObjectStat) dataCountList.get(0);
						if (Validators.isNull(dataQuery.getQueryProtocolIds()) || "-1".equals(dataQuery.getQueryProtocolIds())) {// 没有选具体协议
							dataQuery.setProtocolIds(stat.getProtocolId() + "");
						} else {
							dataQuery.setProtocolIds(dataQuery.getQueryProtocolIds());
							dataQuery.setProtocolId(-1);
							dataQuery.setKeyValue(new BigDecimal(0));
							dataQuery.setSortFieldValue("");
						}
						dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
						dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
						dataList = archiveDataDao.getDataList(uc, dataQuery, page);
					}
					setKeyValue(uc, dataList, dataQuery);
					keyMap.put("countList", dataCountList);
					// 获得表格头信息
					getSortList(uc, dataQuery, dataList);
					keyMap.put("dataList", dataList);
					keyMap.put("dataQuery", dataQuery);
					// The combined map is stored with a lifetime argument of 60 * 60 = 3600.
					cache.store(dataQuery.getCacheKey(), keyMap, 60 * 60);
				}
			}
		} catch (Exception e) {
			// Failures are logged at debug level and rethrown unchanged, so the caller still sees
			// them.
			getLogger().debug(e.toString());
			throw e;
		}
		// Runs on both the cache path and the query path. The three-argument getDataList overload
		// derives the rows set on dataQuery.
		dataQuery.setDataList(getDataList(dataList, dataQuery, uc));
		PageData pageData = new PageData(page.getPage(), page.getPageSize(), dataList, Page.getGroupPages(), page.getCurrGroup(), page.getGroup());
		return pageData;
	}

	/**
	 * Unlike getDataList, it reads the counts from the caller and never adds to dataCountList. It
	 * returns PageData.DEFAULT at once when that list is null or empty.
	 */
	public PageData getDataList2(UserContext uc, DataQuery dataQuery, Page page, List dataCountList) throws Exception {
		// 如果未有结果，不用再方法里执行，节省时间
		if (dataCountList == null || (dataCountList != null && dataCountList.isEmpty()))
			return PageData.DEFAULT;
		List dataList = new ArrayList();
		Map keyMap = new HashMap();
		CacheFactory factory = new CacheFactory();
		try {
			Cache cache = factory.createMemoryCache();
			if (cache.exist(dataQuery.getCacheKey()) && dataQuery.getCountCacheFlag() == 0) {
				keyMap = (Map) cache.load(dataQuery.getCacheKey());
				if (keyMap != null) {
					dataList = (List) keyMap.get("dataList");
					getSortList(uc, dataQuery, dataList);
					DataQuery cacheQuery = (DataQuery) keyMap.get("dataQuery");
					if (cacheQuery != null)
						getKeyValue(cacheQuery, dataQuery);
				}
			} else {
				boolean countChange = false;
				// Any countCacheFlag other than 1 counts as new counts and may reset the protocol
				// choice below.
				if (dataQuery.getCountCacheFlag() != 1)
					countChange = true;
				int count = getCount(dataCountList);
				if (count == 0) {
					return PageData.DEFAULT;
				} else {
					// 如果未选择协议或选择的协议不在拥有的协议中需重新设置
					if (countChange
							&& (dataQuery.getProtocolTypeId() == -1 || dataQuery.getQueryProtocolTypeId() == -1)) {
						// Only runs when the protocol type or the query protocol type is still -1.
						// The first count entry supplies the type.
						ObjectStat stat = (ObjectStat) dataCountList.get(0);
						dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
						if (dataQuery.getQueryProtocolTypeId() != -1)
							dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
						// Unless endFlag is 1 or the query protocol list is "-1", the search
						// narrows to the first entry's protocol id. Otherwise, if protocolIds is
						// still "-1", all permitted ids of that type are used.
						if (dataQuery.getEndFlag() != 1 && !"-1".equals(dataQuery.getQueryProtocolIds()))
							// 未确定搜索协议列表
							dataQuery.setProtocolIds(ConvertUtils.toString(stat.getProtocolId()));
						else if ("-1".equals(dataQuery.getProtocolIds()))
							dataQuery.setProtocolIds(getQueryProtocolIdsByTypeId(uc, dataQuery.getProtocolTypeId()));
					}
					setUserPowerProtocol(uc, dataQuery);
					getCategoryIdChildren(dataQuery);
					dataList = archiveDataDao.getDataList(uc, dataQuery, page);
					// 查询无结果时，改用分布中的第一个协议重新查询
					if (dataList == null || dataList.size() == 0) {
						// The retry always switches to the first count entry's protocol, whether
						// or not a protocol list was chosen.
						ObjectStat stat = (ObjectStat) dataCountList.get(0);
						dataQuery.setProtocolIds(stat.getProtocolId() + "");
						dataQuery.setProtocolTypeId(stat.getProtocolTypeId());
						dataQuery.setQueryProtocolTypeId(stat.getProtocolTypeId());
						dataList = archiveDataDao.getDataList(uc, dataQuery, page);
					}
					setKeyValue(uc, dataList, dataQuery);

					getSortList(uc, dataQuery, dataList);
					keyMap.put("dataList", dataList);
					keyMap.put("dataQuery", dataQuery);
					// Only the rows and the query are cached here; the counts stay with the
					// caller.
					cache.store(dataQuery.getCacheKey(), keyMap, 60 * 60);
				}
			}
		} catch (Exception e) {
			getLogger().debug(e.toString());
			throw e;
		}
		dataQuery.setDataList(getDataList(dataList, dataQuery, uc));
		PageData pageData = new PageData(page.getPage(), page.getPageSize(), dataList, Page.getGroupPages(), page.getCurrGroup(), page.getGroup());
		return pageData;
	}

	/**
	 * Not cached and not filtered by permission or category here. It passes 0 where the list
	 * methods pass Page.getGroupPages().
	 */
	public PageData getDataInfo(UserContext uc, DataQuery dataQuery, Page page) throws Exception {
		List dataList = archiveDataDao.getDataInfo(uc, dataQuery, page);
		PageData pageData = new PageData(page.getPage(), page.getPageSize(), dataList, 0, page.getCurrGroup(), page.getGroup());
		return pageData;
	}

	/**
	 * Groups rows already ordered by protocol type into one ObjectStat per type, with comma-joined
	 * protocol ids and names. For rows (1,10), (1,11), (2,20) given as (type, protocol), i=1 adds
	 * "10,"; i=2 sees the type change and adds "11,", emitting type 1 with "10,11"; as the last
	 * index it then emits type 2 with "20".
	 */
	public List getDataCountList(List dataCountList) throws Exception {
		List<ObjectStat> rtnList = new ArrayList<ObjectStat>();
		StringBuffer ids = new StringBuffer();
		StringBuffer names = new StringBuffer();
		ObjectStat stat = new ObjectStat();

		// An empty input returns an empty list.
		if (dataCountList.size() > 0) {
			// 只有一种数据，特殊处理
			if (dataCountList.size() == 1) {
				// With one row there is no pair to compare, so the ids and names are copied
				// without a trailing comma to trim.
				ObjectStat stat1 = (ObjectStat) dataCountList.get(0);
				ids.append(stat1.getProtocolId());
				names.append(stat1.getProtocolName());
				stat.setProtocolTypeId(stat1.getProtocolTypeId());
				stat.setProtocolTypeName(stat1.getProtocolTypeName());
				stat.setProtocolIds(ids.toString());
				stat.setProtocolNames(names.toString());
				rtnList.add(stat);
			} else {
				// Each step compares the previous row with the current one, so a type boundary is
				// found only after the row that follows it is read.
				for (int i = 1; i < dataCountList.size(); i++) {
					ObjectStat stat1 = (ObjectStat) dataCountList.get(i - 1);
					ObjectStat stat2 = (ObjectStat) dataCountList.get(i);
					// 协议类型不同说明该协议类型协议结束
					if (stat1.getProtocolTypeId() != stat2.getProtocolTypeId()) {
						// The append is skipped when the id followed by a comma already occurs in
						// the buffer.
						if (ids.indexOf(stat1.getProtocolId() + ",") == -1) {
							ids.append(stat1.getProtocolId()).append(",");
							names.append(stat1.getProtocolName()).append(",");
						}
						stat.setProtocolTypeId(stat1.getProtocolTypeId());
						stat.setProtocolTypeName(stat1.getProtocolTypeName());
						// Drops the trailing comma; the buffer always holds at least one "id,"
						// here, so length minus one is never negative.
						stat.setProtocolIds(ids.toString().substring(0, ids.toString().length() - 1));
						stat.setProtocolNames(names.toString().substring(0, names.toString().length() - 1));
						rtnList.add(stat);
						stat = new ObjectStat();
						ids.setLength(0);
						names.setLength(0);
					} else if (stat1.getProtocolId() != stat2.getProtocolId()) {
						if (ids.indexOf(stat1.getProtocolId() + ",") == -1) {
							ids.append(stat1.getProtocolId()).append(",");
							names.append(stat1.getProtocolName()).append(",");
						}
					}
					// The final row has no successor, so the open group is closed here, after the
					// type-change branch may already have emitted the previous group.
					if (i == dataCountList.size() - 1) {
						if (ids.indexOf(stat2.getProtocolId() + ",") == -1) {
							ids.append(stat2.getProtocolId()).append(",");
							names.append(stat2.getProtocolName()).append(",");
						}
						stat.setProtocolTypeId(stat2.getProtocolTypeId());
						stat.setProtocolTypeName(stat2.getProtocolTypeName());
						stat.setProtocolIds(ids.toString().substring(0, ids.toString().length() - 1));
						stat.setProtocolNames(names.toString().substring(0, names.toString().length() - 1));
						rtnList.add(stat);
					}
				}
			}
		}
		return rtnList;
	}

	/**
	 * Caches the raw count list under the query's cache key with no lifetime argument. Once
	 * stored, later calls with the same key return it without recounting.
	 */
	public List getDataDistrList(UserContext uc, DataQuery dataQuery, Page page) throws Exception {
		// Sets countType to 1 before the key is used or the count query runs.
		dataQuery.setCountType(1);
		List dataCountList = null;
		// Unlike getDataDistribute, this path applies only the category filter, not
		// setUserPowerProtocol.
		Cache cache = CacheFactory.createMemoryCache();
		if (cache.exist(dataQuery.getCacheKey())) {
			dataCountList = (List) cache.load(dataQuery.getCacheKey());
		} else {
			getCategoryIdChildren(dataQuery);
			dataCountList = archiveDataDao.getDataCount(uc, dataQuery, page);
			cache.store(dataQuery.getCacheKey(), dataCountList);
		}
		return dataCountList;
	}

	/**
	 * Not cached: permission and category filters are applied on every call. The two-argument
	 * getDataCountList overload then processes the DAO result.
	 */
	public List getDataDistribute(UserContext uc, DataQuery dataQuery) throws Exception {
		setUserPowerProtocol(uc, dataQuery);
		getCategoryIdChildren(dataQuery);
		List countList = archiveDataDao.getDataCount(uc, dataQuery, null);
		// 按协议分类，同一类型为一组，以逗号分隔
		getDataCountList(countList, dataQuery);
		return countList;
	}

	/**
	 * page is not passed on to the DAO.
	 */
	public List getUserList(UserContext uc, Page page, int categoryId) throws Exception {
		return archiveDataDao.getUserList(uc, categoryId);
	}

	public void setCategoryPower(UserContext uc, List usersCategoryList, int categoryId) throws Exception {
		archiveDataDao.setCategoryPower(uc, usersCategoryList, categoryId);
	}

	public List getUsersPower(UserContext uc) throws DaoException {
		return archiveDataDao.getUsersPower(uc);
	}

	/**
	 * 设置用户所拥有权限的协议集
	 * 
	 * @param uc
	 * @param dataQuery
	 */
	private void setUserPowerProtocol(UserContext uc, DataQuery dataQuery) throws Exception {
		// Requires at least one permitted protocol whenever queryProtocolTypeId is -1, because the
		// first entry is then read directly.
		List<DataProtocol> dataProtocolList = uc.getUserPowerProtocols();
		String protocolIds = "";

		// 如果没有确定选用的协议，默认选用第一个协议
		if (dataQuery.getQueryProtocolTypeId() == -1) {
			// The first permitted protocol's type becomes the default query type.
			DataProtocol protocol = dataProtocolList.get(0);
			dataQuery.setQueryProtocolTypeId(protocol.getProtocolTypeId());
		}
		// 当QueryProtocolIds的值为null时，说明为首次查询而设置
		if ("-1".equals(dataQuery.getQueryProtocolIds())
				|| Validators.isNull(dataQuery.getQueryProtocolIds())) {
			// When no query protocol list is set yet, it is built from every permitted entry of
			// the matching type. Each entry's protocolIds string is appended as is, with no
			// separator added.
			for (DataProtocol protocol : dataProtocolList) {
				// 首次查询时，设置、恢复第一次选用的设备类型
				if (dataQuery.getQueryProtocolTypeId() == -1) {
					if (protocol.getProtocolTypeId() == dataQuery.getProtocolTypeId()) {
						protocolIds = protocolIds + protocol.getProtocolIds();
					}
				} else {
					// 设备类型确定后，设置QueryProtocolIds（依据QueryProtocolTypeId找出QueryProtocolIds）
					if (protocol.getProtocolTypeId() == dataQuery.getQueryProtocolTypeId()) {
						protocolIds = protocolIds + protocol.getProtocolIds();
					}
				}
			}
			// 此处设置的QueryProtocolIds，为传给后台方法参数使用（在用户未确定协议情况下使用）
			dataQuery.setQueryProtocolIds(protocolIds);
		}
		// Reset so that the second block collects only entries matching protocolTypeId.
		protocolIds = "";
		// 当ProtocolIds的值为-1时，说明为用户首次查询而设置
		if ("-1".equals(dataQuery.getProtocolIds())) {
			// 比较UserPowerProtocol：设置可选范围内的协议及其所属设备类型
			for (DataProtocol protocol : dataProtocolList) {
				// Collects the permitted ids for protocolTypeId; if none match, the string stays
				// "".
				if (protocol.getProtocolTypeId() == dataQuery.getProtocolTypeId()) {
					protocolIds = protocolIds + protocol.getProtocolIds();
				}
			}
			// When protocolIds is "-1", a single chosen protocolId takes priority. Next comes the
			// collected ids for a known type, and last the query protocol list.
			if ("-1".equals(dataQuery.getQueryProtocolIds())) {
				// 协议集空时，此时根据设备类型默认选择
				dataQuery.setProtocolIds(protocolIds);
			} else {
				// 存在QueryProtocolIds值时，根据之前选用的协议查询
				if (dataQuery.getProtocolId() != -1)
					dataQuery.setProtocolIds(ConvertUtils.toString(dataQuery.getProtocolId()));
				else if (dataQuery.getProtocolTypeId() != -1)
					dataQuery.setProtocolIds(protocolIds);
				else
					dataQuery.setProtocolIds(dataQuery.getQueryProtocolIds());
			}
		}
	}

	/**
	 * 根据categoryId get其所有子目录
	 * 
	 * @param dataQuery
	 * @throws Exception
	 */
	public void getCategoryIdChildren(DataQuery dataQuery) throws Exception {
		// A categoryId of 0 or less leaves categoryIds untouched, so no category filter is set
		// here.
		if (dataQuery.getCategoryId() > 0) {
			// 根据主目录ID，查询出所有子目录
			List childrenList = archiveDataDao.getParentCategoryIdChildren(dataQuery.getCategoryId());
			// Children 3 and 7 give "3,7". With no children, categoryIds becomes "".
			String categoryIds = "";
			for (int j = 0; j < childrenList.size(); j++) {
				CategoryEx childrenCategory = (CategoryEx) childrenList.get(j);
				categoryIds += childrenCategory.getCategoryId() + ",";
			}
			if (!Validators.isNull(categoryIds) && categoryIds.endsWith(","))
				categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
			// Callers must run this before any DAO count or list call, because those calls read
			// categoryIds from the query.
			dataQuery.setCategoryIds(categoryIds);
		}
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

}
