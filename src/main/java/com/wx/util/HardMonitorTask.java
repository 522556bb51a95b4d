/*
 * Checks host load against alarm thresholds and records an alarm for each breach. On Linux, run
 * gets cpu, memory, disk and flow readings from shell scripts in the configured directory; on
 * other systems it uses fixed sample readings. getHardList loads enabled tasks joined with their
 * users, and createAlarm turns each reading into a number and compares it with the task's
 * threshold. For each breach, insertAlarmInfo writes an alarm_log row and then notifies by mail,
 * by the ALARMSETTING/ALARMDATA tables or by the serverstatusalarm table. createAlarm and
 * insertAlarmInfo share one Dbm, which createAlarm closes once all tasks are checked.
 */
package com.wx.util;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class HardMonitorTask extends TimerTask {
	
	/**
	 * Directory holding cpu.sh, memory.sh, disk.sh and flow.sh; eth is passed as the only argument
	 * to flow.sh.
	 */
	String path = "";
	String eth = "";
	
	public HardMonitorTask(String path, String eth){
		this.path = path;
		this.eth = eth;
	}

	@Override
	public void run() {
		String osName = System.getProperty("os.name");
		// Only an os.name equal to linux, ignoring case, runs the scripts; every other system
		// takes the sample branch.
		if (osName.equalsIgnoreCase("linux")) { //判断是linux系统的话，调脚本来获取结果
			
			//1.动态获取监控获取的当前值
			Map<String,String> mapAlarmValue = getCurrentValue("");
			
			//2.从数据库中读取已定好的预警项，只取状态为启用的和cpu/memory/disk/flow相关的
			List<HashMap> listAlarmTask = this.getHardList();
			
			//3.比较当前值与阈值，生成预警
			try {
				Dbm dbm = DbmFactory.getDbm();
				createAlarm(dbm, listAlarmTask, mapAlarmValue);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		} else {	 //当不是linux系统时，用模拟数值来测试
			//此处模拟value值
			Map<String,String> mapAlarmValue = new HashMap<String,String>(4);
			// The samples mimic script output, and the flow value contains M, so createAlarm
			// compares 10, 30, 30 and 30 with no unit conversion.
			mapAlarmValue.put("cpu", "10%");
			mapAlarmValue.put("memory", "30%");
			mapAlarmValue.put("disk", "30%");
			mapAlarmValue.put("flow", "30MB/s");
    		
			List<HashMap> listAlarmTask = this.getHardList();
			System.out.println("===开始比较/插入"+ mapAlarmValue.toString());
			try {
				Dbm dbm = DbmFactory.getDbm();
				createAlarm(dbm, listAlarmTask, mapAlarmValue);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the four scripts in turn and maps each key to the last line its script printed, since
	 * every line overwrites the one before. A script that prints nothing or throws IOException
	 * leaves its key out, and createAlarm then skips that item's tasks.
	 */
	private Map<String,String> getCurrentValue(String item) {
		Map<String,String> mapAlarmValue = new HashMap<String,String>();
		
		String[] cmds = {
				"sh " + this.path + "/cpu.sh", "sh " + this.path + "/memory.sh", 
				"sh " + this.path + "/disk.sh", "sh " + this.path + "/flow.sh " + this.eth};
		String[] keys = {"cpu", "memory", "disk", "flow"};
		
		for(int j=0; j<cmds.length; j++) {
			Process pcs = null;
			try {
				pcs = Runtime.getRuntime().exec(cmds[j]);
				InputStreamReader ir = new InputStreamReader(pcs.getInputStream());
				LineNumberReader input = new LineNumberReader(ir);
				String line = null;
				while ((line = input.readLine()) != null){
					mapAlarmValue.put(keys[j], line);
				}
				if (input != null) {
					input.close();
				}
				if (ir != null) {
					ir.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (pcs != null) {
					pcs.destroy();
				}
			}
		}
		return mapAlarmValue;
	}
	
	//查询类型为cpu/memory/disk/flow且状态为启用的预警任务
	private List<HashMap> getHardList(){
		// Any exception is printed and yields null, which createAlarm treats as no tasks.
		Dbm dbm = null;
		List<HashMap> list = null;
		try {
			dbm = DbmFactory.getDbm();
			DbmQueryParam<HashMap> queryParam = new DbmQueryParam<HashMap>();
			// The join gives one row per task and user, so a task with two users can alarm twice
			// in one run, each row carrying that user's email and phone.
			String sql = "select e.*,r.task_id,r.user_id,r.email,r.phone from alarm_task e, alarm_user r where " + 
				" e.status = '1' and r.task_id = e.id and e.alarm_item in ('cpu', 'memory', 'disk', 'flow') ";
			queryParam.setBeanClass(HashMap.class);
			queryParam.setDbIds(DbAppConfig.getMainDbId());
			queryParam.setSql(sql);
			list = dbm.executeQuery(queryParam);
			dbm.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	private void createAlarm(Dbm dbm, List<HashMap> list, Map<String,String> map) 
			throws SQLException {
		DbmUpdateParam dbp = new DbmUpdateParam();
		dbp.setDbIds(DbAppConfig.getMainDbId());
		
		if(list != null && list.size()>=1){
			for(int i = 0; i < list.size(); i++){
				String status = (String)list.get(i).get("STATUS");
				if("1".equals(status)){
					// THRESHOLD must hold a plain number; any other value throws
					// NumberFormatException out of run.
					Double threshold = Double.parseDouble((String)list.get(i).get("THRESHOLD"));
					String item = (String)list.get(i).get("ALARM_ITEM");
					String valueStr = map.get(item);
					if(valueStr == null){
						continue;
					}
					Double value = getNumber(valueStr);
					if("flow".equals(item)){  //转化网络流量为M/S
						// A flow value without M is scaled to megabytes: "2048KB/s" becomes
						// 2048/1024 = 2.0, and "2097152" becomes 2097152/1024/1024 = 2.0.
						if(valueStr.indexOf("M") == -1){
							if(valueStr.indexOf("K")!=-1){
								value = value / 1024;
							} else {
								value = value / 1024 / 1024;
							}
						}
					} else {
						value = getNumber(valueStr);
					}
					System.out.println("alarmdebug:threshold"+threshold+";item:"+item+";value:"+value+";user:"+list.get(i).get("USER_ID"));
					// Only a reading strictly above the threshold alarms: with a threshold of 80,
					// "80%" does not and "81%" does. The raw reading string, not the number, goes
					// into the log.
					if(value > threshold){
						//根据预警方式发送信息
						insertAlarmInfo(dbm,dbp,list.get(i),valueStr);
					}
				}
			}
		}
		dbm.close();
	}
	
	public void insertAlarmInfo(Dbm dbm,DbmUpdateParam dbp, HashMap mapAlarmTask, String value){
		
		String Id = UUID.randomUUID().toString();
		String mode = (String)mapAlarmTask.get("ALARM_MODE");
		try {
			// With autocommit off, the log row and any notification rows are committed together in
			// finally. On SQLException they are first rolled back, which leaves that commit
			// nothing to write.
			dbm.setAutoCommit(false);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String sqlIns = "insert into alarm_log (id, alarm_result, result_time, alarm_name, alarm_item, threshold, create_time, other, status, alarm_mode, user_id, email, phone) "
					+ " values (?, ?, to_date(?,'yyyy-mm-dd hh24:mi:ss'), ?, ?, ?, to_date(?,'yyyy-mm-dd hh24:mi:ss'), ?, ?, ?, ?, ?, ?)";
			dbp.setSql(sqlIns);
			dbp.setSqlParamValues(Id, "生成预警结果:"+value, sf.format(new Date()), mapAlarmTask.get("ALARM_NAME"), mapAlarmTask.get("ALARM_ITEM"), mapAlarmTask.get("THRESHOLD"),
					null, mapAlarmTask.get("OTHER"), mapAlarmTask.get("STATUS"), mode, mapAlarmTask.get("USER_ID"), mapAlarmTask.get("EMAIL"), mapAlarmTask.get("PHONE"));
			dbm.executeUpdate(dbp);
			//判断具体的预警方式
			String threshold = (String)mapAlarmTask.get("THRESHOLD");
			String item = (String)mapAlarmTask.get("ALARM_ITEM");
			System.out.println("alarmdebug:%%%%%%%%%%%%%%%%log");
			// Modes are matched by substring in a fixed order, so a mode containing both emailTr
			// and phoneTr only sends mail. A blank mode sends nothing, but the log row is still
			// written.
			if(StringUtils.isNotBlank(mode)){
				if(mode.indexOf("emailTr") != -1) {
					String email = (String)mapAlarmTask.get("EMAIL");
					sendEmail(email, item, threshold, value);//发送邮件
					System.out.println("alarmdebug%%%%%%%%%%%%%%%%email");
				}  else if(mode.indexOf("page") != -1) {
					//写入ALARMSETTING和ALARMDATA表
					String content = BeanMessageUtil.getMessage("vmind.alarm.monitor.content",item, threshold, value);
					String sql1 = "insert into ALARMSETTING (SYSTEMID,ALARMTYPE,ALARMFLAG,USERSID) values (?,?,?,?)";
					String sql2 = "insert into ALARMDATA (ALARMTYPE,ALARMSETTINGID,ALARMFLAG,RESOURCESTR,ALARMCONTENTSTR) "
							+ " values (?,?,?,?,?)";
					DbmCreateParam createParam = new DbmCreateParam();
					createParam.setDbIds(DbAppConfig.getMainDbId());
					createParam.setSql(sql1);
					// The id returned by executeCreate becomes ALARMSETTINGID of the ALARMDATA
					// row, which stores the same message as both resource and content.
					createParam.setSqlParamValues(0,1,1,0);
					long id = dbm.executeCreate(createParam);
					DbmCreateParam createParam2 = new DbmCreateParam();
					createParam2.setDbIds(DbAppConfig.getMainDbId());
					createParam2.setSql(sql2);
					createParam2.setSqlParamValues(1,id,1,content,content);
					dbm.executeCreate(createParam2);
					System.out.println("alarmdebug%%%%%%%%%%%%%%%%page");
					
				} else if(mode.indexOf("phoneTr") != -1) {
					//生成一条记录在serverstatusalarm表中
					String sql = "insert into serverstatusalarm (alarmphone,alarmcontent) values (?,?)";
					dbp.setSql(sql);
					String content = BeanMessageUtil.getMessage("vmind.alarm.monitor.content",item,threshold,value);
					dbp.setSqlParamValues(mapAlarmTask.get("PHONE"),content);
					dbm.executeUpdate(dbp);
					System.out.println("alarmdebug%%%%%%%%%%%%%%%%MSM");
				} else {
					System.out.println("meiyou shezhi fasong fangshi");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				if(dbm != null){
					dbm.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(dbm != null){
				try {
					dbm.commit();
					dbm.setAutoCommit(true);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//字符转化为数字
	private Double getNumber(String str){
		// Keeps only digits (codes 48 to 57) and dots (46), so "30MB/s" gives 30.0 and " 12.5% "
		// gives 12.5. A string with no digits leaves an empty string, which parseDouble rejects
		// with NumberFormatException.
		str = str.trim();
        String str2 = "";
        if (str != null && !"".equals(str)) {
                for (int i = 0; i < str.length(); i++) {
                        if ((str.charAt(i) >= 48 && str.charAt(i) <= 57) || str.charAt(i) == 46) {
                                str2 += str.charAt(i);
                        }
                }
        }
        return Double.parseDouble(str2);
	}
	
	/**
	 * Writes the message to a temporary file and, on Linux, runs mail with the localized title as
	 * subject and the file as standard input; "--" keeps the address from being read as an option.
	 * The temporary file is deleted on both paths.
	 */
	private void sendEmail(String email, String item, String threshold, String value) throws IOException{
		String title = BeanMessageUtil.getMessage("vmind.alarm.monitor.title");
		String content = BeanMessageUtil.getMessage("vmind.alarm.monitor.content",item,threshold,value);
		String fileName = this.createTmpFile(content);
		String cmd = "mail -s " + title + " " + email + " < " + fileName;
		System.out.println("-------------cmd："+cmd);
		String osName = System.getProperty("os.name");
		if (osName.equalsIgnoreCase("linux")) {
			Process pcs = null;
			StringBuffer result = new StringBuffer();
			try {
				pcs = new ProcessBuilder("mail", "-s", title, "--", email)
						.redirectInput(new File(fileName)).start();
				InputStreamReader ir = new InputStreamReader(pcs.getInputStream());
				LineNumberReader input = new LineNumberReader(ir);
				String line = null;
				while ((line = input.readLine()) != null){
					result.append(line);
				}
				if (input != null) {
					input.close();
				}
				if (ir != null) {
					ir.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			} finally {
				if (pcs != null) {
					pcs.destroy();
				}
			}
		}else{
			System.out.println("发送邮件啦,注意查收~~~~：" + email);
		}
		if(new File(fileName).exists())	new File(fileName).delete();
	}
	
	/**
	 * Names the file after the current time in milliseconds: a .txt file in the root of drive D,
	 * or on Linux a file with no extension in a fixed directory. Returns the path so the caller
	 * can use it and then delete it.
	 */
	private String createTmpFile(String content) throws IOException {
		long timestamp = (new Date()).getTime();
		String path = "d:\\" + timestamp + ".txt";
		String osName = System.getProperty("os.name");
		if (osName.equalsIgnoreCase("linux")) {
			path = "/vmind/email/" + timestamp;
		}
		final File filepath = new File(path);
		PrintWriter pw = new PrintWriter(new FileWriter(filepath));
		pw.write(content);
		pw.close();
		return path;
	}
}
