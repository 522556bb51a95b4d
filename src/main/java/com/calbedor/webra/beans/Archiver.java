/*
 * Copies records from the source TRS database into local .trs files, with their attachments, then
 * loads each file into a chosen archive server. loadArchive drives the flow for each RecordMark.
 * It checks the mark and builds the local path and the source view name, and createArchive writes
 * the .trs file, the attachment directory and an .ok marker. decideArchiveServer and
 * getArchiveViewName then fill the five-slot server array that LoaderFactory takes, and a zero
 * result from load makes removeSuccfile delete the file set. The succNum and failNum counters
 * build up across calls on one instance.
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSException;
import com.eprobiti.trs.TRSResultSet;
import com.calbedor.webra.datasource.TRSConnectionWrapper;
import com.calbedor.webra.util.Constants;
import com.calbedor.webra.util.Loader;
import com.calbedor.webra.util.LoaderFactory;
import com.calbedor.webra.util.TRSObjectTable;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.calbedor.webra.util.TRSSearchHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 介绍：
 *      1.read the records from the TRS server and store them in a local
 *      *.trs file together with their attachments;
 *      2.load the *.trs file from the local directory into the archive
 *      server;
 */

public class Archiver {
	
	private static Logger logger = Logger.getLogger("dyf." + Archiver.class.getName());
	/**
	 * Read once, when the instance is built, so later log-level changes do not affect the debug
	 * check in createArchive.
	 */
	private boolean debug = logger.isDebugEnabled();
	private String systemId = "";
	private static String encode = "UTF-8";
	static{
		// Both branches set UTF-8, so createArchive always switches the TRS connection charset.
		String osName = System.getProperty("os.name").toLowerCase();
		if(osName.indexOf("win") != -1)
			encode = "UTF-8";
		else
			encode = "UTF-8";
	}
	/**
	 * These totals are never reset, so they add up across every loadArchive call on the same
	 * instance.
	 */
	protected int succNum = 0;
	protected int failNum = 0;
	protected static String TO_ENCODE = "";
	protected static int SLEEP_TIME = 0;
	protected static String ATTACH_DIR = "attach_dir";
	protected final String archive_Directory = TRSPropertyConfiger.getProperty("Archive_Diretory");
	public final static String TRS_SUFFIX = ".trs";
	public final static String OK_SUFFIX = ".ok";
	public final static String SUCC_DIR = "succ";
	
	/**
	 * 构造方法
	 * @param systemId 系统编号
	 */
	public Archiver(String systemId){
		this.systemId = systemId;
	}
	
