package com.wx.vmind.data.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Counting per protocol type in the background, polled by sub lists.
 */
public class CountDataDistributeTest {

	private static DataProtocol protocol(int typeId, int protocolId) {
		DataProtocol p = new DataProtocol();
		p.setProtocolTypeId(typeId);
		p.setProtocolId(protocolId);
		return p;
	}

	@Test
	public void eachProtocolTypeIsCountedOnceOnItsOwnQuery() throws Exception {
		final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());
		CountDataDistribute cdd = new CountDataDistribute();
		cdd.setCall(new CountDataDistribute.Call() {
			public List<ObjectStat> exec(UserContext uc, DataQuery dataQuery) {
				seen.add(dataQuery.getQueryProtocolTypeId());
				ObjectStat s = new ObjectStat();
				s.setProtocolTypeId(dataQuery.getProtocolTypeId());
				s.setCount(dataQuery.getProtocolTypeId() * 10);
				List<ObjectStat> l = new ArrayList<ObjectStat>();
				l.add(s);
				return l;
			}
		});
		List<DataProtocol> protocols = new ArrayList<DataProtocol>();
		protocols.add(protocol(1, 101));
		protocols.add(protocol(1, 102));
		protocols.add(protocol(2, 201));
		DataQuery query = new DataQuery();
		query.setQueryProtocolTypeId(-1);
		cdd.setQueryList(null, query, protocols);
		cdd.execute(CountDataDistribute.EXEC_MODE_ASYN_SIMPLE);
		for (int i = 0; i < 100 && !cdd.isDone(); i++) {
			Thread.sleep(20);
		}
		assertTrue(cdd.isDone());
		assertEquals(2, seen.size());
		assertEquals(-1, query.getQueryProtocolTypeId());
		assertEquals(2, cdd.getResult().size());
		assertEquals(1, cdd.subList(1).size());
		assertNull(cdd.subList(2));

		JSONObject json = new JSONObject();
		long sum = CountDataDistribute.convertDataDistribute2JSON(json, cdd.getResult(), 1, new DecimalFormat("###,###"));
		assertEquals(30, sum);
		assertEquals(2, json.getJSONArray("list").length());
	}

	@Test
	public void aFailingTypeStillFinishes() throws Exception {
		CountDataDistribute cdd = new CountDataDistribute();
		cdd.setCall(new CountDataDistribute.Call() {
			public List<ObjectStat> exec(UserContext uc, DataQuery dataQuery) throws Exception {
				throw new Exception("db down");
			}
		});
		List<DataProtocol> protocols = new ArrayList<DataProtocol>();
		protocols.add(protocol(3, 301));
		cdd.setQueryList(null, new DataQuery(), protocols);
		cdd.execute(CountDataDistribute.EXEC_MODE_ASYN_SIMPLE);
		for (int i = 0; i < 100 && !cdd.isDone(); i++) {
			Thread.sleep(20);
		}
		assertTrue(cdd.isDone());
		assertTrue(cdd.getResult().isEmpty());
	}
}
