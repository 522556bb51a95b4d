/*
 * Logs JVM facts through DbLog: probeEnvs writes the data model, processor count and every system
 * property, and probe writes heap figures in mebibytes; main runs both in that order.
 */
package com.wx.dbm.probe;

import com.wx.dbm.util.DbLog;

import java.util.Properties;

/**
* 内存探测。
*/
public class MemoryProbe extends AbstractProbe
{
	//MU=mega unit
	private static long MU=1024*1024;
	
	public void probeEnvs(){
		String arch=System.getProperty("sun.arch.data.model");
		DbLog.trace("JDK arch:"+arch);
		
		Runtime rt=Runtime.getRuntime();
		if(rt!=null){
			DbLog.trace("availableProcessors:"+rt.availableProcessors());
		}
		
        Properties props = System.getProperties();  
		// Only this header goes to standard output; the properties themselves go to DbLog.
		System.out.println("\n---------------------------listProperties-----------");
        for(Object key:props.keySet())  
        {  
        	String value = props.getProperty((String)key); 
        	DbLog.trace(key+" : "+value);
        }
	}
	
	public void probe()
	{
		Runtime rt=Runtime.getRuntime();
		StringBuffer sb = new StringBuffer("*MemoryProbe*****#");
		if(rt==null){
			sb.append("runtime null");
		} else {
			// Integer division by MU truncates: a maxMemory of 268435456 bytes logs as 256, and
			// anything under 1048576 bytes logs as 0.
			sb.append("maxMemory:").append(rt.maxMemory()/MU);
			sb.append(", totalMemory:").append(rt.totalMemory()/MU);
			sb.append(", freeMemory:").append(rt.freeMemory()/MU);
		}
		DbLog.trace(sb.toString());
	}

	public static void main(String[] args)
	{
		MemoryProbe test = new MemoryProbe();
		test.probeEnvs();
		test.probe();
	}
}