	/**
	 * 根据传入的记录列表装载数据库
	 * @param recordList
	 * @return
	 * @throws Exception
	 */
	public boolean loadArchive(ArrayList<RecordMark> recordList) throws Exception{
		String sourceip = "";
		String dbname = "";
		String trsdir = "";
		String captureday = "";
		String type  = "";
		String where = "";
		String filename = "";
		String pathok = "";
		String[] server = null;
		Loader loader = null;
		RecordMark recordMark = null;
		
		String fromip = "";		
		// Marks are handled in list order; an exception on any mark stops the loop, and marks
		// loaded before it stay loaded.
		for(int i=0;i<recordList.size();i++){
			recordMark = recordList.get(i);
			if(StringUtils.isBlank(recordMark.getCaptureTime()) 
					|| StringUtils.isBlank(recordMark.getDataid()) 
					|| StringUtils.isBlank(recordMark.getPrototype())){
				throw new Exception("由归档页面所传入的参数不对,要求dataid,capturetime,prototype缺一不可");
			}
			// Both values are placed inside single quotes in the TRS where clause below, so quotes
			// or backslashes would break the expression.
			if(!isQuotableValue(recordMark.getDataid()) || !isQuotableValue(recordMark.getPrototype())){
				throw new Exception("由归档页面所传入的参数不对,dataid,prototype不能包含引号或反斜杠");
			}
			// The dataid becomes a file name under trsdir, so it must not move the path into
			// another directory.
			if(recordMark.getDataid().indexOf('/') != -1 || recordMark.getDataid().indexOf("..") != -1){
				throw new Exception("由归档页面所传入的参数不对,dataid不能包含路径分隔符或上级目录");
			}
			if(logger.isDebugEnabled()){
				logger.debug("recordMark.getPrototype():"+recordMark.getPrototype());
			}
			type = TRSAssistant.getDatabaseType(recordMark.getPrototype());
			if(logger.isDebugEnabled()){
				logger.debug("Database type:"+type);
			}
			dbname = getViewName(type, recordMark.getCaptureTime());
			// Only dots are removed here, e.g. "2010.05.17 08:00:00" becomes "20100517 08:00:00",
			// and the first eight characters give "20100517".
			captureday = recordMark.getCaptureTime().replaceAll("\\.", "").substring(0,8);
			trsdir = archive_Directory + "/" + systemId + "/" + type + "/" + captureday + "/";
			where = "dataid='"+recordMark.getDataid()+"' and prototype='"+recordMark.getPrototype()+"'";
			// The result is, e.g., <Archive_Diretory>/1/ECF/20100517//abc.trs; the doubled slash
			// comes from trsdir already ending in "/".
			filename = trsdir + "/" + recordMark.getDataid() + TRS_SUFFIX;
			fromip = createArchive(type,filename,dbname,where);
			pathok = okName(filename);
			try{
				// Takes the prefix of the returned dbname value, up to the position of the first
				// underscore in the mark's own dbname; any failure, such as a missing underscore
				// (index -1) or a null, falls back to the loopback address.
				sourceip = fromip.substring(0,recordMark.getDbname().indexOf("_"));
			}catch(Exception e){
				sourceip = "127.0.0.1";
			}
			
			server = this.decideArchiveServer(sourceip);
			// Slot 4 is left empty by decideArchiveServer and is filled here with the target view
			// name.
			server[4] = this.getArchiveViewName(server, type.toUpperCase(), captureday);
			loader = LoaderFactory.getLoader(server,"VIEW");
			//判断是否装载成功
			if(loader.load(pathok) == 0){
				succNum += loader.getSuccessNum();
				failNum += loader.getFailureNum();
				//装载成功，删除.trs文件、同名的.ok文件以及附件目录
				this.removeSuccfile(pathok);
			}
		}
		// Returns true whenever no exception was thrown, whatever the load results were.
		return true;
	}
		
	/**
	 * 判断值能否直接放入检索表达式的单引号中
	 * @param value
	 * @return 不含引号和反斜杠时返回true
	 */
	private static boolean isQuotableValue(String value){
		return value.indexOf('\'') == -1 && value.indexOf('"') == -1 && value.indexOf('\\') == -1;
	}
	
