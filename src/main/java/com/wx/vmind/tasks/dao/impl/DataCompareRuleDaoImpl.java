/*
 * Reads and writes cross-data comparison rules in the databases named by the user context. Create,
 * fetch, modify and delete call stored procedures in the advanced_integrated_analysis package
 * through executeProcQuery. Search and the duplicate-name check build parameterised SQL against
 * the DataAcrossCompareRule table instead. Creation reports its outcome by updating the passed
 * rule object rather than returning a value.
 */
package com.wx.vmind.tasks.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.CallableNullParam;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.tasks.dao.DataCompareRuleDao;
import com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataCompareRuleDaoImpl extends DbmDaoTemplate implements
		DataCompareRuleDao {

	/**
	 * Sends the rule's fields by position, in the order the add procedure expects, then reads only
	 * the first returned row. A null or empty result raises DaoException with a localized message.
	 * A returned row whose SUCCESSFLAG is not 1 leaves the rule unchanged and raises nothing.
	 */
	public void createDataCompareRule(
			DataAcrossCompareRule dataAcrossCompareRule,
			UserContext uc) throws Exception {
		String proName = "advanced_integrated_analysis.add_dataAcrossCompare_rule";
		List<HashMap> dcRule = 
		executeProcQuery(getDbTypeId(uc), HashMap.class, proName,
						dataAcrossCompareRule.getQueryRuleName(),
						dataAcrossCompareRule.getQueryMode(),
						dataAcrossCompareRule.getStartIp(),
						dataAcrossCompareRule.getEndIp(),
						dataAcrossCompareRule.getIpOrigin(),
						dataAcrossCompareRule.getDialPhone(),
						dataAcrossCompareRule.getDialAccount(),
						dataAcrossCompareRule.getProtocolTypeId(),
						dataAcrossCompareRule.getProxyFlag(),
						dataAcrossCompareRule.getProtocolIds(),
						dataAcrossCompareRule.getToolTypeIds(),
						dataAcrossCompareRule.getRegionOrigins(),
						dataAcrossCompareRule.getDirectConnectOrigins(),
						dataAcrossCompareRule.getSystemConnectOrigins(),
						dataAcrossCompareRule.getProtocolConditions());
		if(dcRule!=null&&dcRule.size()>0){
			HashMap<String,Object>dcr=dcRule.get(0);
			// Both columns are read through toString and Integer.parseInt, so a missing column
			// throws NullPointerException and a non-numeric value throws NumberFormatException. On
			// success the new id is stored through setBaseStatQueryRuleId.
			if(Integer.parseInt(dcr.get("SUCCESSFLAG").toString())==1){
				dataAcrossCompareRule.setBaseStatQueryRuleId(Integer.parseInt(dcr.get("DATAACROSSCOMPARERULEID").toString()));
			}
		}
		else{
			throw new DaoException(BeanMessageUtil.getMessage("vmind.add.a.rule.failed!"));
		}
	}
	
	/**
	 * An id of 0 is sent as CallableNullParam.valueOf(2) instead of the number; any other id is
	 * passed as it is. The initial ArrayList is replaced, so the caller gets exactly what
	 * executeProcQuery returns.
	 */
	@SuppressWarnings("unchecked")
	public List getDataCompareRule(int dataAcrossCompareRuleId,UserContext uc)
			throws Exception {
		String proName = "advanced_integrated_analysis.get_dataAcross_rule";
		List list = new ArrayList();
		list = executeProcQuery(getDbTypeId(uc), DataAcrossCompareRule.class, proName,
				dataAcrossCompareRuleId == 0 ? CallableNullParam.valueOf(2)
						: dataAcrossCompareRuleId);
		return list;
	}

	/**
	 * Sends the same fields in the same order as creation, with the rule id appended last, and
	 * returns the procedure's rows mapped to DataAcrossCompareRule.
	 */
	@SuppressWarnings("unchecked")
	public List modifyDataCompareRule(
			DataAcrossCompareRule dataAcrossCompareRule, UserContext uc) throws Exception {
		String proName = "advanced_integrated_analysis.modify_dataAcrossCompare_rule";
		List list = new ArrayList();
		list = executeProcQuery(getDbTypeId(uc), DataAcrossCompareRule.class,
				proName, dataAcrossCompareRule.getQueryRuleName(),
				dataAcrossCompareRule.getQueryMode(),
				dataAcrossCompareRule.getStartIp(),
				dataAcrossCompareRule.getEndIp(),
				dataAcrossCompareRule.getIpOrigin(),
				dataAcrossCompareRule.getDialPhone(),
				dataAcrossCompareRule.getDialAccount(),
				dataAcrossCompareRule.getProtocolTypeId(),
				dataAcrossCompareRule.getProxyFlag(),
				dataAcrossCompareRule.getProtocolIds(),
				dataAcrossCompareRule.getToolTypeIds(),
				dataAcrossCompareRule.getRegionOrigins(),
				dataAcrossCompareRule.getDirectConnectOrigins(),
				dataAcrossCompareRule.getSystemConnectOrigins(),
				dataAcrossCompareRule.getProtocolConditions(),
				dataAcrossCompareRule.getDataAcrossCompareRuleId());
		return list;
	}

	/**
	 * Only the rule id is sent, and the procedure's result is discarded.
	 */
	public void removeDataCompareRule(
			DataAcrossCompareRule dataAcrossCompareRule, UserContext uc) throws Exception {
		String procName = "advanced_integrated_analysis.delete_dataAcross_rule";
		executeProcQuery(getDbTypeId(uc), DataAcrossCompareRule.class, procName,
				dataAcrossCompareRule.getDataAcrossCompareRuleId());
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
	/**
	 * Every query in this class targets the database ids that this returns; a null uc throws
	 * NullPointerException here.
	 */
	private int[] getDbTypeId(UserContext uc) throws Exception{
		return uc.getUserMainAnalysisDbId();
	}

	/**
	 * Uses the same procedure as getDataCompareRule, but passes ruleId unchanged, even when it is
	 * 0. Returns the first row, or null when no row comes back.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public DataAcrossCompareRule getDataCompareRuleById(
			UserContext uc, int ruleId) throws Exception {
		String proName = "advanced_integrated_analysis.get_dataAcross_rule";
		List list = new ArrayList();
		list = executeProcQuery(getDbTypeId(uc), DataAcrossCompareRule.class, proName,
				ruleId);
		DataAcrossCompareRule data = null;
		if (list != null && list.size() > 0) {
			data = (DataAcrossCompareRule) list.get(0);
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	public List searchDataCompareRule(
			DataAcrossCompareRule dataAcrossCompareRule, 
			UserContext uc)throws Exception {
		// The 1=1 clause lets each filter be appended with a leading "and". For name "r1" and
		// protocol type 3, the query ends "and T.ruleName = ? and T.protocolTypeId = ?" with
		// parameters ["r1", 3].
		String sql = "select * from DataAcrossCompareRule T where 1=1";
		List<Object> params = new ArrayList<Object>();
		String ruleName = dataAcrossCompareRule.getQueryRuleName();
		if (ruleName != null & !"".equals(ruleName)) {
			sql = sql + " and T.ruleName = ?";
			params.add(ruleName);
		}
		int protocolTypeId = dataAcrossCompareRule.getProtocolTypeId();
		// The protocol type filter is always applied, so an unset type of 0 matches only rows
		// whose type is 0.
		sql = sql + " and T.protocolTypeId = ?";
		params.add(protocolTypeId);
		return executeQuery(getDbTypeId(uc), DataAcrossCompareRule.class, sql, params.toArray());
	}

	@Override
	public boolean isExitByDataName(UserContext uc, DataAcrossCompareRule dataAcrossCompareRule)
			throws Exception {
		String sql = "select count(T.dataacrosscompareruleid) "
				+ "from DataAcrossCompareRule T where 1=1"
				+ " and T.rulename= ?";
		int count = 0;
		// An id of 0 is treated as an unsaved rule, and every row with the name is counted. A
		// saved rule excludes its own row, so keeping its current name is not reported as a
		// duplicate. Any count above 0 returns true.
		if (dataAcrossCompareRule.getDataAcrossCompareRuleId() == 0) {
			count = getCount(getDbTypeId(uc),sql, dataAcrossCompareRule.getQueryRuleName());
		} else {
			sql = sql + " and T.dataacrosscompareruleid != ?";
			count = getCount(getDbTypeId(uc),sql,
					dataAcrossCompareRule.getQueryRuleName(),
					dataAcrossCompareRule.getDataAcrossCompareRuleId());
		}
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
}
