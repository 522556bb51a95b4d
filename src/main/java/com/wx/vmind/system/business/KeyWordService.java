package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.ImportSheetError;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.KeyWordList;
import com.wx.vmind.domain.business.KeyWordType;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.domain.KeyWordEx;
import com.wx.vmind.system.domain.KeyWordTypeEx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Most methods declare Exception; getKeyWordList(Page), getUsedProtocolIds-style helpers such as
 * handleUrlSpecialChar declare none, and getKeyWordListType declares only DaoException.
 */
public interface KeyWordService extends Service {

	/**
	 * Fields in an interface are implicitly public static final, so this one list is shared by
	 * every implementation and every caller. Its reference never changes, but its contents stay
	 * between calls unless something clears them.
	 */
	List<ImportSheetError> errorImportList = new ArrayList<ImportSheetError>();
	/**
	 * 获取所有关键字列表
	 * 
	 * @return
	 */
	public List getAllKeyWordList() throws Exception;

	/**
	 * 获得关键字信息
	 * 
	 * @param keywordId
	 * @return
	 */
	public KeyWordEx getKeyWordList(String keywordId) throws Exception;

	/**
	 * 根据关键字分类获得关键字列表
	 * 
	 * @param page
	 * @param typeId
	 * @return
	 */
	public PageData getKeyWordList(Page page, String typeId) throws Exception;

	/**
	 * 获得关键字类板详细信息
	 * 
	 * @param typeId
	 * @return
	 */
	public KeyWordType getKeyWordType(String typeId) throws Exception;

	/**
	 * 分页获取所有关键字
	 * 
	 * @return
	 */
	public PageData getKeyWordList(Page page);

	/**
	 * 新增关键字
	 * 
	 * @param syslog
	 * @param keyword
	 * @throws Exception
	 */
	public void createKeyWordList(SystemLog syslog, KeyWordList keyword)
			throws Exception;

	/**
	 * 新增关键字分类
	 * 
	 * @param syslog
	 * @param keywordType
	 */
	public void createKeyWordType(SystemLog syslog, KeyWordType keywordType)
			throws Exception;

	/**
	 * 删除关键字
	 * 
	 * @param syslog
	 * @param ids
	 * @throws Exception
	 */
	public void removeKeyWordList(SystemLog syslog, List ids) throws Exception;

	/**
	 * 删除关键字分类
	 * 
	 * @param syslog
	 * @param ids
	 * @throws Exception
	 */
	public void removeKeyWordType(SystemLog syslog, List ids) throws Exception;

	/**
	 * 修改关键字明细
	 * 
	 * @param syslog
	 * @param keyword
	 * @throws Exception
	 */
	public void modifyKeyWordList(SystemLog syslog, KeyWordEx keyword)
			throws Exception;

	/**
	 * 修改关键字分类
	 * 
	 * @param syslog
	 * @param keywordType
	 * @throws Exception
	 */
	public void modifyKeyWordType(SystemLog syslog, KeyWordTypeEx keywordType)
			throws Exception;

	/**
	 * 获取所有关键字
	 * @param page
	 * @return
	 * @throws DaoException
	 */
	public PageData getKeyWordListType(Page page) throws DaoException;

	/**
	 * 获取所有关键字分类
	 * @return
	 * @throws Exception
	 */
	public List getKeyWordCategory() throws Exception;

	/**
	 * 根据系统Id获取关键字列表
	 * @param sysId
	 * @return
	 * @throws Exception
	 */
	public List getKeywords(int sysId) throws Exception;

	/**
	 * 导入批量关键字
	 * @param sysLog
	 * @param is
	 * @param fileName
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public int importKeyWordList(SystemLog sysLog, InputStream is,
			String fileName, HttpServletRequest request) throws Exception;

	/**
	 * 下载批量关键字模板
	 * @param systemId
	 * @return
	 * @throws Exception
	 */
	public Workbook getKeywordImportTemplete(String systemId) throws Exception;

	/**
	 * 获取该系统下的所有关键字分类
	 * @param systemId
	 * @return
	 * @throws Exception
	 */
	public List<KeyWordTypeEx> getKeyWordTypes(String systemId) throws Exception;

	/**
	 * 下载系统的所有关键字
	 * @param systemId
	 * @return
	 * @throws Exception
	 */
	public Workbook getKeywordExportData(String systemId) throws Exception;

	/** 获取查询内容对应的关键字列表 */
	public List<KeyWordList> getSearchKeyWordList(int systemId, String typeId,
			String search) throws Exception;

	/** 获取查询内容对应的jsonArray */
	public JSONArray getJSONArrayOfKeyWordList(int systemId, String typeId,
			String search) throws Exception;

	/**
	 * 根据名称判断是否已存在
	 * @param name
	 * @param systemId
	 * @param typeId
	 * @return
	 * @throws Exception
	 */
	public boolean isExistByName(String name, int systemId, int typeId)
			throws Exception;

	/**
	 * Looks up by name alone, unlike isExistByName, which is scoped by both systemId and typeId.
	 */
	public KeyWordEx getKeyWordByName(String keywordName) throws Exception;

	/**
	 * 批量导入关键字时，去除重复关键字
	 * @param keyWordList
	 * @return
	 * @throws Exception
	 */
	public List<KeyWordList> removeRepeatKeyWord(List<KeyWordList> keyWordList)
			throws Exception;

	/** 处理url中的特殊字符 */
	public String handleUrlSpecialChar(String url);

	/**
	 * Looks up a type by name alone; isExistkeyWordTypeByName answers the same question as a
	 * boolean.
	 */
	public KeyWordTypeEx getKeyWordTypeByName(String name) throws Exception;

	/**
	 * 判断keywordType是否在数据库中是否存在
	 *
	 * @param name
	 * @return true,存在.false,不存在
	 * @throws Exception
	 */
	public boolean isExistkeyWordTypeByName(String name) throws Exception;

}