	/**
	 * 在本地创建归档文件和附件目录
	 * @param type
	 * @param filename 归档文件路径
	 * @param table
	 * @param where 查询条件
	 * @return 记录的dbname字段值
	 * @throws Exception 
	 */
	private String createArchive(String type,String filename,String table,String where) throws Exception{
		TRSConnectionWrapper trsConnectionWrapper = null;
		TRSConnection trsConnection = null;
		TRSResultSet trsrs = null;
		String fields = "";
		int nTry = 0;
		String[] arrFields = null;
		TRS_Record record = null;
		OutputStreamWriter osw = null;
		String archivePath = "";
		String captureday = "";
		String attachnamemarker = "";
		InputStream inputStream = null;
		String attachpath = "";
		String[] filenames = null;
		FileOutputStream fileOutputStream = null;
		String dbname = "";
		
		try{
			trsConnectionWrapper = new TRSConnectionWrapper();
			trsConnection = trsConnectionWrapper.getTRSConnection(systemId,"");			
			if(trsConnection == null || !(trsConnection instanceof TRSConnection)){
				throw new Exception("获取TRS数据库连接失败!");
			}
			if(logger.isDebugEnabled()){
				logger.debug("before set false charset:"+TRSConnection.getCharset(false));
			}			
			if(encode.equals("UTF-8"))
				TRSConnection.setCharset(3, false);
			if(logger.isDebugEnabled()){
				logger.debug("after set false charset:"+TRSConnection.getCharset(false));
			}
			//获取所有字段名
			fields = TRSAssistant.getDetailFields(systemId,type.toUpperCase());
			where = "(" + where + ") AND state!=2";
			
			if(debug){
				logger.debug("table is :"+table);
				logger.debug("where condition :"+where);
				logger.debug("field list: "+fields);
			}
			// The where clause was widened above to skip records whose state is 2, the same state
			// every record written here receives.
			trsrs = trsConnection.executeSelect(table,
					where, "LIFO", "", fields, 1,
					115, false);			
			trsrs.setReadOptions(115, fields, null);
			trsrs.setBufferSize(100, 1);
			trsrs.moveTo(0, 0);
			long recordcount = trsrs.getRecordCount();
			arrFields = fields.split(",");
			//创建trs文件
	 		if(!(new File(filename)).getParentFile().exists()) {  		
	 			(new File(filename)).getParentFile().mkdirs();  			  		
	 		}	 	  
	 		// Any existing file at this path is overwritten, not appended to.
	 		osw = new OutputStreamWriter(new FileOutputStream(filename),"UTF-8");
	 		for(int index = 0; index < recordcount; index++){
	 			trsrs.moveTo(0,index);
	 			record = new TRS_Record();
	 			captureday = trsrs.getString("capturetime").replaceAll("\\.", "").substring(0,8);
	 			archivePath = systemId+"/"+type.toUpperCase()+"/"+captureday;
	 			//按字段顺序将值填入 TRS_Record实例
	 			for(int i=0; i<arrFields.length; i++){
	 				//若字段名为attachlist，则处理附件
	    			if(arrFields[i].equalsIgnoreCase("attachlist")){
	    				// Attachments are exported only when attachname is non-blank; otherwise
	    				// the attachlist property is left unset.
	    				if(!StringUtils.isBlank(trsrs.getString("attachname"))){
	    					attachpath = filename;
	    			 		attachpath = attachpath.substring(0,attachpath.lastIndexOf("/")+1)+ATTACH_DIR+"_"+attachpath.substring(attachpath.lastIndexOf("/")+1).replaceAll("\\.trs$", "")+"/";
	    					//借助/attachpath/1.trs取得父目录，用于创建附件目录
	    					if(!(new File(attachpath+"1.trs")).getParentFile().exists()){
									(new File(attachpath+"1.trs")).getParentFile().mkdirs();
							}
	    					// attachpath is the .trs file's directory plus "attach_dir_" and the
	    					// base name, e.g. .../abc.trs gives .../attach_dir_abc/, which is the
	    					// same name removeSuccfile deletes.
	    					filenames = trsrs.getString("attachname").split(";");
	    					if(filenames != null && filenames.length > 0){
								StringBuffer sbnames = new StringBuffer();	            					
	            				for(int m=0;m<filenames.length;m++){
	            					String trssuffix = "";
	            					String suffix = filenames[m];
			    					// An empty name ends the loop, so names after an empty entry
			    					// (e.g. "a;;b") are not exported.
			    					if("".equals(suffix)){
			    						break;
			    					}
			    					// With a dot the suffix is the extension including the dot;
			    					// without one it stays the whole name, so trssuffix below
			    					// stays empty.
			    					if(suffix.lastIndexOf(".") != -1){
			    						suffix = suffix.substring(suffix.lastIndexOf("."));
			    					}
			    					if("".equals(suffix))
			    						suffix = ".bit";
		    						inputStream = trsrs.getBinaryStream("attachlist", m);
		    						if(!(new File(attachpath+"1.trs")).getParentFile().exists()) {
											(new File(attachpath+"1.trs")).getParentFile().mkdirs();
									}
		    						if(suffix != null && suffix.charAt(0)=='.'){
		    							trssuffix = suffix.substring(1).toLowerCase();
		    						}
		    						// An extension missing from the format table gets an extra
		    						// ".bit", e.g. "x.abc" gives suffix ".abc" plus ".bit"; a
		    						// known extension is kept as is.
		    						if(!TRSObjectTable.getHshFormat().containsKey(trssuffix)){
			    						trssuffix = ".bit";
			    					}else{
										trssuffix = "";
									}
		    						// Uses the dataid and prototype already set on the record, in
		    						// field order; the index m keeps the names unique, e.g.
		    						// "abc_HTTP_0.doc".
		    						attachnamemarker = record.getDataid()+"_"+record.getPrototype()+"_"+m+ suffix + trssuffix;
		    						fileOutputStream = new FileOutputStream(attachpath+attachnamemarker);
									byte[] bytes = new byte[4096];
									int iread = 0;
									// A null stream still leaves an empty file and a path entry.
									if (inputStream != null) {
										while ((iread = inputStream.read(bytes)) != -1) {
											fileOutputStream.write(bytes, 0, iread);
										}
										inputStream.close();
									}
									inputStream = null;
			    					fileOutputStream.flush();
			    					fileOutputStream.close();
			    					fileOutputStream = null;
									sbnames.append(";"+attachpath+attachnamemarker);
	            				}
	            				// Paths are joined with ";", the leading ";" is dropped, and "@"
	            				// is put in front, e.g.
	            				// "@/d/attach_dir_abc/abc_HTTP_0.doc;/d/...".
	            				if(sbnames.length() > 1){
									BeanUtils.setProperty(record, "attachlist", "@" + sbnames.replace(0, 1, "").toString());
	            				}
	    					}
	    				}
		    		}else if(arrFields[i].equals("reduant1")){
						BeanUtils.setProperty(record, arrFields[i], trsrs.getString(arrFields[i]));
					}else if(arrFields[i].equals("dbname")){
						BeanUtils.setProperty(record, "dbname", trsrs.getString("dbname"));
						// With several matching records, the value from the last record is the one
						// returned.
						dbname = trsrs.getString("dbname");
					}else{
						BeanUtils.setProperty(record, arrFields[i], trsrs.getString(arrFields[i]));
					}
	    		}
	 			BeanUtils.setProperty(record, "state", "2");
	 			osw.write(record.toTRSFormat());	 			
	 		}
	 		osw.flush();
	 		osw.close();
	 		nTry = 0;
	 		// The .ok marker shows that the .trs file is complete and is the path handed to the
	 		// loader; a false return, e.g. when it already exists, does not stop the method.
	 		if(nTry<3 && (!new File(okName(filename)).createNewFile())){
	 			nTry++;
	 		}
	 		osw = null;
	 		return dbname;
		}catch(TRSException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			// Resources are released whether the export succeeds or fails; errors while closing
			// the writer are ignored.
			if(trsrs != null){
				trsrs.close();
				trsrs = null;
			}
			if(trsConnection != null){
				trsConnection.close();
				trsConnection = null;
			}
			if(inputStream != null){
				inputStream.close();
				inputStream = null;
			}
			if(fileOutputStream != null){
				fileOutputStream.flush();
				fileOutputStream.close();
				fileOutputStream = null;
			}
			try{
		 		if(osw!=null){
		 			osw.flush();
		 			osw.close();
		 		}
		 	}catch(IOException e){
		 		
		 	}
		}
	}
	
	
	/**
	 * 装载成功，删除.trs文件、同名的.ok文件以及附件目录
	 * @param okname .ok文件名称
	 */
	protected void removeSuccfile(String okname){
		File fok = new File(okname);
		// For ".../abc.ok" this gives "abc", so the method targets ".../abc.trs" and
		// ".../attach_dir_abc".
		String nosuffix_name = fok.getName().replaceAll(Pattern.quote(OK_SUFFIX) + "$", "");
		File ftrs = new File(fok.getParent()+"/"+nosuffix_name+TRS_SUFFIX);
		File fattach = new File(fok.getParent()+"/"+ATTACH_DIR+"_"+nosuffix_name);
		if(fattach.exists() && fattach.isDirectory()){
			// Only files directly in the directory are deleted; a subdirectory would stay, and
			// then the directory delete below fails silently.
			File[] files = fattach.listFiles();
			for(int i=0;i<files.length;i++){
				files[i].delete();
			}
		}
		fattach.delete();
		//删除.ok文件和.trs文件
		fok.delete();
		ftrs.delete();
	}
	
	
	/**
	 * 获取装载失败的记录数
	 * @return failNum
	 */
	public int getFailNum(){
		return failNum;
	}	
	
	
	/**
	 * 获取装载成功的记录数
	 * @return succNum
	 */
	public int getSuccNum(){
		return succNum;
	}
	
