/*
 * Serves the "popRelateInfo" AJAX call through the Dao callDao hook: it looks up the account
 * behind a username, trying the username map and then the realname map, and writes account, userid
 * and dataId into the given JSONObject. Other call values, missing arguments and any exception
 * yield null.
 */
package com.wx.vmind.data.action;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.Transaction;
import com.wx.util.Validators;
import com.wx.vmind.analysis.dao.impl.DbmSNSFriendsDaoImpl;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class DataCallerAction extends BaseAction implements
		Dao {

	@Override
	public Transaction getTransaction() {
		return null;
	}

	@Override
	public void kill(String processId) throws DaoException {
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		// objects[0] must be the request and objects[1] the user context; t must be the JSONObject
		// to fill.
		if(objects == null || objects.length==0) return null;
    	HttpServletRequest request = (HttpServletRequest)objects[0];
    	//用于取得当前操作用户
    	UserContext uc = (UserContext)objects[1];
    	
		String call = request.getParameter("call");
		
		if("popRelateInfo".equals(call)){
			try{
				String username = getString(request,"username");
				DbmSNSFriendsDaoImpl snsDao = (DbmSNSFriendsDaoImpl)VistaFactory.getBean("sNSFriendsDao");
				
				String dataid = getString(request,"dataId");
								
				// 30天之前的时间
				Timestamp t1 = new Timestamp(Long.parseLong(dataid.substring(0, 10))*1000l - 1000l*60l*60l*24l*30l);
				
				//判断是否是虚拟帐号, 及相应真实帐号
				String account = DbmSNSFriendsDaoImpl.getUsernameMap(username);
				
				if(Validators.isNull(account)){
					account = DbmSNSFriendsDaoImpl.getRealnameMap(username);
				}
				
				//=======================================================================
				// 构建AJAX响应数据
				JSONObject jsonMap = (JSONObject)t;
				if(Validators.isNull(account)){
					jsonMap.put("account","[]");
				}else{
					// The account is wrapped in brackets, so "abc" is sent as "[abc]" and no
					// account as "[]".
					jsonMap.put("account","["+account+"]");
				}
				jsonMap.put("userid",username);
				jsonMap.put("dataId",getString(request,"dataId"));
				return (T)jsonMap;
			}catch (Exception e) {
				return null;
			}
		}
		return null;
	}

}
