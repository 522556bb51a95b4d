/*
 * Submits document-clustering jobs to a remote service through a SOAP client and keeps each job's
 * state as files in its own directory, named by job id, under a configured result folder. A
 * submission validates the id and recreates the directory. It then writes a deletion-time marker
 * and an info.txt holding the service credentials and query, and only then sends the job. A
 * polling thread picks up directories that have info.txt but no clustering.ok, asks the service
 * for the job state, stores either the re-encoded result or the error text, writes clustering.ok
 * and deletes the remote job. Two sweeper threads remove old directories, and the status and error
 * lookups read only these local files. The three threads share static running flags and are
 * started from the static initializer and again from the constructor whenever a flag shows its
 * thread stopped.
 */
package com.calbedor.webra.beans;

import com.calbedor.ckm.soap.CluTrsParam;
import com.calbedor.ckm.soap.CluTrsResult;
import com.calbedor.ckm.soap.TrsCkmSoapClient;
import com.calbedor.webra.util.Constants;
import com.calbedor.webra.util.ExtFileFilter;
import com.calbedor.webra.util.FileUtil;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.calbedor.webra.util.TRSSearchHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * CKM聚类实现类
 *
 */
public class CKMClustering implements ICKMClustering
{
	private static Logger logger = Logger.getLogger("dyf."+CKMClustering.class);


	/**
	 * Upper bound on records per job; the default of 10000 stays if the property is missing or not
	 * an integer, and both the info file and the submission clamp the requested count to it.
	 */
	private static int MAXRECORD = 10000;
	/**
	 * Root folder whose direct children are the per-job directories; every thread scans it, and
	 * every id is checked to resolve strictly inside it.
	 */
	private static String PATH = "";
	/**
	 * Zero or less means the age-based sweeper is never started, and it stops itself on its next
	 * pass if this value is zero or less.
	 */
	private static int HOLDDAY = 0; //保存的时间，单位为天
	/**
	 * Default service connection, used for submissions that pass no server and for the remote stop
	 * and delete calls; the polling thread instead queries with the credentials stored in each
	 * job's info.txt.
	 */
	private static String CKMHOST = "";
	private static String CKMUSER = "";
	private static String CKMPWD = "";

