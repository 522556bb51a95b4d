/*
 * Declares keyword search and search-task access, plus detail lookups for results. Keyword
 * searches take a raw Map of settings and a Page or a result count, returning SearchesPageData or
 * a List. Search tasks are created, modified, removed and fetched by int task id or by status with
 * paging.
 */
package com.wx.vmind.data.dao;

import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.RecordMark;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.SearchTask;
import com.wx.vmind.data.domain.SearchesPageData;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SearchesDao extends Dao {
	/**
	 * Returns a page of SearchesPageData for the keyword; searchingAll instead takes a condition
	 * map and an int count.
	 */
	public SearchesPageData searching(String keyword, Map map, Page page) throws DaoException;

	public List searchingAll(String keyword, Map map, Map condition, int num) throws DaoException;
	/**
	 * Takes an OutputStream as an extra first argument besides the searchingAll inputs.
	 */
	public List searchingAllNew(OutputStream out,String keyword, Map map, Map condition, int num) throws DaoException;

	/**
	 * Every filter, including the time range and limit, is passed as a String.
	 */
	public Features getDetail(String id, String keyword, String startTime, String endTime, String sourceType,
			String channel, String limit, String orderby) throws DaoException;

	/**
	 * Takes an int named parseInt and an ArrayList of RecordMark entries.
	 */
	public void archive(int parseInt, ArrayList<RecordMark> markList) throws DaoException;
	
	//实时数据搜索
	public List getSearchesTaskResult(int taskId) throws DaoException;
	/**
	 * The no-argument form returns a raw List; the overload below pages tasks by an int status.
	 */
	public List getSearchesTask() throws DaoException;
	public void createSearchTask(SearchTask task) throws DaoException;
	public void modifySearchTask(SearchTask task) throws DaoException;
	public void removeSearchTask(List list) throws DaoException;
	public PageData getSearchesTask(Page page, int status) throws DaoException;
	public SearchTask getSearchTask(int taskId) throws DaoException;
	/**
	 * Reads with a String-keyed parameter map and returns a List of Object.
	 */
	public List<Object> getTxtDataList(UserContext userContext,Map<String, Object> param) throws Exception;
	public void exportresultAll() throws DaoException;
	
	//线索拓展==》比对拓展
	public List dataCompareJobSearch(Map<String, Object> params, UserContext userContext, int beginPosition, int pagesize);
	
	//实时-协议搜索
	public SearchesPageData searchingByProtocol(String keyword, Map map, Page page) throws DaoException;
	/**
	 * Has the same parameters as getDetail, so callers can switch between the two without changing
	 * inputs.
	 */
	public Features getDetail4SMTP(String id, String keyword, String startTime, String endTime, String sourceType,
			String channel, String limit, String orderby) throws DaoException;
}
