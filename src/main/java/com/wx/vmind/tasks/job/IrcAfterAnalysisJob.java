/*
 * Runs bot-network post-processing and then a threshold alarm, both against databases resolved
 * from the user context (1, 1). IrcAfterAnalysis alternates two procedures under one capture-time
 * string. analysis_ircData takes global steps 1, 3 and 5 on the main analysis dbids.
 * get_irc_massData takes steps 2 and 4 on all type-3 dbids through the main analysis db link. A
 * failed step throws BusinessException, which stops the chain and also skips processAlarmData.
 * processAlarmData reads a phone number, threshold and hour range from systemparam. It sums recent
 * irccount values and inserts an alarm row when the sum reaches the threshold.
 */
package com.wx.vmind.tasks.job;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.DbmUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.quartz.CronExpression;

public class IrcAfterAnalysisJob extends DbmDaoTemplate implements Dao {
	
	/**
	 * 工作任务
	 * @throws Exception
	 */
	public void work() throws Exception {
		IrcAfterAnalysis();
		processAlarmData();
	}

	/**
	 * 执行僵尸网络后处理
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void IrcAfterAnalysis() throws Exception {
		UserContext uc = VistaFactory.getUserContext(1, 1);
		
		// A single timestamp is captured once so that all five procedure calls receive the same
		// capture time.
		String sDate = getCaptureTime();
		// get(0) runs before the emptiness check below, so an empty link list throws
		// IndexOutOfBoundsException rather than BusinessException.
		DbLinkManageEx dLink = uc.getUserMainAnalysisDbLink().get(0);
		String dbLinkName = dLink.getDbLinkName();
		int[] allDbid = uc.getAllSystemTypeDbid(3);
		int[] mainAnalysisDbid = uc.getUserMainAnalysisDbId();
		if(StringUtils.isEmpty(dbLinkName) || ArrayUtils.isEmpty(mainAnalysisDbid) || ArrayUtils.isEmpty(allDbid)) {
			getLogger().info( " irc after process task error,cause by no dbid or dbLink !" );
			throw new BusinessException("僵尸网络后处理任务执行失败,原因是无法获取dbid或dblink");
		}
		
		//执行irc耗时操作1
		analysis_ircData(mainAnalysisDbid, sDate, 1);
		get_irc_massData(allDbid, dbLinkName, sDate, 1);
		//执行irc耗时操作2
		analysis_ircData(mainAnalysisDbid, sDate, 2);
		get_irc_massData(allDbid, dbLinkName, sDate, 2);
		//执行irc耗时操作3
		analysis_ircData(mainAnalysisDbid, sDate, 3);
	}
	/**
	 * 取得IRC攻击的数据采集时间
	 */
	public static String getCaptureTime(){
		return DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"); 
	}
	
