/*
 * Reads and updates rows of the advancedsetting table in the user's main analysis database. The
 * list query takes its own Dbm from DbmFactory and closes it in finally, while the audit check and
 * rule updates use the inherited template calls. Modifying runs the rule stored procedure with
 * flag 0, and approving runs it with flag 0 and then flag 1.
 */
package com.wx.vmind.extend.dao.impl;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.extend.dao.ExtendResultRuleDao;
import com.wx.vmind.extend.domain.AdvancedSettingEx;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DbmExtendResultRuleDaoImpl extends DbmDaoTemplate implements ExtendResultRuleDao {
	public String appName = "vIdentity_analysis";
	
	public List<AdvancedSettingEx> getExtendResultRuleList(UserContext uc) throws Exception{
		Dbm dbm = null;
    	try{
			dbm = DbmFactory.getDbm();
		    String sql = new StringBuilder(" select s.* ")
		        .append(" from advancedsetting s where Upper(s.protocolname)!='VIDENTITY' ")
		        .toString();
		    DbmQueryParam<AdvancedSettingEx> p = new DbmQueryParam<AdvancedSettingEx>();
		    p.setBeanClass(AdvancedSettingEx.class);
		    p.setDbIds(uc.getUserMainAnalysisDbId());
		    p.setSql(sql);
			List<AdvancedSettingEx> list = dbm.executeQuery(p);
		    dbm.close();
			return list;
    	}finally{
    		// This runs whether or not the query throws, and a SQLException from close is printed
    		// rather than thrown.
    		try {
				if(dbm!=null)
				{
				   dbm.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		
	}
	
	 public boolean isAuditPass(UserContext uc) throws Exception {
		    // Counts pairs where one row's name is another's name plus 'Pass' and both share a
		    // value, so a row ipPass with value 1 pairs with a row ip with value 1; getReturnValue
		    // reads the count under the alias COUNT.
		    String sql =  "select count(*) COUNT from advancedsetting s1,advancedsetting s2 " +
		    		"where s1.protocolname=(s2.protocolname || 'Pass')and s1.protocolvalue = s2.protocolvalue";
		    DbmQueryParam param = new DbmQueryParam();
		    param.setDbIds(uc.getUserMainAnalysisDbId());
		    param.setSql(sql);
		    // HashMap rows let the count be read by its column label.
		    param.setBeanClass(HashMap.class);
		    List list = executeQuery(param);
		    return getReturnValue(list);
		  }

		  public boolean getReturnValue(List list){
		    boolean result =  false;
		    if(list==null||list.size()==0){
		      return false;
		    }else{
		      Object object = list.get(0);
		      if(object!=null&&object instanceof HashMap){
		        HashMap map = (HashMap)object;
		        if(map!=null){
		          Object b = null;
		          try {
		            b = map.get("COUNT");
		            if(b!=null&&b instanceof BigDecimal){
		              // The result is true only when the first row's COUNT is a BigDecimal whose
		              // intValue is 6. Values 5 or 7, a null, another number type or an empty list
		              // all give false.
		              if(((BigDecimal) b).intValue()==6)
		                result = true;
		            }
		          } catch (Exception e) {
		            e.printStackTrace();
		          }
		        }
		      }
		      return result;
		    }

		  }
	
	public void modifyExtendResultRule(UserContext uc,int account,int ip,int adsl,
			int dialPhone,int accountPasswdKindred,int text)throws Exception{
		extendResultRuleProc(uc, account, ip, adsl, dialPhone, accountPasswdKindred, text,0);
	}
	
	public void approveExtendResultRule(UserContext uc,int account,int ip,int adsl,int dialPhone,
			int accountPasswdKindred,int text)throws Exception{
		// Flag 0 runs first, then flag 1, with the same values.
		extendResultRuleProc(uc, account, ip, adsl, dialPhone, accountPasswdKindred, text,0);
		extendResultRuleProc(uc, account, ip, adsl, dialPhone, accountPasswdKindred, text,1);
	}
	
	private void extendResultRuleProc(UserContext uc,int account,int ip,int adsl,int dialPhone,
			int accountPasswdKindred,int text,int flag)throws Exception{
		// The seven ints are passed by position, so their order must match the procedure's
		// parameters, and the returned rows are discarded.
		executeProcQuery(uc.getUserMainAnalysisDbId(),
				                    AdvancedSettingEx.class,
									"VIDENTITY_ANALYSIS.extendResult_autoInsertSetting",
									account,ip,adsl,dialPhone,
									accountPasswdKindred,text,
									flag);
	}
	/**
	 * Ignores its arguments and returns null.
	 */
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

}
