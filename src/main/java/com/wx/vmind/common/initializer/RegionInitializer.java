/*
 * Loads the region list from the commonDao bean into SystemConstants and builds a lookup of
 * regions whose number is a multiple of 100. It then fills the city map from the usersDao bean,
 * using a user context fixed to user id 1.
 */
package com.wx.vmind.common.initializer;

import com.wx.common.spring.SpringInitializer;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.dao.CommonDao;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.users.dao.impl.DbmUsersDaoImpl;
import com.wx.vmind.users.domain.UsersEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * 省市初始化
 * 
 */
public class RegionInitializer implements SpringInitializer {

	public void initialize(ApplicationContext applicatioContext) throws Exception {
		CommonDao commonDao = (CommonDao) applicatioContext.getBean("commonDao");
		List<Region> regionList = commonDao.getRegionList();
		SystemConstants.setRegion(regionList);
		
		Map<Integer, Region> regionMap = new HashMap<Integer, Region>();
		for (Region region : regionList) {
			// Only numbers divisible by 100 go into the map: 320100 is kept, while 320102 gives
			// remainder 2 and is skipped.
			if (region.getRegionNum() % 100 != 0) {
				continue;
			}
			
			regionMap.put(region.getRegionNum(), region);
		}
		SystemConstants.setRegionMap(regionMap);
		
		//重新配置城市映射关系
		DbmUsersDaoImpl usersDao = (DbmUsersDaoImpl) applicatioContext.getBean("usersDao");
		//初始化时使用固定的用户上下文
		UserContext uc=new UserContext();
		UsersEx users=new UsersEx();
		// getPolicList is called with this built context, so the city map is built for user id 1
		// rather than for any request user.
		users.setUsersId(1);
		uc.setUsers(users);
		SystemConstants.setCityMap(usersDao.getPolicList(uc));
	}

	public void destroy(ApplicationContext applicatioContext) throws Exception
    {
	}

}
