/*
 * Builds Excel workbooks and sheets from a list of maps or beans, writes a workbook to an HTTP
 * response or to a file, and reads cell contents back as strings. Each row of the `columns` array
 * pairs a property or map key (`[n][0]`) with a header label (`[n][1]`). The header labels fill
 * the first row, or the second row when a title row is added. Each exported item then adds one
 * row, with values turned into cells by the private value setters. `getWorkbook` and
 * `exportWorkbook` both read `EXCEL_PERFIX`, so the workbook format and the file extension match
 * as long as that setting does not change between the two calls.
 */
package com.wx.vmind.common;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.FileUtils;
import com.wx.util.GenericUtils;
import com.wx.util.Validators;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.util.ResponseUtils;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

public class ExportUtils {

  /**
   * Returns a one-sheet workbook, XSSF when `EXCEL_PERFIX` is "xlsx" and HSSF otherwise. When
   * `exportAll` is false, only items whose `key` value appears in `ids` are written.
   */
  public static org.apache.poi.ss.usermodel.Workbook getWorkbook(String sheetName, String[][] columns, 
      List dataList, Object[] ids, String key, boolean exportAll) {
    // Spring's `Assert` throws `IllegalArgumentException` for a null or empty column array, before
    // any workbook is created.
    Assert.notEmpty(columns);
    Workbook wb = null;
    int rowNum = 0;
    String perfix = SystemConfig.getValue("EXCEL_PERFIX");
    if ("xlsx".equals(perfix)) {
      wb = new XSSFWorkbook();
    } else {
      wb = new HSSFWorkbook();
    }
    Sheet sheet = wb.createSheet();
    System.out.println(sheetName.length()+sheetName);
    // Names of 30 or more characters are cut to their first 30, so a 35-character name keeps
    // characters 0 to 29.
    if(sheetName.length()>=30){
      sheetName = sheetName.substring(0,30);
    }
    wb.setSheetName(0, sheetName);
    // Only the sheet whose name equals the `vmind.export.virtual.identity` message gets a title
    // row, and that pushes the header down to row 1.
    if (sheetName != null && sheetName.equals(BeanMessageUtil.getMessage("vmind.export.virtual.identity")) ) {
      CellStyle cs_center = wb.createCellStyle(); 
      cs_center.setAlignment(CellStyle.ALIGN_CENTER_SELECTION);
      Row headerTitle = sheet.createRow(rowNum++);
      Cell headerTitleCell = headerTitle.createCell(0);
      headerTitleCell.setCellStyle(cs_center);
      headerTitleCell.setCellValue(sheetName);
      // The title spans every column, so five columns merge cells A1 to E1.
      sheet.addMergedRegion(new CellRangeAddress(0,0,0,columns.length-1));
    }
    Row header = sheet.createRow(rowNum++);
    for (int n = 0; n < columns.length; n++) {
      Cell cell = header.createCell(n);
      cell.setCellValue(columns[n][1]);
    }

    // With a null or empty list the workbook holds only the header, and fit-to-page is not set.
    if (CollectionUtils.isEmpty(dataList))
      return wb;
    for (int i = 0; i < dataList.size(); i++) {
      Object item = dataList.get(i);
      Row row = null;
      // Maps are read by key and other objects through `GenericUtils.invokeGetter`. A failed read
      // is printed and leaves the cell value null.
      if (exportAll) {
        row = sheet.createRow(rowNum++);
        for (int x = 0; x < columns.length; x++) {
          Object data = null;
          try {
            if (item instanceof Map) {
              data = ((Map) item).get(columns[x][0]);
            } else {
              data = GenericUtils.invokeGetter(item, columns[x][0]);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          Cell cell = row.createCell(x);
          setCustomCellValueNew(cell, data);
        }
      } else {
        // Any exception while reading the key is swallowed, which leaves `keyData` null and drops
        // the item.
        Object keyData = null;
        try {
          if (item instanceof Map) {
            keyData = ((Map) item).get(key);
          } else {
            keyData = GenericUtils.invokeGetter(item, key);
          }
        } catch (Exception e) {
        }
        // only rows whose key value is among the selected ids are exported
        if (!Validators.isNull(keyData) && ArrayUtils.contains(ids, keyData)) {
          // `rowNum` advances only for items that match, so the exported rows stay contiguous with
          // no gaps for skipped items.
          row = sheet.createRow(rowNum++);
          for (int x = 0; x < columns.length; x++) {
            Object data = null;
            try {
              data = GenericUtils.invokeGetter(item, columns[x][0]);
              if (item instanceof Map) {
                data = ((Map) item).get(columns[x][0]);
              } else {
                data = GenericUtils.invokeGetter(item, columns[x][0]);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            Cell cell = row.createCell(x);
            setCustomCellValueNew(cell, data);
          }
        }
      }
    }
    sheet.setFitToPage(true);
    return wb;
  }

  /**
   * Writes to the response as a download when `response` is non-null. Otherwise it writes to a
   * file named after `fileName` in the working directory, overwriting any existing file.
   */
  public static void exportWorkbook(HttpServletResponse response, org.apache.poi.ss.usermodel.Workbook workbook,
      String fileName) throws Exception {
    // A name that `Validators.isNull` flags becomes "exportData", which then gets its extension.
    if (Validators.isNull(fileName)) {
      fileName = "exportData";
    }
    String perfix = SystemConfig.getValue("EXCEL_PERFIX");
    if ("xlsx".equals(perfix)) {
      fileName = fileName + ".xlsx";
    } else {
      fileName = fileName + ".xls";
    }
    if (response != null) {
      response.setContentType("application/octet-stream;charset=utf-8");
      // The file name is URL-encoded into `Content-disposition`. The response output stream is
      // closed after writing.
      response.setHeader("Content-disposition", "attachment; filename=" + ResponseUtils.encodeURL(fileName));
      OutputStream out = response.getOutputStream();
      workbook.write(out);
      out.flush();
      out.close();
    } else {
      File file = new File(fileName);
      FileUtils.createNewFile(file);
      DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, false)));
      workbook.write(dos);
      dos.flush();
      dos.close();
    }
  }

  /**
   * Appends a new sheet to an existing workbook, so several calls build a multi-sheet file. Values
   * are read only through `invokeGetter`, and every list item gets a row.
   */
  public static Sheet getSheet(org.apache.poi.ss.usermodel.Workbook workbook, String sheetName, String[][] columns, List dataList){
    int rowNum = 0;
    Sheet sheet = workbook.createSheet();
    if(sheetName.length()>=30){
      sheetName = sheetName.substring(0,30);
    }
    // `createSheet` has just appended the sheet, so its index is the last one,
    // `getNumberOfSheets()-1`.
    workbook.setSheetName(workbook.getNumberOfSheets()-1,sheetName);
    CellStyle styleFont = workbook.createCellStyle();
    Font font = workbook.createFont();
    font.setColor(HSSFColor.RED.index);
    styleFont.setFont(font);
    Row header = sheet.createRow(rowNum++);
    String[] columnKey = new String[columns.length];
    for (int n = 0; n < columns.length; n++) {
      Cell cell = header.createCell(n);
      cell.setCellValue(columns[n][1]);
      // Header cells whose label equals the `vmind.keyword` message get the red-font style.
      if(BeanMessageUtil.getMessage("vmind.keyword").equals(columns[n][1])){
        cell.setCellStyle(styleFont);
      }
    }
    if (CollectionUtils.isEmpty(dataList)) return sheet;
    for (int i = 0; i < dataList.size(); i++) {
      Object item = dataList.get(i);
      Row row = null;
      row = sheet.createRow(rowNum++);
      for (int x = 0; x < columns.length; x++) {
        Object data = null;
        try {
          data = GenericUtils.invokeGetter(item, columns[x][0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        Cell cell = row.createCell(x);
        setCustomCellValueNew(cell, data);
      }
    }
    sheet.setFitToPage(true);
    return sheet;
  }

  /**
   * Same steps as `getSheet`, using XSSF types, with cell values written by `setCustomCellValue`.
   */
  public static XSSFSheet getXSSFSheet(XSSFWorkbook workbook, String sheetName, String[][] columns, List dataList){
    int rowNum = 0;
    XSSFSheet sheet = workbook.createSheet();
    if(sheetName.length()>=30){
      sheetName = sheetName.substring(0,30);
    }
    workbook.setSheetName(workbook.getNumberOfSheets()-1,sheetName);
    XSSFCellStyle styleFont = workbook.createCellStyle();
    XSSFFont font = workbook.createFont();
    font.setColor(HSSFColor.RED.index);
    styleFont.setFont(font);
    XSSFRow header = sheet.createRow(rowNum++);
    String[] columnKey = new String[columns.length];
    for (int n = 0; n < columns.length; n++) {
      XSSFCell cell = header.createCell(n);
      cell.setCellValue(columns[n][1]);
      if(BeanMessageUtil.getMessage("vmind.keyword").equals(columns[n][1])){
        cell.setCellStyle(styleFont);
      }
    }
    if (CollectionUtils.isEmpty(dataList)) return sheet;
    for (int i = 0; i < dataList.size(); i++) {
      Object item = dataList.get(i);
      XSSFRow row = null;
      row = sheet.createRow(rowNum++);
      for (int x = 0; x < columns.length; x++) {
        Object data = null;
        try {
          data = GenericUtils.invokeGetter(item, columns[x][0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        XSSFCell cell = row.createCell(x);
        setCustomCellValue(cell, data);
      }
    }
    sheet.setFitToPage(true);
    return sheet;
  }


  /**
   * Returns null for a null row or a negative index. Otherwise it delegates to the cell overload,
   * which also returns null for a missing cell.
   */
  public static String getCellValue(Row row, int cellnum) {
    if (row == null || cellnum < 0) {
      return null;
    }
    Cell cell = row.getCell(cellnum);
    return getCellValue(cell);
  }

  public static String getCellValue(Cell cell) {
    if (cell == null) {
      return null;
    }
    int type = cell.getCellType();
    // Date-formatted numeric cells come back as "yyyy-MM-dd HH:mm:ss". Other numbers use double
    // concatenation, so 5 becomes "5.0".
    if (Cell.CELL_TYPE_NUMERIC == type) {
      if (DateUtil.isCellDateFormatted(cell)) {
        return DateFormatUtils.format(cell.getDateCellValue(), "yyyy-MM-dd HH:mm:ss");
      } else {
        return cell.getNumericCellValue() + "";
      }
    } else if (Cell.CELL_TYPE_STRING == type) {
      return cell.getStringCellValue();
    } else if (Cell.CELL_TYPE_BOOLEAN == type) {
      return cell.getBooleanCellValue() + "";
    } else {
      // Formula, blank and error cells all yield null.
      return null;
    }
  }

  /**
   * Formats with six decimals and drops the fraction when all six are zero. For example, "12"
   * becomes "12.000000" and then "12", while "1.5" stays "1.500000".
   */
  private static String getRightStr(String sNum) {
    DecimalFormat decimalFormat = new DecimalFormat("#.000000");
    String resultStr = decimalFormat.format(new Double(sNum));
    if (resultStr.matches("^[-+]?\\d+\\.[0]+$")) {
      resultStr = resultStr.substring(0, resultStr.indexOf("."));
    }
    return resultStr;
  }


  /**
   * `Integer` and `Double` values become numeric cells, and `String` values are written as they
   * are. Dates and every other type, including `Long` and null, become text through
   * `ConvertUtils.toString`.
   */
  private static void setCustomCellValueNew(Cell cell, Object value) {
    if (value instanceof Date) {
      cell.setCellValue(ConvertUtils.toString(value));
    } else if (value instanceof String) {
      cell.setCellValue((String) value);
    } else if (value instanceof Integer) {
      cell.setCellType(Cell.CELL_TYPE_NUMERIC);
      cell.setCellValue((Integer) value);
    } else if (value instanceof Boolean) {
      // Booleans are written as the localized `vmind.be` or `vmind.no` message rather than as
      // Excel booleans.
      if (Boolean.TRUE.equals(value)) {
        cell.setCellValue(BeanMessageUtil.getMessage("vmind.be"));
      } else if (Boolean.FALSE.equals(value)) {
        cell.setCellValue(BeanMessageUtil.getMessage("vmind.no"));
      }
    } else if (value instanceof Double) {
      cell.setCellValue((Double) value);
    } else {
      cell.setCellValue(ConvertUtils.toString(value));
    }
  }

  /**
   * Uses the same type mapping as `setCustomCellValueNew`, applied to XSSF cells.
   */
  private static void setCustomCellValue(XSSFCell cell, Object value) {
    if (value instanceof Date) {
      cell.setCellValue(ConvertUtils.toString(value));
    } else if (value instanceof String) {
      cell.setCellValue((String) value);
    } else if (value instanceof Integer) {
      cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
      cell.setCellValue((Integer) value);
    } else if (value instanceof Boolean) {
      if (Boolean.TRUE.equals(value)) {
        cell.setCellValue(BeanMessageUtil.getMessage("vmind.be"));
      } else if (Boolean.FALSE.equals(value)) {
        cell.setCellValue(BeanMessageUtil.getMessage("vmind.no"));
      }
    } else if (value instanceof Double) {
      cell.setCellValue((Double) value);
    } else {
      cell.setCellValue(ConvertUtils.toString(value));
    }
  }
}
