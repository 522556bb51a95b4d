/*
 * Manages assignments between account tables, cities and databases, and builds base database group
 * configurations. Assignment calls split a comma-separated id string and pass its parts to
 * AccountPasswordAssignDao. Group calls read every DbManageEx entry from RegionDataSourceDao, then
 * pick the chosen database's IP, the city's analysis database and the databases to link. They
 * write the group and its links through AccountPasswordAssignDao in one transaction, using the
 * template's begin, commit and end methods. Both DAOs arrive through setters and must be set
 * before any call.
 */
package com.wx.vmind.system.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.VistaException;
import com.wx.vmind.domain.business.BaseDbGroup;
import com.wx.vmind.domain.business.BaseDbGroupConfig;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.business.AccountPasswordAssignService;
import com.wx.vmind.system.dao.AccountPasswordAssignDao;
import com.wx.vmind.system.dao.RegionDataSourceDao;
import com.wx.vmind.system.domain.AccountDwDb;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.system.domain.DbManageEx;

import java.util.ArrayList;
import java.util.List;

public class AccountPasswordAssignServiceImpl extends DefaultServiceTemplate
		implements AccountPasswordAssignService {

	private AccountPasswordAssignDao accountPasswordAssignDao = null;
	private RegionDataSourceDao regionDataSourceDao = null;
	public void setAccountPasswordAssignDao(
			AccountPasswordAssignDao accountPasswordAssignDao) {
		this.accountPasswordAssignDao = accountPasswordAssignDao;
	}
	
	public void setRegionDataSourceDao(RegionDataSourceDao regionDataSourceDao){
		this.regionDataSourceDao=regionDataSourceDao;
	}

	/**
	 * Expects three comma-separated parts. For example, "T,C,5" passes "T" and "C" as strings and
	 * converts "5" into the int third argument. Fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void createAssign(final SystemLog sysLog, final String assignId)
			throws Exception {
		String[] key = assignId.split(",");
		accountPasswordAssignDao.insertAccountDwdb(key[0], key[1],
				ConvertUtils.toInt(key[2]));
	}

	public void removeAssign(final SystemLog sysLog, final String assignId)
			throws Exception {

	}

	public void removeAssign(final SystemLog sysLog, final String[] assignId)
			throws Exception {
		accountPasswordAssignDao.removeAccountDwdb(assignId);
	}

	/**
	 * Uses the same three-part form, but the int is the middle part: "T,7,X" passes "T", 7 and
	 * "X". Any parts beyond the third are ignored.
	 */
	public void modifyAssign(final SystemLog sysLog, final String assignId)
			throws Exception {
		String[] key = assignId.split(",");
		accountPasswordAssignDao.modifyAccountDwdb(key[0], ConvertUtils
				.toInt(key[1]), key[2]);
	}

	public PageData getAssignList(final UserContext uc, final Page page)
			throws Exception {
		return accountPasswordAssignDao.getAssignList(uc, page);

	}
	public AccountDwDb getModifyAssignList(final String assignId)
	throws Exception {
		String[] tem = assignId.split(",");
		String accountTableName = tem[0];
		String cityId = tem[1];
		return accountPasswordAssignDao
		.getModifyAssignList(accountTableName, cityId);
		
	}

	/**
	 * Returns 0 when no record holds this dbid or when the record's city equals cityId. Returns 1
	 * only when the dbid already belongs to another city. For example, a dbid stored for city 11
	 * gives 0 for 11 and 1 for 12.
	 */
	public int jdugeDbForCiryId(String dbid, int cityId) throws Exception {
		AccountDwDb awb = accountPasswordAssignDao.getDbidForCity(dbid);
		if (awb == null){
//		不存在
		return 0;	
		}else{
		if(awb.getCityId() == cityId){
//		   存在并=
		   return 0;
		}else{
//			存在并不等于
			return 1;
		}
		}
	}

	public <T> T invokeService(T methodType, Object... args) {
		return null;
	}

	public List<BaseDbGroup> getBaseDbGroup() throws Exception {
		return accountPasswordAssignDao.getBaseDbGroup();
	}

	public void createBaseDbGroupConfig(String baseDbGroupName, int cityId,
			String dbId) throws Exception {
		BaseDbGroupConfig config = new BaseDbGroupConfig();
		
		List<DbManageEx> dbList=regionDataSourceDao.getDbManageList();
		List<DbLinkManageEx> dbLinkList=new ArrayList<DbLinkManageEx>();
		config.setBaseDbGroupName(baseDbGroupName);
		config.setDbId(dbId);
		config.setCityId(cityId);
		boolean hasAnalysis=false;
		// A single pass fills three things. The entry whose id matches dbId supplies the base IP.
		// A city entry of type 1 or 3 supplies the analysis IP and sets hasAnalysis. Matching type
		// 2 or 3 entries of system 3 are queued as links. A later match overwrites an earlier one.
		for(DbManageEx db:dbList){
			// dbId is parsed on every comparison, so a non-numeric dbId throws
			// NumberFormatException before anything is written.
			if(db.getDbId()==Integer.parseInt(dbId)){
				config.setDbIp(db.getDbIp());
			}
			if((db.getCityId()==cityId)&&(db.getType()==1||db.getType()==3)){
				config.setCityAnalysisIP(db.getDbIp());
				hasAnalysis=true;	
			}
			// A city id ending in 0000, such as 320000, drops the city filter, so entries of every
			// city qualify. A type 3 entry can be both the analysis source and a link, and the
			// chosen database itself is never linked.
			if((db.getCityId()==cityId||String.valueOf(cityId).endsWith("0000"))&&db.getSystemId()==3&&(db.getType()==2||db.getType()==3)&&db.getDbId()!=Integer.parseInt(dbId)){
				DbLinkManageEx link= new DbLinkManageEx();
				link.setDbId(db.getDbId());
				dbLinkList.add(link);				
			}
		}
		// Falls back to the configured connection URL. "jdbc:oracle:thin:@host:1521:sid" splits on
		// colons into six parts, part 3 is "@host", and the text after @ gives "host". A URL with
		// fewer than four colon-separated parts throws ArrayIndexOutOfBoundsException.
		if(config.getDbIp()==null||config.getDbIp().equals("")){
			for(DbResource resources:DbmFactory.getDbmConfig().getDbResources()){
				if(resources.getDbId()==Integer.parseInt(config.getDbId())){
					String url=resources.getUrl();
					String[] urlArr=url.split(":");
					url=urlArr[3].substring(urlArr[3].indexOf("@")+1);
					config.setDbIp(url);
					break;
				}
			}			
		}
		if(config.getDbIp()==null||config.getDbIp().equals("")){
			throw new VistaException(ConvertUtils.convertCharset(BeanMessageUtil.getMessage("vmind.create.basedb.group.config.failed.first"), "UTF-8", "UTF-8"), 0);
		}
		//给新指定的基础库所连接的DB重新补全ip
		for(DbLinkManageEx link:dbLinkList){
			// Every link is named after the base database IP, not the linked entry's own IP:
			// "a.b.c.d" gives "DBLINKa_b_c_d".
			link.setDbLinkName("DBLINK"+config.getDbIp().replace(".", "_"));
			link.setIp(config.getDbIp());
		}
		
		if(hasAnalysis){
			try {

				// The duplicate check and both inserts run in one transaction. The finally block
				// ends it on every path, including after commit.
				beginTransaction(accountPasswordAssignDao);
				if(accountPasswordAssignDao.ifHasCityBaseDbGroup(cityId, baseDbGroupName)){
					endTransaction(accountPasswordAssignDao);
					String ms=" "+SystemConstants.getCity(cityId+"").getCityName();
					ms=BeanMessageUtil.getMessage("vmind.selected.based.library.group.already.exists",ms);
					throw new VistaException(ConvertUtils.convertCharset(ms, "UTF-8", "UTF-8"), 0);
				}else{
					accountPasswordAssignDao.createBaseDbGroupConfig(config);
					accountPasswordAssignDao.createBaseDbGroupDbLink(dbLinkList);
					commitTransaction(accountPasswordAssignDao);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				throw new VistaException(ConvertUtils.convertCharset(BeanMessageUtil.getMessage("vmind.create.basedb.group.config.failed.second"), "UTF-8", "UTF-8"), 0);
			} finally {
				endTransaction(accountPasswordAssignDao);
			}
		}else{
			throw new VistaException(ConvertUtils.convertCharset(BeanMessageUtil.getMessage("vmind.distribution-based.library.and.city.must.first.set.up.an.analysis.library!"), "UTF-8", "UTF-8"), 0);
		}
	}

	public void modifyBaseDbGroupConfig(String basegroupName, int cityId,
			String dbId) throws Exception {
		BaseDbGroupConfig config = new BaseDbGroupConfig();
		List<DbManageEx> dbList=regionDataSourceDao.getDbManageList();
		List<DbLinkManageEx> dbLinkList=new ArrayList<DbLinkManageEx>();
		config.setBaseDbGroupName(basegroupName);//<!--当前分区名称-->
		config.setDbId(dbId);//<!--Dbid -->
		config.setCityId(cityId);//<!--分区id -->
		boolean hasAnalysis=false;
		for(DbManageEx db:dbList){
			if(db.getDbId()==Integer.parseInt(dbId)){
				config.setDbIp(db.getDbIp());
			}
			// The else-if means an entry used as the analysis database is never queued as a link,
			// unlike in createBaseDbGroupConfig.
			if(db.getCityId()==cityId&&(db.getType()==1||db.getType()==3)){
				config.setCityAnalysisIP(db.getDbIp());
				hasAnalysis=true;
			}else if((db.getCityId()==cityId||String.valueOf(cityId).endsWith("0000"))&&db.getSystemId()==3&&(db.getType()==2||db.getType()==3)&&db.getDbId()!=Integer.parseInt(dbId)){
				DbLinkManageEx link= new DbLinkManageEx();
				link.setDbId(db.getDbId());
				dbLinkList.add(link);				
			}
		}
		if(config.getDbIp()==null||config.getDbIp().equals("")){
			for(DbResource resources:DbmFactory.getDbmConfig().getDbResources()){
				if(resources.getDbId()==Integer.parseInt(config.getDbId())){
					String url=resources.getUrl();
					String[] urlArr=url.split(":");
					url=urlArr[3].substring(urlArr[3].indexOf("@")+1);
					config.setDbIp(url);
					break;
				}
			}			
		}
		//给新指定的基础库所连接的DB重新补全ip
		for(DbLinkManageEx link:dbLinkList){
			// Reached only when links exist: a base IP that is still null is replaced by the
			// analysis IP so the link names can be built.
			if(config.getDbIp()==null){
				config.setDbIp(config.getCityAnalysisIP());
			}
			link.setDbLinkName("DBLINK"+config.getDbIp().replace(".", "_"));
			link.setIp(config.getDbIp());
		}
		
		if(hasAnalysis){
			try {
				// There is no duplicate check here; the group row is updated and the links are
				// inserted in one transaction.
				beginTransaction(accountPasswordAssignDao);
				accountPasswordAssignDao.modifyBaseDbGroupConfig(config);
				accountPasswordAssignDao.createBaseDbGroupDbLink(dbLinkList);
				commitTransaction(accountPasswordAssignDao);
			} catch (DaoException e) {
				e.printStackTrace();
				throw new VistaException(ConvertUtils.convertCharset(BeanMessageUtil.getMessage("vmind.create.basedb.group.config.failed.second"), "UTF-8", "UTF-8"), 0);
			} finally {
				endTransaction(accountPasswordAssignDao);
			}
		}else{
			throw new VistaException(BeanMessageUtil.getMessage("vmind.distribution-based.library.and.city.must.first.set.up.an.analysis.library!"), 0);
		}
	}
}
