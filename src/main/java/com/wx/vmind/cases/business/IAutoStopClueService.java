package com.wx.vmind.cases.business;

/**
 * 数据量超标线索的自动停控
 */
public interface IAutoStopClueService {
	public int stopClue();
}
