package com.wx.vmind.cases.domain;

public class ImportError {

	private int errorRow;
	private int errorCell;
	private String errorMessage;

	public int getErrorRow() {
		return errorRow;
	}

	public void setErrorRow(int errorRow) {
		this.errorRow = errorRow;
	}

	public int getErrorCell() {
		return errorCell;
	}

	public void setErrorCell(int errorCell) {
		this.errorCell = errorCell;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