	/**
	 * info.txt is written at submission and is what makes the poller consider a directory;
	 * result.xml is the raw download; clustering.ok marks a job as ended, whether it succeeded,
	 * failed or was stopped; clustering.xml is the UTF-8 result; error.txt holds failure text.
	 */
	private static final String INFO_FILE_NAME = "info.txt";
	private static final String TMP_RESULT_NAME = "result.xml";
	private static final String OK_FILE_NAME = "clustering.ok";
	private static final String RESULT_FILE_NAME = "clustering.xml";
	private static final String ERROR_FILE_NAME = "error.txt";
	/**
	 * The marker is named by the deletion time in epoch milliseconds plus this suffix, or -1 plus
	 * this suffix for a job that is never deleted by time.
	 */
	private static final String DEL_FILE_SUFFIX = ".del";
	/**
	 * Each flag is set before its thread starts and cleared in that thread's finally block, so the
	 * start code only launches a thread while its flag is false.
	 */
	private static boolean DELISRUNNING = false;
	/**
	 * 7200 seconds, so both sweepers pass over the folder every two hours.
	 */
	private static int DEL_INTERVAL = 7200; //秒为单位
	private static boolean GETISRUNNING = false;
	/**
	 * The poller waits 120 seconds between passes over the result folder.
	 */
	private static int GET_INTERVAL = 120; //秒为单位
	private static boolean DEL4FILEISRUNNING = false;
	/**
	 * Each setting is read in its own try block, so one missing or malformed property leaves only
	 * that field at its default; the background threads are started after all settings are read,
	 * because they depend on PATH and HOLDDAY.
	 */
	static
	{
		try
		{
			MAXRECORD = Integer.parseInt(TRSPropertyConfiger.getProperty("CLUSTERING_MAXRECORD"));
		}
		catch (Exception e)
		{
			logger.error("读取聚类全局参数CLUSTERING_MAXRECORD出错"+e);
		}
		try
		{
			HOLDDAY = Integer.parseInt(TRSPropertyConfiger.getProperty("CLUSTERING_RESULT_HOLD_DAY"));
		}
		catch (Exception e)
		{
			logger.error("读取聚类全局参数CLUSTERING_RESULT_HOLD_DAY出错"+e);
		}
		try
		{
			//聚类结果存放目录
			PATH = TRSPropertyConfiger.getProperty("CLUSTERING_RESULT_DIR");
		}
		catch (Exception e)
		{
			logger.error("读取聚类全局参数CLUSTERING_RESULT_DIR出错"+e);
		}
		try
		{
			CKMHOST = TRSPropertyConfiger.getProperty("CLUSTERING_CKM_HOST");
		}
		catch (Exception e)
		{
			logger.error("读取聚类全局参数CLUSTERING_CKM_HOST出错"+e);
		}
		try
		{
			CKMUSER = TRSPropertyConfiger.getProperty("CLUSTERING_CKM_USER");
		}
		catch (Exception e)
		{
			logger.error("读取聚类全局参数CLUSTERING_CKM_USER出错"+e);
		}
		try
		{
			CKMPWD = TRSPropertyConfiger.getProperty("CLUSTERING_CKM_PWD");
		}
		catch (Exception e)
		{
			logger.error("读取聚类全局参数CLUSTERING_CKM_PWD出错"+e);
		}

		//设置自动删除进程
		if (!DELISRUNNING && HOLDDAY > 0)
		{
			try
			{
				DELISRUNNING = true;
				Thread t = new DelClustering();
				t.start();
			}
			catch (Exception e)
			{
				DELISRUNNING = false;
				logger.error("运行自动删除聚类结果进程出错"+e);
			}
		}

		//设置自动获得聚类结果进程
		if (!GETISRUNNING )
		{
			try
			{
				GETISRUNNING = true;
				Thread t = new GetClustering();
				t.start();
			}
			catch (Exception e)
			{
				GETISRUNNING = false;
				logger.error("运行自动获得聚类结果进程出错"+e);
			}
		}
		//设置根据del文件删除过期结果进程
		if (!DEL4FILEISRUNNING )
		{
			try
			{
				DEL4FILEISRUNNING = true;
				Thread t = new DelClustering4File();
				t.start();
			}
			catch (Exception e)
			{
				DEL4FILEISRUNNING = false;
				logger.error("运行根据del文件删除聚类结果进程出错"+e);
			}
		}
	}
	/**
	 * Repeats the start checks, so a thread whose loop ended and cleared its flag is started again
	 * the next time an instance is created.
	 */
	public CKMClustering()
	{

		//设置自动删除进程
		if (!DELISRUNNING && HOLDDAY > 0)
		{
			try
			{
				DELISRUNNING = true;
				Thread t = new DelClustering();
				t.start();
			}
			catch (Exception e)
			{
				DELISRUNNING = false;
				logger.error("运行自动删除聚类结果进程出错"+e);
			}
		}
		//设置自动获得聚类结果进程
		if (!GETISRUNNING)
		{
			try
			{
				GETISRUNNING = true;
				Thread t = new GetClustering();
				t.start();
			}
			catch (Exception e)
			{
				GETISRUNNING = false;
				logger.error("运行自动获得聚类结果进程出错"+e);
			}
		}
		//设置根据del文件删除过期结果进程
		if (!DEL4FILEISRUNNING )
		{
			try
			{
				DEL4FILEISRUNNING = true;
				Thread t = new DelClustering4File();
				t.start();
			}
			catch (Exception e)
			{
				DEL4FILEISRUNNING = false;
				logger.error("运行根据del文件删除聚类结果进程出错"+e);
			}
		}

	}
	/**
	 * Return codes: 1 for a null param, 2 for a null server, any nonzero value from param.check(),
	 * 4 for an invalid id or a directory that cannot be created, 7 when the del marker fails, 5
	 * when info.txt fails, 6 when submission fails, and 0 otherwise. An exception that escapes the
	 * inner handlers is logged and still yields 0. The result arrives later through GetClustering.
	 */
	public int clustering(ClusteringParam param, CKMServer server)
	{
		FileWriter fw = null;
		try
		{
			if (param == null)
			{
				return 1;
			}
			if (server == null)
			{
				return 2;
			}
			int checkResult = param.check();
			if (checkResult != 0)
			{
				return checkResult;
			}
			//判断聚类是否已经存在
			File cluResultFile;
			try
			{
				cluResultFile = clusteringDir(param.getId());
			}
			catch (IOException e)
			{
				logger.error("聚类出错，原因是："+e);
				return 4;
			}
			// Re-submitting an id: a job without clustering.ok counts as unfinished and is stopped
			// remotely first, then the whole directory is removed so no stale marker survives into
			// the new run; errors in either step are ignored.
			if (cluResultFile.exists())
			{
				try{
					File tOk = new File(cluResultFile, OK_FILE_NAME);
					if(!tOk.exists()){
						stopClustering(param.getId());  //尝试中止聚类
					}
				}catch(Exception eee){}
				//先删除文件夹
				try{FileUtil.forceDeleteDirectory(cluResultFile);}catch(Exception ee){}
			}

			// mkdirs also returns false when the directory still exists, for example because the
			// deletion above failed, so the job is refused with 4 instead of reusing old files.
			if (!cluResultFile.mkdirs())
			{
				return 4;
			}
			else
			{
				try
				{
					//先删除所有没用的文件
					try{
						File[] dels = cluResultFile.listFiles(new ExtFileFilter(DEL_FILE_SUFFIX));
						for (int x = 0; x < dels.length; x++)
							FileUtil.forceDeleteDirectory(dels[x]);
					}catch(Exception e){}

					try{FileUtil.forceDeleteDirectory(new File(cluResultFile, OK_FILE_NAME));}catch(Exception e){}
					try{FileUtil.forceDeleteDirectory(new File(cluResultFile, TMP_RESULT_NAME));}catch(Exception e){}
					try{FileUtil.forceDeleteDirectory(new File(cluResultFile, INFO_FILE_NAME));}catch(Exception e){}
					try{FileUtil.forceDeleteDirectory(new File(cluResultFile, ERROR_FILE_NAME));}catch(Exception e){}
					try{FileUtil.forceDeleteDirectory(new File(cluResultFile, RESULT_FILE_NAME));}catch(Exception e){}
					Date now = new Date();
					try
					{ //生成删除的标记文件
						// Worked example: now = 1,000,000 ms and keepday = 2 give 1,000,000 +
						// 2*86,400,000 = 173,800,000, so the marker is named 173800000.del and
						// DelClustering4File removes the job after that instant.
						long delTime = now.getTime();
						int keepday = param.getKeepDay();
						if (keepday <= 0)
						{
							// A keep time of zero or less yields -1.del, which DelClustering4File
							// always skips.
							delTime = -1;
						}
						else
						{
							// The long factors keep the product from overflowing int: 30 days is
							// 2,592,000,000 ms, above the int maximum.
							delTime += keepday*3600L*1000L*24L; //keepday天之后删除
						}
						logger.debug("当前时间是："+now+"。该聚类["+param.getId()+"]删除的时间为："+new Date(delTime));
						File delFile = new File(cluResultFile, delTime+DEL_FILE_SUFFIX);
						if(!delFile.createNewFile()){
							return 7;
						}
					}
					catch (Exception eee)
					{
						logger.error("聚类出错，原因是："+eee);
						return 7;
					}
					// Written as key=value lines so that Properties can read it; the poller reads
					// only CKMHOST, CKMUSER and CKMPWD. It is written after the del marker and
					// before the job is sent, so the poller never queries a job whose connection
					// details are missing.
					File info = new File(cluResultFile, INFO_FILE_NAME);
					fw = new FileWriter(info);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					fw.write("DATE="+sdf.format(now)+"\n");
					fw.write("CKMHOST="+server.getHost()+"\n");
					fw.write("CKMUSER="+server.getUser()+"\n");
					fw.write("CKMPWD="+server.getPassword()+"\n");
					fw.write("HOST="+param.getHost()+"\n");
					fw.write("PORT="+param.getPort()+"\n");
					fw.write("DATABASE="+param.getDatabase()+"\n");
					fw.write("DOCCOL="+param.getDoccol()+"\n");
					fw.write("IDCOL="+param.getIdcol()+"\n");
					fw.write("TITLECOL="+param.getTitlecol()+"\n");
					fw.write("WHERE="+param.getWhereexpr()+"\n");
					fw.write("SORT="+param.getSortexpr()+"\n");
					// Example with MAXRECORD = 10000: 500 is kept; 0, 10000 and 15000 all become
					// 10000, and the param itself is updated so the submission below sends the
					// same value.
					if (param.getMaxcount() < MAXRECORD && param.getMaxcount() > 0)
					{
						fw.write("MAXCOUNT="+param.getMaxcount()+"\n");
					}
					else
					{
						param.setMaxcount(MAXRECORD);
						fw.write("MAXCOUNT="+MAXRECORD+"\n");
					}
					fw.flush();
					fw.close();
				}
				catch (Exception e1)
				{
					logger.error("聚类出错，原因是："+e1);
					return 5;
				}
				finally{
					try{
						if(fw!=null){
							fw.close();
						}
					}catch(Exception e1){}
				}
			}

			try
			{
				//调用聚类
				TrsCkmSoapClient client = server.getClient();
				CluTrsParam cluTrsParam = new CluTrsParam();
				cluTrsParam.setcid(param.getId());
				cluTrsParam.settrsserverhost(param.getHost());
				cluTrsParam.settrsserverport(param.getPort());
				cluTrsParam.settrsusername(param.getUsername());
				cluTrsParam.settrspassword(param.getPassword());
				cluTrsParam.settrsbasename(param.getDatabase());
				cluTrsParam.settrsrowidcolumn(param.getIdcol());
				cluTrsParam.settrstitlecolumn(param.getTitlecol());
				cluTrsParam.settrsdoccolumn(param.getDoccol());
				cluTrsParam.settrswherexpr(param.getWhereexpr());
				cluTrsParam.settrssortexpr(param.getSortexpr());
				int count = param.getMaxcount();
				if(count > MAXRECORD)
					count = MAXRECORD;
				cluTrsParam.settrsmaxcount(count);
				// A null result counts as accepted; only a nonzero status fails, and the service's
				// returned text becomes the exception message, which is logged and mapped to 6.
				CluTrsResult result = client.ClusterTrsFile(cluTrsParam, 0);
				if (result != null && result.getstatus() != 0)
				{
					throw new Exception(result.getxmlret());
				}
			}
			catch (Exception e1)
			{
				logger.error("聚类出错，原因是："+e1);
				return 6;
			}
		}
		catch (Exception e)
		{
			logger.error("聚类出错，原因是："+e);
		}
		return 0;
	}
	/**
	 * 返回聚类结果目录，该目录必须位于聚类结果存放目录之下
	 */
	private static File clusteringDir(String id) throws IOException {
		// Both paths are made canonical, so "." and ".." segments and symbolic links are resolved
		// before the prefix test.
		File base = new File(PATH + File.separator).getCanonicalFile();
		File dir = new File(PATH + File.separator + id);
		String basePath = base.getPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		String dirPath = dir.getCanonicalFile().getPath();
		// Example with PATH=/data/clu: id "a1" resolves to /data/clu/a1 and is accepted; "../x"
		// resolves to /data/x and is rejected; "." resolves to /data/clu, which is no longer than
		// the prefix, and is rejected; null and empty ids are rejected as well.
		if (id == null || id.length() == 0 || !dirPath.startsWith(prefix) || dirPath.length() <= prefix.length()) {
			throw new IOException("聚类ID不合法：" + id);
		}
		return dir;
	}

