package com.wx.vmind.data.action;

import static org.junit.Assert.assertEquals;

import com.wx.vmind.data.domain.DataQuery;

import org.junit.Test;

/**
 * The data status each bulk operation sets.
 */
public class DataActionTest {

	private final DataAction action = new AlarmDataAction();

	@Test
	public void operationsMapToStatuses() {
		DataQuery query = new DataQuery();
		assertEquals(2, action.getDataStatus(query, DataAction.OPERATION_ARCHIVE));
		assertEquals(3, action.getDataStatus(query, DataAction.OPERATION_DELETE));
		assertEquals(1, action.getDataStatus(query, DataAction.OPERATION_RESTORE));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownOperationIsRefused() {
		action.getDataStatus(new DataQuery(), 9);
	}
}
