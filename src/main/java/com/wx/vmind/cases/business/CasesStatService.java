package com.wx.vmind.cases.business;

import com.wx.common.business.Service;
import com.wx.vmind.cases.domain.CasesQuarterEx;
import com.wx.vmind.cases.domain.CasesStatEx;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.ObjectStat;

import java.sql.Timestamp;
import java.util.List;

/**
 * 案件数据分布与季度/月度报表
 */
public interface CasesStatService extends Service {
	public List<ObjectStat> getCasesDistrList(UserContext uc, String casesId) throws Exception;

	public List<CasesStatEx> getCasesDistrList1(UserContext uc, String casesId) throws Exception;

	public List getStatObjectList(List statList, List clueList);

	public List<CasesQuarterEx> getCasesQuarterReport(UserContext uc, int[] clueIds, String year, String quarter, boolean isMonth) throws Exception;

	public List<CasesQuarterEx> getShiftCasesQuarterReport(UserContext uc, String year, String quarter, boolean isMonth) throws Exception;

	public Timestamp[] getTimestamp(String year, String quarterOrMpnth, boolean isMonth);
}
