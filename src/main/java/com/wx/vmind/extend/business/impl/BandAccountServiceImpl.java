/*
 * Manages two kinds of dial-up account records: type "0" uses WideBandAccount and every other type
 * uses NarrowBandAccount. Create, modify, remove and upload run between beginTransaction and
 * commitTransaction over the same two DAOs. Each of them writes a SystemLog entry inside that span
 * and then calls updateBandAccount to hand the DAO's current list for the type to SystemConstants.
 * Spreadsheet import goes from upLoadBandAccount to getUpLoadBandAccountList, which checks the
 * header and each row, sorts rows into accepted and rejected lists, and adds per-cell errors to
 * errorImportList. When errorImportList is not empty, exportErrorClue writes those errors to a
 * workbook. The download methods build a header row in the same column layout as the import and
 * fill it from DAO query results.
 */
package com.wx.vmind.extend.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ImportError;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.IP;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.exception.BusinessException;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.NarrowBandAccount;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.WideBandAccount;
import com.wx.vmind.extend.business.BandAccountService;
import com.wx.vmind.extend.dao.BandAccountDao;
import com.wx.vmind.system.dao.LogDao;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.POIXMLDocument;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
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

public class BandAccountServiceImpl extends DefaultServiceTemplate
  implements BandAccountService
{
  /**
   * Injected through setBandAccountDao. It does the storage work for both account kinds, chosen by
   * the type string passed through.
   */
  BandAccountDao bandAccountDao = null;
  LogDao logDao = null;

  /**
   * Built lazily by getDaos. Both setters must run before the first transactional call, because
   * the array keeps whatever references the fields held at that moment.
   */
  private Dao[] daos = null;

  public void setBandAccountDao(BandAccountDao bandAccountDao) { this.bandAccountDao = bandAccountDao; }

  public void setLogDao(LogDao logDao)
  {
    this.logDao = logDao;
  }

  /**
   * Returns the same two-element array on every call, so beginTransaction and commitTransaction
   * always receive the same DAO set in the same order: band account DAO first, log DAO second.
   */
  private Dao[] getDaos() {
    if (daos == null) {
      daos = new Dao[] { bandAccountDao, logDao };
    }

    return daos;
  }

  /**
   * Rejects a duplicate before any transaction is opened, then inserts the record, appends its
   * details to the caller's log description, stores the log and commits. If any step throws,
   * commitTransaction and the list refresh are skipped.
   */
  @Override
  public void createBandAccount(SystemLog sysLog, String type, Object bandAccount, int systemId)
    throws Exception
  {
    // isExit is given only the type and the candidate object, not systemId. Its true result stops
    // the call with ExistException carrying the localized "already exists" message.
    boolean flag = this.bandAccountDao.isExit(type, bandAccount);

    if (flag) {
      throw new ExistException(BeanMessageUtil.getMessage("vmind.address.database.already.exists!"));
    }

    // The insert and the log write share one transaction, so a failure while logging leaves both
    // uncommitted.
    beginTransaction(getDaos());

    this.bandAccountDao.createBandAccount(type, bandAccount, systemId);

    // getSysLog casts bandAccount by type. A "0" type paired with a NarrowBandAccount, or any
    // other type paired with a WideBandAccount, ends in ClassCastException.
    String des = getSysLog(type, bandAccount);
    // String.valueOf turns a null description into the text "null". For example, a description
    // "Add" becomes "Add : " followed by the labelled fields.
    sysLog.setDescription(new StringBuilder(String.valueOf(sysLog.getDescription()))
      .append(" : ").append(des)
      .toString());

    this.logDao.createSystemLog(sysLog);

    commitTransaction(getDaos());

    // Runs after the commit, so the list handed to SystemConstants is read from the stored data.
    updateBandAccount(type);
  }

  /**
   * Same flow as createBandAccount except that there is no existence check before the update. The
   * log text is built from the object passed in, not from the stored row.
   */
  @Override
  public void modifyBandAccount(SystemLog sysLog, String type, Object bandAccount, int systemId)
    throws Exception
  {
    beginTransaction(getDaos());

    this.bandAccountDao.modifyBandAccount(type, bandAccount, systemId);

    String des = getSysLog(type, bandAccount);

    sysLog.setDescription(new StringBuilder(String.valueOf(sysLog.getDescription()))
      .append(" : ").append(des)
      .toString());

    this.logDao.createSystemLog(sysLog);

    commitTransaction(getDaos());

    // Refreshes the SystemConstants list for this type once the change is committed.
    updateBandAccount(type);
  }

  /**
   * Runs only the duplicate check that createBandAccount runs, with no transaction. sysLog and
   * systemId are not used. It returns normally when isExit is false and throws ExistException
   * otherwise.
   */
  @Override
  public void isExsit(SystemLog sysLog, String type, Object bandAccount, int systemId)
    throws Exception
  {
    boolean flag = this.bandAccountDao.isExit(type, bandAccount);

    if (flag)
      throw new ExistException(BeanMessageUtil.getMessage("vmind.address.database.already.exists!"));
  }

  /**
   * Every id is logged before the bulk delete, because getBandAccount must still find each record
   * to describe it. Ids must be Strings: the cast inside the loop throws on any other element
   * type.
   */
  @Override
  public void removeBandAccount(SystemLog sysLog, String type, List bandAccountIds, int systemId)
    throws Exception
  {
    // The per-id reads, the log inserts and the delete all fall inside one transaction, which is
    // committed only after removeBandAccount returns.
    beginTransaction(getDaos());

    String des = sysLog.getDescription();

    // Only the exact string "0" selects the broadband label. Any other type, including null, gets
    // the narrow-band label appended to the base description.
    if ("0".equals(type))
      des = new StringBuilder(String.valueOf(des)).append(BeanMessageUtil.getMessage("vmind.broadband.dial-up.account")).toString();
    else {
      des = new StringBuilder(String.valueOf(des)).append(BeanMessageUtil.getMessage("vmind.narrow-band.dial-up.account")).toString();
    }

    // The same sysLog object is reused for each id and its description is overwritten every time,
    // so each createSystemLog call stores "base + label：details" for one record. An empty id list
    // writes no log entry.
    for (int i = 0; i < bandAccountIds.size(); ++i) {
      Object bandAccountObject = this.bandAccountDao.getBandAccount(type, (String)bandAccountIds.get(i), systemId);
      String des1 = getSysLog(type, bandAccountObject);

      // Builds each entry from the fixed base des rather than from the previous description, so
      // entries do not accumulate earlier records' text.
      sysLog.setDescription(new StringBuilder(String.valueOf(des)).append("：").append(des1).toString());

      this.logDao.createSystemLog(sysLog);
    }

    // A single DAO call deletes all the listed ids after the loop. If a lookup or log write throws
    // first, no delete is issued.
    this.bandAccountDao.removeBandAccount(type, bandAccountIds, systemId);

    commitTransaction(getDaos());

    updateBandAccount(type);
  }

  /**
   * Builds a readable summary by joining a localized label with each field. The cast is chosen by
   * type, so the object must match it.
   */
  private String getSysLog(String type, Object bandAccountObject) {
    String des1 = "";
    // Broadband summary order: account, user name, address, city, district, sub-region, telephone.
    // Each label is a message key whose text is expected to carry its own separator.
    if ("0".equals(type)) {
      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.account")).append(((WideBandAccount)bandAccountObject)
        .getAccount()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.user.name")).append(((WideBandAccount)bandAccountObject)
        .getUserName()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.user.address")).append(((WideBandAccount)bandAccountObject)
        .getAddress()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.their.respective.cities")).append(((WideBandAccount)bandAccountObject)
        .getCity()).toString();
      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.the.district")).append(((WideBandAccount)bandAccountObject)
        .getPosition()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.where.the.sub-region")).append(((WideBandAccount)bandAccountObject)
        .getSubPosition()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.phone")).append(((WideBandAccount)bandAccountObject)
        .getTelephone()).toString();
    }
    else {
      // The narrow-band summary starts with the user name, followed by ": ". It has no account
      // field, and the remaining fields follow the same order as the broadband branch.
      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.user.name")).append(": ").append(((NarrowBandAccount)bandAccountObject)
        .getUserName()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.address")).append(((NarrowBandAccount)bandAccountObject)
        .getAddress()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.their.respective.cities")).append(((NarrowBandAccount)bandAccountObject)
        .getCity()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.the.district")).append(((NarrowBandAccount)bandAccountObject)
        .getPosition()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.where.the.sub-region")).append(((NarrowBandAccount)bandAccountObject)
        .getSubPosition()).toString();

      des1 = new StringBuilder(String.valueOf(des1)).append(BeanMessageUtil.getMessage("vmind.;.phone")).append(((NarrowBandAccount)bandAccountObject)
        .getTelephone()).toString();
    }
    // Null field values appear as the text "null", because StringBuilder.append turns null into
    // that word.
    return des1;
  }

  /**
   * Paged search delegated unchanged to the DAO. The filter arguments are passed through as given.
   */
  @Override
  public PageData getBandAccount(Page page, String type, String selectType, String telePhone, String address, String account, int systemId)
    throws Exception
  {
    return this.bandAccountDao.getBandAccount(page, type, selectType, telePhone, address, account, systemId);
  }

  /**
   * Fetches one record by id. The returned object's class follows the type, as getSysLog expects.
   */
  @Override
  public Object getBandAccount(String type, String bandAccountId, int systemId) throws Exception {
    return this.bandAccountDao.getBandAccount(type, bandAccountId, systemId);
  }

  /**
   * Imports a spreadsheet under a lock on this service instance. Valid rows are stored, rejected
   * rows are placed on the request, one log entry is written, and a workbook of cell errors is
   * written to errorPath when any were recorded.
   */
  @Override
  public void upLoadBandAccount(HttpServletRequest request, SystemLog sysLog, String type, FormFile file, int systemId, String repeat, String errorPath)
    throws Exception
  {
    // The lock serializes uploads that use this instance, so one upload's read, insert and error
    // export do not interleave with another's.
    synchronized (this) {
      // The transaction is opened before the file is parsed, so the row checks' isExit calls run
      // inside it too.
      beginTransaction(getDaos());

      // One log entry covers the whole upload: the caller's description plus the broadband or
      // narrow-band label, with no per-row detail.
      String des = sysLog.getDescription();

      if ("0".equals(type))
        des = new StringBuilder(String.valueOf(des)).append(BeanMessageUtil.getMessage("vmind.broadband.dial-up.account")).toString();
      else {
        des = new StringBuilder(String.valueOf(des)).append(BeanMessageUtil.getMessage("vmind.narrow-band.dial-up.account")).toString();
      }

      // index 0: rows to import, index 1: rows rejected
      List list = getUpLoadBandAccountList(type, file, repeat, systemId);
      List listRight = (List)list.get(0);
      List listWrong = (List)list.get(1);

      // Only rows the parser accepted are inserted. removeMultipleAccount is then called for the
      // same type before the log write and commit.
      this.bandAccountDao.upLoadBandAccount(type, listRight, systemId);
      this.bandAccountDao.removeMultipleAccount(type);

      // The rejected-row list is handed to the view under the request attribute "listWrong".
      request.setAttribute("listWrong", listWrong);

      sysLog.setDescription(des);
      this.logDao.createSystemLog(sysLog);

      // The commit happens only if parsing, inserting and logging all finished without throwing. A
      // BusinessException from the header checks therefore stops the upload before anything is
      // committed.
      commitTransaction(getDaos());

      // Refreshes the cached list once the new rows are committed.
      updateBandAccount(type);

      // errorImportList holds the ImportSheetError entries that getUpLoadBandAccountList added.
      // When it has any, they are written to errorPath after the commit.
      if (errorImportList.size() > 0) {
        exportErrorClue(errorImportList, errorPath);
      }
    }
  }

  /**
   * Copies each failing source row into a new workbook: the failing cell gets a red fill and the
   * row ends with a red error message. The output is one sheet per ImportSheetError, with the
   * source header frozen at the top.
   */
  public void exportErrorClue(List errorImportList, String errorPath) throws Exception {
    FileOutputStream fos = new FileOutputStream(errorPath);

    // The output format follows the EXCEL_PERFIX setting: "xlsx" gives XSSF, and any other value,
    // including null, gives the older HSSF format.
    String perfix = SystemConfig.getValue("EXCEL_PERFIX");
    Workbook wb = null;
    if ("xlsx".equals(perfix))
      wb = new XSSFWorkbook();
    else {
      wb = new HSSFWorkbook();
    }
    int num = 0;
    // Style for ordinary copied cells: unlocked and wrapping, so long values stay readable at the
    // fixed column width.
    CellStyle style = wb.createCellStyle();
    style.setLocked(false);
    style.setWrapText(true);

    // Solid red fill, applied only to the column named by ImportError.getErrorCell.
    CellStyle cellstyle = wb.createCellStyle();

    cellstyle.setFillForegroundColor(IndexedColors.RED.getIndex());
    cellstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    // Red font for the trailing message cell, which sets the explanation apart from the copied
    // data.
    CellStyle styleFont = wb.createCellStyle();
    Font font = wb.createFont();
    font.setColor(IndexedColors.RED.getIndex());
    styleFont.setFont(font);

    // The output sheets are named after each entry's source sheet through num, which counts the
    // sheets created so far.
    for (int i = 0; i < errorImportList.size(); ++i) {
      ImportSheetError ise = (ImportSheetError)errorImportList.get(i);

      Workbook wbError = ise.getWball();
      Sheet sheetError = wbError.getSheet(ise.getSheetName());
      // createSheet() takes a default name, which setSheetName replaces on the next line with the
      // source sheet's name.
      Sheet sheet = wb.createSheet();

      // Freezes the first row, so the copied header stays visible while scrolling through the
      // error rows.
      sheet.createFreezePane(0, 1);
      wb.setSheetName(num++, ise.getSheetName());

      Row header = sheet.createRow(0);
      Row headerError = sheetError.getRow(0);
      int headerNum = 0;

      // Copies source header cells until the first null one. headerNum ends as the count of
      // leading non-null header cells, for example 9 for a full broadband template.
      for (headerNum = 0; headerError.getCell(headerNum) != null; ++headerNum) {
        Cell cell = header.createCell(headerNum);
        cell.setCellValue(getStringByCellType(headerError.getCell(headerNum)));
        // A width of 5000 is in 1/256-character units, so each copied column is about 19
        // characters wide.
        sheet.setColumnWidth(headerNum, 5000);
      }

      // One output row per error, starting at row 1. Errors stay in the order they were recorded,
      // so the output is ordered by source row.
      for (int j = 0; j < ise.getImportErrList().size(); ++j) {
        // Each source row contributes at most one error, because the parser moves to the next row
        // after its first failure. One error therefore equals one output row.
        Row row = sheet.createRow(j + 1);
        // A height of 400 is in twentieths of a point, so each row is 20 points tall.
        row.setHeight((short)400);
        ImportError ie = ise.getImportErrList().get(j);

        // getErrorRow holds the sheet's own row index, the same i the parser looped over, so the
        // lookup returns the failing source row directly.
        Row rowError = sheetError.getRow(ie.getErrorRow());
        int cellErrorNum = 0;
        // If the source row is missing, the output row stays empty and gets no message.
        if (rowError != null)
        {
          while (rowError.getCell(cellErrorNum) != null) {
            // Only the column recorded for this error gets the red fill. Every other copied cell
            // gets the plain wrapping style.
            if (cellErrorNum == ie.getErrorCell())
            {
              Cell cell = row.createCell(cellErrorNum);
              cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
              cell.setCellType(Cell.CELL_TYPE_STRING);

              cell.setCellStyle(cellstyle);
            }
            else
            {
              Cell cell = row.createCell(cellErrorNum);
              cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
              cell.setCellType(Cell.CELL_TYPE_STRING);
              cell.setCellStyle(style);
            }
            ++cellErrorNum;
          }
          // Pads up to headerNum inclusive, copying any later cells and writing "" where the
          // source cell is null. For example, with headerNum 9 and source cells 0..8, the first
          // loop stops at 9 and this loop writes column 9.
          while (cellErrorNum <= headerNum) {
            if (cellErrorNum == ie.getErrorCell())
            {
              Cell cell = row.createCell(cellErrorNum);
              cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));
              cell.setCellType(Cell.CELL_TYPE_STRING);

              cell.setCellStyle(cellstyle);
            }
            else
            {
              Cell cell = row.createCell(cellErrorNum);
              cell.setCellValue(getStringByCellType(rowError.getCell(cellErrorNum)));

              cell.setCellType(Cell.CELL_TYPE_STRING);
              cell.setCellStyle(style);
            }
            ++cellErrorNum;
          }

          // The extra increment leaves one column unused before the message. In the example above,
          // the message goes into column 11.
          ++cellErrorNum;
          Cell cell = row.createCell(cellErrorNum);
          // The message text is the localized string the parser stored, already filled in with its
          // field name and limit.
          cell.setCellValue(ie.getErrorMessage());
          cell.setCellType(Cell.CELL_TYPE_STRING);
          cell.setCellStyle(styleFont);
        }
      }
    }
    // All sheets are written to errorPath in one write, replacing any file already at that path.
    wb.write(fos);
    fos.flush();
    fos.close();
  }

  /**
   * Numeric and string cells give their text. Every other type, and a string that
   * Validators.isNull rejects, gives "".
   */
  private String getStringByCellType(Cell cell) {
    if (cell == null)
      return "";
    // Numbers are formatted with the pattern "#", which has no decimals and no exponent. For
    // example, 13800138000.0 gives "13800138000", while 12.5 rounds half-even to "12".
    if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
      DecimalFormat df = new DecimalFormat("#");
      return df.format(cell.getNumericCellValue());
    }
    // Validators.isNull decides which string values count as empty. Any rejected string falls
    // through to "".
    if ((cell.getCellType() == Cell.CELL_TYPE_STRING) && 
      (!(Validators.isNull(cell.getStringCellValue()))))
      return cell.getStringCellValue();
    return "";
  }

  /**
   * Reports whether a row counts as blank: true when the row is null or each of cells 0 to 4 is
   * null or trims to "". It never looks past column 4.
   */
  private boolean validateRowNew(Row row)
  {
    boolean flag = true;

    if (row == null) {
      return true;
    }
    // Only the first five columns decide blankness. A broadband row holding data only in columns 5
    // to 8 is treated as blank, and the parser skips it.
    int cellNum = 5;
    for (int i = 0; i < cellNum; ++i)
      if ((row.getCell((short)i) != null) && (!("".equals(row.getCell(i).toString().trim())))) {
        flag = false;
        break;
      }

    return flag;
  }

  /**
   * Chooses the workbook class by reading the stream's leading bytes. The stream must be
   * positioned at the start of the file.
   */
  public Workbook createWorkBook(InputStream in)
    throws IOException, InvalidFormatException
  {
    // The header checks look at the leading bytes and then rewind them. A PushbackInputStream with
    // room for 8 bytes lets them do that on a stream that cannot mark.
    if (!(in.markSupported())) {
      in = new PushbackInputStream(in, 8);
    }

    // An OLE2 header means the older .xls format, read with HSSFWorkbook.
    if (POIFSFileSystem.hasPOIFSHeader(in))
    {
      return new HSSFWorkbook(in);
    }

    // An OOXML (zip) header means .xlsx, opened as an OPC package and read with XSSFWorkbook.
    if (POIXMLDocument.hasOOXMLHeader(in))
    {
      return new XSSFWorkbook(OPCPackage.open(in));
    }

    // Any other leading bytes give an IllegalArgumentException with a fixed message.
    throw new IllegalArgumentException("你的excel版本目前poi解析不了");
  }

  /**
   * Parses the uploaded file's first sheet into account objects. It returns a two-element list,
   * accepted rows then rejected rows, and adds one ImportSheetError to errorImportList when any
   * cell error was recorded.
   */
  public List getUpLoadBandAccountList(String type, FormFile file, String repeat, int systemId)
    throws Exception
  {
    List list = new ArrayList();

    // WorkbookFactory detects .xls or .xlsx from the content on its own. The workbook is kept in
    // the ImportSheetError so exportErrorClue can later copy the original rows.
    Workbook wb = WorkbookFactory.create(file.getInputStream());

    List listRight = new ArrayList();
    List listWrong = new ArrayList();

    // Only sheet 0 is read. The sheet-name check below still looks at every sheet.
    Sheet sheet = wb.getSheetAt(0);
    // getLastRowNum is a zero-based index, so the row loop uses <= to reach the last row. A sheet
    // with only a header gives 0, and the loop then never runs.
    int count = sheet.getLastRowNum();
    boolean flag = true;

    // Collects every cell error for sheet 0 under that sheet's name. It is handed on only if at
    // least one error was recorded.
    ImportSheetError ise = new ImportSheetError();
    ise.setSheetName(wb.getSheetName(0));
    ise.setWball(wb);
    List<ImportError> importErrorList = new ArrayList<>();

    // Values seen so far for the duplicate check: the account for type "0", the phone number
    // otherwise. Entries are added before the later checks, so a row rejected further on still
    // counts for later duplicates.
    List isExistList = new ArrayList();

    // Any sheet whose name contains "Sheet" (case-sensitive, for example "Sheet1") rejects the
    // whole file. Sheets created from the downloaded template are named "bandaccount" and pass.
    for (int i = 0; i < wb.getNumberOfSheets(); ++i) {
      String sheetname = wb.getSheetAt(i).getSheetName();
      if (sheetname.contains("Sheet"))
        throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
    }
    // The header row decides the column layout. A missing column, or an extra one just past the
    // layout, rejects the file with the same template-format BusinessException.
    Row headRow = sheet.getRow(0);
    if ("0".equals(type)) {
      // Broadband needs header cells 0 to 8. A null header row also throws here, at k = 0, before
      // the checks that follow.
      for (int k = 0; k < 9; ++k) {
        if ((headRow != null) && (headRow.getCell(k) != null))
          continue;
        throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
      }

      // Cells 9 and 10 must be absent, which catches a file with extra columns after the nine
      // expected ones.
      for (int i = 9; i < 11; ++i)
        if (headRow.getCell(i) != null)
          throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
    }
    else {
      // Narrow-band needs header cells 0 to 5, and cells 6 to 9 must be absent.
      for (int k = 0; k < 6; ++k) {
        if (headRow.getCell(k) != null)
          continue;
        throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
      }

      for (int i = 6; i < 10; ++i) {
        if (headRow.getCell(i) != null) {
          throw new BusinessException(BeanMessageUtil.getMessage("vmind.please.fill.out.strictly.in.accordance.with.the.template.format!"));
        }
      }
    }
    // Data starts at row 1 because row 0 is the header. Every check failure below records one
    // ImportError and continues, so a failing row goes into neither result list.
    for (int i = 1; i <= count; ++i) {
      flag = true;
      String cell0 = "";
      String cell1 = "";
      String cell2 = "";
      String cell3 = "";
      String cell4 = "";
      String cell5 = "";
      String cell6 = "";
      String cell7 = "";
      String cell8 = "";
      // Holds a WideBandAccount or a NarrowBandAccount, decided by type. Once a row passes every
      // check, this is the object put into a result list.
      Object objects = null;

      Row row = sheet.getRow(i);

      // Blank rows, as defined by validateRowNew, are skipped without any error.
      if ((row == null) || (validateRowNew(row)))
      {
        continue;
      }

      // Missing cells stay "", so every later check can treat "absent" and "empty" the same way.
      if (row.getCell(0) != null) {
        cell0 = IP.getCellValue(row, 0);
      }

      if (row.getCell(1) != null) {
        cell1 = IP.getCellValue(row, 1);
      }

      if (row.getCell(2) != null) {
        cell2 = IP.getCellValue(row, 2);
      }

      if (row.getCell(3) != null) {
        cell3 = IP.getCellValue(row, 3);
      }
      if (row.getCell(4) != null) {
        cell4 = IP.getCellValue(row, 4);
      }

      if (row.getCell(5) != null) {
        cell5 = IP.getCellValue(row, 5);
      }

      // Columns 6 to 8 exist only in the broadband layout. For narrow-band rows they stay "".
      if ("0".equals(type)) {
        if (row.getCell(6) != null) {
          cell6 = IP.getCellValue(row, 6);
        }
        if (row.getCell(7) != null) {
          cell7 = IP.getCellValue(row, 7);
        }
        if (row.getCell(8) != null) {
          cell8 = IP.getCellValue(row, 8);
        }

      }

      // excelflag carries a failure out of the inner loops (duplicate scan, character scans) so
      // the outer row loop can continue past the row.
      boolean excelflag = true;
      if ("0".equals(type)) {
        // Broadband column map: 0 account, 1 user name, 2 phone, 3 operator code, 5 address, 6
        // city, 7 district, 8 sub-region. Column 4, which the template heads with vmind.operators,
        // is read but not stored.
        objects = new WideBandAccount();
        ((WideBandAccount)objects).setAccount(cell0);
        ((WideBandAccount)objects).setUserName(cell1);
        ((WideBandAccount)objects).setTelephone(cell2);
        ((WideBandAccount)objects).setAddress(cell5);
        ((WideBandAccount)objects).setCity(cell6);
        ((WideBandAccount)objects).setPosition(cell7);
        ((WideBandAccount)objects).setSubPosition(cell8);

        // Marks the row as not to be accepted when a required cell is exactly "". The checks below
        // also record the error and skip the row.
        if (("".equals(cell0)) || ("".equals(cell1)) || ("".equals(cell2)))
        {
          flag = false;
        }

        // Checks run in a fixed order: account, duplicate in sheet, duplicate in store, user name,
        // phone, operator code, then the optional city, district and sub-region. Only the first
        // failure per row is recorded.
        if ("".equals(cell0.trim())) {
          ImportError ie = new ImportError();
          ie.setErrorCell(0);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind_alert.account.must.be.entered"));
          importErrorList.add(ie);

          continue;
        }
        // The length is counted before trimming, so surrounding spaces count toward the
        // 30-character limit.
        if (cell0.length() > 30) {
          ImportError ie = new ImportError();
          ie.setErrorCell(0);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind_alert.account.must.be.entered.length.characters"));
          importErrorList.add(ie);

          continue;
        }

        // the account must not repeat within the uploaded sheet
        isExistList.add(cell0);
        // The newest entry is compared with every earlier one, exactly and without trimming. For
        // example, accounts A, B, A on rows 1 to 3 give a column-0 error on row 3 only.
        String tmpLast = "";
        if (isExistList.size() > 1) {
          for (int k = 0; k < isExistList.size() - 1; ++k) {
            tmpLast = (String)isExistList.get(isExistList.size() - 1);
            if (!(tmpLast.equals(isExistList.get(k))))
              continue;
            flag = false;
            ImportError ie = new ImportError();
            ie.setErrorCell(0);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.account.number")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag)) {
          continue;
        }
        // The store check runs only after the row passed the in-sheet check, and it uses the
        // partly filled object. A hit gives the same "exists in excel or db" message.
        if (this.bandAccountDao.isExit(type, objects)) {
          flag = false;
          ImportError ie = new ImportError();
          ie.setErrorCell(0);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.account.number")));
          importErrorList.add(ie);

          continue;
        }

        // The user name is required and limited to 30 characters counted before trimming, then
        // checked character by character on the trimmed text.
        if ("".equals(cell1.trim())) {
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.username.can.not.be.empty"));
          importErrorList.add(ie);

          continue;
        }if (cell1.length() > 30) {
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.user.name"), Integer.valueOf(30)));
          importErrorList.add(ie);

          continue;
        }
        // The first disallowed character ends the scan, for example "ab_c" fails at '_'. An
        // all-space value passes the earlier blank check only if it is not all spaces, because
        // that check trims.
        for (int k = 0; k < cell1.trim().length(); ++k) {
          char ch = cell1.trim().charAt(k);
          // Whitespace, letters, digits and Character.OTHER_LETTER characters are accepted;
          // anything else rejects the row.
          if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
            continue;
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.user.name")));
          importErrorList.add(ie);
          excelflag = false;
          break;
        }
        if (!(excelflag))
          continue;
        // The phone is required and limited to 30 characters.
        if ("".equals(cell2.trim())) {
          ImportError ie = new ImportError();
          ie.setErrorCell(2);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.phone.number.can.not.be.empty"));
          importErrorList.add(ie);

          continue;
        }
        if (cell2.length() > 30) {
          ImportError ie = new ImportError();
          ie.setErrorCell(2);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.phone"), Integer.valueOf(30)));
          importErrorList.add(ie);

          continue;
        }
        for (int k = 0; k < cell2.trim().length(); ++k) {
          char ch = cell2.trim().charAt(k);
          // Allowed phone characters are digits, whitespace, '+' and '-'. For example, "+86
          // 138-0000" passes, while "(010)1234" fails at '('.
          if ((Character.isWhitespace(ch)) || (Character.isDigit(ch)) || ('+' == ch) || ('-' == ch)) {
            continue;
          }
          ImportError ie = new ImportError();
          ie.setErrorCell(2);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.phone")));
          importErrorList.add(ie);
          excelflag = false;
          break;
        }
        if (!(excelflag))
          continue;
        // A blank operator code defaults to 1.
        if ((cell3 == null) || ("".equals(cell3.trim())))
        {
          // The default is stored through the same parseInt path as an explicit code.
          cell3 = "1";

          ((WideBandAccount)objects).setFlag(Integer.parseInt(cell3.trim()));
        } else {
            // Only the trimmed strings "1" to "5" are accepted, so " 3 " gives 3, while "6", "01"
            // and "3.0" record a column-3 error.
            if ("1".equals(cell3.trim()) || "2".equals(cell3.trim()) || "3".equals(cell3.trim()) || "4".equals(cell3.trim()) || "5".equals(cell3.trim())) {
                ((WideBandAccount)objects).setFlag(Integer.parseInt(cell3.trim()));
            } else {
                ImportError ie = new ImportError();
                ie.setErrorCell(3);
                ie.setErrorRow(i);
                ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.categories.code")));
                importErrorList.add(ie);
                continue;
            }
        }
        // City, district and sub-region are optional: a blank value skips both checks. Filled
        // values must be at most 60 characters and pass the same letter, digit and whitespace rule
        // as the user name.
        if ((cell6 != null) && (!("".equals(cell6.trim())))) {
          if (cell6.length() > 60) {
            ImportError ie = new ImportError();
            ie.setErrorCell(6);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.xlsx.IP.header.title.city"), Integer.valueOf(60)));
            importErrorList.add(ie);

            continue;
          }
          for (int k = 0; k < cell6.trim().length(); ++k) {
            char ch = cell6.trim().charAt(k);
            if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
              continue;
            ImportError ie = new ImportError();
            ie.setErrorCell(6);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.xlsx.IP.header.title.city")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag))
          continue;
        // District (column 7) uses the same optional-field rules as city, reported under the
        // domain label.
        if ((cell7 != null) && (!("".equals(cell7.trim())))) {
          if (cell7.length() > 60) {
            ImportError ie = new ImportError();
            ie.setErrorCell(7);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.domain"), Integer.valueOf(60)));
            importErrorList.add(ie);

            continue;
          }
          for (int k = 0; k < cell7.trim().length(); ++k) {
            char ch = cell7.trim().charAt(k);
            if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
              continue;
            ImportError ie = new ImportError();
            ie.setErrorCell(7);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.domain")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag))
          continue;
        // Sub-region (column 8) uses the same optional-field rules, reported under the sub-region
        // label.
        if ((cell8 != null) && (!("".equals(cell8.trim())))) {
          if (cell8.length() > 60) {
            ImportError ie = new ImportError();
            ie.setErrorCell(8);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.sub-region"), Integer
                .valueOf(60)));
            importErrorList.add(ie);

            continue;
          }
          for (int k = 0; k < cell8.trim().length(); ++k) {
            char ch = cell8.trim().charAt(k);
            if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
              continue;
            ImportError ie = new ImportError();
            ie.setErrorCell(8);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.sub-region")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag)) {
          continue;
        }
      } else {
        // Narrow-band column map: 0 user name, 1 phone, 2 address, 3 city, 4 district, 5
        // sub-region. There is no account column, so duplicates are detected by phone.
        objects = new NarrowBandAccount();
        ((NarrowBandAccount)objects).setUserName(cell0);
        ((NarrowBandAccount)objects).setTelephone(cell1);
        ((NarrowBandAccount)objects).setAddress(cell2);
        ((NarrowBandAccount)objects).setCity(cell3);
        ((NarrowBandAccount)objects).setPosition(cell4);
        ((NarrowBandAccount)objects).setSubPosition(cell5);

        // Marks a row whose user name or phone is exactly "" as not to be accepted.
        if (("".equals(cell0)) || ("".equals(cell1)))
        {
          flag = false;
        }

        // This is an exact "" test without trimming, unlike the broadband account check.
        if ("".equals(cell0)) {
          ImportError ie = new ImportError();
          ie.setErrorCell(0);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.username.can.not.be.empty"));
          importErrorList.add(ie);

          continue;
        }if (cell0.length() > 30) {
          ImportError ie = new ImportError();
          ie.setErrorCell(0);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.user.name"), Integer.valueOf(30)));
          importErrorList.add(ie);

          continue;
        }
        // Same character rule as the broadband user name: letters, digits, other-letter characters
        // and whitespace.
        for (int k = 0; k < cell0.trim().length(); ++k) {
          char ch = cell0.trim().charAt(k);
          if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
            continue;
          ImportError ie = new ImportError();
          ie.setErrorCell(0);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.user.name")));
          importErrorList.add(ie);
          excelflag = false;
          break;
        }
        if (!(excelflag))
          continue;
        // The phone is required, at most 30 characters, and limited to digits, whitespace, '+' and
        // '-', as in the broadband branch.
        if ("".equals(cell1.trim())) {
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.phone.number.can.not.be.empty"));
          importErrorList.add(ie);

          continue;
        }if (cell1.length() > 30) {
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.phone"), Integer.valueOf(30)));
          importErrorList.add(ie);

          continue;
        }
        for (int k = 0; k < cell1.trim().length(); ++k) {
          char ch = cell1.trim().charAt(k);
          if ((Character.isWhitespace(ch)) || (Character.isDigit(ch)) || ('+' == ch) || ('-' == ch)) {
            continue;
          }
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.format.is.incorrect", BeanMessageUtil.getMessage("vmind.phone")));
          importErrorList.add(ie);
          excelflag = false;
          break;
        }
        if (!(excelflag)) {
          continue;
        }

        // the phone number must not repeat within the uploaded sheet
        isExistList.add(cell1);
        // The in-sheet duplicate check here is on the phone (column 1), using the same
        // last-against-earlier comparison.
        String tmpLast = "";
        if (isExistList.size() > 1) {
          for (int k = 0; k < isExistList.size() - 1; ++k) {
            tmpLast = (String)isExistList.get(isExistList.size() - 1);
            if (!(tmpLast.equals(isExistList.get(k))))
              continue;
            flag = false;
            ImportError ie = new ImportError();
            ie.setErrorCell(1);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.phone")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag)) {
          continue;
        }
        // The store duplicate check also reports against column 1, the phone.
        if (this.bandAccountDao.isExit(type, objects)) {
          flag = false;
          ImportError ie = new ImportError();
          ie.setErrorCell(1);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.global.exist.in.excel.or.db", BeanMessageUtil.getMessage("vmind.phone")));
          importErrorList.add(ie);

          continue;
        }

        // The address is optional, and only its trimmed length is limited, to 2000 characters. No
        // character rule applies to it.
        if ((cell2 != null) && (!("".equals(cell2.trim()))) && (cell2.trim().length() > 2000)) {
          ImportError ie = new ImportError();
          ie.setErrorCell(2);
          ie.setErrorRow(i);
          ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.narrowBandAccount.address.length"));
          importErrorList.add(ie);

          continue;
        }

        // City, district and sub-region here use the same 60-character and character rules as the
        // broadband columns 6 to 8.
        if ((cell3 != null) && (!("".equals(cell3.trim())))) {
          if (cell3.length() > 60) {
            ImportError ie = new ImportError();
            ie.setErrorCell(3);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.xlsx.IP.header.title.city"), Integer.valueOf(60)));
            importErrorList.add(ie);
            continue;
          }
          for (int k = 0; k < cell3.trim().length(); ++k) {
            char ch = cell3.trim().charAt(k);
            if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
              continue;
            ImportError ie = new ImportError();
            ie.setErrorCell(3);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.xlsx.IP.header.title.city")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag))
          continue;
        if ((cell4 != null) && (!("".equals(cell4.trim())))) {
          if (cell4.length() > 60) {
            ImportError ie = new ImportError();
            ie.setErrorCell(4);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.domain"), Integer.valueOf(60)));
            importErrorList.add(ie);

            continue;
          }
          for (int k = 0; k < cell4.trim().length(); ++k) {
            char ch = cell4.trim().charAt(k);
            if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
              continue;
            ImportError ie = new ImportError();
            ie.setErrorCell(4);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.domain")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag))
          continue;
        if ((cell5 != null) && (!("".equals(cell5.trim())))) {
          if (cell5.length() > 60) {
            ImportError ie = new ImportError();
            ie.setErrorCell(5);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.length.max", BeanMessageUtil.getMessage("vmind.sub-region"), Integer.valueOf(60)));
            importErrorList.add(ie);

            continue;
          }
          for (int k = 0; k < cell5.trim().length(); ++k) {
            char ch = cell5.trim().charAt(k);
            if ((Character.isWhitespace(ch)) || (Character.isLetterOrDigit(ch)) || (Character.getType(ch) == Character.OTHER_LETTER))
              continue;
            ImportError ie = new ImportError();
            ie.setErrorCell(5);
            ie.setErrorRow(i);
            ie.setErrorMessage(BeanMessageUtil.getMessage("vmind.character.consist.by.letters.numbers.chinese", BeanMessageUtil.getMessage("vmind.sub-region")));
            importErrorList.add(ie);
            excelflag = false;
            break;
          }

        }
        if (!(excelflag)) {
          continue;
        }
      }
      // A row that reaches this point with flag still true goes to listRight. Any other row goes
      // to listWrong.
      if (flag)
        listRight.add(objects);
      else if (("0".equals(repeat)) && 
        (flag))
        listRight.add(objects);
      else {
        listWrong.add(objects);
      }
      // flag is also reset at the top of the loop, so each row starts from true.
      flag = true;
    }
    // The order is fixed: upLoadBandAccount reads index 0 as rows to insert and index 1 as rows to
    // reject.
    list.add(listRight);
    list.add(listWrong);

    // A sheet with no cell errors adds nothing to errorImportList.
    if (importErrorList.size() > 0) {
      ise.setImportErrList(importErrorList);
      errorImportList.add(ise);
    }

    return list;
  }

  /**
   * Writes an empty import template: one header row laid out like the import check for the type.
   * The required columns are in italic red.
   */
  @Override
  public void downLoadModel(String type, HttpServletResponse response, int systemId, String perfix)
    throws Exception
  {
    Workbook wb = null;
    if ("xlsx".equals(perfix))
      wb = new XSSFWorkbook();
    else {
      wb = new HSSFWorkbook();
    }
    // The sheet is named "bandaccount", which passes the upload's check against names containing
    // "Sheet".
    Sheet sheet = wb.createSheet("bandaccount");
    Row header = sheet.createRow(0);
    // This style is applied only to the required columns: account, user name and phone for
    // broadband, or user name and phone otherwise.
    CellStyle cellStyle = wb.createCellStyle();

    cellStyle.setBottomBorderColor(IndexedColors.DARK_RED.getIndex());

    Font font = wb.createFont();
    font.setItalic(true);
    font.setColor(IndexedColors.RED.getIndex());
    cellStyle.setFont(font);
    // The nine broadband header cells fill columns 0 to 8, as getUpLoadBandAccountList requires
    // for type "0".
    if ("0".equals(type)) {
      Cell cell0 = header.createCell(0);
      cell0.setCellValue(BeanMessageUtil.getMessage("vmind.user.account"));
      cell0.setCellStyle(cellStyle);
      Cell cell1 = header.createCell(1);
      cell1.setCellValue(BeanMessageUtil.getMessage("vmind.user.name"));
      cell1.setCellStyle(cellStyle);
      Cell cell2 = header.createCell(2);
      cell2.setCellValue(BeanMessageUtil.getMessage("vmind.alarm.mode.phone"));
      cell2.setCellStyle(cellStyle);
      Cell cell3 = header.createCell(3);
      // The column-3 header joins two messages, so the code label and its name guide appear in one
      // cell.
      cell3.setCellValue(BeanMessageUtil.getMessage("vmind.service.factory.code") + BeanMessageUtil.getMessage("vmind.service.factory.code.name"));
      Cell cell4 = header.createCell(4);
      cell4.setCellValue(BeanMessageUtil.getMessage("vmind.operators"));
      Cell cell5 = header.createCell(5);
      cell5.setCellValue(BeanMessageUtil.getMessage("vmind.address"));
      Cell cell6 = header.createCell(6);
      cell6.setCellValue(BeanMessageUtil.getMessage("vmind.city"));
      Cell cell7 = header.createCell(7);
      cell7.setCellValue(BeanMessageUtil.getMessage("vmind.domain"));
      Cell cell8 = header.createCell(8);
      cell8.setCellValue(BeanMessageUtil.getMessage("vmind.sub-region"));
    } else {
      // Narrow-band templates have six headers, columns 0 to 5, matching the narrow-band header
      // check.
      Cell cell0 = header.createCell(0);
      cell0.setCellValue(BeanMessageUtil.getMessage("vmind.user.name"));
      cell0.setCellStyle(cellStyle);
      Cell cell1 = header.createCell(1);
      cell1.setCellValue(BeanMessageUtil.getMessage("vmind.alarm.mode.phone"));
      cell1.setCellStyle(cellStyle);
      Cell cell2 = header.createCell(2);
      cell2.setCellValue(BeanMessageUtil.getMessage("vmind.address"));
      Cell cell3 = header.createCell(3);
      cell3.setCellValue(BeanMessageUtil.getMessage("vmind.city"));
      Cell cell4 = header.createCell(4);
      cell4.setCellValue(BeanMessageUtil.getMessage("vmind.domain"));
      Cell cell5 = header.createCell(5);
      cell5.setCellValue(BeanMessageUtil.getMessage("vmind.sub-region"));
    }

    // The workbook goes straight to the response output stream.
    wb.write(response.getOutputStream());
  }

  /**
   * Exports the accounts that match the filters. A DaoException is printed and the empty list is
   * used instead, so the response then holds only the header row.
   */
  @Override
  public void downLoadBandAccount(String type, String selectType, String telePhone, String address, HttpServletResponse response, int systemId, String perfix)
    throws Exception
  {
    List list = new ArrayList();
    try {
      list = this.bandAccountDao.downLoadBandAccount(type, selectType, telePhone, address, systemId);
    } catch (DaoException e) {
      // Only DaoException is caught here. Other exceptions from the DAO reach the caller.
      e.printStackTrace();
    }

    // Passes the rows to downLoad, which sets the format from perfix and writes the response.
    downLoad(type, list, response, perfix);
  }

  /**
   * Writes a header row like the template's, then one row per record, moving to a new sheet when
   * the row index reaches 65536. Records must be WideBandAccount for type "0" and
   * NarrowBandAccount otherwise.
   */
  @Override
  public void downLoad(String type, List list, HttpServletResponse response, String perfix)
    throws Exception
  {
    Workbook wb = null;
    if ("xlsx".equals(perfix))
      wb = new XSSFWorkbook();
    else {
      wb = new HSSFWorkbook();
    }
    Sheet sheet = wb.createSheet("bandaccount");
    Row header = sheet.createRow(0);
    CellStyle cellStyle = wb.createCellStyle();

    cellStyle.setBottomBorderColor(IndexedColors.DARK_RED.getIndex());

    Font font = wb.createFont();
    font.setItalic(true);
    font.setColor(IndexedColors.RED.getIndex());
    cellStyle.setFont(font);
    // The broadband export adds data rows in the same column order as the import, so an exported
    // file can be edited and uploaded again.
    if ("0".equals(type)) {
      Cell cell0 = header.createCell(0);
      cell0.setCellValue(BeanMessageUtil.getMessage("vmind.user.account"));
      cell0.setCellStyle(cellStyle);
      Cell cell1 = header.createCell(1);
      cell1.setCellValue(BeanMessageUtil.getMessage("vmind.user.name"));
      cell1.setCellStyle(cellStyle);
      Cell cell2 = header.createCell(2);
      cell2.setCellValue(BeanMessageUtil.getMessage("vmind.alarm.mode.phone"));
      cell2.setCellStyle(cellStyle);
      Cell cell3 = header.createCell(3);
      cell3.setCellValue(BeanMessageUtil.getMessage("vmind.service.factory.code") + BeanMessageUtil.getMessage("vmind.service.factory.code.name"));
      Cell cell4 = header.createCell(4);
      cell4.setCellValue(BeanMessageUtil.getMessage("vmind.operators"));
      Cell cell5 = header.createCell(5);
      cell5.setCellValue(BeanMessageUtil.getMessage("vmind.address"));
      Cell cell6 = header.createCell(6);
      cell6.setCellValue(BeanMessageUtil.getMessage("vmind.city"));
      Cell cell70 = header.createCell(7);
      cell70.setCellValue(BeanMessageUtil.getMessage("vmind.domain"));
      Cell cell80 = header.createCell(8);
      cell80.setCellValue(BeanMessageUtil.getMessage("vmind.sub-region"));

      // A null or empty list gives a file with the header only.
      if ((list != null) && (list.size() > 0)) {
        // Number of sheets the rows would fill at 65536 rows each. For example, 70000 records give
        // 1 full sheet plus 1 for the remaining 4464, so 2.
        int sheetCount = list.size() / 65536;
        int lc = list.size() % 65536;
        if (lc > 0)
          sheetCount += 1;
        // Data starts at row 1 under the header. sheetIndex is used to name each later sheet
        // "bandaccount1", "bandaccount2" and so on.
        int rowIndex = 1;
        int sheetIndex = 0;
        for (int i = 0; i < list.size(); ++i) {
          WideBandAccount wba = (WideBandAccount)list.get(i);
          Row row = sheet.createRow(rowIndex);
          Cell cell7 = row.createCell(0);
          cell7.setCellValue(wba.getAccount());

          Cell cell8 = row.createCell(1);
          cell8.setCellValue(wba.getUserName());

          Cell cell9 = row.createCell(2);
          cell9.setCellValue(wba.getTelephone());

          // Column 3 holds the numeric operator code, and column 4 holds its localized name.
          Cell cell103 = row.createCell(3);
          cell103.setCellValue(wba.getFlag());

          Cell cell104 = row.createCell(4);
          // Codes 1 to 4 map to their own names. Any other value, including 5, falls to the
          // default name.
          int flag = wba.getFlag();
          switch (flag) {
          case 1:
            cell104.setCellValue(BeanMessageUtil.getMessage("vmind.telecommunications"));
            break;
          case 2:
            cell104.setCellValue(BeanMessageUtil.getMessage("vmind.netcom"));
            break;
          case 3:
            cell104.setCellValue(BeanMessageUtil.getMessage("vmind.railway.adsl"));
            break;
          case 4:
            cell104.setCellValue(BeanMessageUtil.getMessage("vmind.great.wall.broadband"));
            break;
          default:
            cell104.setCellValue(BeanMessageUtil.getMessage("vmind.guan.shi.tong"));
          }

          Cell cell10 = row.createCell(5);
          cell10.setCellValue(wba.getAddress());

          Cell cell11 = row.createCell(6);
          cell11.setCellValue(wba.getCity());

          Cell cell12 = row.createCell(7);
          cell12.setCellValue(wba.getPosition());

          Cell cell13 = row.createCell(8);
          cell13.setCellValue(wba.getSubPosition());
          // continue on a new sheet once the current one is full
          if (++rowIndex != 65536)
            continue;
          // A new sheet starts at row 0, so later sheets have data rows only and no header.
          rowIndex = 0;
          sheetIndex++;
          sheet = wb.createSheet("bandaccount" + sheetIndex);
        }
      }
    } else {
      Cell cell0 = header.createCell(0);
      cell0.setCellValue(BeanMessageUtil.getMessage("vmind.user.name"));
      cell0.setCellStyle(cellStyle);
      Cell cell1 = header.createCell(1);
      cell1.setCellValue(BeanMessageUtil.getMessage("vmind.alarm.mode.phone"));
      cell1.setCellStyle(cellStyle);
      Cell cell2 = header.createCell(2);
      cell2.setCellValue(BeanMessageUtil.getMessage("vmind.address"));
      Cell cell3 = header.createCell(3);
      cell3.setCellValue(BeanMessageUtil.getMessage("vmind.city"));
      Cell cell4 = header.createCell(4);
      cell4.setCellValue(BeanMessageUtil.getMessage("vmind.domain"));
      Cell cell5 = header.createCell(5);
      cell5.setCellValue(BeanMessageUtil.getMessage("vmind.sub-region"));
      // Narrow-band rows use columns 0 to 5 and the same sheet rollover.
      if ((list != null) && (list.size() > 0)) {
        int sheetCount = list.size() / 65536;
        int lc = list.size() % 65536;
        if (lc > 0)
          sheetCount += 1;
        int rowIndex = 1;
        int sheetIndex = 0;
        for (int i = 0; i < list.size(); ++i) {
          NarrowBandAccount nba = (NarrowBandAccount)list.get(i);
          Row row = sheet.createRow(rowIndex);
          Cell cell6 = row.createCell(0);
          cell6.setCellValue(nba.getUserName());

          Cell cell7 = row.createCell(1);
          cell7.setCellValue(nba.getTelephone());

          Cell cell8 = row.createCell(2);
          cell8.setCellValue(nba.getAddress());

          Cell cell11 = row.createCell(3);
          cell11.setCellValue(nba.getCity());
          Cell cell12 = row.createCell(4);
          cell12.setCellValue(nba.getPosition());
          Cell cell13 = row.createCell(5);
          cell13.setCellValue(nba.getSubPosition());
          // continue on a new sheet once the current one is full
          if (++rowIndex != 65536)
            continue;
          // As in the broadband branch, the new sheet begins at row 0 with no header.
          rowIndex = 0;
          sheetIndex++;
          sheet = wb.createSheet("bandaccount" + sheetIndex);
        }
      }

    }

    wb.write(response.getOutputStream());
  }

  /**
   * Exports the records with the given ids. The response is also passed to the DAO query, and a
   * DaoException leaves a header-only file as in the filter variant.
   */
  @Override
  public void downLoadBandAccount(String type, List bandAccountIds, HttpServletResponse response, int systemId, String perfix)
    throws Exception
  {
    List list = new ArrayList();
    try {
      list = this.bandAccountDao.downLoadBandAccount(type, bandAccountIds, response, systemId);
    } catch (DaoException e) {
      e.printStackTrace();
    }

    downLoad(type, list, response, perfix);
  }

  /**
   * For "0", it hands the DAO's full broadband list to SystemConstants.getWideBandAccounts, and
   * for "1" the full narrow-band list to getNarrowBandAccounts. Any other type refreshes nothing,
   * even though the other methods treat every non-"0" type as narrow-band.
   */
  public void updateBandAccount(String type)
    throws Exception
  {
    if ("0".equals(type))
      SystemConstants.getWideBandAccounts(this.bandAccountDao.getWideBandAccount());
    else if ("1".equals(type))
      SystemConstants.getNarrowBandAccounts(this.bandAccountDao.getNarrowBandAccount());
  }

  /**
   * Returns null whatever it is given.
   */
  @Override
  public <T> T invokeService(T t, Object... objects) {
    return null;
  }
}