	/**
	 * Uses only local files: -1 for an invalid id or no directory, -2 while clustering.ok is
	 * absent, 0 when clustering.ok exists and clustering.xml is non-empty, and -3 when
	 * clustering.ok exists without a usable result.
	 */
	public int getClusteringStatus(String id){

		File file;
		try{
			file = clusteringDir(id);
		}catch(IOException e){
			return -1;
		}
		if(file.exists()&&file.isDirectory()){
			File fileOK = new File(file,OK_FILE_NAME);
			if(!fileOK.exists()){
				return -2;
			}
			else
			{
				File fileResult = new File(file,RESULT_FILE_NAME);
				// clustering.ok with a missing or empty clustering.xml is the state left by a
				// failed job or by stopClustering, both of which write error.txt.
				if(fileResult.exists()&&fileResult.length()!=0)
					return 0;
				else
					return -3;
			}
		}
		else{
			return -1;
		}
	}
	/**
	 * The id is only validated; the path is built from the raw id and its existence is not
	 * checked. An invalid id raises IllegalArgumentException.
	 */
	public String getResultFilePath(String id){
		try{
			clusteringDir(id);
		}catch(IOException e){
			throw new IllegalArgumentException(e.getMessage());
		}
		return PATH + File.separator + id + File.separator + RESULT_FILE_NAME;
	}

