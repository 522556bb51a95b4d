/*
 * Builds case statistics from DAO results. Two per-case distribution queries turn the case's clue
 * list into an ObjectStat query; one passes the results on to CasesDataService, and the other
 * joins each stat row to its clue's name. The quarterly report takes the DAO's cases, data and
 * clue lists, folds the "total" data rows into the last case row and adds each data row's counters
 * to the case rows that match its clue's property and kind. It then puts a grand-total row first.
 * The shift report sorts the rows, merges neighbouring rows that share a propertyid and also puts
 * a total row first. getTimestamp supplies the start and end of the period for both reports.
 */
package com.wx.vmind.cases.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.cases.business.CasesStatService;
import com.wx.vmind.cases.business.impl.comparator.CasesQuarterComparator;
import com.wx.vmind.cases.dao.CasesStatDao;
import com.wx.vmind.cases.domain.CasesQuarterEx;
import com.wx.vmind.cases.domain.CasesStatEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.CasesDataService;
import com.wx.vmind.data.business.DataService;
import com.wx.vmind.data.dao.CasesDataDao;
import com.wx.vmind.data.domain.ObjectStat;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CasesStatServiceImpl extends DefaultServiceTemplate implements CasesStatService {
	
	/**
	 * The DAOs and services are injected through the setters and used without null checks, so all
	 * four must be set before any report method runs.
	 */
	public CasesStatDao casesStatDao = null;
	public void setCasesStatDao(CasesStatDao casesStatDao) {
		this.casesStatDao = casesStatDao;
	}
	
	CasesDataService casesDataService = null;
	public void setCasesDataService(CasesDataService casesDataService) {
		this.casesDataService = casesDataService;
	}
	
	public CasesDataDao casesDataDao = null;
	public void setCasesDataDao(CasesDataDao casesDataDao) {
		this.casesDataDao = casesDataDao;
	}
	
	public DataService dataService = null;
	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}
	
	@Override
	public List<ObjectStat> getCasesDistrList(UserContext uc, String casesId) throws Exception {
		List clueList = casesStatDao.getClueList(ConvertUtils.toInt(casesId));
		// Only a non-null empty list returns null here; a null list carries on, and getClueIdArr
		// then yields a null array.
		if (clueList != null && clueList.size() < 1) {
			return null;
		}
		// Ids follow the order of clueList, so index i of the array matches clue i of the list.
		int[] clueIdArr = getClueIdArr(clueList); // 获取线索id数组
		
		ObjectStat objectStat = new ObjectStat();
		objectStat.setObjectId(ConvertUtils.toInt(casesId));
		objectStat.setClueIdArr(clueIdArr);
		objectStat.setDeviceIds(dataService.getDeviceIdsByClueId(uc, clueIdArr));
		objectStat.setObjectType(1); // 案件
		objectStat.setStatusStr(ConvertUtils.toString(60));

		List statList = casesStatDao.getCasesDistrList(uc, objectStat);
		List objectList = casesDataDao.getCasesDistrList(uc, objectStat);
		
		return casesDataService.getStatObjectList(statList, clueList, objectList, objectStat.getObjectType());
	}
	
	@Override
	public List<CasesStatEx> getCasesDistrList1(UserContext uc, String casesId) throws Exception {	
		
		List clueList = casesStatDao.getAlarmPhoneClueList(ConvertUtils.toInt(casesId));
		int[] clueIdArr = getClueIdArr(clueList); // 获取线索id数组

		// Unlike getCasesDistrList, which can return null, a missing or empty clue list gives an
		// empty list here.
		if (clueIdArr == null || (clueIdArr != null && clueIdArr.length == 0)) {
			return new ArrayList<CasesStatEx>();
		}

		ObjectStat objectStat = new ObjectStat();
		objectStat.setObjectId(ConvertUtils.toInt(casesId));
		objectStat.setClueIdArr(clueIdArr);
		objectStat.setDeviceIds(dataService.getDeviceIdsByClueId(uc, clueIdArr));
		objectStat.setObjectType(1); // 案件
		objectStat.setStatusStr(ConvertUtils.toString(60));
		objectStat.setClueIdArr(clueIdArr);
		
		List statList = casesStatDao.getCasesDistrList1(uc, objectStat);
		
		return getStatObjectList(statList, clueList);
	}
	
	/**
	 * Builds one output row per stat row. The clue name comes from the first clue whose id matches
	 * the row. A stat row with no matching clue is still added, carrying only its protocol type
	 * name and count.
	 */
	public List getStatObjectList(List statList, List clueList) {
		List<CasesStatEx> rtnList = new ArrayList<CasesStatEx>();
		CasesStatEx casesStat = null;
		for (int m = 0; m < statList.size(); m++) {
			CasesStatEx casesStat1 = (CasesStatEx) statList.get(m);
			casesStat = new CasesStatEx();
			for (int i = 0; i < clueList.size(); i++) { //线索
				ClueEx clueEx = (ClueEx) clueList.get(i);
				if (casesStat1.getClueid() != clueEx.getClueId()) {
					continue;
				}
				casesStat.setClueid(clueEx.getClueId());
				casesStat.setCluename(clueEx.getName());
				// A clue tied to a target (objects id above 0) also takes the target name, which
				// is read from getCasesName.
				if (clueEx.getObjectsId() > 0) { //目标
					casesStat.setObjectsname(clueEx.getCasesName());
				}
				break;
			}
			// 设置数据类别
			casesStat.setProtocoltypename(SystemConstants.getProtocolType(casesStat1.getProtocoltypeid()).getName());
			
			casesStat.setCount(casesStat1.getCount()); //设置数量
			rtnList.add(casesStat);
		}

		return rtnList;
	}
	/**
	 * 获取线索ID数组
	 * @param clueList
	 * @return
	 */
	private int[] getClueIdArr(List clueList) {
		// A null list leaves the array null and skips the loop; otherwise the array has one slot
		// per clue, and the comma-joined string exists only for the printed message.
		int[] clueIdArr = null;
		if (clueList != null) {
			clueIdArr = new int[clueList.size()];
		}
		String clueIds = "";
		for (int i = 0; clueList != null && i < clueList.size(); i++) {
			clueIdArr[i] = ((ClueEx) clueList.get(i)).getClueId();
			clueIds += clueIdArr[i] + ",";
		}
		System.out.println(BeanMessageUtil.getMessage("vmind.id.is.a.list.of.clues.to.the.data") + clueIds);
		return clueIdArr;
	}
	
	/**
	 * 同级单位下属单位案件数据季度统计
	 */
	@Override
	public List<CasesQuarterEx> getCasesQuarterReport(UserContext uc, int[] clueIds, String year, String quarter, boolean isMonth) throws Exception {
		
		// Index 0 is the start of the period and index 1 its end, as built by getTimestamp.
		Timestamp[] timestamps = getTimestamp(year, quarter, isMonth);
		// The DAO result must hold the keys casesList, casesDataList and clueList. casesList is
		// changed in place and returned, so the caller receives the grand-total row first and the
		// DAO's last row, which holds the totals, still last.
		Map<String, List> map = casesStatDao.getCasesQuarterReport(uc, clueIds, timestamps[0], timestamps[1]);
		//案件
		List casesList = map.get("casesList");
		//案件数据
		List casesDataList = map.get("casesDataList");
		//线索
		List clueList = map.get("clueList");
		//填充案件数据数量、类型、行业
		fillKindAndProperty(casesList, casesDataList, clueList);
		return casesList;
	}
	/**
	 * Adds only the nine data-type counters (sumall through other) of source into target; the
	 * cases, clue, cluereal and casesspy counts are summed separately in getCasesNewAdd. Nothing
	 * happens if either argument is null.
	 */
	private void appendReportDataProperty(CasesQuarterEx target, CasesQuarterEx source) {
		if (target != null && source != null) {
			target.setSumall(target.getSumall() +  source.getSumall());
			target.setEmail(target.getEmail() +  source.getEmail());
			target.setIm(target.getIm() +  source.getIm());
			target.setWebchat(target.getWebchat() +  source.getWebchat());
			target.setGame(target.getGame() +  source.getGame());
			target.setWebbbs(target.getWebbbs() +  source.getWebbbs());
			target.setHttp(target.getHttp() +  source.getHttp());
			target.setSpecial(target.getSpecial() +  source.getSpecial());
			target.setOther(target.getOther() +  source.getOther());
		}
	}
	/**
	 * 填充案件数据数量、类型、行业
	 * @param casesList
	 * @param casesDataList
	 * @param clueList
	 */
	private void fillKindAndProperty(List<CasesQuarterEx> casesList, List<CasesQuarterEx> casesDataList, List<CasesQuarterEx> clueList) {
		
		// Created even when the guard below fails, so a non-null casesList always gains this row
		// at index 0, possibly with all counters zero.
		CasesQuarterEx newAdd = new CasesQuarterEx();
		//将案件数据列表中的总计项累加到案件列表最后一项并从数据列表中移除
		getSumData(casesList, casesDataList);
		
		getCasesNewAdd(newAdd, casesList);
		// Requires more than one case row, since the last is the total row. Also requires at
		// least one data row left after the totals are removed.
		if (casesList != null && casesList.size() > 1 && casesDataList != null && casesDataList.size() > 0
				&& clueList != null && clueList.size() > 0) {
		// Example: a data row for clue 7 with email 3 meets a clue row 7 that has property 2 and
		// kind 1. With case rows [A(2,1), B(3,1), total], A.email and newAdd.email each rise by 3,
		// while B and the total row are left unchanged.
		for(int i = casesDataList.size() - 1; i >= 0; i--) {
			CasesQuarterEx cq1 = casesDataList.get(i);
			if(cq1 == null){
				continue;
			}
			for(CasesQuarterEx cq2 : clueList) {
				
				if(cq2 == null){
					continue;
				}
				if(cq1.getClue() == cq2.getClue()) {
					cq1.setKindid(cq2.getKindid());
				    cq1.setPropertyid(cq2.getPropertyid());	        

				    // Starting at size - 2 skips the last case row, which already holds the totals
				    // taken from the data list.
				    for(int j = casesList.size() - 2 ; j >= 0; j--) {
				    	CasesQuarterEx cq3 = casesList.get(j);
				    	if (cq3 == null) {
				    		continue;
				    	}
				    	if (cq3.getPropertyid() == cq2.getPropertyid() && cq3.getKindid() == cq2.getKindid()) {
				        	appendReportDataProperty(cq3, cq1);
				        	appendReportDataProperty(newAdd, cq1);
				    	}
				    }
				}
			}
		}
		}
		if (casesList != null) {
			// Inserted at the front after all the sums, so the row order becomes grand total, case
			// rows, then the DAO's own total row.
			casesList.add(0, newAdd);
		}
	}
	
	/**
	 * 汇总累加案件
	 * @param newAdd
	 * @param casesList
	 */
    private void getCasesNewAdd(CasesQuarterEx newAdd, List<CasesQuarterEx> casesList) {
    	
    	// With zero or one row there is nothing but the total row, so newAdd keeps its initial
    	// values.
    	if (newAdd == null || casesList == null || casesList.size() <= 1) {
    		return;
    	}
    	
    	for (int i = casesList.size() - 2; i >= 0; i--) {
    		CasesQuarterEx tmp = casesList.get(i);
    		if (tmp == null) {
    			continue;
    		}
    		newAdd.setCases(newAdd.getCases() + tmp.getCases());
    		newAdd.setClue(newAdd.getClue() + tmp.getClue());
    		newAdd.setCluereal(newAdd.getCluereal() + tmp.getCluereal());
    		newAdd.setCasesspy(newAdd.getCasesspy() + tmp.getCasesspy());
    	}
    }
    
	/**
	 * 将案件数据中的总计项累加到案件统计最后一项
	 * @param caselist
	 * @param datalist
	 */
    private void getSumData(List<CasesQuarterEx> caselist, List<CasesQuarterEx> datalist) {
    	
    	// Assumes a non-empty caselist and a non-null datalist; their last case row is the one
    	// that receives the totals.
    	CasesQuarterEx sumAll = caselist.get(caselist.size() - 1);
    	if (sumAll == null) {
    		return;
    	}
    	// Walking backwards lets remove shift only rows that have already been visited. Rows count
    	// as totals when their property equals the localized vmind.total message.
    	for (int i = datalist.size() - 1; i >= 0; i--) {
    		CasesQuarterEx temp = datalist.get(i);
    		if (temp == null) {
    			continue;
    		}
    		if (BeanMessageUtil.getMessage("vmind.total").equals(temp.getProperty())) {
				appendReportDataProperty(sumAll, temp);
				datalist.remove(temp);
    		}
    	}
    }
    
    /**
	 * 转台案件统计
	 */
	@Override
	public List<CasesQuarterEx> getShiftCasesQuarterReport(UserContext uc, String year, String quarter, boolean isMonth) throws Exception {
		
		Timestamp[] timestamps = getTimestamp(year, quarter, isMonth);
		// The DAO rows are merged by propertyid first, so each total below sums the merged rows
		// rather than the raw ones.
		List<CasesQuarterEx> casesQuarterList1 = casesStatDao.getShiftCasesQuarterReport(uc, timestamps[0], timestamps[1]);
		List<CasesQuarterEx> casesQuarterList = getShiftCasesQuarterReport(casesQuarterList1);
		if(casesQuarterList != null && casesQuarterList.size() > 0) {
			CasesQuarterEx casesQuarterEx = new CasesQuarterEx();
			
			int cases = 0;
			int clue = 0;
			int cluereal = 0;
			int casesspy = 0;
			int sumall = 0;
			int email = 0;
			int im = 0;
			int webchat = 0;
			int game = 0;
			int webbbs = 0;
			int http = 0;
			int special = 0;
			int other = 0;
			
			// The bound size - 1 leaves the last row out of the sums. Example: with three merged
			// rows, only rows 0 and 1 go into the total, which is then inserted at index 0.
			for (int i = 0; i < casesQuarterList.size() - 1; i++) {
				CasesQuarterEx _casesQuarterEx = casesQuarterList.get(i);
				cases += _casesQuarterEx.getCases();
				clue += _casesQuarterEx.getClue();
				cluereal += _casesQuarterEx.getCluereal();
				casesspy += _casesQuarterEx.getCasesspy();
				sumall += _casesQuarterEx.getSumall();
				email += _casesQuarterEx.getEmail();
				im += _casesQuarterEx.getIm();
				webchat += _casesQuarterEx.getWebchat();
				game += _casesQuarterEx.getGame();
				webbbs += _casesQuarterEx.getWebbbs();
				http += _casesQuarterEx.getHttp();
				special += _casesQuarterEx.getSpecial();
				other += _casesQuarterEx.getOther();
			}
			
			casesQuarterEx.setCases(cases);
			casesQuarterEx.setClue(clue);
			casesQuarterEx.setCluereal(cluereal);
			casesQuarterEx.setCasesspy(casesspy);
			casesQuarterEx.setSumall(sumall);
			casesQuarterEx.setEmail(email);
			casesQuarterEx.setIm(im);
			casesQuarterEx.setWebchat(webchat);
			casesQuarterEx.setGame(game);
			casesQuarterEx.setWebbbs(webbbs);
			casesQuarterEx.setHttp(http);
			casesQuarterEx.setSpecial(special);
			casesQuarterEx.setOther(other);
			
			casesQuarterList.add(0, casesQuarterEx);
			return casesQuarterList;
		}
		return casesQuarterList;
	}
	/**
	 * 转台案件统计
	 * @param casesQuarterList
	 * @return
	 */
	private List<CasesQuarterEx> getShiftCasesQuarterReport(List<CasesQuarterEx> casesQuarterList) {
		// A null or empty input is returned as it is, which lets the caller's size check skip
		// building a total.
		if (casesQuarterList == null || casesQuarterList.size() <= 0) {
			return casesQuarterList;
		}
		List<CasesQuarterEx> returnCasesQuarterList = new ArrayList<CasesQuarterEx>();
			//转台案件统计根据类型排序
			CasesQuarterComparator cqc = new CasesQuarterComparator();
			// Sorts the caller's list in place. The loop below merges only neighbouring rows, so
			// rows with an equal propertyid are merged only where the sort has placed them side by
			// side.
			Collections.sort(casesQuarterList, cqc);
			
			for (int i = 0; i < casesQuarterList.size(); i++) {
				
				if (i == 0) {   //第一个直接加入返回结果，进行后续判断
					returnCasesQuarterList.add(casesQuarterList.get(0));
				} else {    
					CasesQuarterEx cqe1 = casesQuarterList.get(i); //当前下标的元素
					CasesQuarterEx cqe2 = returnCasesQuarterList.get(returnCasesQuarterList.size() - 1);  //返回结果中最后一个元素
					
					int propertyid1 = cqe1.getPropertyid(); //当前下标元素的类型ID
					int propertyid2 = cqe2.getPropertyid();  //返回结果中最后一个的元素类型ID
					
					// The merged counters are written into the row already kept in the result,
					// which is the caller's own object, so the input rows are changed too.
					// Example: propertyids [1,1,2] with clue 4, 5, 6 give [p1 with clue 9, p2 with
					// clue 6].
					if(propertyid1 == propertyid2) { //如果当前下标，与返回结果中最后一个元素类型相同
						
						int clue1 = cqe1.getClue();
						int cluereal1 = cqe1.getCluereal();
						int casesspy1 = cqe1.getCasesspy();
						int sumall1 = cqe1.getSumall();
						int email1 = cqe1.getEmail();
						int im1 = cqe1.getIm();
						int webchat1 = cqe1.getWebchat();
						int game1 = cqe1.getGame();
						int webbbs1 = cqe1.getWebbbs();
						int http1 = cqe1.getHttp();
						int special1 = cqe1.getSpecial();
						int other1 = cqe1.getOther();

						int clue2 = cqe2.getClue();
						int cluereal2 = cqe2.getCluereal();
						int casesspy2 = cqe2.getCasesspy();
						int sumall2 = cqe2.getSumall();
						int email2 = cqe2.getEmail();
						int im2 = cqe2.getIm();
						int webchat2 = cqe2.getWebchat();
						int game2 = cqe2.getGame();
						int webbbs2 = cqe2.getWebbbs();
						int http2 = cqe2.getHttp();
						int special2 = cqe2.getSpecial();
						int other2 = cqe2.getOther();

						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setClue(clue1 + clue2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setCluereal(cluereal1 + cluereal2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setCasesspy(casesspy1 + casesspy2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setSumall(sumall1 + sumall2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setEmail(email1 + email2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setIm(im1 + im2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setWebchat(webchat1 + webchat2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setGame(game1 + game2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setWebbbs(webbbs1 + webbbs2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setHttp(http1 + http2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setSpecial(special1 + special2);
						returnCasesQuarterList.get(returnCasesQuarterList.size() - 1).setOther(other1 + other2);
						
					} else {
						
						returnCasesQuarterList.add(cqe1);
					}
				}
			}
		return returnCasesQuarterList;
	}
	
	/**
	 * 根据传入的年月季度，生成开始时间，结束时间<br/>
	 * ------------<br/>
	 * 1月1日 00:00:00 - 3月31日 23:59:59 属于第一季度<br/>
	 * 4月1日 00:00:00 - 6月30日 23:59:59 属于第二季度<br/>
	 * 7月1日 00:00:00 - 9月30日 23:59:59 属于第三季度<br/>
	 * 10月1日 00:00:00 - 12月31日 23:59:59 属于第四季度<br/>
	 * @param year
	 * @param quarterOrMpnth
	 * @param isMonth 是否按月统计
	 * @return
	 */
	public Timestamp[] getTimestamp(String year, String quarterOrMpnth, boolean isMonth) {
		
		// Builds both bounds as text and converts them, so month and day are not zero-padded:
		// quarter 2 of year Y starts at "Y-4-01 00:00:00".
		Timestamp[] timestamps = new Timestamp[2];
		String startTime ="-01 00:00:00";
		String endTime =" 23:59:59";
		
		int _year = ConvertUtils.toInt(year);
		int _quarterOrMpnth = ConvertUtils.toInt(quarterOrMpnth);
		
		//第一季度为例 1月1日 00:00:00
		int month = _quarterOrMpnth * 3 - 2;
		if(isMonth) { // 如果是按月统计
			month = _quarterOrMpnth;
		}
		startTime = year + "-" + month + startTime;
		timestamps[0] = ConvertUtils.toTimestamp(startTime);
		
		// 第一季度为例 3月 31日 23:59:59 
		if(!isMonth) { // 非按月统计，季度
			month = _quarterOrMpnth * 3;	
		}
		
		// 设置为下月，为0号，取最后一天
		int dates = new Date(_year, month, 0).getDate();
		endTime = year + "-" + month + "-" + dates + endTime;
		timestamps[1] = ConvertUtils.toTimestamp(endTime);
		return timestamps;
	}

	/**
	 * Always returns null and ignores its arguments.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
