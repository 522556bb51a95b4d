/*
 * Declares data access for domain forum tasks: paged task listing, creation, copying,
 * modification, deletion, name checks, configuration checks, result queries and per-area detail.
 * Every method takes a UserContext. Most return a list of DomainBbsEx rows rather than nothing.
 */
package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.domain.DomainBbsEx;
import com.wx.vmind.extend.domain.DomainBbsTask;

import java.util.List;

/**
 * Only the two name checks declare DaoException. processDomainBbsTask and getAreaDataDetailResult
 * declare Exception, and the rest declare no checked exception.
 */
public interface DomainBbsDao extends Dao {
	 //获取分页的域名论坛任务
	  PageData getDomainBbsTaskList(UserContext uc, int usersId, int roleId, Page page);
	  //创建并开始域名论坛任务
	  List<DomainBbsEx> createDomainBbsTask(UserContext uc, DomainBbsTask domainBbsTask);
	  /**
	   * 复制域名论坛任务
	   * @param uc
	   * @param domainBbsTask
	   */
	  List<DomainBbsEx> getDomainBbsTask(UserContext uc, DomainBbsTask domainBbsTask);
	  /**
	   * 判断域名论坛任务是否已存在
	   * @param domainName
	   * @throws DaoException
	   */
	  boolean isExistByName(UserContext uc,String domainName) throws DaoException;
	  //删除域名论坛任务
	  List<DomainBbsEx> deleteDomainBbsTaskList(UserContext uc, DomainBbsTask domainBbsTask);
	  //检查各个方面的域名配置文件是否完整
	  List<DomainBbsEx> getDomainBbsLastTaskSet(UserContext uc, DomainBbsTask domainBbsTask);
	  /**
	   * 判断修改的域名论坛任务名称是否已存在
	   * @param domainBbsTask
	   * @throws DaoException
	   */
	  boolean isExistByNameModify(UserContext uc,String domainBbsTask,String oldDomainBbsTask) throws DaoException;
	  //修改域名论坛任务
	  List<DomainBbsEx> modifyDomainBbsTask(UserContext uc, DomainBbsTask domainBbsTask);
	  //创建，复制，修改分页配置查询
	  List<DomainBbsEx> getDomainBbsResultCondition(UserContext uc, DomainBbsTask domainBbsTask);
	  //查询域名论坛任务结果
	  PageData viewDomainBbsResultList(UserContext uc, DomainBbsTask domainBbsTask, Page page);
	  //域名论坛区域分析路由
	  List<DomainBbsEx> processDomainBbsTask(UserContext uc, DomainBbsTask domainBbsTask) throws Exception;
	  //域名论坛分区区域统计明细数据
	  PageData getAreaDataDetailResult(UserContext uc, Page pages, String taskId, String areaName,String ip) throws Exception;

}
