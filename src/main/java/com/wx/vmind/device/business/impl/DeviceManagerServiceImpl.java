/*
 * Reads and rewrites the network-interface and DNS resolver files and runs the system shutdown,
 * reboot and network-restart commands. On Linux the files come from /etc/sysconfig/network-scripts
 * and /etc/resolv.conf; on any other OS the code reads D:\eth and D:\dns\ instead, and the
 * shutdown and restart commands are not run. The public methods pick a directory and hand it to
 * private helpers. Those helpers parse KEY=value or "nameserver x" lines into DeviceNet objects,
 * or rewrite matching lines in place. The shutdown and save operations finish by writing the given
 * SystemLog through logDao, so setLogDao must be called before them.
 */
package com.wx.vmind.device.business.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.device.business.DeviceManagerService;
import com.wx.vmind.device.domain.DeviceNet;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 设备业务设备实现类
 */
public class DeviceManagerServiceImpl implements DeviceManagerService{
	/**
	 * Injected through setLogDao; shutDownOrReboot, saveDeviceNetInfo and saveDeviceDnsInfo all
	 * call createSystemLog on it as their last step.
	 */
	private LogDao logDao ;
	
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	/*
	 * @see com.wx.vmind.device.business.DeviceManagerService#shutDownOrReboot()
	 */
	@Override
	public void shutDownOrReboot(SystemLog systemLog,String path, String flag) throws DaoException {
		// Only a Linux host runs a real command; elsewhere path and flag are just printed. In both
		// cases the log entry is still recorded below.
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			Process pcs = null;
			String cmd = "";
			StringBuffer result = new StringBuffer();
			// A flag other than "shutDown" or "reboot" leaves cmd empty. Runtime.exec rejects an
			// empty command with IllegalArgumentException, and the catch below absorbs it, so the
			// method still reaches the log call.
			if("shutDown".equals(flag)){
				cmd="shutdown -h now";
			}else if("reboot".equals(flag)){
				cmd="shutdown -r now";
			}
			try {
				pcs = Runtime.getRuntime().exec(cmd);
				InputStreamReader ir=new InputStreamReader(pcs.getInputStream());
				LineNumberReader input = new LineNumberReader (ir);
				String line = null;
				// Reads the command's standard output to end of stream, which blocks until the
				// process closes it.
				while ((line = input.readLine ()) != null){
					result.append(line);
				}
				if(input != null){
					input.close() ;
				}
				if(ir != null){
					ir.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}finally{
				// Runs whether or not reading failed, so the child process is never left running
				// after this method.
				if (pcs != null){
					pcs.destroy();
				}
			}
			System.out.println("%%%%%%%%%%%%%%%%%shutdown:"+result);
		}else{
			System.out.println("关机、重启：" + path + "," + flag);
		}
		// 记录系统日志
		logDao.createSystemLog(systemLog);	
	}
	
	/**
	 * 获取网卡列表--伪数据
	 */
	@Override
	public List<DeviceNet> getDeviceNetList() throws Exception {
		// Returns a fixed list of two entries: ids "1" and "2" named eth0 and eth1, with identical
		// address fields.
		List<DeviceNet> list =new ArrayList<DeviceNet>();
		for(int i=1;i<3;i++){
			DeviceNet deviceNet = new DeviceNet();
			deviceNet.setId(i+"");
			deviceNet.setDeviceName("eth"+(i-1));
			deviceNet.setBootProto("static");
			deviceNet.setBroadCast("192.168.255.255");
			deviceNet.setIpAddr("192.168.4.17");
			deviceNet.setEntMask("255.255.0.0");
			list.add(deviceNet);
		}
		return list;
	}
	
	/**
	 * 根据ifcfg-eth文件获取网卡列表
	 * 非linux系统读取目录 D:\eth
	 */
	@Override
	public List<DeviceNet> getDeviceNetList(Page page) throws Exception {
		// Both branches below overwrite this value. The page argument plays no part in the result.
		String path = File.separator + "etc" + File.separator + "sysconfig" + File.separator + "network-scripts"; 
		String fileName = "ifcfg-eth";
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			path = "/etc/sysconfig/network-scripts";
		}else{
			path = "D:\\eth";
		}
		
