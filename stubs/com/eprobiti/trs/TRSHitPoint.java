// Stand-in for com.eprobiti.trs.TRSHitPoint of the TRS client: one hit of a search term in a field.
package com.eprobiti.trs;

public class TRSHitPoint {
	public int position;
	public int length;

	TRSHitPoint(int position, int length) {
		this.position = position;
		this.length = length;
	}
}
