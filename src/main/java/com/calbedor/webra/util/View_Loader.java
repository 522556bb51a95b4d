/*
 * Loads one .trs data file into a TRS view, using a companion .ok marker file both as the trigger
 * and as a lock, so concurrent loaders skip work already taken. Slots 0 to 3 of the server array
 * are the connection arguments, and slot 4 is the view name. The marker is deleted after a load or
 * when its data file is missing, and record counts go to the inherited successNum and failureNum
 * fields.
 */
package com.calbedor.webra.util;

import com.eprobiti.trs.RecordReport;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSException;
import com.eprobiti.trs.TRSView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.log4j.Logger;

public class View_Loader extends Loader{

	private Logger logger = Logger.getLogger("dyf.com.trs.webra.util.View_Loader");
	public View_Loader(String[] server) {
		super(server);
	}

	@Override
	public int load(String okname) throws Exception{
		TRSConnection trsconnection = null;
		TRSView[] trsView = null;
		RecordReport report = null;
		FileOutputStream fos = null;
		FileChannel fileChannel = null;
		FileLock fileLock = null;
		File fileLoad = null, okFile = null;
		String strServer = "";
		String strKey = "";
		String strIndicator = "";
		// Stays 1 unless the load finishes; the early exits for a missing marker, a held lock or a
		// missing data file return 0 directly.
		int nState = 1;
		long startTime = 0L;
		try {
			startTime = System.currentTimeMillis();
			okFile = new File(okname);
			if(!okFile.exists()){
				return 0;
			}
			// Opening the marker for writing truncates it; tryLock returns null when another
			// program holds the lock, and this loader then returns 0 and leaves the file to that
			// holder.
			fos = new FileOutputStream(okFile);
			fileChannel = fos.getChannel();
			fileLock = fileChannel.tryLock();
			if(fileLock!=null && fileLock.isValid()){
				
				logger.info("Thread@"+Thread.currentThread().getName()+"----"+okname+" is locked for loading!");
			}else{
				logger.info("Thread@"+Thread.currentThread().getName()+"----"+okname+" has already been locked for loading!");
				return 0;
			}
			
			strKey = server[0] + "_" + server[1];
			strServer = strKey + "_";
			strIndicator = strServer + server[4];

			trsconnection = new TRSConnection();
			trsconnection.connect(server[0], server[1], server[2], server[3]);
			if(trsconnection == null){
				throw new Exception("获取TRS数据库连接失败("+server[0]+"_"+server[1]+")");
			}
			trsView = trsconnection.getViews(server[4]);
			if(trsView == null || trsView.length <=0){
				throw new Exception("无法获取到TRS视图对象("+strIndicator+")");
			}
			okFile = new File(okname);
			String strOkName = okname.replace(".ok","");
			// The name drops .ok and the host_port_ prefix: with server h and port 8888,
			// /d/h_8888_f.ok gives /d/f.trs.
			fileLoad = new File(strOkName.replaceAll(strServer,"") + ".trs");
			if(!fileLoad.exists()){
				if(fileLock!=null){
					fileLock.release();
					fileLock = null;
				}
				if(fileChannel!=null){
					fileChannel.close();
					fileChannel = null;
				}
				if(fos!=null){
					fos.close();
					fos = null;
				}
				okFile.delete();
				logger.info(okFile.getAbsolutePath() + " 对应装库文件: "+fileLoad.getAbsolutePath()+" 不存在!");
				return 0;				
			}
			logger.info(strIndicator + "_"+strOkName + ": 装库进行中......");
			startTime = System.currentTimeMillis();
			// Only the first view returned for the name is loaded.
			report = trsView[0].loadRecords(fileLoad.getPath(),null,false);
			logger.info(strIndicator + "_"+strOkName + ": 装库完成" + ", 装库耗时(毫秒): "+(System.currentTimeMillis() - startTime));
			if(report != null){
				successNum = report.lSuccessNum;
				failureNum = report.lFailureNum;
				if(failureNum > 0){
					logger.info("主错误号:"+report.lFatalErrorNo+", 错误报告文件"+report.WrongFile);
				}
			}		
			// Lock, channel and stream are closed before the marker is deleted, so the file is no
			// longer held open; nulling them keeps finally from closing them twice.
			if(fileLock!=null){
				fileLock.release();
				fileLock = null;
			}
			if(fileChannel!=null){
				fileChannel.close();
				fileChannel = null;
			}
			if(fos!=null){
				fos.close();
				fos = null;
			}
			okFile.delete();
			nState = 0;
		}catch (TRSException te) {
			nState = 1;
			logger.error("View_Loader.load():操作TRS数据库 ( "+strIndicator+" TRS 异常("+okname+"). 错误号:"+te.getErrorCode()+"-"+te.getErrorString());
			// Only this error code is rethrown; other TRS errors are logged and the method returns
			// 1.
			if(te.getErrorCode()==17224){
				throw te;
			}
		} catch (Exception e) {
			nState = 1;
			logger.info("View_Loader.load():操作TRS数据库( "+strIndicator+" 其它异常("+okname+")."+e);
			throw e;
		}finally{
			try{
				if(trsView!=null){
					for(int i=0;i<trsView.length;i++){
						trsView[i]=null;
					}
					trsView=null;
				}
				if(fileLock!=null){
					fileLock.release();
					fileLock = null;
				}
				if(fileChannel!=null){
					fileChannel.close();
					fileChannel = null;
				}
				if(fos!=null){
					fos.close();
					fos = null;
				}
				if(trsconnection != null){
					trsconnection.close();
					trsconnection = null;
				}
			}catch(IOException e){
				
			}
		}
		return nState;
	}


}
