package com.calbedor.webra.beans;

import com.calbedor.webra.datasource.TRSConnectionWrapper;
import com.calbedor.webra.util.TRSSearchHelper;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页模糊查询词典服务器(m)上的同义词、反义词与停用词；
 * 列表参数为(词, 每页条数, 页号)，页号从1起，小于1按第1页
 */
public class DictResultCaller implements IDictResultCaller {
	private int totalPages = 0;
	private int totalRecords = 0;

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public List<String> listSynonymyDict(String word, int startRang, int endRang) throws DictMaintainException, Exception {
		return list("SYNONYM_GB", 128, "STM", word, startRang, endRang);
	}

	public List<String> listAntonymDict(String word, int startRang, int endRang) throws DictMaintainException, Exception {
		return list("ANTONYM_GB", 256, "ATM", word, startRang, endRang);
	}

	public List<String> listStopDict(String word, int startRang, int endRang) throws DictMaintainException, Exception {
		return list("STOP_GB", 8, null, word, startRang, endRang);
	}

	/**
	 * field为空时查索引词(停用词库)
	 */
	private List<String> list(String db, int type, String field, String word, int pageSize, int pageNo)
			throws DictMaintainException, Exception {
		TRSConnection connection = new TRSConnectionWrapper().getTRSConnection("m", "");
		if (connection == null)
			throw new DictMaintainException("获取TRS数据库连接失败!");
		try {
			connection.getDataBases(db, type, 25);
			String w = word == null ? "" : TRSSearchHelper.dealDictWord(word);
			TRSResultSet trsrs = field == null ? connection.executeSelectWord(db, "", "%" + w + "%")
					: connection.executeSelect(db, w.length() == 0 ? "" : field + "='%" + w + "%'", false);
			totalRecords = (int) trsrs.getRecordCount();
			if (pageSize <= 0)
				pageSize = 10;
			totalPages = (totalRecords + pageSize - 1) / pageSize;
			List<String> result = new ArrayList<String>();
			for (int i = (Math.max(pageNo, 1) - 1) * pageSize; i < totalRecords && result.size() < pageSize; i++)
				if (trsrs.moveTo(0, i))
					result.add(field == null ? trsrs.getIndexWord() : trsrs.getString(field));
			trsrs.close();
			return result;
		} finally {
			connection.close();
		}
	}
}
