/*
 * Spring startup hook that loads the wide-band and narrow-band account lists from the
 * bandAccountDao bean and hands each list to SystemConstants. The two loads are guarded
 * separately: a failure in one is printed, the other still runs, and startup continues.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.NarrowBandAccount;
import com.wx.vmind.domain.business.WideBandAccount;
import com.wx.vmind.extend.dao.BandAccountDao;

import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * 宽带、窄带账号参数初始化
 * 
 */
public class BandAccountParamInitializer implements SpringInitializer {

	private BandAccountDao bandAccountDao = null;

	public void initialize(ApplicationContext applicatioContext)
			throws Exception {
		// The DAO must be fetched before either init method runs, since both read this field.
		bandAccountDao = (BandAccountDao) applicatioContext
				.getBean("bandAccountDao");
		// 初始化宽带参数
		try {
			initWideBandAccountList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化窄带参数
		try {
			initNarrowBandAccountList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initWideBandAccountList() throws Exception {
		List<WideBandAccount> wideBandAccountList = bandAccountDao
				.getWideBandAccount();
		// The DAO's list is passed on as is, with no null or empty check here.
		SystemConstants.getWideBandAccounts(wideBandAccountList);
	}

	protected void initNarrowBandAccountList() throws Exception {
		List<NarrowBandAccount> narrowBandAccountList = bandAccountDao
				.getNarrowBandAccount();
		SystemConstants.getNarrowBandAccounts(narrowBandAccountList);
	}

	public void destroy(ApplicationContext applicatioContext) throws Exception {
	}

}
