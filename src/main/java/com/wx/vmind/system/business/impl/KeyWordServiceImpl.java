/*
 * Provides the keyword and keyword-type business operations, mostly by delegating to KeyWordDao.
 * Writes that must be audited run inside one transaction over keyWordDao and logDao, so the change
 * and its SystemLog row are committed together and the transaction is ended in a finally block.
 * Excel import runs in this order: importKeyWordList creates or finds a type for each named sheet,
 * getKeyWordListBySheet validates rows and records bad ones in the shared errorImportList, and
 * exportErrorClue writes those rows to an error workbook. Autocomplete search reads a static
 * hourly cache, filters it by prefix and scope, de-duplicates it, and returns JSON.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.CnToSpell;
import com.wx.vmind.common.ExportUtils;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.business.KeyWordList;
import com.wx.vmind.domain.business.KeyWordType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.system.business.KeyWordService;
import com.wx.vmind.system.dao.KeyWordDao;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.domain.KeyWordEx;
import com.wx.vmind.system.domain.KeyWordTypeEx;
import com.wx.vmind.users.dao.ScoutMemberDao;
import com.wx.vmind.users.dao.UsersDao;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The DAOs are injected through setters and must be set before any method that uses them is
 * called; no constructor sets them.
 */
public class KeyWordServiceImpl extends DefaultServiceTemplate implements
		KeyWordService {
	/**
	 * Every query and write goes through this DAO; the transactional methods pair it with logDao.
	 */
	public KeyWordDao keyWordDao = null;
	private LogDao logDao = null;
	private UsersDao usersDao; 
	/**
	 * Read only by the scope "0" branch of getSearchKeyWordList, to find the caller's scout groups
	 * and their members.
	 */
	private ScoutMemberDao scoutMemberDao;
	public UsersDao getUsersDao() {
		return usersDao;
	}

	public void setUsersDao(UsersDao usersDao) {
		this.usersDao = usersDao;
	}

	public ScoutMemberDao getScoutMemberDao() {
		return scoutMemberDao;
	}

	public void setScoutMemberDao(ScoutMemberDao scoutMemberDao) {
		this.scoutMemberDao = scoutMemberDao;
	}

	public void setKeyWordDao(KeyWordDao keyWordDao) {
		this.keyWordDao = keyWordDao;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	public List getAllKeyWordList() throws Exception {
		return keyWordDao.getAllKeyWordList();
	}

	public KeyWordEx getKeyWordList(String keyWordListId) throws Exception {
		return keyWordDao.getKeyWordList(keyWordListId);
	}

	public KeyWordType getKeyWordType(String keyWordTypeId) throws Exception {
		return keyWordDao.getKeyWordType(keyWordTypeId);
	}

	public PageData getKeyWordList(Page page, String type) throws Exception {
		return keyWordDao.getKeyWordList(page,type);
	}

	public PageData getKeyWordList(Page page) {
		return null;
	}

	/**
	 * Passes 0 as the id argument, where modifyKeyWordList passes the keyword's own id. The
	 * duplicate check runs before the transaction starts, so an ExistException leaves nothing to
	 * roll back.
	 */
	public void createKeyWordList(SystemLog sysLog, KeyWordList keyWordList)
			throws Exception {
		if (keyWordDao.isExistByName(keyWordList.getName(), 0, keyWordList.getKeyWordTypeId()))
			throw new ExistException("The KeyWord exists!");
		try {
			// Both DAOs join one transaction so the keyword insert and its log row commit
			// together; the finally block ends the transaction even when commit is never reached.
			beginTransaction(keyWordDao, logDao);
			keyWordDao.createKeyWordList(keyWordList);
			logDao.createSystemLog(sysLog);
			commitTransaction(keyWordDao, logDao);
		} finally {
			endTransaction(keyWordDao, logDao);
		}

	}

	/**
	 * Type names are not checked here; importKeyWordList relies on createKeyWordType raising
	 * ExistException for a name that is already taken.
	 */
	public void createKeyWordType(SystemLog sysLog, KeyWordType keyWordType)
			throws Exception {
		try {
			beginTransaction(keyWordDao, logDao);
			keyWordDao.createKeyWordType(keyWordType);
			logDao.createSystemLog(sysLog);
			commitTransaction(keyWordDao, logDao);
		} finally {
			endTransaction(keyWordDao, logDao);
		}
	}

	public void removeKeyWordList(SystemLog sysLog, List keyWordListIds)
			throws Exception {
		Dao[] daos = { keyWordDao, logDao };
		try {
			beginTransaction(daos);
			keyWordDao.removeKeyWordList(keyWordListIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	public void removeKeyWordType(SystemLog sysLog, List keyWordTypeIds)
			throws Exception {
		Dao[] daos = { keyWordDao, logDao };
		try {
			beginTransaction(daos);
			keyWordDao.removeKeyWordType(keyWordTypeIds);
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}

	/**
	 * The name is re-checked only when it differs from getOldName, so saving an unchanged name
	 * never trips the duplicate check. The keyword's own id goes to isExistByName, and the write
	 * happens without a transaction or a log entry.
	 */
	public void modifyKeyWordList(SystemLog sysLog, KeyWordEx keyWordList)
			throws Exception {
		if((!(keyWordList.getOldName()).equals(keyWordList.getName()))&&keyWordDao.isExistByName(keyWordList.getName(), keyWordList.getKeyWordListId(), keyWordList.getKeyWordTypeId())){
			throw new ExistException("The KeyWord exists!");
		}
		keyWordDao.modifyKeyWordList(keyWordList);
	}

	public void modifyKeyWordType(SystemLog sysLog, KeyWordTypeEx keyWordType)
			throws Exception {
		keyWordDao.modifyKeyWordType(keyWordType);
	}

	public PageData getKeyWordListType(Page page) throws DaoException {
		return keyWordDao.getKeyWordListType(page);
	}

	public List getKeyWordCategory() throws Exception {
		return keyWordDao.getKeyWordCategory();
	}

	/**
	 * An id of 0 returns the category list; any other id returns the keywords under that id.
	 */
	@SuppressWarnings("unchecked")
	public List getKeywords(int id) throws Exception {
		if (id == 0) {
			return keyWordDao.getCategory();
		} else {
			return keyWordDao.getKeywords(id);
		}
	}

	/**
	 * Builds an empty import template with one sheet per requested type, each sheet named after
	 * the type and given three localized column headers. EXCEL_PERFIX equal to "xlsx" selects the
	 * XSSF format; any other value, including a missing one, selects HSSF. Ids that match no type
	 * raise BusinessException.
	 */
	public Workbook getKeywordImportTemplete(String keyWordTypeIds)
			throws Exception {
		List<KeyWordTypeEx> list = keyWordDao.getKeyWordTypes(keyWordTypeIds);
		if (list != null && !list.isEmpty()) {
			String perfix = SystemConfig.getValue("EXCEL_PERFIX");
			Workbook workbook = null;
			if ("xlsx".equals(perfix)) {
				workbook = new XSSFWorkbook();
			} else {
				workbook = new HSSFWorkbook();
			}
			int s = list.size();
			KeyWordTypeEx tmp = null;
			for (int i = 0; i < s; i++) {
				tmp = list.get(i);
				// The empty first entries and the null row list produce headers only. The export
				// method passes field keys and rows here instead.
				ExportUtils
						.getSheet(
								workbook,
								tmp.getName(),
								new String[][] {
										{ "", BeanMessageUtil.getMessage("vmind.keyword") },
										{ "", BeanMessageUtil.getMessage("vmind.description") },
										{ "", BeanMessageUtil.getMessage("vmind.the.number.of.used") } },
								null);
			}
			return workbook;
		} else {
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.the.key.words.you.need.to.export.the.type.of.the.type.no.longer.exists,.or.the.current.system.is.not.the.type.of.words!"));
		}
	}

	/**
	 * Same layout as the template, but each sheet is filled with that type's keywords. The keys
	 * name, description and count are paired with the same three localized headers the import
	 * later checks.
	 */
	@SuppressWarnings("unchecked")
	public Workbook getKeywordExportData(String keyWordTypeIds)
			throws Exception {
		List<KeyWordTypeEx> list = keyWordDao.getKeyWordTypes(keyWordTypeIds);
		if (list != null && !list.isEmpty()) {
			String perfix = SystemConfig.getValue("EXCEL_PERFIX");
			Workbook workbook = null;
			if ("xlsx".equals(perfix)) {
				workbook = new XSSFWorkbook();
			} else {
				workbook = new HSSFWorkbook();
			}
			List tmpList = null;
			int s = list.size();
			KeyWordTypeEx tmp = null;
			for (int i = 0; i < s; i++) {
				tmp = list.get(i);
				// The numeric type id is turned into a String by concatenating it with an empty
				// string, because getKeyWordListByType takes a String.
				tmpList = keyWordDao.getKeyWordListByType(tmp.getKeyWordTypeId()+"");
				ExportUtils
						.getSheet(
								workbook,
								tmp.getName(),
								new String[][] {
										{ "name", BeanMessageUtil.getMessage("vmind.keyword") },
										{ "description", BeanMessageUtil.getMessage("vmind.description") },
										{ "count", BeanMessageUtil.getMessage("vmind.the.number.of.used") } },
								tmpList);
			}
			return workbook;
		} else {
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.the.key.words.you.need.to.export.the.type.of.the.type.no.longer.exists,.or.the.current.system.is.not.the.type.of.words!"));
		}
	}

	private Map<String, List<KeyWordTypeEx>> getSortKeyWordTypes(
			List<KeyWordTypeEx> keywordTypes) {
		if (keywordTypes != null && !keywordTypes.isEmpty()) {
			return null;
		} else {
			return null;
		}
	}

	public List<KeyWordTypeEx> getKeyWordTypes(String keyWordTypeIds)
			throws Exception {
		return keyWordDao.getKeyWordTypes(keyWordTypeIds);
	}

	/**
	 * 导入关键字
	 */
	@SuppressWarnings("unchecked")
	public int importKeyWordList(SystemLog sysLog, InputStream is, 
			String errorPath, HttpServletRequest request) throws Exception {
		// Returns the number of keywords inserted, or 0 when no row passed validation or an
		// IllegalStateException was absorbed. Rows that fail validation are skipped, while valid
		// rows from the same file are still inserted.
		Dao[] daos = { keyWordDao, logDao };
		int result = 0;
		try {
			beginTransaction(daos);
			// The workbook is parsed after the transaction has begun, so a parse failure still
			// reaches the finally block that ends it.
			Workbook workBook = WorkbookFactory.create(is);
			Map<String, Integer> keyWordTypeMap = new HashMap<String, Integer>();
			List<KeyWordList> keyWordList = new ArrayList<KeyWordList>();
			List<Map<String, Sheet>> sheetList = new ArrayList<Map<String, Sheet>>();
			Sheet sheet = null;
			int s = workBook.getNumberOfSheets();
			for (int i = 0; i < s; i++) {
				sheet = workBook.getSheetAt(i);
				String sheetName = workBook.getSheetName(i);
				// Only sheets with a non-empty name that does not start with "Sheet" are imported,
				// so a default name such as "Sheet1" is ignored. The trimmed name becomes the type
				// name. Two sheets whose trimmed names are equal share one map key but both stay
				// in sheetList.
				if (!Validators.isNull(sheetName)
						&& !sheetName.startsWith("Sheet")) {
					Map<String, Sheet> sheetMap = new HashMap<String, Sheet>();
					sheetMap.put(sheetName.trim(), sheet);
					sheetList.add(sheetMap);
					keyWordTypeMap.put(sheetName.trim(), null);
				}
			}
			// With no eligible sheet, BusinessException propagates out of the method; the finally
			// block still closes the stream and ends the transaction.
			if (keyWordTypeMap.isEmpty()) {
				result = -2;
				throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
			}
			if (!keyWordTypeMap.isEmpty()) {
				KeyWordTypeEx tmp = null;
				// Each sheet name is inserted as a new type, or the existing type is looked up
				// when ExistException is raised. The map receives an id only when it is positive;
				// otherwise the value stays null, and getKeyWordListBySheet later turns that into
				// type 0.
				for (String name : keyWordTypeMap.keySet()) {
					tmp = new KeyWordTypeEx();
					tmp.setName(name);
					try {
						keyWordDao.createKeyWordType(tmp);
					} catch (ExistException ex) {
						tmp = keyWordDao.getKeyWordTypeByName(name);
					}
					if (tmp != null && tmp.getKeyWordTypeId() > 0) {
						keyWordTypeMap.put(name, tmp.getKeyWordTypeId());
					}
				}
			}
			// Each map in sheetList holds exactly one entry, so the first key and the first value
			// are that sheet's name and sheet. keyWordList accumulates rows across all sheets.
			for (Map<String, Sheet> mp : sheetList) {
				String name = mp.keySet().iterator().next();
				keyWordList = getKeyWordListBySheet(keyWordList, keyWordTypeMap
						.get(name), mp.values().iterator().next(), name, workBook);
			}
			// Inserts start only after every sheet has been parsed, so a header mismatch on any
			// sheet throws before anything is written.
			if (!keyWordList.isEmpty()) {
				for (KeyWordList k : keyWordList)
					keyWordDao.createKeyWordList(k);
				result = keyWordList.size();
			}
			commitTransaction(daos);
		} catch (IllegalStateException e) {
			String msg = e.getLocalizedMessage();
			if(msg.indexOf("hyperlink") != -1){
				request.setAttribute("hyperlink", "hyperlink");
			}
		} finally {
			// The error workbook is written after the transaction ends, and it is written even
			// when an exception is leaving the method. It holds whatever errorImportList contains
			// at that moment.
			is.close();
			endTransaction(daos);
			if(errorImportList.size() > 0){
				exportErrorClue(errorImportList,errorPath);
			}
		}
		return result;
	}

	/**
	 * Writes one sheet per ImportSheetError to errorPath in the EXCEL_PERFIX format. Each sheet
	 * gets the source header and one row per error; the row copies the original cells, marks the
	 * failing cell with the fill style and puts the message in a column after the header. Each
	 * source row yields at most one ImportError, because validation moves on after the first
	 * failure, so output rows match bad rows one for one.
	 */
	public void exportErrorClue(List errorImportList, String errorPath) throws Exception {
		FileOutputStream fos = new FileOutputStream(errorPath);
		String perfix = SystemConfig.getValue("EXCEL_PERFIX");
		Workbook wb = null;
		if ("xlsx".equals(perfix)) {
			wb = new XSSFWorkbook();
		} else {
			wb = new HSSFWorkbook();
		}
		ImportSheetError ise = null;
		Workbook wbError = null;
		Sheet sheet = null;
		Sheet sheetError = null;
		int num = 0;
		// Ordinary copied cells get this unlocked, wrapping style; only the failing cell gets
		// cellstyle, and the message cell gets styleFont.
		CellStyle style = wb.createCellStyle();
		//不锁定单元格
		style.setLocked(false);
		//单元格换行
		style.setWrapText(true);
		CellStyle cellstyle = wb.createCellStyle();
		//背景红色
		cellstyle.setFillForegroundColor((short) 10);
		cellstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		CellStyle styleFont = wb.createCellStyle();
		Font font = wb.createFont(); 
		//字体红色
		font.setColor((short) 10);
		styleFont.setFont(font);
		for (int i = 0; i < errorImportList.size(); i++) {
			ise = (ImportSheetError) errorImportList.get(i);
			wbError = ise.getWball();
			sheetError = wbError.getSheet(ise.getSheetName());
			// setSheetName uses num as the index of the sheet just created, so it must follow
			// createSheet and advance once per sheet.
			sheet = wb.createSheet();
			// Freezes row 0 so the copied header stays visible while scrolling.
			sheet.createFreezePane(0, 1);
			wb.setSheetName(num++, ise.getSheetName());
			Row header = sheet.createRow(0);
			Cell cell = null;
			int headerNum = 0;
			Row headerError = sheetError.getRow(0);
			// Copies header cells until the first missing one, leaving headerNum equal to the
			// number of contiguous header cells; for example, three headers give headerNum = 3.
			while(true){
				if(headerError.getCell(headerNum) != null){
					cell = header.createCell(headerNum);
					cell.setCellValue(getStringByCellType(headerError.getCell(headerNum)));
					sheet.setColumnWidth(headerNum, 5000);
				}else{
					break;
				}
				headerNum++;
			}
			// Output row j + 1 is used because row 0 holds the header.
			for (int j = 0; j < ise.getImportErrList().size(); j++) {
				Row row = sheet.createRow(j + 1);
				//设置行高
				row.setHeight((short)400);
				ImportError ie = ise.getImportErrList().get(j);
				// getErrorRow holds the source sheet's row index, so the original row is re-read
				// from the workbook stored with setWball.
				Row rowError = sheetError.getRow(ie.getErrorRow());
				int cellErrorNum = 0;
				int cellcount;
				if(rowError != null){
					// Copies cells 0 through getLastCellNum inclusive. In POI that value is one
					// past the last cell index, so the final pass reads no cell and writes "". The
					// message then goes to column headerNum + 1; with three header cells it lands
					// in column index 4.
					while(true){
						if(cellErrorNum == ie.getErrorCell()){
							cell = row.createCell(cellErrorNum);
							if(rowError.getCell(cellErrorNum) == null){
								cell.setCellValue("");
							}else{
								String tmp = rowError.getCell(cellErrorNum).toString();
								// A numeric cell prints as, for example, "12.0"; the trailing ".0"
								// is cut so the copy shows "12".
								if(tmp.endsWith(".0")){
									tmp = tmp.substring(0, tmp.lastIndexOf(".0"));
								}
								cell.setCellValue(tmp);
							}
							cell.setCellType(Cell.CELL_TYPE_STRING);
							cell.setCellStyle(cellstyle);
						}else{
							cell = row.createCell(cellErrorNum);
							if(rowError.getCell(cellErrorNum) == null){
								cell.setCellValue("");
							}else{
								String tmp = rowError.getCell(cellErrorNum).toString();
								if(tmp.endsWith(".0")){
									tmp = tmp.substring(0, tmp.lastIndexOf(".0"));
								}
								cell.setCellValue(tmp);
							}
							cell.setCellType(Cell.CELL_TYPE_STRING);
							cell.setCellStyle(style);
						}
						if(cellErrorNum == rowError.getLastCellNum()){
							cellcount = headerNum+1;
							cell = row.createCell(cellcount);
							cell.setCellValue(ie.getErrorMessage());
							cell.setCellType(Cell.CELL_TYPE_STRING);
							//设置单元格字体为红色
							cell.setCellStyle(styleFont);
							break;
						}
						cellErrorNum++;
					}
				}
			}
		}
		wb.write(fos);
		fos.flush();
		fos.close();
	}
	
	/**
	 * Numeric cells are formatted with pattern "#", which drops the fraction with rounding, so 3.7
	 * becomes "4". A non-empty string is returned as is; every other type, and an empty string,
	 * gives "".
	 */
	private String getStringByCellType(Cell cell){
		if (cell == null) {
			return "";
		} else {
			if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
				DecimalFormat df = new DecimalFormat("#");
				return df.format(cell.getNumericCellValue());
			} else if (cell.getCellType() == Cell.CELL_TYPE_STRING
					&& !Validators.isNull(cell.getStringCellValue())) {
				return cell.getStringCellValue();
			}
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	private List getKeyWordListBySheet(List<KeyWordList> kwList,
			Integer typeId, Sheet sheet, String name, Workbook workBook) throws Exception {
		// rowIterator skips rows that do not exist, so the header is the first physical row; the
		// data loop below starts after getFirstRowNum.
		Iterator ite = sheet.rowIterator();
		int begin = sheet.getFirstRowNum();
		int end = sheet.getLastRowNum();
		List gList = new ArrayList();
		String tmp = "";
		// One ImportSheetError per sheet. It keeps the workbook so exportErrorClue can re-read the
		// failing rows, and it is added to the shared errorImportList only when the sheet has
		// errors.
		ImportSheetError ise = new ImportSheetError();
		ise.setSheetName(name);
		ise.setWball(workBook);
		List<ImportError> importErrorList = new ArrayList<ImportError>();
		int sum = 1;
		// 第一行是标题
		List<String> isexistInExcel = new ArrayList<String>();
		Row headRow = (Row) ite.next();
		// Cells 0 and 1 of the header must equal the localized keyword and description labels,
		// ignoring case and surrounding spaces. The third column is not checked.
		if(!BeanMessageUtil.getMessage("vmind.keyword").toUpperCase().equals(StringUtils.trim(headRow.getCell(0).getStringCellValue().toUpperCase())) ||
				!BeanMessageUtil.getMessage("vmind.description").toUpperCase().equals(StringUtils.trim(headRow.getCell(1).getStringCellValue().toUpperCase()))){
			throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
		}
		// Runs to getLastRowNum inclusive; getRow returns null for gaps, and those rows are
		// skipped.
		for (int i = begin + 1; i <= end; i++) {
			Row row = sheet.getRow(i);
			if(row != null && row != null) {
				// A row with no non-blank cell is skipped without recording an error.
				if(!validateRows(row)){
					sum++;
					continue;
				}
				if (row.getPhysicalNumberOfCells() >= 1) {
					KeyWordList listTmp = new KeyWordList();
					if(IP.getCellValue(row, 0) != null){
						tmp = IP.getCellValue(row, 0).trim().toString();
					}
					if (StringUtils.isEmpty(tmp)) {
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(i);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.cannot.be.empty", BeanMessageUtil.getMessage("vmind.keyword")));
						importErrorList.add(ie);
						sum++;
						continue;
					}else if (!Validators.checkValidatorsByNamexiban(tmp)) {
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(i);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.incorrect.or.contain.special.characters", BeanMessageUtil.getMessage("vmind.keyword")));
						importErrorList.add(ie);
						sum++;
						continue;
					} else if (tmp.length() > 30) {
						ImportError ie = new ImportError();
						ie.setErrorCell(0);
						ie.setErrorRow(i);
						ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.keyword"), 30));
						importErrorList.add(ie);
						sum++;
						continue;
					}else {
						//excel表面名称重复验证
						isexistInExcel.add(tmp);
						boolean flagExist = false;
						// Compares the newest entry with each earlier one using case-sensitive
						// equals, so "abc" and "ABC" are not treated as duplicates.
						if(isexistInExcel.size() > 1){
							int k = isexistInExcel.size() - 1;
							for (int index = 0; index < isexistInExcel.size() - 1; index++) {
								if(isexistInExcel.get(k).equals(isexistInExcel.get(index))){
									flagExist = true;
									break;
								}
							}
						}
						if(flagExist){
							ImportError ie = new ImportError();
							ie.setErrorCell(0);
							ie.setErrorRow(i);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.keyword")));
							importErrorList.add(ie);
							continue;
						}
						//数据库名称重复检验
						if (keyWordDao.isExistByName(tmp, 0, typeId)) {
							ImportError ie = new ImportError();
							ie.setErrorCell(0);
							ie.setErrorRow(i);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.keyword")));
							importErrorList.add(ie);
							sum++;
							continue;
						} else {
							listTmp.setName(tmp);
						}
					}
					// A sheet whose type could be neither created nor found imports into type 0,
					// and the change persists for the rest of the sheet.
					if (typeId == null) {
						typeId = 0;
					}
					listTmp.setKeyWordTypeId(typeId);
					
					// 描述
					tmp = "";
					// The description is optional; when present, a trimmed value longer than 200
					// characters rejects the row.
					tmp = StringUtils.trim(ExportUtils.getCellValue(row, 1));
					if (!StringUtils.isEmpty(tmp)) {
						if (tmp.length() > 200) {
							ImportError ie = new ImportError();
							ie.setErrorCell(1);
							ie.setErrorRow(i);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.description"), 200));
							importErrorList.add(ie);
							sum++;
							continue;
						} else {
							listTmp.setDescription(tmp);
						}
					}
					
					//出现次数
					tmp = "";
					// The count is optional. A numeric cell such as "5.0" is reduced to "5". A
					// negative value gets the positive-integer message, while text or a fraction
					// such as "2.5" fails parseInt and gets the integer-valid message.
					tmp = IP.getCellValue(row, 2).trim();
					if(tmp != null && tmp.endsWith(".0")){
						tmp = tmp.substring(0, tmp.lastIndexOf(".0"));
					}
					if(!StringUtils.isEmpty(tmp)){
						try {
							if(Integer.parseInt(tmp) < 0){
								ImportError ie = new ImportError();
								ie.setErrorCell(2);
								ie.setErrorRow(i);
								ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.positive.integer", BeanMessageUtil.getMessage("vmind.the.number.of.used")));
								importErrorList.add(ie);
								sum++;
								continue;
							}else{
								listTmp.setCount(Integer.parseInt(tmp));
							}
						} catch (Exception e) {
							ImportError ie = new ImportError();
							ie.setErrorCell(2);
							ie.setErrorRow(i);
							ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.int.valid", BeanMessageUtil.getMessage("vmind.the.number.of.used")));
							importErrorList.add(ie);
							sum++;
							continue;
						}
					}
					
					// The keyword is added only after the name, description and count checks have
					// all passed.
					kwList.add(listTmp);
				}
				sum++;
			}
		}
		if(importErrorList.size() > 0){
			ise.setImportErrList(importErrorList);
			errorImportList.add(ise);
		}
		return kwList;
	}
	
	/**
	 * Returns true when the row's first cell is missing or reads as empty, and false otherwise.
	 */
	private static boolean validateRow(XSSFRow row){
		int cellNum = 0;
		boolean rowFlag = true;
		if (row.getCell(cellNum) != null) {
			XSSFCell cell = row.getCell(cellNum);
			String value = getCellValue(cell);
			if (value != null && !"".equals(value)) {
				rowFlag = false;
			}
		}
		return rowFlag;
	}
	
	/**
	 * Returns true as soon as any cell up to getLastCellNum has non-blank text. The cheap toString
	 * test comes first, so getCellValue is called only for cells that look non-empty.
	 */
	private static boolean validateRows(Row row){
		boolean rowFlag = false;
		for (int i = 0;i < row.getLastCellNum();i++) {
			if (row.getCell(i) != null && !"".equals(row.getCell(i).toString().trim())) {
				Cell cell = row.getCell(i);
				String value = getCellValue(cell).trim();
				if (value != null && !"".equals(value)) {
					rowFlag = true;
					break;
				}
			}
		}
		
		return rowFlag;
	}
	
	//获得Cell内容  
	private static String getCellValue(Cell cell) {  
	    if (cell == null)  
	        return "";  
	    String value = "";  
	      
	    // Plain numbers are appended as a double, so 5 becomes "5.0"; callers strip the ".0".
	    // Dates use the Date's toString form.
	    if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {//判断数值类型  
	        //处理数字或者日期  
	    	StringBuffer cellStr = new StringBuffer();
	        if (DateUtil.isCellDateFormatted(cell)) {  
	            //如果是date类型则 ，获取该cell的date值  
	            value = cellStr.append(cell.getDateCellValue()).append("").toString();  
	        } else {// 纯数字  
	            value = cellStr.append(cell.getNumericCellValue()).append("").toString();  
	        }  
	    }  
	    //判断字符串类型 
	    else if(Cell.CELL_TYPE_STRING == cell.getCellType()) {  
	        value = cell.getStringCellValue();  
	    }  
	    //判断布尔类型
	    else if(Cell.CELL_TYPE_BOOLEAN == cell.getCellType()) {  
	        value = cell.getBooleanCellValue() + "";  
	    } else {  
	        // Any other type, such as a blank or formula cell, falls back to getStringCellValue.
	        value = cell.getStringCellValue();  
	    }  
	    return value;  
	}  
	
	/**
	 * Returns null when nothing matches, because removeRepeatKeyWord returns null for an empty
	 * list. Each element carries the name, its full spelling from CnToSpell and the use count, in
	 * the order sorted by removeRepeatKeyWord.
	 */
	public JSONArray getJSONArrayOfKeyWordList(int usersId, String keyWord,
			String scope) throws Exception {

		List<KeyWordList> keyWordList = getSearchKeyWordList(usersId, keyWord,
				scope); // get the search keyWordList

		List<KeyWordList> searchKeyWordList = removeRepeatKeyWord(keyWordList);

		if (searchKeyWordList == null)
			return null;

		List<Map> keyList = new ArrayList<Map>();
		KeyWordList kw = null;
		for (int i = 0; i < searchKeyWordList.size(); i++) {
			kw = searchKeyWordList.get(i);
			Map<String, Object> keyMap = new HashMap<String, Object>();
			keyMap.put("name", kw.getName());
			keyMap.put("spell", CnToSpell.getFullSpell(kw.getName()));
			keyMap.put("count", kw.getCount());
			keyList.add(keyMap);
			keyMap = null;
		}

		return JSONArray.fromObject(keyList);
	}
	
	/**
	 * Characters 0 through 255 are copied as is; each other character becomes its UTF-8 bytes
	 * written as uppercase %XX.
	 */
	private String toUtf8String(String s) {
    	StringBuffer sb = new StringBuffer();
        for (int i=0;i<s.length();i++) {
            char c = s.charAt(i);
            if (c >= 0 && c <= 255) {sb.append(c);}
            else {
                byte[] b;
                try { b = Character.toString(c).getBytes("UTF-8");}
                catch (Exception ex) {
                	System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps, for example, -28 to 228, which is
                    // written as "%E4".
                    if (k < 0) k += 256;
                        sb.append("%" + Integer.toHexString(k).toUpperCase());
                    }
                }
            }
            return sb.toString();
        }

	/**
	 * The cache is static, so it is shared by every instance and read and replaced by
	 * getSearchKeyWordList.
	 */
	public static List<KeyWordList> keyWordList = null;

	/**
	 * Holds the time, in milliseconds, of the last load into the keyWordList cache; 0 forces a
	 * load on the first call.
	 */
	private static long lastGetKeyTime = 0;

	/**
	 * The full list is reloaded when the cache is empty or older than 3600000 ms, which is one
	 * hour. A keyword matches when its name or its full spelling starts with keyWord, ignoring
	 * case; "ab" matches "Abc". Scope values other than "0", "1" and "2" return an empty list.
	 */
	public List<KeyWordList> getSearchKeyWordList(int usersId, String keyWord,
			String scope) throws Exception {
		List<KeyWordList> allKeyWordList;
		if (keyWordList == null
				|| System.currentTimeMillis() - lastGetKeyTime > 3600000) { // update the keyWordList
			allKeyWordList = keyWordDao.getAllKeyWordList();
			keyWordList = allKeyWordList;
			lastGetKeyTime = System.currentTimeMillis();
		} else
			allKeyWordList = keyWordList;

		if (allKeyWordList == null)
			return null;

		KeyWordList kw = null;
		Groups gu = null;
		List userList = null;
		Users user = null;
		List<KeyWordList> filterKeyWordList = new ArrayList<KeyWordList>();
		for (int i = 0; i < allKeyWordList.size(); i++) {
			kw = allKeyWordList.get(i);
			keyWord = keyWord.toUpperCase();
			if ((kw.getName().toUpperCase()).indexOf(keyWord) == 0
					|| (CnToSpell.getFullSpell(kw.getName()).toUpperCase()
							.indexOf(keyWord) == 0))
				filterKeyWordList.add(kw);
		}

		List<KeyWordList> searchKeyWordList = new ArrayList<KeyWordList>();
		// Scope "1" keeps public keywords (flag 0) and flag 1 keywords whose personScope lists
		// the user id as a whole number. For example, id 1 does not match a scope holding 12.
		if (scope.equalsIgnoreCase("1")) {
			for (int i = 0; i < filterKeyWordList.size(); i++) {
				kw = filterKeyWordList.get(i);
				if (kw.getFlag() == 0)
					searchKeyWordList.add(kw);
				else if (kw.getFlag() == 1
						&& StringUtils.isNotEmpty(kw.getPersonScope())
						&& scopeHasUser(kw.getPersonScope(), usersId))
					searchKeyWordList.add(kw);
			}
		}
		// Scope "2" returns every prefix match with no permission filter.
		if (scope.equalsIgnoreCase("2")) {
			for (int i = 0; i < filterKeyWordList.size(); i++) {
				kw = filterKeyWordList.get(i);
				searchKeyWordList.add(kw);
			}
		}
		// Scope "0" gathers scope "1" results for each member of each of the user's scout groups,
		// then for the user. The combined list may repeat keywords, which removeRepeatKeyWord
		// later drops.
		if (scope.equalsIgnoreCase("0")) {
			List groups = scoutMemberDao.getAllScoutGroup(usersId);
			if (groups != null && groups.size() > 0) {
				for (Object groupObj : groups) {
					gu = (Groups) groupObj;
					userList = scoutMemberDao.getAllScoutMember(gu.getGroupsId(), usersId + "");
					if (userList != null && userList.size() > 0) {
						for (Object userObj : userList) {
							user = (Users) userObj;
							searchKeyWordList.addAll(getSearchKeyWordList(
											user.getUsersId(), keyWord, Integer
													.toString(1)));
						}
					}

				}
			}
			searchKeyWordList.addAll(getSearchKeyWordList(usersId, keyWord,
					Integer.toString(1))); // get the search keyWordList
		}
		return searchKeyWordList;
	}

	/**
	 * Keeps the first occurrence of each name and removes later ones from the list that was passed
	 * in, then sorts it by KeyWordList's natural order. Scanning j from the end means a removal
	 * never shifts an index still to be visited; [a, b, a] becomes [a, b].
	 */
	public List<KeyWordList> removeRepeatKeyWord(List<KeyWordList> list)
			throws Exception {
		HashSet<KeyWordList> set = null;
		List<KeyWordList> noRepeatList = null;
		if (list == null || list.size() == 0)
			return null;

		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getName().equals(
						list.get(i).getName())) {
					list.remove(j);
				}
			}

		}
		Collections.sort(list);
		return list;
	}

	private static boolean scopeHasUser(String personScope, int usersId) {
		String id = Integer.toString(usersId);
		// Splits on runs of non-digits, so ",12;7" yields "", "12" and "7". The empty leading
		// token never equals an id, and a negative id never matches because tokens contain digits
		// only.
		for (String part : personScope.split("\\D+")) {
			if (id.equals(part))
				return true;
		}
		return false;
	}

	public boolean isExistkeyWordTypeByName(String keyWordType) throws Exception {
		return keyWordDao.isExistkeyWordTypeByName(keyWordType);
	}

	public boolean isExistByName(String keyWord, int id, int type)
			throws Exception {
		return keyWordDao.isExistByName(keyWord, id, type);
	}
	
	public KeyWordEx getKeyWordByName(String name) throws Exception {
		return keyWordDao.getKeyWordByName(name);
	}

	/**
	 * Returns null for null input. Each listed character code is replaced by "%" and the two
	 * uppercase hex digits of that code; 37 becomes %25 and 43 becomes %2B. All other characters,
	 * including non-ASCII ones, are copied unchanged. Because the percent sign is itself encoded,
	 * "%20" becomes "%2520".
	 */
	public String handleUrlSpecialChar(String specialChar) {
		if (specialChar == null)
			return null;
		StringBuffer sb = new StringBuffer();
		String str = null;

		for (int i = 0; i < specialChar.length(); i++) {
			char c = specialChar.charAt(i);
			switch (c) {
			case 37:
				str = "%25";
				break;
			case 35:
				str = "%23";
				break;
			case 38:
				str = "%26";
				break;
			case 43:
				str = "%2B";
				break;
			case 32:
				str = "%20";
				break;
			case 34:
				str = "%22";
				break;
			case 94:
				str = "%5E";
				break;
			case 123:
				str = "%7B";
				break;
			case 125:
				str = "%7D";
				break;
			case 64:
				str = "%40";
				break;
			case 36:
				str = "%24";
				break;
			case 63:
				str = "%3F";
				break;
			case 124:
				str = "%7C";
				break;
			case 61:
				str = "%3D";
				break;
			case 91:
				str = "%5B";
				break;
			case 93:
				str = "%5D";
				break;
			case 96:
				str = "%60";
				break;
			case 59:
				str = "%3B";
				break;
			case 58:
				str = "%3A";
				break;
			case 44:
				str = "%2C";
				break;
			case 47:
				str = "%2F";
				break;
			case 60:
				str = "%3C";
				break;
			case 62:
				str = "%3E";
				break;
			case 92:
				str = "%5C";
				break;
			default:
				str = String.valueOf(c);
				break;
			}
			sb.append(str);
		}

		return sb.toString();
	}

	public KeyWordTypeEx getKeyWordTypeByName(String name) throws Exception {
		return keyWordDao.getKeyWordTypeByName(name);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
