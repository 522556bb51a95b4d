/*
 * Finds the MAC address for an IP by running system commands. It pings the host and reads its ARP
 * entry, and if that finds nothing it scans ipconfig or ifconfig output. Results are upper-cased
 * on Windows or have colons turned into dashes elsewhere, and anything that fails
 * Validators.isMacAddr becomes null.
 */
package com.wx.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MacAddrUtils {
	
	public static String getMacAddress(String ipAddress){
		// A null or invalid IP returns null before any command runs; an IOException from either
		// lookup also ends in null.
		if(ipAddress == null || !Validators.isIpAddr(ipAddress))return null;
		String macAddress = null;
		try{
			macAddress = getRemoteMacAddress(ipAddress);
			if(macAddress == null)
				macAddress = getLocalMacAddress(ipAddress);
		}catch(IOException e){
		}
		if(macAddress == null || !Validators.isMacAddr(macAddress))return null;//即使获取到了也必须validate一下
		return macAddress;
	}
	
	public static void pingRemote(String ipAddress, int count) throws IOException{
		String command = "ping " + ipAddress + " -" + (isWindowsOs()?"n":"c") + " " + count;
		Process proc = Runtime.getRuntime().exec(command);
		// Reading to the end of the output waits for ping to finish, so the ARP cache holds the
		// entry before arp runs.
		InputStream in = proc.getInputStream();
		while(in.read()!=-1);//读完ping的输出
	}
	
	public static String getRemoteMacAddress(String ipAddress) throws IOException{
		pingRemote(ipAddress, 1);
		String macAddress = null;
		String command = "arp -a " + ipAddress;
		Process proc = Runtime.getRuntime().exec(command);
		// Windows prints the MAC right after the IP, and other systems print it after "at": "?
		// (ip) at aa:bb:cc:dd:ee:ff [ether]" yields aa-bb-cc-dd-ee-ff.
		String flag = isWindowsOs()?ipAddress:"at";
		BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		while ((line = br.readLine()) != null){
			if(line.indexOf(ipAddress)<=0) continue;
			macAddress = line.substring(line.indexOf(flag)+flag.length()).trim();
			macAddress = macAddress.substring(0, macAddress.indexOf(" "));
			if(isWindowsOs())
				macAddress = macAddress.toUpperCase();
			else
				macAddress = macAddress.replace(':', '-');
			break;
		}
		return macAddress;
	}
	
	public static String getLocalMacAddress(String ipAddress) throws IOException{
		String macAddress = null;
		String command = isWindowsOs()?"ipconfig -all":"ifconfig";
		Process proc = Runtime.getRuntime().exec(command);
		String flag = isWindowsOs()?"Physical Address. . . . . . . . . :":"HWaddr";
		BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		while((line = br.readLine()) != null){
			int index = line.indexOf(flag);
			if(index>0)
				macAddress = line.substring(line.indexOf(flag)+flag.length()).trim();
			if(!"127.0.0.1".equals(ipAddress) && line.indexOf(ipAddress)<=0)//只将127.0.0.1的情况特殊处理
				continue;
			if(macAddress != null){
				if(isWindowsOs())
					macAddress = macAddress.toUpperCase();
				else
					macAddress = macAddress.replace(':', '-');
				break;
			}
		}
		return macAddress;
	}
	
	public static boolean isWindowsOs(){
		return "\\".equals(File.separator);
	}
	
	public static void main(String... args){
		String ipAddress = "127.0.0.1";
		if(args.length==1)
			ipAddress = args[0];
		System.out.printf("IpAddress  : %s\r\nMacAddress : %s\r\n", ipAddress, getMacAddress(ipAddress));
	}

}
