/*
 * Base class with no state or behaviour, extended by the probes.
 */
package com.wx.dbm.probe;

/**
* 探针类。
*/
public class AbstractProbe {
	public AbstractProbe() {
	}
}
