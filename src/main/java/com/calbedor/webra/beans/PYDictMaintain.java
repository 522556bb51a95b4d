/*
 * Maintains a word dictionary held by a CKM service through its SOAP client, always against the
 * dictionary named "demo": paging, searching, inserting and deleting words. Each method gets the
 * client from CKMConnection per call and logs any exception before rethrowing it unchanged.
 * pageWords and pyInsertWord build on pySearch, so a page entry is a word's search result array,
 * and an insert is refused when the search already returns the word.
 */
package com.calbedor.webra.beans;

import com.calbedor.ckm.soap.PyListWordResult;
import com.calbedor.ckm.soap.TrsCkmSoapClient;
import com.calbedor.webra.datasource.CKMConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PYDictMaintain implements IPYDictMaintain {
	
	private String strClasspath = this.getClass().getName();
	private Logger logger = Logger.getLogger("dyf." + strClasspath);
	
	/**
	 * 获取词条的页面数目
	 * @param pageSize 页面大小
	 * @return int 总页面数
	 * @throws Exception
	 * @throws DictMaintainException
	 */
	public int getTotalPage(int pageSize) throws DictMaintainException,Exception{
		try{
			// Rejects zero or negative sizes before the modulo below, which would otherwise divide
			// by zero.
			if(pageSize == 0 || pageSize < 0)
				throw new DictMaintainException("页面大小不合法!");
			TrsCkmSoapClient trsCkmSoapClient = CKMConnection.getTrsCkmSoapClient();
			// Requests page index 0 only to read the total word count.
			PyListWordResult pyListWordResult = trsCkmSoapClient.PyListWord("demo", "%", pageSize, 0,0);
			int nTotal = pyListWordResult.getDGTotal();
			// Rounds up: 25 words with pageSize 10 give two full pages plus one partial, so 3.
			return nTotal%pageSize == 0?nTotal/pageSize:nTotal/pageSize+1;
			
		}catch(DictMaintainException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}

	}
	
	/**
	 * 指定页面的词语列表
	 * @param pageSize 页面大小
	 * @param pageNo 该页号为页面索引值+1
	 * @return 该页每个词语的查询结果
	 * @throws Exception
	 * @throws DictMaintainException
	 */
	public List<String[]> pageWords(int pageSize,int pageNo) throws DictMaintainException,Exception{
		try{
			TrsCkmSoapClient trsCkmSoapClient = CKMConnection.getTrsCkmSoapClient();
			PyListWordResult pyListWordResult = null;
			List<String[]> arrayList = new ArrayList<String[]>();
			// pageNo is 1-based, so pageNo 1 requests page index 0.
			pyListWordResult = trsCkmSoapClient.PyListWord("demo", "%", pageSize, pageNo-1,0);
			String[] strs = pyListWordResult.getDGList();
			for (int i = 0; i < strs.length; i++) {
				// Each listed word triggers one more SOAP search, so a page of n words costs n+1
				// calls.
				arrayList.add(pySearch(strs[i]));
			}
			
			return arrayList;
			
		}catch(DictMaintainException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}
	}
	
	/**
	 * 删除词条
	 * @param word 词语
	 * @return 成功时为true
	 * @throws Exception
	 * @throws DictMaintainException
	 */
	public boolean pyDeleteWord(String word) throws DictMaintainException,Exception {
		try{
			if(word == null || "".equals(word.trim()))
				throw new DictMaintainException("词条不得为空!");
			TrsCkmSoapClient trsCkmSoapClient = CKMConnection.getTrsCkmSoapClient();
			trsCkmSoapClient.PyDeleteWord("demo", word, 0);
			return true;
					
		}catch(DictMaintainException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}
		
	}
	
	/**
	 * 添加词条
	 * @param word 词语
	 * @return 成功时为true
	 * @throws Exception
	 * @throws DictMaintainException
	 */

	public boolean pyInsertWord(String word) throws DictMaintainException,Exception {
		try{
			
			if(word == null || "".equals(word.trim()))
				throw new DictMaintainException("词条不得为空!");
			word = word.trim();
			String[] str = pySearch(word);
			if(str != null && str.length > 0)
				for(int i=0;i<str.length;i++){
					// Each returned entry is trimmed before comparing, so a stored word with
					// surrounding spaces still counts as a duplicate.
					if(str[i].trim().equals(word)){
						throw new DictMaintainException("词条已经存在!");
					}
				}
			// The duplicate check runs first, so a word that already exists reports the duplicate
			// message even if it is not all Chinese.
			if(!checkWord(word)){
				throw new DictMaintainException("您输入的不全是汉字!");
			}
			TrsCkmSoapClient trsCkmSoapClient = CKMConnection.getTrsCkmSoapClient();
			trsCkmSoapClient.PyInsertWord("demo", word, 0);
			
			return true;
			
		}catch(DictMaintainException e){
			logger.error(e);
			throw e;
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}
		
	}

	/**
	 * 查询词条
	 * @param word 词语
	 * @return 查询结果，无结果时为空数组
	 * @throws Exception
	 * @throws DictMaintainException
	 */
	public String[] pySearch(String word) throws DictMaintainException,Exception {
		try{
			if(word == null || "".equals(word.trim()))
				throw new DictMaintainException("词条不得为空!");
			word = word.trim();
			TrsCkmSoapClient trsCkmSoapClient = CKMConnection.getTrsCkmSoapClient();						
			String[] rets = trsCkmSoapClient.PySearch(word, "demo");
			// A null reply from the service becomes an empty array, so callers can loop without a
			// null check.
			if (rets != null) {
				return rets;
			} else 
				return new String[0];
		}catch(DictMaintainException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}
	
	}
	private boolean checkWord(String word){
		if(word == null) return false;

		word = word.trim();
		if (word.equals("")) return false;
		// The anchored pattern with * matches only when every character lies in the CJK range
		// 4E00-9FA5 or in FE30-FFA0; the empty string would also match, which is why it is
		// rejected above.
		String regEx = "^[\\u4E00-\\u9FA5\\uFE30-\\uFFA0]*$";
		Pattern p = Pattern.compile(regEx);
		Matcher m =p.matcher(word);
		if (m.find()) {
            return true;
        } else {
            return false;
        }

	}
	
	
	
}
