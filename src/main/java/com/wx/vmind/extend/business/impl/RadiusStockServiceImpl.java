/*
 * Manages stock records that pair a dial-up account with a phone number, a numeric user IP,
 * on-line and offline times, a MAC address and a password. Create, modify and remove calls run
 * between beginTransaction and commitTransaction over both DAOs and write a system log entry whose
 * description is extended with the record's details. Spreadsheet import goes through
 * upLoadRadiusStock, which validates rows with getUpLoadIpList, stores the accepted rows, gathers
 * rejected rows into the shared errorImportList and then writes them to an error workbook with
 * exportErrorClue. Export writes records, or an empty template, as .xlsx or .xls depending on the
 * EXCEL_PERFIX setting.
 */
package com.wx.vmind.extend.business.impl;

import com.ibm.icu.text.SimpleDateFormat;
import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.domain.business.RadiusStock;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.extend.business.RadiusStockService;
import com.wx.vmind.extend.dao.RadiusStockDao;
import com.wx.vmind.extend.domain.RadiusStockEx;
import com.wx.vmind.system.dao.LogDao;

import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;

public class RadiusStockServiceImpl extends DefaultServiceTemplate implements
		RadiusStockService {

	RadiusStockDao radiusStockDao = null;
	private LogDao logDao = null;
	/**
	 * Both DAOs take part in every transaction this class opens. getDaos fills this array on first
	 * use.
	 */
	private Dao[] daos = null;

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	
	public void setRadiusStockDao(RadiusStockDao radiusStockDao) {
		this.radiusStockDao = radiusStockDao;
	}

	/**
	 * The array is built once and then reused, so both setters must have run before the first
	 * transactional call. A DAO that is still null at that point stays null in the cached array.
	 */
	private Dao[] getDaos() {
		if (daos==null)
			daos = new Dao[] { radiusStockDao, logDao };
		return daos;
	}
	
	@Override
	public void createRadiusStock(UserContext uc, SystemLog sysLog,
			RadiusStock radiusStock, int systemId) throws Exception {
		beginTransaction(getDaos());

		// The insert and its log entry share one transaction, so commitTransaction is reached only
		// when both calls return without throwing.
		radiusStockDao.createRadiusStock(uc, radiusStock,systemId);
		this.setSysLog(sysLog, radiusStock);
		logDao.createSystemLog(sysLog);

		commitTransaction(getDaos());
	}
	
	@Override
	public void modifyRadiusStock(UserContext uc, SystemLog sysLog,
			RadiusStock radiusStock, int systemId) throws Exception {
		beginTransaction(getDaos());

		radiusStockDao.modifyRadiusStock(uc, radiusStock, systemId);
		this.setSysLog(sysLog, radiusStock);
		logDao.createSystemLog(sysLog);

		commitTransaction(getDaos());
	}
	
	@Override
	public void removeRadiusStock(UserContext uc, SystemLog sysLog,
			String radiusStockId, int systemId) throws Exception {
		beginTransaction(getDaos());
		// The record is read before the delete so that the log can still describe the removed row.
		RadiusStock radiusStock = getRadiusStockById(uc, radiusStockId,systemId);
		radiusStockDao.removeRadiusStock(uc, radiusStockId, systemId);
		this.setSysLog(sysLog, radiusStock);
		logDao.createSystemLog(sysLog);

		commitTransaction(getDaos());
	}
	

	@Override
	public void removeRadiusStock(UserContext uc, SystemLog sysLog,
			List radiusStockIds, int systemId) throws Exception {
		beginTransaction(getDaos());
		// setSysLog appends to the description, so the original text is kept here and put back
		// before each record. Without that reset, the second log entry would also carry the first
		// record's details.
		String des = sysLog.getDescription();
		if(radiusStockIds != null){
        	// The records are fetched before the bulk delete. When the id list is null, no log
        	// entries are written, but the delete below is still called.
        	List list = radiusStockDao.getRadiusStockList(uc,radiusStockIds,systemId);
        	for (int i = 0; i < list.size(); i++) {
        		RadiusStock radiusStock = (RadiusStock) list.get(i);
     		    sysLog.setDescription(des);
        		this.setSysLog(sysLog, radiusStock);	
    			logDao.createSystemLog(sysLog);
    		}
        }
		radiusStockDao.removeRadiusStock(uc, radiusStockIds, systemId);

		commitTransaction(getDaos());
	}

	/**
	 * Builds the text by appending localized labels and values to the existing description. The
	 * password is masked as ****** and the numeric user IP is converted with IPv4.toString.
	 */
	private void setSysLog(SystemLog sysLog, RadiusStock radiusStock) {
		String des = sysLog.getDescription();
		des += BeanMessageUtil.getMessage("vmind.account") + radiusStock.getAccount();
		// 密码不写入日志明文
		des += BeanMessageUtil.getMessage("vmind.;.password") + "******";
		des += BeanMessageUtil.getMessage("vmind.;.internet.phone") + radiusStock.getPhoneNum();
		des += BeanMessageUtil.getMessage("vmind.;.ip.address") + IPv4.toString(radiusStock
				.getUserIp());
		sysLog.setDescription(des);
	}



	@Override
	public List getRadiusStockList(UserContext uc, Page page, String selectType, String flag,
            String onTime,String offTime,String account,String phoneNum,String userIp, int systemId) throws Exception {
		return radiusStockDao.getRadiusStockList(uc, page, selectType, flag, onTime, offTime, account, phoneNum, userIp, systemId);
	}

	@Override
	public RadiusStock getRadiusStockById(UserContext uc, String radiusStockId, int systemId)
			throws Exception {
		return radiusStockDao.getRadiusStockById(uc, radiusStockId, systemId);
	}
	
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	
	@Override
	public void upLoadRadiusStock(UserContext uc,SystemLog sysLog, FormFile file, int systemId, HttpServletRequest request, String errorPath)throws Exception {
		// Serializes uploads made through this instance, so one import's duplicate checks, inserts
		// and use of errorImportList do not interleave with another's.
		synchronized (this) {
			beginTransaction(getDaos());
			// Index 0 holds the accepted rows as Object arrays and index 1 holds the second list
			// built by getUpLoadIpList. Rows that fail validation are in neither list; they are in
			// errorImportList.
			List list = this.getUpLoadIpList(file, systemId, request, uc);
			List listRight = (List) list.get(0);
			List listWrong = (List) list.get(1);
			request.setAttribute("listWrong", listWrong);
			// Accepted rows are stored even when other rows of the same file failed validation,
			// because those failures go to errorImportList rather than listWrong.
			if(listWrong==null||listWrong.size()<=0){
				radiusStockDao.upLoadRadiusStock(uc, listRight, systemId);
			}
			
			// The log entry is written whether or not any rows were stored.
			logDao.createSystemLog(sysLog);
			commitTransaction(getDaos());
			// The error workbook is written only after the commit, so a failure while writing the
			// file cannot stop the stored rows from being committed.
			if(errorImportList.size()> 0){
				exportErrorClue(errorImportList,errorPath);
			}
		}
	}
	
	/**
	 * For each ImportSheetError, creates a sheet that copies the source sheet's header and each
	 * failed row. The failing cell gets a red fill, and the error message goes at the end of the
	 * row in red text.
	 */
	public void exportErrorClue(List errorImportList,String errorPath)throws Exception{
		FileOutputStream fos = new FileOutputStream(errorPath);
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		if ("xlsx".equals(perfix)) {
			wb = new XSSFWorkbook();
		} else {
			wb = new HSSFWorkbook();
		}
		int num = 0;
		CellStyle style = wb.createCellStyle(); 
		style.setLocked(false); 
		style.setWrapText(true);
		
		CellStyle cellstyle = wb.createCellStyle();
		cellstyle.setFillForegroundColor(IndexedColors.RED.getIndex());
		cellstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		
		CellStyle  styleFont = wb.createCellStyle();
		Font font = wb.createFont();
		font.setColor(IndexedColors.RED.getIndex());
		styleFont.setFont(font);
		//error表格
		for(int i = 0;i < errorImportList.size();i++){
			ImportSheetError ise = (ImportSheetError)errorImportList.get(i);
			Workbook wbError = ise.getWball();
			Sheet sheetError = wbError.getSheet(ise.getSheetName());
			
			Sheet sheet = wb.createSheet();
			/**
			 * 冻住首行
			 */
			sheet.createFreezePane(0, 1);
			
			String sheetname = ise.getSheetName();			
			Date date = new Date();			
			// Hour, minute and second are joined without padding. For example, 9:05:07 gives
			// "957".
			String now =""+date.getHours()+date.getMinutes()+date.getSeconds();
			try{
				// num++ is evaluated before setSheetName runs. If the call throws, for example on
				// a duplicate sheet name, --num points back at the sheet just created, and the
				// name is retried with the time suffix.
				wb.setSheetName(num++, sheetname);
			}catch(Exception e){
				wb.setSheetName(--num, sheetname+now);
			}	
			
			
			Row header = sheet.createRow(0);
			Row headerError = sheetError.getRow(0);
			int headerNum = 0;
			// Header cells are copied until the first missing cell, so headerNum ends as the
			// header width. A 7-column header gives headerNum 7.
			while(headerError.getCell(headerNum)!=null){
				Cell cell = header.createCell(headerNum);
				cell.setCellValue(getStringByCellType(headerError.getCell(headerNum)));
				// POI measures column width in 1/256 of a character, so 5000 is about 19.5
				// characters.
				sheet.setColumnWidth(headerNum, 5000);
				headerNum++;
			}
				
			for(int j = 0;j < ise.getImportErrList().size();j++){
				Row row = sheet.createRow(j+1);
				// Row height is in twips, so 400 is 20 points.
				row.setHeight((short)400);
				ImportError ie = ise.getImportErrList().get(j);
				//错误表格该行
				 Row rowError = sheetError.getRow(ie.getErrorRow());
				
				int cellErrorNum = 0;
				
				if(rowError!=null){
					//错误信息行
                   while(rowError.getCell(cellErrorNum) != null){
                	   
                	   if(cellErrorNum == ie.getErrorCell()){
                		  Cell cell = row.createCell(cellErrorNum);
       					  cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
       					  cell.setCellType(Cell.CELL_TYPE_STRING);
       					  cell.setCellStyle(cellstyle);
                	   }else{
                		   Cell cell = row.createCell(cellErrorNum);
     					  cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
     					  cell.setCellType(Cell.CELL_TYPE_STRING);
     					 cell.setCellStyle(style);
                	   }
					  
       				cellErrorNum++;
                   }
				   
				   // Pads the row up to and including column headerNum. Trace with a 7-cell header
				   // and a full 7-cell row: the first loop ends at 7, this loop writes column 7 as
				   // "" and ends at 8, and the increment below moves the message to column 9.
				   while(headerNum >= cellErrorNum){
					   if(cellErrorNum == ie.getErrorCell()){
                		  Cell cell = row.createCell(cellErrorNum);
       					  cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
       					  cell.setCellType(Cell.CELL_TYPE_STRING);
       					  cell.setCellStyle(cellstyle);
                	   }else{
                		   Cell cell = row.createCell(cellErrorNum);
     					  cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
     					  cell.setCellType(Cell.CELL_TYPE_STRING);
     					 cell.setCellStyle(style);
                	   }
				   cellErrorNum++;
				   }
				   cellErrorNum++;
				   Cell cell = row.createCell(cellErrorNum);
				   cell.setCellValue(ie.getErrorMessage());
				   cell.setCellType(Cell.CELL_TYPE_STRING);
				   cell.setCellStyle(styleFont);
				}						
			}		
		}		
		wb.write(fos);
		fos.flush();
		fos.close();
	}
	
	/**
	 * Numbers are formatted with the pattern "#", which gives no exponent and no decimals. For
	 * example, 13800138000 held as 1.3800138E10 comes out as "13800138000", and 2.5 rounds
	 * half-even to "2". Blank strings, formulas, booleans and null cells all give "".
	 */
	private String getStringByCellType(Cell cell){
		
		if(cell == null){
			return "";
		}
		//数字转化成文本格式，避免出现科学计数
		if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
			DecimalFormat df = new DecimalFormat("#");	
			return df.format(cell.getNumericCellValue());
		}else if(cell.getCellType()==Cell.CELL_TYPE_STRING && !Validators.isNull(cell.getStringCellValue())){          
			return cell.getStringCellValue();
		}
		return "";
	}
	
	
	/**
	 * Validates the first sheet row by row and returns a two-element list: accepted rows, then the
	 * second list. Each failing row adds one ImportError for its first failed check. Failures are
	 * attached to errorImportList together with the workbook, so exportErrorClue can copy the
	 * original cells.
	 */
	public List getUpLoadIpList(FormFile file, int systemId,
                                HttpServletRequest request, UserContext uc) throws Exception {
		
		List list = new ArrayList();
        List listRight = new ArrayList();
        List listWrong = new ArrayList();
		Workbook wb = WorkbookFactory.create(file.getInputStream());
		for (int i = 0; i < wb.getNumberOfSheets(); i++) {
			String sheetname = wb.getSheetAt(i).getSheetName();
			// Any sheet whose name contains "Sheet", for example "Sheet1", rejects the whole file
			// before any row is read.
			if (sheetname.contains("Sheet")) {
				throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
			}
		}
		Sheet sheet = wb.getSheetAt(0);
		// getLastRowNum is the 0-based index of the last row, so the loop below runs from 1 to
		// count inclusive and skips the header at row 0.
		int count = sheet.getLastRowNum();
		Timestamp startTime = null;
		Timestamp endTime = null;
		String ipValue = "";
		String passwd = "";
		boolean flag = true;
		long ip = 0;
		
		String telePhone = null,account = null,userMac = null;
			Cell cell = null;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date();
		
		//errorMessage
			ImportSheetError ise = new ImportSheetError();
			ise.setSheetName(wb.getSheetName(0));
			ise.setWball(wb);
			List<ImportError> importErrorList = new ArrayList<ImportError>();
		
		Row headRow = sheet.getRow(0);
		if(headRow == null){
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
		}
		// Header columns 0 to 5 must exist and columns 7 to 9 must be absent. Column 6, the
		// password, is optional.
		for(int k = 0; k < 6;k++){
			if((headRow == null)||(headRow.getCell(k) == null)){
				throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
			}
		}
		for(int k = 7;k < 10;k++){
			if((headRow.getCell(k) != null)){
				throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
			}
		}
		for (int z = 1; z <= count; z++) {
			
			Row row = sheet.getRow(z);// excel内容的第几行，所以row0表示为excel第一行
			if (row != null) {
				/** 跳过空行 **/

				boolean rowflag=false;              
				// A row counts as empty only when columns 0 to 5 are all blank after trimming. A
				// value in the password column alone does not keep the row.
				for(int k = 0; k < 6; k++){
					if(!"".equals(IP.getCellValue(row, k).trim())){
						rowflag = true;
						break;
					}				
				}
				if(!rowflag)continue;

				/** 是否有为null **/
				
							if ((cell = row.getCell(0)) != null)
								account = IP.getCellValue(row,0).trim();
							else             
								account = "";
				
				
							if(row.getCell(1)!= null)
								telePhone = IP.getCellValue(row, 1).trim();
							else
								telePhone = "";
							
							if(row.getCell(2)!= null)
								ipValue = IP.getCellValue(row, 2);
							else
								ipValue = "";

							// A missing start time becomes the current time, formatted without
							// milliseconds. If the parsed end time is earlier than that, the end
							// time is raised to match the start. A missing end time also becomes
							// the current time.
							startTime = ConvertUtils.toTimestamp(IP.getCellValue(row, 3));
							endTime = ConvertUtils.toTimestamp(IP.getCellValue(row, 4));
							if(startTime == null){
								startTime = ConvertUtils.toTimestamp(sdf.format(now));
								if(endTime != null && startTime.after(endTime))
									endTime = startTime;
							}
							if(endTime == null){
								endTime = ConvertUtils.toTimestamp(sdf.format(now));
							}
							
							if(row.getCell(5)!= null)
							 userMac = IP.getCellValue(row, 5);
							else
							 userMac = null;
							
							if(row.getCell(6)!= null)
							   passwd = IP.getCellValue(row, 6);
							else
							   passwd = null;
				
				
				
				/** 是否符合规范? **/
				if(("".equals(account.trim()))){
					ImportError ie = new ImportError();
					  ie.setErrorCell(0);
					  ie.setErrorRow(z);
					  ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.account.not.null"));
					  importErrorList.add(ie);
					continue;
				  }
				
				    if(account.length()>60){
				    	ImportError ie = new ImportError();
						  ie.setErrorCell(0);
						  ie.setErrorRow(z);
						  ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max",BeanMessageUtil.getMessage("vmind.dial-up.account"),60));
						  importErrorList.add(ie);
						continue;
				    }				    
				    
				    if(!Validators.isNull(telePhone)&&(!Validators.isPhonesConsistByFourKind(telePhone))){
				    	ImportError ie = new ImportError();
				    	ie.setErrorCell(1);
						ie.setErrorRow(z);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",BeanMessageUtil.getMessage("vmind.phone.number")));    	
						importErrorList.add(ie);
				    	continue;
				    }
				    if(telePhone.length()>60){				    	
				    	ImportError ie = new ImportError();
						ie.setErrorCell(1);
						ie.setErrorRow(z);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max",BeanMessageUtil.getMessage("vmind.the.phone.number.used.for.internet"),60));
						importErrorList.add(ie);
 				    	continue;
				    }
				   if ((ipValue==null||("").equals(ipValue.trim())))
				   {
					   ImportError ie = new ImportError();
						ie.setErrorCell(2);
						ie.setErrorRow(z);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.empty",BeanMessageUtil.getMessage("vmind.user.ip.address")));
						importErrorList.add(ie);
			    	 continue;
				   }else if (IPv4.isIPv4Exactly(ipValue.trim())) {
						ip = IPv4.longValue(ipValue.trim());
						boolean exist = radiusStockDao.isExistAccount(uc, account.trim(),ip);
		    			if (exist) {
							ImportError ie = new ImportError();
							ie.setErrorCell(0);
							ie.setErrorRow(z);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db",BeanMessageUtil.getMessage("vmind.account")));
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.account.and.userip.exist"));
    		    			importErrorList.add(ie);
	    					continue;
		    			}
				   
				   }else if (!IPv4.isIPv4Exactly(ipValue.trim())) {	 	
							ImportError ie = new ImportError();
							ie.setErrorCell(2);
							ie.setErrorRow(z);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.ip.format.is.incorrect"));
  						importErrorList.add(ie);
	    					continue; 	  
				   }
				  
				    
				    //校验并修正时间
				    if(row.getCell(3)!=null){
				    	  String tmp = IP.getCellValue(row, 3).trim();
				    	  if("".equals(tmp)){
				    		  tmp = sdf.format(now);
				    	  }					    	
				    if(!Validators.checkDate(tmp)){
				    	  ImportError ie = new ImportError();
				    	  ie.setErrorCell(3);
						  ie.setErrorRow(z);
						  ie.setErrorMessage(BeanMessageUtil.getMessage("0.findhalf.vmind.time.format.error.the.correct.format,.such.as.on-line"));
				    	  importErrorList.add(ie);
				    	  continue;
					}
				    Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, 5);
					if (startTime.getTime() > c.getTimeInMillis()) {						
			    	 ImportError ie = new ImportError();
			    	 ie.setErrorCell(3);
					 ie.setErrorRow(z);
					 ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.radiustock.import.online.time"));
			         importErrorList.add(ie);
			    	 continue;
			    	}

				   }
				    // The offline text is always checked, with blank treated as the current time.
				    // A failure is reported on column 4.
				    String tmp = IP.getCellValue(row, 4).trim();
			    	  if("".equals(tmp)){
			    		  tmp = sdf.format(now);
			    	  }					    	
				   if(!Validators.checkDate(tmp)){		    	  
				    	ImportError ie = new ImportError();
  					  ie.setErrorCell(4);
						  ie.setErrorRow(z);
						  ie.setErrorMessage(BeanMessageUtil.getMessage("0.findhalf.vmind.time.format.error.the.correct.format,.such.as.offline"));
  					  importErrorList.add(ie);
				    	  continue;
					}
				    
				    boolean flagmac = false;

				    // A blank MAC is accepted. Otherwise either isMacAddr or isMacAddrWithPoint
				    // must accept the trimmed value.
				    if(!Validators.isNull(userMac)){
					if(Validators.isMacAddr(userMac.trim())||Validators.isMacAddrWithPoint(userMac.trim())){
						flagmac = true;
					}else
						flagmac = false;
				    }else
				    	flagmac = true;
				   
	    		 if(!flagmac){
					ImportError ie = new ImportError();
					  ie.setErrorCell(5);
					  ie.setErrorRow(z);
					  ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",BeanMessageUtil.getMessage("macSynManager.condition.mac")));
					  importErrorList.add(ie);
						continue;
				    }

				boolean excelflag=true;
				 if(!excelflag){
				     continue;
				 }
					// Reported on column 3 when the start is later than the end. For example,
					// start 10:00 and end 09:00 on the same day fails. Equal times pass.
					if(startTime.after(endTime)){
						ImportError ie = new ImportError();
    					  ie.setErrorCell(3);
						  ie.setErrorRow(z);
						  ie.setErrorMessage(BeanMessageUtil.getMessage("errors.date.morethan",BeanMessageUtil.getMessage("vmind.offline.time"),BeanMessageUtil.getMessage("vmind.on-line.time")));
    					  importErrorList.add(ie);
				    	  continue;
					}
			    	
				    if (flag) {
					// The slot order is start, end, numeric IP, phone, account, MAC, 3, 1,
					// password. Slots 6 and 7 hold the values that the RadiusStock branch below
					// sets as origin and flag.
					Object[] object = new Object[9];
					object[0] = startTime;
					object[1] = endTime;
					object[2] = ip;
					object[3] = telePhone;
					object[4] = account;
					object[5] = userMac;
					object[6] = 3;
					object[7] = 1;
					object[8] = passwd;
					listRight.add(object);
				    } else {
					RadiusStock rs = new RadiusStock();
					rs.setOnTime(startTime);
					rs.setOffTime(endTime);
					rs.setUserIp(ip);
					rs.setPhoneNum(telePhone);
					rs.setAccount(account);
					rs.setUserMac(userMac);
					rs.setOrigin(3);
					rs.setFlag(1);
					rs.setPasswd(passwd);
					listWrong.add(rs);
				    }
			}
		}
		// The sheet's error entry is added only when at least one row failed, which lets
		// upLoadRadiusStock skip writing the error file when errorImportList is empty.
		if(importErrorList.size()>0){
			ise.setImportErrList(importErrorList);
			errorImportList.add(ise);
		}
        list.add(listRight);
        list.add(listWrong);
		return list;
	}
	 
	
	/**
	 * Keeps the first Object array seen for each account string in slot 4. The results come back
	 * in HashMap key order, not input order. For example, accounts a, b, a give two arrays, with
	 * the first a kept. A null account is keyed as "null".
	 */
	private List reapt(List list) {
		List dataList = new ArrayList();
		
		/** 按账号去重，保留先出现的记录 **/
		Map<String, Object> map = new HashMap<String, Object>();
		
		if(list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				Object[] obj = (Object[])list.get(i);
				if (!map.containsKey(obj[4] + ""))
					map.put(obj[4] + "", obj);
			}
			
			if(map.size() > 0){
				
				for(String str : map.keySet()){ // account
					dataList.add(map.get(str));
				}
				
				return dataList;
			}
			else
				return dataList;
		}
		else
			return dataList;
	}

	@Override
	public void downLoadRadiusStock(UserContext uc, String selectType,
			String flag, String onTime, String offTime, String account,
			String phoneNum, String userIp, HttpServletResponse response, int systemId)
			throws Exception {
		// The same filter parameters as getRadiusStockList select the rows, which are then written
		// by downLoad.
		List list = radiusStockDao.downLoadRadiusStock(uc, selectType, flag, onTime, offTime, account, phoneNum, userIp, systemId);
		downLoad(list, response, systemId);
	}
	
	@Override
	public int getRadiusCount(UserContext uc, String selectType,
			String flag, String onTime, String offTime, String account,
			String phoneNum, String userIp, HttpServletResponse response, int systemId)
			throws Exception {
		int count = radiusStockDao.getRadiusCount(uc, selectType, flag, onTime, offTime, account, phoneNum, userIp, systemId);
		return count;
	}
	@Override
	public void downLoadRadiusStock(UserContext uc, List radiusStockIds,
			HttpServletResponse response, int systemId) throws Exception {
		// Fetches the selected records by id. downLoad casts each element to RadiusStock.
		List<RadiusStock> list = radiusStockDao.getRadiusStockList(uc, radiusStockIds, systemId);
		downLoad(list, response, systemId);
	}

	@Override
	public void downLoad(List list, HttpServletResponse response, int systemId) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		 if("xlsx".equals(perfix)){
			 wb = new XSSFWorkbook();
		  }else{
			  wb = new HSSFWorkbook();	
		  }
		CellStyle cellstyle = wb.createCellStyle();		
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setBottomBorderColor(IndexedColors.DARK_RED.getIndex());
        Font font = wb.createFont();
        font.setItalic(true);
        font.setColor(IndexedColors.RED.getIndex());  
        cellStyle.setFont(font);
		Sheet sheet = wb.createSheet("radiusStock");
		Row header = sheet.createRow(0);
		Cell cell0 = header.createCell(0);
		cell0.setCellValue(BeanMessageUtil.getMessage("vmind.dial-up.account"));
		cell0.setCellStyle(cellStyle);
		Cell cell1 = header.createCell(1);
		cell1.setCellValue(BeanMessageUtil.getMessage("vmind.the.phone.number.used.for.internet"));
		Cell cell2 = header.createCell(2);
		cell2.setCellValue(BeanMessageUtil.getMessage("vmind.user.ip.address"));
		cell2.setCellStyle(cellStyle);
		Cell cell3 = header.createCell(3);
		cell3.setCellValue(BeanMessageUtil.getMessage("vmind.on-line.time"));
		cell3.setCellStyle(cellStyle);
		Cell cell4 = header.createCell(4);
		cell4.setCellValue(BeanMessageUtil.getMessage("vmind.offline.time"));
		cell4.setCellStyle(cellStyle);
		Cell cell5 = header.createCell(5);
		cell5.setCellValue(BeanMessageUtil.getMessage("vmind.user.mac.address"));
		Cell cell6 = header.createCell(6);
		cell6.setCellValue(BeanMessageUtil.getMessage("vmind.password"));
		if (list != null && list.size() > 0) {
			// sheetCount is the number of 65536-row blocks, rounded up.
			int sheetCount = list.size() / 65536;
			int lc = list.size() % 65536;
			if (lc > 0) {
				sheetCount++;
			}
			// Data starts at row 1, just below the header.
			int i = 1;
			int sheetIndex = 0;
			for (int j = 0; j < list.size(); j++) {
				RadiusStock rs = (RadiusStock) list.get(j);
				RadiusStockEx rse = new RadiusStockEx();
				rse.setOffTimeStr(ConvertUtils.toString(rs.getOffTime()));
				rse.setOnTimeStr(ConvertUtils.toString(rs.getOnTime()));
				Row row = sheet.createRow(i);
				if(rs.getPhoneNum() == null){
					rse.setPhoneNum("");
				}else{
					rse.setPhoneNum(rs.getPhoneNum());
				}
				if(rs.getAccount() == null){
					rse.setAccount("");
				}else{
					rse.setAccount(rs.getAccount());
				}
				if(rs.getUserMac() == null){
					rse.setUserMac("");
				}else{
					rse.setUserMac(rs.getUserMac());
				}
				rse.setIp(IPv4.toString(rs.getUserIp()));
				rse.setPasswd(rs.getPasswd());
				Cell cell = row.createCell(0);
				cell.setCellValue(rse.getAccount());
				// An empty account is written again as "", so the cell holds the same value either
				// way.
				if(rse.getAccount().equals("")){
					cell.setCellValue("");
				}
				cell1 = row.createCell(1);
				cell1.setCellValue(rs.getPhoneNum());
				cell2 = row.createCell(2);
				cell2.setCellValue(rse.getIp());
				cell5 = row.createCell(5);
				cell5.setCellValue(rse.getUserMac().trim());
				cell3 = row.createCell(3);
				cell3.setCellValue(rse.getOnTimeStr());
				// The on-line time cell gets the plain, unmodified cellstyle when the MAC is blank
				// or not accepted by isMacAddr.
				if((rse.getUserMac().equals("") || (!Validators.isMacAddr(rse.getUserMac())))){
					cell3.setCellStyle(cellstyle);
				}
				cell4 = row.createCell(4);
				
				cell4.setCellValue(rse.getOffTimeStr());
				
				cell6 = row.createCell(6);
				cell6.setCellValue(rse.getPasswd());
				i++;
				// 单个sheet行数达到上限时换到新的sheet
				if (i == 65536) {
					i = 0;
					sheetIndex++;
					sheet = wb.createSheet(new StringBuilder("radiusStock")
							.append(sheetIndex).toString());
				}
			}

		}
		// The whole workbook is built in memory before it is written to the response stream.
		wb.write(response.getOutputStream());
	}

	@Override
	public void downLoadRadiusStockModel(HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		 if("xlsx".equals(perfix)){
			 wb = new XSSFWorkbook();
		  }else{
			  wb = new HSSFWorkbook();	
		  }
		Sheet sheet = wb.createSheet("radiusStock");
		Row header = sheet.createRow(0);
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setBottomBorderColor(IndexedColors.DARK_RED.getIndex());
        Font font = wb.createFont();
        font.setItalic(true);
        font.setColor(IndexedColors.RED.getIndex());  
        cellStyle.setFont(font);
		Cell cell0 = header.createCell(0);
		cell0.setCellValue(BeanMessageUtil.getMessage("vmind.dial-up.account"));
		cell0.setCellStyle(cellStyle);
		Cell cell1 = header.createCell(1);
		cell1.setCellValue(BeanMessageUtil.getMessage("vmind.the.phone.number.used.for.internet"));
		Cell cell2 = header.createCell(2);
		cell2.setCellValue(BeanMessageUtil.getMessage("vmind.user.ip.address"));
		cell2.setCellStyle(cellStyle);
		Cell cell3 = header.createCell(3);
		cell3.setCellValue(BeanMessageUtil.getMessage("vmind.on-line.time"));
		cell3.setCellStyle(cellStyle);
		Cell cell4 = header.createCell(4);
		cell4.setCellValue(BeanMessageUtil.getMessage("vmind.offline.time"));
		cell4.setCellStyle(cellStyle);
		Cell cell5 = header.createCell(5);
		cell5.setCellValue(BeanMessageUtil.getMessage("vmind.user.mac.address"));
		Cell cell6 = header.createCell(6);
		cell6.setCellValue(BeanMessageUtil.getMessage("vmind.password"));
		wb.write(response.getOutputStream());
	}
}
