/*
 * Static helpers that turn raw field values and numeric codes into display text. Code lookups go
 * either to localized messages through BeanMessageUtil or to protocol, data-source and
 * system-parameter tables in SystemConstants. Many methods catch any exception and return an empty
 * string. showStr, showFromTimestampString and the two-argument showOPType return a single space
 * instead, so callers get a blank placeholder rather than an error. The class holds no state, so
 * its methods can be called in any order.
 */
package com.wx.vmind.identity.domain;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.IPv4;
import com.wx.vmind.common.SystemConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShowItemOnJsp {
    public ShowItemOnJsp() {
    }

    /**
     * Null becomes ""; any other object becomes its toString().
     */
    public static String show(Object s){
    	if(null!=s){
    		return s.toString();
    	}else{
    		return "";
    	}
    }

    /**
     * Chosen over show(Object) for String arguments. It also blanks the literal text "null" in any
     * letter case, so "NULL" gives "".
     */
    public static String show(String s){
        return ((s == null) || (s.equalsIgnoreCase("null"))) ? ("") : (s);
    }

    /**
     * Returns the decimal text of the number through string concatenation, so 0 gives "0" and -5
     * gives "-5".
     */
    public static String show(int s){
        return ((s + "" == null) || ((s + "").equalsIgnoreCase("null"))) ? ("") : (s + "");
    }

    public static String show(long s){
        return ((s + "" == null) || ((s + "").equalsIgnoreCase("null"))) ? ("") : (s + "");
    }

    /**
     * Uses Java's double-to-text form, so 3 gives "3.0".
     */
    public static String show(double s){
        return ((s + "" == null) || ((s + "").equalsIgnoreCase("null"))) ? ("") : (s + "");
    }

    /**
     * Only the codes "1" and "2" have labels; null or any other code gives "".
     */
    public static String showNetType(String s){
    	
        if (s != null) {
            if ("1".equalsIgnoreCase(s)) {
                return BeanMessageUtil.getMessage("vmind.narrowband");
            }
            if ("2".equalsIgnoreCase(s)) {
            return BeanMessageUtil.getMessage("vmind.broadband");
           }
        }
        return "";

    }

    /**
     * name starts empty, so null or any code outside "1" to "6" returns "".
     */
    public static String showOPType(String s){
    	String name="";
        if (s != null) {
            if("1".equalsIgnoreCase(s)){
            	name=BeanMessageUtil.getMessage("vmind.on-line");
            } else if("2".equalsIgnoreCase(s)){  
            	name=BeanMessageUtil.getMessage("vmind.offline");
            } else if ("3".equalsIgnoreCase(s)) {
            	name=BeanMessageUtil.getMessage("vmind.letter");
            } else if ("4".equalsIgnoreCase(s)) {
            	name=BeanMessageUtil.getMessage("vmind.prepared.to.receive");
            } else if ("5".equalsIgnoreCase(s)) {
            	name=BeanMessageUtil.getMessage("vmind.hair.accessories");
            } else if ("6".equalsIgnoreCase(s)) {
            	name=BeanMessageUtil.getMessage("vmind.close.attachment");
            } 
        }

        return name;
    }

    /**
     * Builds "level->concourse". For example, lev "20" with con "A" gives the key-personnel label
     * followed by "->A". Null, empty or unknown values drop out on their own side, but "->" is
     * always present, so both null gives "->".
     */
    public static String levelAndConcourse(String lev, String con){
        String le = "";
        if (lev != null && !lev.equalsIgnoreCase("")) {
            if (lev.equalsIgnoreCase("10")) {
                le = BeanMessageUtil.getMessage("vmind.virtual.population");
            } else if (lev.equalsIgnoreCase("20")) {
                le = BeanMessageUtil.getMessage("vmind.key.personnel");
            } else if (lev.equalsIgnoreCase("30")) {
                le = BeanMessageUtil.getMessage("vmind.people.at.risk");
            }
            else if(lev.equalsIgnoreCase("40")){
                // Level 40 is the one level that uses a fixed literal rather than a message key.
                le="CCIC";
            }else {
                le = "";
            }
        }
        if (con != null && !con.equalsIgnoreCase("")) {
            return le + "->" + con;
        } else {
            return le + "->";
        }
    }

    /**
     * Zero or negative ids give "". The ids 9001 and 8888 are answered from message keys before
     * the protocol table is consulted, and any exception from that lookup gives "".
     */
    public static String showProtocolName(int pid){
    	try{
    		if(pid<=0) return "";
    		if(pid==9001) return BeanMessageUtil.getMessage("vmind.terminal.off.the.assembly.line");
    		if(pid==8888) return BeanMessageUtil.getMessage("vmind.mac.address");
        	return SystemConstants.getProtocolById(pid).getDescription();
    	}catch(Exception e){
    		return "";
    	}
    	
    }
    
    /**
     * Text form of the same lookup. Non-numeric text makes parseInt throw, which is caught and
     * gives "".
     */
    public static String showProtocolName(String pid){
    	try{
    		if(pid==null || pid.equalsIgnoreCase("")) return "";
    		if(pid.equalsIgnoreCase("9001")) return BeanMessageUtil.getMessage("vmind.terminal.off.the.assembly.line");
    		if(pid.equalsIgnoreCase("8888")) return BeanMessageUtil.getMessage("vmind.mac.address");
    		return SystemConstants.getProtocolById(Integer.parseInt(pid)).getDescription();
    	}catch(Exception e){
    		return "";
    	}
    	
    }
    
    /**
     * Returns the protocol type's name rather than a protocol description; 8888 is the only id
     * handled before the lookup.
     */
    public static String showProtocolTypeName(String pid){
    	try{
    		if(pid==null || pid.equalsIgnoreCase("")) return "";
    		if(pid.equalsIgnoreCase("8888")) return BeanMessageUtil.getMessage("vmind.mac.address");
    		return SystemConstants.getProtocolType(Integer.parseInt(pid)).getName();
    	}catch(Exception e){
    		return "";
    	}
    	
    }

    public static String showDataSource(int ds){
    	try{
    		if(ds+""==null) return "";
    	     return SystemConstants.getDataSourceNameById(ds);
    	}catch(Exception eee){
    		return "";
    	}
    }

    /**
     * Looks up the id as text in the "INPUT_SOURCE" parameter group.
     */
    public static String showInputSource(int ds){
    	try{
    		if(ds+""==null) return "";
    	     return SystemConstants.getSystemParamName(-1, "INPUT_SOURCE", ds+"");
    	}catch(Exception eee){
    		return "";
    	}
    }

    /**
     * Non-positive values give ""; any other value is formatted by IPv4.toString.
     */
    public static String showIp(long ip){
    	try{
    		if(ip+""==null || ip<=0) return "";
    	     return IPv4.toString(ip);
    	}catch(Exception eee){
    		return "";
    	}
    }
    /**
     * 转码
     */
    public static String encodeURL(String s) throws UnsupportedEncodingException{
    	// Null or empty input gives "". Otherwise the text is form-encoded as UTF-8, so "a b"
    	// becomes "a+b". An encoding error is caught here and gives "".
    	if(s==null || s.equalsIgnoreCase("")) return "";
    	else{
    		try{
    			return URLEncoder.encode(s, "utf8");
    		}catch(Exception ee){
    			return "";
    		}
    	}

    }

    public static String showCertificateType(String certificateType){
    	try{
    		// Only null or "null" are blanked; an empty string still goes to the CERTIFICATE_TYPE
    		// lookup.
    		if(certificateType==null || certificateType.equalsIgnoreCase("null")) return "";
    	     return SystemConstants.getSystemParamName(-1, "CERTIFICATE_TYPE", certificateType);
    	}catch(Exception eee){
    		return "";
    	}
    }

    /**
     * Protocol 9001 goes straight to the plain operation labels. For other protocols, s must parse
     * as an integer, and the protocol's type id picks the parameter group: 6 uses the IM group, 4
     * or 5 use the mail group, and anything else falls back to showOPType(s). A null protocolId or
     * any other failure returns a single space.
     */
    public static String showOPType(String s, String protocolId){
    	try{
    		if(protocolId.equalsIgnoreCase("9001")){
    			return ShowItemOnJsp.showOPType(s);
    	    }
    		// throws for a non-numeric operation type
    		Integer.parseInt(s);
    		int prot=Integer.parseInt(protocolId);
    		int type=SystemConstants.getProtocolById(prot).getProtocolTypeId();
    	    if(type==6){
    	    	return SystemConstants.getSystemParamName(-1, "DATA_OPERATION_IM_TYPE", s);
    	    }else if(type==4|| type==5){
    	    	return SystemConstants.getSystemParamName(-1, "DATA_OPERATION_MAIL_TYPE", s);
    	    }else if(type==6){
    	    	return SystemConstants.getSystemParamName(-1, "DATA_OPERATION_IM_TYPE", s);
    	    }else return ShowItemOnJsp.showOPType(s);
    		}catch(Exception ee){
    			return " ";
    		}
    }

    /**
     * Takes the decimal text of a long address. Text rejected by goodString, non-positive values
     * and parse failures all give "".
     */
    public static String showIpString(String ipString){
    	try{
    		if(!goodString(ipString)) return "";
    		long ip=Long.parseLong(ipString);
    		if(ip<=0) return "";
    	     return IPv4.toString(ip);
    	}catch(Exception eee){
    		return "";
    	}
    }
    
    /**
     * Returns true unless s is null, empty, or "NaN"/"null" in any letter case.
     */
    public static boolean goodString(String s){
    	if(s!=null && !s.equals("") && !s.equalsIgnoreCase("NAN") && !s.equalsIgnoreCase("null")) 
    		return true;
    	else return false;
    }
    
    /**
     * Applies the same test as goodString, but returns a single space for rejected input.
     */
    public static String showStr(String s){
    	if(s!=null && !s.equals("") && !s.equalsIgnoreCase("NAN") && !s.equalsIgnoreCase("null")) 
    		return s;
    	else return " ";
    }
    
    public static String showFromTimestampString(String cptime){
    	try{
		   if(goodString(cptime)){
			   // A 21-character value ending in ".0" loses those two characters and comes back as
			   // 19 characters; any other accepted string gives " ".
			   if(cptime.length()==21 && cptime.endsWith(".0"))
    		      return cptime.substring(0,cptime.length()-2);
			   else return " ";
    	   }else{
    		   // Reached only for null, empty, "NaN" or "null". Null throws on length() and the
    		   // catch returns " ", and the other three are shorter than 19 characters, so they
    		   // also give " ".
    		   if(cptime.length()==19)
    		       return cptime;
    		   else return " ";
    	   }
    	}catch(Exception ex){
    		return " ";
    	}

	
    }



}
