/*
 * Service layer for clustering tasks. Most methods pass straight through to the injected
 * clustering DAO. Create, modify and remove also tell the process-wide ClusteringTaskManager
 * singleton, so the tasks it runs follow what is stored. Only modification runs inside a
 * BaseService transaction. The hot-keyword methods build unsaved tasks in code and hand them to
 * the DAO or to the manager.
 */
package com.wx.vmind.data.business.impl;

import com.calbedor.webra.beans.Features;
import com.wx.common.business.Killable;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.data.business.ClusteringService;
import com.wx.vmind.data.business.ClusteringTaskManager;
import com.wx.vmind.data.dao.ClusteringDao;
import com.wx.vmind.data.domain.ClusteringResultXml;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.data.domain.ClusteringTaskResult;

import java.util.List;

public class ClusteringServiceImpl extends BaseService implements ClusteringService, Killable {
	/**
	 * 聚类的DAO
	 */
	private ClusteringDao clusteringDao = null;
	/**
	 * 线索DAO
	 */
	private ClueDao	clueDao	= null;
	
	public void setClusteringDao(ClusteringDao clusteringDao) {
		this.clusteringDao = clusteringDao;
	}	
	public void setClueDao(ClueDao clueDao) {
		this.clueDao = clueDao;
	}
	
	/**
	 * 杀死启动的任务
	 * @param taskId
	 * @throws Exception
	 */
	public void kill(String taskId) throws Exception{
		// Only the DAO is asked to stop the task; unlike removal, no rows are deleted and the
		// manager is not called.
		this.clusteringDao.kill(taskId);
	}
	

	/*聚类task 的crud*/
	/**
	 * 向数据库中，创建分类任务。
	 * 
	 */
	public void createClusteringTask(ClusteringTask ct) throws Exception {
		// The row is stored before the manager gets the task, and no transaction wraps the two
		// steps, so a manager failure leaves the stored row in place.
		clusteringDao.createClusteringTask(ct);
		 //通知服务启动此任务
		ClusteringTaskManager.getInstance().addClusteringTask(clusteringDao, ct);
	}
	
	/**
	 * 数据库中的某个聚类任务是否存在。
	 */
	public boolean getExistClusteringTask(ClusteringTask ct){
		boolean flag ;
		 flag = clusteringDao.getExistClusteringTask(ct);
	
		return flag;
	}
	
	/**
	 * 获取分类的任务
	 * 
	 */
	public ClusteringTask getClusteringTask(int id) throws Exception {
		return clusteringDao.getClusteringTask(id);
	}
	
	/**
	 * 获聚类任务结果
	 * 
	 */
	public ClusteringTaskResult getClusteringTaskResult(int id)
			throws Exception {
		return clusteringDao.getClusteringTaskResult(id);
	}

	/**
	 * 获聚类任务分页数据
	 * 
	 */
	public PageData getClusteringTaskResult(Page page, int id)
			throws Exception {
		return clusteringDao.getClusteringTaskResult(page, id);
	}
	
	
	/**
	 * 获得聚类任务 数量
	 */
	public int getClusteringTaskResultCount(int id)
			throws Exception {
		return clusteringDao.getClusteringTaskResultCount(id);
	}
	
	/**
	 * 根据条件查询多页结果 
	 * 
	 */
	public PageData getClusteringTask(Page page, int usersId)
			throws Exception {
		return clusteringDao.getClusteringTask(page, usersId);
	}
	
	/**
	 * 修改聚类任务
	 * 
	 */
	public void modifyClusteringTask(ClusteringTask ct) throws Exception {
		// The public form always notifies the manager; the private overload lets a caller update
		// only the database.
		modifyClusteringTask(ct, true);
	}
	
