/*
 * Maps int codes and string keys to fixed eight-character code strings, and those code strings to
 * message texts. It does this through two static arrays and two static maps. The maps are filled
 * once, when the class loads.
 */
package com.wx.vmind.cases.domain;

import com.wx.common.struts.BeanMessageUtil;

import java.util.HashMap;
import java.util.Map;

public class VistaSwordNetAdapter {

    /**所有类、方法中int值为数据字典中对应的value的值<br>*/
	private static final String[] fish = { "00000000", "ffffffff" };
    
    
    /**
     * Uses the int directly as an array index, so only 0 and 1 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFishValueAdapter( int intValue ) {
    	return fish[intValue];
    }
    
	
	/**
	 * Each code's position in the array is its int value, so reordering entries changes what
	 * getCockhorseValueAdapter returns.
	 */
	private static final String[] cockhorse = { "00000000", "ffffff9e", "ffffffff" };
	/**
	 * 
	 * @param intValue 0-休眠，1-保密，2-强制    
	 * @return
	 */
	public static String getCockhorseValueAdapter( int intValue ) {
		// Only 0, 1 and 2 index cockhorse; other values throw ArrayIndexOutOfBoundsException.
		return cockhorse[intValue];
	}

	/** 重钓鱼数据字典<br> */
	private static final Map refish = new HashMap();
	/** 重市级数据字典<br> */
	private static final Map recockhorse = new HashMap();
	static {
		
		// refish  dictionary
		refish.put( "0", "00000000" );
		refish.put( "1", "ffffffff" );
		
		// Each map holds both directions in one table. For example, getReFishValueAdapter("0")
		// returns "00000000", and passing "00000000" returns the message text. The texts are
		// fetched once, during class loading.
		refish.put( "00000000", BeanMessageUtil.getMessage("vmind.close.planting") );
		refish.put( "ffffffff", BeanMessageUtil.getMessage("vmind.open.plant") );

		// recockhorse dictionary    
		recockhorse.put( "0", "00000000" );
		recockhorse.put( "1", "ffffff9e" );
		recockhorse.put( "2", "ffffffff" );

		recockhorse.put( "00000000", BeanMessageUtil.getMessage("vmind.Close.planting") );
		recockhorse.put( "ffffff9e", BeanMessageUtil.getMessage("vmind.secret.cropper") );
		recockhorse.put( "ffffffff", BeanMessageUtil.getMessage("vmind.Mandatory.planting") );
	}

	public static String getReFishValueAdapter( String key ) {
		String rtnValue = "";
		// A key with no entry returns an empty string instead of null.
		if ( refish.get( key ) != null ) {
			rtnValue = (String) refish.get( key );
		}
		return rtnValue;
	}

	public static String getReCockhorseValueAdapter( String key ) {
		String rtnValue = "";
		// Same lookup as getReFishValueAdapter: unknown keys return an empty string.
		if ( recockhorse.get( key ) != null ) {

			rtnValue = (String) recockhorse.get( key );
		}
		
		return rtnValue;
	}
}
