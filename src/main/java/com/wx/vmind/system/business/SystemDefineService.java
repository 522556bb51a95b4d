/*
 * Declares create, read, modify and remove operations for SystemDefine records, plus setting a
 * system's image; each call takes the caller's UserContext and declares Exception.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.system.domain.SystemDefine;

import java.util.List;
import java.util.Map;

public interface SystemDefineService extends Service {

	public List<SystemDefine> getSystemList(UserContext cu)throws Exception;

	/**
	 * Keys are Integer, while every method that targets a single system takes an int systemId.
	 */
	public Map<Integer,SystemDefine> getSystemMap(UserContext cu)throws Exception;
	
	public SystemDefine getSystem(UserContext cu,int systemId)throws Exception;
	
	public void createSystem(UserContext cu,SystemDefine system)throws Exception;
	
	public void modifySystem(UserContext cu,SystemDefine system)throws Exception;
	
	public void removeSystem(UserContext cu,int systemId,boolean deleteOrStop)throws Exception;
	
	public void setSystemImage(UserContext cu,int systemId)throws Exception;
}
