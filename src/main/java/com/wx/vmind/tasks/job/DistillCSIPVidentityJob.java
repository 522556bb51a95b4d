/*
 * Runs a three-step stored-procedure chain for each city database entry that
 * PrivilegeUtils.getDbidAndDblink returns. Step one calls distill_csip_videntity with "0" on the
 * entry's "basedata" dbids. Step two calls get_videntity_realnamecard on its "dbid" dbids, passing
 * the entry's db link name. Step three calls distill_csip_videntity again with "1" on the basedata
 * dbids. A missing dbid array or link, or a FLAG of 1 from step one, ends only that city's work.
 * An exception from any step ends the whole run.
 */
package com.wx.vmind.tasks.job;

import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 日志前缀：<code>"<b>*****Execute Job[DistillCSIPVidentityJob]# </b>"</code><br>
 */
public class DistillCSIPVidentityJob extends DbmDaoTemplate {
	
	/**
	 * 工作任务
	 * @throws Exception
	 */
	public void execute() throws Exception {
		String logPrefix = "*****Execute Job[DistillCSIPVidentityJob]# ";
		try {
			getLogger().info(logPrefix + "begin."+new Date());

			// 获取所有的市（主分析库、分析库）
			List<HashMap<String, Object>> cityDbList = PrivilegeUtils.getDbidAndDblink(-1, 3, 5,null,null);
			getLogger().info(logPrefix + "city size=" + cityDbList.size());
			for (HashMap<String, Object> dbMap : cityDbList) {
				doWork(logPrefix, dbMap);
			}
		} finally {
			getLogger().info(logPrefix + "end."+new Date());
		}
	}

	private void doWork(String logPrefix, HashMap<String, Object> dbMap) throws Exception {
		// The unboxing cast throws NullPointerException when "cityid" is absent, and that aborts
		// every remaining city.
		int cityId = (Integer) dbMap.get("cityid");
		getLogger().info(logPrefix + "execute:cityId=" + cityId);
		// Tags later log lines with the city, e.g. city 12 gives "...# 12 - step1 ok:0".
		logPrefix = logPrefix + cityId + " - ";

		// 第一步：在基础库插入采集库的视频标识用户
		int[] dbids1 = (int[]) dbMap.get("basedata");
		if(ArrayUtils.isEmpty(dbids1)) {
			getLogger().info(logPrefix + "step1 stop:dbid null");
			return;
		}
		int flag = distill_csip_videntity(dbids1, "0");
		getLogger().info(logPrefix + "step1 ok:" + flag);
		if(flag==1) return;  //返回1时不执行后续步骤

		// 第二步：在分析库向基础库插入基础库的实名手机用户
		int[] dbids2 = (int[]) dbMap.get("dbid");
		if(ArrayUtils.isEmpty(dbids2)) {
			getLogger().info(logPrefix + "step2 stop:dbid null");
			return;
		}
		DbLinkManageEx dblink = (DbLinkManageEx)dbMap.get("dblink");
		if(dblink==null) {
			getLogger().info(logPrefix + "step2 stop:dblink null");
			return;
		}
		// This flag is only logged, so step three runs whatever step two returns.
		flag = get_videntity_realnamecard(dbids2, dblink.getDbLinkName());
		getLogger().info(logPrefix + "step2 ok:" + flag);

		// 第三步；分析基础库已有的实名手机用户和插入的视频标识用户关系
		flag = distill_csip_videntity(dbids1, "1");
		getLogger().info(logPrefix + "step3 ok:" + flag);

	}
	
	/**
	 * 在基础库插入采集库的视频标识用户
	 * @param dbids
	 * @param realitynamecardids
	 * @return
	 * @throws Exception
	 */
	private int distill_csip_videntity(int[] dbids, String realitynamecardids) throws Exception {
		String procName = "cisp_maintenance_pkg.distill_csip_videntity";
		// Reads FLAG from the first returned row as a BigDecimal. An empty result throws
		// IndexOutOfBoundsException, and a missing FLAG throws NullPointerException.
		List<HashMap> list = executeProcQuery(dbids, HashMap.class, procName, realitynamecardids);
		HashMap map = list.get(0);
		return ((BigDecimal)map.get("FLAG")).intValue();
	}
	
	/**
	 * 分析库向基础库插入基础库的实名手机用户
	 * @param dbids
	 * @param dblink_name
	 * @return
	 * @throws Exception
	 */
	private int get_videntity_realnamecard(int[] dbids, String dblink_name) throws Exception {
		String procName = "cisp_maintenance_pkg.get_videntity_realnamecard";
		List<HashMap> list = executeProcQuery(dbids, HashMap.class, procName, dblink_name);
		HashMap map = list.get(0);
		return ((BigDecimal)map.get("FLAG")).intValue();
	}	

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
}
