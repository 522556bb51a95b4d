package com.calbedor.webra.beans;

import java.util.List;

/**
 * Offers two styles for each dictionary: synonym, antonym and stop words. The first style returns
 * a boolean and throws DictMaintainException with the failure reason, or Exception for IO and
 * system errors. The syn-prefixed style declares no checked exceptions; it returns null on success
 * and a List of SynResult on failure. For deletes, that list names a group the word could not be
 * removed from. Insert and delete take several words joined with @, as 词A@词B@词C. Update takes the
 * old and new word separately. Search walks the whole dictionary when given an empty string or *.
 * It returns null when nothing matches.
 */
public interface ITRSDictMaintain {
	/**
	 * 插入同义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception : 系统错误(IO异常,系统异常等)
	 */
	public boolean insertSynonymyDict(String word) throws DictMaintainException, Exception;
	/**
	 * 删除同义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception : 系统错误(IO异常,系统异常等)
	 */
	public boolean deleteSynonymyDict(String word) throws DictMaintainException, Exception;
	/**
	 * 修改同义词词典
	 * @param oldword 需要修改的词
	 * @param newword 修改后的词
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception ： 系统错误(IO异常,系统异常等)
	 */
	public boolean updateSynonymyDict(String oldword, String newword) throws DictMaintainException, Exception;
	/**
	 * 同义词词典查询
	 * @param word : 格式 为空或*,对整个词典进行遍历.其它,对该词进行查询
	 * @return null,表示没有满足条件的词  不为null,表示满足条件的词
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception ： 系统错误(IO异常,系统异常等)
	 */
	public String searchSynonymyDict(String word) throws DictMaintainException, Exception;

	/**
	 * 插入反义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception : 系统错误(IO异常,系统异常等)
	 */
	public boolean insertAntonymDict(String word) throws DictMaintainException, Exception;
	/**
	 * 删除反义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception : 系统错误(IO异常,系统异常等)
	 */
	public boolean deleteAntonymDict(String word) throws DictMaintainException, Exception;
	/**
	 * 修改反义词词典
	 * @param oldWord 需要修改的词
	 * @param newWord 修改后的词
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception ： 系统错误(IO异常,系统异常等)
	 */
	public boolean updateAntonymDict(String oldWord, String newWord) throws DictMaintainException, Exception;
	/**
	 * 反义词词典查询
	 * @param word : 格式 为空或*,对整个词典进行遍历.其它,对该词进行查询
	 * @return null,表示没有满足条件的词  不为null,表示满足条件的词
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception ： 系统错误(IO异常,系统异常等)
	 */
	public String searchAntonymDict(String word) throws DictMaintainException, Exception;

	/**
	 * 插入停用词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception : 系统错误(IO异常,系统异常等)
	 */
	public boolean insertStopDict(String word) throws DictMaintainException, Exception;
	/**
	 * 删除停用词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception : 系统错误(IO异常,系统异常等)
	 */
	public boolean deleteStopDict(String word) throws DictMaintainException, Exception;
	/**
	 * 修改停用词词典
	 * @param oldWord 需要修改的词
	 * @param newWord 修改后的词
	 * @return true --> 成功,false --> 失败
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception ： 系统错误(IO异常,系统异常等)
	 */
	public boolean updateStopDict(String oldWord, String newWord) throws DictMaintainException, Exception;
	/**
	 * 停词用词词典查询
	 * @param word : 格式 为空或*,对整个词典进行遍历.其它,对该词进行查询
	 * @return null,表示没有满足条件的词  不为null,表示满足条件的词
	 * @throws DictMaintainException : 错误信息,失败原因
	 * @throws Exception ： 系统错误(IO异常,系统异常等)
	 */
	public String searchStopDict(String word) throws DictMaintainException, Exception;
	
	
	/**
	 * 插入同义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return null --> 成功,List(错误信息) --> 失败
	 */
	public List<SynResult> synInsertSynonymyDict(String word);
	/**
	 * 删除同义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return null --> 成功,List(错误信息) --> 失败,表示不能把该词语所属的某某组的该词语删除
	 */
	public List<SynResult> synDeleteSynonymyDict(String word);
	/**
	 * 修改同义词词典
	 * @param oldWord 需要修改的词
	 * @param newWord 修改后的词
	 * @return null --> 成功,List(错误信息) --> 失败
	 */
	public List<SynResult> synUpdateSynonymyDict(String oldWord, String newWord);
	

	/**
	 * 插入反义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return null --> 成功,List(错误信息) --> 失败
	 */
	public List<SynResult> synInsertAntonymDict(String word);
	/**
	 * 删除反义词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return null --> 成功,List(错误信息) --> 失败,表示不能把该词语所属的某某组的该词语删除
	 */
	public List<SynResult> synDeleteAntonymDict(String word);
	/**
	 * 修改反义词词典
	 * @param oldWord 需要修改的词
	 * @param newWord 修改后的词
	 * @return null --> 成功,List(错误信息) --> 失败
	 */
	public List<SynResult> synUpdateAntonymDict(String oldWord, String newWord);
	

	/**
	 * 插入停用词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return null --> 成功,List(错误信息) --> 失败
	 */
	public List<SynResult> synInsertStopDict(String word);
	/**
	 * 删除停用词词典
	 * @param word : 格式 词A@词B@词C...
	 * @return null --> 成功,List(错误信息) --> 失败,表示不能把该词语所属的某某组的该词语删除
	 */
	public List<SynResult> synDeleteStopDict(String word);
	/**
	 * 修改停用词词典
	 * @param oldWord 需要修改的词
	 * @param newWord 修改后的词
	 * @return null --> 成功,List(错误信息) --> 失败
	 */
	public List<SynResult> synUpdateStopDict(String oldWord, String newWord);
}
