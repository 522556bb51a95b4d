/*
 * Manages msid records, each an id tied to a phone number and owner details. Lookups and queries
 * go straight to MsidDao. Create, modify and remove pair the record change with a system-log write
 * inside one transaction spanning both DAOs. Apache POI builds the export sheets and the blank
 * template, in .xlsx when the EXCEL_PERFIX setting is "xlsx" and .xls otherwise. An upload is
 * parsed by getUpLoadMsidList, which fills the shared errorImportList; upLoadMsid then saves the
 * valid rows and passes that list to exportErrorClue, which writes a workbook marking each
 * rejected cell.
 */
package com.wx.vmind.radio.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.business.MsidService;
import com.wx.vmind.radio.dao.MsidDao;
import com.wx.vmind.radio.domain.MsidEx;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;

/**
 * The two DAOs are set through setters rather than a constructor, so both setters must be called
 * before any service method runs.
 */
public class MsidServiceImpl extends DefaultServiceTemplate implements MsidService {

	/**
	 * Data access for msid rows; also called once per uploaded row during validation.
	 */
	private MsidDao msidDao = null;
	private LogDao logDao = null;

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	public void setMsidDao(MsidDao msidDao) {
		this.msidDao = msidDao;
	}
	
	public PageData getMsid(Page page) throws Exception{
		return msidDao.getMsid(page);		
	}

	public MsidEx getMsidInfo(String msid) throws Exception {
		return msidDao.getMsidInfo(msid);
	}

	public MsidEx getMsidExInfo(String mobile) throws Exception {
		return msidDao.getMsidExInfo(mobile);
	}

	public List getDataSourceID(String[] deviceIdArry) throws Exception {
		return msidDao.getDataSourceID(deviceIdArry);
	}

	/**
	 * 检查msid是否已经存在
	 * @param sysLog
	 * @param msid
	 * @param request
	 * @throws ExistException
	 * @throws Exception 
	 */
	public void checkMsidExist(SystemLogEx sysLog, MsidEx msid, HttpServletRequest request) throws ExistException, Exception {
		// endTransaction runs for both DAOs even though no transaction is begun here. The exists
		// check throws ExistException with the message key "msiderr", for the caller to resolve.
		try{
			if (msidDao.isExitByMsid(msid)) {
				String errKey = "msiderr";
				throw new ExistException(errKey);
			}
		}finally {
			endTransaction(msidDao, logDao);
		}
	}
	
	/**
	 * 新增Msid
	 * @param sysLog SystemLogEx
	 * @param msid MsidEx
	 * @param request HttpServletRequest
	 * @throws ExistException
	 * @throws Exception
	 */
	public void createMsid(SystemLogEx sysLog, MsidEx msid, HttpServletRequest request) throws ExistException, Exception {
		// The exists check runs before beginTransaction, so a conflict throws ExistException
		// before anything is written; the finally block still calls endTransaction.
		try {
			//检查属性是否冲突
			if (msidDao.isExitByMsid(msid)) {
				String errKey ="msiderr";
				throw new ExistException(errKey);
			}
			//新增
	        beginTransaction(msidDao,logDao);
	        msidDao.createMsid(msid);
	        
	        //写入系统日志
	        logDao.createSystemLog(sysLog);
	        
			// Commit is reached only after both the msid insert and the log insert return, so the
			// record and its log entry are committed together.
			commitTransaction(msidDao,logDao);			
		}finally {
			endTransaction(msidDao,logDao);
		}
	}
	
	/**
	 * 修改Msid
	 * @param sysLog SystemLogEx
	 * @param msid MsidEx
	 * @param request HttpServletRequest
	 * @throws ExistException
	 * @throws Exception
	 */
	public void modifyMsid(SystemLogEx sysLog, MsidEx msid, HttpServletRequest request) throws ExistException, Exception {
		// The conflict check is the same isExitByMsid call that createMsid uses. It runs outside
		// the transaction and rejects the change with "msiderr" before any write.
		try {
			//检查属性是否冲突
			if (msidDao.isExitByMsid(msid)) {
				String errKey ="msiderr";
				throw new ExistException(errKey);
			}
			
			//修改
	        beginTransaction(msidDao,logDao);
	        // The record update and the log write share one transaction, and commitTransaction is
	        // skipped if either one throws.
	        msidDao.modifyMsid(msid);
	        //写入系统日志
	        logDao.createSystemLog(sysLog);
	        
			commitTransaction(msidDao,logDao);		
		}finally {
			endTransaction(msidDao,logDao);
		}
	}
	
