/*
 * Provides the service layer for the word library, system parameters and alarm-card settings, with
 * storage delegated to SystemDao and audit rows to LogDao. Logged writes run in this order: begin,
 * DAO change, log insert, commit, over the DAO pair from getDaos(). A second group of methods
 * keeps external dictionaries in step with word entries. Flag 2 or 4 routes to the pinyin
 * dictionary and flag 8 or 16 to the synonym dictionary, for insert, remove and modify. Synonym
 * groups are handled as semicolon-separated strings that are deleted and reinserted whole.
 */
package com.wx.vmind.system.business.impl;

import com.calbedor.webra.beans.IPYDictMaintain;
import com.calbedor.webra.beans.ITRSDictMaintain;
import com.calbedor.webra.beans.PYDictMaintain;
import com.calbedor.webra.beans.TRSDictMaintain;
import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.exception.FontException;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParamSet;
import com.wx.vmind.domain.business.SystemParamSetting;
import com.wx.vmind.domain.business.WordLib;
import com.wx.vmind.system.business.SystemService;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.SystemDao;
import com.wx.vmind.system.domain.AlarmDeviceSetting;

import java.util.List;

public class SystemServiceImpl extends DefaultServiceTemplate implements SystemService {

	private SystemDao systemDao;
	private LogDao logDao =null;
	private Dao[] daos =null;
	public SystemDao getSystemDao() {
		return systemDao;
	}

	public void setSystemDao(SystemDao systemDao) {
		this.systemDao = systemDao;
	}
	/**
	 * Built once on first use from the DAOs set at that moment and then reused. Both setSystemDao
	 * and setLogDao must therefore be called before any transactional method; a later setter call
	 * does not change the cached array.
	 */
	private Dao[] getDaos(){
		if (daos==null){
			daos = new Dao[]{this.systemDao, this.logDao};
		}
		return daos;
	}
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	@Override
	public PageData getWord(Page page,WordLib wl) throws Exception{
		return this.getSystemDao().getWord(page,wl);
	}
	@Override
	public void removeWord(SystemLog sysLog,List wordIds) throws Exception{
		this.beginTransaction(this.getDaos());
		this.getSystemDao().removeWord(wordIds);
		this.logDao.createSystemLog(sysLog);
		this.commitTransaction(this.getDaos());
	}
	@Override
	public void modifyWord(SystemLog sysLog,WordLib word) throws Exception{
		// Entries whose status is not 1 are updated directly, with no transaction and no log row.
		// Only status 1 goes through the count check.
		if(word.getStatus()!=1){
			this.getSystemDao().modifyWord(word);
		}else{
			int i = this.getSystemDao().getWordCount(word);
			// A non-zero count from the DAO for this word rejects the change with FontException
			// before any transaction begins.
			if(i!=0){
				throw new FontException();
			}else{
				this.beginTransaction(this.getDaos());
				this.getSystemDao().modifyWord(word);
				this.logDao.createSystemLog(sysLog);
				this.commitTransaction(this.getDaos());
			}
		}

	}
	//修改状态
	@Override
	public void modifyWordStatus(SystemLog sysLog,WordLib word) throws Exception{
		if(word.getStatus()!=1){
			this.getSystemDao().modifyWord(word);
		}else{
			// The routing is the same as in modifyWord, but a non-zero count writes nothing and
			// throws nothing.
			int i = this.getSystemDao().getWordCount(word);
			if(i==0){
				this.beginTransaction(this.getDaos());
				this.getSystemDao().modifyWord(word);
				this.logDao.createSystemLog(sysLog);
				this.commitTransaction(this.getDaos());
			}
		}
	}
	@Override
	public void createWord(SystemLog sysLog,WordLib word) throws Exception{
		// The count must be zero for the word to be created and logged in one transaction. Any
		// other count throws FontException before a transaction is begun.
		int i = this.getSystemDao().getWordCount(word);
		if(i==0){
			this.beginTransaction(this.getDaos());
			this.getSystemDao().createWord(word);
			this.logDao.createSystemLog(sysLog);
			this.commitTransaction(this.getDaos());
		}else{
			throw new FontException();
		}
	}
	
//	 新增系统参数管理
	@Override
	public void createSysParamSetting(SystemLog sysLog,SystemParamSetting sps) throws Exception{
		int count=getSystemDao().getSystemParamCount();
		//如果count为零则直接新增
		if(count==0){
			this.beginTransaction(this.getDaos());
			this.getSystemDao().createSysParamSetting(sps);
			this.logDao.createSystemLog(sysLog);
			this.commitTransaction(this.getDaos());
		}else{//如果count不为零则先删除再新增
			this.beginTransaction(this.getDaos());
			// A null id list is handed to the DAO before the insert, inside the same transaction
			// as the new setting and its log row.
			this.getSystemDao().removeSysParamSetting(null);
			this.getSystemDao().createSysParamSetting(sps);
			this.logDao.createSystemLog(sysLog);
			this.commitTransaction(this.getDaos());
		}
	}
//	 获得全部系统参数数据
	@Override
	public PageData getSysParamSetting(Page page) throws Exception{
		return this.getSystemDao().getSysParamSetting(page);
	}
	//删除系统参数管理
	@Override
	public void removeSysParamSetting(SystemLog sysLog,List systemParamIds) throws Exception{
		this.beginTransaction(this.getDaos());
		this.getSystemDao().removeSysParamSetting(systemParamIds);
		this.logDao.createSystemLog(sysLog);
		this.commitTransaction(this.getDaos());
	}
	
