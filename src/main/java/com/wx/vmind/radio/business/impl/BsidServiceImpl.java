/*
 * Keeps base-station id (bsid) records in step across the database, the system log and the shared
 * in-memory map from SystemConstants.getBsidMap. Single-record changes run the dao call between
 * beginTransaction and commitTransaction, with endTransaction in a finally block, and touch the
 * map only after the commit. Exports and the blank template are written as XLS or XLSX depending
 * on the EXCEL_PERFIX setting. Uploads come in three forms: fixed columns, columns located by
 * header title, and a strictly validated form whose per-cell errors collect in errorImportList and
 * are written by exportErrorClue to a workbook at the given path.
 */
package com.wx.vmind.radio.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.ValidateUtils;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.business.BsidService;
import com.wx.vmind.radio.dao.BsidDao;
import com.wx.vmind.radio.domain.BsidEx;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;

public class BsidServiceImpl extends DefaultServiceTemplate implements
		BsidService {
	/**
	 * Both daos are injected through the setters below and every begin, commit and end call in
	 * this class passes them as a pair, so one transaction covers the bsid change and its log row.
	 */
	private BsidDao bsidDao = null;
	private LogDao logDao = null;

	public void setLogDao(LogDao aLogDao) {
		logDao = aLogDao;
	}

	public void setBsidDao(BsidDao aBsidDao) {
		bsidDao = aBsidDao;
	}
	
	/**
	 * Throws ExistException with the localized "already exists" message when the dao reports the
	 * bsid as present, and otherwise returns normally. Nothing is written, and the log and request
	 * arguments are not read.
	 */
	@Override
	public void checkBsidExist(SystemLogEx aSystemLog,BsidEx aBsidEx,HttpServletRequest aRequest) throws ExistException,Exception {
		try {
			if (bsidDao.isExitByBsid(aBsidEx)) {
				throw new ExistException(BeanMessageUtil.getMessage("vmind.bsid.already.exists!"));
			}
		} finally {
			endTransaction(bsidDao, logDao);
		}
	}
	

	/**
	 * Inserts one bsid and its system-log row in a single transaction, then refreshes the shared
	 * map. A duplicate bsid raises ExistException before any transaction opens, so there is
	 * nothing to roll back.
	 */
	@Override
	public void createBsid(SystemLogEx aSystemLog, BsidEx aBsidEx)
			throws ExistException,Exception {
		try {
			if (bsidDao.isExitByBsid(aBsidEx)) {
				throw new ExistException(BeanMessageUtil.getMessage("vmind.bsid.already.exists!"));
			}
			beginTransaction(bsidDao, logDao);
			bsidDao.createBsid(aBsidEx);
			logDao.createSystemLog(aSystemLog);

			// The map is updated only after this commit, so a failed insert or log write never
			// leaves a map entry for a row that was not saved.
			commitTransaction(bsidDao, logDao);

			HashMap bsidMap = SystemConstants.getBsidMap();
			ArrayList<String> bsids = new ArrayList<String>();
        	bsids.add(aBsidEx.getBsid());
        	// The stored row is reloaded by bsid and that copy, not the caller's object, goes into
        	// the map. The map therefore holds whatever getBsidByBsids returns, including the
        	// bsidPoolId that removeBsid matches on.
        	List exList=bsidDao.getBsidByBsids(bsids);
        	if(exList!=null)
        	{
        		aBsidEx=(BsidEx)exList.get(0);
        	}
			if(aBsidEx!=null)
			{
				bsidMap.put(aBsidEx.getBsid(), aBsidEx);
			}
		} finally {
			endTransaction(bsidDao, logDao);
		}
	}

	@Override
	public PageData getBsid(Page aPage) throws Exception {
		return bsidDao.getBsid(aPage);
	}

	@Override
	public BsidEx getBsidInfo(String aId) throws Exception {
		return bsidDao.getBsidInfo(aId);
	}

	/**
	 * Rejects the change with ExistException when the dao reports the bsid as present, then saves
	 * it in its own transaction. After the commit, the map entry keyed by the object's bsid is
	 * replaced with the caller's object as passed in.
	 */
	@Override
	public void modifyBsid(SystemLogEx aSystemLog, BsidEx aBsidEx,HttpServletRequest aRequest)
			throws ExistException,Exception {
		try {
			if (bsidDao.isExitByBsid(aBsidEx)) {
				throw new ExistException(BeanMessageUtil.getMessage("vmind.bsid.already.exists!"));
			}

			beginTransaction(bsidDao, logDao);

			bsidDao.modifyBsid(aBsidEx);
			commitTransaction(bsidDao, logDao);
			HashMap bsidMap = SystemConstants.getBsidMap();
			bsidMap.put(aBsidEx.getBsid(), aBsidEx);

		} finally {
			endTransaction(bsidDao, logDao);
		}
	}

	/**
	 * Deletes the rows whose pool ids are in aIds and writes the log row in one transaction. After
	 * the commit it drops the matching entries from the shared map.
	 */
	@Override
	public void removeBsid(SystemLogEx aSystemLog,List aIds) throws ExistException,
			Exception {
		try {
			beginTransaction(bsidDao, logDao);
			bsidDao.removeBsid(aIds);

			logDao.createSystemLog(aSystemLog);

			commitTransaction(bsidDao, logDao);
			HashMap bsidMap = SystemConstants.getBsidMap();

			// aIds holds pool ids as strings, so each cached bsidPoolId is turned into text before
			// the lookup; pool id 42 matches the entry "42". Removal goes through the iterator so
			// the map can shrink while it is being walked.
			for (Iterator iterator = bsidMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				BsidEx bsidValue = (BsidEx) entry.getValue();
				if (aIds.contains(bsidValue.getBsidPoolId() + "")) {
					iterator.remove();

				}
			}

		} finally {
			endTransaction(bsidDao, logDao);
		}
	}



	/**
	 * Exports only the rows whose ids were selected, using the same sheet layout as the full
	 * export.
	 */
	@Override
	public void downloadBsid1(List<String> selectOperator, HttpServletResponse response) throws Exception {

		List bsidList = bsidDao.getBsidByIds(selectOperator);
		download(bsidList,response);
	}

	
	@Override
	public void downLoadBsidAll( HttpServletResponse response) throws Exception {

		List bsidList = bsidDao.getBsidAll();
		download(bsidList,response);
	}

	
	/**
	 * Writes the given BsidEx rows to the response as a workbook. Row 0 holds eight localized
	 * titles. Each data row holds bsid, address, name, longitude, latitude, description, the
	 * numeric provider type, and in column 7 the operator label for that type.
	 */
	@Override
	public void download(List list, HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		if ("xlsx".equals(perfix)) {

			wb = new XSSFWorkbook();

		} else {
			wb = new HSSFWorkbook();
		}
		Sheet sheet = wb.createSheet("BsidPool");
		Row header = sheet.createRow(0);
		Cell cell0 = header.createCell(0);
		cell0.setCellValue(BeanMessageUtil.getMessage("vmind.Base.Station.ID"));

		Cell cell1 = header.createCell(1);
		cell1.setCellValue(BeanMessageUtil.getMessage("vmind.physical.location"));

		Cell cell2 = header.createCell(2);
		cell2.setCellValue(BeanMessageUtil.getMessage("vmind.station.name"));

		Cell cell3 = header.createCell(3);
		cell3.setCellValue(BeanMessageUtil.getMessage("vmind.longitude"));

		Cell cell4 = header.createCell(4);
		cell4.setCellValue(BeanMessageUtil.getMessage("vmind.latitude"));

		Cell cell5 = header.createCell(5);
		cell5.setCellValue(BeanMessageUtil.getMessage("vmind.description"));
		
		Cell cell6 = header.createCell(6);
		// This legend text, built from the data-source names for ids 1 to 3, must match exactly
		// what isCorrectUpLoadBsidModel expects in column 6 of an uploaded header.
		cell6.setCellValue(BeanMessageUtil.getMessage("vmind.operators")+"(1," + SystemConstants.getDataSourceNameById(1) + ";2," + SystemConstants.getDataSourceNameById(2) + ";3,"+ SystemConstants.getDataSourceNameById(3) + ")");
		
		Cell cell7 = header.createCell(7);
		cell7.setCellValue(BeanMessageUtil.getMessage("vmind.operators"));

		// A null or empty list yields a workbook that holds only the header row.
		if (list != null && list.size() > 0) {
			int sheetCount = list.size() / 65536;
			int lc = list.size() % 65536;
			if (lc > 0) {
				sheetCount++;
			}
			int rowIndex = 1;
			int sheetIndex = 0;
			for (int i = 0; i < list.size(); i++) {
				BsidEx bsidEx = (BsidEx) list.get(i);
				Row row = sheet.createRow(rowIndex);

				Cell cell8 = row.createCell(0);
				cell8.setCellValue(bsidEx.getBsid());

				Cell cell9 = row.createCell(1);
				cell9.setCellValue(bsidEx.getAddress());

				Cell cell10 = row.createCell(2);
				cell10.setCellValue(bsidEx.getNames());

				Cell cell11 = row.createCell(3);
				cell11.setCellValue(bsidEx.getLongNum());

				Cell cell12 = row.createCell(4);
				cell12.setCellValue(bsidEx.getLat());

				Cell cell13 = row.createCell(5);
				cell13.setCellValue(bsidEx.getDescription());

				Cell cell14 = row.createCell(6);
				cell14.setCellValue(bsidEx.getProvidertype());
				 
				// Only provider types 1, 2 and 3 get a label; for any other value this cell is
				// created but left without a value.
				Cell cell15 = row.createCell(7);
				
				if(bsidEx.getProvidertype()==1)
				{
					cell15.setCellValue(BeanMessageUtil.getMessage("vmind.mobile.bsid"));
				}
				if(bsidEx.getProvidertype()==2)
				{
					cell15.setCellValue(BeanMessageUtil.getMessage("vmind.telecommunications"));
				}
				if(bsidEx.getProvidertype()==3)
				{
					cell15.setCellValue(BeanMessageUtil.getMessage("vmind.unicom"));
				} 
				
				// start a new sheet once the row limit of a sheet is reached
				rowIndex++;
				// Worked example with 70000 rows: items 1 to 65535 fill rows 1 to 65535 of
				// "BsidPool", and the remaining 4465 start at row 0 of "BsidPool1". Later sheets
				// get no header row.
				if (rowIndex == 65536) {
					rowIndex = 0;
					sheetIndex++;
					sheet = wb.createSheet("BsidPool" + sheetIndex);

				}
			}
		}
		// The workbook goes straight to the response stream; setting headers or a content type is
		// left to the caller.
		wb.write(response.getOutputStream());
	}


	/**
	 * Imports a fixed-column XLSX upload. getUpLoadBsidList parses and filters the rows, then ids
	 * already in the shared map or repeated earlier in the file are dropped. The survivors are
	 * inserted, reloaded and added to the map. If errorImportList holds any entries, they are
	 * written to errorPath.
	 */
	@Override
	public void upLoadBsid(FormFile bsidFile, HttpServletRequest request,String errorPath) throws Exception {
	
		List<BsidEx> bsidList = getUpLoadBsidList(bsidFile,request);
		HashMap<String, BsidEx> bsidMap = SystemConstants.getBsidMap();
		ArrayList<String> newBsid = new ArrayList<String>();
		Iterator<BsidEx> blit = bsidList.iterator();
		while (blit.hasNext()) {
			BsidEx bx = blit.next();
			String bsid = bx.getBsid();
			// Rows whose bsid is null or the literal text "null" skip both duplicate checks and
			// stay in the list.
			if (bsid != null && !bsid.equals("null")){
				// Example: with B already cached and file ids A, B, A, the first A is kept, B is
				// dropped as cached and the second A is dropped as a repeat, so only [A] is
				// inserted.
				if (bsidMap != null && !bsidMap.isEmpty() && bsidMap.containsKey(bsid)) {
					blit.remove();
					continue;
				}
				if (newBsid != null && newBsid.size() > 0 && newBsid.contains(bsid)) {
					blit.remove();
					continue;
				}
				newBsid.add(bsid);
			}
		}
		// The insert is not wrapped in begin and commit calls here, unlike the single-record
		// methods.
		if (bsidList != null && bsidList.size() > 0) {
			  bsidDao.insertBsidList(bsidList);
			 
		}
		BsidEx bex;
		ArrayList<String> bsids = new ArrayList<String>();
		if (bsidList != null && bsidList.size() > 0) {
			for (int i = 0; i < bsidList.size(); i++) {
				bex = bsidList.get(i);
				String bsid = bex.getBsid();
				bsids.add(bsid);
			}
		}

		// Rows are read back from the database so that the map receives the stored form of each
		// new bsid.
		if (bsids != null && bsids.size() > 0) {
			bsidList = bsidDao.getBsidByBsids(bsids);

			if (bsidList != null && bsidList.size() > 0) 
			{
				for (int i = 0; i < bsidList.size(); i++) {
					bex = bsidList.get(i);
					String bsid = bex.getBsid();
					if (bsid != null && !bsid.equals("null")){
						// Both branches add an entry only when its key is not yet in the map; the
						// empty-map branch is just the first case of that rule. Existing entries
						// are never overwritten.
						if (bsidMap != null && bsidMap.isEmpty()) {
						bsidMap.put(bsid, bex);
						} else if (bsidMap != null && !bsidMap.containsKey(bsid)) {
						bsidMap.put(bsid, bex);
						}
					}
				}
			}
		}
		// errorImportList is shared state that getBsidExListBySheet appends to. Its contents, not
		// anything this method found, decide whether an error workbook is written.
		if(errorImportList.size()>0){
			exportErrorClue(errorImportList,errorPath);
		}
	}

	/**
	 * Builds the error workbook. Each ImportSheetError becomes a sheet with the source sheet's
	 * name and header. Every ImportError becomes one row that copies the offending source row,
	 * fills the bad cell red and adds the message in red text after the copied cells. The file is
	 * written to errorPath.
	 */
	public void exportErrorClue(List errorImportList,String errorPath) throws Exception{
		 FileOutputStream fos = new FileOutputStream(errorPath);
	     String  perfix = SystemConfig.getValue("EXCEL_PERFIX");
	     Workbook wb = null;
	      if ("xlsx".equals(perfix)) {
	         
	            wb = new XSSFWorkbook();
	          
	      }else {
	      	   wb = new HSSFWorkbook();
	      }
	      int num=0;
	      // style is for ordinary copied cells (unlocked, wrapped), cellstyle gives the erroneous
	      // cell a solid red fill, and styleFont colours the message text red.
	      CellStyle style = wb.createCellStyle();
	      style.setLocked(false);
	      style.setWrapText(true);
	      CellStyle cellstyle = wb.createCellStyle(); 
	      cellstyle.setFillForegroundColor(HSSFColor.RED.index);
	      cellstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
	      
	      CellStyle styleFont = wb.createCellStyle();
	       Font font = wb.createFont();
        
	       font.setColor(HSSFColor.RED.index);
           styleFont.setFont(font);
	       for(int i=0;i<errorImportList.size();i++){
	         	ImportSheetError ise = (ImportSheetError)errorImportList.get(i);
	       		Workbook wbError=ise.getWball();
	       		Sheet sheetError=wbError.getSheet(ise.getSheetName());
	       		Sheet sheet=wb.createSheet();
	       		sheet.createFreezePane(0, 1);
	       		// Sheets are named in creation order, so num matches the index of the sheet just
	       		// created.
	       		wb.setSheetName(num++, ise.getSheetName());
	       		Row header = sheet.createRow(0);
	       		Row headerError=sheetError.getRow(0);
	       		int headerNum=0;
	       		// The header is copied until the first missing cell, which leaves headerNum equal
	       		// to the number of contiguous header columns. Each copied column is set to width
	       		// 5000.
	       		while(true){
	       			if(headerError.getCell(headerNum)==null){break;}
	       			Cell cell = header.createCell(headerNum);
	       			cell.setCellValue(getStringByCellType(headerError.getCell(headerNum)));
	       			sheet.setColumnWidth(headerNum, 5000);
	       			headerNum++;
	       		}
	       		// Output rows are packed from row 1 in error-list order, so row j+1 here usually
	       		// differs from the source row number ie.getErrorRow().
	       		for(int j=0;j<ise.getImportErrList().size();j++){
	       			Row row = sheet.createRow(j + 1);
	       			row.setHeight((short)400);
                  
	       			ImportError ie=ise.getImportErrList().get(j);
	       			Row rowError=sheetError.getRow(ie.getErrorRow());
	       			int cellErrorNum=0;
	       			// If the source row is missing, the output row stays empty apart from its
	       			// height.
	       			if(rowError==null) continue;
	       			while(true){
	       				if(rowError.getCell(cellErrorNum)==null){ break;}
	       				if(cellErrorNum==ie.getErrorCell()){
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
	       			// This loop pads the row with empty string cells out to column headerNum
	       			// inclusive, because getStringByCellType returns "" for a missing source cell.
	       			// It stops at once when the source row was already longer than the header.
	       			while(true){
	       				if(headerNum<cellErrorNum){break;}
	       				if(cellErrorNum==ie.getErrorCell()){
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
	       			// the error message goes one column after the filled cells
	       			cellErrorNum++;
	       			// With an eight-column header and a full source row, the two loops fill
	       			// columns 0 to 8 and the increment above places the message in column 10.
	       			Cell cell = row.createCell(cellErrorNum);
	       			cell.setCellValue(ie.getErrorMessage());
	       			cell.setCellType(Cell.CELL_TYPE_STRING);
	       			cell.setCellStyle(styleFont);
	       		}
	       }
	        // The stream is flushed and closed only after a successful write.
	        wb.write(fos);
	        fos.flush();
		    fos.close();
	}
	/**
	 * Returns a cell's text for copying: "" for a null cell, for empty text and for any type other
	 * than numeric or string. Numbers are formatted with pattern "#", so 116.39 becomes "116".
	 */
	private String getStringByCellType(Cell cell){
		if(cell==null){
		   return "";
		}else{
			if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
				DecimalFormat df = new DecimalFormat("#");
			    return df.format(cell.getNumericCellValue());
			}else{
		    	if(cell.getCellType()==Cell.CELL_TYPE_STRING ){
			    	if(!Validators.isNull(cell.getStringCellValue())){
				    	return cell.getStringCellValue();
			    	}
			    	return "";
		    	}else{
		    		return "";
		    	}
			}
		}
	}
	/**
	 * Parses every sheet of an XLSX upload with fixed columns: 0 bsid, 1 address, 2 name, 3
	 * longitude, 4 latitude, 5 description, 6 provider type. Valid rows become BsidEx objects. The
	 * count of rejected rows and of examined rows are left on the request as "line" and
	 * "lineCount".
	 */
	private List<BsidEx> getUpLoadBsidList(FormFile bsidFile,HttpServletRequest request) throws Exception {

		List<BsidEx> bsidList = new ArrayList<BsidEx>();
		XSSFWorkbook wb = new XSSFWorkbook(bsidFile.getInputStream());
		int sheetCount = wb.getNumberOfSheets();
		String bsid = "";
		String address = "";
		String names = "";
		String longNum = "";
		String lat = "";
		String description = "";
		// Every field is reassigned on each row, through either its null-cell branch or its read
		// branch, so no value carries over from the previous row.
		int providertype;
		
		int line = 0;
		int lineCount = 0;

		for (int i = 0; i < sheetCount; i++) {
			XSSFSheet sheet = wb.getSheetAt(i);
			int count = sheet.getLastRowNum();
			// Row 0 of each sheet is taken as a header and skipped; missing rows are skipped
			// without being counted.
			for (int j = 1; j <= count; j++) {
				XSSFRow row = sheet.getRow(j);
				if (row == null) {
					continue;
				}

				if (row.getCell(0) == null) {
					bsid = "";
				} else {
						bsid= IP.getCellValue(row,0);
				}

				if (row.getCell(1) == null) {
					address = ""; 
				} else {
						address= IP.getCellValue(row,1);
				}

				if (row.getCell(2) == null) {
					names = ""; 
				} else {
				names= IP.getCellValue(row,2);
				}

				if (row.getCell(3) == null) {
					longNum = "";
				} else {
					longNum= getCellValue2(row,3);
				}

				if (row.getCell(4) == null) {
					lat = ""; 
				} else {
					lat= getCellValue2(row,4);
				}

				if (row.getCell(5) == null) {
					description = ""; 
				} else {
						description= IP.getCellValue(row,5);
				}
				
				if (row.getCell(6) == null) {
					providertype = 0;
				} else { 
					String ptValue = getCellValue2(row,6);
					// The provider text is cut at the first dot before conversion, so "2.0"
					// becomes 2; a missing cell gives 0.
					providertype = ConvertUtils.toInt(ptValue.indexOf(".") >= 0 ? ptValue.substring(0, ptValue.indexOf(".")) : ptValue);
					
				} 
				
				Pattern numberPattern1 = Pattern.compile("^[A-Fa-f0-9]+$");
				boolean isNumber =numberPattern1.matcher(bsid).matches();
				// A row is rejected by the first failing rule: empty bsid, address, longitude or
				// latitude; a bsid that is not all hex digits; coordinates failing
				// checkLongNumAndLat; or a bsid or coordinate longer than 60 characters. The name,
				// description and provider type are not required.
				if ("".equals(bsid) || "".equals(address)||"".equals(longNum)||"".equals(lat))
				{
					line++;
				}
				else if(!isNumber)
				{
					line++;
				}
				else if(!checkLongNumAndLat(longNum,lat))
				{
					line++;
				}
				else if (bsid.length() > 60 || longNum.length() > 60|| lat.length() > 60) 
				{
					line++; 
				} 
				else {
				 
					BsidEx bsidEx = new BsidEx();
					bsidEx.setBsid(bsid);
					
					bsidEx.setAddress(address);
					bsidEx.setNames(names);
					bsidEx.setLongNum(longNum);
					bsidEx.setLat(lat);
					bsidEx.setDescription(description);
					bsidEx.setProvidertype(ConvertUtils.toInt(providertype));
					 
					bsidList.add(bsidEx);
				}
				// lineCount counts every non-null row examined, accepted or rejected, so lineCount
				// minus line equals the number of rows returned.
				lineCount++;
			}
		}
		request.setAttribute("line", line);
		request.setAttribute("lineCount", lineCount);
		return bsidList;
	}

	
	/**
	 * Writes the blank upload template with the same eight titles as the export. Columns 0, 1, 3,
	 * 4 and 6 get the red italic bordered style; these are the columns that getBsidExListBySheet
	 * rejects when empty.
	 */
	@Override
	public void downLoadBsidModel(HttpServletResponse response) throws Exception {
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		
		if ("xlsx".equals(perfix)) {
			wb = new XSSFWorkbook();
		} else {
			wb = new HSSFWorkbook();

		}
		Sheet sheet = wb.createSheet("BsidPool");

		Row header = sheet.createRow(0);

		CellStyle cs = wb.createCellStyle();
		cs.setBorderBottom((short) 16);

		Font font = wb.createFont();
		font.setItalic(true);
		font.setColor(HSSFColor.RED.index);
		cs.setFont(font);

		Cell cell0 = header.createCell(0);
		cell0.setCellValue(BeanMessageUtil.getMessage("vmind.Base.Station.ID"));
		cell0.setCellStyle(cs);

		Cell cell1 = header.createCell(1);
		cell1.setCellValue(BeanMessageUtil.getMessage("vmind.physical.location"));
		cell1.setCellStyle(cs);

		Cell cell2 = header.createCell(2);
		cell2.setCellValue(BeanMessageUtil.getMessage("vmind.station.name"));

		Cell cell3 = header.createCell(3);
		cell3.setCellValue(BeanMessageUtil.getMessage("vmind.longitude"));
		cell3.setCellStyle(cs);

		Cell cell4 = header.createCell(4);
		cell4.setCellValue(BeanMessageUtil.getMessage("vmind.latitude"));
		cell4.setCellStyle(cs);

		Cell cell5 = header.createCell(5);
		cell5.setCellValue(BeanMessageUtil.getMessage("vmind.description"));

		Cell cell6 = header.createCell(6);
		cell6.setCellValue(BeanMessageUtil.getMessage("vmind.operators")+"(1," + SystemConstants.getDataSourceNameById(1) + ";2," + SystemConstants.getDataSourceNameById(2) + ";3,"+ SystemConstants.getDataSourceNameById(3) + ")");
		cell6.setCellStyle(cs);
		
		Cell cell7 = header.createCell(7);
		// Column 7 has no style, but isCorrectUpLoadBsidModelTests still requires a non-empty
		// title there, so the template must keep eight header cells.
		cell7.setCellValue(BeanMessageUtil.getMessage("vmind.operators"));
		
		wb.write(response.getOutputStream());

	}

	
	/**
	 * Passes the paging object and the filter values to the dao unchanged and returns its page.
	 */
	@Override
	public PageData queryBsidList(Page aPage, String q_Address, String q_Names,
			String aBsid, String aTypeChange,String q_Providertype)
			throws Exception {

		PageData pageData = bsidDao.queryBsidList(aPage, q_Address, q_Names,
				aBsid, aTypeChange,q_Providertype);
		return pageData;
	}


	
	/**
	 * Checks the header row of the first sheet of an upload. Column 0 must start with the
	 * localized station-id title, columns 1 to 5 must equal their titles after trimming, and in
	 * both cases letter case is ignored. Column 6 must match the provider legend exactly,
	 * including case. Column 7 is not examined, and a missing row 0 gives false.
	 */
	@Override
	public boolean isCorrectUpLoadBsidModel(FormFile bsidFile) throws Exception {
		
		Workbook wb = WorkbookFactory.create(bsidFile.getInputStream());
		Sheet sheet = wb.getSheetAt(0);
		if (sheet.getRow(0) != null) {
			Row row = sheet.getRow(0);
			row.getLastCellNum();
				if (row.getCell(0) != null&& IP.getCellValue(row,0).trim().toLowerCase().startsWith(BeanMessageUtil.getMessage("vmind.base.station.id").toLowerCase())) { 
					if (row.getCell(1) != null&& IP.getCellValue(row,1).trim().toLowerCase().equals(BeanMessageUtil.getMessage("vmind.physical.location").toLowerCase())) {
						if (row.getCell(2) != null&& IP.getCellValue(row,2).trim().toLowerCase().equals(BeanMessageUtil.getMessage("vmind.station.name").toLowerCase())) {
							if (row.getCell(3) != null&& IP.getCellValue(row,3).trim().toLowerCase().equals(BeanMessageUtil.getMessage("vmind.longitude").toLowerCase())) {
								if (row.getCell(4) != null&& IP.getCellValue(row,4).trim().toLowerCase().equals(BeanMessageUtil.getMessage("vmind.latitude").toLowerCase())) {
									if (row.getCell(5) != null&& IP.getCellValue(row,5).trim().toLowerCase().equals(BeanMessageUtil.getMessage("vmind.description").toLowerCase())) {
										if (row.getCell(6) != null&& IP.getCellValue(row,6).trim().equals(BeanMessageUtil.getMessage("vmind.operators")+"(1,"+ SystemConstants.getDataSourceNameById(1) + ";2,"+ SystemConstants.getDataSourceNameById(2) + ";3,"+ SystemConstants.getDataSourceNameById(3) + ")")) {
											return true;
										} else {
											return false;
										}
									} else {
										return false;
									}
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		return false;
	}

	/**
	 * Checks a header-named upload. The file name must end in ".xlsx", compared case-sensitively,
	 * and a name without a dot makes the substring call throw. Row 0 of the first sheet must
	 * contain the titles needed for the bsid1 mode.
	 */
	@Override
	public boolean isCorrectUpLoadBsidModelTest(FormFile bsidFile, String bsid1) throws Exception {
		String file_name = bsidFile.getFileName();
		if (!file_name.equals("") && file_name.substring(file_name.lastIndexOf("."), file_name.length()).equals(".xlsx")) {
			XSSFWorkbook wb = new XSSFWorkbook(bsidFile.getInputStream());
			XSSFSheet sheet = wb.getSheetAt(0);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			if (sheet.getRow(0) != null) {
				XSSFRow row = sheet.getRow(0);
				row.getLastCellNum();
				// map each header title to its column index
				for (int i = 0; i < row.getLastCellNum(); i++) {
					// Titles are trimmed before mapping; when two columns share a title, the later
					// column's index wins.
					hashMap.put(
							IP.getCellValue99(row, i).trim() == null ? "" : IP.getCellValue99(row, i).trim(),
									i);
				}
				// In "999" mode the id comes from a single "Id" column. Every other bsid1 value
				// needs the "Id2" and "Id3" columns instead, from which getUpLoadBsidListTest
				// builds the id.
				if(bsid1.equals("999"))
				{
					if (hashMap.get("Id") != null && hashMap.get("Address1") != null && hashMap.get("Address2") != null
							&& hashMap.get("JingDu") != null && hashMap.get("WeiDu") != null) {
						return true;
					} else {
						return false;
					}
				}
				if (hashMap.get("Id2") != null && hashMap.get("Id3") != null && hashMap.get("Address1") != null
						&& hashMap.get("Address2") != null && hashMap.get("JingDu") != null
						&& hashMap.get("WeiDu") != null) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
		return false;
	}


	
	/**
	 * Holds one set of field values for a bsidDao.dblink call. The values are captured at
	 * construction, so later changes by the caller do not affect the run.
	 */
	class BsidThread extends Thread
	{
		private int v_optype;
		private String v_old_bsid;
		private String v_bsid;
		private String v_address;
		private String v_names;
		private String v_longnum;
		private String v_lat;
		private String v_description;
		private int v_providertype;
		
		BsidThread(int optype,String old_bsid,String bsid,String address,String names,String longnum,String lat,String description ,int providertype )
		{
			this.v_optype=optype;
			this.v_old_bsid=old_bsid;
			this.v_bsid = bsid;
			this.v_address = address;
			this.v_names = names;
			this.v_longnum = longnum;
			this.v_lat = lat;
			this.v_description = description;
			this.v_providertype=providertype;
		}
		@Override
		public void run()
		{
			
				try {
						// Any exception is printed to standard error and not rethrown, so whoever
						// started the thread never sees the failure.
						bsidDao.dblink(v_optype,v_old_bsid,v_bsid,v_address, v_names, v_longnum,v_lat,v_description,v_providertype);
				} catch (Exception e) {
					e.printStackTrace(); 
				}
		}
	}
	
			/**
			 * Returns a cell's content as text by type: numbers through ConvertUtils.toString,
			 * strings as they are, formulas as their formula text rather than a computed value,
			 * error cells as their code, blanks through getStringCellValue, booleans as "true" or
			 * "false". The cell must exist; callers check getCell for null first.
			 */
			public static String getCellValue2(XSSFRow row, int i) {
				String returnValue = "";
				if (row.getCell(i).getCellType() == row.getCell(i).CELL_TYPE_NUMERIC) {
					double num = row.getCell(i).getNumericCellValue();
					returnValue = ConvertUtils.toString(num);
				} else if (row.getCell(i).getCellType() == row.getCell(i).CELL_TYPE_STRING) {
					returnValue = row.getCell(i).getStringCellValue();
				} else if (row.getCell(i).getCellType() == row.getCell(i).CELL_TYPE_FORMULA) {
					returnValue = row.getCell(i).getCellFormula();
				} else if (row.getCell(i).getCellType() == row.getCell(i).CELL_TYPE_ERROR) {
					returnValue = row.getCell(i).getErrorCellValue() + "";
				} else if (row.getCell(i).getCellType() == row.getCell(i).CELL_TYPE_BLANK) {
					returnValue = row.getCell(i).getStringCellValue() + "";
				} else if (row.getCell(i).getCellType() == row.getCell(i).CELL_TYPE_BOOLEAN) {
					returnValue = row.getCell(i).getBooleanCellValue() + "";
				}
				return returnValue;
			}

	/**
	 * Loads every bsid row and passes the full list to the list overload of
	 * SystemConstants.getBsidMap. It returns true whenever the calls complete, and failures
	 * surface only as exceptions.
	 */
	@Override
	public boolean refreshBsidMap() throws Exception {
		List<BsidEx> listBsid = bsidDao.getBsidAll();
		SystemConstants.getBsidMap(listBsid);
		return true;
	}
	
	/**
	 * Same flow as upLoadBsid, but rows come from the header-named parser getUpLoadBsidListTest
	 * and no error workbook is written.
	 */
	@Override
	public void upLoadBsidTest(FormFile bsidFile, String bsid1,HttpServletRequest request)
			throws Exception {
	
		List<BsidEx> bsidList = getUpLoadBsidListTest(bsidFile,bsid1,request);
		HashMap<String, BsidEx> bsidMap = SystemConstants.getBsidMap();
		ArrayList<String> newBsid = new ArrayList<String>();
		Iterator<BsidEx> blit = bsidList.iterator();
		while (blit.hasNext()) {
			BsidEx bx = blit.next();
			String bsid = bx.getBsid();
			if (bsid != null && !bsid.equals("null")){
				if (bsidMap != null && !bsidMap.isEmpty() && bsidMap.containsKey(bsid)) {
					blit.remove();
					continue;
				}
				if (newBsid != null && newBsid.size() > 0 && newBsid.contains(bsid)) {
					blit.remove();
					continue;
				}
				newBsid.add(bsid);
			}
		}
		if (bsidList != null && bsidList.size() > 0) {
			bsidDao.insertBsidList(bsidList);
		}
		BsidEx bex;
		ArrayList<String> bsids = new ArrayList<String>();
		if (bsidList != null && bsidList.size() > 0) {
			for (int i = 0; i < bsidList.size(); i++) {
				bex = bsidList.get(i);
				String bsid = bex.getBsid();
				bsids.add(bsid);
			}
		}

		if (bsids != null && bsids.size() > 0) {
			bsidList = bsidDao.getBsidByBsids(bsids);

			if (bsidList != null && bsidList.size() > 0) 
			{
				for (int i = 0; i < bsidList.size(); i++) {
					bex = bsidList.get(i);
					String bsid = bex.getBsid();
					if (bsid != null && !bsid.equals("null")){
						
						if (bsidMap != null && bsidMap.isEmpty()) {
						bsidMap.put(bsid, bex);
						} else if (bsidMap != null && !bsidMap.containsKey(bsid)) {
						bsidMap.put(bsid, bex);
						}
						}
				}
			}
		}
		
	}

	/**
	 * Parses a header-named XLSX upload. Column positions come from the titles in row 0 of the
	 * first sheet and are applied to every sheet. The id is either read from "Id" (bsid1 "999") or
	 * built from bsid1, Id2 and Id3 through appbsid. Rejected and examined row counts go to the
	 * request as in getUpLoadBsidList.
	 */
	private List<BsidEx> getUpLoadBsidListTest(FormFile bsidFile,
			String bsid1,  HttpServletRequest request) throws Exception {

		List<BsidEx> bsidList = new ArrayList<BsidEx>();
		XSSFWorkbook wb = new XSSFWorkbook(bsidFile.getInputStream());
		int sheetCount = wb.getNumberOfSheets();
		String bsid = "";		
		String address = "";
		String names = "";
		String longNum = "";
		String lat = "";
		String description = "";
		int providertype;
		String bsid2 = "";		
		String bsid3 = "";
		String bsid4 = "";
		
		int line = 0;
		int lineCount = 0;

		// map each header title of the first sheet to its column index
		XSSFSheet sheetModel = wb.getSheetAt(0);
		// The first sheet must have a header row; if row 0 is missing, getRow returns null and the
		// title loop throws.
		XSSFRow rowModel = sheetModel.getRow(0);
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		for (int i = 0; i < rowModel.getLastCellNum(); i++) {
			hashMap.put(
					IP.getCellValue99(rowModel, i).trim() == null ? "" : IP.getCellValue99(rowModel, i).trim(),
							i);
		}

		for (int i = 0; i < sheetCount; i++) {
			XSSFSheet sheet = wb.getSheetAt(i);
			int count = sheet.getLastRowNum();
			// The first sheet's data starts at row 2, so its row 1 is skipped along with the
			// header; other sheets start at row 1.
			for (int j = (i == 0 ? 2 : 1); j <= count; j++) {
				XSSFRow row = sheet.getRow(j);
				if (row == null) {
					continue;
				}
				// A title missing from the header map, or an empty cell under it, yields "" for
				// that field, and the empty-field check below then rejects the row.
				if(bsid1.equals("999"))
				{
					if (hashMap.get("Id") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("Id"))) != null) 
					{
						bsid = IP.getCellValue99(row, ConvertUtils.toInt(hashMap.get("Id")));
					} else 
					{
						bsid = "";
					}
					
				}else{
				if (hashMap.get("Id2") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("Id2"))) != null) 
				{
					bsid2 = IP.getCellValue99(row, ConvertUtils.toInt(hashMap.get("Id2")));
				} else 
				{
					bsid2 = "";
				}
				
				if (hashMap.get("Id3") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("Id3"))) != null) 
				{
					bsid3 = IP.getCellValue99(row,	ConvertUtils.toInt(hashMap.get("Id3")));
				} else 
				{
					bsid3 = "";
				}
				
			}
				
				if (hashMap.get("Address1") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("Address1"))) != null) 
				{
							address = IP.getCellValue99(row,	ConvertUtils.toInt(hashMap.get("Address1")));
				} else 
				{
					address = "";
				}
				
				if (hashMap.get("Address2") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("Address2"))) != null) 
				{
							names = IP.getCellValue99(row,	ConvertUtils.toInt(hashMap.get("Address2")));
				} else {
					names = "";
				}
				
				if (hashMap.get("JingDu") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("JingDu"))) != null) {
						longNum = getCellValue2(row,ConvertUtils.toInt(hashMap.get("JingDu")));
				} else 
				{
					longNum = "";
				}
				
				if (hashMap.get("WeiDu") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("WeiDu"))) != null) 
				{
					lat = getCellValue2(row,ConvertUtils.toInt(hashMap.get("WeiDu")));
				} else 
				{
					lat = "";
				}
				
				if (hashMap.get("Description") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("Description"))) != null) {
							description = IP.getCellValue99(row,ConvertUtils.toInt(hashMap.get("Description")));
				} else {
					description = "";
				}
				
				if (hashMap.get("g") != null	&& row.getCell(ConvertUtils.toInt(hashMap.get("g"))) != null) 
				{
					String ptValue = getCellValue2(row,ConvertUtils.toInt(hashMap.get("g")));
					providertype = ConvertUtils.toInt(ptValue.indexOf(".") >= 0 ? ptValue.substring(0, ptValue.indexOf(".")) : ptValue);
				} else 
				{
					providertype = 0;
				}
				// Outside "999" mode the id is rebuilt on every row from bsid1 and that row's Id2
				// and Id3 values.
				if(!bsid1.equals("999"))
				{
					bsid = appbsid(bsid1,bsid2,bsid3);

				}

				Pattern numberPattern1 = Pattern.compile("^[A-Fa-f0-9]+$");
				
				// Unlike the fixed-column parser, this one also requires a name, but it applies no
				// 60-character length limit.
				if ("".equals(bsid) || "".equals(address)||"".equals(longNum)||"".equals(lat)||"".equals(names))
				{
					line++;
				}
				else if(!((numberPattern1.matcher(bsid)).matches()))
				{
					line++;
				}
				else if(!checkLongNumAndLat(longNum,lat))
				{
					line++;
				}
				else {
					BsidEx bsidEx = new BsidEx();
					bsidEx.setBsid(bsid);
					bsidEx.setAddress(address);
					bsidEx.setNames(names);
					bsidEx.setLongNum(longNum);
					bsidEx.setLat(lat);
					bsidEx.setDescription(description);
					// The stored provider type comes from bsid1 through switchProvidertype, not
					// from the row.
					bsidEx.setProvidertype(switchProvidertype(bsid1));

					bsidList.add(bsidEx);
				}
				lineCount++;
			}
		}
		request.setAttribute("line", line);
		request.setAttribute("lineCount", lineCount);
		return bsidList;
	}
	
	/**
	 * Joins the bsid values of the selected rows with commas in the order the dao returns them,
	 * for example "A1,B2,C3". An empty result gives "".
	 */
	@Override
	public String getMsidByIds(List<String> idsList) throws Exception {
		List list = bsidDao.getBsidByIds(idsList);
		String result="";
		for (int i = 0; i  < list.size(); i++) {
			BsidEx msid=(BsidEx)list.get(i);
			if(i==0)
			{
				result=msid.getBsid();
			}else{
			
				result=result+","+msid.getBsid();
			} 
		}
			return result;
	}
	@Override
	public <T> T invokeService(T server, Object... args) {
		return null;
	}
	
	
	/**
	 * Inserts an already validated list when it is non-empty. The caller,
	 * isCorrectUpLoadBsidModelTests, opens and closes the transaction around this call.
	 */
	public void upLoadBsidTestNew(FormFile bsidFile, String bsid1,HttpServletRequest request, List<BsidEx> bsidList)
			throws Exception {
	
	
		if (bsidList != null && bsidList.size() > 0) {
			bsidDao.insertBsidList(bsidList);
		}
		
	}
	
	/**
	 * Validates and imports an upload in the strict format. Any sheet whose name contains "Sheet"
	 * (case-sensitive) is refused, so default names such as "Sheet1" fail while the exported
	 * "BsidPool" passes. Rows are then parsed with per-cell errors and inserted in one
	 * transaction, and any recorded errors are written to errorPath. It returns true on success.
	 */
	@Override
	public boolean isCorrectUpLoadBsidModelTests(
			FormFile bsidFile,
			String bsid1,
			String errorPath,HttpServletRequest request) throws Exception {
		boolean resultFlag=true;
		Workbook wb = WorkbookFactory.create(bsidFile.getInputStream());
		for(int i=0;i<wb.getNumberOfSheets();i++)
		{
			String sheetname = wb.getSheetAt(i).getSheetName();
			if(sheetname.contains("Sheet"))
			{
				
				throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
			}
		}
	
		Sheet sheet = wb.getSheetAt(0);
		int count = sheet.getLastRowNum(); 
		// getLastRowNum is zero-based and only the first sheet is counted. Going past row 2400
		// sets the request flag "number2400" and returns false without throwing or importing
		// anything.
		if(count > 2400)
		{
			request.setAttribute("number2400", "number2400"); 
			return false;
		}
		if (sheet.getRow(0) == null) {
			resultFlag = false;
		}
		if(sheet.getRow(0) != null)
		{
			
			Row row = sheet.getRow(0);
			int cellnum = row.getLastCellNum();
			// Without braces only the assignment depends on this test, so the blank-title loop
			// below always runs. A header with more than eight cells, or a blank title among
			// columns 0 to 7, fails the check.
			if(cellnum > 8)
		
				resultFlag=false;
			for(int i=0;i<8;i++)
			{	
				if (row.getCell(i) == null ||"".equals(IP.getCellValue(row,i))) {
					resultFlag=false;
					break;
				} 
			}
		
		}
		if(!resultFlag)
		{
			
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
		}
		// Parsing and insertion are serialized per service instance, so two uploads through the
		// same instance cannot both pass the database duplicate check for one id before either has
		// inserted it.
		synchronized (this) {
			
		List<BsidEx> list = getUploadBsid(bsidFile,errorPath);
		try
		{
			beginTransaction(bsidDao, logDao);
			if(list.size()>0)
			{
				upLoadBsidTestNew(bsidFile, bsid1,request,list);
			}
			commitTransaction(bsidDao,logDao);
		}
		finally
		{
			endTransaction(bsidDao, logDao);
			// The error workbook is written in finally, so rows rejected during parsing are still
			// reported when the insert or commit throws.
			if(errorImportList.size()>0){
				exportErrorClue(errorImportList,errorPath);
			}
		}
		}
		return resultFlag;
	}

	/**
	 * Collects every sheet that has a name, keyed by its trimmed name, and passes each sheet in
	 * workbook order to getBsidExListBySheet. The same list is threaded through every call, so
	 * rows from all sheets accumulate in one result.
	 */
	public List<BsidEx> getUploadBsid(FormFile localFile, String errorPath) throws Exception {

		Workbook workBook = WorkbookFactory.create(localFile.getInputStream());
		Map<String, Integer> BsidExTypeMap = new HashMap<String, Integer>();
		List<BsidEx> BsidExList = new ArrayList<BsidEx>();
		List<Map<String, Sheet>> sheetList = new ArrayList<Map<String, Sheet>>();
		Sheet sheet = null;
		int s = workBook.getNumberOfSheets();
		for (int i = 0; i < s; i++) {
			sheet = workBook.getSheetAt(i);
			String sheetName = workBook.getSheetName(i);
			if (Validators.isNull(sheetName)) {
				continue;
			}
			else
			{
				Map<String, Sheet> sheetMap = new HashMap<String, Sheet>();
				sheetMap.put(sheetName.trim(), sheet);
				sheetList.add(sheetMap);
				BsidExTypeMap.put(sheetName.trim(), null);
			}


		}

		for (Map<String, Sheet> mp : sheetList) {
			String name = mp.keySet().iterator().next();
			BsidExList = getBsidExListBySheet(BsidExList, BsidExTypeMap.get(name), mp.values().iterator().next(), name,
					workBook);
		}

		return BsidExList;
	}

	/**
	 * Returns true, meaning the row is treated as empty and skipped, when the row is null or when
	 * none of its first eight cells holds non-blank text.
	 */
	private boolean validateRowNew(Row row) {
		boolean rowFlag = true;
		if (row == null) {
			return true;
		}

		int cellNum = 8;

		for (int i = 0; i < cellNum; i++) {
			if (row.getCell((short) i) != null && !"".equals(row.getCell(i).toString().trim())) {
				rowFlag = false;
				break;
			}
		}
		return rowFlag;
	}
	
	/**
	 * Validates each data row of one sheet and keeps only rows that pass every check. The first
	 * failing column records one ImportError with the source row index and column, and the row is
	 * skipped. Errors are attached to a new ImportSheetError that is appended to errorImportList.
	 */
	private List<BsidEx> getBsidExListBySheet(List<BsidEx> bsidExList, Integer integer, Sheet sheet, String name,
			Workbook workBook) throws Exception {

		String tmp;

		sheet.rowIterator();
		int begin = sheet.getFirstRowNum();
		int end = sheet.getLastRowNum();
		ImportSheetError ise = new ImportSheetError();
		ise.setSheetName(name);
		ise.setWball(workBook);
		List<ImportError> importErrorList = new ArrayList<ImportError>();
		
		List<String> isexistInExcel = new ArrayList<String>();
		
		BsidEx bsidEx = null;
		int sum = 1;
		// The row right after the sheet's first physical row is taken as the header, so data
		// starts at begin + 1.
		for (int i = begin + 1; i <= end; i++) {
			bsidEx = new BsidEx();
			String tmp2;
			tmp = "";
			Row row = sheet.getRow(i);
			if (row == null || validateRowNew(row)) {
				continue;
			}
			if (row == null || row.getPhysicalNumberOfCells() < 1) {
				continue;
			}
			if (IP.getCellValue(row,0) == null || StringUtils.isEmpty(IP.getCellValue(row, 0).toString().trim())) {
				ImportError ie = new ImportError();
				ie.setErrorCell(0);
				ie.setErrorRow(i);
				ie.setErrorMessage(
						BeanMessageUtil.getMessage("vmind.global.cannot.be.empty",
								BeanMessageUtil.getMessage("vmind.clue.base.station.id")));
				importErrorList.add(ie);
				sum++;
				continue;
			} else {
				tmp = StringUtils.trim(IP.getCellValue(row,0));
				 if (!StringUtils.isEmpty(tmp)) {
					// matches() requires the whole trimmed text to be 1 to 60 hex digits, so
					// "1A2b" passes and "12-34" is reported as a format error.
					Pattern pattern = Pattern
							.compile("[a-fA-F0-9]{1,60}");
					Matcher matcher = pattern.matcher(tmp);
					if (!matcher.matches()) {
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(i);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.clue.base.station.id")));
						importErrorList.add(ie);
						sum++;
						continue;
					}else{
				bsidEx.setBsid(tmp); }
				 }
				 
				 // reject ids that already appeared earlier in this sheet
				 isexistInExcel.add(tmp);
				 boolean flagExist = false;
				 if(isexistInExcel.size()>1)
				 {
					 int last = isexistInExcel.size()-1;
					 for(int index = 0 ;index < isexistInExcel.size()-1;index++)
					 {
						 if(isexistInExcel.get(last).equals(isexistInExcel.get(index)))
						 {
							 flagExist = true;
							 break;
						 }
					 }
				 }
				 if(flagExist)
					{
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(i);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.clue.base.station.id")));
						importErrorList.add(ie);
						continue;
					}
				 // The database check runs after the in-sheet check, so a repeated id is reported
				 // once, as a sheet repeat.
				 if (bsidDao.isExitByBsid(bsidEx)) {
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(i);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.clue.base.station.id")));
						importErrorList.add(ie);
						sum++;
						continue;
					}
				
			}
			if ( IP.getCellValue(row,1) == null
					|| StringUtils.isEmpty(IP.getCellValue(row, 1).toString().trim())) {
				ImportError ie = new ImportError();
				ie.setErrorCell(1);
				ie.setErrorRow(i);
				ie.setErrorMessage(
						BeanMessageUtil.getMessage("vmind.global.cannot.be.empty",
								BeanMessageUtil.getMessage("vmind.physical.location")));
				importErrorList.add(ie);
				sum++;
				continue;
			} else {
				tmp = StringUtils.trim(IP.getCellValue(row,1));
				// The address is limited to 60 characters after trimming; longer text is reported
				// against column 1.
				if(tmp.length()>60){
					ImportError ie = new ImportError();
					ie.setErrorCell(1);
					ie.setErrorRow(i);
					ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max",BeanMessageUtil.getMessage("vmind.physical.location"),60));
					importErrorList.add(ie);
					continue;
				}else{
					bsidEx.setAddress(tmp);
				}
			}	
			// The name column is copied as read, without trimming or validation.
			tmp = IP.getCellValue(row, 2);
			bsidEx.setNames(tmp);

			if ( IP.getCellValue(row,3) == null
					|| StringUtils.isEmpty(IP.getCellValue(row, 3).toString().trim())) {
				ImportError ie = new ImportError();
				ie.setErrorCell(3);
				ie.setErrorRow(i);
				ie.setErrorMessage(
						BeanMessageUtil.getMessage("vmind.global.cannot.be.empty",
								BeanMessageUtil.getMessage("vmind.longitude")));
				importErrorList.add(ie);
				sum++;
				continue;
			} else {
				
				tmp2 = StringUtils.trim(IP.getCellValue(row,3));
				
				try
				{
					// The longitude text must parse as a number and lie between 0 and
					// 180 inclusive. Text that fails the parse is reported as a
					// format error, not a range error.
					double longitude = Double.parseDouble(tmp2);
					if(!(longitude>=0 && longitude <= 180))
					{
						ImportError ie = new ImportError();
						ie.setErrorCell(3);
						ie.setErrorRow(i);
						ie.setErrorMessage(
								BeanMessageUtil.getMessage("vmind.upload.bsid.longitude.length"));
						importErrorList.add(ie);
						continue;
					}
					tmp = tmp2;
				}
				catch(Exception e)
				{
					ImportError ie = new ImportError();
					ie.setErrorCell(3);
					ie.setErrorRow(i);
					ie.setErrorMessage(
							BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",
									BeanMessageUtil.getMessage("vmind.longitude")));
					importErrorList.add(ie);
					continue;
				}
				
				bsidEx.setLongNum(tmp);
			}
			if ( IP.getCellValue(row,4) == null
					|| StringUtils.isEmpty(IP.getCellValue(row, 4).toString().trim())) {
				ImportError ie = new ImportError();
				ie.setErrorCell(4);
				ie.setErrorRow(i);
				ie.setErrorMessage(
						BeanMessageUtil.getMessage("vmind.global.cannot.be.empty",
								BeanMessageUtil.getMessage("vmind.latitude")));
				importErrorList.add(ie);
				sum++;
				continue;

			} else {
				tmp2 = StringUtils.trim( IP.getCellValue(row,4));
				
				try
				{
					// Latitude follows the same parse-then-range scheme as longitude, but with an
					// inclusive range of 0 to 360 and its own parse-failure message.
					double latitude = Double.parseDouble(tmp2);
					if(!(latitude>=0 && latitude <= 360))
					{
						ImportError ie = new ImportError();
						ie.setErrorCell(4);
						ie.setErrorRow(i);
						ie.setErrorMessage(
								BeanMessageUtil.getMessage("vmind.upload.bsid.latitude.length"));
						importErrorList.add(ie);
						continue;
					}
					tmp = tmp2;
				}
				catch(Exception e)
				{
					ImportError ie = new ImportError();
					ie.setErrorCell(4);
					ie.setErrorRow(i);
					ie.setErrorMessage(
							BeanMessageUtil.getMessage("vmind.bsid.create.alert.message.latitude"));
					importErrorList.add(ie);
					continue;
				}
				
				bsidEx.setLat(tmp);
			}
			tmp = IP.getCellValue(row,5);
			// A description over 500 characters after trimming records an error. Because the
			// provider check sits in the else branch, such a row is never added.
			if (tmp != null && StringUtils.trim(tmp).length() > 500) {
				ImportError ie = new ImportError();
				ie.setErrorCell(5);
				ie.setErrorRow(i);
				ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max",BeanMessageUtil.getMessage("vmind.description"),500));
				importErrorList.add(ie);
			}else{
				 bsidEx.setDescription(tmp);
				if (IP.getCellValue(row,6) != null
						&& !StringUtils.isEmpty(IP.getCellValue(row, 6).toString())) {
					
					tmp = StringUtils.trim( IP.getCellValue(row,6));
					
					try
					{
						// The provider text must parse as a plain integer 1, 2 or 3; text such as
						// "2.0" fails parseInt and is reported as a format error.
						int tmpint = Integer.parseInt(tmp);
						if(tmpint!=1 && tmpint!=2 && tmpint!=3)
						{
							ImportError ie = new ImportError();
							ie.setErrorCell(6);
							ie.setErrorRow(i);
							ie.setErrorMessage(
									BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",
											BeanMessageUtil.getMessage("vmind.operators")));
							importErrorList.add(ie);
							continue;
						}
					}
					catch(Exception e)
					{
						ImportError ie = new ImportError();
						ie.setErrorCell(6);
						ie.setErrorRow(i);
						ie.setErrorMessage(
								BeanMessageUtil.getMessage("vmind.global.format.is.incorrect",
										BeanMessageUtil.getMessage("vmind.operators")));
						importErrorList.add(ie);
						continue;
					}
					// Only here, after every column has passed, is the row added to the result
					// list.
					bsidEx.setProvidertype(Integer.parseInt(tmp));
					bsidExList.add(bsidEx);
				}else{
					ImportError ie = new ImportError();
					ie.setErrorCell(6);
					ie.setErrorRow(i);
					ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.be.empty",  BeanMessageUtil.getMessage("vmind.operators")));
					importErrorList.add(ie);
					sum++;
					}
			}
			
		}
		// A sheet with no errors adds nothing to errorImportList, so exportErrorClue creates
		// sheets only for sheets that had problems.
		if (importErrorList.size() > 0) {
			ise.setImportErrList(importErrorList);
			errorImportList.add(ise);
		}
		return bsidExList;

	}
	
	/**
	 * Builds an id as "460" followed by bsid1 and then bsid2 and bsid3, each passed through
	 * addStringZero with width 5.
	 */
	private String appbsid(String bsid1,String bsid2,String bsid3) throws Exception
	{
		ValidateUtils val = new ValidateUtils();
		return  "460"+bsid1+val.addStringZero(bsid2,5)+val.addStringZero(bsid3, 5);
	}
		
	/**
	 * Maps the bsid1 value to a provider type: "001" or "01" give 3, "000" gives 1, and anything
	 * else, "999" included, gives 2.
	 */
	private int switchProvidertype(String bsid)
	{
		int Providertype=0;
		if(bsid.equals("001") || bsid.equals("01"))
		{
			Providertype=3;
		}
		else
		{
			if(bsid.equals("000"))
			{
				Providertype=1;
				
			}
			else
			{
				Providertype=2;
			}
		}
		return Providertype;
	}
	/**
	 * Accepts longitude and latitude only as unsigned decimals after trimming, with longitude from
	 * 0 to 180 and latitude from 0 to 360, both inclusive.
	 */
	private boolean checkLongNumAndLat(String longNum,String lat)
	{
		longNum=longNum.trim();
		lat=lat.trim();
		// Digits with an optional fractional part and no sign or exponent: "116.4" with "39.9"
		// passes, while "-1", ".5", "1e3" and a longitude of "181" all give false.
		Pattern numberPattern1 = Pattern.compile("^\\d+(\\.\\d+)?$");
		if (!(numberPattern1.matcher(longNum)).matches() || !(numberPattern1.matcher(lat)).matches())
		{
			return false;
		}
		else if(ConvertUtils.toDouble(longNum)<0 || ConvertUtils.toDouble(longNum)>180 || ConvertUtils.toDouble(lat)<0 || ConvertUtils.toDouble(lat)>360)
		{
			return false;
		}
		else
			return true;
	}

}