	/**
	 * 获得表对应的视图名，如系统中有多个表组成一个视图
	 * @param type
	 * @param captureTime 采集时间
	 * @return viewName 视图名
	 */
	protected String getViewName(String type,String captureTime){
		// Removes "-", "|" and "."; "2010-05-17 ..." becomes "20100517 ...", so month 5 goes to
		// getSpecificMonth and "_17" is appended to the type.
		captureTime = captureTime.replaceAll("[-|\\.]", "");
		return type + TRSSearchHelper.getSpecificMonth(Integer.parseInt(captureTime.substring(4, 6)))+ "_" + captureTime.substring(6, 8);
	}
	
	/**
	 * 获得归档服务器上对应的视图名
	 * @param server 
	 * @param type
	 * @param captureTime 采集时间
	 * @return
	 * @throws Exception 
	 */
	protected String getArchiveViewName(String[] server,String type,String captureTime) throws Exception{
		// A standalone archive server uses the same month/day view naming as the source.
		if(Constants.isArchiveServerStandalone){
			captureTime = captureTime.replaceAll("[-|\\.]", "");
			return type + TRSSearchHelper.getSpecificMonth(Integer.parseInt(captureTime.substring(4, 6)))+ "_" + captureTime.substring(6, 8);
		}else{
			// Otherwise the target database is set up through TRSDBCreate, and one fixed view per
			// protocol type is used.
			TRSDBCreate.create(server);
			if(type.equalsIgnoreCase("ECF")){
				return "ARC_ECF";
			}else if(type.equalsIgnoreCase("HCF")){
				return "ARC_HCF";
			}else if(type.equalsIgnoreCase("TCF")){
				return "ARC_TCF";
			}else{
				throw new Exception("无法识别的协议种类");
			}
		}		
	}
	
