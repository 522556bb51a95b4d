package com.calbedor.webra.beans;

import java.util.List;

/**
 * Pages by page number and page size. getTotalPage should be given the same size as pageWords so
 * the page counts agree.
 */
public interface IPYDictMaintain {
	/**
	 * 查询拼音字典
	 * @param word 要查询的词
	 * @throws DictMaintainException
	 * @throws Exception
	 * @return String[] 词典信息数组
	 */
	public String[] pySearch(String word) throws DictMaintainException, Exception;
	/**
	 * 删除拼音词语
	 * @param word
	 * @return boolean 成功，true；失败，false
	 * @throws DictMaintainException
	 * @throws Exception
	 */
	public boolean pyDeleteWord(String word) throws DictMaintainException, Exception;
	/**
	 * 新增拼音词
	 * @param word
	 * @return boolean 成功，true；失败，false
	 * @throws DictMaintainException
	 * @throws Exception
	 */
	public boolean pyInsertWord(String word) throws DictMaintainException, Exception;
	/**
	 * 返回总页数
	 * @param size
	 * @return int 总页数
	 * @throws DictMaintainException
	 * @throws Exception
	 */
	public int getTotalPage(int size) throws DictMaintainException, Exception;
	/**
	 * 根据页码和每页内容返回List
	 * @param page
	 * @param size
	 * @return List
	 * @throws DictMaintainException
	 * @throws Exception
	 */
	public List<String[]> pageWords(int page,int size) throws DictMaintainException, Exception;
}
