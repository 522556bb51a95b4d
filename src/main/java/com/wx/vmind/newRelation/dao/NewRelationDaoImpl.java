/*
 * Data access for association analysis. Most methods take a Dbm from DbmFactory, point a
 * DbmQueryParam or DbmUpdateParam at the user's main analysis database ids, call a stored
 * procedure or a plain SELECT, and close the connection. Tasks, task objects and results are
 * added, renamed and deleted through shared interface procedures, with a numeric type or level
 * value choosing which of the three is meant. Analysis runs as an init call, then one analysis
 * procedure per tier with a success-flag check after each. Fetched results are then matched
 * against relation tables whose names come from the associateautocontrol row of the object. No
 * state is kept between calls except what the database holds.
 */
package com.wx.vmind.newRelation.dao;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.CallableNullParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.newRelation.AssociateAutoControl;
import com.wx.vmind.newRelation.AssociateRelation;
import com.wx.vmind.newRelation.RelationXmlUtils;
import com.wx.vmind.newRelation.VidentityDetail;
import com.wx.vmind.newRelation.VidentityMaster;
import com.wx.vmind.newRelation.spiderclient.data.AssoResult;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Has no fields. Control-table and identity lookups go through the inherited DbmDaoTemplate
 * executeQuery, while procedure calls use a Dbm obtained inside each method.
 */
public class NewRelationDaoImpl extends DbmDaoTemplate implements NewRelationDao{

