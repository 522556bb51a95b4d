package com.wx.vmind.cases.domain;

import org.apache.poi.ss.usermodel.Workbook;

import java.util.List;

public class ImportSheetError {

	private String sheetName;
	private Workbook wball;
	private List<ImportError> importErrList;

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public Workbook getWball() {
		return wball;
	}

	public void setWball(Workbook wball) {
		this.wball = wball;
	}

	public List<ImportError> getImportErrList() {
		return importErrList;
	}

	public void setImportErrList(List<ImportError> importErrList) {
		this.importErrList = importErrList;
	}
}
