/*
 * Spring startup hook that loads three IP address lists, world, native and special, through the
 * ipDao bean and passes each to its SystemConstants method. The DAO is looked up first and shared
 * through a field by the three protected loaders. They run in a fixed order, and any DaoException
 * stops the remaining loads and propagates out of initialize.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.extend.dao.IPDao;

import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * IP地址参数初始化
 * 
 */
public class IpParamInitializer implements SpringInitializer {

	/**
	 * 删除
	 * 
	 * @param applicatioContext
	 */
	public void destroy(ApplicationContext applicatioContext) throws Exception {
	}

	/**
	 * IP地址初始化
	 * 
	 * @param applicatioContext
	 */
	public void initialize(ApplicationContext applicatioContext)
			throws Exception {
		// 获取DAO引用
		ipDao = (IPDao) applicatioContext.getBean("ipDao");
		// Both beans must exist in the context; getBean throws for a missing name, which aborts
		// initialisation before any list is loaded.
		clueService = (ClueService) applicatioContext.getBean("clueService");
		// Order is world, native, special; an exception in one skips those after it.
		initWorldIpList();
		initNativeIpList();	
		initSpecialIpList();		
	}

	/**
	 * 初始化国外IP地址
	 * 
	 * @throws DaoException
	 */
	protected void initWorldIpList() throws DaoException {
		// The DAO's list is handed over directly, with no null or empty check here.
		List<WorldIpAddress> listWorld = ipDao.getWorldIpList();
		SystemConstants.getWorldIpAddress(listWorld);
	}

	/**
	 * 初始化国内IP地址
	 * 
	 * @throws DaoException
	 */
	protected void initNativeIpList() throws DaoException {
		List<NativeIpAddress> listNativeIp = ipDao.getNativeIpList();
		SystemConstants.getNativeIpAddress(listNativeIp);
	}
	
	/**
	 * 初始化特殊IP地址
	 * 
	 * @throws DaoException
	 */
	protected void initSpecialIpList() throws DaoException{
		List<SpecialIpAddress> listSpecialIp = ipDao.getSpecialIpList();
		SystemConstants.getSpecialIpAddress(listSpecialIp);
	}

	/**
	 * 线索 业务层 接口
	 * 
	 */
	private ClueService clueService = null;
	/**
	 * IP 接口
	 * 
	 */
	private IPDao ipDao = null;

}