	@Override
	public <T> T callDao(T dao, Object... args) {
		// Returns null for every input; no method in this class calls it.
		return null;
	}
	/**
	 * 描述:增加任务、任务对象、触发关联分析、添加任务树结构的入口 
	 * 参数 @param uc
	 * 参数 @param map
	 * 参数 @return
	 * 参数 @throws Exception 
	 * @return
	 * @throws Exception String
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String AddTaskObject(UserContext uc,HashMap map)throws Exception{
		Dbm dbm = null;
		dbm = DbmFactory.getDbm();
		// Every query in this method runs against this set of database ids taken from the user
		// context.
		int []dbids = uc.getUserMainAnalysisDbId();
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		//设置要查询的SQL所在的数据库 
		param.setDbIds(dbids);
		// setProc(true) makes the text run as a procedure call, and getProcedureSql wraps the name
		// around the placeholder list; the 21 question marks must match the 21 values bound below,
		// in the same order.
		param.setProc(true);
		param.setSql(
				DbmFactory.getDbUtils().getProcedureSql(
						"associate_analysis_interface.add_interface",
						"?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?"));
		// Values are positional: user and role ids as ints, an empty name, the task id, then the
		// object's search fields from the map. Tier and frequency bounds go through
		// ConvertUtils.toInt; the rest pass as the map holds them. The twentieth value, 2, is the
		// same value addObject passes when adding a task object, while adding a task passes 1.
		param.setSqlParamValues(ConvertUtils.toInt(uc.getUsersId()),
				ConvertUtils.toInt(uc.getRoleId()), // userid, roleid
				"",
				ConvertUtils.toInt(map.get("taskId")), // taskid
				map.get("objectName"), 
				map.get("protocolName"), map.get("accountName"), map.get("gameRoomName"), 
				map.get("beginTime"), map.get("endTime"),
				ConvertUtils.toInt(map.get("tier")), ConvertUtils.toInt(map.get("begFrequency")), ConvertUtils.toInt(map.get("endFrequency")), 
				ConvertUtils.toInt(map.get("associateFlag")), map.get("AssociateValve"), map.get("vIdentityCount"), 0, map.get("protocolIds"),map.get("protocolNames"), 2
				,uc.getSystemId());
		param.setBeanClass(HashMap.class);
		// Only the first returned row is read, so an empty result throws IndexOutOfBoundsException
		// on the next line.
		List<HashMap> list = dbm.executeQuery(param);
		dbm.close();
		// The row key is read as ASSOCIATEOBJECTID in upper case. Concatenating an empty string
		// turns the id into text, so a null column yields the string "null".
		return list.get(0).get("ASSOCIATEOBJECTID")+"";
	}
	
	
	/**
	 * 描述: 得到任务列表 参数 @param uc
	 * 参数 @return 参数 @throws Exception 
	 * @return
	 * @throws Exception List
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTaskInfo(UserContext uc) throws Exception {
		
		String proName = "associate_analysis_interface.get_task_tree";
		int[] dbids = uc.getUserMainAnalysisDbId();
		
		Dbm dbm = null;
		List<HashMap> vs = new ArrayList<HashMap>();
		dbm = DbmFactory.getDbm();
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		// 设置要查询的SQL所在的数据库
		param.setDbIds(dbids);
		param.setProc(true);
		// Three placeholders for user id, role id and system id; each tree row comes back as one
		// HashMap.
		param.setSql(DbmFactory.getDbUtils().getProcedureSql(proName, "?,?,?"));
		param.setSqlParamValues(uc.getUsersId(), uc.getRoleId(),uc.getSystemId());

		param.setBeanClass(HashMap.class);
		// The empty list created above is replaced by the query result.
		vs = dbm.executeQuery(param);
		dbm.close();
		return vs;
	}

	/**
	 * 描述: 动态获取结果中的数据信息
	 * 参数 @param resultId
	 * 参数 @return
	 * 参数 @throws Exception 
	 * @return
	 * @throws Exception List
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<AssoResult> getDetailInfo(String resultId,String objectIdParm,String fromUser,String toUser,String protocol,String gameserver,UserContext uc)throws Exception{

		// Drill-down: the caller's from and to names are compared with group rows of the object's
		// relation table, and the match decides whether group ids or plain names go to the result
		// fetch.
		int []dbids = uc.getUserMainAnalysisDbId();
		Dbm dbm = DbmFactory.getDbm();
		//首先，查出自动关联控制表中细节关联的表名
		DbmQueryParam<AssociateAutoControl> param2= new DbmQueryParam<AssociateAutoControl>();
		param2.setDbIds(uc.getUserMainAnalysisDbId());
		// Long.parseLong throws NumberFormatException for a null or non-numeric id, before any
		// query runs.
		Long objectId = Long.parseLong(objectIdParm);
		String sql2="select tablename from associateautocontrol where associateObjectId = "+objectId;
		param2.setSql(sql2);
		param2.setBeanClass(AssociateAutoControl.class);
		List<AssociateAutoControl> associateAutoControlList = this.executeQuery(param2);
		String tableName = "";
		if(associateAutoControlList != null && associateAutoControlList.size() > 0){
			AssociateAutoControl aac = associateAutoControlList.get(0);
			tableName = aac.getTableName();
			if(tableName != null && !"".equals(tableName)){
				// The stored table name keeps everything after its first three characters and gets
				// the prefix asr, e.g. abc_17 becomes asr_17. With no control row or an empty
				// name, tableName stays empty. A non-empty name shorter than three characters
				// makes substring throw.
				tableName = "asr"+tableName.substring(3);
			}
		}

		//第二步：根据首对人名来判断是否是跳转页面
		//查出关联结果表数据
		DbmQueryParam<AssociateRelation> param3= new DbmQueryParam<AssociateRelation>();
		param3.setDbIds(uc.getUserMainAnalysisDbId());
		// Only rows where at least one side starts with ID are loaded; these are the rows that can
		// redirect a drill-down to a group.
		param3.setSql("select * from "+tableName+" where fromgroup like 'ID%' or togroup  like 'ID%'");
		param3.setBeanClass(AssociateRelation.class);
		List<AssociateRelation> associateRelationList = this.executeQuery(param3);
		//		是否直接进入
		if(associateRelationList != null && associateRelationList.size() > 0){
			// Rows are checked in list order. The first row matching any of the three cases
			// decides the call, and later rows are not examined.
			for(int i = 0;i<associateRelationList.size();i++){
				AssociateRelation ar = associateRelationList.get(i);
				//先判断是否可以直接进去
				if(fromUser.equals(ar.getFromVidentityName()) && toUser.equals(ar.getToVidentityName())){
					//双下钻
					String fromGoup = ar.getFromGroup();
					// Case 1, both names equal exactly: both sides are sent as groups. A colon is
					// inserted after the first two characters, e.g. ID42 becomes ID:42; a group
					// shorter than two characters makes substring throw.
					fromGoup = fromGoup.substring(0,2)+":"+fromGoup.substring(2);
					String toGoup = ar.getToGroup();
					toGoup = toGoup.substring(0,2)+":"+toGoup.substring(2);

					DbmQueryParam<AssoResult> param= new DbmQueryParam<AssoResult>();
					param.setDbIds(dbids);
					param.setProc(true);
					param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
					// The leading 3 and 5 are the same in all three drill-down calls, while the
					// fallback passes 3 and 4. Positions 13 and 14 carry the from and to values,
					// group or plain name, chosen by the matching case.
					param.setSqlParamValues(3,5,CallableNullParam.valueOf(2),ConvertUtils.toInt(objectId),objectId == null?resultId:CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,protocol,fromGoup,toGoup,gameserver,uc.getSystemId());
					param.setBeanClass(AssoResult.class);
					List<AssoResult> resultList = dbm.executeQuery(param);
					// Each case closes the connection itself before returning from inside the
					// loop, because the close at the end of the method is not reached on these
					// paths.
					dbm.close();
					return resultList;
				}
				//如果都是group的id，默认按fromUser显示
				else if(fromUser.equals(ar.getFromVidentityName()) && ar.getToVidentityName().contains(toUser)){
					//单下钻
					String fromGoup = ar.getFromGroup();
					// Case 2, the from name equals exactly and the to name only contains toUser as
					// a substring: the from side becomes a group, e.g. ID7 to ID:7, and toUser is
					// sent as typed.
					fromGoup = fromGoup.substring(0,2)+":"+fromGoup.substring(2);
					DbmQueryParam<AssoResult> param= new DbmQueryParam<AssoResult>();
					param.setDbIds(dbids);
					param.setProc(true);
					param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
					param.setSqlParamValues(3,5,CallableNullParam.valueOf(2),ConvertUtils.toInt(objectId),objectId == null?resultId:CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,protocol,fromGoup,toUser,gameserver,uc.getSystemId());
					param.setBeanClass(AssoResult.class);
					List<AssoResult> resultList = dbm.executeQuery(param);
					dbm.close();
					return resultList;
				}
				else if(toUser.equals(ar.getToVidentityName()) && ar.getFromVidentityName().contains(fromUser)){
					//单下钻
					String toGoup = ar.getToGroup();
					// Case 3 mirrors case 2: the to side becomes a group and fromUser is sent
					// unchanged. Case 1 is tested first, so a row where both names match exactly
					// never reaches cases 2 or 3.
					toGoup = toGoup.substring(0,2)+":"+toGoup.substring(2);
					DbmQueryParam<AssoResult> param= new DbmQueryParam<AssoResult>();
					param.setDbIds(dbids);
					param.setProc(true);
					param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
					param.setSqlParamValues(3,5,CallableNullParam.valueOf(2),ConvertUtils.toInt(objectId),objectId == null?resultId:CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,protocol,fromUser,toGoup,gameserver,uc.getSystemId());
					param.setBeanClass(AssoResult.class);
					List<AssoResult> resultList = dbm.executeQuery(param);
					dbm.close();
					return resultList;
				}
			}
		}
		//其他默认情况
		DbmQueryParam<AssoResult> param= new DbmQueryParam<AssoResult>();
		// Reached when the relation table has no group rows or none of them matched. The plain
		// names are sent, and the second value is 4 instead of 5.
		param.setDbIds(dbids);
		param.setProc(true);
		param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));

		param.setSqlParamValues(3,4,CallableNullParam.valueOf(2),ConvertUtils.toInt(objectId),objectId == null?resultId:CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,protocol,fromUser,toUser,gameserver,uc.getSystemId());
		param.setBeanClass(AssoResult.class);
		List<AssoResult> resultList = dbm.executeQuery(param);
		dbm.close();
		return resultList;
	}
	/**
	 * 描述:调用过程得到自动关联结果，并给结果中的实体加上协议和下钻标志
	 * 参数 @param map 参数 @return 参数 @throws Exception
	 * List
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<AssoResult> getAutoAssoResult(UserContext uc,HashMap map) throws Exception {
		List<AssoResult> resultList = null;
		// One connection serves the fetch and the whole decoration loop, and the finally block
		// releases it even when a lookup throws.
		Dbm dbm = DbmFactory.getDbm();
		try{
			//取结果数据
			DbmQueryParam<AssoResult> param1 = new DbmQueryParam<AssoResult>();
			param1.setDbIds(uc.getUserMainAnalysisDbId());
			// 60000 * 60 * 12 evaluates to 43,200,000 in whatever unit setTimeout uses; the same
			// product recurs throughout the class.
			param1.setTimeout(60000 * 60 * 12);
			param1.setProc(true);
			param1.setBeanClass(AssoResult.class);
			param1.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"associate_analysis_interface.auto_associate_interface",
					"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
			// Result fetch with leading values 3 and 1 and the map's objectId at position 4 as
			// stored. Positions 12 to 15, which getDetailInfo fills with protocol, names and
			// server, are null here.
			param1.setSqlParamValues(3, 1,CallableNullParam.valueOf(2),map.get("objectId"), CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,null,null,null,null,uc.getSystemId());

			resultList = dbm.executeQuery(param1);
			// 给每个结果设置成Nick值
			for(int i = 0;i<resultList.size();i++){
				AssoResult result = resultList.get(i);
				// Display names start as copies of the identity names and are overwritten below
				// only when the identity has rows in the relation table.
				result.setFromUserName(result.getFromvIdentityName());
				result.setToUserName(result.getTovIdentityName());
				// A name that already contains the separator " ∮ " counts as decorated and is left
				// alone. Otherwise the control table is read to find the relation tables.
				// getFromvIdentityName must not be null here, since indexOf is called on it.
				if(result.getFromvIdentityName().indexOf(" ∮ ")==-1){

					//首先，查出自动关联控制表中细节关联的表名
					DbmQueryParam<AssociateAutoControl> param2= new DbmQueryParam<AssociateAutoControl>();
					param2.setDbIds(uc.getUserMainAnalysisDbId());
					// The map value is turned into text and then parsed, so an Integer, a Long or
					// a numeric String all work; anything else throws NumberFormatException.
					Long objectId = Long.parseLong(String.valueOf(map.get("objectId")));
					String sql2="select tablename from associateautocontrol where associateObjectId = "+objectId;
					param2.setSql(sql2);
					param2.setBeanClass(AssociateAutoControl.class);
					List<AssociateAutoControl> associateAutoControlList = this.executeQuery(param2);
					String tableName = "";
					String apsTable = "";
					String protocol = "";
					if(associateAutoControlList != null && associateAutoControlList.size() > 0){
						AssociateAutoControl aac = associateAutoControlList.get(0);
						tableName = aac.getTableName();
						if(tableName != null && !"".equals(tableName)){
							tableName = "asr"+tableName.substring(3);
							// apsTable is built from the already renamed tableName, so both share
							// one suffix: a control name abc_17 gives asr_17 and asp_17.
							apsTable = "asp"+tableName.substring(3);
						}
					}
					//查到实体的协议
					DbmQueryParam<AssociateRelation> param3= new DbmQueryParam<AssociateRelation>();
					param3.setDbIds(uc.getUserMainAnalysisDbId());
					// Every row of the asp table is loaded, but only the first row's protocol name
					// is used; with no rows, protocol stays empty.
					param3.setSql("select * from "+apsTable);
					param3.setBeanClass(AssociateRelation.class);
					List<AssociateRelation> associateRelationList = dbm.executeQuery(param3);
					if(associateRelationList != null && associateRelationList.size() > 0){
						AssociateRelation ar = associateRelationList.get(0);
						protocol = ar.getProtocolName();
					}

					DbmQueryParam<AssociateRelation> param4= new DbmQueryParam<AssociateRelation>();
					param4.setDbIds(uc.getUserMainAnalysisDbId());
					// The identity name is bound as a parameter. A table name cannot be bound in
					// JDBC, so it is concatenated into the SQL.
					param4.setSql("select * from "+tableName+" where fromvidentityname = ?");
					param4.setSqlParamValues(result.getFromvIdentityName());
					param4.setBeanClass(AssociateRelation.class);
					List<AssociateRelation> associateRelationList2 = dbm.executeQuery(param4);
					if(associateRelationList2 != null && associateRelationList2.size() > 0){
						String flag = "true";
						// Any matching row marks the name as drillable: protocol p, name acct1 and
						// flag true give "p ∮ acct1 ∮ true ∮ ", the same separator layout
						// getAssoByEntity builds.
						result.setFromUserName(protocol+" ∮ "+
								result.getFromvIdentityName()+" ∮ "+flag+" ∮ ");
					}
				}
				// The to side repeats the same steps, including fresh control and asp lookups, and
				// matches on tovidentityname instead.
				if(result.getTovIdentityName().indexOf(" ∮ ")==-1){
					//首先，查出自动关联控制表中细节关联的表名
					DbmQueryParam<AssociateAutoControl> param2= new DbmQueryParam<AssociateAutoControl>();
					param2.setDbIds(uc.getUserMainAnalysisDbId());
					Long objectId = Long.parseLong(String.valueOf(map.get("objectId")));
					String sql2="select tablename from associateautocontrol where associateObjectId = "+objectId;
					param2.setSql(sql2);
					param2.setBeanClass(AssociateAutoControl.class);
					List<AssociateAutoControl> associateAutoControlList = this.executeQuery(param2);
					String tableName = "";
					String apsTable = "";
					String protocol = "";
					if(associateAutoControlList != null && associateAutoControlList.size() > 0){
						AssociateAutoControl aac = associateAutoControlList.get(0);
						tableName = aac.getTableName();
						if(tableName != null && !"".equals(tableName)){
							tableName = "asr"+tableName.substring(3);
							apsTable = "asp"+tableName.substring(3);
						}
					}
					DbmQueryParam<AssociateRelation> param3= new DbmQueryParam<AssociateRelation>();
					param3.setDbIds(uc.getUserMainAnalysisDbId());
					param3.setSql("select * from "+apsTable);
					param3.setBeanClass(AssociateRelation.class);
					List<AssociateRelation> associateRelationList = dbm.executeQuery(param3);
					if(associateRelationList != null && associateRelationList.size() > 0){
						AssociateRelation ar = associateRelationList.get(0);
						protocol = ar.getProtocolName();
					}
					DbmQueryParam<AssociateRelation> param4= new DbmQueryParam<AssociateRelation>();
					param4.setDbIds(uc.getUserMainAnalysisDbId());
					param4.setSql("select * from "+tableName+" where tovidentityname = ?");
					param4.setSqlParamValues(result.getTovIdentityName());
					param4.setBeanClass(AssociateRelation.class);
					List<AssociateRelation> associateRelationList2 = dbm.executeQuery(param4);
					if(associateRelationList2 != null && associateRelationList2.size() > 0){
						String flag = "true";
						result.setToUserName(protocol+" ∮ "+
								result.getTovIdentityName()+" ∮ "+flag+" ∮ ");
					}
				}

			}
		}finally{
			dbm.close();	
		}
		return resultList;
	}
	/**
	 * 根据账号取实体下的各协议账号信息
	 * 
	 * @param uc
	 * @param account
	 * @param protocolType
	 * @param protocol
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getAssoByEntity(UserContext uc, String account,
			String protocolType, String protocol) throws Exception {
		// 返回的结果信息
		List<String> resultList = new ArrayList<String>();
		// VIdentityMaster
		DbmQueryParam<VidentityMaster> param2 = new DbmQueryParam<VidentityMaster>();
		param2.setDbIds(uc.getUserMainAnalysisDbId());
		// The master identity is found by exact name, and only the first match's id is used.
		param2.setSql("select * from videntitymaster where videntityname = ?");
		param2.setSqlParamValues(account);
		param2.setBeanClass(VidentityMaster.class);
		List<VidentityMaster> associateAutoControlList = this
				.executeQuery(param2);
		String masterId = "";
		if (associateAutoControlList != null
				&& associateAutoControlList.size() > 0) {
			VidentityMaster aac = associateAutoControlList.get(0);
			masterId = aac.getVidentityMasterId();
		}
		// If no master row was found, the id is still the empty string and the empty list returns
		// without reading the detail table.
		if ("".equals(masterId)) {
			return resultList;
		}
		// VIdentityDetail
		DbmQueryParam<VidentityDetail> param3 = new DbmQueryParam<VidentityDetail>();
		param3.setDbIds(uc.getUserMainAnalysisDbId());
		param3
				.setSql("select * from videntitydetail where videntitymasterid = "
						+ masterId);
		param3.setBeanClass(VidentityDetail.class);
		List<VidentityDetail> associateRelationList = this.executeQuery(param3);
		if (associateRelationList != null && associateRelationList.size() > 0) {
			for (int i = 0; i < associateRelationList.size(); i++) {
				VidentityDetail vd = associateRelationList.get(i);
				String resultStr = "";
				// protocolType must be non-null. For "email" in any letter case, each detail row
				// contributes its address, otherwise its account: protocol p and account acct1
				// give "p ∮ acct1 ∮ ".
				if ("email".equals(protocolType.toLowerCase())) {
					resultStr = protocol + " ∮ " + vd.getAddress() + " ∮ ";
					resultList.add(resultStr);
				} else {
					resultStr = protocol + " ∮ " + vd.getAccount() + " ∮ ";
					resultList.add(resultStr);
				}

			}
			// Both returns hand back the same list, which is empty when no detail rows exist.
			return resultList;
		}
		return resultList;
	}
	
	/**
	 * 取groupId 
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String getGroupIdByEntity(UserContext uc, HashMap map) throws Exception {
		// 返回结果
		Dbm dbm = DbmFactory.getDbm();
		// Returned empty when the account appears on neither side of the relation table.
		String groupId = "";
		try{
			// 首先，查出自动关联控制表中细节关联的表名
			DbmQueryParam<AssociateAutoControl> param2 = new DbmQueryParam<AssociateAutoControl>();
			param2.setDbIds(uc.getUserMainAnalysisDbId());
			Long objectId = Long.parseLong(String.valueOf(map.get("objectId")));
			String sql2 = "select tablename from associateautocontrol where associateObjectId = " + objectId;
			param2.setSql(sql2);
			param2.setBeanClass(AssociateAutoControl.class);
			List<AssociateAutoControl> associateAutoControlList = this.executeQuery(param2);
			String tableName = "";
			if (associateAutoControlList != null && associateAutoControlList.size() > 0) {
				AssociateAutoControl aac = associateAutoControlList.get(0);
				tableName = aac.getTableName();
				if (tableName != null && !"".equals(tableName)) {
					// Same asr renaming as the other lookups; only the asr table is needed here.
					tableName = "asr" + tableName.substring(3);
				}
			}
	
			DbmQueryParam<AssociateRelation> param3 = new DbmQueryParam<AssociateRelation>();
			param3.setDbIds(uc.getUserMainAnalysisDbId());
			param3.setSql("select * from " + tableName + " where fromvidentityname = ?");
			// String.valueOf turns a missing accountTemp into the text "null", which is then
			// searched for literally.
			param3.setSqlParamValues(String.valueOf(map.get("accountTemp")));
			param3.setBeanClass(AssociateRelation.class);
			List<AssociateRelation> associateRelationList = dbm.executeQuery(param3);
			if (associateRelationList != null && associateRelationList.size() > 0) {
				AssociateRelation ar = associateRelationList.get(0);
				// The first row where the account is the source supplies its from group.
				groupId = ar.getFromGroup();
			}
	
			DbmQueryParam<AssociateRelation> param4 = new DbmQueryParam<AssociateRelation>();
			param4.setDbIds(uc.getUserMainAnalysisDbId());
			param4.setSql("select * from " + tableName + " where tovidentityname = ?");
			param4.setSqlParamValues(String.valueOf(map.get("accountTemp")));
			param4.setBeanClass(AssociateRelation.class);
			List<AssociateRelation> associateRelationList2 = dbm.executeQuery(param4);
			if (associateRelationList2 != null && associateRelationList2.size() > 0) {
				AssociateRelation ar = associateRelationList2.get(0);
				// This check runs after the from side, so when the account appears on both sides
				// the to group wins.
				groupId = ar.getToGroup();
			}
		}finally{
			dbm.close();	
		}
		return groupId;
	}

	/**
	 * 触发自动关联分析
	 * 参数 @param uc
	 * 参数 @param map
	 * 参数 @throws Exception void
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void beginAutoAsso(UserContext uc,HashMap map) throws Exception{
		Dbm dbm = DbmFactory.getDbm();
		try{
			// Init step: the interface procedure is called with leading value 1 and the object id
			// before any tier runs; its rows are not read.
			DbmQueryParam<AssoResult> param1 = new DbmQueryParam<AssoResult>();
			param1.setDbIds(uc.getUserMainAnalysisDbId());
			param1.setTimeout(60000 * 60 * 12);
			param1.setProc(true);
			param1.setBeanClass(AssoResult.class);
			param1.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
			param1.setSqlParamValues(1,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),map.get("objectId"),CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,null,null,null,null,uc.getSystemId());
			dbm.executeQuery(param1);
			//逐层执行关联，某层返回不成功则跳出
			//1.初始化任务
			DbmUpdateParam  param2 =  new DbmUpdateParam();
			// The tier analysis runs as an update on all the user's system-power databases, while
			// the interface calls before and after it run on the main analysis databases.
			param2.setDbIds(uc.getAllUserSystemPowerDbid());
			param2.setTimeout(60000 * 60 * 12);
			param2.setProc(true);
			// tier comes from the map; 0 or a negative value skips the loop, so only the init call
			// runs.
			int tier = ConvertUtils.toInt(map.get("tier"));

			// Only the first db link of the main analysis set is passed. An empty link list throws
			// here, and the catch below absorbs it.
			String dbLinkName = uc.getUserMainAnalysisDbLink().get(0).getDbLinkName();
			for(int i=1;i<=tier;i++){
				// System 1 calls associate_analysis_single2 with ten arguments, the last two being
				// the clue ids as an Oracle array of type myTableType and the device id. The map's
				// clueId must hold an int[] or the cast fails. Other systems call
				// associate_analysis_single with eight arguments.
				if(uc.getSystemId() == 1){
					param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
							"associate_analysis_single2.auto_associate_analysis", "?,?,?,?,?,?,?,?,?,?"));

					param2.setSqlParamValues(i, dbLinkName, map.get("objectId"), CallableNullParam.valueOf(2), null, null, null, null, new CallableOracleArrayParam("myTableType", (int[]) map.get("clueId")),map.get("deviceId"));
				}else {
					param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
							"associate_analysis_single.auto_associate_analysis", "?,?,?,?,?,?,?,?"));
					param2.setSqlParamValues(i, dbLinkName, map.get("objectId"), CallableNullParam.valueOf(2), null, null, null, null);
				}
				dbm.executeUpdate(param2);
				//2.取本层执行结果标志
				param1.setSql(DbmFactory.getDbUtils().getProcedureSql(
						"associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
				// param1 is reused for the flag check: leading value 2, with the current tier i at
				// position 3.
				param1.setSqlParamValues(2,CallableNullParam.valueOf(2),i,map.get("objectId"),CallableNullParam.valueOf(2),null,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),CallableNullParam.valueOf(2),null,null,null,null,null,uc.getSystemId());
				List<AssoResult> resultList2 = dbm.executeQuery(param1);
				// The first row's success flag decides whether to go on. With tier 3 and flags 1
				// then 0, tiers 1 and 2 run and tier 3 never starts. An empty flag result throws
				// IndexOutOfBoundsException.
				int flag = resultList2.get(0).getSuccessFlag();
				if (flag != 1) {
					break;
				}

			}
		}catch(Exception e){
			// Any failure is printed to standard output and swallowed, so callers get no exception
			// and cannot tell how many tiers ran.
			e.printStackTrace(System.out);	
		}finally{
			dbm.close();	
		}

	}
	/**
	 * 创建统计图
	 * 参数 @param uc
	 * 参数 @param map
	 * 参数 @throws Exception void
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void AddTaskGraph(UserContext uc,HashMap map)throws Exception{
		Dbm dbm = DbmFactory.getDbm();
		DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
		//设置要查询的SQL所在的数据库 
		param.setDbIds(uc.getUserMainAnalysisDbId());
		param.setTimeout(60000 * 60 * 12);
		param.setProc(true);
		param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.save_result", "?, ?, ?, ?, ?,?"));
		// Stores a result entry whose name is graph_ plus the account name, e.g. acct1 gives
		// graph_acct1, with the fixed text 2 as fourth value. filePath must already be in the map,
		// unlike addObject type 3, which generates it.
		param.setSqlParamValues(map.get("taskId"), map.get("objectId"), "graph_"+map.get("accountName"), "2", map.get("filePath"),uc.getSystemId());
		param.setBeanClass(HashMap.class);
		dbm.executeQuery(param);
		dbm.close();
	}

	/**
	 * 双击关联
	 * 参数 @param uc
	 * 参数 @param map
	 * 参数 @throws Exception void
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void beginDoubleClickAsso(UserContext uc,HashMap map) throws Exception{
		// Same init, tier and flag sequence as beginAutoAsso, but for one account and followed by
		// a result fetch. Exceptions propagate to the caller after the finally block closes the
		// connection.
		Dbm dbm = DbmFactory.getDbm();
		int type = 0;
		try{
			DbmQueryParam<AssoResult> param1 = new DbmQueryParam<AssoResult>();
			param1.setDbIds(uc.getUserMainAnalysisDbId());
			param1.setTimeout(60000 * 60 * 12);
			param1.setProc(true);
			param1.setBeanClass(AssoResult.class);
			param1.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
			if (type != 0) {
				param1.setSqlParamValues(1, CallableNullParam.valueOf(2),CallableNullParam.valueOf(2), ConvertUtils.toInt(map.get("objectId")), CallableNullParam.valueOf(2), map.get("account"), 1,
						1000, 100, CallableNullParam.valueOf(2), null, null, null, null, null, uc.getSystemId());
			} else {
				// Unlike beginAutoAsso, the init call passes the account at position 6.
				param1.setSqlParamValues(1, CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), map.get("objectId"), CallableNullParam.valueOf(2), map.get("account"), CallableNullParam.valueOf(2),
						CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), null, null, null, null, null, uc.getSystemId());
			}
			dbm.executeQuery(param1);

			//1.初始化任务
			DbmUpdateParam  param2 =  new DbmUpdateParam();
			param2.setDbIds(uc.getAllUserSystemPowerDbid());
			param2.setTimeout(60000 * 60 * 12);
			param2.setProc(true);
			// Only tier 1 runs, so the loop body executes once.
			int tier = 1;
			String dbLinkName = uc.getUserMainAnalysisDbLink().get(0).getDbLinkName();
			for(int i=1;i<=tier;i++){
				param2.setSql(DbmFactory.getDbUtils().getProcedureSql(
						"associate_analysis_single.auto_associate_analysis", "?,?,?,?,?,?,?,?"));
				if (type != 0) {
					param2.setSqlParamValues(i, dbLinkName,map.get("objectId"),map.get("resultId"),map.get("account"),map.get("beginTime"),map.get("endTime"),map.get("protocolNames"));
				} else {
					// The eight-argument associate_analysis_single is used whatever the system id
					// is, with the account at position 5.
					param2.setSqlParamValues(i, dbLinkName,map.get("objectId"),CallableNullParam.valueOf(2),map.get("account"),null,null,null);
				}
				dbm.executeUpdate(param2);
				//2.取本层执行结果标志
				param1.setSql(DbmFactory.getDbUtils().getProcedureSql(
						"associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
				if (type != 0) {
					param1.setSqlParamValues(2, CallableNullParam.valueOf(2), i, map.get("objectId"), map.get("resultId"), map.get("account"), 1, 1000, 100, 10, map.get("protocolNames"), null, null,
							null, null, uc.getSystemId());
				} else {
					param1.setSqlParamValues(2, CallableNullParam.valueOf(2), i, map.get("objectId"), CallableNullParam.valueOf(2), map.get("account"), CallableNullParam.valueOf(2),
							CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), null, null, null, null, null, uc.getSystemId());
				}
				List<AssoResult> resultList2 = dbm.executeQuery(param1);
				// A flag other than 1 ends the loop. The first row is still read, so an empty flag
				// result throws.
				int flag = resultList2.get(0).getSuccessFlag();
				if(flag != 1){
					break;
				}
			}
			DbmQueryParam<AssoResult> param3 = new DbmQueryParam<AssoResult>();
			param3.setDbIds(uc.getUserMainAnalysisDbId());
			param3.setTimeout(60000 * 60 * 12);
			param3.setProc(true);
			param3.setSql(DbmFactory.getDbUtils().getProcedureSql(
					"associate_analysis_interface.auto_associate_interface", "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"));
			if (type != 0) {
				param3.setSqlParamValues(3, 1, CallableNullParam.valueOf(2), map.get("objectId"), map.get("resultId"), map.get("account"), CallableNullParam.valueOf(2),
						CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), null, null, null, null, null, uc.getSystemId());
			} else {
				// Final fetch with leading values 3 and 1 as in getAutoAssoResult, plus the
				// account at position 6.
				param3.setSqlParamValues(3, 1, CallableNullParam.valueOf(2), map.get("objectId"), CallableNullParam.valueOf(2), map.get("account"), CallableNullParam.valueOf(2),
						CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), null, null, null, null, null, uc.getSystemId());
			}
			param3.setBeanClass(AssoResult.class);

			dbm.executeQuery(param3);
		}finally{
			dbm.close();	
		}

	}

	/**
	 * 获取缺省的任务id
	 * 参数 @param uc
	 * 参数 @return
	 * 参数 @throws Exception 
	 * @return
	 * @throws Exception String
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String getDeFaultTaskId(UserContext uc)throws Exception{
		//判断是否有临时任务，如果有则取其associatetaskid作为任务Id，如果没有则添加临时任务
		String sql = "";
		// System 1 keeps tasks in associatetask1, other systems in associatetask. LIKE without
		// wildcards compares against the name Temporary task as written.
		if(uc.getSystemId() == 1){
			sql = "select associatetaskid from associatetask1  where usersid=? and taskname like 'Temporary task'";
		}else {
			sql = "select associatetaskid from associatetask  where usersid=? and taskname like 'Temporary task'";
		}
		
		Dbm dbm = DbmFactory.getDbm();
		try{
			DbmQueryParam<HashMap> param6 = new DbmQueryParam<HashMap>();
			param6.setDbIds(uc.getUserMainAnalysisDbId());
			param6.setTimeout(60000 * 60 * 12);
			// setProc(false) sends the text as an ordinary query rather than a procedure call.
			param6.setProc(false);
			param6.setSql(sql);
			param6.setBeanClass(HashMap.class);
			param6.setSqlParamValues(uc.getUsersId());
			List<HashMap> resultList = dbm.executeQuery(param6);
			if(resultList != null && resultList.size()>0){
				// An existing temporary task is reused, so repeated calls do not create more.
				return resultList.get(0).get("ASSOCIATETASKID")+"";
			}
			DbmQueryParam<HashMap> param1 = new DbmQueryParam<HashMap>();
			param1.setDbIds(uc.getUserMainAnalysisDbId());
			param1.setTimeout(60000 * 60 * 12);
			param1.setProc(true);
			param1.setSql(
					DbmFactory.getDbUtils().getProcedureSql(
							"associate_analysis_interface.add_temp_task",
							"?, ?, ?"));
			// Creates the temporary task; if the procedure returns the new id, it is used
			// directly.
			param1.setSqlParamValues(uc.getUsersId(),uc.getRoleId(),uc.getSystemId());
			param1.setBeanClass(HashMap.class);
			List<HashMap> list = dbm.executeQuery(param1);
			if(list != null && list.size()>0){
				return list.get(0).get("ASSOCIATETASKID")+"";
			}
			//再次查询新建的临时任务
			DbmQueryParam<HashMap> param7 = new DbmQueryParam<HashMap>();
			// When add_temp_task returns no rows, the lookup is repeated to read the id it
			// inserted; if that also finds nothing, null is returned.
			param7.setDbIds(uc.getUserMainAnalysisDbId());
			param7.setTimeout(60000 * 60 * 12);
			param7.setProc(false);
			param7.setSql(sql);
			param7.setBeanClass(HashMap.class);
			param7.setSqlParamValues(uc.getUsersId());
			resultList = dbm.executeQuery(param7);
			if(resultList != null && resultList.size()>0){
				return resultList.get(0).get("ASSOCIATETASKID")+"";
			}else{
				return null;
			}
		}catch(Exception e){
			// Errors are printed and turned into a null id, so callers must check for null.
			e.printStackTrace(System.out);
			return null;
		}finally{
			dbm.close();
		}
	}

	/**
	 * 删除任务/任务对象/结果
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void deleteObject(String type, String taskId, String objdectId, String resultId, UserContext uc)
			throws Exception {
		String userId = uc.getUsersId();
		String roleId = uc.getRoleId();
		Dbm dbm = DbmFactory.getDbm();
		try{
			DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(60000 * 60 * 12);
			param.setProc(true);

			//1代表任务，2代表任务下的对象，3代表对象下的结果
			if (type.equals("1")) {
				// Type 1 deletes a task using the user, role and task ids, and the seventh value
				// repeats the level. type must be non-null; any value other than 1, 2 or 3 runs
				// nothing but still closes the connection.
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.delete_interface", "?, ?, ?, ?, ?, ?, ?,?"));
				param.setSqlParamValues(userId,roleId, taskId,CallableNullParam.valueOf(2),CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), 1
						,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);

			} else if (type.equals("2")) {
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.delete_interface", "?, ?, ?, ?, ?, ?, ?,?"));
				// Type 2 passes CallableNullParam values for user and role, then the task id, the
				// object id and level 2.
				param.setSqlParamValues(CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), taskId, objdectId,CallableNullParam.valueOf(2), CallableNullParam.valueOf(2),2,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} else if (type.equals("3")) {
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.delete_interface", "?, ?, ?, ?, ?, ?, ?,?"));
				// Type 3 adds the result id, and its sixth value is 2 where the other levels pass
				// a CallableNullParam value.
				param.setSqlParamValues(CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), taskId,  objdectId,resultId, 2,3,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			}
			
		}finally{
			dbm.close();	
		}

	}

	/**
	 * 增加任务/任务对象/结果
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void addObject(int type, HashMap map, UserContext uc) throws Exception {
		String userId = uc.getUsersId();
		String roleId = uc.getRoleId();
		Dbm dbm = DbmFactory.getDbm();
		try{	
			DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(60000 * 60 * 12);
			param.setProc(true);
			//1代表任务，2代表任务下的对象，3代表对象下的结果
			if (type == 1) {
				//增加任务
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.add_interface", "?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?"));
				// Type 1 adds a task: only the task name is given, the twentieth value is 1, and
				// all object fields are null or CallableNullParam values.
				param.setSqlParamValues(userId, roleId, map.get("taskName"), CallableNullParam.valueOf(2), null, null, null, null, null, null, CallableNullParam.valueOf(2),
						CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2),
						CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), null, null, 1
						,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			} else if (type == 2) {
				//增加任务对象
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.add_interface", "?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?"));
				// Type 2 adds a task object from the map's name, times, tier and min and max
				// limits. The fifteenth value is 100 and the twentieth is 2, the same level value
				// AddTaskObject passes.
				param.setSqlParamValues(userId, roleId, "", map.get("taskId"), map.get("objectName"), map.get(""), map.get(""), map.get(""), map.get("beginTime"), map.get("endTime"), map.get("tier"),
						map.get("minLimit"), map.get("maxLimit"), 0, 100, map.get(""), 0, map.get(""), map.get(""), 2
						,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);

			} else if (type == 3) {
				//增加任务对象结果，生成随机文件名作为路径
				String path = RelationXmlUtils.getRandomFileName();
				// The generated name is written into the caller's map before binding, so the
				// caller can read filePath after this method returns.
				map.put("filePath", path);
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.save_result", "?, ?, ?, ?, ?,?"));
				param.setSqlParamValues(map.get("taskId"), map.get("objectId"), "graph_"+map.get("accountName"), "2", map.get("filePath"),uc.getSystemId());
				param.setBeanClass(HashMap.class);
				dbm.executeQuery(param);
			}
			
		}finally{
			dbm.close();	
		}
	}

	/**
	 * 修改任务/任务对象/结果
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int modifyObject(int type, HashMap map, UserContext uc) throws Exception {
		Dbm dbm = DbmFactory.getDbm();
		// Stays 0 when the procedure yields no row or type is not 1, 2 or 3.
		int resultId = 0;
		try{	
			DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(60000 * 60 * 12);
			param.setProc(true);
			//1代表任务，2代表任务下的对象，3代表对象下的结果
			if (type == 1) {
				//修改任务
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.rename_interface", "?, ?, ?, ?, ?, ?, ?,?"));
				// Map keys are case-sensitive: this method reads ObjectId with a capital O, unlike
				// the objectId key used elsewhere in the class. For type 1 that id comes first,
				// the task name sits at position 4 and the level is 1.
				param.setSqlParamValues(map.get("ObjectId"), CallableNullParam.valueOf(2), CallableNullParam.valueOf(2), map.get("taskName"),null,null, 1
						,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				List<HashMap> list = dbm.executeQuery(param);
				Iterator iterator = list.iterator();
				if (iterator.hasNext()) {
					HashMap row = (HashMap) iterator.next();
					// Only the first row is read; its TASKID column becomes the return value
					// through ConvertUtils.toInt.
					resultId = ConvertUtils.toInt(row.get("TASKID"));
				}

			} else if (type == 2) {
				//修改任务对象
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.modify_object", "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"));
				// Type 2 calls modify_object with 18 values in AddTaskObject's field order. The
				// object id comes right after the task id, and there is no user, role, name or
				// level value; associateFlag is passed unconverted.
				param.setSqlParamValues(ConvertUtils.toInt(map.get("taskId")), ConvertUtils.toInt(map.get("ObjectId")), map.get("objectName"), map.get("protocolName"), map.get("accountName")
						, map.get("gameRoomName"), map.get("beginTime"), map.get("endTime"), ConvertUtils.toInt(map.get("tier")), ConvertUtils.toInt(map.get("begFrequency")),
						ConvertUtils.toInt(map.get("endFrequency")), map.get("associateFlag"), map.get("AssociateValve"), map.get("vIdentityCount"), 0, map.get("protocolIds"),
						map.get("protocolNames")
						,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				List<HashMap> list = dbm.executeQuery(param);
				Iterator iterator = list.iterator();
				if (iterator.hasNext()) {
					HashMap row = (HashMap) iterator.next();
					resultId = ConvertUtils.toInt(row.get("ASSOCIATEOBJECTID"));
				}

			} else if (type == 3) {
				//修改任务对象结果
				param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.rename_interface", "?, ?, ?, ?, ?, ?, ?,?"));
				// Type 3 renames a result: the task, object and result ids come first, the new
				// name is at position 6 and the level is 3; the row's ASSOCIATERESULTID is
				// returned.
				param.setSqlParamValues(map.get("taskId"), map.get("ObjectId"), map.get("resultId"), null, null, map.get("resultName"),3
						,uc.getSystemId());
				param.setBeanClass(HashMap.class);
				List<HashMap> list = dbm.executeQuery(param);
				Iterator iterator = list.iterator();
				if (iterator.hasNext()) {
					HashMap row = (HashMap) iterator.next();
					resultId = ConvertUtils.toInt(row.get("ASSOCIATERESULTID"));
				}
			}
		
		}finally{
			dbm.close();	
		}
		return resultId;
	}

	/**
	 * 得到任务对象下所有的协议账号信息，用于创建任务对象
	 */
	@Override
	public HashMap getTaskObjectInfo(String objectId, UserContext uc) {
		// Declared before the try so the finally block can reach it.
		Dbm dbm = null;
		try {
			dbm = DbmFactory.getDbm();
			//定义数据库查询参数
			DbmQueryParam<HashMap> param = new DbmQueryParam<HashMap>();
			param.setDbIds(uc.getUserMainAnalysisDbId());
			param.setTimeout(60000 * 60 * 12);
			param.setProc(true);
			//设置要调用的存储过程
			param.setSql(DbmFactory.getDbUtils().getProcedureSql("associate_analysis_interface.get_object_mutiprotocolaccount",
					"?,?"));
			//设置调用该存储过程的参数值
			param.setSqlParamValues(objectId,uc.getSystemId());
			//设置结果的类型
			param.setBeanClass(HashMap.class);
			List<HashMap> result = dbm.executeQuery(param);
			// Only the first row is returned. An empty result throws IndexOutOfBoundsException,
			// which the catch turns into null, as it does for any query error.
			return result.get(0);
		} catch (Exception e) {
			//打印堆栈信息
			e.printStackTrace(System.out);
			return null;
		} finally {
			try {
				// close declares SQLException, so it is caught here on its own rather than
				// escaping the finally block.
				dbm.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
