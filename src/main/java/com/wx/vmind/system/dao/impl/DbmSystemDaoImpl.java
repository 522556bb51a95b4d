/*
 * Data access for the word library, the system parameter setting table, alarm device settings and
 * system parameters, all run against the database id from DbAppConfig.getMainDbId() through
 * DbmDaoTemplate helpers. Word searches build SQL by adding flag and status clauses only when
 * those fields are not -1, wrap word and alias in % for LIKE matching, and always exclude rows
 * with status 0. setAlarmCard updates the alarm device row, copies two parameter values into the
 * systemParam table of every database listed for system 1 (or the main one if none are listed),
 * then logs through the LogDao that setLogDao must supply beforehand.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParamSet;
import com.wx.vmind.domain.business.SystemParamSetting;
import com.wx.vmind.domain.business.WordLib;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.SystemDao;
import com.wx.vmind.system.domain.AlarmDeviceSetting;
import com.wx.vmind.system.domain.AlarmDeviceSettingEx;
import com.wx.vmind.system.domain.DbId;
import com.wx.vmind.system.domain.WordLibEx;

import java.util.ArrayList;
import java.util.List;

public class DbmSystemDaoImpl extends DbmDaoTemplate implements SystemDao {
	final static private String SYSPARAMSETTING_COUNT = "select count(*) from systemparamsetting t";
	final static private String WORD_COUNT = "select count(*) from wordlib";
	/**
	 * Counts live rows with the same word, alias and flag but a different wordid, so an entry
	 * being edited never counts itself.
	 */
	final static private String WORDLIB_COUNT = "select count(*) from wordlib where wordid <>? and word=? and alias=? and flag=? and status <>0";
	/**
	 * Has no WHERE clause, so every row receives the same ip and synperiod.
	 */
	final static private String SYSPARAMSETTING_MODIFY = "update systemparamsetting t set t.ip= ? ,t.synperiod= ?";
	/**
	 * Has no WHERE clause, so it deletes every row.
	 */
	final static private String SYSPARAMSETTING_REMOVE = "delete from SystemParamSetting t";
	private LogDao logDao;

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	@Override
	public void removeWord(String wordId) throws DaoException {
		// Uses literal table and key column names, while the list overload below takes them from
		// WordLib's static getters.
		this.removeEntity(DbAppConfig.getMainDbId(), "wordlib",
				"wordid", wordId);
	}

	@Override
	public void removeWord(List wordIds) throws DaoException {
		this.removeEntity(DbAppConfig.getMainDbId(), WordLib.getTableName(),
				WordLib.getPrimaryName(), wordIds.toArray());
	}
	

	@Override
	public PageData getWord(Page page, WordLib wl) throws DaoException {
		int count = 0;
		// Java concatenation turns a null word or alias into the text null, which is then matched
		// literally rather than ignored.
		String wordPattern = "%" + wl.getWord() + "%";
		String aliasPattern = "%" + wl.getAlias() + "%";
		String sql1 = "select count(*) from wordlib where status <> 0 and word  like ? "
				+ " and alias like ?";
		// Each branch passes exactly as many arguments as the SQL has placeholders; in this count
		// query status comes before flag.
		if (wl.getStatus() != -1){
			sql1 += " and status=? ";
			if(wl.getFlag() != -1){
		        sql1 += " and flag=?";
		        count = this.getCount(DbAppConfig.getMainDbId(), sql1,wordPattern,aliasPattern,wl.getStatus(),wl.getFlag());
		    }else{
		        count = this.getCount(DbAppConfig.getMainDbId(), sql1,wordPattern,aliasPattern,wl.getStatus());
		    }
		}else{
			if(wl.getFlag() != -1){
		        sql1 += " and flag=?";
		        count = this.getCount(DbAppConfig.getMainDbId(), sql1,wordPattern,aliasPattern,wl.getFlag());
		    }else{
		        count = this.getCount(DbAppConfig.getMainDbId(), sql1,wordPattern,aliasPattern);
		    }
		}
		// Set before the early return so callers still see a row count of 0 with the empty list.
		page.setRowCount(count);
		if (count == 0)
			return new PageData(page, new ArrayList());

		// A page number of 0 is treated as the first page.
		if (page.getPage() == 0)
			page.setPage(1);

		List list = null;
		String sql = "select * from wordlib t where t.status <> 0 and t.word like ? and t.alias like ? ";
		// In the row query flag is appended before status, the reverse of the count query, so
		// arguments follow that order; for example flag 2 with status -1 gives "... and t.flag = ?
		// order by t.wordId desc" with the two patterns and 2.
		if (wl.getFlag() != -1) {
			sql += " and t.flag = ?";
			if (wl.getStatus() != -1) {
				sql += " and t.status = ? order by t.wordId desc";
				list = this.getEntityList(DbAppConfig.getMainDbId(),
						WordLib.class, WordLib.getTableName(), WordLib
								.getPrimaryName(), page.getPage(), page
								.getPageSize(), page.getRowCount(), sql,
								wordPattern, aliasPattern, wl
								.getFlag(), wl.getStatus());
			} else {
				sql += " order by t.wordId desc";
				list = this.getEntityList(DbAppConfig.getMainDbId(),
						WordLib.class, WordLib.getTableName(), WordLib
								.getPrimaryName(), page.getPage(), page
								.getPageSize(), page.getRowCount(), sql,
								wordPattern, aliasPattern, wl
								.getFlag());
			}
		} else {
			if (wl.getStatus() != -1) {
				sql += " and t.status = ? order by t.wordId desc";
				list = this.getEntityList(DbAppConfig.getMainDbId(),
						WordLib.class, WordLib.getTableName(), WordLib
								.getPrimaryName(), page.getPage(), page
								.getPageSize(), page.getRowCount(), sql,
								wordPattern, aliasPattern, wl
								.getStatus());
			} else {
				sql += " order by t.wordId desc";
				list = this.getEntityList(DbAppConfig.getMainDbId(),
						WordLib.class, WordLib.getTableName(), WordLib
								.getPrimaryName(), page.getPage(), page
								.getPageSize(), page.getRowCount(), sql,
								wordPattern, aliasPattern);
			}
		}
		return new PageData(page, list);
	}

	@Override
	public void createWord(WordLib word) throws DaoException {
		this.createEntity(DbAppConfig.getMainDbId(), word);
	}

	@Override
	public void modifyWord(WordLib word) throws DaoException {
		this.modifyEntity(DbAppConfig.getMainDbId(), word);

	}

	@Override
	public void modifyWordStatus(WordLib word) throws DaoException {
		this.modifyEntity(DbAppConfig.getMainDbId(), word);
	}

	@Override
	public void createSysParamSetting(SystemParamSetting sps) throws DaoException {
		this.createEntity(DbAppConfig.getMainDbId(), sps);
	}

	@Override
	public PageData getSysParamSetting(Page page) throws DaoException {
		// A row count of -1 marks the total as unknown, so the count query runs only then; a null
		// page skips counting and is passed through.
		if (page != null && page.getRowCount() == -1) {
			int count = this.getCount(DbAppConfig.getMainDbId(), SYSPARAMSETTING_COUNT);
			page.setRowCount(count);
		}
		// Loads the whole table, whatever page size is set.
		List list = this.getEntityList(DbAppConfig.getMainDbId(),
				SystemParamSetting.class, SystemParamSetting.getTableName());
		return new PageData(page, list);
	}
	
	@Override
	public void removeSysParamSetting(List systemParamIds) throws DaoException {
		this.executeUpdate(DbAppConfig.getMainDbId(), SYSPARAMSETTING_REMOVE);
	}

	@Override
	public void modifySysParamSetting(SystemParamSetting sp) throws DaoException {
		this.executeUpdate(DbAppConfig.getMainDbId(), SYSPARAMSETTING_MODIFY,
				sp.getIp(), sp.getSynPeriod());
	}

	@Override
	public int getSystemParamCount() throws DaoException {
		return this.getCount(DbAppConfig.getMainDbId(), SYSPARAMSETTING_COUNT);
	}

	@Override
	public int getWordCount(WordLib word) throws DaoException {
		// Returns the number of other live rows sharing this word, alias and flag; a result above
		// 0 means another entry already has them.
		return this.getCount(DbAppConfig.getMainDbId(), WORDLIB_COUNT,
				word.getWordId(), word.getWord(), word.getAlias(), word.getFlag());
	}

	@Override
	public List getWord(WordLib wordLib) throws DaoException {
		List list = null;
		String wordPattern = "%" + wordLib.getWord() + "%";
		String aliasPattern = "%" + wordLib.getAlias() + "%";
		String sql = "select * from wordlib t where t.status <> 0 and t.word  like ? and t.alias like ? ";
		if (wordLib.getFlag() != -1) {
			sql += " and t.flag = ?";
			if (wordLib.getStatus() != -1) {
				sql += " and t.status = ?  order by t.word,t.flag,t.status";
				list = this.executeQuery(DbAppConfig.getMainDbId(),
						WordLib.class, sql, wordPattern, aliasPattern,
						wordLib.getFlag(), wordLib
								.getStatus());
			} else {
				sql += " order by t.word,t.flag,t.status";
				list = this.executeQuery(DbAppConfig.getMainDbId(),
						WordLib.class, sql, wordPattern, aliasPattern,
						wordLib.getFlag());
			}
		} else {
			if (wordLib.getStatus() != -1) {
				sql += " and t.status = ?  order by t.word,t.flag,t.status";
				list = this.executeQuery(DbAppConfig.getMainDbId(),
						WordLib.class, sql, wordPattern, aliasPattern,
						wordLib.getStatus());
			} else {
				sql += " order by t.wordId desc";
				list = this.executeQuery(DbAppConfig.getMainDbId(),
						WordLib.class, sql, wordPattern, aliasPattern);
			}
		}
		return list;
	}

	@Override
	public WordLib getWordById(String id) throws DaoException {
		WordLib wl = this.getEntity(DbAppConfig.getMainDbId(),
				WordLib.class, WordLib.getTableName(),
				WordLib.getPrimaryName(), id);
		return wl;
	}

	@Override
	public List<WordLibEx> getWordList() throws DaoException {
		// Returns rows with a positive status as WordLibEx; getWordList2 runs the same query but
		// maps to WordLib, and getWordListForQT keeps only status 1.
		String sql = "select * from wordLib where status>0 order by wordId desc";
		return executeQuery(DbAppConfig.getMainDbId(), WordLibEx.class, sql);
	}
	
	@Override
	public List<WordLib> getWordList2() throws DaoException {
		String sql = "select * from wordLib where status>0 order by wordId desc";
		return executeQuery(DbAppConfig.getMainDbId(), WordLib.class, sql);
	}
    
	@Override
	public List<WordLibEx> getWordListForQT() throws DaoException {
		String sql = "select * from wordLib where status=1 order by wordId desc";
		System.out.println("in getWordListForQT:"+sql);
		return executeQuery(DbAppConfig.getMainDbId(), WordLibEx.class, sql);
	}

	private static final String SET_ALARMDEVICE = "update alarmDeviceSetting set serialCode = ?,centerNum = ?, maxResults = ? where alarmDeviceSettingId = ?";

	private static final String UPDATE_SYSTEMPARAM = "update systemParam set paramValue = ? where paramKey = ?";
	
	private static final String GET_ALL_CASES_DBID = "select distinct dbId from dataSourceSetting where systemId = 1";

	@Override
	public void setAlarmCard(SystemLog systemLog, AlarmDeviceSetting setting)
			throws DaoException {
		// This update sits outside the try, so its DaoException reaches the caller unwrapped,
		// while every later failure is wrapped below.
		this.executeUpdate(DbAppConfig.getMainDbId(), SET_ALARMDEVICE, setting
				.getSerialCode(), setting.getCenterNum(), setting
				.getMaxResults(), setting.getAlarmDeviceSettingId());
		List<DbId> list = executeQuery(DbAppConfig.getMainDbId(), DbId.class,
				GET_ALL_CASES_DBID);
		try {
			for (DbId dbid : list) {
				// A one-element id array sends each update to that single database.
				int[] id = { dbid.getDbId() };
				this.executeUpdate(id, UPDATE_SYSTEMPARAM,
						((AlarmDeviceSettingEx) setting).getAlertmobileaccount(), "alertmobileaccount");
				this.executeUpdate(id, UPDATE_SYSTEMPARAM,
						((AlarmDeviceSettingEx) setting).getMaxcluedatacount(), "maxcluedatacount");
			}
			// With no databases listed for system 1, both values are written to the main database
			// instead.
			if (list == null || list.size() == 0) {
				this.executeUpdate(DbAppConfig.getMainDbId(), UPDATE_SYSTEMPARAM,
						((AlarmDeviceSettingEx) setting).getAlertmobileaccount(), "alertmobileaccount");
				this.executeUpdate(DbAppConfig.getMainDbId(), UPDATE_SYSTEMPARAM,
						((AlarmDeviceSettingEx) setting).getMaxcluedatacount(), "maxcluedatacount");
			}
			// The log entry is written only after all parameter updates have succeeded.
			this.logDao.createSystemLog(systemLog);
		} catch (Exception e) {
			// Any failure in the parameter updates or the logging is rethrown with a localized
			// message and the original cause.
			throw new DaoException(
					"@#$"
							+ BeanMessageUtil
									.getMessage("vmind.there.can.not.be.properly.connected.to.the.case.library!"),
					e);
		}
	}

	/**
	 * Joins alarmDeviceSetting with two single-column subqueries that look up parameter keys
	 * case-insensitively, adding both values as columns on each device row.
	 */
	private static final String GET_ALARMDEVICE = "select a.*,s.maxcluedatacount,s2.alertmobileaccount from alarmDeviceSetting a,"
			+ "(select p.paramValue maxcluedatacount from systemparam p where Upper(p.paramkey) = Upper('maxcluedatacount')) s,"
			+ "(select p.paramValue alertmobileaccount from systemparam p where Upper(p.paramkey) =  Upper('alertmoBileaccount')) s2";

	@Override
	public AlarmDeviceSetting getAlarmCard() throws DaoException {
		// Only the first row is returned; null when the query finds nothing.
		List list = executeQuery(DbAppConfig.getMainDbId(), false,
				AlarmDeviceSettingEx.class, GET_ALARMDEVICE);
		if (list != null && list.size() > 0)
			return (AlarmDeviceSettingEx) list.get(0);
		else
			return null;
	}

	private static final String ALIAS_LIST = "select word from wordlib where alias = ? and word <> ? and status <> 0 order by wordid";

	@Override
	public List<WordLib> getWordAliasList(WordLib wordLib) throws DaoException {
		// Both placeholders receive the alias, so the query returns live words with that alias
		// except one whose word equals the alias itself.
		List<WordLib> list = executeQuery(DbAppConfig.getMainDbId(), false,
				WordLib.class, ALIAS_LIST, wordLib.getAlias(), wordLib
						.getAlias());
		return list;
	}

	@Override
	public boolean onlyOne(String word) throws DaoException {
		String WORD_COUNT_OnlyOne = "select count(*) from wordlib where status != 0 and (word = ? or alias = ?)";
		int count = this.getCount(DbAppConfig.getMainDbId(), WORD_COUNT_OnlyOne, word, word);
		if(count == 0){
			return true;
		}else{
			return false;
		}
	}

	 public static String UPDATE_SYSTEMPARAMSET_BYNAME = "update systemParamSet set paramValue = ? where paramKey = ? and paramName = ?";
	
	@Override
	public SystemParamSet modifySystemParam(SystemParamSet param)
			throws DaoException {
		// Matches on both key and name, and returns the same object it was given.
		this.executeUpdate(DbAppConfig.getMainDbId(),
				UPDATE_SYSTEMPARAMSET_BYNAME, param.getParamValue(), param
						.getParamKey(), param.getParamName());
		return param;
	}
	
	public DbmSystemDaoImpl() {

	}

	/**
	 * Must be called before setAlarmCard, which logs through this field.
	 */
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
}