	private void modifyClusteringTask(ClusteringTask ct, boolean notice)
			throws Exception {

		try {
			// beginTransaction, commitTransaction and endTransaction must run in this order on the
			// same DAO; endTransaction sits in finally so it runs whether commit was reached or an
			// exception skipped it.
			beginTransaction(clusteringDao);

			clusteringDao.modifyClusteringTask(ct);
			
			// The manager is told before commit, inside the same try, so an exception from the
			// manager also skips the commit.
			if (notice) {
				//通知服务器，修改此任务
				ClusteringTaskManager.getInstance().modifyClusteringTask(
						clusteringDao, ct);
			}
			commitTransaction(clusteringDao);
		} finally {
			endTransaction(clusteringDao);
		}
	}
	
	/**
	 * 删除分类任务
	 * 
	 */
	public void removeClusteringTask(List ids) throws Exception {
		//在数据库中删除
		clusteringDao.removeClusteringTask(ids);
		
		//在结果集也删除它
		clusteringDao.removeClusteringTaskAndResult(ids);
		//杀死服务中任务
		for (int i = 0; i < ids.size(); i++) {
			// Each id becomes a string by concatenation, so an Integer 42 is passed as "42"; the
			// manager is called once per id, after both DAO deletions.
			ClusteringTaskManager.getInstance().removeClusteringTask(
					ids.get(i) + "");
		}
		
	}
	
	/**
	 * 返回所有的任务
	 * 
	 */
	public List getClusteringTaskList(int usersId) throws Exception {
		return clusteringDao.getClusteringTaskList(usersId);
	}
	
	/**
	 * 删除聚类结果
	 * 
	 */
	public void removeClusteringTaskResult(List ids) throws Exception {
		clusteringDao.removeClusteringTaskResult(ids);
	}
	
	/**
	 * 文章分类结果, 分类小类，列表 获取 分页的对象信息
	 */
	public List getClusteringResultList(String id) throws Exception {
		return clusteringDao.getClusteringResultXml(id);
	}

	public PageData getClusteringResult(String columnId, Page page,
			ClusteringResultXml resultXml) throws Exception {
		return clusteringDao.getClusteringResult(columnId, page, resultXml);
	}
	
	/**
	 * 获取文章详细内容
	 * 
	 */
	public Features getDetail(String columnId, String dataRecId,
			String projectScope, String docid, String table) throws Exception {
		return clusteringDao.getDetail(columnId, dataRecId, projectScope,
				docid, table);
	}	
	
	public void doHotKeyWord(String top ,String begin, String endTime ) throws Exception{
		ClusteringTask hotKey=new ClusteringTask();
		// The task is built in memory with id 0 and given straight to the DAO; it never passes
		// through createClusteringTask or the manager.
		hotKey.setClusteringTaskId(0L);
		hotKey.setBeginInterval("1");
		hotKey.setEndInterval("0");
		hotKey.setBeginTimeStr(begin);
		hotKey.setEndTimeStr(endTime);
		// parseInt throws NumberFormatException when top is null or not numeric, before the DAO is
		// reached; "10" sets a record count of 10.
		hotKey.setClusteringRecordNum(Integer.parseInt(top));
		hotKey.setInterval(0);
		hotKey.setTaskType(0);
		clusteringDao.ClusteringHotKeyWord(hotKey);
	}
	
	public PageData getHotKeyWordList(String begin,String end,String top) throws Exception {
		
		// A top of "3" registers an extra task with the manager; the constant-first equals call
		// keeps a null top from throwing.
		if("3".equals(top))
		{
			ClusteringTask hotKey=new ClusteringTask();
			hotKey.setClusteringTaskId(0L);
			hotKey.setClusteringName(BeanMessageUtil.getMessage("vmind.one.search.ranking"));
			hotKey.setBeginInterval("5");
			hotKey.setEndInterval("0");
			hotKey.setBeginTimeStr("2011-09-10 00:00:00");
			hotKey.setEndTimeStr("2011-09-08 23:59:59");
			hotKey.setInterval(0);
			hotKey.setTaskType(0);
			//通知服务器，添加此任务
			ClusteringTaskManager.getInstance().addClusteringTask(
					clusteringDao, hotKey);
		}
		
		// The query runs for every value of top, including right after the registration above.
		return clusteringDao.getHotKeyWordList(begin,end,top);		
		
	}
	
	public<T> T invokeService(T adapter, Object... args) {
		return null;
	}

}