	//修改系统参数设置管理
	@Override
	public void modifySysParamSetting(SystemLog sysLog,SystemParamSetting sps) throws Exception{
		this.beginTransaction(this.getDaos());
		this.getSystemDao().modifySysParamSetting(sps);
		this.logDao.createSystemLog(sysLog);
		this.commitTransaction(this.getDaos());
	}
	

	@Override
	public List getWord(WordLib wordLib)throws Exception
	{
		return this.getSystemDao().getWord(wordLib);
	}
	
	@Override
	public WordLib getWordById(String id)throws Exception
	{
		
		return this.getSystemDao().getWordById(id);
	}
	
	
	@Override
	public void setAlarmCard(SystemLog sysLog, AlarmDeviceSetting setting)
			throws Exception {
		// Delegates straight to the DAO together with the log object; no transaction is begun
		// here.
		systemDao.setAlarmCard(sysLog, setting);
	}
	
	@Override
	public AlarmDeviceSetting getAlarmCard() throws Exception {
		return systemDao.getAlarmCard();
	}
	
	/**
	 * Merges word and alias into one synonym group; the code treats an empty search result as no
	 * group. Neither found: insert 'word;alias'. Both found and equal: nothing changes. Both found
	 * and different: delete both groups and insert their concatenation. Only alias found, e.g.
	 * word A and alias B with group 'B;C': delete via B and insert 'B;C;A'. Only word found: the
	 * mirror case.
	 */
	private void insertAliasListToTrs(WordLib wordLib)throws Exception{
		ITRSDictMaintain iDictMaintain = new TRSDictMaintain();		
		String word=wordLib.getWord();
		String alias=wordLib.getAlias();
		String wordList1=iDictMaintain.searchSynonymyDict(word);
		String wordList2=iDictMaintain.searchSynonymyDict(alias);
        if(wordList1.length()==0&&wordList2.length()==0)
        {
        	iDictMaintain.synInsertSynonymyDict(word+";"+alias);
        }else if(wordList1.length()!=0&&wordList2.length()!=0)
        {
        	if(wordList1.equals(wordList2))
        	{
        		//如果两个字已经相同
        		return;
        	}else{
        		iDictMaintain.synDeleteSynonymyDict(word);
        		iDictMaintain.synDeleteSynonymyDict(alias);
        		iDictMaintain.synInsertSynonymyDict(wordList1+";"+wordList2);
        	}
        		
        }else if(wordList1.length()==0){
        	iDictMaintain.synDeleteSynonymyDict(alias);
        	iDictMaintain.synInsertSynonymyDict(wordList2+";"+word);
		}else if(wordList2.length()==0){
			iDictMaintain.synDeleteSynonymyDict(word);
			iDictMaintain.synInsertSynonymyDict(wordList1+";"+alias);
		}
	}
	/** 
	 * check the PYdict whether I add for PY
	 * @param word 
	 * @return flag
	 * @throws Exception
	 */
	private boolean existPY(String word) throws Exception{
		IPYDictMaintain dict=new PYDictMaintain();
		String PY[] =dict.pySearch(word);
		
		System.out.println("PY.length"+PY.length);
		// Returns true only when a returned entry equals the word exactly. For example, a search
		// for X returning [XY, X] gives true, while [XY] gives false.
		if(PY.length==0){
			return false;
		}else{
			for(int i=0; i<PY.length;i++){
				if(PY[i].equals(word)){
					return true;
				}
			}
			
		}
		return false;
	}
	/** insert the alias list to word 
	 * @param wordLib
	 * @throws Exception
	 */
	private void insertAliasListToTrsPY(WordLib wordLib) throws Exception{
		String word=wordLib.getWord();
		String alias=wordLib.getAlias();
		IPYDictMaintain dict=new PYDictMaintain();
		// Each term is inserted only if existPY does not find it. Exceptions are printed and
		// swallowed here, so sendWordLibToTrsInsert still returns true.
		try{
			if(!existPY(word)){
				dict.pyInsertWord(word);
			}
			if(!existPY(alias)){
				dict.pyInsertWord(alias);
			}
		
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	@Override
	public boolean sendWordLibToTrsInsert(WordLib wordLib,String webPath)throws Exception{
		try{
			System.out.println("in sendWordLibToTrsInsert ：");
			String word=wordLib.getWord();
			String alias=wordLib.getAlias();
			System.out.println(word+";"+alias);
			int flag=wordLib.getFlag();
			// Flags other than 2, 4, 8 and 16 do nothing and still return true. False is returned
			// only when an exception reaches the catch.
			switch(flag){
			case 2:
			case 4:
				insertAliasListToTrsPY(wordLib);
				break;
			case 8:
			case 16:
				insertAliasListToTrs(wordLib);
				break;
			default:
				break;
			}
			return true;
		}catch(Exception e)
		{
			getLogger().info(BeanMessageUtil.getMessage("vmind.font.synchronization.to.trs.error")+e.getMessage());
			return false;
		}
	}
	private boolean onlyOne(String word) throws Exception
	{
		if(systemDao.onlyOne(word))
		{
			return true;
		}
		else return false;
	}
	
	private String removeOneWord(String wordList,String word)
	{
		// Drops every element equal to word and rejoins the rest with ';', then cuts the trailing
		// separator: 'A;B;C' minus 'B' gives 'A;C;' and then 'A;C'. If nothing remains,
		// substring(0, -1) throws StringIndexOutOfBoundsException.
		String[] words=wordList.split(";");
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<words.length;i++)
		{
			if(!words[i].equals(word))
				sb.append(words[i]+";");
		}
		return new String(sb.substring(0, sb.length()-1));
		
	}
	
	
	private void deleteAliasListToTrsPY(WordLib wordLib) throws Exception{
		String word=wordLib.getWord();
		String alias=wordLib.getAlias();
		IPYDictMaintain dict=new PYDictMaintain();
		try{
			// Mirrors the pinyin insert: each term is deleted only if existPY finds it, and errors
			// are printed and swallowed.
			if(existPY(word)){
				dict.pyDeleteWord(word);
			}
			if(existPY(alias)){
				dict.pyDeleteWord(alias);
			}
		
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	/**
	 * remove the Alias in word to its words
	 * @param wordLib
	 * @throws Exception
	 */
	private void removeAliasListToTrs(WordLib wordLib) throws Exception {
		String word=wordLib.getWord();
		String alias=wordLib.getAlias();
		ITRSDictMaintain iDictMaintain = new TRSDictMaintain();
		String wordList=iDictMaintain.searchSynonymyDict(word);
		String [] words=wordList.split(";");
		// The group is looked up by word. A group of one or two terms is deleted outright, since
		// removing one term leaves no pair.
		if(words.length==2||words.length==1)//说明只有两个字，那么删除一个字就自动等于另一个字删除
		{
			iDictMaintain.synDeleteSynonymyDict(word);
		}else{
			String newWordList="";
			// onlyOne is a DAO query and is called again in each condition. When both terms pass,
			// both are removed: with word A and alias B, group 'A;B;C;D' becomes 'C;D', the old
			// group is deleted via word and the reduced list is inserted. When only one term
			// passes, only that term is removed and the delete uses it as key. When neither
			// passes, the group is left as it is.
			if(onlyOne(word)&&onlyOne(alias))
			{
				newWordList=removeOneWord(wordList,word);
				System.out.println("newWordList:"+newWordList);
				newWordList=removeOneWord(newWordList,alias);
				System.out.println("newWordList:"+newWordList);
				iDictMaintain.synDeleteSynonymyDict(word);
				iDictMaintain.synInsertSynonymyDict(newWordList);
			}else if(onlyOne(word)||onlyOne(alias))
			{
				if(onlyOne(word)&&!onlyOne(alias))
				{
					newWordList=removeOneWord(wordList,word);
					System.out.println("newWordList:"+newWordList);
					iDictMaintain.synDeleteSynonymyDict(word);
					iDictMaintain.synInsertSynonymyDict(newWordList);
				}else if(!onlyOne(word)&&onlyOne(alias))
				{
					newWordList=removeOneWord(wordList,alias);
					System.out.println("newWordList:"+newWordList);
					iDictMaintain.synDeleteSynonymyDict(alias);
					iDictMaintain.synInsertSynonymyDict(newWordList);
				}
			}
			else
				return;
		}
				
	}
	
	@Override
	public boolean sendWordLibToTrsRemove(WordLib wordLib,String webPath) throws Exception{
		try{
			System.out.println("in sendWordLibToTrsRemove ：");

			String word=wordLib.getWord();
			String alias=wordLib.getAlias();				
			System.out.println(word+";"+alias);
			int flag=wordLib.getFlag();
			switch(flag){
			case 2:
			case 4:
				deleteAliasListToTrsPY(wordLib);
				break;
			case 8:
			case 16:
				removeAliasListToTrs(wordLib);
				break;
			default:
				break;
			}
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
			getLogger().info(BeanMessageUtil.getMessage("vmind.font.synchronization.to.trs.error")+e.getMessage());
			return false;
		}
	}
	
	private void modifyAliasListToTrs(WordLib wordLib,WordLib oldWordLib) throws Exception {
		String word=wordLib.getWord();
		String alias=wordLib.getAlias();
		String oldWord=oldWordLib.getWord();
		String oldAlias=oldWordLib.getAlias();
		//先删除原来的关系，在添加新的关系
		removeAliasListToTrs(oldWordLib);		
		insertAliasListToTrs(wordLib);
	}
	/**
	 * 先删除原来的拼音维护，然后加入新的维护
	 */
	private void modifyAliasListToTrsPY(WordLib wordLib,WordLib oldWordLib) throws Exception {
		deleteAliasListToTrsPY(oldWordLib);	
		insertAliasListToTrsPY(wordLib);	
		
	}
	
	@Override
	public boolean sendWordLibToTrsModify(WordLib wordLib,WordLib oldWordLib,String webPath) throws Exception{
		try{
			System.out.println("in sendWordLibToTrsModify ：");

			String word=wordLib.getWord();
			String alias=wordLib.getAlias();
			String oldWord=oldWordLib.getWord();
			String oldAlias=oldWordLib.getAlias();
			System.out.println(word+";"+alias);
			// The route is chosen from the new entry's flag only, and the old entry goes through
			// the same dictionary type.
			int flag=wordLib.getFlag();
			switch(flag){
			case 2:
			case 4:
				modifyAliasListToTrsPY(wordLib,oldWordLib);
				break;
			case 8:
			case 16:
				modifyAliasListToTrs(wordLib,oldWordLib);
				break;
			default:
				break;
			}
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
			getLogger().info(BeanMessageUtil.getMessage("vmind.font.synchronization.to.trs.error")+e.getMessage());
			return false;
		}
	}
	
  //编辑系统参数
	@Override
	public SystemParamSet modifySystemParam(SystemLog sysLog,SystemParamSet param) throws Exception{
		this.beginTransaction(this.getDaos());
		// Returns what the DAO produced for the edited parameters, once the log row has been
		// committed.
		SystemParamSet sps= systemDao.modifySystemParam(param);
		this.logDao.createSystemLog(sysLog);
		this.commitTransaction(this.getDaos());
		return sps;
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
