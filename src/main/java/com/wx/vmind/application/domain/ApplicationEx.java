/*
 * Extends the Application entity with city, user and data-source name fields and with display
 * getters for list pages. Dates go through ConvertUtils.toString. Numeric status and type codes
 * become localized messages through BeanMessageUtil. The data-source setting id string is split on
 * semicolons into an array.
 */
package com.wx.vmind.application.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.domain.business.Application;

import org.apache.commons.lang.StringUtils;

public class ApplicationEx extends Application {

	protected int cityId;

	protected String userName;

	protected String cityName;

	protected int cityLevel;
	
	/**
	 * 数据源名字
	 */
	protected String dsCName;

	public String getDsCName() {
		return dsCName;
	}

	public void setDsCName(String dsCName) {
		this.dsCName = dsCName;
	}
	
	public int getCityId() {
		return cityId;
	}

	public void setCityId(int value) {
		cityId = value;
		// This is the only setter here that also calls addProperty with its field name.
		addProperty("cityId");
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		userName = value;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String value) {
		cityName = value;
	}

	public int getCityLevel() {
		return cityLevel;
	}

	public void setCityLevel(int cityLevel) {
		this.cityLevel = cityLevel;
	}

	public String getBeginTimeJSP(){
		return ConvertUtils.toString(this.beginTime);
	}
	
	public String getEndTimeJSP(){
		return ConvertUtils.toString(this.endTime);
	}
	
	public String getStatusJSP(){
		return getStatusDesc(this.status);
	}
	
	public static String getStatusDesc(int status){
		 String result = null;
		 // Each case matches one exact code (0, 1, 2, 4, 8, 16, 32). A combined value such as 12
		 // is not split into its bits and falls to "unknown".
		 switch(status){
		 case 32:
			 result = BeanMessageUtil.getMessage("vmind.expired");			
			break;
		 case 8:
			 result = BeanMessageUtil.getMessage("vmind.ministries.and.agencies.rejected");
			break;
		 case 16:
			 result = BeanMessageUtil.getMessage("vmind.ministries.and.agencies.through");
			break;
		 case 1:
			 result = BeanMessageUtil.getMessage("vmind.new");
			break;
		 case 2:
			 result = BeanMessageUtil.getMessage("vmind.cities.rejected");
			break;
		 case 4:
			 result = BeanMessageUtil.getMessage("vmind.cities.through");
			break;
		 case 0:
			 result = BeanMessageUtil.getMessage("vmind.delete");			
			break;
		 default:
			 result = BeanMessageUtil.getMessage("vmind.unknown");
			break;
		 }
		 
		 return result;
	}
	
	public String[] getDataSourceSettingIdsArray(){
		// commons-lang split gives null for a null string and merges adjacent separators, so
		// "3;;7" becomes ["3","7"].
		String[] arr = StringUtils.split(this.getDataSourceSettingIds(), ";");
		return arr;
	}
	
	public String getTypeJSP(){
		String result = "";
		// Type 1 is the only code with its own label; every other type shows as unknown.
		switch(this.getType()){
		 case 1:
			 result = BeanMessageUtil.getMessage("vmind.massive.query");
			break;
		 default:
			 result = BeanMessageUtil.getMessage("vmind.unknown");
		}
		return result;
	}
	
	@Override
	  public String toString() {
		    StringBuilder sb = new StringBuilder("");
		    // Each localized label is followed directly by its value; a null field is written as
		    // the text "null" by StringBuilder.
		    sb.append(BeanMessageUtil.getMessage("vmind.name")).append(name)
		    .append(BeanMessageUtil.getMessage("vmind.;.application.no.")).append(massDataAppId)
		    .append(BeanMessageUtil.getMessage("vmind.;.start.time")).append(beginTime)
		    .append(BeanMessageUtil.getMessage("vmind.;.end.time")).append(endTime)
		    .append(BeanMessageUtil.getMessage("vmind.;.source")).append(dsCName)
		    .append(BeanMessageUtil.getMessage("vmind.;.remarks")).append(description);
		    return sb.toString();
		  }
	
}
