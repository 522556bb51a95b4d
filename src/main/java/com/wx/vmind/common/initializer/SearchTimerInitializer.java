/*
 * Starts the scheduled search tasks and the clustering tasks from their DAO beans when the Spring
 * context is ready, and stops the search tasks on destroy. When the config value bardata.distill
 * is "1", the mass data query DAO is handed to SearchTaskManager before the search tasks start.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.data.business.ClusteringTaskManager;
import com.wx.vmind.data.business.SearchTaskManager;
import com.wx.vmind.data.dao.ClusteringDao;
import com.wx.vmind.data.dao.MassDataQueryDao;
import com.wx.vmind.data.dao.SearchesDao;

import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * 搜索定时模块初始化
 */
public class SearchTimerInitializer implements SpringInitializer {

	public void initialize(ApplicationContext applicatioContext) throws Exception {
		SearchesDao searchesDao = (SearchesDao) applicatioContext.getBean("searchesDao");
		
		//初始化数据检索定时策略上下文
		List list=searchesDao.getSearchesTask();
		
		String bardata_distill=SystemConfig.getValue("bardata.distill");
    	// Any other value, such as "0", leaves SearchTaskManager without the mass data query DAO
    	// from this initializer.
    	if (bardata_distill.equals("1"))
    	{
		
			MassDataQueryDao massDataQueryDao=(MassDataQueryDao)applicatioContext.getBean("massDataQueryDao");

			SearchTaskManager.setMassDataQueryDao(massDataQueryDao);
    	}
    	// Runs after the optional DAO assignment, so the tasks start with that DAO already set.
    	SearchTaskManager.startSearchTask(searchesDao, list);
    	
    	//开启智能聚类定时任务
    	ClusteringDao clusteringDao = (ClusteringDao) applicatioContext.getBean("clusteringDao");
		List ctList = clusteringDao.getClusteringTask();
    	ClusteringTaskManager.startClusteringTask(clusteringDao, ctList);
    	
	}
	
	public void destroy(ApplicationContext applicatioContext) throws Exception
    {
		// destroy calls stopSearchTask alone, and ClusteringTaskManager gets no call here.
		SearchTaskManager.stopSearchTask();
	}

}
