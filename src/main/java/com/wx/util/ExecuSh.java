/*
 * Runs shell scripts from the directory held in path and turns each script's output into a
 * HardMonitor status record. The four exe methods all follow the same sequence: start "sh" on one
 * script, read its standard output to the end, close the readers, destroy the process in a finally
 * block, then fill a record with a fixed id and name, a status, a timestamp and an HTML-style
 * description. Only exeFlow passes shName to its script. No state is shared except the two fields,
 * and path must be set before any exe method runs.
 */
package com.wx.util;

import com.wx.vmind.system.domain.HardMonitor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExecuSh {
	private String path;
	private String shName;
	public ExecuSh(String path,String shName){
		this.setPath(path);
		this.setShName(shName);
	}
	/**
	 * Reports CPU usage as the last line printed by cpu.sh. If the script prints "load\n12.5",
	 * result is "12.5" and the description reads "CPU used（%）         12.5<br>Collection is
	 * successful". If exec throws or the script prints nothing, result stays null and the record
	 * is marked "Abnormal".
	 */
	public HardMonitor exeCpu(){
		Process pcs = null;
		String result = null;
		// The formatter is created fresh on each call, so concurrent calls never share one. Its
		// pattern ends in a space, so every collection time carries a trailing blank.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		try {
			// Runtime.exec(String) splits the command on whitespace, so path must not contain
			// spaces or it becomes several arguments.
			pcs = Runtime.getRuntime().exec("sh "+path+"/cpu.sh");  
            InputStreamReader ir = new InputStreamReader( pcs.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
            String line = null;
            // Each line overwrites result, so only the final line survives. The loop ends only
            // when the script closes its standard output.
            while ((line = input.readLine())!= null){
            	result = line;
            }
            if(input!=null){
            	input.close();
            }
            if(ir!=null){
            	ir.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The process is destroyed whether reading succeeded or threw.
			if(pcs!=null){
				pcs.destroy();
			}
		}
		HardMonitor cpu = new HardMonitor();
		if(result!=null){
			cpu.setId(1);
    		cpu.setHardName("CPU");
    		cpu.setStatus("Normal");
    		cpu.setCollectionTime(dateformat.format(new Date()));
    		String des = "CPU used（%）         "+result+"<br>"+"Collection is successful";
    		cpu.setDescription(des);
		}else{
			cpu.setId(1);
    		cpu.setHardName("CPU");
    		cpu.setStatus("Abnormal");
    		cpu.setCollectionTime(dateformat.format(new Date()));
    		String des = "CPU used（%）          %<br>Collection is failure";
    		cpu.setDescription(des);
		}
		return cpu;
	}
	
	/**
	 * Same flow as exeCpu, but it runs memory.sh and builds record id 2 named "memory".
	 */
	public HardMonitor exeMemory(){
		Process pcs = null;
		String result = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		try {
			pcs = Runtime.getRuntime().exec("sh "+path+"/memory.sh");  
            InputStreamReader ir = new InputStreamReader( pcs.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
            String line = null;
            int i=0;
            while ((line = input.readLine())!= null){
            	result = line;
            }
            if(input!=null){
            	input.close();
            }
            if(ir!=null){
            	ir.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(pcs!=null){
				pcs.destroy();
			}
		}
		HardMonitor memory = new HardMonitor();
		if(result!=null){
			memory.setId(2);
			memory.setHardName("memory");
			memory.setStatus("Normal");
			memory.setCollectionTime(dateformat.format(new Date()));
    		String des = "Memory used（%）         "+result+"<br>"+"Collection is successful";
    		memory.setDescription(des);
		}else{
			memory.setId(2);
			memory.setHardName("memory");
			memory.setStatus("Abnormal");
			memory.setCollectionTime(dateformat.format(new Date()));
    		String des = "Memory used（%）          %<br>Collection is failure";
    		memory.setDescription(des);
		}
		return memory;
	}
	
	/**
	 * Runs disk.sh and builds record id 3. Its failure description has no "%" placeholder, unlike
	 * the CPU and memory failure texts.
	 */
	public HardMonitor exeDisk(){
		Process pcs = null;
		String result = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		try {
			pcs = Runtime.getRuntime().exec("sh "+path+"/disk.sh");  
            InputStreamReader ir = new InputStreamReader( pcs.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
            String line = null;
            while ((line = input.readLine())!= null){
            	result = line;
            }
            if(input!=null){
            	input.close();
            }
            if(ir!=null){
            	ir.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(pcs!=null){
				pcs.destroy();
			}
		}
		HardMonitor disk = new HardMonitor();
		if(result!=null){
			disk.setId(3);
			disk.setHardName("Disk");
			disk.setStatus("Normal");
			disk.setCollectionTime(dateformat.format(new Date()));
    		String des = "Disk used（%）         "+result+"<br>"+"Collection is successful";
    		disk.setDescription(des);
		}else{
			disk.setId(3);
			disk.setHardName("Disk");
			disk.setStatus("Abnormal");
			disk.setCollectionTime(dateformat.format(new Date()));
    		String des = "Disk used（%）         <br>Collection is failure";
    		disk.setDescription(des);
		}
		return disk;
	}

	/**
	 * Runs flow.sh with shName as its single argument and builds record id 4. On success the
	 * description is prefixed with shName, for example "eth0:         340<br>Collection is
	 * successful". The failure text omits shName.
	 */
	public HardMonitor exeFlow(){
		Process pcs = null;
		String result = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		try {
			// String concatenation turns a null shName into the literal argument "null".
			pcs = Runtime.getRuntime().exec("sh "+path+"/flow.sh "+shName);  
            InputStreamReader ir = new InputStreamReader( pcs.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
            String line = null;
            while ((line = input.readLine())!= null){
            	result = line;
            }
            if(input!=null){
            	input.close();
            }
            if(ir!=null){
            	ir.close();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(pcs!=null){
				pcs.destroy();
			}
		}
		HardMonitor flow = new HardMonitor();
		if(result!=null){
			flow.setId(4);
			flow.setHardName("flow");
			flow.setStatus("Normal");
			flow.setCollectionTime(dateformat.format(new Date()));
			flow.setDescription(shName+":         "+result+"<br>"+"Collection is successful");
		}else{
			flow.setId(4);
			flow.setHardName("flow");
			flow.setStatus("Abnormal");
			flow.setCollectionTime(dateformat.format(new Date()));
			flow.setDescription("flow  Collection is failure");
		}
		return flow;
	}
	public String getShName() {
		return shName;
	}

	public void setShName(String shName) {
		this.shName = shName;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
