/*
 * Declares the report operations the business layer exposes. Each takes request parameters as a
 * string-to-string map, and four also take a UserContext. They return maps or lists of rows.
 * getCasesDetails instead takes an appid and throws only SQL and DAO errors.
 */
package com.wx.vmind.report.business;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.UserContext;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface CaseReportService {
	
	public Map getCaseReportByTime(UserContext uc,HashMap<String, String> params) throws Exception;
	
	
	public List getCasesCountDetail(UserContext uc,HashMap<String, String> params) throws Exception;
	
	
	public Map getDetailCase(UserContext uc,HashMap<String, String> params) throws Exception;
	
	
	public List getCountDetails(UserContext uc,HashMap<String, String> params) throws Exception;
	
	
	public List<ClueEx> getCountClueList(HashMap<String, String> params) throws Exception;
	
	public List<HashMap> getCasesDetails(HashMap<String, String> params, String appid)
	  throws SQLException, DaoException;
	
}
