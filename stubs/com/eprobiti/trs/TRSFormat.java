// Stand-in for com.eprobiti.trs.TRSFormat of the TRS client: a document format the server can index.
package com.eprobiti.trs;

public class TRSFormat {
	private String suffix;

	TRSFormat(String suffix) {
		this.suffix = suffix;
	}

	/** Only "SUFFIX" is known: the ';' list of file suffixes of this format. */
	public String getProperty(String name) {
		return "SUFFIX".equalsIgnoreCase(name) ? suffix : "";
	}
}
