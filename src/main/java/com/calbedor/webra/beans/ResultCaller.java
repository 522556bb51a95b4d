/*
 * Picks the TRS database names for a search from a protocol list and a date range, checks search
 * parameters, and shortens long date ranges. decideTRSDatabase maps each protocol to base keys
 * through TRSPropertyConfiger. It then either expands those keys into one name per day over at
 * most the last three months, or maps them to fixed archive names. The comma-joined result goes
 * into dbName, and the subclass hook getOutLineFields fills fields, which getSummaryFeilds returns
 * unless summaryFields was set. ALL_PROTOCOL_DETAIL is built once, at class load, from the ECF,
 * HCF and TCF property lists.
 */
package com.calbedor.webra.beans;

import com.calbedor.webra.util.Constants;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.calbedor.webra.util.TRSSearchHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public abstract class ResultCaller {
	protected String dbName = "";
	protected String fields = "";
	protected boolean isFirstSearchDay = true;
	
	/**
	 * 根据协议和起始时间选择数据库
	 * @param protocolName
	 * @param begintime
	 * @param endtime
	 * @param state
	 * @throws Exception 
	 */
	protected void decideTRSDatabase(String protocolName, String begintime, String endtime,String state) throws Exception {
		StringBuffer sb = new StringBuffer();
		String[] keyTable ;
		// DATA_ALL takes its configured key list as it is and skips the per-protocol mapping.
		if(protocolName.equalsIgnoreCase("DATA_ALL")){
			keyTable = TRSPropertyConfiger.getHspProtoMapTRSDB().get(protocolName);
		}else{
			
			String[] protocols = protocolName.split(";");
			String stable = "";		
			String temp = "";
			for(int i=0;i<protocols.length;i++){
				
				if(StringUtils.isNotBlank(protocols[i])){
					String[] mapping ;
					// A protocol with no configured mapping falls back to the TCF key.
					if(TRSPropertyConfiger.getHspProtoMapTRSDB().get(protocols[i])==null){
						mapping = new String[]{"TCF"};
					}else{
						mapping = TRSPropertyConfiger.getHspProtoMapTRSDB().get(protocols[i]);
					}
					for(int k=0;k<mapping.length;k++){
						// The substring check against the accumulated string removes duplicates,
						// so two protocols that both map to HCF add ",HCF" only once.
						if(stable.indexOf(mapping[k])==-1)
							stable += "," + mapping[k];
					}
					
					//当库名个数等于3时，表明搜索数据覆盖了三个数据库（ECF HCF TCF全部），
					//此情况下不再读取协议分类列表，直接搜索全部库
					
					if(stable.length()>0){
						temp = stable.substring(1);
						if(temp.split(",").length==3){
							break;
						}else{
							
							continue;
						}
					}
				}
			}
			// stable carries a leading comma, stripped here; if every protocol was blank, the
			// DATA_ALL mapping is used instead.
			if(stable.length()!=0){
				stable = stable.substring(1);
				keyTable = stable.split(",");
			}else{
				keyTable = TRSPropertyConfiger.getHspProtoMapTRSDB().get("DATA_ALL");
			}
		}
		
		// In the per-day branch, dates are read by fixed offsets (year 0-4, month 5-7, day 8-10),
		// so both inputs must begin with a date such as yyyy-mm-dd or yyyy.mm.dd.
		if(Constants.isArchiveServerStandalone|| "1".equals(state)){
			Calendar calBegin = Calendar.getInstance();			
			calBegin.set(Calendar.YEAR,Integer.parseInt( begintime.substring(0, 4)));
			calBegin.set(Calendar.MONTH,Integer.parseInt( begintime.substring(5, 7))-1);
			calBegin.set(Calendar.DAY_OF_MONTH,Integer.parseInt( begintime.substring(8, 10)));
					
			// calEnd is cloned from calBegin so both share the same time-of-day fields, and
			// before() effectively compares only the date.
			Calendar calEnd = (Calendar)calBegin.clone();			
			calEnd.set(Calendar.YEAR,Integer.parseInt( endtime.substring(0, 4)));
			calEnd.set(Calendar.MONTH,Integer.parseInt( endtime.substring(5, 7))-1);
			calEnd.set(Calendar.DAY_OF_MONTH,Integer.parseInt( endtime.substring(8, 10)));
			
			// The lower bound is three months before the end plus one day; for example, an end on
			// the 15th of month 6 gives a bound on the 16th of month 3, and any earlier begin is
			// clamped to it.
			Calendar calMed = (Calendar)calEnd.clone(); 
			calMed.add(Calendar.MONTH,-3); 
			calMed.add(Calendar.DATE,1);
			if(calBegin.before(calMed)){
				calBegin = calMed;
			}
			// Moving the end forward one day makes the loop include the end day itself.
			calEnd.add(Calendar.DATE, 1);
			
			int i = 0;
			String month="";
			while(calBegin.before(calEnd)){ //循环对比，直到beginTime的值等于endTime的值
				i = calBegin.get(Calendar.DATE);
				month=TRSSearchHelper.getSpecificMonth(calBegin.get(Calendar.MONTH)+1);
				for(int m=0 ; m<keyTable.length ;m++)
				{
					// Each name is key + getSpecificMonth result + "_" + a two-digit day, so day 7
					// gives the suffix "_07".
					if(i<10){
						sb.append(","+keyTable[m]+ month + "_0" + i);
					}else{
						sb.append(","+keyTable[m]+ month + "_" + i);
					}
				}
				calBegin.add(Calendar.DATE, 1);//当前日期加1天
			}
			// Drops the leading comma; if begin is after end, no day is added and dbName becomes
			// empty.
			sb.replace(0,1,"");
			this.dbName = sb.toString();
				
		}else{
			dbName = "";
			
			// Keys containing none of ECF, HCF or TCF are ignored, and the method throws if no key
			// matched any of them.
			for(int i=0; i<keyTable.length; i++){
				if(keyTable[i].indexOf("ECF")!=-1){
					dbName += ",ARC_ECF";
				}else if(keyTable[i].indexOf("HCF")!=-1){
					dbName += ",ARC_HCF";
				}else if(keyTable[i].indexOf("TCF")!=-1){
					dbName += ",ARC_TCF";
				}
			}
			if(dbName.length() <1){
				throw new Exception("归档库不独立存在时没找到归档库列表");
			}else{
				dbName = dbName.substring(1);
			}
		}
		// Runs in both branches, so fields always matches the chosen keyTable.
		fields = getOutLineFields(keyTable);
	}
	
	protected abstract String getOutLineFields(String[] keyTable);
	
	/**
	 * Throws on the first missing or mismatched parameter, with a message naming that parameter.
	 */
	protected void commonValidFields(String protocolType,String begintime,String endtime) throws Exception{
		if(StringUtils.isBlank(protocolType)){
			throw new Exception("搜索时必须指定协议类别");
		}
		if(StringUtils.isBlank(begintime)){
			throw new Exception("查询起始时间点为必须输入的参数项!");
		}
		if(StringUtils.isBlank(endtime)){
			throw new Exception("查询结束时间点为必须输入的参数项!");
		}
		if(!Constants.patternTime.matcher(begintime).matches()){
			throw new Exception("查询起始时间日期格式不对,必须为('yyyy-mm-dd hh24:mi:ss' 或 'yyyy-mm-dd' 或 'yyyy.mm.dd hh24:mi:ss' 或 'yyyy.mm.dd')!");
		}
		if(!Constants.patternTime.matcher(endtime).matches()){
			throw new Exception("查询结束日期格式不对,必须为('yyyy-mm-dd hh24:mi:ss' 或 'yyyy-mm-dd' 或 'yyyy.mm.dd hh24:mi:ss' 或 'yyyy.mm.dd')!");
		}
	}
	
	/**
	 *  获取新的起始时间。时间跨度不少于days天时,起始时间取结束时间前days天,并返回跨越的天数
	 * @param begintime
	 * @param endtime
	 * @param days
	 */
	protected String[] getNewBeginTime(String begintime, String endtime, int days) {
		// result[1] stays "-1", and result[0] keeps the caller's begintime, whenever a length
		// check fails, parsing fails or the span is shorter than days.
		String[] result = new String[]{begintime, "-1"};
		// Dashes are turned into dots so two patterns cover both separators, and a length of 10 or
		// 19 tells a date-only value from a date-time value.
		begintime = begintime.replaceAll("-", ".");
		endtime = endtime.replaceAll("-", ".");
		if (begintime.length() != 10 && begintime.length() != 19)return result;
		if (endtime.length() != 10 && endtime.length() != 19)return result;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date beginDate;
		Date endDate;
		try{
			if(begintime.length() == 10) {
				beginDate = sdf.parse(begintime);
			}else {
				beginDate = sdf1.parse(begintime);
			}
			if(endtime.length() == 10) {
				endDate = sdf.parse(endtime);
			} else {
				endDate = sdf1.parse(endtime);
			}
		} catch (Exception e) {
			return result;
		}
		
		final long ONEDAY = 24 * 60 * 60 * 1000;
		final long beginMS = beginDate.getTime();
		final long endMS = endDate.getTime();
		// Whole days, truncated; for example, begin on the 1st at 00:00 and end on the 31st at
		// 12:00 give 30, so with days=7 result[0] is the end minus 7×24h as a dotted date without
		// a time, and result[1] is "30".
		int iDay = (int)((endMS - beginMS) / ONEDAY);
		if (iDay < days) return result;
		
		Date newBeginDate = new Date(endMS - (ONEDAY * days));
		
		result[0] = sdf.format(newBeginDate);
		result[1] = String.valueOf(iDay);
		return result;
	}
	
	private String summaryFields;
	
	/**
	 * Falls back to the fields computed by decideTRSDatabase when no override was set.
	 */
	public String getSummaryFeilds(){
		if (summaryFields == null) return fields;
		return summaryFields;
	}
	
	public void setSummaryFields(String summaryFields){
		this.summaryFields = summaryFields;
	}
	
	/**
	 * Protocol names in ECF, HCF, TCF order, with empty segments skipped; stays null if all three
	 * lists are empty.
	 */
	public static String[] ALL_PROTOCOL_DETAIL;
	static{
		Vector<String> vector = new Vector<String>();
		String[] protocols = TRSPropertyConfiger.getProperty("ECF").split(";");
		if(protocols.length>0){
			for(int i=0; i<protocols.length; i++){
				if(!"".equals(protocols[i])){
					vector.add(protocols[i]);
				}
			}
		}
		protocols = TRSPropertyConfiger.getProperty("HCF").split(";");
		if(protocols.length>0){
			for(int i=0; i<protocols.length; i++){
				if(!"".equals(protocols[i])){
					vector.add(protocols[i]);
				}
			}
		}
		
		protocols = TRSPropertyConfiger.getProperty("TCF").split(";");
		if(protocols.length>0){
			for(int i=0; i<protocols.length; i++){
				if(!"".equals(protocols[i])){
					vector.add(protocols[i]);
				}
			}
		}
		
		if(vector.size() != 0){
			ALL_PROTOCOL_DETAIL = new String[vector.size()];
			vector.copyInto(ALL_PROTOCOL_DETAIL);
		}
	}
	
	/**
	 * Defaults to Integer.MAX_VALUE, and this class only stores and returns it.
	 */
	private int detailSearchMaxTime = Integer.MAX_VALUE;

	public void setDetailSearchMaxTime(int detailSearchMaxTime) {
		this.detailSearchMaxTime = detailSearchMaxTime;
	}

	public int getDetailSearchMaxTime() {
		return detailSearchMaxTime;
	}
}
