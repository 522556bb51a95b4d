/*
 * A comparison task subclass that adds only its own serialization version.
 */
package com.wx.vmind.tasks.domain.compare;

public class DataAcrossCompareTaskEx extends DataAcrossCompareTask {
	
    private static final long serialVersionUID = -5914183979616969195L;	
	}