	public void delClustering(String id){
		try{
			File file = clusteringDir(id);
			int state = this.getClusteringStatus(id);
			// Only an unfinished job is stopped and deleted remotely here; for finished jobs the
			// poller has already attempted the remote delete.
			if(state==-2){
				//尝试删除ckm的聚类
				try{
					CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
					TrsCkmSoapClient client = server.getClient();
					CluTrsParam cluTrsParam = new CluTrsParam();
					cluTrsParam.setcid(id);
					CluTrsResult result = client.ClusterTrsStop(cluTrsParam, 0);
					if (result != null)
					{
						if (result.getstatus() != 0)
						{
							throw new Exception(result.getxmlret());
						}
						result = client.ClusterTrsDel(cluTrsParam, 0);
						if (result != null)
						{
							if (result.getstatus() != 0)
							{
								throw new Exception(result.getxmlret());
							}
						}
					}
				}catch(Exception ee){
					logger.error("delClustering中ckm删除聚类["+id+"]出错，原因是："+ee);
				}
			}
			// The local directory is removed even when the remote stop or delete failed.
			FileUtil.forceDeleteDirectory(file);
		}
		catch(Exception e){
			logger.error("删除聚类["+id+"]出错，原因是："+e);
		}
	}
	static class DelClustering extends Thread
	{
		/**
		 * Age-based sweep: any entry under PATH whose last-modified time is older than HOLDDAY
		 * days is deleted remotely and then locally, whatever its del marker says.
		 */
		public void run()
		{
			try
			{
				DELISRUNNING = true;
				while (true)
				{
					// Re-checked on each pass, so this thread ends and clears its flag whenever
					// the hold time is zero or less.
					if (HOLDDAY <= 0)
					{
						DELISRUNNING = false;
						return;
					}
					File file = new File(PATH);
					if (file.exists() && file.isDirectory())
					{
						File[] files = file.listFiles();
						// Example: HOLDDAY = 3 gives 24*3600*1000*3 = 259,200,000 ms.
						long maxtime = 24*3600*1000L*HOLDDAY;
						for (int i = 0; i < files.length; i++)
						{

							try
							{
								if (files[i].exists())
								{
									Date d = new Date();
				                     if (HOLDDAY > 0 && d.getTime() - files[i].lastModified() > maxtime)
				                     {
				                    	//尝试删除ckm的聚类
						   				String id = "";
				            			try{
				            				id = files[i].getName();
					        				CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
					        				TrsCkmSoapClient client = server.getClient();
					        				CluTrsParam cluTrsParam = new CluTrsParam();
					        				cluTrsParam.setcid(id);
					        				// The entry name is used as the job id; a remote
					        				// failure is only logged and the local delete still
					        				// runs.
					        				CluTrsResult result = client.ClusterTrsDel(cluTrsParam, 0);
					        				if (result != null)
					        				{
					        					if (result.getstatus() != 0)
					        					{
					        						throw new Exception(result.getxmlret());
					        					}
					        				}
				           				}catch(Exception ee){
				           					logger.error("ckm删除聚类["+id+"]出错，原因是："+ee);
				           				}
				                        FileUtil.forceDeleteDirectory(files[i]);
				                     }
									logger.info("删除id为[" + files[i].getName() +"]的聚类成功");
								}
							}
							catch (Exception e1)
							{
								logger.error("自动删除聚类[" + files[i].getName() +
										"]出错，原因是："+e1);
							}
						}
					}
					currentThread();
					// One failed entry is logged and skipped, but an exception from sleep ends the
					// loop, and the finally block then clears the flag.
					Thread.sleep(1000 * DEL_INTERVAL);
				}
			}
			catch (Exception e)
			{
				logger.error("自动删除聚类进程出错，原因是："+e);
				DELISRUNNING = false;
			}
			finally
			{
				DELISRUNNING = false;
			}

		}
	}
	/**
	 * 按照del文件删除聚类结果
	 */
	static class DelClustering4File extends Thread
	{
		/**
		 * Time-marker sweep: for each job directory the first .del file found gives the deletion
		 * instant, and once that instant has passed the job is deleted remotely and then locally.
		 */
		public void run()
		{
			try
			{
				DEL4FILEISRUNNING = true;
				while (true)
				{
					File file = new File(PATH);
					if (file.exists() && file.isDirectory())
					{
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++)
						{

							try
							{
								if (files[i].exists())
								{
									// For a plain file listFiles returns null, so non-directory
									// entries and directories without a marker are skipped.
									File[] dels = files[i].listFiles(new ExtFileFilter(
											DEL_FILE_SUFFIX));
									if(dels != null && dels.length > 0)
									{
										String delName = dels[0].getName();
										if(delName.endsWith("-1"+DEL_FILE_SUFFIX))
										{
											continue; //存在del文件，且时间是永久保存，则跳过
										}
										// Everything before the first dot is parsed as epoch
										// milliseconds, for example 173800000.del gives 173800000;
										// a name that does not parse throws and is logged for that
										// entry on every pass.
										long deltime = Long.parseLong(delName.substring(0,
												delName.indexOf(".")));
										Date d = new Date();
										logger.debug("DelClustering4File当前时间是："+d+"。该聚类["+files[i].getName()+"]删除的时间为："+new Date(deltime));
										if (d.getTime() > deltime)
										{
									    	//尝试删除ckm的聚类
							   				String id = "";
					            			try{
					            				id = files[i].getName();
						        				CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
						        				TrsCkmSoapClient client = server.getClient();
						        				CluTrsParam cluTrsParam = new CluTrsParam();
						        				cluTrsParam.setcid(id);
						        				CluTrsResult result = client.ClusterTrsDel(cluTrsParam, 0);
						        				if (result != null)
						        				{
						        					if (result.getstatus() != 0)
						        					{
						        						throw new Exception(result.getxmlret());
						        					}
						        				}
					           				}catch(Exception ee){
					           					logger.error("ckm删除聚类["+id+"]出错，原因是："+ee);
					           				}
					                        FileUtil.forceDeleteDirectory(files[i]);
											logger.info("删除id为[" + files[i].getName() +"]的聚类成功");
										}
									}
								}
							}
							catch (Exception e1)
							{
								logger.error("根据del文件删除聚类[" + files[i].getName() +
										"]出错，原因是："+e1);
							}
						}
					}
					currentThread();
					Thread.sleep(1000 * DEL_INTERVAL);
				}
			}
			catch (Exception e)
			{
				logger.error("根据del文件删除聚类结果进程出错，原因是："+e);
				DEL4FILEISRUNNING = false;
			}
			finally
			{
				DEL4FILEISRUNNING = false;
			}

		}
	}
	/**
	 * 获得聚类结果
	 */
	static class GetClustering extends Thread
	{
		/**
		 * Names of directories already known to be ended, so they are not checked again on each
		 * pass.
		 */
		private Vector<String> vOK = new Vector<String>();
		private static int TIMES = 20;
		public void run()
		{
			try
			{
				int runtime = 0;
				GETISRUNNING = true;
				while (true)
				{
					// Cleared on the first pass and then every 20 passes (20 × 120 s = 40
					// minutes), so a directory re-created under the same name is examined again.
					if(runtime % TIMES == 0){
						vOK.removeAllElements();
					}
					File file = new File(PATH);
					if (file.exists() && file.isDirectory())
					{
						File[] files = file.listFiles();
						for(int i=0;i<files.length;i++){
							FileWriter fw = null;
						    FileOutputStream fos = null;
						    OutputStreamWriter osw = null;
						    BufferedReader br = null;
						    InputStreamReader isr = null;
							try{
								if(vOK.contains(files[i].getName())){
									continue;
								}
								if(!files[i].exists() || !files[i].isDirectory()){
									continue;
								}
								File fok = new File(files[i], OK_FILE_NAME);
								if(fok.exists())
								{
									vOK.add(files[i].getName());  //已处理完成，记录下来
									continue;
								}
								File finfo = new File(files[i], INFO_FILE_NAME);
								if(!finfo.exists())
								{
									continue;
								}
								Properties p = new Properties();
								// A missing key makes trim throw; the catch below then logs the
								// error, removes any clustering.xml and clustering.ok, and the
								// directory is retried on the next pass.
								p.load(new FileInputStream(finfo));
				    			CKMServer ckm = new CKMServer(
				    					p.getProperty("CKMHOST").trim(),
				    					p.getProperty("CKMUSER").trim(),
				    					p.getProperty("CKMPWD").trim());
				    			TrsCkmSoapClient client1 = ckm.getClient();
				    			if(client1==null){
				    				continue;
				    			}
				    			CluTrsParam cluTrsParam = new CluTrsParam();
				    			cluTrsParam.setcid(files[i].getName());
				    			CluTrsResult result = client1.ClusterTrsQuery(cluTrsParam, -1);
				    			// Only status 0 and status -1 are handled; any other status or a
				    			// null result leaves the directory untouched, so it is polled
				    			// again next pass.
				    			if(result!=null&&result.getstatus()==0){
				    				File fTmp = new File(files[i], TMP_RESULT_NAME); //CKM下载的临时结果文件
				    				client1.ClusterDownloadResult(cluTrsParam, 1, files[i].getAbsolutePath());
				                    // The file is read as GB18030 and written as UTF-8. The first
				                    // line containing gb2312 after its start has that text
				                    // replaced, so a declared encoding matches the rewritten
				                    // bytes. The code then reads result.xml from this directory,
				                    // so the download is expected to put it there.
				                    isr = new InputStreamReader(new FileInputStream(fTmp), "gb18030");
				                    br = new BufferedReader(isr);
				                    String line = "";
				                    fos = new FileOutputStream(new File(files[i], RESULT_FILE_NAME));
				        		    osw = new OutputStreamWriter(fos, "UTF-8");
				        		    boolean isReplace = false;
				                    while ((line = br.readLine()) != null){
				    			        if(!isReplace &&(line.indexOf("gb2312") > 0)){
				    			        	line = line.replaceFirst("gb2312", "UTF-8");
				    			        	isReplace = true;
				    			        }
				                    	osw.write(line + System.getProperty("line.separator"));
				                    }
				                    osw.flush();
				                    osw.close();
				                    // clustering.ok is created only after clustering.xml has been
				                    // completely written and closed, so a status of 0 never
				                    // appears before the result file is complete.
				                    if(fok.createNewFile()){
				                    	vOK.add(files[i].getName());
				                    }
									logger.info("获得id为[" + files[i].getName() +"]的聚类成功");

									//尝试删除ckm的聚类
					   				String id = "";
	            					try{
		           					id = files[i].getName();
		        					CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
		        					TrsCkmSoapClient client = server.getClient();
		        					if(client==null) continue;
		        					CluTrsParam cluTrsParam1 = new CluTrsParam();
		        					cluTrsParam1.setcid(id);
		        					CluTrsResult result1 = client.ClusterTrsDel(cluTrsParam1, 0);
		        					if (result1 != null)
		        					{
		        						if (result1.getstatus() != 0)
		        						{
		        							throw new Exception(result1.getxmlret());
		        						}
		        					}
	            				}catch(Exception ee){
	            					logger.error("ckm删除聚类["+id+"]出错，原因是："+ee);
	            				}
				    			}
				    			else if(result!=null&&result.getstatus()==-1){
				    				// A failed job gets its returned text in error.txt, with the
				    				// first gb2312 label changed to match the UTF-8 bytes;
				    				// getClusteringError reads this file back.
				    				if(result.getxmlret()!=null){
					    		    	fos = new FileOutputStream(new File(files[i],ERROR_FILE_NAME));
					    		        fos.write(result.getxmlret().replaceFirst("gb2312", "UTF-8").getBytes("UTF-8"));
					    		        fos.flush();
					    		        fos.close();
				    				}
				                    if(fok.createNewFile()){
				                    	vOK.add(files[i].getName());
				                    }
									logger.info("获得id为[" + files[i].getName() +"]的聚类结果成功。该聚类执行失败");

									//尝试删除ckm的聚类
					   				String id = "";
	            					try{
		           					id = files[i].getName();
		        					CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
		        					TrsCkmSoapClient client = server.getClient();
		        					if(client==null) continue;
		        					CluTrsParam cluTrsParam1 = new CluTrsParam();
		        					cluTrsParam1.setcid(id);
		        					CluTrsResult result1 = client.ClusterTrsDel(cluTrsParam1, 0);
		        					if (result1 != null)
		        					{
		        						if (result1.getstatus() != 0)
		        						{
		        							throw new Exception(result1.getxmlret());
		        						}
		        					}
	            				}catch(Exception ee){
	            					logger.error("ckm删除聚类["+id+"]出错，原因是："+ee);
	            				}
				    			}
							}
							catch (Exception e1)
							{
								// The partial result and the end marker are removed, so the whole
								// download is tried again on the next pass instead of leaving a -3
								// status.
								logger.error("自动获得聚类[" + files[i].getName() +
										"]结果出错，原因是："+e1);
								try{
									File xml = new File(files[i],RESULT_FILE_NAME);
									if(xml.exists()) xml.delete();
									File ok = new File(files[i], OK_FILE_NAME);
									if(ok.exists()) ok.delete();
								}catch(Exception e2){}
							}
							finally
							{
								try
								{
									if(fw!=null){
										fw.close();
									}
									if(fos!=null){
										fos.close();
									}
									if(osw!=null){
										osw.close();
									}
									if(isr!=null){
										isr.close();
									}
									if(br!=null){
										br.close();
									}
								}
								catch(Exception e3){}
							}
						}
					}
					// The pass counter drives the cache clearing at the top of the loop.
					runtime++;
			        logger.debug("GETCLUSTERING:"+runtime);
					currentThread();
					Thread.sleep(1000 * GET_INTERVAL);
				}
			}
			catch (Exception e)
			{
				logger.error("自动获得聚类结果进程出错，原因是："+e);
				GETISRUNNING = false;
			}
			finally
			{
				GETISRUNNING = false;
			}

		}
	}

	public static void main(String[] args) throws Exception
	{
	}
	/**
	 * Submits with the configured default service connection.
	 */
	@Override
	public int clustering(ClusteringParam param)
	{
		CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
		return clustering(param, server);
	}
	/**
	 * Fills param from a keyword search before submitting: the source server comes from
	 * configuration, chosen by business and state, and the database list, columns, where and sort
	 * expressions are derived from searchDTO. It returns 1 or 8 for a null argument, and any
	 * preparation error is logged and rethrown rather than mapped to a code.
	 */
	public int clustering(ClusteringParam param, KeySearchDTO searchDTO)
			throws Exception
	{
		if (param == null)
		{
			return 1;
		}
		if (searchDTO == null)
		{
			return 8;
		}
		String id = "";
		try{
			id = param.getId();
			String state = searchDTO.getState();
			String business = param.getBusiness();  //1是政务类别，3是时政
			// Any business value other than "1", including null, is rewritten to "3"; for both,
			// state "2" selects the archive server settings.
			if(business!=null&&business.equals("1")){
				if(state!=null&&state.equals("2")){
					//从归档库取数据
					param.setHost(TRSPropertyConfiger.getProperty("1_Archive_ServerHost"));
					param.setPort(TRSPropertyConfiger.getProperty("1_Archive_ServerPort"));
					param.setUsername(TRSPropertyConfiger.getProperty("1_Archive_UserName"));
					param.setPassword(TRSPropertyConfiger.getProperty("1_Archive_PassWord"));
				}
				else{
					//从正常库取数据
					param.setHost(TRSPropertyConfiger.getProperty("1_ServerHost"));
					param.setPort(TRSPropertyConfiger.getProperty("1_ServerPort"));
					param.setUsername(TRSPropertyConfiger.getProperty("1_UserName"));
					param.setPassword(TRSPropertyConfiger.getProperty("1_PassWord"));
				}
			}
			else{
				//从时政的库取数据
				param.setBusiness("3");
				if(state!=null&&state.equals("2")){
					//从归档库取数据
					param.setHost(TRSPropertyConfiger.getProperty("3_Archive_ServerHost"));
					param.setPort(TRSPropertyConfiger.getProperty("3_Archive_ServerPort"));
					param.setUsername(TRSPropertyConfiger.getProperty("3_Archive_UserName"));
					param.setPassword(TRSPropertyConfiger.getProperty("3_Archive_PassWord"));
				}
				else{
					//从正常库取数据
					param.setHost(TRSPropertyConfiger.getProperty("3_ServerHost"));
					param.setPort(TRSPropertyConfiger.getProperty("3_ServerPort"));
					param.setUsername(TRSPropertyConfiger.getProperty("3_UserName"));
					param.setPassword(TRSPropertyConfiger.getProperty("3_PassWord"));
				}
			}
			String protocolType = searchDTO.getPrototype();
			String begintime = searchDTO.getDc1();
			String endtime = searchDTO.getDc2();
			// Validation runs before the replacements below, so null or blank fields fail here
			// instead of causing a NullPointerException.
			commonValidFields(protocolType,begintime,endtime);
			begintime = begintime.replaceAll("-", ".");  //表达式中用. 而不是-
			endtime = endtime.replaceAll("-", ".");
			protocolType = protocolType.toUpperCase();
			// The normalised values are written back before keySearchWord builds the expression,
			// and decideTRSDatabase receives the dotted dates.
			searchDTO.setPrototype(protocolType);
			searchDTO.setDc1(begintime);
			searchDTO.setDc2(endtime);
			String searchWord = TRSSearchHelper.keySearchWord(searchDTO);
			param.setDatabase(decideTRSDatabase(protocolType,begintime,endtime,searchDTO.getState()));
			param.setDoccol("doccontent");
			param.setIdcol("reduant1");
			param.setTitlecol("reduant1");
			param.setWhereexpr(searchWord);
			param.setSortexpr("-capturetime");
		}
		catch(Exception e)
		{
			logger.error("com.calbedor.webra.beans.CKMClustering#clustering处理ID为[" + id
					+ "]的聚类的传入参数时出错" + e.toString() );
			throw e;
		}

		return clustering(param);
	}
	/**
	 * 公共 按条件查询 判断属性必须存在的属性值合法性方法
	 *
	 * @throws Exception
	 */
	private void commonValidFields(String protocolType,String begintime,String endtime)throws Exception {
		if (StringUtils.isBlank(protocolType)){
			throw new Exception("搜索时必须指定协议类别");
		}
		if(StringUtils.isBlank(begintime)){
			throw new Exception("查询起始时间点为必须输入的参数项!");
		}
		if(StringUtils.isBlank(endtime)){
			throw new Exception("查询结束时间点为必须输入的参数项!");
		}

		if (!Constants.patternTime.matcher(begintime).matches()){
			throw new Exception("查询起始时间日期格式不对,必须为('yyyy-mm-dd hh24:mi:ss' 或 'yyyy-mm-dd' 或 'yyyy.mm.dd hh24:mi:ss' 或 'yyyy.mm.dd')!");
		}
		if (!Constants.patternTime.matcher(endtime).matches()){
			throw new Exception("查询结束日期格式不对,必须为('yyyy-mm-dd hh24:mi:ss' 或 'yyyy-mm-dd' 或 'yyyy.mm.dd hh24:mi:ss' 或 'yyyy.mm.dd')!");
		}
	}

	/**
	 * 重点查询 返回TRS数据库名字符串
	 *
	 * @param protocolName
	 * @param begintime
	 * @param endtime
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public String decideTRSDatabase(String protocolName,String begintime,String endtime,String state)throws Exception{
		// Turns the protocol list into a table list, then either maps it to archive tables or
		// expands it to one name per table per day in the date range.
		String dbName = "";
		StringBuffer sb = new StringBuffer();
		String[] keyTable;
		//根据协议类别选择数据库
		if (protocolName.equalsIgnoreCase("DATA_ALL")) {
			keyTable = TRSPropertyConfiger.getHspProtoMapTRSDB().get(protocolName);
		} else {
			String[] protocols = protocolName.split(";");
			String stable = "";
			String temp = "";
			for (int i = 0; i < protocols.length; i++) {
				if(!StringUtils.isNotBlank(protocols[i])){
					continue;
				}
				String[] mapping;
				if(TRSPropertyConfiger.getHspProtoMapTRSDB().get(protocols[i])==null){
					mapping = new String[] {"TCF"};
				}
				else{
					mapping = TRSPropertyConfiger.getHspProtoMapTRSDB().get(protocols[i]);
				}
				for(int k=0;k<mapping.length;k++){
					if(stable.indexOf(mapping[k])==-1){   //若库中不包含则添加，保证不重复,有包含的现象对于BBS实际上也没问题
						stable = stable + "," + mapping[k];
					}
				}
				//达到三个库了就退出
				if(stable.length()==0){
					continue;
				}
				temp = stable.substring(1);
				if(temp.split(",").length!=3){
					continue;
				}
				else{
					break;
				}
			}
			// When no protocol gave a table, for example an input of only semicolons, the DATA_ALL
			// mapping is used.
			if(stable.length()==0){
				keyTable = TRSPropertyConfiger.getHspProtoMapTRSDB().get("DATA_ALL");
			}
			else{
				stable = stable.substring(1);  //去掉开头的逗号
				keyTable = stable.split(",");
			}
		}
		//归档库不独立存在且查询归档数据时，直接使用归档库，不按时间范围计算库名
		if (!Constants.isArchiveServerStandalone
				&& "2".equals(state)) {
			dbName = "";
			for (int i = 0; i < keyTable.length; i++) {
				if (keyTable[i].indexOf("ECF") != -1) {
					dbName += ",ARC_ECF";
				} else if (keyTable[i].indexOf("HCF") != -1) {
					dbName += ",ARC_HCF";
				} else if (keyTable[i].indexOf("TCF") != -1) {
					dbName += ",ARC_TCF";
				}
			}
			if (dbName.length() < 1) {
				throw new Exception("归档库不独立存在时没找到归档库列表");
			}
			dbName = dbName.substring(1);
			return dbName;
		}

		// The year, month and day come from fixed offsets 0-4, 5-7 and 8-10, so the dates must
		// begin with a four-digit year and two-digit month and day, each followed by one
		// separator. calEnd is cloned from calBegin, so both keep the same time of day and
		// before() compares dates only.
		Calendar calBegin = Calendar.getInstance();
		calBegin.set(Calendar.YEAR, Integer.parseInt(begintime.substring(0, 4)));
		calBegin.set(Calendar.MONTH, Integer.parseInt(begintime.substring(5, 7)) - 1);// 注意月份从0开始
		calBegin.set(Calendar.DAY_OF_MONTH, Integer.parseInt(begintime.substring(8, 10)));

		Calendar calEnd = (Calendar)calBegin.clone();
		calEnd.set(Calendar.YEAR, Integer.parseInt(endtime.substring(0, 4)));
		calEnd.set(Calendar.MONTH, Integer.parseInt(endtime.substring(5, 7)) - 1);// 注意月份从0开始
		calEnd.set(Calendar.DAY_OF_MONTH, Integer.parseInt(endtime.substring(8, 10)));

		//最多只取结束时间前三个月内的库
		Calendar calMed = (Calendar) calEnd.clone();
		// The range is capped at three months ending on the end date: end 2020.06.30 gives
		// 2020.03.30 plus one day, 2020.03.31, so an earlier begin date moves to 2020.03.31.
		calMed.add(Calendar.MONTH, -3);
        calMed.add(Calendar.DAY_OF_MONTH, 1);
        if(calBegin.before(calMed))
        	calBegin = calMed;
		// One day is added so the end date itself is included by the before() loop.
		calEnd.add(Calendar.DATE, 1);
		int i = 0;
		String month = "";
		// Example: tables {ECF, TCF}, begin 5th and end 6th of one month, and M =
		// getSpecificMonth(month) give ECFM_05,TCFM_05,ECFM_06,TCFM_06; days below ten get a
		// leading zero.
		while (calBegin.before(calEnd)) {
			i = calBegin.get(Calendar.DAY_OF_MONTH);
			month = TRSSearchHelper.getSpecificMonth(calBegin.get(Calendar.MONTH) + 1);
			for (int m = 0; m < keyTable.length; m++) {
				if (i < 10) {
					sb.append(",").append(keyTable[m]).append(month).append("_0").append(i);
				} else {
					sb.append(",").append(keyTable[m]).append(month).append("_").append(i);
				}
			}
			calBegin.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Removes the leading comma; when the begin date is after the end date no day is added and
		// an empty string is returned.
		sb.replace(0, 1, "");
		dbName = sb.toString();
		return dbName;
	}
	@Override
	public String getClusteringError(String id) {
		// Maps the status codes to messages: an empty string for success, fixed texts for a
		// missing or unfinished job, and for -3 the contents of error.txt, with lines joined
		// without separators, or an unknown-error text when the file is absent or unreadable.
		int state = this.getClusteringStatus(id);
		if(state==0){
			return "";
		}
		else if(state==-1){
			return "不存在该聚类";
		}
		else if(state==-2){
			return "该聚类尚未完成";
		}
		else{
			FileReader fr = null;
			BufferedReader br = null;
			String error = "";
			try{
				File file = new File(clusteringDir(id), ERROR_FILE_NAME);
				if(!file.exists()){
					return "未知错误";
				}
				fr = new FileReader(file);
				br = new BufferedReader(fr);
				String line = "";
				while((line=br.readLine())!=null){
					error = error + line;
				}
				return error;
			}catch(Exception e){
				return "未知错误";
			}
			finally{
				try{
					if(fr!=null){
						fr.close();
					}
					if(br!=null){
						br.close();
					}
				}catch(Exception e){}
			}
		}
	}
	@Override
	public void stopClustering(String id) {
		FileOutputStream fos = null;
		try{
			// Acts only on an unfinished job; finished or missing jobs are left as they are.
			int state = this.getClusteringStatus(id);
			if(state==-2){
				//尝试删除ckm的聚类
				try{
					CKMServer server = new CKMServer(CKMHOST, CKMUSER, CKMPWD);
					TrsCkmSoapClient client = server.getClient();
					CluTrsParam cluTrsParam = new CluTrsParam();
					cluTrsParam.setcid(id);
					CluTrsResult result = client.ClusterTrsStop(cluTrsParam, 0);
					if (result != null)
					{
						if (result.getstatus() != 0)
						{
							throw new Exception(result.getxmlret());
						}
						result = client.ClusterTrsDel(cluTrsParam, 0);
						if (result != null)
						{
							if (result.getstatus() != 0)
							{
								throw new Exception(result.getxmlret());
							}
						}
					}
				}catch(Exception ee){
					logger.error("stopClustering中ckm中止聚类["+id+"]出错，原因是："+ee);
				}
				// error.txt and clustering.ok are written even when the remote stop failed, so the
				// status becomes -3 and the poller caches the directory as ended instead of
				// querying it again.
				File file = clusteringDir(id);
	    		fos = new FileOutputStream(new File(file,ERROR_FILE_NAME));
	            fos.write("该聚类被人为中止".getBytes("UTF-8"));
	            fos.flush();
	            fos.close();
	            File fok = new File(file,OK_FILE_NAME);
	            if(!fok.exists()){
		            fok.createNewFile();
	            }
			}
		}
		catch(Exception e){
			logger.error("中止聚类["+id+"]出错，原因是："+e);
		}
		finally{
			try{
				if(fos!=null){
					fos.close();
				}
			}
			catch(Exception e1){}
		}
	}
}
