/*
 * Turns BehaviourDao results into ranked BehaviourResult pages. Each public query fetches a
 * PageData from the DAO and passes its list to a private helper. The helper sorts the rows, folds
 * adjacent rows with the same key into one by summing counts, then sorts by count and, for access
 * times and details, trims to a rank limit. Merging writes the sum into the first row of each run,
 * so the DAO's list and row objects change in place. Null or empty input yields an empty PageData
 * on a new Page; otherwise the DAO's page numbers and row count are kept.
 */
package com.wx.vmind.stat.business.impl;

import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.StatConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.business.BehaviourService;
import com.wx.vmind.stat.business.impl.comparator.BehaviourCountComparator;
import com.wx.vmind.stat.business.impl.comparator.BehaviourProtocolCharaComparator;
import com.wx.vmind.stat.business.impl.comparator.BehaviourProtocolIdComparator;
import com.wx.vmind.stat.business.impl.comparator.BehaviourTimeComparator;
import com.wx.vmind.stat.dao.BehaviourDao;
import com.wx.vmind.stat.domain.BehaviourResult;
import com.wx.vmind.stat.domain.BehaviourRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BehaviourServiceImpl extends BaseService implements BehaviourService{
	/**
	 * Injected through the setter below and must be set before any query runs, since every public
	 * query calls it directly.
	 */
	private BehaviourDao behaviourDao = null;
	public void setBehaviourDao(BehaviourDao behaviourDao) {
		this.behaviourDao = behaviourDao;
	}
	@Override
	public PageData queryAccessTimes(UserContext uc,BehaviourRule br) throws Exception {
		return queryAccessTimes(behaviourDao.queryAccessTimes(uc,br),br);
	}
	@Override
	public PageData queryTimeDist(UserContext uc,BehaviourRule br) throws Exception {
		return queryTimeDist(behaviourDao.queryTimeDist(uc,br));
	}
	@Override
	public PageData queryProtocolDist(UserContext uc,int[] protocolTypeIds,String[] protocolIds,String[] protocolTypeNames,BehaviourRule br) throws Exception {
		return queryProtocolDist(behaviourDao.queryProtocolDist(uc,protocolTypeIds,protocolIds,protocolTypeNames,br));
	}
	@Override
	public PageData queryTimeDist2(UserContext uc,BehaviourRule br) throws Exception {
		// Details are cut to the rule's times; a value of -1 turns the cut off in queryDetail.
		return queryDetail(behaviourDao.queryTimeDist2(uc,br),br.getTimes());
	}
	@Override
	public PageData queryProtocolDist2(UserContext uc,BehaviourRule br) throws Exception {
		return queryDetail(behaviourDao.queryProtocolDist2(uc,br),br.getTimes());
	}

	/**
	 * Merges rows per protocol id and protocol chara through getList, sorts by count and keeps the
	 * first times entries. A single row is passed through as is, with no merge or cut.
	 */
	private PageData queryAccessTimes(PageData pd,BehaviourRule behaviourRule) {
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		int times = behaviourRule.getTimes();//排名数
		// The rule's rank count is mapped through StatConfig, and the result is used as the
		// cut-off below.
		times = StatConfig.getStatTimesEnd(times);
		if(pd!=null&&pd.getList()!=null&&pd.getList().size()>0){
			List list = pd.getList();
			if(list.size()>1){
				returnList = getList(list);
				//按次数排序并取需要排名的前几名结果集
				BehaviourCountComparator cc = new  BehaviourCountComparator(); 
				Collections.sort(returnList,cc);
				if(returnList.size()>times){
					// subList returns a view backed by the sorted merged list, and that view is
					// what the PageData receives.
					returnList = returnList.subList(0,times);
				}
			}
			else{
				returnList.addAll(list);
			}
			// Row count stays the DAO's total, not the size of the merged list.
			return new PageData(pd.getCurrPage(),pd.getPageSize(),pd.getRowCount(),returnList);
		}else{
			return new PageData(new Page(),returnList);
		}
	}
	
	/**
	 * Two-pass merge. First, rows are split into runs of adjacent equal protocolId, stored under
	 * keys "0", "1" and so on. Then each run is sorted by chara, and adjacent equal charas are
	 * summed. For example, (P1,a,2),(P1,a,3),(P2,a,1) becomes (P1,a,5),(P2,a,1); each run's first
	 * row is always appended, so counts never merge across protocols.
	 */
	private List<BehaviourResult> getList(List list){
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		HashMap<String,List<BehaviourResult>> hm = new HashMap<String,List<BehaviourResult>>();
		//按协议类型排序
		BehaviourProtocolIdComparator pic = new  BehaviourProtocolIdComparator(); 
		// Sorts the caller's list in place. The loop below compares each row only with the
		// previous one, so equal protocol ids must end up adjacent after this sort.
		Collections.sort(list,pic);
		int hmCount = 0;
		List<BehaviourResult> list1 = null;
		for(int i = 0; i<list.size();i++){
			BehaviourResult br = (BehaviourResult)list.get(i);
			if(i==0){//第一个只添加号码与对象值
				list1 = new ArrayList<BehaviourResult>();
				list1.add(br);
				// Keys counted up from "0" let the second loop visit the runs by index in the same
				// order.
				hm.put(""+hmCount,list1);
			}
			else{
				BehaviourResult br1 = list1.get(list1.size()-1);//上一个对象的值
				if(br.getProtocolId().equals(br1.getProtocolId())){
					list1.add(br);
				}
				else{//不同直接添加
					hmCount++;
					list1 = new ArrayList<BehaviourResult>();
					list1.add(br);
					hm.put(""+hmCount,list1);
				}
			}
		}
		//同内部各类型，按名称排序
		for(int h=0;h<hm.size();h++){
			List<BehaviourResult> list2 = hm.get(h+"");
			BehaviourProtocolCharaComparator bpc = new  BehaviourProtocolCharaComparator();
			Collections.sort(list2,bpc);
			for(int i = 0; i<list2.size();i++){
				if(i==0){//第一个只添加号码与对象值
					returnList.add(list2.get(0));
				}
				else{
					BehaviourResult br = list2.get(i);
					BehaviourResult br1 = returnList.get(returnList.size()-1);
					String pc1 = br.getProtocolChara();
					String pc2 = br1.getProtocolChara();
					// Needs a non-null protocolChara on each row after the first of a run.
					if(pc1.equals(pc2)){
						int count1 =br.getCount();
						int count2 =br1.getCount();
						// The sum is written onto the earlier row, which is the DAO's own object.
						returnList.get(returnList.size()-1).setCount(count1+count2);
					}
					else{//不同直接添加
						returnList.add(br);
					}
				}
			}
		}
		
		return returnList;
	}
	
	/**
	 * Sorts by protocol chara, sums adjacent rows with equal chara, then sorts by count and cuts
	 * to times. For example, rows (x,4),(y,1),(x,2) merge to x with 6 and y with 1; with times 1,
	 * the count sort decides which single row stays.
	 */
	private PageData queryDetail(PageData pd,int times){
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		if(pd!=null&&pd.getList()!=null&&pd.getList().size()>0){
			List list = pd.getList();
			//按内容排序
			BehaviourProtocolCharaComparator bpc = new  BehaviourProtocolCharaComparator(); 
			Collections.sort(list,bpc);
			//提取并统计次数
			for(int i = 0; i<list.size();i++){
				if(i==0){//第一个只添加号码与对象值
					returnList.add((BehaviourResult)(list.get(0)));
				}
				else{
					BehaviourResult br = (BehaviourResult)(list.get(i));
					BehaviourResult br1 = returnList.get(returnList.size()-1);
					String pc1 = br.getProtocolChara();
					String pc2 = br1.getProtocolChara();
					if(pc1.equals(pc2)){
						int count1 =br.getCount();
						int count2 =br1.getCount();
						returnList.get(returnList.size()-1).setCount(count1+count2);
					}
					else{//不同直接添加
						returnList.add(br);
					}
				}
			}
			//按次数排序
			BehaviourCountComparator bcc = new  BehaviourCountComparator(); 
			Collections.sort(returnList,bcc);
			//取需要的排名数量
			if(times!=-1&&returnList.size()>times){
				returnList = returnList.subList(0,times);
			}
			return new PageData(pd.getCurrPage(),pd.getPageSize(),pd.getRowCount(),returnList);
		}
		else{
			return new PageData(new Page(),returnList);
		}
	}
	/**
	 * Sums counts per protocol id after the sort, relying on equal ids being adjacent, then orders
	 * the rows by count. No rank cut is applied here.
	 */
	private PageData queryProtocolDist(PageData pd){
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		if(pd!=null&&pd.getList()!=null&&pd.getList().size()>0){
			List list = pd.getList();
			//按协议类型排序
			BehaviourProtocolIdComparator pic = new  BehaviourProtocolIdComparator();
			Collections.sort(list,pic);
			for(int i = 0; i<list.size();i++){
				if(i==0){//第一个只添加号码与对象值
					returnList.add((BehaviourResult)(list.get(0)));
				}
				else{
					BehaviourResult br = (BehaviourResult)(list.get(i));
					BehaviourResult br1 = returnList.get(returnList.size()-1);
					String pid1 = br.getProtocolId();
					String pid2 = br1.getProtocolId();
					if(pid1.equals(pid2)){
						int count1 =br.getCount();
						int count2 =br1.getCount();
						returnList.get(returnList.size()-1).setCount(count1+count2);
					}
					else{//不同直接添加
						returnList.add(br);
					}
				}
			}
			//按次数排序
			BehaviourCountComparator cc = new  BehaviourCountComparator(); 
			Collections.sort(returnList,cc);
			return new PageData(pd.getCurrPage(),pd.getPageSize(),pd.getRowCount(),returnList);
		}
		else{
			return new PageData(new Page(),returnList);
		}
	}
	/**
	 * A single row is returned as is, and larger lists go through getTimeList. Neither path
	 * applies a count sort or a rank cut.
	 */
	private PageData queryTimeDist(PageData pd){
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		if(pd!=null&&pd.getList()!=null&&pd.getList().size()>0){
			List list = pd.getList();
			if(list.size()>1){
				returnList = getTimeList(list);
			}
			else{
				returnList.addAll(list);
			}
			return new PageData(pd.getCurrPage(),pd.getPageSize(),pd.getRowCount(),returnList);
		}
		else{
			return new PageData(new Page(),returnList);
		}
	}
	/**
	 * Splits the time-sorted rows into runs of adjacent rows that share both beginTime and
	 * protocolId, then merges each run by protocolId. Every row in a run already has the same
	 * protocolId, so each run collapses to one row holding its total. For example,
	 * (t1,P1,2),(t1,P1,4),(t2,P1,1) becomes (t1,P1,6),(t2,P1,1).
	 */
	private List<BehaviourResult> getTimeList(List list){
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		HashMap<String,List<BehaviourResult>> hm = new HashMap<String,List<BehaviourResult>>();
		//按时间排序
		BehaviourTimeComparator bpc = new  BehaviourTimeComparator(); 
		Collections.sort(list,bpc);
		int hmCount = 0;
		List<BehaviourResult> list1 = null;
		for(int i = 0; i<list.size();i++){
			BehaviourResult br = (BehaviourResult)list.get(i);
			if(i==0){//第一个只添加号码与对象值
				list1 = new ArrayList<BehaviourResult>();
				list1.add(br);
				hm.put(""+hmCount,list1);
			}
			else{
				BehaviourResult br1 = list1.get(list1.size()-1);//上一个对象的值
				String code1 = br.getBeginTime();
				String code2 = br1.getBeginTime();
				// Both fields must match for a row to stay in the run; a change in either starts a
				// new run.
				if(code1.equals(code2)&&br.getProtocolId().equals(br1.getProtocolId())){
					list1.add(br);
				}
				else{//不同直接添加
					hmCount++;
					list1 = new ArrayList<BehaviourResult>();
					list1.add(br);
					hm.put(""+hmCount,list1);
				}
			}
		}
		//同时间内按协议类型排序并合并
		for(int h=0;h<hm.size();h++){
			List<BehaviourResult> list2 = hm.get(h+"");
			BehaviourProtocolIdComparator pic = new  BehaviourProtocolIdComparator();
			Collections.sort(list2,pic);
			for(int i = 0; i<list2.size();i++){
				if(i==0){//第一个只添加号码与对象值
					// Each run's first row is appended unconditionally, so runs with the same
					// protocol but different times stay separate rows.
					returnList.add(list2.get(0));
				}
				else{
					BehaviourResult br = list2.get(i);
					BehaviourResult br1 = returnList.get(returnList.size()-1);
					String pc1 = br.getProtocolId();
					String pc2 = br1.getProtocolId();
					if(pc1.equals(pc2)){
						int count1 =br.getCount();
						int count2 =br1.getCount();
						returnList.get(returnList.size()-1).setCount(count1+count2);
					}
					else{//不同直接添加
						returnList.add(br);
					}
				}
			}
		}
		
		return returnList;
	}
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	
}
