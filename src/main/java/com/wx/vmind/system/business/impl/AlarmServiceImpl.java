/*
 * Service layer for alarm resources, mobile-number import, hardware alarm settings and alarm-view
 * export, sending queries to AlarmDao and audit records to LogDao. Writes that also log wrap both
 * DAOs in the beginTransaction, commitTransaction, endTransaction sequence inherited from
 * DefaultServiceTemplate, with endTransaction in a finally block. Reads are single DAO calls with
 * no transaction. importMobile parses an uploaded XLS workbook with Apache POI, validates rows,
 * deduplicates them in batches through filter and inserts them; exportAlarmView pages alarm-view
 * rows out of the DAO into a new workbook.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.AlarmResource;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.business.AlarmService;
import com.wx.vmind.system.dao.AlarmDao;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.AlarmLogEx;
import com.wx.vmind.system.domain.AlarmResourceEx;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class AlarmServiceImpl extends DefaultServiceTemplate implements
        AlarmService {
	/**
	 * Both DAOs are injected through the setters below; methods that log must pass both to the
	 * transaction calls so the log insert and the alarm change commit together.
	 */
	private AlarmDao alarmDao = null;
	private LogDao logDao = null;

	public void setAlarmDao(AlarmDao alarmDao) {
		this.alarmDao = alarmDao;
	}
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	
	/**
	 * Always returns null; the generic entry point does nothing here.
	 */
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	
	public PageData getAlarmList(int type, Page page) throws Exception {
		return alarmDao.getAlarm(type, page);
	}
	
	public void removeAlarmResource(SystemLog sysLog,List alarmResource) throws Exception{
		try {
            // Clue rows are deleted before the resources themselves, then the log row is inserted;
            // commit is reached only if all three steps succeed, and endTransaction runs either
            // way.
            beginTransaction(alarmDao, logDao);   
        	//删除AlarmResourceClue
            alarmDao.removeClueAlarmResource(alarmResource);
        	//删除AlarmResource
          	alarmDao.removeAlarmResource(alarmResource);
      		//插入SystemLog
    		logDao.createSystemLog(sysLog);
    		commitTransaction(alarmDao, logDao);
		}finally {
            endTransaction(alarmDao, logDao);
        }
	}
	
	/**
	 * Uniqueness is checked before the transaction opens: flag 1 resources must keep a unique
	 * name, all others a unique content. The check is skipped when the value is unchanged, so
	 * saving a resource under its own name (oldName "a", name "a") never finds itself; renaming to
	 * a taken name throws ExistException and nothing is written.
	 */
	public void modifyAlarmResource(SystemLog sysLog,
			AlarmResourceEx alarmRes) throws Exception {
		
		//如果为短信和邮箱报警
		if(alarmRes.getAlarmFlag() == 1){
			//重名验证
			if(!alarmRes.getOldName().equals(alarmRes.getName()) && alarmDao.isExistByName(alarmRes.getName())){
				throw new ExistException("Exist AlarmResource!");
			}
		}else{
			//其它的都是内容不能重复
			if(!alarmRes.getOldContent().equals(alarmRes.getContent()) && alarmDao.isExistByContent(alarmRes.getContent())){
				throw new ExistException("Exist AlarmResource!");
			}
		}
		
		 try {
			beginTransaction(alarmDao, logDao);   
			
			//更新 AlarmResource
			alarmDao.modifyAlarmResource(alarmRes);
			//插入SystemLog
			logDao.createSystemLog(sysLog);
			commitTransaction(alarmDao, logDao);
	    } finally {
	            endTransaction(alarmDao, logDao);
	    }
		
	}

	/**
	 * Applies the same name-or-content uniqueness rule as modifyAlarmResource, with no old value
	 * to exempt, and inserts without a transaction or a SystemLog entry.
	 */
	public void createAlarmResource(AlarmResource alarmRes) throws Exception {

		//如果为短信和邮箱报警
		if(alarmRes.getAlarmFlag() == 1){
			//重名验证
			if(alarmDao.isExistByName(alarmRes.getName())){
				throw new ExistException("Exist AlarmResource!");
			}
		}else{
			//其它的都是内容不能重复
			if(alarmDao.isExistByContent(alarmRes.getContent())){
				throw new ExistException("Exist AlarmResource!");
			}
		}
		
		 alarmDao.createAlarmResource(alarmRes);
		
	}
	
	public AlarmResourceEx getAlarmResource(String alarmResourceId) throws Exception {
		return alarmDao.getAlarmResource(alarmResourceId);
	}

	public List getAlarmList(int type) throws Exception {
		return alarmDao.getAlarmList(type);
	}
	
	/**
	 * Reads the first sheet: column 0 is the name, column 1 the number, column 2 the country code.
	 * Returns "wrongNum", or "repeatName" with "-9" if a batch holds a duplicate name, and then
	 * stores nothing.
	 */
	public HashMap importMobile(InputStream inputStream,String format)
			throws Exception {

		
		HashMap hmap = new HashMap();
		
		HSSFWorkbook wb = new HSSFWorkbook(inputStream);
		//读取页：第一页
		HSSFSheet sheet = wb.getSheetAt(0);
		Iterator iter = sheet.rowIterator();
		sheet.getFirstRowNum();
		int rowLastNum  = sheet.getLastRowNum();
		// Row count including the header row, since getLastRowNum is zero-based; used only for the
		// all-wrong test at the end.
		int phoneNum    = rowLastNum+1;
		int wrongNum    = 0;
		int repeatNum   = 0;
		//跳过第一行
		iter.next();
		//row
		HSSFRow row = null;
		//每次插入的条数
		final int INSERT_SIZE = 5000;
		//当前批次中待插入的条数
		int size = 0;
		//需要批量插入的手机号
		List<Object[]> list = new ArrayList<Object[]>();
		// All batches are stored in one transaction, so a duplicate name in a later batch stores none.
		try {
			beginTransaction(alarmDao);
			//开始遍历
			while (iter.hasNext()) {
			
				//一行数据
				row = (HSSFRow) iter.next();
			
				//实例化对象
				Object[] objs = new Object[4];
				/*设置手机号的值*/
				//设置手机号NAME
				if(row.getCell(0).getCellType() == HSSFCell.CELL_TYPE_NUMERIC){
					// Numeric cells come back as double; casting to long drops the trailing .0, so
					// 13812345678.0 becomes "13812345678".
					objs[0] = String.valueOf((long)row.getCell(0).getNumericCellValue());
				}else{
					objs[0] = row.getCell(0).getStringCellValue();
				}
				//设置手机号LOGIN
				//判断格式是否正确
				if(row.getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC){
					objs[1] = String.valueOf((long)row.getCell(1).getNumericCellValue());
					// A number passes if any of the four patterns matches the whole string: 13
					// followed by 5 to 9 digits, or 153, 158 or 159 followed by 4 to 8 digits;
					// 13812345678 matches reg0. Rows that fail count toward wrongNum and are
					// skipped before being buffered.
					String reg0 = "13\\d{5,9}";
					String reg1 = "153\\d{4,8}";
					String reg2 = "159\\d{4,8}";
					String reg3 = "158\\d{4,8}";
				
					Boolean matched = false;
					if(((String)objs[1]).matches(reg0)){matched = true;}
					if(((String)objs[1]).matches(reg1)){matched = true;}
					if(((String)objs[1]).matches(reg2)){matched = true;}
					if(((String)objs[1]).matches(reg3)){matched = true;}
				
					if(!matched){
						wrongNum += 1;
						continue;
					}
				}else{
					objs[1] = row.getCell(1).getStringCellValue();
					row.getRowNum();
				
					String reg0 = "13\\d{5,9}";
					String reg1 = "153\\d{4,8}";
					String reg2 = "159\\d{4,8}";
					String reg3 = "158\\d{4,8}";
				
					Boolean matched = false;
					if(((String)objs[1]).matches(reg0)){matched = true;}
					if(((String)objs[1]).matches(reg1)){matched = true;}
					if(((String)objs[1]).matches(reg2)){matched = true;}
					if(((String)objs[1]).matches(reg3)){matched = true;}
				
					if(!matched){
						wrongNum += 1;
						continue;
					}
				
				}
		
				//设置COUNTRY_CODE
				try{
					// Any failure reading column 2, such as an absent cell, is swallowed and
					// leaves objs[2] null, so the country code is optional.
					if(row.getCell(2).getCellType() == HSSFCell.CELL_TYPE_NUMERIC){
						objs[2] = String.valueOf((long)row.getCell(2).getNumericCellValue());
					}else{
						objs[2] = row.getCell(2).getStringCellValue();
					}
				}catch(Exception e){}
				//不能为空,from=2
				objs[3] = String.valueOf(2);
				//添加进list
			
				list.add(objs);
				size++;
			
				//如果到达一个批量插入单位，则插入一次
				if(size == INSERT_SIZE){
					size = 0;
					// filter removes rows whose number repeats within this batch and returns how
					// many it removed, which are added to wrongNum; -9 means a repeated name, and
					// returning here skips the commit.
					repeatNum = filter(list,hmap);
					if(repeatNum == -9){
						return hmap;
					}
					wrongNum += repeatNum;
					alarmDao.createMobile(list);
					list.clear();
				}
			}
		
			//插入剩余的部分
			if(size > 0){
				repeatNum = filter(list,hmap);
				if(repeatNum == -9){
					return hmap;
				}
				alarmDao.createMobile(list);
				list.clear();
			}
		
			//全部不合理
			if(wrongNum==phoneNum){wrongNum=-1;}
		
			// wrongNum is set to -1 above when it equals phoneNum; otherwise it counts rows
			// rejected by the patterns plus duplicates removed by the in-loop flushes.
			hmap.put("wrongNum", String.valueOf(wrongNum));

			commitTransaction(alarmDao);
		} finally {
			endTransaction(alarmDao);
		}
		return hmap;
	}
	
	//过滤重复或者同名,并返回重复的个数
	private int filter(List list,HashMap hmap){
		int repeat = 0;
		Object[] obj;
		String key;
		String name;
		boolean hasRepeatName = false;
		String repeatName = "";
		
		if(list==null||list.size()<1){return 0;}
		
		Iterator it = list.iterator();	//防止fail-fast抛错
		ArrayList<String> single = new ArrayList<String>();
		ArrayList<String> namelist = new ArrayList<String>();
		while(it.hasNext()){
			obj = (Object[])it.next();
			key = obj[1] + "";
			name = obj[0] + "";
			//名字去重
			if(namelist.contains(name)){
				hasRepeatName = true;
				if(repeatName.equals("")){
					repeatName = name;
				}else{
					repeatName += ";" + name;
				}
				hmap.put("repeatName", repeatName);
				hmap.put("wrongNum", "-9");
			}else{
				namelist.add(name);
			}
			
			//如果list中已经含有该元素或者为空
			if(!hasRepeatName){
				if(single.contains(key) || key == null){
					it.remove();
					repeat++;
				}else{
					single.add(key);
				}
			}
			
		}
		
		if(hasRepeatName){
			return -9;
		}else{
			return repeat;
		}
	}

	public Map<String, String> getHardAlarmInfo(String item, String userid) throws SQLException {
		return alarmDao.getHardAlarmInfo(item, userid);
	}

	/**
	 * The map is saved and the log row inserted in one transaction; the SQLException is rethrown
	 * unchanged.
	 */
	public void saveHardAlarmInfo(SystemLog systemLog, Map<String, String> map)
			throws Exception {
		try {
			beginTransaction(alarmDao, logDao);
			alarmDao.saveHardAlarmInfo(map);
			logDao.createSystemLog(systemLog);
			commitTransaction(alarmDao, logDao);
		} catch (SQLException e) {
			throw e;
		} finally {
			endTransaction(alarmDao, logDao);
		}
	}

	public void cancelHardAlarm(SystemLog systemLog, String itemId,
			String userId) throws Exception {
		try {
			beginTransaction(alarmDao, logDao);
			alarmDao.cancelHardAlarm(itemId, userId);
			logDao.createSystemLog(systemLog);
			commitTransaction(alarmDao, logDao);
		} finally {
			endTransaction(alarmDao, logDao);
		}
	}

	public PageData queryDeviceAlarmInfo(Page page, Map<String, String> keys) throws Exception {
		return alarmDao.getDeviceAlarmInfo(page, keys);
	}

	public int getAlarmViewCount(String beginTime, String endTime,
			String cityId, String userId) throws Exception {
		return alarmDao.getAlarmViewCount(beginTime, endTime, cityId, userId);
	}
	
	/**
	 * Page size for reading alarm-view rows during export, keeping each DAO query to at most 5000
	 * rows.
	 */
	private final static int LOG_PAGE_SIZE = 5000;

	/**
	 * Row 0 holds the time range, row 1 the column titles, data from row 2 on. The SystemLog entry
	 * is written first, outside any transaction, so it is recorded even if reading or writing the
	 * workbook later fails.
	 */
	public void exportAlarmView(SystemLog systemLog, OutputStream outputStream,
			int count, String format, String beginTime, String endTime,
			String cityId, String userId) throws Exception {
		
		Page p = new Page();
		p.setPageSize(LOG_PAGE_SIZE);
		p.setRowCount(count);
		
		// Ceiling division: count 12001 gives 2 full pages plus 1, so 3 queries; count 0 gives no
		// queries and a sheet with only the two heading rows.
		int pageNum = count/LOG_PAGE_SIZE;
		if (count % LOG_PAGE_SIZE != 0) pageNum ++;
		
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Alarm View");
		HSSFRow row = sheet.createRow(0);
		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("yyyy-MM-dd HH:mm:ss"));
		
		row.createCell(0).setCellValue(beginTime+" - "+endTime);
		// 每列的标题
		row = sheet.createRow(1);
		HSSFCell cell = row.createCell(0);
		cell.setCellValue(BeanMessageUtil.getMessage("vmind.alarm.collection.time"));
		cell = row.createCell(1);
		cell.setCellValue("Alarm Name");
		cell = row.createCell(2);
		cell.setCellValue("Name");
		cell = row.createCell(3);
		cell.setCellValue(BeanMessageUtil.getMessage("vmind.alarm.threshold"));
		cell = row.createCell(4);
		cell.setCellValue("User Name");
		cell = row.createCell(5);
		cell.setCellValue("Alarm Result");
		
		this.logDao.createSystemLog(systemLog);
		
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int rowNum = 2;//从第三行开始写
		for(int i = 1; i<= pageNum; i++){
			p.setPage(i);
			List list = this.alarmDao.getAlarmViewByTime(p, beginTime, endTime, cityId,userId);
			for (int j = 0; j < list.size(); j++){
				AlarmLogEx sysAlarm = (AlarmLogEx)list.get(j);
				row = sheet.createRow(rowNum++);
				// result_time is formatted to text here, so the cell holds a string rather than an
				// Excel date.
				row.createCell(0).setCellValue(timeFormat.format(sysAlarm.getResult_time()));
				cell = row.createCell(1);				
				cell.setCellValue(sysAlarm.getAlarm_name());
				cell = row.createCell(2);
				cell.setCellValue(sysAlarm.getAlarm_item());
				row.createCell(3).setCellValue(sysAlarm.getThreshold());
				row.createCell(4).setCellValue(sysAlarm.getName());
				row.createCell(5).setCellValue(sysAlarm.getAlarm_result());
			}
		}
			wb.write(outputStream);
	}
}
