package com.wx.vmind.data.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.business.CasesDataService;
import com.wx.vmind.data.dao.CasesDataDao;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 案件资料的统计与查询。统计行(ObjectStat)按资料状态汇总: 1 未处理(noCount), 2 已归档(arCount), 3/4 已删除(deCount)。
 */
public class CasesDataServiceImpl extends DefaultServiceTemplate implements CasesDataService {

	private CasesDataDao casesDataDao = null;

	public void setCasesDataDao(CasesDataDao casesDataDao) {
		this.casesDataDao = casesDataDao;
	}

	/**
	 * 把一条统计计入 total 的分项和合计
	 */
	static void addStat(ObjectStat total, ObjectStat stat) {
		switch (stat.getStatus()) {
		case 1:
			total.setNoCount(total.getNoCount() + stat.getCount());
			break;
		case 2:
			total.setArCount(total.getArCount() + stat.getCount());
			break;
		case 3:
		case 4:
			total.setDeCount(total.getDeCount() + stat.getCount());
			break;
		default:
			break;
		}
		total.setCount(total.getCount() + stat.getCount());
	}

	private static ObjectStat copyObject(ObjectStat o) {
		ObjectStat r = new ObjectStat();
		r.setObjectId(o.getObjectId());
		r.setObjectName(o.getObjectName());
		r.setObjectType(o.getObjectType());
		return r;
	}

	public PageData getDataDistrList(UserContext uc, Page page, ObjectStat objectStat) throws Exception {
		List objects = casesDataDao.getCasesDistrList(uc, objectStat);
		List stats = casesDataDao.getCasesDistrCountList(uc, objectStat);
		PageData pageData = new PageData(page, getStatObjectList(stats, null, objects, objectStat.getObjectType()));
		pageData.computeMemoryPage(page.getPage());
		return pageData;
	}

	public PageData getDataList(UserContext uc, DataQuery query, Page page, List params) throws Exception {
		params.addAll(casesDataDao.getDataCount(uc, query, page));
		return new PageData(page, casesDataDao.getDataList(uc, query, page));
	}

	public PageData getDataInfo(UserContext uc, DataQuery query, Page page) throws Exception {
		return new PageData(page, casesDataDao.getDataInfo(uc, query, page));
	}

	/**
	 * 各协议的条数按协议类型合计
	 */
	public List getDataCountList(List params) throws Exception {
		Map<Integer, ObjectStat> map = new LinkedHashMap<Integer, ObjectStat>();
		for (Object o : params) {
			ObjectStat stat = (ObjectStat) o;
			ObjectStat total = map.get(stat.getProtocolTypeId());
			if (total == null) {
				total = new ObjectStat();
				total.setProtocolTypeId(stat.getProtocolTypeId());
				total.setProtocolTypeName(stat.getProtocolTypeName());
				map.put(stat.getProtocolTypeId(), total);
			}
			total.setCount(total.getCount() + stat.getCount());
		}
		return new ArrayList<ObjectStat>(map.values());
	}

	public void changeStatusAll(UserContext uc, DataQuery query, int newStatus) throws Exception {
		casesDataDao.changeStatusAll(uc, query, newStatus);
	}

	/**
	 * 统计行按对象(objectId)汇总, 对象顺序按首次出现
	 */
	public List getObjectStatList(List params) {
		Map<Integer, ObjectStat> map = new LinkedHashMap<Integer, ObjectStat>();
		for (Object o : params) {
			ObjectStat stat = (ObjectStat) o;
			ObjectStat total = map.get(stat.getObjectId());
			if (total == null) {
				total = copyObject(stat);
				map.put(stat.getObjectId(), total);
			}
			addStat(total, stat);
		}
		return new ArrayList<ObjectStat>(map.values());
	}

	/**
	 * 全部统计行的合计
	 */
	public List getSumObjectStatList(List params) {
		ObjectStat total = new ObjectStat();
		for (Object o : params) {
			addStat(total, (ObjectStat) o);
		}
		List<ObjectStat> list = new ArrayList<ObjectStat>();
		list.add(total);
		return list;
	}

	/**
	 * 对象列表(params3)中每个对象的统计, 取自统计行(params1)中同一 objectId 的行; 没有统计的对象计 0。
	 * params2(线索列表)不参与汇总。
	 */
	public List getStatObjectList(List params1, List params2, List params3, int totalNum) {
		List<ObjectStat> result = new ArrayList<ObjectStat>();
		if (params3 == null) {
			return result;
		}
		for (Object o : params3) {
			ObjectStat total = copyObject((ObjectStat) o);
			if (params1 != null) {
				for (Object s : params1) {
					ObjectStat stat = (ObjectStat) s;
					if (stat.getObjectId() == total.getObjectId()) {
						addStat(total, stat);
					}
				}
			}
			result.add(total);
		}
		return result;
	}

	public Map getAllCasesClueInfo(HttpServletRequest request) throws Exception {
		Map<String, List> map = new HashMap<String, List>();
		map.put("casesAmount", casesDataDao.getAllCasesAmount(request));
		map.put("cluesAmount", casesDataDao.getAllCluesAmount(request));
		return map;
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
