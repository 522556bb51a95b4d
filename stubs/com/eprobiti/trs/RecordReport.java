// Stand-in for com.eprobiti.trs.RecordReport of the TRS client: the outcome of TRSView.loadRecords.
package com.eprobiti.trs;

public class RecordReport {
	public long lSuccessNum;
	public long lFailureNum;
	public int lFatalErrorNo;
	public String WrongFile = "";
}
