/*
 * Spring startup hook that reads all base-station records through the bsidDao bean and passes them
 * to SystemConstants.getBsidMap; nothing is released on destroy.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.radio.dao.BsidDao;
import com.wx.vmind.radio.domain.BsidEx;

import java.util.List;

import org.springframework.context.ApplicationContext;

public class BsidInitializer implements SpringInitializer {

	/**
	 * 删除
	 * 
	 * @param applicatioContext
	 */
	public void destroy(ApplicationContext applicatioContext) throws Exception {
	}

	/**
	 * 初始化 获取 基站名称 BsidMap
	 * 
	 * @param applicatioContext
	 */
	public void initialize(ApplicationContext applicatioContext)
			throws Exception {

		// 获取DAO引用
		bsidDao = (BsidDao) applicatioContext.getBean("bsidDao");
		// Any DAO exception propagates out of initialize, unlike the guarded loads in
		// BandAccountParamInitializer.
		List<BsidEx> listBsid = bsidDao.getBsidAll();
		SystemConstants.getBsidMap(listBsid);
	}

	private BsidDao bsidDao = null;

}
