/*
 * Orders stat details by protocol characteristic string, ascending.
 */
package com.wx.vmind.stat.business.impl.comparator;

import com.wx.vmind.stat.domain.StatDetail;

import java.util.Comparator;

public class StatDetailComparator implements Comparator {
	public int compare(Object o1, Object o2) {
         StatDetail stat1=(StatDetail)o1;
         StatDetail stat2=(StatDetail)o2;
         String protocolChara1 = stat1.getProtocolChara();
         String protocolChara2 = stat2.getProtocolChara();
         // Nulls are treated as empty strings only in local copies, so they sort first without
         // changing the objects.
         if(protocolChara1 == null)protocolChara1="";
         if(protocolChara2 == null)protocolChara2="";
         return protocolChara1.compareTo(protocolChara2);		
	}
}
