package com.wx.vmind.common.taglib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据：行（数据系列）× 列（横轴样本），每行一个 ChartRowSet，按列键取值，缺的值为 0
 */
public class ChartDataSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> rowKeys = new ArrayList<String>();

	private List<String> columnKeys = new ArrayList<String>();

	private List<List<Number>> values = new ArrayList<List<Number>>();

	/**
	 * 设置 rowKey 行 columnKey 列的值，已有时覆盖
	 */
	public void add(String rowKey, String columnKey, Number value) {
		int r = rowKeys.indexOf(rowKey);
		if (r == -1) {
			rowKeys.add(rowKey);
			values.add(new ArrayList<Number>());
			r = rowKeys.size() - 1;
		}
		int c = columnKeys.indexOf(columnKey);
		if (c == -1) {
			columnKeys.add(columnKey);
			c = columnKeys.size() - 1;
		}
		List<Number> row = values.get(r);
		while (row.size() <= c) {
			row.add(null);
		}
		row.set(c, value);
	}

	public int getRowCount() {
		return rowKeys.size();
	}

	public int getColumnCount() {
		return columnKeys.size();
	}

	public List<String> getRowKeys() {
		return rowKeys;
	}

	public List<String> getColumnKeys() {
		return columnKeys;
	}

	/**
	 * 第 row 行，按列键顺序
	 */
	public ChartRowSet getRowSet(int row) {
		ChartRowSet rowSet = new ChartRowSet();
		List<Number> list = values.get(row);
		for (int c = 0; c < columnKeys.size(); c++) {
			Number v = c < list.size() ? list.get(c) : null;
			rowSet.setValue(columnKeys.get(c), v == null ? Integer.valueOf(0) : v, null);
		}
		return rowSet;
	}
}
