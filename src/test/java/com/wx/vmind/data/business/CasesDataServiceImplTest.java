package com.wx.vmind.data.business;

import static org.junit.Assert.assertEquals;

import com.wx.vmind.data.business.impl.CasesDataServiceImpl;
import com.wx.vmind.data.domain.ObjectStat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Data counts per status summed per object (1 new, 2 archived, 3/4 deleted).
 */
public class CasesDataServiceImplTest {

	private static ObjectStat stat(int objectId, int status, int count) {
		ObjectStat s = new ObjectStat();
		s.setObjectId(objectId);
		s.setObjectName("o" + objectId);
		s.setStatus(status);
		s.setCount(count);
		return s;
	}

	private final CasesDataServiceImpl service = new CasesDataServiceImpl();

	@Test
	public void objectsTakeTheirOwnRowsOnly() {
		List stats = Arrays.asList(stat(1, 1, 5), stat(1, 2, 3), stat(1, 3, 2), stat(2, 4, 7), stat(3, 1, 1));
		List objects = Arrays.asList(stat(1, 0, 0), stat(2, 0, 0), stat(9, 0, 0));
		List<ObjectStat> result = service.getStatObjectList(stats, null, objects, 1);
		assertEquals(3, result.size());
		ObjectStat first = result.get(0);
		assertEquals(5, first.getNoCount());
		assertEquals(3, first.getArCount());
		assertEquals(2, first.getDeCount());
		assertEquals(10, first.getCount());
		assertEquals(7, result.get(1).getDeCount());
		assertEquals(0, result.get(2).getCount());
		assertEquals("o9", result.get(2).getObjectName());
	}

	@Test
	public void statRowsGroupPerObjectAndSum() {
		List stats = Arrays.asList(stat(2, 1, 1), stat(1, 2, 2), stat(2, 2, 4));
		List<ObjectStat> grouped = service.getObjectStatList(stats);
		assertEquals(2, grouped.size());
		assertEquals(2, grouped.get(0).getObjectId());
		assertEquals(5, grouped.get(0).getCount());
		List<ObjectStat> sum = service.getSumObjectStatList(stats);
		assertEquals(7, sum.get(0).getCount());
		assertEquals(6, sum.get(0).getArCount());
	}

	@Test
	public void protocolCountsSumPerType() throws Exception {
		List<ObjectStat> list = new ArrayList<ObjectStat>();
		for (int[] r : new int[][] { { 1, 3 }, { 1, 4 }, { 2, 5 } }) {
			ObjectStat s = new ObjectStat();
			s.setProtocolTypeId(r[0]);
			s.setCount(r[1]);
			list.add(s);
		}
		List<ObjectStat> types = service.getDataCountList(list);
		assertEquals(2, types.size());
		assertEquals(7, types.get(0).getCount());
		assertEquals(5, types.get(1).getCount());
	}
}
