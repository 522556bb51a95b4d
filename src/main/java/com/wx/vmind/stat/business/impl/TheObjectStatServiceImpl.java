/*
 * Runs the per-object analysis query through TheObjectStatDao and ranks the result. Rows are
 * merged per protocol id and protocol chara by summing counts, sorted with
 * BehaviourCountComparator and cut to a limit derived from StatConfig. The steps match the
 * access-times path of BehaviourServiceImpl but work on a bare List with no page data. The DAO's
 * list and the first row of each run are modified in place.
 */
package com.wx.vmind.stat.business.impl;

import com.wx.vmind.common.StatConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.business.TheObjectStatService;
import com.wx.vmind.stat.business.impl.comparator.BehaviourCountComparator;
import com.wx.vmind.stat.business.impl.comparator.BehaviourProtocolCharaComparator;
import com.wx.vmind.stat.business.impl.comparator.BehaviourProtocolIdComparator;
import com.wx.vmind.stat.dao.TheObjectStatDao;
import com.wx.vmind.stat.domain.BehaviourResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TheObjectStatServiceImpl implements TheObjectStatService{

	/**
	 * Package-private and set through the setter; it must be set before the query runs.
	 */
	TheObjectStatDao theObjectStatDao = null;

	public void setTheObjectStatDao(TheObjectStatDao theObjectStatDao) {
		this.theObjectStatDao = theObjectStatDao;
	}

	@Override
	public List getDataByStat_object_analysis(UserContext uc,int objTypeId,int objId,int protocolTypeId,String protocolIds,int statType,String statCond,Timestamp beginTime,Timestamp endTime,int statTimes) throws Exception {
		// statTimes is passed both to the DAO and to the rank cut.
		return queryAccessTimes(theObjectStatDao.getDataByStat_object_analysis(uc,objTypeId,objId,protocolTypeId,protocolIds,statType,statCond,beginTime,endTime,statTimes),statTimes);
	}

	/**
	 * A single row passes through with no merge or cut, and null or empty input gives a new empty
	 * list.
	 */
	private List queryAccessTimes(List list,int statTimes) {
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		int times = statTimes;//排名数
		times = StatConfig.getStatTimesEnd(times);
		if(list!=null&&list.size()>0){
			if(list.size()>1){
				returnList = getList(list);
				//按次数排序并取需要排名的前几名结果集
				BehaviourCountComparator cc = new  BehaviourCountComparator(); 
				Collections.sort(returnList,cc);
				if(returnList.size()>times){
					// The caller receives a subList view of the sorted merged list.
					returnList = returnList.subList(0,times);
				}
			}
			else{
				returnList.addAll(list);
			}
			return returnList;
		}else{
			return returnList;
		}
	}
	
	/**
	 * Splits rows into runs of adjacent equal protocolId, then sums adjacent equal protocolChara
	 * within each run, so counts never merge across protocols.
	 */
	private List<BehaviourResult> getList(List list){
		List<BehaviourResult> returnList = new ArrayList<BehaviourResult>();
		HashMap<String,List<BehaviourResult>> hm = new HashMap<String,List<BehaviourResult>>();
		//按协议类型排序
		BehaviourProtocolIdComparator pic = new  BehaviourProtocolIdComparator(); 
		Collections.sort(list,pic);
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
}