		return getEthInfo(path,fileName);

	}
	
	
	@Deprecated
	private int getEthCount(String path,String fileName){
		// Counts the regular files in path whose names start with fileName, without reading them.
		File ethCatalog = new File(path);
    	File[] fileArray = ethCatalog.listFiles();
		int count = 0;
    	for(int i=0;i<fileArray.length;i++){
    		if(fileArray[i].isFile() && fileArray[i].getName().startsWith(fileName)){
    			count++;
    		}
    	}
    	return count;
	}

	private List<DeviceNet> getEthInfo(String path,String fileName){
		File ethCatalog = new File(path);
    	// The directory must exist and be listable, because listFiles returns null otherwise.
    	File[] fileArray = ethCatalog.listFiles();
		List<DeviceNet> list =new ArrayList<DeviceNet>();
		for(int i=0;i<fileArray.length;i++){
    		if(fileArray[i].isFile()){
    			String ethFileName = fileArray[i].getName();
    			if(ethFileName.startsWith(fileName)){
    				// 网卡编号取文件名最后一个字符
    				String id = ethFileName.substring(ethFileName.length()-1, ethFileName.length());
    				list.add(getDeviceNetInfo(path,ethFileName,id));
    			}
    		}
    	}
    	return list;
	}
	/**
	 * 根据eth文件来读取文件,例如path+filename
	 */
	private DeviceNet getDeviceNetInfo(String path,String fileName,String id){
		DeviceNet deviceNet = new DeviceNet();
		FileReader fr = null;
		BufferedReader br = null;
		try {
			File file = new File(path + "/" + fileName);
			// Canonical paths are compared, so a fileName such as "../x" that resolves outside
			// path is rejected. The exception is caught below, and the returned DeviceNet then has
			// no fields set, not even the id.
			if(!isInsideDir(new File(path), file)){
				throw new FileNotFoundException(fileName);
			}
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			String Line = br.readLine();
			deviceNet.setId(id);
			while(Line != null){
				if(Line.startsWith("DEVICE")){
					deviceNet.setDeviceName(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("BROADCAST")){
					deviceNet.setBroadCast(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("IPADDR")){
					deviceNet.setIpAddr(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("NETMASK")){
					deviceNet.setEntMask(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("GATEWAY")){
					deviceNet.setGateWay(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("HWADDR")){
					deviceNet.setHwaddr(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("BOOTPROTO")){
					deviceNet.setBootProto(Line.substring(Line.indexOf("=")+1, Line.length()));
				}else if(Line.startsWith("DNS")){
					deviceNet.setDns(Line.substring(Line.indexOf("=")+1, Line.length()));
				}
				Line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fr != null){
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return deviceNet;
	}

	/**
	 * The path argument is replaced by the OS-specific resolver directory before use, so callers'
	 * values have no effect.
	 */
	private DeviceNet getDeviceDnsInfo(String path,String id){
		DeviceNet deviceNet = new DeviceNet();
		FileReader fr = null;
		BufferedReader br = null;
		try {
			String fileName = "resolv.conf";
			 
			if(System.getProperty("os.name").equalsIgnoreCase("linux")){
				path = "/etc/";
			}else{
				path = "D:\\dns\\";
			}
			System.out.println("devuser:=============" + path + fileName);
			
			fr = new FileReader(path + fileName);
			br = new BufferedReader(fr);
			String Line = br.readLine();
			deviceNet.setId(id);
			while(Line != null){
				if(Line.startsWith("nameserver")){
					String dns = Line.split(" ")[1];//nameserver 192.168.3.64
					deviceNet.setDns(Line.split(" ")[1]);
				}
				Line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fr != null){
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return deviceNet;
	}
	/**
	 * 根据eth文件来读取文件,例如path+filename
	 */
	@Override
	public DeviceNet getDeviceNetInfo(String fileName,String id) throws Exception {
		// Chooses the directory by OS and delegates. The private overload checks that fileName
		// stays inside that directory.
		String path = "/etc/sysconfig/network-scripts";
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			path = "/etc/sysconfig/network-scripts";
		}else{
			path = "D:\\eth";
		}
		return getDeviceNetInfo(path,fileName,id);
	}
	
	/**
	 * 读取resolv.conf中的DnsInfo
	 */
	public DeviceNet getDeviceDnsInfo(String id) throws Exception {
		// The private overload replaces this path, so only id affects the result.
		String path = "/etc/sysconfig/network-scripts";
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			path = "/etc/sysconfig/network-scripts";
		}else{
			path = "D:\\eth";
		}
		return getDeviceDnsInfo(path, id);
	}
	
	@Override
	public void saveDeviceNetInfo(SystemLog systemLog,Map<String, String> map) throws Exception{
		String path = "/etc/sysconfig/network-scripts";
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			path = "/etc/sysconfig/network-scripts";
		}else{
			path = "D:\\eth";
		}
		// The restart script runs only when saveFile reports that an IPADDR or NETMASK line was
		// rewritten. Its directory comes from the map's "path" entry, separate from the config
		// directory. The log is written either way.
		if(saveFile(map,path)){
			//重新启动网卡
			restartEth(map.get("path"));
		}
	 	// 记录系统日志
	 	logDao.createSystemLog(systemLog);
	}

	/**
	 * 修改网卡配置文件内容
	 * 替换了IPADDR或NETMASK时返回true
	 * @param path 文件路径
	 */
	private boolean saveFile(Map<String, String> map,String path){
		BufferedInputStream bin = null;
		FileOutputStream fout = null;
		FileInputStream fi = null;
		boolean result = false;
		try {
			// 获取源文件和目标文件
			File file = new File(path+"/"+map.get("fileName"));
			// The map's "fileName" is joined to path, then checked to resolve inside it. A name
			// escaping the directory leaves the file untouched and returns false.
			if (!isInsideDir(new File(path), file)) {
				throw new FileNotFoundException(map.get("fileName"));
			}
			fi = new FileInputStream(file);
			bin = new BufferedInputStream(new FileInputStream(file));
			// The buffer is sized to the whole file, whose text is then decoded with the platform
			// default charset.
			byte[] buff = new byte[(int) file.length()];
			bin.read(buff);
			String str = new String(buff);
			// split drops trailing empty strings, so "A\nB\n" gives ["A","B"], which is written
			// back as "A\nB\n". Any '\r' stays attached to its line.
			String[] lines = str.split("\n");
			// 对目标文件进行修改
			fout = new FileOutputStream(file);
			for (String line : lines) {
				String lineChange = line;
				// Only lines starting with IPADDR or NETMASK are replaced, using the map's
				// "ipAddr" and "entMask". A missing key writes the text "null" as the value.
				if (line.startsWith("IPADDR")) {
					lineChange = "IPADDR=" + map.get("ipAddr");
					// Becomes true once any such line exists, even when the new value equals the
					// old one.
					result = true;
				} else if (line.startsWith("NETMASK")) {
					lineChange = "NETMASK=" + map.get("entMask");
					result = true;
				}
				fout.write((lineChange + "\n").getBytes());
			}
			fout.flush();
			fout.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (bin != null) {
				try {
					bin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Appending the separator stops a sibling such as "/a/bc/x" from matching dir "/a/b". A file
	 * equal to dir itself also fails the test.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * 重新启动网卡
	 * @param path modifyNet.sh所在目录
	 */
	private void restartEth(String path){
		// Only a Linux host runs the script; elsewhere the method does nothing.
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			Process pcs = null;
			StringBuffer result = new StringBuffer();
			try {
				String command = "sh " + path + "/" + "modifyNet.sh";
				System.out.println("-----=========restart net: " + command);
				// The array form passes the script path as a single argument, so spaces in path do
				// not split it. The command string built above is only printed.
				pcs = Runtime.getRuntime().exec(new String[] { "sh", path + "/" + "modifyNet.sh" });
				InputStreamReader ir=new InputStreamReader(pcs.getInputStream());
				LineNumberReader input = new LineNumberReader (ir);
				String line = null;
				// Drains the script's output until it closes standard output.
				while ((line = input.readLine ()) != null){
					result.append(line);
				}
				if(input != null){
					input.close() ;
				}
				if(ir != null){
					ir.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (pcs != null){
					pcs.destroy();
				}
			}
			System.out.println(result);
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.wx.vmind.device.business.DeviceManagerService#getDeviceDnsList()
	 */
	@Override
	public List<DeviceNet> getDeviceDnsList() throws Exception {
		String path = "";
		String fileName = "resolv.conf";
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			// Both paths end in a separator because getDnsInfo appends fileName directly.
			path = "/etc/";
		}else{
			path = "D:\\dns\\";
		}
		System.out.println("devuser  ,service:=============" + path + fileName);
		return getDnsInfo(path, fileName);
	}
	
	private List<DeviceNet> getDnsInfo(String path, String fileName) {
		List<DeviceNet> list =new ArrayList<DeviceNet>();
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(path + fileName);
			br = new BufferedReader(fr);
			String Line = br.readLine();
			// Counts only nameserver lines, so ids run "0", "1", … in file order.
			int i = 0;
			while(Line != null){
				DeviceNet deviceNet = new DeviceNet();
				// Other lines are skipped. A nameserver line with no space-separated value would
				// fail at index 1.
				if(Line.startsWith("nameserver")){	
					deviceNet.setId(i+"");
					deviceNet.setDns(Line.split(" ")[1]);
					list.add(deviceNet);
					i++;
				}
				Line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fr != null){
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	/*
	 * (non-Javadoc)
	 * @see com.wx.vmind.device.business.DeviceManagerService#saveDeviceDnsInfo(com.wx.vmind.domain.business.SystemLog, java.util.Map)
	 */
	@Override
	public void saveDeviceDnsInfo(SystemLog systemLog,Map<String, String> map) throws Exception {
		String path = "";
		String fileName = "resolv.conf";
		// This puts fileName into the caller's map, which saveFile4Dns then reads back.
		map.put("fileName", fileName);
		if(System.getProperty("os.name").equalsIgnoreCase("linux")){
			path = "/etc/";
		}else{
			path = "D:\\dns\\";
		}
		// The boolean result is ignored. The log is written whether or not a nameserver line
		// existed.
		saveFile4Dns(map,path);
	 	// 记录系统日志
	 	logDao.createSystemLog(systemLog);
	}

	/**
	 * 修改dns配置信息
	 * 文件中存在nameserver行时返回true
	 * @param path 文件路径
	 */
	private boolean saveFile4Dns(Map<String, String> map,String path){
		BufferedInputStream bin = null;
		FileOutputStream fout = null;
		FileInputStream fi = null;
		boolean result = false;
		String stander = map.get("oldDns");
		try {
			// 获取源文件和目标文件
			File file = new File(path+map.get("fileName"));
			fi = new FileInputStream(file);
			bin = new BufferedInputStream(new FileInputStream(file));
			byte[] buff = new byte[(int) file.length()];
			bin.read(buff);
			String str = new String(buff);
			String[] lines = str.split("\n");
			// 对目标文件进行修改
			fout = new FileOutputStream(file);
			for (String line : lines) {
				String lineChange = line;
				if (line.startsWith("nameserver")) {
					if(line.indexOf(stander) != -1){
						lineChange = "nameserver " + map.get("dns");
					}
					// Set for any nameserver line, whether or not it contained oldDns and was
					// rewritten.
					result = true;
				}  
				fout.write((lineChange + "\n").getBytes());
			}
			fout.flush();
			fout.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (bin != null) {
				try {
					bin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
