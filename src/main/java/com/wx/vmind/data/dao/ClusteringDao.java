/*
 * Declares access to clustering jobs and their stored tasks and results. Jobs run either from a
 * ClusteringParam with a CKMServer or from a ClusteringTask, and are tracked afterwards by a
 * String taskId for status, result file path and deletion. Stored tasks and results use int ids
 * with paging through Page and PageData, and result files are read by file path.
 */
package com.wx.vmind.data.dao;

import com.calbedor.webra.beans.CKMServer;
import com.calbedor.webra.beans.ClusteringParam;
import com.calbedor.webra.beans.Features;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.data.domain.ClusteringResultXml;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.data.domain.ClusteringTaskResult;

import java.util.List;

public interface ClusteringDao extends Dao {

	/**
	 * Overloads clustering: one form takes parameters plus a server and throws nothing checked,
	 * the other takes a stored ClusteringTask and declares Exception.
	 */
	int clustering(ClusteringParam params, CKMServer ckms);

	int clustering(ClusteringTask task) throws Exception;

	/**
	 * Reports status as an int for a String taskId, the same key used by getResultFilePath and
	 * delClustering.
	 */
	int getClusteringStatus(String taskId);

	String getResultFilePath(String taskId);

	void delClustering(String taskId);

	@Override
	public void kill(String id) throws DaoException;

	/**
	 * Returns a long, while the result-creating method below returns an int.
	 */
	public long createClusteringTask(ClusteringTask task) throws DaoException;

	public int createClusteringTaskResult(ClusteringTaskResult taskResult) throws DaoException;

	/**
	 * Three overloads of getClusteringTask: paged by task type, unpaged without arguments, and a
	 * single task by int id.
	 */
	public PageData getClusteringTask(Page page, int taskType) throws DaoException;
	
	public List getClusteringTask() throws DaoException;

	public ClusteringTask getClusteringTask(int id) throws DaoException;

	public void removeClusteringTask(List list) throws DaoException;
	
	/**
	 * Unlike removeClusteringTask, this variant's name covers results too; both take a raw List.
	 */
	public void removeClusteringTaskAndResult(List list) throws DaoException;

	public void modifyClusteringTask(ClusteringTask task) throws DaoException;

	public PageData getClusteringTaskResult(Page page, int taskId) throws DaoException;
	
	public int getClusteringTaskResultCount(int taskId) throws DaoException;

	public List getClusteringTaskList(int taskType) throws DaoException;

	public void removeClusteringTaskResult(List list) throws DaoException;

	public List getClusteringResultXml(String filePath) throws Exception;

	/**
	 * Reads results from a folder listing string, paged, filtered by a ClusteringResultXml taken
	 * from getClusteringResultXml.
	 */
	public PageData getClusteringResult(String folderFiles, Page page, ClusteringResultXml resultXml) throws DaoException;

	public Features getDetail(String id, String startTime, String endTime, String limit, String tid) throws DaoException;

	public PageData getHotKeyWordList(String filePath, String keyWord, String limit) throws Exception;

	/**
	 * The name starts with a capital letter, so callers must spell it ClusteringHotKeyWord.
	 */
	public int ClusteringHotKeyWord(ClusteringTask task) throws Exception;

	public boolean getExistClusteringTask(ClusteringTask task);

	public ClusteringTaskResult getClusteringTaskResult(int taskId) throws DaoException;

}
