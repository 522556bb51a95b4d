/*
 * Shared date helpers for the task package: millisecond constants, functions that truncate a date
 * to the start of its day, week or month, a readable duration formatter and a timestamp parser.
 * The static formatter is not thread-safe, so its caller synchronizes on it. main runs a console
 * check that prints truncation results.
 */
package com.wx.vmind.task;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	public static final long ONE_SECOND = 1 * 1000;
	public static final long ONE_MINUTE = 1 * 60 * ONE_SECOND;
	public static final long ONE_HOUR   = 1 * 60 * ONE_MINUTE;
	/**
	 * Each constant is built from the one before it, e.g. ONE_DAY is 24 × 60 × 60 × 1000 =
	 * 86,400,000 ms; ClearTempJob compares file ages against ONE_HOUR.
	 */
	public static final long ONE_DAY    = 1 * 24 * ONE_HOUR;

	/**
	 * Used by toTimestamp under synchronization, because SimpleDateFormat keeps mutable parse
	 * state.
	 */
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static void main(String[] args){
		try {
			DateUtils du = new DateUtils();
			du.testLast();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}
	
	private void log(String msg){
		System.out.println(msg);
	}
	
	//取date所在天的从00:00:00起始的时间，date中的毫秒为0.
	public static Date getLastDay(Date date) {
		// Calendar.getInstance uses the default time zone and locale, so the same instant can
		// truncate to different days on hosts in different zones.
		Calendar cdar=Calendar.getInstance();
		cdar.setTime(date);
   
		cdar.set(Calendar.MILLISECOND, 0);
		cdar.set(Calendar.SECOND, 0);
		cdar.set(Calendar.MINUTE, 0);
		cdar.set(Calendar.HOUR_OF_DAY, 0);
   
		return cdar.getTime();
    }
   
	//取date所在星期的星期1从00:00:00起始的时间，date中的毫秒为0.
    public static Date getLastWeek(Date date) {
    	Calendar cdar=Calendar.getInstance();
    	cdar.setTime(date);
   
    	cdar.set(Calendar.MILLISECOND, 0);
    	cdar.set(Calendar.SECOND, 0);
    	cdar.set(Calendar.MINUTE, 0);
    	cdar.set(Calendar.HOUR_OF_DAY, 0);
   
    	// Steps back one day at a time until Monday, so a Monday input stays put and a Sunday
    	// input moves back six days; the loop runs at most six times.
    	while(cdar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY) {
    		cdar.add(Calendar.DATE, -1);
    	}
    	return cdar.getTime();
    }
   
    //取date所在月的1日00:00:00起始的时间，date中的毫秒为0.
    public static Date getLastMonth(Date date) {
    	Calendar cdar=Calendar.getInstance();
    	cdar.setTime(date);
   
    	cdar.set(Calendar.MILLISECOND, 0);
    	cdar.set(Calendar.SECOND, 0);
    	cdar.set(Calendar.MINUTE, 0);
    	cdar.set(Calendar.HOUR_OF_DAY, 0);
   
    	// Setting DATE to 1 after clearing the time keeps the month and year, e.g. any time on the
    	// 14th becomes the 1st at midnight.
    	cdar.set(Calendar.DATE, 1);
   
    	return cdar.getTime();
    }
    
    public static String getTimeDiff(Date bTime, Date eTime){
    	long tb = bTime.getTime();
    	long te = eTime.getTime();
    	return getTimeDiff(tb, te);
    }
    
    /**
     * Measures from tb to the current clock time.
     */
    public static String getTimeDiff(long tb){
    	return getTimeDiff(tb, System.currentTimeMillis());
    }
    
    public static String getTimeDiff(long tb, long te){
    	StringBuffer sb = new StringBuffer();
    	long d = te - tb;
    	
    	// A span whose end comes before its start gets a leading dash and is then formatted by its
    	// absolute value.
    	if(d < 0){
    		sb.append("—");
    		d = -d;
    	}
    	
		long m = d;
    	
    	// Each unit takes the quotient and passes the remainder to the next smaller unit, e.g.
    	// 18,060,000 ms gives 0 days and 5 hours (18,000,000 ms); the remaining 60,000 ms gives 1
    	// minute, so the result is "0 days 5 hours 1 minutes 0 seconds 0 millis."
    	long day = m / ONE_DAY;
    	sb.append(day);
    	sb.append(" days ");
    	m %= ONE_DAY;
    	
    	long hour = m / ONE_HOUR;
    	sb.append(hour);
    	sb.append(" hours ");
    	m %= ONE_HOUR;
    	
    	long minute = m / ONE_MINUTE;
    	sb.append(minute);
    	sb.append(" minutes ");
    	m %= ONE_MINUTE;
    	
    	long second = m / ONE_SECOND;
    	sb.append(second);
    	sb.append(" seconds ");
    	m %= ONE_SECOND;
    	
    	sb.append(m);
    	sb.append(" millis.");
    	return sb.toString();
    }
	    
    /**
     * Console check of getTimeDiff that prints forward, reversed and multi-day spans; nothing is
     * asserted.
     */
    public void testTimeDiff() throws Exception{
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	Date date1,date2;
    	log("----------------------------");
		String t1;
    	String t2;
    	
    	t1="2011-11-02 12:30:05";
    	t2="2011-11-02 17:31:05";
    	date1 = dateFormat.parse(t1);
    	date2 = dateFormat.parse(t2);
    	log(t1 + "," + t2 + "->" + DateUtils.getTimeDiff(date1, date2));
    	
    	t1="2011-11-02 17:30:05";
    	t2="2011-11-02 12:30:05";
    	date1 = dateFormat.parse(t1);
    	date2 = dateFormat.parse(t2);
    	log(t1 + "," + t2 + "->" + DateUtils.getTimeDiff(date1, date2));
    	
    	t1="2011-11-02 12:30:05";
    	t2="2011-11-02 17:30:05";
    	date1 = dateFormat.parse(t1);
    	date2 = dateFormat.parse(t2);
    	log(t1 + "," + t2 + "->" + DateUtils.getTimeDiff(date1, date2));
    	
    	t1="2011-11-02 12:30:05";
    	t2="2011-12-02 17:38:25";
    	date1 = dateFormat.parse(t1);
    	date2 = dateFormat.parse(t2);
    	log(t1 + "," + t2 + "->" + DateUtils.getTimeDiff(date1, date2));
    }
    
    /**
     * Console check that prints each sample date beside its day, week and month truncations.
     */
    public void testLast() throws Exception{
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	Date date;
    	log("----------------------------");
		String t1;
    	
    	t1="2011-11-31 12:34:56";
    	date = dateFormat.parse(t1);
    	log("o->" + dateFormat.format(date));
    	log("day->" + dateFormat.format(DateUtils.getLastDay(date)));
    	log("week->" + dateFormat.format(DateUtils.getLastWeek(date)));
    	log("month->" + dateFormat.format(DateUtils.getLastMonth(date)));
    	
    	t1="2011-11-01 12:34:56";
    	date = dateFormat.parse(t1);
    	log("o->" + dateFormat.format(date));
    	log("day->" + dateFormat.format(DateUtils.getLastDay(date)));
    	log("week->" + dateFormat.format(DateUtils.getLastWeek(date)));
    	log("month->" + dateFormat.format(DateUtils.getLastMonth(date)));
    	
    	t1="2011-11-14 18:34:56";
    	date = dateFormat.parse(t1);
    	log("o->" + dateFormat.format(date));
    	log("day->" + dateFormat.format(DateUtils.getLastDay(date)));
    	log("week->" + dateFormat.format(DateUtils.getLastWeek(date)));
    	log("month->" + dateFormat.format(DateUtils.getLastMonth(date)));
    	
    	t1="2011-11-13 18:34:56";
    	date = dateFormat.parse(t1);
    	log("o->" + dateFormat.format(date));
    	log("day->" + dateFormat.format(DateUtils.getLastDay(date)));
    	log("week->" + dateFormat.format(DateUtils.getLastWeek(date)));
    	log("month->" + dateFormat.format(DateUtils.getLastMonth(date)));
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text into a Timestamp with zero milliseconds; text that does
     * not match throws ParseException.
     */
    public static Timestamp toTimestamp(String date) throws ParseException {
    	synchronized (dateFormat) {
    		return new Timestamp(dateFormat.parse(date).getTime());
    	}
    }
}