	/** The marker file name of an archive file: its own .trs suffix becomes the OK suffix. */
	private static String okName(String trsName){
		// The name must end in ".trs": "/d/abc.trs" becomes "/d/abc.ok".
		return trsName.substring(0, trsName.length() - TRS_SUFFIX.length()) + OK_SUFFIX;
	}

	/**
	 * 获得系统IP地址对应的归档服务器地址，如果不存在直接抛出异常
	 * @param sourceIp
	 * @return
	 * @throws Exception
	 */
	protected String[] decideArchiveServer(String sourceIp) throws Exception{
		String archiveServerList = "";
		String sourcheServerList = "";
		String[] server = new String[5];
		// Hosts are grouped by ";"; an empty setting aborts.
		archiveServerList = TRSPropertyConfiger.getProperty(systemId + "_" + "Archive_ServerHost");
		if("".equals(archiveServerList)){
			throw new Exception("配置文件没有指定归档服务器!");
		}
		sourcheServerList = TRSPropertyConfiger.getProperty(systemId + "_" + "Archive_SourceServer_List");
		if(!"".equals(sourcheServerList)){
			String[] archiveips = archiveServerList.split(";");
			String[] sourceips = sourcheServerList.split(";");
			if(archiveips.length != sourceips.length){
				throw new Exception("归档服务器的分组数据与数据源服务器分组个数不一致!");
			}
			// the whole address only: 127.0.0.1 does not match 127.0.0.10
			Pattern whole = Pattern.compile("(?<![\\w.])" + Pattern.quote(sourceIp) + "(?![\\w.])");
			for(int i=0;i<sourceips.length;i++){
				if(whole.matcher(sourceips[i]).find()){
					server[0] = archiveips[i];
					break;
				}
			}
		}else{
			// With no source list configured, the first archive host is used for every address.
			server[0] = archiveServerList.split(";")[0];
		}
		
		// The loopback address, which is also loadArchive's fallback, always maps to the first
		// archive host, overriding any match.
		if("127.0.0.1".equals(sourceIp)){
			server[0] = archiveServerList.split(";")[0];
		}
		
		if(server[0] == null || "".equals(server[0]))
			throw new Exception("没有找到指定的归档服务器");
		// Port, user name and password are shared by all hosts of this system.
		server[1] = TRSPropertyConfiger.getProperty(systemId + "_" + "Archive_ServerPort");
		server[2] = TRSPropertyConfiger.getProperty(systemId + "_" + "Archive_UserName");
		server[3] = TRSPropertyConfiger.getProperty(systemId + "_" + "Archive_PassWord");
		return server;
	}
}
