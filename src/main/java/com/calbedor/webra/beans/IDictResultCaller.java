package com.calbedor.webra.beans;

import java.util.List;

/**
 * List methods page by startRang and endRang. The totals below report paging figures.
 */
public interface IDictResultCaller {

	int getTotalPages();
	
	int getTotalRecords();

	/**
	 * 分页，模糊查询同义词
	 * @param word 要检索的词条
	 * @param startRang 
	 * @param endRang
	 * @throws DictMaintainException
	 * @throws Exception
	 * @return List 词典信息数组
	 */
	List<String> listSynonymyDict(String word,int startRang,int endRang) throws DictMaintainException, Exception;
	
	/**
	 * 分页，模糊查询反义词
	 * @param word
	 * @param startRang
	 * @param endRang
	 * @throws DictMaintainException
	 * @throws Exception
	 * @return List
	 */
	List<String> listAntonymDict(String word,int startRang,int endRang)throws DictMaintainException, Exception;
	
	/**
	 * 模糊查询停用词
	 * @param word
	 * @param startRang
	 * @param endRang
	 * @throws DictMaintainException
	 * @throws Exception
	 * @return List
	 */
	List<String> listStopDict(String word,int startRang,int endRang)throws DictMaintainException, Exception;
	
}
