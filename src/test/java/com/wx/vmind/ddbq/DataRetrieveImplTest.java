package com.wx.vmind.ddbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.wx.dbm.CoreTestSupport;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.Transaction;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.dao.DataRetrieveDao;
import com.wx.vmind.ddbq.entity.DataCountProtocolTypeStatus;
import com.wx.vmind.ddbq.entity.DataCountResult;
import com.wx.vmind.ddbq.nature.NatureDataResult;
import com.wx.vmind.ddbq.nature.NaturePageCacheData;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.data.Data;

/**
 * ddbq's counts per protocol over several data databases (DataRetrieveImpl.getDataExist): one database is asked
 * directly; with several, each is asked on the dbm thread pool, the first count of a protocol is kept, and a
 * database that fails adds nothing.
 */
public class DataRetrieveImplTest {

	@BeforeClass
	public static void dbm() throws Exception {
		CoreTestSupport.initDbm("src/main/webapp/WEB-INF/config/dataSource-config.xml");
	}

	/** Answers each database's counts from a table; database 3 fails. */
	static class CountDao implements DataRetrieveDao {
		final Map<Integer, List<ObjectStat>> counts = new HashMap<Integer, List<ObjectStat>>();

		CountDao put(int dbid, int protocolId, int count) {
			ObjectStat stat = new ObjectStat();
			stat.setProtocolId(protocolId);
			stat.setCount(count);
			if (!counts.containsKey(dbid)) {
				counts.put(dbid, new ArrayList<ObjectStat>());
			}
			counts.get(dbid).add(stat);
			return this;
		}

		public List<ObjectStat> getDataCount(int[] dbids, DataQuery dataQuery, Page page) throws DaoException {
			if (dbids[0] == 3) {
				throw new DaoException("db 3 down");
			}
			List<ObjectStat> list = counts.get(dbids[0]);
			return list == null ? new ArrayList<ObjectStat>() : list;
		}

		public List<Data> getDataList(DbQueryItem dbitem, DataQuery dataQuery) {
			return new ArrayList<Data>();
		}

		public Transaction getTransaction() {
			return null;
		}

		public void kill(String sid) {
		}

		public <T> T callDao(T callback, Object... params) {
			return null;
		}
	}

	private static List<ObjectStat> exist(CountDao dao, int... dbids) throws Exception {
		DataRetrieveImpl retrieve = new DataRetrieveImpl();
		retrieve.setDataRetrieveDao(dao);
		DataQuery query = new DataQuery();
		query.setCacheKey(MyCacheKey.createCacheKey("ddbq-test-" + System.nanoTime()));
		query.setProtocolIds("9001,401");
		return retrieve.getDataExist(dbids, query, new Page());
	}

	private static Map<Integer, Integer> byProtocol(List<ObjectStat> list) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (ObjectStat stat : list) {
			map.put(stat.getProtocolId(), stat.getCount());
		}
		assertEquals(list.size(), map.size());
		return map;
	}

	@Test
	public void oneDatabaseIsAskedDirectly() throws Exception {
		Map<Integer, Integer> map = byProtocol(exist(new CountDao().put(1, 9001, 5).put(1, 401, 2), 1));
		assertEquals(Integer.valueOf(5), map.get(9001));
		assertEquals(Integer.valueOf(2), map.get(401));
	}

	@Test
	public void severalDatabasesGiveOneCountPerProtocol() throws Exception {
		CountDao dao = new CountDao().put(1, 9001, 5).put(2, 9001, 7).put(2, 401, 2);
		Map<Integer, Integer> map = byProtocol(exist(dao, 1, 2, 3));
		assertEquals(new HashMap<Integer, Integer>(map).keySet(), new java.util.HashSet<Integer>(Arrays.asList(9001, 401)));
		assertEquals(true, map.get(9001) == 5 || map.get(9001) == 7);
		assertEquals(Integer.valueOf(2), map.get(401));
		assertEquals(0, exist(new CountDao(), 1, 3).size());
	}

	@Test
	public void anUnregisteredProtocolKeepsItsCountNamedByItsId() throws Exception {
		ProtocolType type = new ProtocolType();
		type.setProtocolTypeId(4);
		type.setName("web");
		SystemConstants.setProtocolTypeList(Arrays.asList(type));
		try {
			DataCountResult dcr = new DataCountResult();
			dcr.setBeginTime(System.currentTimeMillis());
			dcr.setProtocolTypeCount(1);
			DataCountProtocolTypeStatus dcpts = new DataCountProtocolTypeStatus();
			dcpts.setQueryProtocolTypeId(4);
			dcpts.setDone(true);
			dcr.setDataCountProtocolTypeStatus(dcpts);
			ObjectStat stat = new ObjectStat();
			stat.setProtocolId(4711);
			stat.setProtocolTypeId(4);
			dcr.addResult(dcpts, Arrays.asList(stat));
			assertEquals("4711", dcr.getResult().get(0).getProtocolName());
			assertTrue(dcr.isDone());
			JSONObject json = new JSONObject();
			dcr.subResult(0, json);
			assertEquals("4711", json.getJSONArray("data").getJSONObject(0).getString("protocolNames"));
		} finally {
			SystemConstants.setProtocolTypeList(null);
		}
	}

	@Test
	public void aFetchedNaturePageIsWrittenToThePageState() throws Exception {
		Page page = new Page();
		page.setPageSize(1);
		NatureDataResult ndr = new NatureDataResult();
		ndr.setPage(page);
		ndr.setDataQuery(new DataQuery());
		ndr.setDbids(new int[] { 1 });
		ndr.checkCache();
		DbQueryItem item = new DbQueryItem();
		item.setDbid(1);
		item.setOffset(1);
		item.setLen(20);
		item.setResult(Arrays.asList(new Data(), new Data(), new Data()));
		ndr.addPageNextResult(item, true);
		MyCacheKey key = MyCacheKey.createCacheKey("ddbq-nature-" + System.nanoTime());
		new NaturePageCacheData(page, key).update(ndr);
		NaturePageCacheData back = new NaturePageCacheData(page, key);
		assertEquals(1, back.getPageFirstKey());
		assertEquals(3, back.getPageLastKey());
		assertEquals(3, back.getDbState(1).getPageLastOffset());
	}
}