	/**
	 * 删除Msid
	 * @param sysLog SystemLogEx
	 * @param msids List
	 * @throws ExistException
	 * @throws Exception
	 */
	public void removeMsid(SystemLogEx sysLog, List msids) throws ExistException, Exception {
		// Removes every msid in the list in one DAO call, then logs once and commits. No exists
		// check runs, so no ExistException comes from this method itself.
		try {
			//删除
	        beginTransaction(msidDao,logDao);
	        msidDao.removeMsid(msids);
	        //写入系统日志
	        logDao.createSystemLog(sysLog);
	        
			commitTransaction(msidDao,logDao);			
		}finally {
			endTransaction(msidDao,logDao);
		}
	}

	
	/**
	 * 根据用户选择的msid信息下载
	 */
	public void downloadMsid1(List<String> msidIds,HttpServletResponse response)throws Exception {
		// Exports only the records that getMsidByIds returns for the chosen ids, in the DAO's
		// order.
		List list = msidDao.getMsidByIds(msidIds);
		download(list, response);
	}
	
	
	/**
	 * Exports every msid record through the same writer as the selected-ids export.
	 */
	public void downLoadBsidAll(HttpServletResponse response) throws Exception {
		List list = msidDao.getMsidAll();
		download(list, response);
	}
	
	
	
	
	/**
	 * Writes one header row and one row per MsidEx straight to the response stream. The caller
	 * must send a list of MsidEx objects, because each element is cast.
	 */
	public void download(final List list, final HttpServletResponse response)throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
        // Any setting value other than exactly "xlsx", null included, gives the .xls format.
        if ("xlsx".equals(perfix)) {
        	wb = new XSSFWorkbook();
        }else{
        	wb= new HSSFWorkbook();
        }
		// The header style is red italic text. Only the first three header cells (id, phone,
		// attribution) get it; columns 3 to 8 keep the default style.
		Sheet sheet = wb.createSheet("MsidPool");
	    CellStyle cellStyle = wb.createCellStyle();  
	    cellStyle.setBottomBorderColor((short) 16);  
	    Font font = wb.createFont();  
	    font.setItalic(true);  
	    font.setColor(Font.COLOR_RED);  
		cellStyle.setFont(font);
		
		// 导出首行数据
		Row header = sheet.createRow(0);
		Cell cell0 = header.createCell(0);
		cell0.setCellValue(BeanMessageUtil.getMessage("vmind.User.ID"));
		cell0.setCellStyle(cellStyle);
		Cell cell1 = header.createCell(1);
		cell1.setCellValue(BeanMessageUtil.getMessage("vmind.phone.number"));
		cell1.setCellStyle(cellStyle);
		Cell cell2 = header.createCell(2);
		cell2.setCellValue(BeanMessageUtil.getMessage("vmind.attribution"));
		cell2.setCellStyle(cellStyle);
		Cell cell3 = header.createCell(3);
		cell3.setCellValue(BeanMessageUtil.getMessage("0.findhalf.vmind.esn.no"));
		
		Cell cell4 = header.createCell(4);
		cell4.setCellValue(BeanMessageUtil.getMessage("vmind.Name"));
		Cell cell5 = header.createCell(5);
		cell5.setCellValue(BeanMessageUtil.getMessage("vmind.id"));
		Cell cell6 = header.createCell(6);
		cell6.setCellValue(BeanMessageUtil.getMessage("vmind.work.unit"));
		Cell cell7 = header.createCell(7);
		cell7.setCellValue(BeanMessageUtil.getMessage("vmind.Home.Address"));
		Cell cell8 = header.createCell(8);
		cell8.setCellValue(BeanMessageUtil.getMessage("vmind.description"));
		
