/*
 * Builds case and clue statistics reports from rows returned by a CaseReportDao, and fills display
 * names into clue lists. Each query method reads its filters (time range, protocol type ids, case
 * type, case nature, report type) from a string map and passes them to the DAO. The DAO rows are
 * HashMaps keyed by upper-case names such as KIND and PROTOCOLTYPEID. The report methods fold
 * these rows into TotalReport and CaseReportEntity objects that hold one ReportProtocolTypeEntity
 * per protocol type id, then pad those into fixed column lists through checkProtocolTypeInList.
 * The only shared state is the injected DAO, which must be set before any query method runs.
 */
package com.wx.vmind.report.business;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.report.dao.CaseReportDao;
import com.wx.vmind.report.entity.CaseReportEntity;
import com.wx.vmind.report.entity.RecordListEntity;
import com.wx.vmind.report.entity.ReportProtocolTypeEntity;
import com.wx.vmind.report.entity.TotalReport;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CaseReportServiceImpl extends DefaultServiceTemplate implements CaseReportService {

	/**
	 * Set through the setter; every query method delegates to it, so a call made before injection
	 * fails with a NullPointerException.
	 */
	private CaseReportDao caseReportDao;
	
	public void setCaseReportDao(CaseReportDao caseReportDao) {
		this.caseReportDao = caseReportDao;
	}

	@Override
	public <T> T invokeService(T t, Object... objects) {
		
		return null;
	}

	/**
	 * Runs six DAO queries over one time range and assembles two tables into the returned map:
	 * "table1" from getMainTable, and "cases" plus "caseTotal" from getcasesTable. The case
	 * statistics rows and case protocol rows feed both tables; getMainTable reads only rows whose
	 * KIND is "-1", and getcasesTable reads only the others. The last argument of
	 * getAllClueDataCountInfo picks which of its four result sets is returned.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Map getCaseReportByTime(UserContext uc,HashMap<String, String> paramMap) throws Exception {
		HashMap resultMap = new HashMap();
		String beginTime = paramMap.get("beginTime");
		String endTime = paramMap.get("endTime");
		// The key here is "protocolTypeIds", while the detail queries read "protocolTypeId". The
		// table builders treat "-1" as the fixed id list and any other value as comma-separated
		// integers.
		String protocolTypes = paramMap.get("protocolTypeIds");
		String caseType = paramMap.get("caseType");
		String caseNature = paramMap.get("caseNature");
		// Converted with ConvertUtils and forwarded only to getCaseProtocolCount in this method.
		int type = ConvertUtils.toInt(paramMap.get("type"));
		// 查询－案件统计信息
		List<HashMap> casesStatList = caseReportDao
				.getCaseStatCount(uc, beginTime, endTime);

		// 查询－案件逻辑身份统计信息
		List<HashMap> casesProtocolList = caseReportDao
				.getCaseProtocolCount(uc, beginTime, endTime, protocolTypes,
						caseType, caseNature, type);

		// 查询－有效线索条数
		List<HashMap> effectiveClueList = caseReportDao
				.getAllClueDataCountInfo(uc, "", beginTime, endTime,
						1);

		// 查询－所有线索逻辑身份统计信息
		List<HashMap> totalprotocolTypeList = this.caseReportDao
				.getAllClueDataCountInfo(uc, protocolTypes, beginTime,
						endTime, 2);

		// 查询－案件线索逻辑身份统计信息
		List<HashMap> caseProtocolTypeList = this.caseReportDao
				.getAllClueDataCountInfo(uc, protocolTypes, beginTime,
						endTime, 3);

		// 查询－案件线索信息
		List<HashMap> caseClueList = this.caseReportDao
				.getAllClueDataCountInfo(uc, protocolTypes, beginTime,
						endTime, 4);
		// 第一张table处理
		getMainTable(protocolTypes, resultMap, casesStatList,
				casesProtocolList, totalprotocolTypeList, effectiveClueList);
		// 第二张table处理
		getcasesTable(protocolTypes, resultMap, casesStatList,
				casesProtocolList, caseProtocolTypeList, caseClueList);
		return resultMap;
	}

	/**
	 * 处理1－可变参，不同运营商关联属性数及记录条数
	 * @param protocolTypes
	 * @param resultMap
	 * @param casesStatList
	 * @param casesProtocolList
	 * @param protocolTypeList
	 * @param clueCountMap
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void getMainTable(String protocolTypes, HashMap resultMap,
			List<HashMap> casesStatList, List<HashMap> casesProtocolList,
			List<HashMap> protocolTypeList, List<HashMap> clueCountMap) {

		// Collects the grand totals over all cases (clue counts, case counts, and per-protocol
		// identity and log counts), then publishes them under "table1".
		TotalReport tr = new TotalReport();

		// Effective clues are counted as distinct CLUEID values, so a clue returned in several
		// rows counts once; for example, rows with ids 7, 7 and 9 give 2.
		HashSet<String> clueSet = new HashSet<String>();
		for (HashMap map : clueCountMap) {
			clueSet.add(map.get("CLUEID").toString());
		}
		tr.setEffectiveClues(clueSet.size());

		// Only the first row with KIND "-1" is read, because it carries the totals across all case
		// kinds. If no such row exists, the three totals keep whatever a new TotalReport starts
		// with.
		for (HashMap map : casesStatList) {
			if (map.get("KIND").toString().equals("-1")) {// 全量线索
				tr.setCaseTotal(ConvertUtils.toInt(map.get("CASESCOUNT")));// 案件总数
				tr.setEndCase(ConvertUtils.toInt(map.get("CLOSECASES")));// 结案数
				tr.setClueTotal(ConvertUtils.toInt(map.get("CLUECOUNT")));// 线索记录数
				break;
			}
		}

		Map protocolTypeMap = new HashMap();
		// Identity counts come from the KIND "-1" rows of the case protocol query, with one entity
		// per PROTOCOLTYPEID registered on the report.
		for (HashMap map : casesProtocolList) {
			if (map.get("KIND").toString().equals("-1")) {// 全量线索
				ReportProtocolTypeEntity rpt = new ReportProtocolTypeEntity();
				rpt.setIdentityCount(ConvertUtils.toInt(map.get("STATCOUNT").toString()));
				rpt.setProtocolTypeId(ConvertUtils.toInt(map.get("PROTOCOLTYPEID")));
				protocolTypeMap.put(map.get("PROTOCOLTYPEID").toString(), rpt);
				tr.putProtocolType(ConvertUtils.toInt(map
						.get("PROTOCOLTYPEID")), rpt);
			}
		}

		// Log counts are added onto an existing entity for that protocol type, or a new entity
		// holding only a log count is created, so types that have logs but no identities still
		// appear. Repeated rows for one type accumulate; for example, 4 then 6 give 10.
		for (HashMap map : protocolTypeList) {
			String protocolTypeId = map.get("PROTOCOLTYPE").toString();// 运营商Id
			String count = map.get("COUNT").toString();// 记录数
			if (tr.getProtocolType(ConvertUtils.toInt(protocolTypeId)) == null) {
				ReportProtocolTypeEntity rpt = new ReportProtocolTypeEntity();
				rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
				rpt.setLogCount(ConvertUtils.toInt(count));
				tr.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
			} else {
				ReportProtocolTypeEntity rpt = tr.getProtocolType(ConvertUtils.toInt(protocolTypeId));
				rpt.setLogCount(ConvertUtils.toInt(rpt.getLogCount()) + ConvertUtils.toInt(count));
			}
		}

		// The output list follows the requested order rather than the database order. Each
		// requested id gets either the matching entity from the report or a zero-filled
		// placeholder with hasAccount false, and entities for ids that were not requested are left
		// out.
		List newProtocolList = new ArrayList();
		List<ReportProtocolTypeEntity> protocolList = tr.getProtocolList();
		int k;
		// "-1" selects the fixed id list RecordListEntity.accountRecordList. protocolTypes must be
		// non-null here: the comparison is written on the literal, but the else branch calls split
		// on it.
		if("-1".equals(protocolTypes)){
			List<Integer> accountList = RecordListEntity.accountRecordList;
			for (k = 0; k < accountList.size(); k++) {
				// When the report holds no protocol entities, the lookup would return null anyway,
				// so both branches produce the same placeholder.
				if (protocolList.size() > 0) {
					ReportProtocolTypeEntity rpt = this
							.checkProtocolTypeInList(protocolList,accountList.get(k));
					if (rpt == null) {
						ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
						rpte.setHasAccount(false);
						rpte.setIdentityCount(0);
						rpte.setLogCount(0);
						rpte.setProtocolTypeId(accountList.get(k));
						newProtocolList.add(rpte);
					} else {
						newProtocolList.add(rpt);
					}
				} else {
					ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
					rpte.setHasAccount(false);
					rpte.setIdentityCount(0);
					rpte.setLogCount(0);
					rpte.setProtocolTypeId(accountList.get(k));
					newProtocolList.add(rpte);
				}
			}
		}else{
			// Each comma-separated part goes through Integer.valueOf, so "1,3" yields ids 1 and 3.
			// A part such as " 3" with a space, or an empty part, throws NumberFormatException and
			// aborts the whole report.
			String[] pro=protocolTypes.split(",");
			List<Integer> proList=new ArrayList<Integer>();
			int m;
			for (m = 0; m < pro.length; m++) {
				proList.add(Integer.valueOf(pro[m]));
			}
			for (k = 0; k < proList.size(); k++) {
				if (protocolList.size() > 0) {
					ReportProtocolTypeEntity rpt = this
							.checkProtocolTypeInList(protocolList,proList.get(k));
					if (rpt == null) {
						ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
						rpte.setHasAccount(false);
						rpte.setIdentityCount(0);
						rpte.setLogCount(0);
						rpte.setProtocolTypeId(proList.get(k));
						newProtocolList.add(rpte);
					} else {
						newProtocolList.add(rpt);
					}
				} else {
					ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
					rpte.setHasAccount(false);
					rpte.setIdentityCount(0);
					rpte.setLogCount(0);
					rpte.setProtocolTypeId(proList.get(k));
					newProtocolList.add(rpte);
				}
			}
		}
		
		
		tr.setNewTotalList(newProtocolList);
		resultMap.put("table1", tr);
	}

	/**
	 * 组织第二张table(案件统计信息)信息
	 * @param protocolTypes
	 * @param resultMap
	 * @param casesStatList
	 * @param casesProtocolList
	 * @param protocolTypeList
	 * @param caseClueList
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void getcasesTable(String protocolTypes, HashMap resultMap,
			List<HashMap> casesStatList, List<HashMap> casesProtocolList,
			List<HashMap> protocolTypeList, List<HashMap> caseClueList) {

		// Builds one CaseReportEntity per case kind and property, and fills per-protocol identity
		// counts, log counts and clue ids into it. It then pads each row to the same protocol
		// columns and sums everything into a caseTotal row.
		List<CaseReportEntity> caseTypesList = new ArrayList<CaseReportEntity>();
		CaseReportEntity cre;
		Map caseTypesMap = new HashMap();
		for (HashMap map : casesStatList) {
			// Rows are keyed "kind_property", so KIND 2 with PROPERTY 1 becomes "2_1". A missing
			// KIND is read as -1 and skipped like the grand-total row; PROPERTY is parsed before
			// that check, so even skipped rows need a numeric PROPERTY.
			int kind = Integer.parseInt(map.get("KIND") == null ? "-1" : map
					.get("KIND").toString());
			int property = Integer.parseInt(map.get("PROPERTY").toString());
			if (kind == -1)
				continue;
			cre = new CaseReportEntity();
			cre.setProperty(property);
			cre.setKind(kind);
			cre.setCaseTotal(ConvertUtils.toLong(map.get("CASESCOUNT")));
			cre.setEndCase(ConvertUtils.toLong(map.get("CLOSECASES")));
			cre.setClueTotal(ConvertUtils.toLong(map.get("CLUECOUNT")));
			// A later row with the same kind and property replaces the earlier entity.
			caseTypesMap.put(kind + "_" + property, cre);
		}

		Set<Integer> protocolSet = new HashSet<Integer>();
		for (HashMap map : casesProtocolList) {
			// KIND, PROPERTY, PROTOCOLTYPEID and STATCOUNT are all parsed before the kind -1 skip,
			// so every row must carry numeric values in all four.
			int kind = Integer.parseInt(map.get("KIND").toString());
			int property = Integer.parseInt(map.get("PROPERTY").toString());

			int protocolTypeId = Integer.parseInt(map.get("PROTOCOLTYPEID")
					.toString());
			long count = Long.parseLong(map.get("STATCOUNT").toString());
			if (kind == -1) {
				continue;
			} else {
				// Every non-total protocol id joins protocolSet, even when its kind and property
				// match no case entity, so each case row later gets a column for it.
				protocolSet.add(protocolTypeId);
				ReportProtocolTypeEntity rpt = new ReportProtocolTypeEntity();
				rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
				rpt.setIdentityCount(ConvertUtils.toInt(count));
				if (caseTypesMap.get(kind + "_" + property) != null)
					((CaseReportEntity) caseTypesMap.get(kind + "_" + property))
							.putProtocolType(ConvertUtils
									.toInt(protocolTypeId), rpt);
			}
		}

		// Log counts attach only to existing case entities. For a protocol type already present,
		// the log count is set to this row's COUNT, so a later row for the same kind, property and
		// type replaces the earlier value.
		for (HashMap map : protocolTypeList) {
			String kind = map.get("KIND").toString();
			String property = map.get("PROPERTY").toString();
			String protocolTypeId = map.get("PROTOCOLTYPEID").toString();
			String count = map.get("COUNT").toString();

			if (caseTypesMap.containsKey(kind + "_" + property)) {
				CaseReportEntity cpe = (CaseReportEntity) caseTypesMap
						.get(kind + "_" + property);
				if (cpe.getProtocolType(ConvertUtils.toInt(protocolTypeId)) == null) {
					ReportProtocolTypeEntity rpt = new ReportProtocolTypeEntity();
					rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
					rpt.setLogCount(ConvertUtils.toInt(count));
					cpe.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				} else {
					((CaseReportEntity) caseTypesMap.get(kind + "_"
							+ property)).getProtocolType(
							ConvertUtils.toInt(protocolTypeId)).setLogCount(ConvertUtils.toInt(count));
				}
			}
		}

		// Clue ids are handed to the matching case entity through addClue; rows for an unknown
		// kind and property are ignored.
		for (HashMap map : caseClueList) {
			int kind = Integer.parseInt(map.get("KIND").toString());
			int property = Integer.parseInt(map.get("PROPERTY").toString());
			String clueId = map.get("CLUEID").toString();
			if (caseTypesMap.containsKey(kind + "_" + property)) {
				((CaseReportEntity) caseTypesMap.get(kind + "_" + property))
						.addClue(clueId);
			}
		}

		// 放进list
		Iterator iter = caseTypesMap.keySet().iterator();
		// Rows come out in HashMap key order, so the case list has no defined ordering. Each row
		// is first padded with empty entities for every id in protocolSet, so all rows expose the
		// same protocol columns before the requested-column filter below.
		while (iter.hasNext()) {
			String key = (String) iter.next();
			CaseReportEntity cpt = (CaseReportEntity) caseTypesMap.get(key);

			for (Iterator<Integer> protocolIter = protocolSet.iterator(); protocolIter
					.hasNext();) {
				int protocolTypeId = protocolIter.next();
				if (cpt.getProtocolType(protocolTypeId) == null) {
					ReportProtocolTypeEntity rpt = new ReportProtocolTypeEntity();
					rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
					cpt.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				}
			}
			caseTypesList.add((CaseReportEntity) caseTypesMap.get(key));
		}

		// 每个案件类型的总计
		CaseReportEntity caseTotal = new CaseReportEntity();

		// 指定的逻辑身份，存放识别名称和统计数
		List<ReportProtocolTypeEntity> protocolLists = new ArrayList<ReportProtocolTypeEntity>();
		List<ReportProtocolTypeEntity> caseTotalList = new ArrayList<ReportProtocolTypeEntity>();

		// With at least one case row, each row's totals are added into caseTotal and its protocol
		// columns are rebuilt from the request in the same way as in getMainTable.
		if (caseTypesList.size() > 0) {
			Iterator iter1;
			for (CaseReportEntity cpe : caseTypesList) {
				// 每个案件类型的总计
				caseTotal.setCaseTotal(caseTotal.getCaseTotal()
						+ cpe.getCaseTotal());
				caseTotal.setClueTotal(caseTotal.getClueTotal()
						+ cpe.getClueTotal());
				caseTotal
						.seteTotalClueCount(caseTotal.geteTotalClueCount()
								+ cpe.getEffectiveClueCount());
				caseTotal.setEndCase(caseTotal.getEndCase() + cpe.getEndCase());

				// 每个案件类型各个运营商总记录数和关联属性总数
				List<ReportProtocolTypeEntity> protocolList = new ArrayList<ReportProtocolTypeEntity>();
				// protocolList is a snapshot of the row's protocol map values, used only for
				// lookup by id.
				iter1 = cpe.getProtocolTypeMap().keySet().iterator();
				while (iter1.hasNext()) {
					ReportProtocolTypeEntity rpt = (ReportProtocolTypeEntity) cpe.getProtocolTypeMap()
							.get(iter1.next());
					protocolList.add(rpt);
				}
				
				List newProtocolList = new ArrayList();
				
				int k;
				if("-1".equals(protocolTypes)){
					List<Integer> accountList = RecordListEntity.accountRecordList;
					for (k = 0; k < accountList.size(); k++) {
						if (protocolList.size() > 0) {
							ReportProtocolTypeEntity rpt = this
									.checkProtocolTypeInList(protocolList,accountList.get(k));
							if (rpt == null) {
								ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
								rpte.setHasAccount(false);
								rpte.setIdentityCount(0);
								rpte.setLogCount(0);
								rpte.setProtocolTypeId(accountList.get(k));
								newProtocolList.add(rpte);
							} else {
								newProtocolList.add(rpt);
							}
						} else {
							ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
							rpte.setHasAccount(false);
							rpte.setIdentityCount(0);
							rpte.setLogCount(0);
							rpte.setProtocolTypeId(accountList.get(k));
							newProtocolList.add(rpte);
						}
					}
				}else{
					String[] pro=protocolTypes.split(",");
					List<Integer> proList=new ArrayList<Integer>();
					int m;
					for (m = 0; m < pro.length; m++) {
						proList.add(Integer.valueOf(pro[m]));
					}
					for (k = 0; k < proList.size(); k++) {
						if (protocolList.size() > 0) {
							ReportProtocolTypeEntity rpt = this
									.checkProtocolTypeInList(protocolList,proList.get(k));
							if (rpt == null) {
								ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
								rpte.setHasAccount(false);
								rpte.setIdentityCount(0);
								rpte.setLogCount(0);
								rpte.setProtocolTypeId(proList.get(k));
								newProtocolList.add(rpte);
							} else {
								newProtocolList.add(rpt);
							}
						} else {
							ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
							rpte.setHasAccount(false);
							rpte.setIdentityCount(0);
							rpte.setLogCount(0);
							rpte.setProtocolTypeId(proList.get(k));
							newProtocolList.add(rpte);
						}
					}
				}
				
				

				// The row's record and account totals are sums over the padded columns only, so
				// types outside the request do not contribute. For example, requested ids 1 and 3
				// with log counts 4 and 0 give a record total of 4.
				long entityCount = 0, logCount = 0;
				for (ReportProtocolTypeEntity rpe : (List<ReportProtocolTypeEntity>) newProtocolList) {
					entityCount += rpe.getIdentityCount();
					logCount += rpe.getLogCount();
				}
				cpe.setProtocolList(newProtocolList);
				cpe.setTotalRecordCount(logCount);
				cpe.setTotalAccountCount(entityCount);
				// All rows' padded columns are gathered into protocolLists for the per-protocol
				// totals below, so the same id appears once per case row.
				protocolLists.addAll(newProtocolList);
			}

		} else {
			// With no case rows, a single set of zero placeholders still gives the total row its
			// full set of columns.
			List newProtocolList = new ArrayList();
			int k;
			
			if("-1".equals(protocolTypes)){
				List<Integer> accountList = RecordListEntity.accountRecordList;
				for (k = 0; k < accountList.size(); k++) {
					ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
					rpte.setHasAccount(false);
					rpte.setIdentityCount(0);
					rpte.setLogCount(0);
					rpte.setProtocolTypeId(accountList.get(k));
					newProtocolList.add(rpte);
				}
			}else{
				String[] pro=protocolTypes.split(",");
				List<Integer> proList=new ArrayList<Integer>();
				int m;
				for (m = 0; m < pro.length; m++) {
					proList.add(Integer.valueOf(pro[m]));
				}
				for (k = 0; k < proList.size(); k++) {
					ReportProtocolTypeEntity rpte = new ReportProtocolTypeEntity();
					rpte.setHasAccount(false);
					rpte.setIdentityCount(0);
					rpte.setLogCount(0);
					rpte.setProtocolTypeId(proList.get(k));
					newProtocolList.add(rpte);
				}
			}
			
			
			protocolLists.addAll(newProtocolList);
		}

		// Merges protocolLists by protocol id: the first entity seen for an id becomes the total
		// holder, and later ones add their log and identity counts to it. That first entity is the
		// same object held in a case row's column list, so its total fields are written on that
		// row's entity too. For example, two rows with log counts 3 and 5 for id 1 give a
		// totalLogCount of 8.
		long totalIdentityCount = 0L, totalLogCount = 0L;
		for (ReportProtocolTypeEntity rptt : protocolLists) {
			ReportProtocolTypeEntity rpte = checkCaseListExisted(
					caseTotalList, rptt);
			if (rpte == null) {
				rptt.setTotalLogCount(rptt.getLogCount());
				rptt.setTotalIdentityCount(rptt.getIdentityCount());
				caseTotalList.add(rptt);
			} else {
				rpte.setTotalLogCount(rpte.getTotalLogCount()
						+ rptt.getLogCount());
				rpte.setTotalIdentityCount(rpte.getTotalIdentityCount()
						+ rptt.getIdentityCount());
			}
			// The grand record and account counts add every column of every row, regardless of id.
			totalIdentityCount += rptt.getIdentityCount();
			totalLogCount += rptt.getLogCount();
		}
		caseTotal.setTotalRecordCount(totalLogCount);
		caseTotal.setTotalAccountCount(totalIdentityCount);
		caseTotal.setTotalList(caseTotalList);

		resultMap.put("cases", caseTypesList);
		resultMap.put("caseTotal", caseTotal);
	}

	/**
	 * 检查查询条件指定的运营商账户是否在数据库数据中存在
	 * @param protocolList
	 * @param protocolTypeId
	 * @return
	 */
	private ReportProtocolTypeEntity checkProtocolTypeInList(
			List<ReportProtocolTypeEntity> protocolList, int protocolTypeId) {
		// Linear search that returns the first entity whose protocolTypeId equals the given id, or
		// null when none matches or the list is empty.
		ReportProtocolTypeEntity rpt = null;
		if (protocolTypeId == 0)
			rpt = null;
		for (ReportProtocolTypeEntity rpte : protocolList) {
			if (rpte.getProtocolTypeId() == protocolTypeId) {
				rpt = rpte;
				break;
			} else {
				rpt = null;
				continue;
			}
		}
		return rpt;
	}

	/**
	 * 检查查询条件指定的运营商账户是否在总计list中存在，只适应于第二张table
	 * @param caseTotalList
	 * @param rptt
	 * @return
	 */
	private ReportProtocolTypeEntity checkCaseListExisted(
			List<ReportProtocolTypeEntity> caseTotalList,
			ReportProtocolTypeEntity rptt) {
		// Returns the total entity already holding rptt's protocol id, or null when the list has
		// none, which is always the case on the first call.
		ReportProtocolTypeEntity rpt = null;
		if (rptt == null)
			rpt = null;
		for (ReportProtocolTypeEntity rpte : caseTotalList) {
			if (rpte.getProtocolTypeId() == rptt.getProtocolTypeId()) {
				rpt = rpte;
				break;
			} else {
				rpt = null;
				continue;
			}
		}
		return rpt;
	}

	/* 
	 * 线离图汇总查询点击，详细查询案件信息
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getCasesCountDetail(UserContext uc,HashMap<String, String> paramMap)
			throws Exception {
		// Passes the filters straight to the DAO. The protocol filter is read from
		// "protocolTypeId", not "protocolTypeIds", and is handed over as an unparsed string.
		String beginTime = paramMap.get("beginTime");
		String endTime = paramMap.get("endTime");
		String protocolTypes = paramMap.get("protocolTypeId");
		String caseType = paramMap.get("caseType");
		String caseNature = paramMap.get("caseNature");
		int type = ConvertUtils.toInt(paramMap.get("type"));

		return caseReportDao.getCasesCountDetail(uc, beginTime, endTime,
				protocolTypes, caseType, caseNature, type);
	}

	/*
	 * 详细案件信息报表查询
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map getDetailCase(UserContext uc,HashMap<String, String> paramMap)
			throws Exception {

		// Groups the case protocol rows and case log rows by case name instead of by kind and
		// property, and returns "cases" plus a summed "caseTotal" in a new map.
		String beginTime = paramMap.get("beginTime");
		String endTime = paramMap.get("endTime");
		String protocolTypes = paramMap.get("protocolTypeIds");
		String caseType = paramMap.get("caseType");
		String caseNature = paramMap.get("caseNature");
		int type = ConvertUtils.toInt(paramMap.get("type"));

		Map casesProtocolTypeMap = new HashMap();
		HashMap tMap;
		ReportProtocolTypeEntity rpt;
		CaseReportEntity cep;
		
		List<HashMap> casesProtocolList = this.caseReportDao
				.getCaseProtocolCount(uc, beginTime, endTime, protocolTypes,
						caseType, caseNature, type);
		List<HashMap> caseslogInfoList = caseReportDao.getCaseTypeLogInfo(
				uc, beginTime, endTime, caseType, caseNature);

		List caseTypesList = new ArrayList();
		// Repeated rows for the same case name and protocol type add their identity counts; for
		// example, STATCOUNT 2 then 3 give 5.
		for (int i = 0; i < casesProtocolList.size(); i++) {
			tMap = casesProtocolList.get(i);
			String caseName = tMap.get("CASENAME").toString();
			String protocolTypeId = tMap.get("PROTOCOLTYPEID").toString();
			String identityCount = tMap.get("STATCOUNT").toString();
			if (!casesProtocolTypeMap.containsKey(caseName)) {
				rpt = new ReportProtocolTypeEntity();
				rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
				rpt.setIdentityCount(ConvertUtils.toInt(identityCount));
				CaseReportEntity cases = new CaseReportEntity();
				cases.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				cases.setCaseName(caseName);
				casesProtocolTypeMap.put(caseName, cases);
			} else {
				cep = (CaseReportEntity) casesProtocolTypeMap.get(caseName);
				if (cep.getProtocolType(ConvertUtils.toInt(protocolTypeId)) == null) {
					rpt = new ReportProtocolTypeEntity();
					rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
					rpt.setIdentityCount(ConvertUtils.toInt(identityCount));
					cep.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				} else {
					rpt = cep.getProtocolType(ConvertUtils.toInt(protocolTypeId));

					rpt.setIdentityCount(ConvertUtils.toInt(identityCount) + ConvertUtils.toInt(rpt.getIdentityCount()));
				}
			}
		}

		Set<Integer> protocolSet = new HashSet<Integer>();

		// Only protocol types seen in the log rows enter protocolSet, so the padding below adds
		// columns for those types but not for types that appear only in the identity rows. A case
		// name found only in log rows creates a new entry holding just a log count.
		for (int i = 0; i < caseslogInfoList.size(); i++) {
			tMap = caseslogInfoList.get(i);
			String caseName = tMap.get("NAME").toString();
			String protocolTypeId = tMap.get("PROTOCOLTYPEID").toString();
			String logCount = tMap.get("COUNT").toString();
			protocolSet.add(ConvertUtils.toInt(protocolTypeId));
			if (!casesProtocolTypeMap.containsKey(caseName)) {
				rpt = new ReportProtocolTypeEntity();
				rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
				rpt.setLogCount(ConvertUtils.toInt(logCount));
				CaseReportEntity cases = new CaseReportEntity();
				cases.setCaseName(caseName);
				cases.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				casesProtocolTypeMap.put(caseName, cases);
			} else {
				cep = (CaseReportEntity) casesProtocolTypeMap.get(caseName);
				if (cep.getProtocolType(ConvertUtils.toInt(protocolTypeId)) == null) {
					rpt = new ReportProtocolTypeEntity();
					rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
					rpt.setLogCount(ConvertUtils.toInt(logCount));
					cep.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				} else {
					rpt = cep.getProtocolType(ConvertUtils.toInt(protocolTypeId));
					rpt.setLogCount(ConvertUtils.toInt(logCount) + ConvertUtils.toInt(rpt.getLogCount()));
				}
			}
		}

		// 放进list
		Iterator iter = casesProtocolTypeMap.keySet().iterator();
		// Case rows come out in HashMap key order. Each row is padded with empty entities for the
		// log-row protocol types it lacks.
		while (iter.hasNext()) {
			String key = (String) iter.next();
			cep = (CaseReportEntity) casesProtocolTypeMap.get(key);
			for (Iterator protocolIter = protocolSet.iterator(); protocolIter
					.hasNext();) {
				int protocolTypeId = (Integer) protocolIter.next();
				if (cep.getProtocolType(protocolTypeId) == null) {
					rpt = new ReportProtocolTypeEntity();
					rpt.setProtocolTypeId(ConvertUtils.toInt(protocolTypeId));
					cep.putProtocolType(ConvertUtils.toInt(protocolTypeId), rpt);
				}
			}
			caseTypesList.add((CaseReportEntity) casesProtocolTypeMap.get(key));
		}
		Map map = new HashMap();
		CaseReportEntity caseTotal = new CaseReportEntity();
		// The case, clue and end-case counts are not set on these rows in this method, so their
		// sums rely on the entity's initial values.
		for (int i = 0; i < caseTypesList.size(); i++) {
			cep = (CaseReportEntity) caseTypesList.get(i);
			caseTotal.setCaseTotal(caseTotal.getCaseTotal() + cep.getCaseTotal());
			caseTotal.setClueTotal(caseTotal.getClueTotal() + cep.getClueTotal());
			caseTotal.seteTotalClueCount(caseTotal.geteTotalClueCount()+ cep.getEffectiveClueCount());
			caseTotal.setEndCase(caseTotal.getEndCase() + cep.getEndCase());
			List protocolList = new ArrayList(cep.getProtocolTypeMap().values());
			for (int j = 0; j < protocolList.size(); j++) {
				// Each protocol entity is cloned before merging, so adding into the total never
				// changes the counts shown on a case row.
				rpt = (ReportProtocolTypeEntity) ((ReportProtocolTypeEntity) protocolList.get(j)).clone();

				int protocolTypeId = rpt.getProtocolTypeId();
				if (caseTotal.getProtocolType(protocolTypeId) == null) {
					caseTotal.putProtocolType(protocolTypeId, rpt);
				} else {
					ReportProtocolTypeEntity total = caseTotal.getProtocolType(protocolTypeId);
					total.setIdentityCount(total.getIdentityCount()+ rpt.getIdentityCount());
					total.setLogCount(total.getLogCount() + rpt.getLogCount());
					caseTotal.putProtocolType(protocolTypeId, total);
				}
			}
		}
		// The total row echoes the requested case type and nature as its kind and property.
		caseTotal.setKind(ConvertUtils.toInt(caseType));
		caseTotal.setProperty(ConvertUtils.toInt(caseNature));
		map.put("caseTotal", caseTotal);
		map.put("cases", caseTypesList);

		return map;
	}

	/*
	 * 线离图汇总查询点击，详细查询–未处理线索 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getCountDetails(UserContext uc,HashMap<String, String> paramMap) throws Exception {
		// Same delegation as getCasesCountDetail, but without the case nature filter.
		String beginTime = paramMap.get("beginTime");
		String endTime = paramMap.get("endTime");
		String protocolTypes = paramMap.get("protocolTypeId");
		String caseType = paramMap.get("caseType");
		int type = ConvertUtils.toInt(paramMap.get("type"));

		return caseReportDao.getCountDetails(uc, beginTime, endTime,protocolTypes, caseType, type);
	}

	@Override
	public List<ClueEx> getCountClueList(HashMap<String, String> paramMap) throws Exception{
		List<ClueEx> clueList = new ArrayList<ClueEx>();
		String beginTime = paramMap.get("beginTime");
		String endTime = paramMap.get("endTime");
		String protocolTypes = paramMap.get("protocolTypeId");
		String caseType = paramMap.get("caseType");
		String type = paramMap.get("type");
		
		// Report types "7" and "3" load counted clues, and "8" and "4" load effective clues. Any
		// other type leaves the list empty, though the content query below still runs.
		if("7".equals(type)||"3".equals(type)){
			clueList = caseReportDao.getCountClueList(beginTime, endTime, protocolTypes, caseType,type);
		}else if("8".equals(type)||"4".equals(type)){// 有效线索
			clueList = caseReportDao.getEffectiveClueList(beginTime, endTime, protocolTypes, caseType,type);
		}

		// 获取线索内容：
		List<ClueContentEx> contentList = caseReportDao.getClueContent(beginTime, endTime, protocolTypes, caseType);
		// Each clue's content is every matching content row joined as "description:value;", for
		// example "a:1;b:2;" for two rows, or an empty string when none match. The inner scan
		// makes this clues times contents comparisons.
		if (clueList != null && clueList.size() > 0) {
			for (int i = 0; i < clueList.size(); i++) {
				ClueEx clue = clueList.get(i);
				String contentStr = "";
				for (ClueContentEx content : contentList) {
					if (clue.getClueId() == content.getClueId()) {
						contentStr += content.getDescription() + ":"
								+ content.getClueValue() + ";";
					}
				}
				clue.setContent(contentStr);
				
				String alarmFlagName="";
				// The alarm parameter list is looked up once per clue.
				List paramList=SystemConstants.getSystemParam(1, "ALARM_FLAG");
				for(int j=0;j<paramList.size();j++){
					SystemParam param=(SystemParam)paramList.get(j);
					// A parameter matches when all of its bits are set in the clue's flag, and a
					// flag of -1 matches nothing. For example, flag 5 matches values 1 and 4 but
					// not 2.
					if(clue.getAlarmFlag()!=-1 && (clue.getAlarmFlag()&ConvertUtils.toInt(param.getParamValue()))==ConvertUtils.toInt(param.getParamValue())){
						alarmFlagName+=param.getParamName()+"、";
					}
				}
				// The trailing "、" separator is cut off only for flags other than -1 and 0; those
				// two flags leave the alarm name unset.
				if(clue.getAlarmFlag()!=-1 && clue.getAlarmFlag()!=0){
					clue.setAlarmFlagName(alarmFlagName.substring(0, alarmFlagName.length()-1));
				}
				clue.setClueTypeName(SystemConstants.getClueTypeName(1,clue.getClueTypeId()));
				clue.setStatusName(SystemConstants.getSystemParamName(1, "OBJECT_STATUS",ConvertUtils.toString(clue.getStatus())));				
				String remoteFlagName="";
				// Remote flag bits 1 and 2 each add a parameter name. Flag 3 gives "first,second",
				// while flag 2 alone first gives ",second", whose leading comma is stripped below.
				if((clue.getRemoteFlag()&1)==1){
					remoteFlagName+=SystemConstants.getSystemParamName(1, "REMOTE_FLAG", String.valueOf(1));
				}
				
				if((clue.getRemoteFlag()&2)==2){
					remoteFlagName+="," +SystemConstants.getSystemParamName(1, "REMOTE_FLAG", String.valueOf(2));
				}
				if(remoteFlagName.startsWith(",")){
					remoteFlagName=remoteFlagName.substring(1, remoteFlagName.length());
				}
				clue.setRemoteFlagName(remoteFlagName);
				
			}
		}

		return clueList;
	}

	@Override
	public List<HashMap> getCasesDetails(HashMap<String, String> paramMap, String step) throws SQLException, DaoException {
		// Delegates directly, passing the step argument through unchanged.
		return caseReportDao.getCasesDetails(paramMap,step);
	}

}
