package com.wx.vmind.report.entity;

import com.wx.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Aggregates report totals across cases. Case and clue counts are stored directly, while record
 * and identity counts are summed on demand from the ReportProtocolTypeEntity objects put into
 * protocolTypeMap. Only protocol types listed in RecordListEntity.accountRecordList take part.
 * That filtered list is built once and cached, so entries put after the first getLogCount,
 * getIdentityCount or getProtocolList call are left out unless setProtocolList(null) clears the
 * cache.
 */
public class TotalReport {

		int caseTotal;

		int endCase;

		int clueTotal;

		int effectiveClues;

		long logCount;

		long identityCount;

		public int getCaseTotal() {
			return caseTotal;
		}

		public void setCaseTotal(int caseTotal) {
			this.caseTotal = caseTotal;
		}

		public int getEndCase() {
			return endCase;
		}

		public void setEndCase(int endCase) {
			this.endCase = endCase;
		}

		public int getClueTotal() {
			return clueTotal;
		}

		public void setClueTotal(int clueTotal) {
			this.clueTotal = clueTotal;
		}

		public int getEffectiveClues() {
			return effectiveClues;
		}

		public void setEffectiveClues(int effectiveClues) {
			this.effectiveClues = effectiveClues;
		}

		/**
		 * Ignores the logCount field and sums the logCount of each cached protocol entry. For
		 * example, entries for types 3 (5 records) and 1 (7 records) yield 5, since 1 is not in
		 * accountRecordList. An empty list yields 0.
		 */
		public long getLogCount() {
			long count = 0;
			List<ReportProtocolTypeEntity> protocolLists = getProtocolList();
			if(protocolLists.size()>0){
				for(ReportProtocolTypeEntity rpt:protocolLists){
					count += ConvertUtils.toLong(Integer.valueOf(rpt.getLogCount()));
				}
				return count;
			}else{
				return count;
			}
		}

		public void setLogCount(long logCount) {
			this.logCount = logCount;
		}

		/**
		 * Applies the same filtering and summing as getLogCount to each entry's identityCount.
		 */
		public long getIdentityCount() {
			long count = 0;
			List<ReportProtocolTypeEntity> protocolLists = getProtocolList();
			if(protocolLists.size()>0){
				for(ReportProtocolTypeEntity rpt:protocolLists){
					count += ConvertUtils.toLong(Integer.valueOf(rpt.getIdentityCount()));
				}
				return count;
			}else{
				return count;
			}
		}
		
		List protocolList = null;

		/**
		 * The built list's order follows HashMap iteration, not type id.
		 */
		public List getProtocolList() {
			if(protocolList==null){
				protocolList = new ArrayList();
				Iterator<String> iter = protocolTypeMap.keySet().iterator();
				while (iter.hasNext()) {
					ReportProtocolTypeEntity rpt = (ReportProtocolTypeEntity)this.protocolTypeMap.get(iter.next());
					List<Integer> accountList = RecordListEntity.accountRecordList;
					if (accountList.contains(rpt.getProtocolTypeId())){
						protocolList.add(rpt);
					}
				}
			}
			
			return protocolList;
		}

		public void setProtocolList(List protocolList) {
			this.protocolList = protocolList;
		}

		Map protocolTypeMap = new HashMap();

		public void putProtocolType(int protocolTypeId,
				ReportProtocolTypeEntity rpt) {
			protocolTypeMap.put(protocolTypeId, rpt);
		}

		public ReportProtocolTypeEntity getProtocolType(int protocolTypeId) {
			return (ReportProtocolTypeEntity)this.protocolTypeMap.get(protocolTypeId);
		}
		
		
		 List newTotalList = null;
		public List getNewTotalList() {
			return newTotalList;
		} 
		
		public void setNewTotalList(List newTotalList) {
			this.newTotalList = newTotalList;
		}
}
