/*
 * Holds a static set of lowercase file suffixes, stored as keys with empty values, that
 * getHshFormat hands to callers. main connects to a TRS server, reads its registered formats and
 * prints one put line per semicolon-separated suffix, in the same form as the static block.
 */
package com.calbedor.webra.util;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSFormat;

import java.util.Hashtable;

public class TRSObjectTable {
	
	/**
	 * Callers receive this same table, so any change they make is seen by every other user; the
	 * repeated "doc" key leaves a single entry.
	 */
	private static Hashtable<String, String> hshFormat;
	static{
		hshFormat = new Hashtable<String, String>();
		
		hshFormat.put("bit","");
		hshFormat.put("txt","");
		hshFormat.put("doc","");
		hshFormat.put("ws","");
		hshFormat.put("wp","");
		hshFormat.put("xls","");
		hshFormat.put("wps","");
		hshFormat.put("s2","");
		hshFormat.put("doc","");
		hshFormat.put("aud","");
		hshFormat.put("img","");
		hshFormat.put("vid","");
		hshFormat.put("avi","");
		hshFormat.put("mpg","");
		hshFormat.put("wav","");
		hshFormat.put("mid","");
		hshFormat.put("cda","");
		hshFormat.put("ps","");
		hshFormat.put("gif","");
		hshFormat.put("tif","");
		hshFormat.put("pcx","");
		hshFormat.put("bmp","");
		hshFormat.put("jpg","");
		hshFormat.put("htm","");
		hshFormat.put("html","");
		hshFormat.put("pdf","");
		hshFormat.put("ppt","");
		hshFormat.put("rtf","");
		hshFormat.put("xml","");
		hshFormat.put("mp3","");
		hshFormat.put("zip","");
		hshFormat.put("rar","");
		hshFormat.put("eml","");
	}
	
	public static Hashtable<String, String> getHshFormat(){
		return hshFormat;
	}
	
	public static void main(String[] args){
		TRSConnection connection = null;
		// Any exception from connecting or reading formats is swallowed by the empty catch, so a
		// failure prints nothing.
		try {
			connection = new TRSConnection();
			connection.connect("10.103.20.107", "8888", "system", "PASSWORD_PLACEHOLDER");
			
			TRSFormat[] formats = connection.getFormats("");
			for(int i=0; i<formats.length; i++){
				String[] suffix = formats[i].getProperty("SUFFIX").split(";");
				for(int j=0; j<suffix.length; j++){
					System.out.println("hshFormat.put(\"" + suffix[j].toLowerCase() + "\", \"\");");
				}
			}
		} catch (Exception e) {
		
		}
	}
}
