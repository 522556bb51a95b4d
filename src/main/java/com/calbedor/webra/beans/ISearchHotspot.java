/*
 * Starts a hotspot search that returns an int, then reads state, error text and result path, or
 * deletes results, by a string task id.
 */
package com.calbedor.webra.beans;

public interface ISearchHotspot {

	public int searchHotspot(String keyword, String second, String precondition,
			String srcIp,int startRange,
			int endRange, String deviceIds, String clueids,int maxrecords);
	
	public String getResultPath(String taskID,int maxrecords);
	
	public  void delResult(String taskID);
	
	public int getState(String taskID);
	
	public String getErrorInfo(String taskID);
}
