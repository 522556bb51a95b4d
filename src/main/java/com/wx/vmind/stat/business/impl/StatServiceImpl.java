/*
 * Post-processes StatDao results. getStatistics merges rows that share a protocol id and chart
 * time by summing counts. getDetail merges detail rows by protocol chara, orders them by count and
 * keeps at most a StatConfig-derived number of non-blank entries. Both sort the DAO's list in
 * place and write summed counts into the first row of each run. getStatisticsWithUTM keys rows by
 * time and protocol type instead, taking ids and names as comma-separated strings.
 */
package com.wx.vmind.stat.business.impl;

import com.wx.vmind.common.StatConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.business.StatService;
import com.wx.vmind.stat.business.impl.comparator.StatDetailComparator;
import com.wx.vmind.stat.business.impl.comparator.StatDetailCountComparator;
import com.wx.vmind.stat.business.impl.comparator.StatProtocolIdComparator;
import com.wx.vmind.stat.dao.StatDao;
import com.wx.vmind.stat.domain.Stat;
import com.wx.vmind.stat.domain.StatDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StatServiceImpl implements StatService{
	/**
	 * Set through the setter; both public queries call it directly.
	 */
	private StatDao statDao = null;
	public void setStatDao(StatDao statDao) {
		this.statDao = statDao;
	}
	@Override
	public List<Stat> getStatistics(String deviceIds,int systemId,int objTypeId,int objId,int protocolTypeId,
			String protocolIds,Timestamp beginTime,Timestamp endTime,
			int menuId,UserContext uc)throws Exception{
		List<Stat> list = statDao.getStatistics(deviceIds, systemId, objTypeId, objId, protocolTypeId,
			protocolIds, beginTime, endTime, menuId,uc);
		return getStatistics(list);
	}
/**
 * UTM预处理，这里的预处理实际上是进行结果合并处理
 * @param deviceIds
 * @param deviceNames 名字必须与id顺序一样
 * @param list
 * @return
 */
	private List<Stat> getStatisticsWithUTM(String deviceIds,String deviceNames,List<Stat> list) {
		// Merges rows whose chart time and protocol type id coincide, summing counts into the
		// first row seen for each key. The output follows HashMap iteration, so its order is
		// unspecified.
		if(list!=null&&list.size()>=0)	{
			HashMap<String, String> deviceMap=new HashMap<String,String>();
			//设备ID与设备名称图
			String[] tmpDevicesid=deviceIds.split(",");
			String[] tmpDevicesName=deviceNames.split(",");
			for(int i=0;i<tmpDevicesid.length;i++){
				deviceMap.put(tmpDevicesid[i], tmpDevicesName[i]);
			}
			HashMap<String,Stat> statMap=new HashMap<String,Stat>();
			List<Stat> returnList=new ArrayList<Stat>();
			for(int i=0;i<list.size();i++){
				Stat stat=list.get(i);
				// Maps the protocol id to its description and then to a type id, with the first
				// argument fixed at 3, so protocols of one type share a key.
				String protocolTypeId=SystemConstants.getProtocolTypeIdByProtocolName(3, SystemConstants.getDescByProtocolId(
						3, stat.getProtocolId()));
				// Hour time wins, then month, then day; if the day time is null as well,
				// String.valueOf makes the key start with "null".
				String time=stat.getChartHourTime();
				if(time==null||"".equals(time))
					time=stat.getChartMonthTime();
				if(time==null||"".equals(time))
					time=stat.getChartDayTime();
				String key=new StringBuilder(String.valueOf(time)).append("_").append(protocolTypeId).toString();
				if(statMap.get(key)!=null)
					statMap.get(key).setCount(stat.getCount()+statMap.get(key).getCount());
				else
					statMap.put(key, stat);
			}
			Iterator<String> iter=statMap.keySet().iterator();
			while(iter.hasNext()){
				returnList.add(statMap.get(iter.next()));
			}
			return returnList;
		}else
			return list;
	}
	/**
	 * 详细要进行排序与排名
	 */
	@Override
	public List<StatDetail> getDetail(int systemId,int objTypeId,int objId,int protocolTypeId,
			String protocolId,String beginTime,String endTime,int rank,
			UserContext uc)throws Exception{
		return getDetail(statDao.getDetail(systemId, objTypeId, objId, protocolTypeId,
		protocolId, beginTime, endTime, rank,uc),rank);
	}
	
	/**
	 * Lists with fewer than two rows, or null, are returned unchanged. Otherwise rows sorted with
	 * StatProtocolIdComparator are split into protocol runs, and adjacent rows with the same chart
	 * time are summed within each run. For example, (P1,10h,3),(P1,10h,2),(P1,11h,1) becomes
	 * (P1,10h,5),(P1,11h,1).
	 */
	private List<Stat> getStatistics(List<Stat> list){
		List<Stat> returnList = new ArrayList<Stat>();
		if(list!=null&&list.size()>1){
			HashMap<String,List<Stat>> hm = new HashMap<String,List<Stat>>();
			//按协议排序
			StatProtocolIdComparator sc = new  StatProtocolIdComparator(); 
			Collections.sort(list,sc);
			int hmCount = 0;
			List<Stat> list1 = null;
			for(int i = 0; i<list.size();i++){
				Stat stat = list.get(i);
				if(i==0){//第一个只添加号码与对象值
					list1 = new ArrayList<Stat>();
					list1.add(stat);
					hm.put(""+hmCount,list1);
				}
				else{
					Stat stat1 = list1.get(list1.size()-1);//上一个对象的值
					// A row stays in the current run while its protocol id matches the previous
					// row's.
					if(stat.getProtocolId()==(stat1.getProtocolId())){
						list1.add(stat);
					}
					else{//不同直接添加
						hmCount++;
						list1 = new ArrayList<Stat>();
						list1.add(stat);
						hm.put(""+hmCount,list1);
					}
				}
			}
			//同协议内按时间合并统计
			for(int h=0;h<hm.size();h++){
				List<Stat> list2 = hm.get(h+"");
				// Rows are not re-sorted here, so only equal times that are already adjacent
				// within a run are merged.
				for(int i = 0; i<list2.size();i++){
					if(i==0){//第一个只添加号码与对象值
						returnList.add(list2.get(0));
					}
					else{
						Stat stat1 = list2.get(i);
						Stat stat2 = returnList.get(returnList.size()-1);
						String time1 = stat1.getChartHourTime();
						String time2 = stat2.getChartHourTime();
						// Granularity is chosen from the current row: hour if set, else day, else
						// month. The previous merged row is read at the same granularity.
						if(time1==null||"".equals(time1)){
							time1 = stat1.getChartDayTime();
							time2 = stat2.getChartDayTime();
						}
						
						if(time1==null||"".equals(time1)){
							time1 = stat1.getChartMonthTime();
							time2 = stat2.getChartMonthTime();
						}
						
						if(time1.equals(time2)){
							long count1 =stat1.getCount();
							long count2 =stat2.getCount();
							// Counts are added as long values into the last row of returnList.
							returnList.get(returnList.size()-1).setCount(count1+count2);
						}
						else{//不同直接添加
							returnList.add(stat1);
						}
					}
					
				}
			}
		} 
		else
			returnList = list;
		return returnList;
	}
	
	/**
	 * Sorts with StatDetailComparator, sums adjacent rows with equal protocol chara, sorts by
	 * count, then keeps the leading non-blank rows up to the StatConfig-mapped rank. A null or
	 * empty list is returned unchanged.
	 */
	private List<StatDetail> getDetail(List<StatDetail> list,int rank){
		List<StatDetail> returnList = new ArrayList<StatDetail>();
		if(list!=null&&list.size()>0){
			//按内容排序
			StatDetailComparator sdc = new  StatDetailComparator(); 
			Collections.sort(list,sdc);
			//提取并统计次数
			for(int i = 0; i<list.size();i++){
				if(i==0){//第一个只添加号码与对象值
					returnList.add(list.get(0));
				}
				else{
					StatDetail stat1 = list.get(i);
					StatDetail stat2 = returnList.get(returnList.size()-1);
					String protocolChara1 = stat1.getProtocolChara();
					String protocolChara2 = stat2.getProtocolChara();
					// Null chara is read as empty, so null and "" rows merge together.
					if(protocolChara1==null){
						protocolChara1="";
					}
					if(protocolChara2==null){
						protocolChara2="";
					}
					if(protocolChara1.equals(protocolChara2)){
						int count1 =stat1.getCount();
						int count2 =stat2.getCount();
						returnList.get(returnList.size()-1).setCount(count1+count2);
					}
					else{//不同直接添加
						returnList.add(stat1);
					}
				}
			}
			//按次数排序
			StatDetailCountComparator sdcc = new  StatDetailCountComparator();
			Collections.sort(returnList,sdcc);
			//取需要的数量
			//只取最大个数
			int times=rank;
			times=StatConfig.getStatTimesEnd(times);
			List<StatDetail> returnList2=new ArrayList<StatDetail>();
			for(int i=0;i<returnList.size();i++){
				StatDetail sd=returnList.get(i);
				String name=sd.getProtocolChara();
				// Rows with a null or blank chara are dropped from the ranking and do not count
				// towards the limit.
				if(name==null||name.trim().length()==0)
					continue;
				returnList2.add(sd);
				// The limit is checked after the add, so at least one non-blank row is kept
				// whenever one exists, even when times is zero or less.
				if(returnList2.size()>=times)
					break;
			}
			returnList=returnList2;
		} 
		else
			returnList = list;
		return returnList;
	}
}