	/**
	 * 执行irc_analysis.analysis_ircData存储过程，失败时抛出异常
	 * @param dbid
	 * @param captureTime
	 * @return
	 */
	public boolean analysis_ircData(int[] dbid, String captureTime, int stepFlag) throws Exception {
		// Maps stepFlag 1, 2, 3 to the odd global steps 1, 3, 5 used in logs and error messages.
		int globalStep = stepFlag * 2 - 1;
		String msg = "";
		boolean success = false;
		try {
			DbmQueryParam param = new DbmQueryParam();
			param.setDbIds(dbid);
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql( "irc_analysis.analysis_ircData", "?,?" ));
			// Binds the values in the order of the "?,?" placeholders: captureTime first, then
			// stepFlag.
			param.setSqlParamValues(captureTime, stepFlag);
			param.setBeanClass(HashMap.class);
			List<HashMap> result = executeQuery(param);
			success = DbmUtils.getMapResultSuccessFlag(result);
			msg = success ? " success " : " fail "; 
			getLogger().info( " irc after process task step【"+globalStep+"】" + msg );
		} catch (Exception e) {
			// A thrown exception leaves success false, so the check below turns both a failed
			// result and an exception into the same BusinessException. The original exception is
			// only logged.
			msg = " exception ";
			getLogger().info( " irc after process task step【"+globalStep+"】" + msg,e );
			e.printStackTrace();
		}
		if(!success) { //stop if fail
			// The message is built from two resource keys with the global step number placed
			// between them.
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.botnets.first.[post-processing.tasks") + globalStep+ BeanMessageUtil.getMessage("vmind.step.execution.failed]"));
		}
		return success;
	}
	
	/**
	 * 处理IRC每日数据中有大数据攻击的类型
	 * @param dbid
	 * @param dblinkName
	 * @param captureTime
	 * @throws Exception
	 */
	public void get_irc_massData(int[] dbid, String dblinkName,String captureTime, int stepFlag) throws Exception {
		// Maps stepFlag 1, 2 to the even global steps 2 and 4, which interleave with
		// analysis_ircData.
		int globalStep = stepFlag * 2;
		String msg = "";
		try {
			DbmUpdateParam param = new DbmUpdateParam();
			param.setDbIds(dbid);
			param.setProc(true);
			param.setSql(DbmFactory.getDbUtils().getProcedureSql( "irc_analysis.get_irc_massData", "?,?,?" ));
			param.setSqlParamValues(dblinkName, captureTime, stepFlag);
			// No result is checked here, so only an exception counts as failure.
			executeUpdate(param);
			msg = " success ";
			getLogger().info( " irc after process task step【"+globalStep+"】" + msg );
		} catch (Exception e) {
			msg = " exception ";
			getLogger().info( " irc after process task step【"+globalStep+"】" + msg,e );
			e.printStackTrace();
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.botnets.first.[post-processing.tasks") + globalStep+ BeanMessageUtil.getMessage("vmind.step.execution.failed]"));
		}
	}
	
	public void processAlarmData() throws Exception {
		DbmQueryParam param = new DbmQueryParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(GET_IRC_ALARM_PARAM);
		param.setBeanClass(HashMap.class);
		// Expects a single row holding all three parameters. No row, or an empty map, stops the
		// alarm with BusinessException.
		Map data = DbmUtils.getSingleLineMapResult(executeQuery(param));
		if(data == null || data.isEmpty()) {
			String alarm = "僵尸网络告警参数获取失败,请检查手机号码、告警阀值、告警时间范围设置";
			getLogger().info( alarm );
			throw new BusinessException( alarm );
		}
		String phoneNumber = (String) data.get( "PHONENUMBER" );
		String valve = (String) data.get( "VALVE" );
		String timeArea = (String) data.get( "TIMEAREA" );
		String alarm = "";
		// isNumeric accepts digits only, so values like "-1", "1.5" or null are rejected here.
		if( !StringUtils.isNumeric( phoneNumber ) || !StringUtils.isNumeric( valve ) || !StringUtils.isNumeric( timeArea ) ) {
			alarm = "僵尸网络告警参数设置有误,请检查手机号码、告警阀值、告警时间范围设置值是否为数字类型";
			getLogger().info( alarm );
			throw new BusinessException( alarm );
		}
		// Truncates the current time to the hour, e.g. 14:37:12 becomes 14:00:00.
		Date nowDate = getIRCAlarmDate();

		int[] mainAnalysisDbid = VistaFactory.getUserContext( 1, 1 ).getUserMainAnalysisDbId();
		
		DbmQueryParam param2 = new DbmQueryParam();
		param2.setDbIds(mainAnalysisDbid);
		param2.setSql(GET_IRC_ALARM_COUNT);
		// Builds the window from nowDate minus timeArea hours up to one minute before nowDate.
		// With nowDate 14:00 and timeArea 3, the window is 11:00 to 13:59. A digit string too
		// large for an int makes parseInt throw NumberFormatException.
		param2.setSqlParamValues(new Timestamp(getStartDateByNow( nowDate, Integer.parseInt( timeArea ) ).getTime()),new Timestamp(getendDateByNow( nowDate ).getTime()));
		param2.setBeanClass(HashMap.class);
		Object data2 = DbmUtils.getSimpleMapResultValue(executeQuery(param2), "COUNT" );
		// A null sum, as when no rows match, leaves count at -1, which is below any non-negative
		// threshold, so nothing is inserted.
		int count = -1;
		if(data2 != null) {
			count = ((BigDecimal )data2).intValue();
		}
		// Inserts only when count is at least valve. With valve 100, a count of 99 returns here
		// and 100 proceeds.
		if(count < Integer.parseInt( valve )) return;
		DbmUpdateParam param3 = new DbmUpdateParam();
		param3.setDbIds(DbAppConfig.getMainDbId());
		param3.setSql(INS_IRC_ALARM_DATA);
		// Binds the phone number, the hour-truncated alarm time, the summed count and a flag of 0.
		param3.setSqlParamValues(phoneNumber, new Timestamp(nowDate.getTime()), count,  0);
		executeUpdate(param3);
	}

	/**
	 * 告警数据时间去分秒处理
	 * @return
	 */
	private Date getIRCAlarmDate(){
		// Uses the default time zone and keeps the current hour. Milliseconds are cleared along
		// with minutes and seconds, so the value matches exactly across calls within the same
		// hour.
		Calendar c = Calendar.getInstance();
		c.set( Calendar.MINUTE, 0 );
		c.set( Calendar.SECOND, 0 );
		c.set( Calendar.MILLISECOND, 0 );
		return c.getTime();
	}
	
	/**
	 * 告警时间起始时间处理
	 * @return
	 * @throws ParseException 
	 */
	private Date getStartDateByNow(Date nowDate,int timeArea) throws ParseException{
		Calendar c = Calendar.getInstance();
		c.setTime(nowDate);
		c.add( Calendar.HOUR_OF_DAY, timeArea * -1 );
		return c.getTime();
	}
	
	/**
	 * 告警时间结束时间处理
	 * @return
	 * @throws ParseException 
	 */
	private Date getendDateByNow(Date nowDate) throws ParseException{
		Calendar c = Calendar.getInstance();
		c.setTime(nowDate);
		c.add( Calendar.MINUTE, -1 );
		return c.getTime();
	}
	
	/**
	 * Built once at class load, with each parameter name taken from a message key. All three
	 * parameters must exist for the self-join to return a row.
	 */
	public static String GET_IRC_ALARM_PARAM = " select s1.paramvalue phoneNumber,s2.paramvalue valve,s3.paramvalue timeArea " 
												+ " from systemparam s1, systemparam s2, systemparam s3 " 
												+ " where s1.paramname = '"+BeanMessageUtil.getMessage("vmind.Clues.to.intercept.data.alarm.phone.numbers")+"' AND s1.paramkey = 'alertmobileaccount' "
												+ " and s2.paramname = '"+BeanMessageUtil.getMessage("vmind.Botnets.alarm.threshold.mass.data")+"' and s2.paramkey = 'maxIrcMassDataCount' "
												+ " and s3.paramname = '"+BeanMessageUtil.getMessage("vmind.Botnets.massive.data.alarm.time.range")+"' and s3.paramkey = 'ircMassDataTimeRange' ";
	
	/**
	 * Sums irccount only for rows with flag 2. Capture times are parsed to minute precision and
	 * compared inclusively against the two bound timestamps.
	 */
	public static String GET_IRC_ALARM_COUNT = " select sum(t.irccount) count from ircanalysisrecord t where t.flag = 2 " 
												+ "and to_date(t.capturetime, 'yymmddhh24mi') between ? and ? ";
	
	public static String INS_IRC_ALARM_DATA = "insert into ircMassDataAlarm (Alarmphone,Alarmtime,Alarmcount,flag) " +
												"values(?,?,?,?)";
	
	/**
	 * @throws Exception 
	 */
	public static void TEST_TRIGGER () throws Exception {
		
		//0 0 13 * * ?  --每天的13:00执行
		//0 0,30 13 * * ?  --每天的13:00,13:30执行
		//0 0 8,11,18 * * ?  --每天的8:00,11:00,18:00执行
		//0 31 13 * * ?  --每天的13:31执行
		//0 * 4 * * ?  --每天的4:00--4:59执行，每隔1分钟执行一次

		Date date = DateUtils.parseDate( "2011-08-21 13:48:00", new String[]{"yyyy-MM-dd HH:mm:ss"} );
		// Validates the expression first, because the CronExpression constructor throws
		// ParseException on bad input. The output goes to standard output only.
		String expression = "0 * 4 * * ?";
		boolean isValid = CronExpression.isValidExpression( expression );
		if(isValid) {
			CronExpression cp = new CronExpression( expression );
			System.out.println( cp.getExpressionSummary() );
			System.out.println( "FinalFireTime->" + cp.getFinalFireTime() );
			System.out.println( cp.getNextValidTimeAfter( date ) );
		}
	}
	
	/**
	 * Prints the current hour minus one minute, as getendDateByNow computes from getIRCAlarmDate,
	 * except that milliseconds are not cleared here.
	 */
	public static void main(String[] args) {
		Calendar c = Calendar.getInstance();
		c.set( Calendar.MINUTE, 0 );
		c.set( Calendar.SECOND, 0 );
		c.add( Calendar.MINUTE, -1 );
		System.out.println( c.getTime() );
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	
}
