/*
 * Callback that receives a TRS result set for processing, failing by exception.
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSResultSet;

public interface IDealTrsRs {
	void dealRs(TRSResultSet rs) throws Exception;
}
