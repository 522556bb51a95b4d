/*
 * Serves three statistics queries (by feature, by protocol and by time) by passing them to a
 * result caller chosen from the system id, optionally limited to the clues of one case. When a
 * real case id is given, each public method builds a comma-separated clue id list through the clue
 * DAO and passes it to the caller. It then logs the parameters and returns the caller's list. Time
 * results are post-processed: they are grouped by protocol type, padded with zero-count entries so
 * every protocol has every time value seen anywhere in the result, and ordered by value within
 * each protocol.
 */
package com.wx.vmind.stat.business.impl;

import com.calbedor.webra.beans.ClassFeatures;
import com.calbedor.webra.beans.IDataResultCaller;
import com.calbedor.webra.beans.TRSResultCallerFactory;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.domain.business.Clue;
import com.wx.vmind.stat.business.TrsStatService;
import com.wx.vmind.stat.business.impl.comparator.TrsProtoStatComparator;
import com.wx.vmind.stat.business.impl.comparator.TrsTimeStatComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TrsStatServiceImpl implements TrsStatService {
	/**
	 * 线索dao
	 */
	private ClueDao clueDao = null;
	
	/**
	 * Injects the DAO that getClueIds reads; any case-filtered query needs it set first.
	 */
	public void setClueDao(ClueDao clueDao) {
		this.clueDao = clueDao;
	}

	public List<ClassFeatures> pollByFeature(String keyword, String protocolType,
			String begintime, String endtime, int statNum, String state, int systemId, String casesId)
			throws Exception {
		// The system id is turned into its decimal text to pick the result caller for that system.
		IDataResultCaller iCaller = TRSResultCallerFactory.getTRSResultCaller(systemId + "");
		
		String clueIds = "";
		// A null, empty or "-1" case id means no case filter: clueIds stays empty and setClueids
		// is not called.
		if(casesId != null && !"".equals(casesId) && !"-1".equals(casesId)){//说明不是任何一个案件
			clueIds = getClueIds(casesId);
				iCaller.setClueids(clueIds);//设置线索编号
		}
		System.out.println("keyword:" + keyword + "    protocolType:" + protocolType + "   begintime:" + begintime + "    endtime:" + endtime +
				"  statNum:" + statNum + "   state:" + state + " systemId:" +systemId + "  clueIds:" + clueIds);
		
		// The caller's list is returned unchanged.
		return iCaller.pollByFeature(keyword, protocolType, begintime, endtime, statNum, state);
	}

	public List<ClassFeatures> pollByProtocol(String keyword, String protocolType,
			String begintime, String endtime, String state, int systemId,String casesId)
			throws Exception {
		IDataResultCaller iCaller = TRSResultCallerFactory.getTRSResultCaller(systemId + "");
		
		String clueIds = "";
		if(casesId != null && !"".equals(casesId) && !"-1".equals(casesId)){//说明不是任何一个案件
			clueIds = getClueIds(casesId);
				iCaller.setClueids(clueIds);//设置线索编号
		}
		System.out
				.println("keyword:" + keyword + "    protocolType:" + protocolType +
						"   begintime:" + begintime + "    endtime:" + endtime + "   state:" + state +
						" systemId:" + systemId + "  clueIds:" + clueIds);
		return iCaller.pollByProtocol(keyword, protocolType, begintime, endtime, state);
	}

	public List<ClassFeatures> pollByTime(String keyword, String protocolType,
			String begintime, String endtime, String timeUnit, String state,
			int systemId, String casesId) throws Exception {
		IDataResultCaller iCaller = TRSResultCallerFactory.getTRSResultCaller(systemId + "");
		
		String clueIds = "";
		if(casesId != null && !"".equals(casesId) && !"-1".equals(casesId)){//说明不是任何一个案件
			clueIds = getClueIds(casesId);
			iCaller.setClueids(clueIds);//设置线索编号
		}
		
		System.out
				.println("keyword:" + keyword + "    protocolType:" + protocolType +
						"   begintime:" + begintime + "    endtime:" + endtime + "  timeUnit:" +timeUnit + "   state:" + state +
						" systemId:" + systemId + "  clueIds:" + clueIds);
		// Raw time statistics are regrouped and padded by getPollByTimeResult before being
		// returned.
		List<ClassFeatures> arrList = iCaller.pollByTime(keyword, protocolType, begintime, endtime, timeUnit, state);					   
		return getPollByTimeResult(arrList);
	}

	/**
	 * 对于给定的集合进行处理：按协议分组，每个协议下补齐缺失的时间特征值（数量为0），并按时间特征值排序
	 * @param classFeaturesList
	 * @return
	 */
	private List<ClassFeatures> getPollByTimeResult(List<ClassFeatures> classFeaturesList) throws Exception{
		// Null and single-entry lists need no grouping or padding and are passed straight through.
		if(classFeaturesList == null || classFeaturesList.size() < 2)
			return classFeaturesList;//直接返回原集合

		{//按照时间特征值由小到大排列
			TrsTimeStatComparator ttscAll = new TrsTimeStatComparator();
			Collections.sort(classFeaturesList, ttscAll);
		}
		
		// keyMap maps the running index "0", "1", ... to each distinct class value in ascending
		// order. Comparing only with the previous key finds every distinct value because the list
		// was just sorted by value.
		HashMap<String, String> keyMap = new HashMap<String, String>();//用来存储所有key，比如timeChara，所有不相同的timeChara都保存到此处
		int keyCount = 0;
		for (int i = 0; i < classFeaturesList.size(); i++) {//找出所有的不相同的类型值
			ClassFeatures classFeatures = classFeaturesList.get(i);
			if(i == 0){//第一个
				keyMap.put(keyCount + "", classFeatures.getClassValue());
			}else{//判断是否和前一个的key相同
				String time = keyMap.get(keyCount + "");
				if(!classFeatures.getClassValue().equals(time)){//不相同
					keyCount++;
					keyMap.put(keyCount + "", classFeatures.getClassValue());
				}
			}
		}
		List<ClassFeatures> resultList = new ArrayList<ClassFeatures>();//保存最终结果
		HashMap<String, List<ClassFeatures>> hashMap = new HashMap<String, List<ClassFeatures>>();  
		TrsProtoStatComparator tpsc = new TrsProtoStatComparator();
		// Collections.sort is stable, so this protocol sort keeps the time order inside each
		// protocol.
		Collections.sort(classFeaturesList, tpsc);//按照协议类型由小到大排列
		
		// hashMap maps the group index "0", "1", ... to the consecutive run of entries sharing one
		// protocol type.
		int hmCount = 0;
		List<ClassFeatures> list=null;
		for (int i = 0; i < classFeaturesList.size(); i++) {//按照协议进行归类
			ClassFeatures classFeatures = classFeaturesList.get(i);
			if(i == 0){//第一次
				list = new ArrayList<ClassFeatures>();
				list.add(classFeatures);
				hashMap.put(hmCount + "", list);
			}else{//判断协议名称是否和前一个相同，如果相同，直接添加，否则说明是新的集合
				ClassFeatures classFeatures1 = list.get(list.size() - 1);
				if(classFeatures.getProtoType().equals(classFeatures1.getProtoType())){//说明是相同的协议，直接添加当前的classFeatures
					list.add(classFeatures);
				}else{//不相同的协议
					hmCount++;
					list = new ArrayList<ClassFeatures>();
					list.add(classFeatures);
					hashMap.put(hmCount + "", list);
				}
			}
		}
		// With one protocol there is nothing to pad, and the list is already in value order.
		if(hashMap.size() == 1){//说明只有一个协议，此时不用进行处理了
			return classFeaturesList;
		}
		
		{//在每一个集合中，如果特征值不存在，那么补充一个ClassFeatures，count的默认值为0
			// Example: (http,02),(ftp,01),(http,01) give the keys 01 and 02 and the groups
			// ftp:[01] and http:[01,02]. ftp gains (ftp,02,count 0), and the result is ftp 01, ftp
			// 02, http 01, http 02.
			for (int i = 0; i < hashMap.size(); i++) {//遍历所有的协议
				List<ClassFeatures> timeList = hashMap.get(i + "");
				if(timeList == null || timeList.size() <= 0)
					continue;
				String protoType = timeList.get(0).getProtoType();
				// Padded entries always get count 0.
				int count = 0;
				for (int t = 0; t < keyMap.size(); t++) {//和保存的所有特征值比较，如果这里不存在，那么就创建
					boolean isExist = false;
					String timeKey = keyMap.get(t + "");
					for (int l = 0; l < timeList.size(); l++) {
						ClassFeatures classFeatures = timeList.get(l);
						if(timeKey.equals(classFeatures.getClassValue())){//此时不用进行处理
							isExist = true;
							break;
						}
					}
					if(!isExist){//此时新建一个classFeatures
						ClassFeatures cf = new ClassFeatures();
						cf.setClassValue(timeKey);
						cf.setCount(count);
						cf.setProtoType(protoType);
						timeList.add(cf);//添加到原集合中
					}
				}
				//按照时间特征值重新排序
				TrsTimeStatComparator ttsc = new TrsTimeStatComparator();
				// Added entries land at the end, so each group is re-sorted by value before it
				// joins the result in protocol order.
				Collections.sort(timeList, ttsc);
				resultList.addAll(timeList);
			}
		}
		return resultList;
	}
	
	/**
	 * 根据案件编号，获取其对应的线索编号，以逗号分隔
	 * @param casesId
	 * @return
	 * @throws Exception
	 */
	private String getClueIds(String casesId) throws  Exception{
		// Builds "3,8,12" from clues 3, 8 and 12; a null or empty clue list gives an empty string.
		StringBuffer clueIds = new StringBuffer("");
		List list = clueDao.getClueListByCasesId(casesId);
		if(list != null && list.size() > 0){
			int size = list.size();
			int end = size -1;
			for (int i = 0; i < size; i++) {
				Clue clue = (Clue)list.get(i);
				clueIds.append(clue.getClueId());
				// A comma goes between ids, never after the last one.
				if(i < end){
					clueIds.append(",");
				}
			}
		}
		return clueIds.toString();
	}
}