		// An empty or null list still yields a workbook holding just the header row.
		if (list != null && list.size() > 0) {
			int sheetCount = list.size() / 65536;
			int lc = list.size() % 65536;
			if (lc > 0)
				sheetCount++;
			// Data starts at row 1 because row 0 holds the header on the first sheet.
			int rowIndex = 1;
			int sheetIndex = 0;
			for (int i = 0; i < list.size(); i++) {
				// Each row writes nine columns in header order: msid, mobile, place, esn, name, id
				// card, work place, address, description.
				MsidEx msidEx = (MsidEx) list.get(i);
				// 行号随当前sheet计数，满65536行后换新sheet
				Row row = sheet.createRow(rowIndex);
				Cell cell9 = row.createCell(0);
				cell9.setCellValue(msidEx.getMsid());
				Cell cell10 = row.createCell(1);
				cell10.setCellValue(msidEx.getMobile());
				Cell cell11 = row.createCell(2);
				cell11.setCellValue(msidEx.getMobilePlace());
				Cell cell12 = row.createCell(3);
				cell12.setCellValue(msidEx.getEsn());
				Cell cell13 = row.createCell(4);
				cell13.setCellValue(msidEx.getName());
				Cell cell14 = row.createCell(5);
				cell14.setCellValue(msidEx.getIdCard());
				Cell cell15 = row.createCell(6);
				cell15.setCellValue(msidEx.getWorkPlace());
				Cell cell17 = row.createCell(7);
				cell17.setCellValue(msidEx.getAddress());
				Cell cell18 = row.createCell(8);
				cell18.setCellValue(msidEx.getDescription());
				// 65536 is the .xls row limit. Trace: the first sheet takes data rows 1 to 65535;
				// after row 65535 rowIndex reaches 65536 and is reset to 0, and a sheet named
				// "MsidPool1" is created. Later sheets fill from row 0 and have no header row.
				if(((rowIndex += 1) == 65536)) {
					rowIndex = 0;
					sheetIndex += 1;
					sheet = wb.createSheet(new StringBuilder().append("MsidPool").append(sheetIndex).toString());
				}
			}
		}
		// Writes the whole workbook in one call; later rollover sheets are numbered from 1.
		wb.write(response.getOutputStream());
	}
	
	
	/**
	 * Parses and validates the file, then inserts the rows that passed. errorPath is only written
	 * when errors were collected.
	 */
	public void upLoadMsid(final FormFile msidFile,final String repeat,final HttpServletRequest request,String errorPath) throws Exception {
		Map map = new HashMap();
		map = getUpLoadMsidList(msidFile,repeat,request);
		
		List<MsidEx> list=(List<MsidEx>)map.get("msidList");
		List<MsidEx> list2=(List<MsidEx>)map.get("msidList2");
		
		// msidList holds only rows that passed every check, so the batch insert skips further
		// validation.
		if(list.size() > 0)
			msidDao.insertMsidList(list);
		
		// getUpLoadMsidList adds no entries to msidList2, so this update runs only if its contents
		// change elsewhere.
		if(list2.size() > 0)
			msidDao.updateTwoMsidList(list2);
		// errorImportList is the list that getUpLoadMsidList appends to. This call depends on that
		// method having run first in this same flow.
		if(errorImportList.size() > 0)
	    	exportErrorClue(errorImportList,errorPath);
		
		
	}
	
	 /**
	  * Builds an error workbook with one sheet per ImportSheetError. Each sheet has the source
	  * header, then one row per ImportError copied from the uploaded sheet. The bad cell has a red
	  * fill and the error message sits in an extra column.
	  */
	 public void exportErrorClue(List errorImportList,String errorPath) throws Exception  {
			String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		     // The output file is created or truncated before the workbook is built, and it is
		     // closed only after a successful write.
		     FileOutputStream fos=new FileOutputStream(errorPath);
		     Workbook wb = null;
		     if ("xlsx".equals(perfix)) {
		    	 wb = new XSSFWorkbook();
		     }else{
		     	 wb = new HSSFWorkbook();
		     }
			 int num=0;
			//样式1
			 CellStyle style=wb.createCellStyle();
			 style.setLocked(false);
			 style.setWrapText(true);
			 Sheet sheet;
			 //样式2
			 CellStyle cellstyle=wb.createCellStyle();//错误字段
			 // Solid red fill marks the single cell named by each error's errorCell.
			 cellstyle.setFillForegroundColor(Font.COLOR_RED);//颜色
			 cellstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);//充实样式
			
			 CellStyle styleFont=wb.createCellStyle();//字体
			 Font font = wb.createFont();  
			 // The error-message column uses font colour index 10, in its own style without wrap.
			 font.setColor((short) 10);  
			 styleFont.setFont(font);
			 //循环导出sheet
			 for(int i=0;i<errorImportList.size();i++){
	    		ImportSheetError ise=(ImportSheetError)errorImportList.get(i);
				// Reads the header and rows back from the uploaded workbook kept on the
				// ImportSheetError, so that workbook must still be in memory.
				Sheet sheetError=ise.getWball().getSheet(ise.getSheetName());
				sheet=wb.createSheet();
				// Freezes the first row so the copied header stays visible while scrolling.
				sheet.createFreezePane(0, 1);
				wb.setSheetName(num++,ise.getSheetName());
				Row header = sheet.createRow(0);
				Row headerError = sheetError.getRow(0);
				int headerNum=0;
				// Copies header cells until the first missing one, so headerNum ends at the column
				// count up to the first gap. Example: nine filled header cells give headerNum 9.
				while(headerError.getCell(headerNum)!=null){
					Cell cell =header.createCell(headerNum);
					//获取到cell按照string导出
					cell.setCellValue(getStringByCellType(headerError.getCell(headerNum)));
					// 5000 is in POI's 1/256-character units, roughly 19 characters wide.
					sheet.setColumnWidth(headerNum,5000);
					headerNum++;
				}
				// Output rows are packed from row 1 in error order, not at their source row
				// numbers. Each source row gives at most one error, because every failing check in
				// getUpLoadMsidList stops that row.
				for(int j=0;j<ise.getImportErrList().size();j++){
				   Row row=sheet.createRow(j+1);
		           row.setHeight((short)400);
				   ImportError ie=ise.getImportErrList().get(j);
				   // errorRow is the source sheet's row index, the j used while parsing.
				   Row rowError=sheetError.getRow(ie.getErrorRow());
				   int cellErrorNum=0;
				   // A source row that has since become null gets an output row but no cells and
				   // no message.
				   if(rowError!=null){
					   while(rowError.getCell(cellErrorNum)!=null){
						   // Cells are copied until the first missing one, and each is converted
						   // to text so it reads the same as the source.
						   if(cellErrorNum==ie.getErrorCell()){
							   Cell cell=row.createCell(cellErrorNum);
							   cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
							   cell.setCellType(Cell.CELL_TYPE_STRING);
							   cell.setCellStyle(cellstyle);
							   
						   }else{
							   Cell cell=row.createCell(cellErrorNum);
							   cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
							   cell.setCellType(Cell.CELL_TYPE_STRING);
							   cell.setCellStyle(style);
						   }
						   cellErrorNum++;
					   }
					   // Pads the row with cells up to and including column headerNum. Trace with
					   // headerNum 9: a five-cell source row fills columns 5 to 9 here, and a
					   // nine-cell row adds only column 9. Either way the message lands at column
					   // 10.
					   while(headerNum>=cellErrorNum){
						   if(cellErrorNum==ie.getErrorCell()){
							   Cell cell=row.createCell(cellErrorNum);
							   //获取到cell按照String导出
							   cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
							   cell.setCellType(Cell.CELL_TYPE_STRING);
							   cell.setCellStyle(cellstyle);
							   
						   }else{
							   Cell cell=row.createCell(cellErrorNum);
							   cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
							   cell.setCellType(Cell.CELL_TYPE_STRING);
							   cell.setCellStyle(style);
						   }
						   
						   cellErrorNum++;
					   }
					   // The message goes in the first column past the copied and padded cells.
					   Cell cell=row.createCell(cellErrorNum);
					   cell.setCellValue(ie.getErrorMessage());
					   cell.setCellType(Cell.CELL_TYPE_STRING);
					   cell.setCellStyle(styleFont);
				   }
			    }
			 }
				// Writes, flushes and closes the file opened at the top.
				wb.write(fos);
				fos.flush();
				fos.close();
		 }
	   
	   //获取到cell内容，按照String形式导出
	   private String getStringByCellType(Cell cell){
			   // Converts a cell to display text: null gives "", and numeric gives the value
			   // rounded to a whole number with no grouping. For example 13912345678.0 gives
			   // "13912345678" and 3.6 gives "4". A non-blank string is returned as is; blank
			   // strings and every other cell type give "".
			   if(cell==null){
				   return "";
			   }else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
				   DecimalFormat df=new DecimalFormat("#");
				   return df.format(cell.getNumericCellValue());
			   }else if(cell.getCellType()==Cell.CELL_TYPE_STRING&&!Validators.isNull(cell.getStringCellValue())){
				   return cell.getStringCellValue();
			   }
			   return "";
	   }
	   /*引用了目标到excel之后对其进行验证的方法
		  *判断是否为空行     trim 去首尾空格*/
		  private boolean validateRowNew(Row row){
			  // Returns true for a null row or a row whose first eight cells are missing or
			  // whitespace-only.
			  boolean rowFlag=true;
			  if(row==null){
			    	return true;
			  }
			  // Only columns 0 to 7 are checked, so a row with just a description in column 8
			  // counts as empty and is skipped.
			  int cellNum=8;
			  for(int i=0;i<cellNum;i++){
				  if(row.getCell((short)i)!=null && !"".equals(row.getCell(i).toString().trim())){
					  rowFlag=false;
					  break;
			     }
			  }
			  return rowFlag;
			 }
	/**
	 * 获取EXCEL表中的msid列表信息
	 * @param msidFile
	 * @param repeat
	 * @param request
	 */	
	 public Map getUpLoadMsidList(FormFile msidFile, String repeat,HttpServletRequest request) throws Exception {
		// msidList collects valid rows and msidList3 collects rows with an empty key field.
		// msidList2 is returned as created here, with no entries.
		List<MsidEx> msidList = new ArrayList<MsidEx>();
		List<MsidEx> msidList2 = new ArrayList<MsidEx>();
		List<MsidEx> msidList3 = new ArrayList<MsidEx>();
		// Keeps every msid that passes the format and length checks, in order, for the in-file
		// duplicate check.
		List<String> isexistInExcel = new ArrayList<String>();
		List<String> errorList = new ArrayList<String>();
		int lineError=0;							//错误数（行）
		int lineCount=0;							//成功数（行）
		Map map = new HashMap();
		// WorkbookFactory accepts both .xls and .xlsx uploads, whatever EXCEL_PERFIX says.
		Workbook wb = WorkbookFactory.create(msidFile.getInputStream());
		String msid = "";          				
		String mobile = "";						//电话号码
		String mobilePlace = "";				//归属地
		String esn ="";
		String name ="";
		String idCard ="";
		String workPlace = "";
		String address = "";
		String description = "";
		//只读取第一个sheet
		for (int i = 0; i < 1; i++) {
		Sheet sheet = wb.getSheetAt(i);
		// getLastRowNum is a zero-based index, so the loop below runs through it inclusively. Row
		// 0 is taken as the header and skipped.
		int count = sheet.getLastRowNum();
		ImportSheetError ise=new ImportSheetError();
		ise.setSheetName(wb.getSheetName(0));
		ise.setWball(wb);
		List<ImportError> importErrorList=new ArrayList<ImportError>();
		// Each failing check adds one ImportError with its row and column, then moves to the next
		// row. A row is therefore reported only for its first failure, checked from column 0
		// rightward.
		for (int j = 1; j <= count; j++) {
			MsidEx msidEx = new MsidEx();
			Row row = sheet.getRow(j);
			// Blank rows are skipped without error and without counting.
			if(row==null||validateRowNew(row)){
				continue;
			}
			if (row.getCell(0) == null || "".equals(row.getCell(0).toString().trim())) {
				msid = "";
				ImportError ie = new ImportError();
				ie.setErrorCell(0);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.be.empty", BeanMessageUtil.getMessage("vmind.imsi")));
				importErrorList.add(ie);
				continue;
			}  else {
				// The msid is not trimmed after this point, so inner characters including spaces
				// are checked as read.
				msid = IP.getCellValue(row, 0).toString();
			}
			//验证数字字母
			boolean flag=true;
			// Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII. For
			// example "ab12" passes and "ab-12" fails.
			for(int k=0;k<msid.length();k++){
				char ch = msid.charAt(k);
				if(!Character.isLetterOrDigit(ch)){
					flag=false;
					break;
				}
			}

			if(!flag){
				ImportError ie = new ImportError();
				ie.setErrorCell(0);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.imsi")));
				importErrorList.add(ie);
				continue;
			}
			
			//长度
			if (msid != null && msid.length() > 32) {
				ImportError ie = new ImportError();
				ie.setErrorCell(0);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.imsi"), 32));
				importErrorList.add(ie);
				continue;
			}
			
			
			msidEx.setMsid(msid);
			// The msid is added before the duplicate and database checks. A row that fails a later
			// check still keeps its msid here, so a later row with the same value is reported as a
			// duplicate.
			isexistInExcel.add(msid);
			boolean flagExist = false;
			// Compares the newest msid with every earlier one; the first occurrence is accepted
			// and each repeat is rejected.
			if (isexistInExcel.size() > 1) {
				int k = isexistInExcel.size() - 1;
				for (int a = 0; a < isexistInExcel.size() - 1; a++) {
					if (isexistInExcel.get(k).equals(isexistInExcel.get(a))) {
						flagExist = true;
						break;
					}
				}
			}
			if (flagExist) {
				ImportError ie = new ImportError();
				ie.setErrorCell(0);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.imsi")));
				importErrorList.add(ie);
				continue;
			}

			// One database lookup per row. The message is the same as for an in-file duplicate.
			if (msidDao.isExitByMsid(msidEx)) {
				ImportError ie = new ImportError();
				ie.setErrorCell(0);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.imsi")));
				importErrorList.add(ie);
				continue;
			}

			// The empty test uses the cell's toString, while the stored value comes from
			// IP.getCellValue and is then trimmed.
			if (row.getCell(1) == null || "".equals(row.getCell(1).toString().trim())) {
				mobile = "";
				ImportError ie = new ImportError();
				ie.setErrorCell(1);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.be.empty", BeanMessageUtil.getMessage("vmind.phone")));
				importErrorList.add(ie);
				continue;
			} else {
				mobile = IP.getCellValue(row, 1).trim();
				boolean flag1=false;
				for(int k=0;k<mobile.length();k++){
					char ch = mobile.charAt(k);
					// Allows only '+', space, '-' and digits, for example "+86 139-1234". Any
					// other character fails the whole field.
					if(ch=='+'||ch==' '||ch=='-'||Character.isDigit(ch)){
						continue;
					}else{
						ImportError ie = new ImportError();
						ie.setErrorCell(1);
						ie.setErrorRow(j);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.phone")));
						importErrorList.add(ie);
						flag1=true;
						break;
					}
				}
				if(flag1){	
					continue;
				}
				// The length is checked after trimming, so surrounding spaces do not count toward
				// the 30-character limit.
				if (mobile != null && mobile.length() > 30) {
					ImportError ie = new ImportError();
					ie.setErrorCell(1);
					ie.setErrorRow(j);
					ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.phone"), 30));
					importErrorList.add(ie);
					continue;
				}
			}
			msidEx.setMobile(mobile);
			
			// The place field is required but not trimmed or length-checked.
			if (row.getCell(2) == null || "".equals(row.getCell(2).toString().trim())) {
				mobilePlace = "";
				ImportError ie = new ImportError();
				ie.setErrorCell(2);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.be.empty", BeanMessageUtil.getMessage("vmind.attribution")));
				importErrorList.add(ie);
				continue;
			} else {
				mobilePlace = IP.getCellValue(row, 2);
			}
			
			
			// The ESN is optional: a missing cell becomes "", which passes both checks below.
			if (row.getCell(3) == null) {
				esn = "";
			} else {
				esn = IP.getCellValue(row, 3).trim();
			}
			
			// Same letters-and-digits rule as the msid, with a 50-character limit.
			boolean flag2=true;
			for(int k=0;k<esn.length();k++){
				char ch=esn.charAt(k);
				if(!Character.isLetterOrDigit(ch)){
					flag2=false;
					break;
				}
			}

			if(!flag2){
				ImportError ie = new ImportError();
				ie.setErrorCell(3);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.clue.select.electronic.serial.number")));
				importErrorList.add(ie);
				continue;
			}
			if (esn != null && esn.length() > 50) {
				ImportError ie = new ImportError();
				ie.setErrorCell(3);
				ie.setErrorRow(j);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.clue.select.electronic.serial.number"), 50));
				importErrorList.add(ie);
				continue;
			}
		
			// Name, id card, work place, address and description are optional and taken as read,
			// without format or length checks.
			if (row.getCell(4) == null) {
				name = "";
			} else {
				name = IP.getCellValue(row,4);
			}
			
			if (row.getCell(5) == null) {
				idCard = "";
			} else {
				idCard = IP.getCellValue(row,5);
			}
			if (row.getCell(6) == null) {
				workPlace = "";
			} else {
				workPlace =  IP.getCellValue(row,6);
			}
			if (row.getCell(7) == null) {
				address = "";
			} else {
				address =  IP.getCellValue(row,7);
			}
			if (row.getCell(8) == null) {
				description = "";
			} else {
				description =  IP.getCellValue(row,8);
			}
			msidEx.setAddress(address);
			msidEx.setDescription(description);
			msidEx.setEsn(esn);
			msidEx.setIdCard(idCard);
			msidEx.setName(name);
			msidEx.setMobilePlace(mobilePlace);
			msidEx.setWorkPlace(workPlace);
			
			
			
			// This is reached only after the msid, mobile and place checks have passed. A row goes
			// to msidList3 only if one of those values is an empty string.
			boolean flag1=true;
			if("".equals(msid)||"".equals(mobile)||"".equals(mobilePlace)){
				flag1=false;
			}
			if(flag1){
				msidList.add(msidEx);				
			}else{
				msidList3.add(msidEx);
				lineError++;
			}
			lineCount++;
		}
		// The sheet's error record is added only when at least one row failed, so a clean file
		// leaves errorImportList unchanged.
		if(importErrorList.size()>0){
	    	ise.setImportErrList(importErrorList);
	    	errorImportList.add(ise);
	    }
		}
		// lineCount counts rows that reached the end of the loop, whether they went to msidList or
		// msidList3. lineError counts only the msidList3 rows.
		request.setAttribute("lineCount",lineCount);
		request.setAttribute("lineError",lineError);
		request.setAttribute("listWrong",msidList3);
		map.put("msidList", msidList);
		map.put("msidList2", msidList2);
		map.put("msidList3", msidList3);
		return map;
	}
	
	/**
	 * 下载模板
	 */
	public void downLoadMsidModel(HttpServletResponse response) throws Exception {
		// Writes the same nine-column header as the export, with no data rows. Four of its message
		// keys differ from the export's (vmind.name, vmind.ID.number, vmind.home.address,
		// vmind.id).
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		 if ("xlsx".equals(perfix)) {
			 wb = new XSSFWorkbook();
		 }else{
			 wb= new HSSFWorkbook();
		 }
		Sheet sheet = wb.createSheet("MsidPool");
		Row header = sheet.createRow(0);
		CellStyle cellStyle = wb.createCellStyle();  
	    cellStyle.setBottomBorderColor((short) 16);  
	    Font font = wb.createFont();  
	    font.setItalic(true);  
	    font.setColor(Font.COLOR_RED);  
		cellStyle.setFont(font);
		// 导出首行数据
		Cell cell0 = header.createCell(0);
		cell0.setCellValue(BeanMessageUtil.getMessage("vmind.User.ID"));
		cell0.setCellStyle(cellStyle);
		Cell cell1 = header.createCell(1);
		cell1.setCellValue(BeanMessageUtil.getMessage("vmind.phone.number"));
		cell1.setCellStyle(cellStyle);
		Cell cell2 = header.createCell(2);
		cell2.setCellValue(BeanMessageUtil.getMessage("vmind.attribution"));
		cell2.setCellStyle(cellStyle);
		Cell cell3 = header.createCell(3);
		cell3.setCellValue(BeanMessageUtil.getMessage("0.findhalf.vmind.esn.no"));
		
		Cell cell4 = header.createCell(4);
		cell4.setCellValue(BeanMessageUtil.getMessage("vmind.name"));
		Cell cell5 = header.createCell(5);
		cell5.setCellValue(BeanMessageUtil.getMessage("vmind.ID.number"));
		Cell cell6 = header.createCell(6);
		cell6.setCellValue(BeanMessageUtil.getMessage("vmind.work.unit"));
		Cell cell7 = header.createCell(7);
		cell7.setCellValue(BeanMessageUtil.getMessage("vmind.home.address"));
		Cell cell8 = header.createCell(8);
		cell8.setCellValue(BeanMessageUtil.getMessage("vmind.description"));

		wb.write(response.getOutputStream());

	}
	
	
	/**
	 * Passes all filters straight to the DAO; how the search type and the null or empty filters
	 * behave is up to the DAO.
	 */
	public PageData queryMsidList(Page page, String mobile,String mobileplace,String name,String msid,
			String searchType,String q_esn,String q_idCard) throws Exception {
		return msidDao.queryMsidList(page, mobile, mobileplace,name,msid,searchType,q_esn,q_idCard);
	}	
	
	/**
	 * Accepts a file only if it has one sheet and a header row with cells 0 to 8 present and cells
	 * 10 and 11 absent. Cell 9 is not checked.
	 */
	public boolean isCorrectUpLoadMsidModel(FormFile msidFile) throws Exception{
		Workbook wb = WorkbookFactory.create(msidFile.getInputStream());
		int sheetCount = wb.getNumberOfSheets();
		// A workbook with two or more sheets is rejected at once, even though the parser reads
		// only the first.
		if (sheetCount > 1) {
			return false;
		}
		Sheet sheet = wb.getSheetAt(0);
		if (sheet ==null || sheet.getRow(0) == null)
			return false;
		
		if (sheet.getRow(0) != null){
			Row row = sheet.getRow(0);
			int count = row.getLastCellNum();
			boolean flags = true;
			// Nine header cells are required, matching the nine columns that getUpLoadMsidList
			// reads.
			for(int i=0;i<9;i++){
				if(row==null||row.getCell(i) == null){
					flags=false;
					break;
				}
			}
			// Any cell at index 10 or 11 rejects the template; anything from index 12 on is
			// allowed.
			for(int i=10;i<12;i++){
				if(row.getCell(i) != null){//10位
					flags=false;
					break;
				}
			}
			return flags;
		}
		return false;
		
	}
	
	/**
	 * Turns a phone number into its msid when the number matches the mobile pattern and has a
	 * stored msid; otherwise returns the input unchanged.
	 */
	public String getGrekeyOrMSID(String Grekey)throws Exception{
		// matches() needs the whole string to start with 133, 15, 18 or 1349 and contain only
		// digits after that. For example "15012345678" matches and "13912345678" does not.
		String GrekeyV = "(^133|^15|^18|^1349)\\d*";//验证正则表达式匹配手机
		int flag=0;
		// A leading "86" is stripped before matching and added back on every path that does not
		// return an msid. Trace: "8615012345678" is looked up as "15012345678"; if no msid is
		// stored, "8615012345678" is returned.
		if(Grekey.indexOf("86")==0){
			Grekey=Grekey.substring(2);
			flag=1;			
		}
		String GrekeyResult="";
		if(flag==1){
			GrekeyResult = "86"+Grekey;
		}else{
			GrekeyResult = Grekey;
		}
	    if(Grekey.matches(GrekeyV)){				    	
	    	//验证为手机 查询msid
	    	MsidEx msidEx = getMsidExInfo(Grekey);
	    	// A null or empty msid on the found record counts as not found.
	    	if(msidEx.getMsid()!=null&&!msidEx.getMsid().equals("")){
	    		GrekeyResult = msidEx.getMsid();
	    	}else{
	    		if(flag==1){
	    			GrekeyResult = "86"+Grekey;
	    		}else{
	    			GrekeyResult = Grekey;
	    		}		    				    		
	    	}
	    }
		return GrekeyResult;
	}
	/**
	 * Joins the msids of the given ids with commas and no spaces, in DAO order. For example two
	 * records "A" and "B" give "A,B", and no records give "".
	 */
	public String getMsidByIds(List<String> msidIds) throws Exception{
		List list = msidDao.getMsidByIds(msidIds);
		String result = "";
		for(int i=0;i<list.size();i++){
			MsidEx msid = (MsidEx) list.get(i);
			if(i==0){
				result = msid.getMsid();
			}else{
				result = result + ","+msid.getMsid();
			}
		}
		return result;
	}

	/**
	 * A thread that carries one msid's old and new field values and passes them to msidDao.dblink
	 * when run. v_optype is forwarded as given.
	 */
	class MsidThread extends Thread{
		private int v_optype;
		private String v_old_msid;
		private String v_msid;
		private String v_mobile;
		private String v_mobileplace;
		private String v_esn;
		private String v_name;
		private String v_idcard;
		private String v_workplace;
		private String v_address;
		private String v_description;
		
		MsidThread(int v_optype, String v_old_msid, String v_msid, String v_mobile,
				String v_mobileplace, String v_esn, String v_name,
				String v_idcard, String v_workplace, String v_address,
				String v_description) {
			this.v_optype = v_optype;
			this.v_old_msid = v_old_msid;
			this.v_msid = v_msid;
			this.v_mobile = v_mobile;
			this.v_mobileplace = v_mobileplace;
			this.v_esn = v_esn;
			this.v_name = v_name;
			this.v_idcard = v_idcard;
			this.v_workplace = v_workplace;
			this.v_address = v_address;
			this.v_description = v_description;
		}

		public void run() {

			try {
				// Any exception from the DAO is printed and swallowed, so the thread ends quietly
				// and its starter is not told of the failure.
				msidDao.dblink(v_optype, v_old_msid, v_msid, v_mobile,
						v_mobileplace, v_esn, v_name, v_idcard, v_workplace,
						v_address, v_description);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * Returns null for every input; reqVo and jsonData are not read.
	 */
	public <T> T invokeService(T reqVo, Object... jsonData) {
		return null;
	}
}
