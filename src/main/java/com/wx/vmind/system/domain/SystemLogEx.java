/*
 * Extends SystemLog to build log descriptions from two static Properties tables shared by all
 * instances. initialize loads p from XML for getString and setLogDescription; initialize1 loads p1
 * for setDescription(LogMessage). Until a table is loaded, lookups fall back to the raw keys. The
 * newLog factories copy user id, IP, MAC and role name from a UserContext.
 */
package com.wx.vmind.system.domain;

import com.wx.util.GenericUtils;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;

import java.io.InputStream;
import java.util.Properties;

public class SystemLogEx extends SystemLog{
	
	/**
	 * Static, so a load affects every instance and later loads add to or overwrite the same table.
	 */
	private static Properties p=new Properties();
	private static Properties p1=new Properties();
	//日志描述国际化使用的key，需要初始化才能转换
	public static void initialize(InputStream is)
		    throws Exception
		  {
		    try
		    {
		      p.loadFromXML(is);
		    }
		    finally
		    {
		      // The stream is closed in finally, so it is released even when parsing throws.
		      if (is != null)
		        is.close();
		    }
		  }
	
	//日志描述国际化使用的key，需要初始化才能转换
		public static void initialize1(InputStream is)
			    throws Exception
			  {
			    try
			    {
			      // Properties.load reads the bytes as ISO-8859-1, which is why setDescription
			      // re-encodes values read from p1.
			      p1.load(is);
			    }
			    finally
			    {
			      if (is != null)
			        is.close();
			    }
			  }
    //功能描述国际化
	public void setDescription(LogMessage logMessage){
		// For a missing key value is null, so the getBytes call below throws and the key itself
		// becomes the text.
		String value=p1.getProperty(logMessage.getKey());
		try {
			// Turns the ISO-8859-1 chars back into the original bytes and decodes them as UTF-8.
			value  =new String(value.getBytes("ISO8859-1"),"UTF-8");
			
		} catch (Exception e) {
			value = logMessage.getKey();
		}
		// Replaces {0}, {1}, … in order with the matching value's toString, so each value must be
		// non-null. Example: template "{0} deleted {1}" with values "a","b" gives "a deleted b".
		for(int i = 0; i < logMessage.getValues().length; ++i){
			String param = "{"+i+"}";
			value = GenericUtils.replace(value, param, logMessage.getValues()[i].toString());
		}
		super.description=value;
	}
	/**
	  * 根据key获得属性文件相应key的值
	  */
	 public static String getString(String key){
	    // Returns the key itself when it is absent, which is also what happens before initialize
	    // has run.
	    return p.getProperty(key, key);
	 }
	 
	 /**
	  * Looks up each key and joins the results with no separator; no arguments gives an empty
	  * description.
	  */
	 public void setLogDescription(String ... strings)
	 {
		StringBuffer sb = new StringBuffer("");
		 for(int i=0; i<strings.length; i++)
		 {
			 sb.append(getString(strings[i]));
		 }
		 super.setDescription(sb.toString());
	 }
	 
	   private String account = "";
	 public void setAccount(String account) {
			this.account = account;
		}

		public String getAccount() {
			return account;
		}
	 
		private String name = "";
		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
		
	 private int cityId = 0;

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

	 /**
	  * uc.getUsers() must be non-null, and uc.getRoleId() must be a numeric string or
	  * Integer.parseInt throws NumberFormatException.
	  */
	 public static SystemLogEx newLog(UserContext uc, String ... strings){
		 SystemLogEx sysLog = new SystemLogEx();
		 sysLog.setUsersId(uc.getUsers().getUsersId());
		 sysLog.setLoginIp(uc.getLoginIp());
		 sysLog.setLoginMac(uc.getLoginMac());
		 sysLog.setLogDescription(strings);
		 int roleId = Integer.parseInt(uc.getRoleId());
		 sysLog.setRoleName(SystemConstants.getRolesName(roleId));
		 return sysLog;
	 }
	 
	 /**
	  * Same as the other factory, but leaves the description unset.
	  */
	 public static SystemLogEx newLog(UserContext uc){
		 SystemLogEx sysLog = new SystemLogEx();
		 sysLog.setUsersId(uc.getUsers().getUsersId());
		 sysLog.setLoginIp(uc.getLoginIp());
		 sysLog.setLoginMac(uc.getLoginMac());
		 int roleId = Integer.parseInt(uc.getRoleId());
		 sysLog.setRoleName(SystemConstants.getRolesName(roleId));
		 return sysLog;
	 }
}
