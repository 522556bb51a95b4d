/*
 * Declares forum-search task operations: paged listing filtered by status and rid, plus create,
 * fetch, delete, modify, immediate processing, last settings, match conditions and paged results.
 * Seven methods take just a UserContext and a DomainBbsTask and return a List of DomainBbsEx, so
 * one task object drives each action.
 */
package com.wx.vmind.extend.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.extend.domain.DomainBbsEx;
import com.wx.vmind.extend.domain.DomainBbsTask;

import java.util.List;

/**
 * Only create, modify, process and getAreaDataDetailResult declare checked exceptions. The rest
 * declare none, so their implementations cannot throw checked exceptions.
 */
public interface DomainBbsService extends Service {

	//获取论坛查询列表
	public PageData getDomainBbsTaskList(UserContext uc,int status,int rid,Page page);
	
	
	//新建查询
	public List<DomainBbsEx> createDomainBbsTask(UserContext uc,DomainBbsTask domainBbsTask) throws ExistException,DaoException;
	
	//根据id获取查询
	public List<DomainBbsEx> getDomainBbsTask(UserContext uc,DomainBbsTask domainBbsTask) ;
	
	
	//根据id 删除设置
	public List<DomainBbsEx> deleteDomainBbsTaskList(UserContext uc,DomainBbsTask domainBbsTask);
	
	//获取最后一次论坛搜索配置
	public List<DomainBbsEx> getDomainBbsLastTaskSet(UserContext uc,DomainBbsTask domainBbsTask);
	
	//立即处理
	public List<DomainBbsEx> processDomainBbsTask(UserContext uc,DomainBbsTask domainBbsTask) throws Exception;
	
	//修改
	public List<DomainBbsEx> modifyDomainBbsTask(UserContext uc,DomainBbsTask domainBbsTask) throws ExistException,DaoException;
	
	//获取动态匹配条件
	public List<DomainBbsEx> getDomainBbsResultCondition(UserContext uc,DomainBbsTask domainBbsTask);
	
	//查看论坛结果
	public PageData viewDomainBbsResultList(UserContext uc,DomainBbsTask domainBbsTask,Page page);
	
	/**
	 * 获取地域过滤详细列表
	 * @throws Exception 
	 */
	public PageData getAreaDataDetailResult(UserContext uc,Page page,String radiusId,String areaId,String domainBbsTaskId) throws Exception;
	
}
