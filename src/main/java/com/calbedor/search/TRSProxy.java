/*
 * Runs one paged search session, keyed by license code, across every server configured for the
 * current search type, and serves the requested page from XML files under Config.SAVE_PATH.
 * getOutLineResultQuickly registers a SearchInfo in HashInfo.HASH_SEARCH_INFO and starts SubThread
 * workers for each server. It then spins until some worker has counted records and reads the
 * current page file. Each worker queries its views in growing batches and takes the per-license
 * write lock from HashInfo, which hands it a page number. Under that lock it appends hits to that
 * page, updates totals and finished counts in the shared SearchInfo, and on completion closes the
 * per-protocol savers and writes info.xml.
 */
package com.calbedor.search;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSHitPoint;
import com.eprobiti.trs.TRSResultSet;
import com.calbedor.webra.beans.CKMCaller;
import com.calbedor.webra.beans.CustAbstract;
import com.calbedor.webra.beans.Features;
import com.calbedor.webra.beans.KeySearchDTO;
import com.calbedor.webra.beans.TRSDataResult;
import com.calbedor.webra.util.TRSKeywordFilter;
import com.calbedor.webra.util.TRSSearchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TRSProxy extends TRSDataResult {
	private String strClasspath = this.getClass().getName();
	
	/**
	 * The logger name is "dyf." plus the class name; debug is read once when the object is built,
	 * so later log-level changes are not seen here.
	 */
	private Logger logger = Logger.getLogger("dyf." + strClasspath);
	boolean debug = logger.isDebugEnabled();
	/**
	 * 相关度排序
	 */
	private boolean bRelevance = false;
	
	/**
	 * 本详细查询是否完毕
	 */
	private boolean isFinished = false;
	
	/**
	 * 设置当前页码
	 * @param currentPage
	 */
	@Override
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}


	/**
	 * 本次检索是否完毕
	 * @return
	 */
	public boolean searchIsFinished() {
		return isFinished;
	}
	
	/**
	 * Fields the keyword is searched in; together with keyWord this decides how many workers start
	 * per server and which views each one may query.
	 */
	private String [] keyArea = null;
	
	private String keyWord = null;
	
	@Override
	public String[] getKeyArea() {
		return keyArea;
	}

	@Override
	public void setKeyArea(String[] keyArea) {
		this.keyArea = keyArea;
	}

	/**
	 * Cap on records collected for the whole session across all servers; recomputed on every
	 * getOutLineResultQuickly call and used by workers as the stop condition.
	 */
	private int intMaxCount = Config.RESULT_SIZE;
	/**
	 * Comma-joined form of keyArea, built inside the server loop and only tested with indexOf for
	 * the two-field doccontent/attachname case.
	 */
	private String s_keyArea = "";
	/**
	 * Number of view-family workers started for one server in multi-table mode; taken from the
	 * first server only, and used by workers as the group size when counting completions in
	 * threadList.
	 */
	private int intTables = 0;
	
	/**
	 * Set when the key areas fall outside the single-field and doccontent+attachname cases;
	 * workers then count a finished server only after a whole group of intTables completions.
	 */
	private boolean isMulTb = false;
	
	/**
	 * 取得最初查询的数据(按字段的查询数据过程,显示用的数据源)
	 * 
	 * @throws Exception
	 * @return List
	 */
	@Override
	public List<Features> getOutLineResultQuickly() throws Exception {
		
		ArrayList<Features> arrList = new ArrayList<Features>();
		
		try {
			if (debug){
				logger.debug("table is :" + getTable());
				logger.debug("where condition :" + getWhere());
				logger.debug("sort is :" + getSort());
				logger.debug("field list: " + getFields());
			}
			
			// A blank sort defaults to LIFO, which also keeps the toLowerCase call below from
			// running on a null.
			if (StringUtils.isBlank(getSort()))
				setSort("LIFO");
			
			if (getSort().toLowerCase().indexOf("relevance") != -1) {
				bRelevance = true;
			}
			
			// The cap is clamped into 1..RESULT_SIZE: a prune value of 0 or less, or one above
			// RESULT_SIZE, both become RESULT_SIZE.
			intMaxCount = getClusterPrune();
			
			
			if (intMaxCount>Config.RESULT_SIZE){
				intMaxCount = Config.RESULT_SIZE;
			}
			
			if (intMaxCount <= 0){
				intMaxCount = Config.RESULT_SIZE;
			}
			
			// The SearchInfo must be in the shared map before any worker starts, because workers
			// look it up by license code and return at once when it is absent.
			SearchInfo searchInfo = new SearchInfo();
			searchInfo.setCondition(this.getWhere());
			searchInfo.setFinished(false);
			searchInfo.setFinishedNum(0);
			searchInfo.setLicenseCode(this.getLicenseCode());
			searchInfo.setPageSize(this.getPageSize());
			searchInfo.setTotalRecords(0);
			searchInfo.setType(this.getTrsNo());
			HashInfo.HASH_SEARCH_INFO.put(this.getLicenseCode(), searchInfo);
			
			//开线程搜索各服务器
			List<TRSServerInfo> listServers = HashInfo.HASH_SERVERS.get(this.getTrsNo());
			// An empty or missing server list for this search type falls through to the exception
			// at the end.
			if (listServers!=null && listServers.size()>0){
				for(int i=0;i<listServers.size();i++){
					int subThreadNum = 0;
					logger.info(this.getLicenseCode() + "=start=" +i + "=" +  listServers.get(i).getHost() + ":" +  listServers.get(i).getPort());
					
					String tables = this.getTable();
					String s_where = this.getWhere();
					String s_where_n = "";
					KeySearchDTO sdto = new KeySearchDTO();
					// Keyword mode: how workers are split depends on which key areas were chosen;
					// without a keyword each server gets one unfiltered worker.
					if (this.keyArea != null && this.keyWord != null && !"".equals(this.keyWord.trim())) {
						for (int j = 0; j < keyArea.length; j++) {
							if (j != 0){
								s_keyArea += ",";
							}
							s_keyArea += keyArea[j];
						}
						if (this.keySearchDTO != null) {
							sdto = KeySearchDTO.clone(this.keySearchDTO);
						}
						// One worker per server with the empty view filter, which every view name
						// starts with, using the caller's where clause as given.
						if (keyArea.length == 1 && ("doccontent".equals(keyArea[0]) || "attachname".equals(keyArea[0]))) {
							SubThread thread = new SubThread(listServers.get(i), i, this);
							thread.setWhere(s_where);
							thread.start();
						} else if (
								keyArea.length == 2 && 
								s_keyArea.indexOf("doccontent") >= 0 && 
								s_keyArea.indexOf("attachname") >= 0) 
						{
							SubThread thread = new SubThread(listServers.get(i), i, this);
							thread.setWhere(s_where);
							thread.start();
						} 
						else if (keyArea.length == 1 && "urlname".equals(keyArea[0])) 
						{
							// urlname-only searches are limited to views whose names start with
							// HCF; the subject-only branch below limits to ECF.
							SubThread thread = new SubThread(listServers.get(i), i, this);
							thread.setViewFilter("HCF");
							thread.setWhere(s_where);
							thread.start();
						} else if (keyArea.length == 1 && "subject".equals(keyArea[0])) {
							SubThread thread = new SubThread(listServers.get(i), i, this);
							thread.setViewFilter("ECF");
							thread.setWhere(s_where);
							thread.start();
						} else {
							// Up to three workers per server, one per view family named in the
							// table list, each with a where clause rebuilt by keySearchWord from
							// the cloned DTO and the field list shown.
							isMulTb = true;
							if (tables.indexOf("TCF") >= 0) {
								SubThread thread = new SubThread(listServers.get(i), i, this);
								thread.setViewFilter("TCF");
								s_where_n =TRSSearchHelper.keySearchWord(sdto, "urlname,subject");
								thread.setWhere(s_where_n);
								thread.start();
								subThreadNum++;
							}
							if (tables.indexOf("ECF") >= 0) {
								SubThread thread = new SubThread(listServers.get(i), i, this);
								thread.setViewFilter("ECF");
								s_where_n = TRSSearchHelper.keySearchWord(sdto, "urlname");
								thread.setWhere(s_where_n);
								thread.start();
								subThreadNum++;
							}
							if (tables.indexOf("HCF") >= 0) {
								SubThread thread = new SubThread(listServers.get(i), i, this);
								thread.setViewFilter("HCF");
								s_where_n =TRSSearchHelper.keySearchWord(sdto, "subject");
								thread.setWhere(s_where_n);
								thread.start();
								subThreadNum++;
							}
							// Only the first server's count is kept, so every server is assumed to
							// start the same number of family workers.
							if (intTables == 0) {
								intTables = subThreadNum;
							}
						}
					} else {
						// Without a keyword, one worker per server searches all views with the
						// plain where clause.
						SubThread thread = new SubThread(listServers.get(i), i, this);
						thread.setWhere(s_where);
						thread.start();
					}
				}
				
				//若总记录数取到
				searchInfo = null;
				//等到判断总数不为零
				while(true){
					// Spins without sleeping until a worker has added records; if the entry was
					// removed (session finished with nothing found, or reset by a worker), an
					// empty list is returned.
					searchInfo = HashInfo.HASH_SEARCH_INFO.get(getLicenseCode());
					if (searchInfo==null)
						return arrList;
					if (searchInfo.getTotalRecords()>0)
						break;
				}
				
				//允许继续执行
				try{
					// Marks this license as having a reader on the current page; the finally block
					// removes the mark whatever happens.
					HashInfo.HASH_READ.put(getLicenseCode(), getCurrentPage());
					// Waits in 10 ms steps for a worker's write lock to clear, giving up after
					// about 1000 tries (roughly ten seconds) and reading anyway.
					int times = 0;
					while(true)
					{
						if (HashInfo.haveWriteLocker(getLicenseCode()))
						{
							Thread.sleep(10);
							times ++;
							if (times>1000)
								break;
						}else
						{
							break;
						}					
					}
					
					File baseFile = new File(Config.SAVE_PATH);
					File searchFile = new File(baseFile,this.getLicenseCode());
					
					// Looked up again because a finishing worker removes the entry; in that case
					// the state is rebuilt from the info.xml it saved.
					searchInfo = HashInfo.HASH_SEARCH_INFO.get(getLicenseCode());
					if (searchInfo == null)
					{
						File fileInfo = new File(searchFile,"info.xml");
						searchInfo = FileUtil.parseSearchInfo(fileInfo.getAbsolutePath(), Config.CHARSET);
						if (searchInfo==null)
							throw new Exception("查询出错，解析[" + getLicenseCode() + "]查询信息文件出错");
						
						setTotalRecordCount(searchInfo.getTotalRecords());
						// Page count is the ceiling of total over page size, e.g. 45 records at 20
						// per page gives 45/20 = 2 plus 1 for the remainder, so 3 pages.
						setTotalPage(searchInfo.getTotalRecords()%searchInfo.getPageSize()==0 ? searchInfo.getTotalRecords()/searchInfo.getPageSize() : searchInfo.getTotalRecords()/searchInfo.getPageSize() + 1);
						setLicenseCode(searchInfo.getLicenseCode());
						// Progress percentage comes from Config using the search type and how many
						// servers have finished.
						selectPercent = Config.getSelectPercent(searchInfo.getType(),searchInfo.getFinishedNum());
						isFinished = searchInfo.isFinished();
						// Pages are stored one per file, named by page number, so page 3 is read
						// from 3.xml in the session folder.
						return (List)FileUtil.readXML(new File(searchFile,this.getCurrentPage()+".xml").getAbsolutePath(), Config.CHARSET);
					}
					
					setTotalRecordCount(searchInfo.getTotalRecords());
					setTotalPage(searchInfo.getTotalRecords()%searchInfo.getPageSize()==0 ? searchInfo.getTotalRecords()/searchInfo.getPageSize() : searchInfo.getTotalRecords()/searchInfo.getPageSize() + 1);
					setLicenseCode(searchInfo.getLicenseCode());
					selectPercent = Config.getSelectPercent(searchInfo.getType(),searchInfo.getFinishedNum());
					isFinished = searchInfo.isFinished(); 
					return (List)FileUtil.readXML(new File(searchFile,this.getCurrentPage()+".xml").getAbsolutePath(), Config.CHARSET);
					
				}catch(Exception e){
					throw e;
				}
				finally{
					HashInfo.HASH_READ.remove(getLicenseCode());
				}
				
				
			}else{
				throw new Exception("TRSSERVER配置有问题");
			}
		} catch (Exception ex) {
			// Errors are logged and rethrown unchanged to the caller.
			logger.error(ex);
			throw ex;
		}
	}
	
	/**
	 * Progress percentage of the last read, set from Config after each page read.
	 */
	private int selectPercent;
	
	@Override
	public int getSelectPercent() {
		return selectPercent;
	}
	
	/**
	 * Completion markers shared by all workers of this proxy; one "true" is added per completed
	 * worker, and its size modulo intTables tells when a full group of family workers has
	 * finished.
	 */
	private List threadList = new ArrayList();
	
	
	/**
	 * Worker that searches one server: it walks the table's views from last to first in batches,
	 * and writes hits into pages handed out by HashInfo's write lock until its hits run out or the
	 * session is finished.
	 */
	private class SubThread extends Thread{
		/**
		 * Prefix every queried view name must start with; the empty default matches all views.
		 */
		private String viewFilter = "";
		
		/**
		 * Search condition; an empty value is replaced in run by the proxy's own where clause.
		 */
		private String where = "";
		
		/**
		 * @return the where
		 */
		public String getWhere() {
			return where;
		}

		/**
		 * @param where the where to set
		 */
		public void setWhere(String where) {
			this.where = where;
		}

		public String getViewFilter() {
			return viewFilter;
		}

		public void setViewFilter(String viewFilter) {
			this.viewFilter = viewFilter;
		}

		private TRSServerInfo server;
		
		@Override
		@SuppressWarnings("unchecked")
		public void run(){
				TRSConnection trsConnection = null;
				TRSResultSet trsrs = null;
				Features features = null;
				CustAbstract abstractUtil = null;
				String content = "";
				String noheadContent = "";
				String dbname = "";
				String hitField = "";
				List<Features> arrList = null;
				boolean haveLock = false;
				SearchInfo searchInfo = null;
				int pageNo = -1;
				int pageSize = 0;
				int readCount = 0;
				int rsCount = 0;
				String viewname="";
				
				if("".equals(where)){
					where = TRSProxy.this.getWhere();
				}
				
				String viewnames = TRSProxy.this.getTable();
				// The table setting may separate view names with commas or semicolons.
				String[] arrviewnames = viewnames.split(",|;");
				
				// Views are consumed from the end of the list towards the start.
				int viewIdx = arrviewnames.length - 1;
				// Batch window, doubled after each batch, so with 10 views and no filter the
				// batches are indexes 9–7, then 6–1, then 0; views rejected by the filter still
				// use up a slot.
				int viewnum = 3;
				
				views:
				while(viewIdx>=0){
					try{
						StringBuffer sb = new StringBuffer();
						int x = 0;
						while(viewIdx>=0 && x<viewnum){
							if(!arrviewnames[viewIdx].startsWith(viewFilter)){
								x++;
								viewIdx--;
								continue;
							}
							if (sb.length()>0){
								sb.append(",");
							}
							sb.append(arrviewnames[viewIdx]);
							x++;
							viewIdx--;
						}
						viewnum <<= 1;
						
						viewname = sb.toString();
						// A batch runs if it has views, or if it is the last pass even when empty,
						// so that the completion bookkeeping below still happens with zero hits.
						if (viewname!=null && (viewname.trim().length()>0 || viewIdx<0)){
							try{
								rsCount = -1;
								// No connection is opened for an empty batch; rsCount 0 then sends
								// it straight to the zero-hit path.
								trsConnection = viewname.trim().length()>0 ? server.getConn() : null;
								if (viewname.trim().length()==0)
									rsCount = 0;
								else if (trsConnection!=null && (trsConnection instanceof TRSConnection))
								{
									if(isBig5()){
										trsConnection.setAutoExtend(null, null, null, 16384);
									}
									if(isSynmean()){
										trsConnection.setAutoExtend(null, null, null, 1);
									}
									
									// 设定每次扩展记录数与最大记录搜索数,防止检索结果发散
									trsConnection.SetExtendOption("ESTIMATEUNIT",
											"20000");
									
									trsConnection.SetExtendOption("ESTIMATESTOPS",intMaxCount+"");	
									
									//先拿总数，若为零，则置完成标志
									trsrs = trsConnection.executeSelect(viewname, where,getSort(),"",getFields(),1,115,false);
									// Read options and buffer sizes are set before counting and
									// reading the result set.
									trsrs.setReadOptions(115, getFields(), null);
									trsrs.setBufferSize(200,200);
									rsCount = (int)trsrs.getRecordCount();
								}else{
									throw new Exception("获取TRS数据库连接失败!");
								}
								
							}catch(Exception e){
								throw e;
							}
							logger.info(TRSProxy.this.getLicenseCode() + "(" + viewname + ")=search=" + index + "==" + server.getHost() + ":" +  server.getPort() +"=" + "==" + rsCount);
							
							File baseFile = new File(Config.SAVE_PATH);
							File searchFile = new File(baseFile,TRSProxy.this.getLicenseCode());
							
							// Zero hits: the worker still takes the lock so it can record
							// completion and possibly finish the session, then moves to the next
							// batch.
							if (rsCount<=0){
								
								//无结果时更新完成数
								while(true){
									// A return of 0 means the session is gone and the worker
									// exits; a positive value is the page it now owns; any other
									// value means retry after 10 ms.
									pageNo = HashInfo.getWriteLocker(TRSProxy.this.getLicenseCode());
									if (pageNo==0)
										return;
									else if (pageNo>0){
										haveLock = true;
										searchInfo = HashInfo.HASH_SEARCH_INFO.get(TRSProxy.this.getLicenseCode());
										if (searchInfo ==null)
											return;
										
										// viewIdx below zero means this was the worker's last
										// batch, so it counts as a completed worker.
										if(viewIdx<0)	
										{
											TRSProxy.this.threadList.add("true");	
											if(TRSProxy.this.isMulTb){
												// In multi-table mode a server counts as finished
												// only on every intTables-th marker, e.g. with 3
												// families the 3rd, 6th and 9th completions each add
												// one.
												if(TRSProxy.this.threadList.size()%TRSProxy.this.intTables==0){
													searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
												}
											}
											else{
												searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
											}
										}
										
										// The session ends when the record cap is reached or
										// Config reports 100 percent for this many finished
										// servers.
										if (searchInfo.getTotalRecords() == TRSProxy.this.intMaxCount || Config.getSelectPercent(TRSProxy.this.getTrsNo(), searchInfo.getFinishedNum())==100){
											searchInfo.setFinished(true);
										}
										HashInfo.HASH_SEARCH_INFO.put(TRSProxy.this.getLicenseCode(),searchInfo);
										
										// Finishing closes the per-protocol savers, saves info.xml
										// with the per-protocol counts, and removes the shared
										// entry, which stops the reader and all other workers.
										if (searchInfo.isFinished()){
											proxy.closeSaver();
											FileUtil.saveSearchInfo(searchInfo,TRSProxy.this.hashPoll, Config.CHARSET);
											HashInfo.HASH_SEARCH_INFO.remove(TRSProxy.this.getLicenseCode());
											
											if (haveLock){
												HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
												haveLock = false;
											}
										}
										break;
									}
									Thread.sleep(10);
								}
								
								continue;
							}
							
							
							long tb = System.currentTimeMillis();
							
							//读取首页
							while(true){
								pageNo = HashInfo.getWriteLocker(TRSProxy.this.getLicenseCode());
								if (pageNo==0){
									return;
								}else if (pageNo>0){
									haveLock = true;
									
									//判断是否达到截止条件
									searchInfo = HashInfo.HASH_SEARCH_INFO.get(TRSProxy.this.getLicenseCode());
									if (searchInfo ==null)
										return;
									// The page owned under the lock may already hold records from
									// other workers; new hits are appended to it.
									arrList = FileUtil.readXML(new File(searchFile,pageNo+".xml").getAbsolutePath(), Config.CHARSET);
									logger.info(TRSProxy.this.getLicenseCode() + "(" + viewname+")=readPage1=" + index + "==" + server.getHost() + ":" +  server.getPort() +"=" + "=" +arrList.size());
									pageSize = searchInfo.getPageSize();
									while(true){
										if (arrList.size() < pageSize){
											// Free slots, limited by this batch's hits and by what
											// is left under the cap, e.g. page size 20 with 15
											// stored, 100 hits, cap 200 and total 190 gives min(5,
											// 100, 10) = 5.
											readCount = pageSize-arrList.size();
											if (readCount>rsCount)
												readCount = rsCount;
											
											//判断是否超过最大数
											if (readCount>TRSProxy.this.intMaxCount - searchInfo.getTotalRecords()){
												readCount = TRSProxy.this.intMaxCount - searchInfo.getTotalRecords();
											}
											
											int i = 0;
											int readIndex = 0;
											
											abstractUtil = new CustAbstract();
											TRSHitPoint [] trsHitPoints =  null;
											
											// Replaced for each record by the field list for that
											// record's dbname.
											String[] arrFields = getFields().split(",");
											// Every hit is read; records are written out whenever
											// a chunk of readCount has been collected.
											for(int j=0;j<rsCount;j++){
												if (trsrs.moveTo(0, j)){
													//特殊表字段列表
													arrFields = TRSSearchHelper.getProtocolFileds(trsrs.getString("dbname"), TRSSearchHelper.COMMON_FIELDS.split(","));
													features =  new Features();
													
													for (i=0; i<arrFields.length;i++){
														if (!StringUtils.isBlank(arrFields[i])){
															// Content is fetched with red highlighting; with hit
															// points it is cut around them, otherwise it is
															// stripped of HTML and cut around the keyword, or
															// summarised by CKMCaller when CALCULATE_ABS is set.
															if (arrFields[i].equals("doccontent")
																	&& ((proxy.keyWord != null && proxy.keyWord.length() > 0) || (CALCULATE_ABS && (proxy.keyWord == null || proxy.keyWord.equals("")))))
															{
																content = trsrs.getString(arrFields[i],"red");
																//设置正文摘要与命中点
																if (StringUtils.isNotBlank(content)) {
																	trsHitPoints = trsrs.getHitPoints("doccontent");
																	if (trsHitPoints == null){
																		if(!CALCULATE_ABS){
																			// When attachname was one of the searched areas, its
																			// value is put before the content so keyword matches
																			// in it can show in the summary.
																			for(String area : proxy.keyArea != null ? proxy.keyArea : new String[0]){
																				if(area.equalsIgnoreCase("attachname")){
																					if(trsrs.getString("attachname") != null && trsrs.getString("attachname").length()>0){
																						content = "attachname:" + trsrs.getString("attachname") + " " + content;
																					}
																				}
																			}
																			content = TRSKeywordFilter.filterHtmlMark(content);
																			hitField = TRSSearchHelper.getHitField(content, proxy.keyWord);
																		}else{
																			hitField = CKMCaller.getAbstract(content);
																		}
																	}else {
																		abstractUtil.setHitPoints(trsHitPoints.length);
																		hitField = TRSKeywordFilter.filterHtmlMark(abstractUtil.getCutAbstract(content));
																	}
																}
																BeanUtils.setProperty(features, "hitfield", hitField);
															}
															else if (arrFields[i].equals("capturetime") ||
																	arrFields[i].equals("receivedate") ||
																	arrFields[i].equals("senddate")){
																// Date fields have every dot replaced by a hyphen
																// before being stored.
																if (trsrs.getString(arrFields[i])!=null)
																	BeanUtils.setProperty(features, arrFields[i], trsrs.getString(arrFields[i]).replaceAll("\\.", "-"));
															}
															else
															{
																BeanUtils.setProperty(features, arrFields[i], trsrs.getString(arrFields[i]));
																
																// Here the summary comes from keyword matching and
																// is cut to CALCULATE_ABS_LEN characters.
																if (arrFields[i].equals("doccontent")){
																	content = trsrs.getString(arrFields[i],"red");
																	content = TRSKeywordFilter.filterHtmlMark(content);
																	if(CALCULATE_ABS){
																		hitField = CKMCaller.getAbstract(content);
																	}else{
																		hitField = TRSSearchHelper.getHitField(content, proxy.keyWord);
																		if (hitField.length() > CALCULATE_ABS_LEN) {
																			hitField = hitField.substring(0, CALCULATE_ABS_LEN);
																		}
																	}
																	BeanUtils.setProperty(features, "hitfield", hitField);
																}
															}
														}
													}
													// md5 is filled from the record's simid.
													features.setMd5(features.getSimid());
													
													features.setRelevlace(trsrs.getRelevance());
													features.setServerip(server.getHost());
													features.setServerport(server.getPort());
													arrList.add(features);
													
													// When polling by protocol, each record is also
													// written to that protocol's own file set through
													// savePollData.
													if (proxy.isPollByProtocol4OutLine()){
														proxy.savePollData(features);
													}
				
													features = null;
													readIndex++;
				
													// A chunk is complete: it is trimmed to the cap if
													// needed, the page is saved and the total grows by
													// readCount.
													if (readIndex>=readCount){
														// If the chunk would pass the cap, the list is cut
														// to its first (cap − total) entries, or emptied
														// when the cap is already met.
														if (searchInfo.getTotalRecords() + readIndex > TRSProxy.this.intMaxCount){
															List tmpList = new ArrayList();
															if (searchInfo.getTotalRecords() < TRSProxy.this.intMaxCount){
																tmpList = arrList.subList(0, TRSProxy.this.intMaxCount - searchInfo.getTotalRecords());
																readCount = TRSProxy.this.intMaxCount - searchInfo.getTotalRecords();
															}else{
																readCount = 0;
															}
															arrList = tmpList;
														}
														
														// Empty lists are neither written nor counted, so
														// the stored page and the total stay as they were.
														if(arrList.size()>0){
															FileUtil.saveXML(new File(searchFile,pageNo+".xml").getAbsolutePath(), 
																Config.CHARSET, 
																arrList, 
																(TRSProxy.this.getFields()+",hitfield,md5,serverip,serverport").split(","));
															//更新总数
															searchInfo.setTotalRecords(searchInfo.getTotalRecords() + readCount);
														}
														
														// The last hit of the last batch counts this worker
														// as completed, following the same group rule as the
														// zero-hit path.
														if (j==rsCount-1){
															if(viewIdx<0)	
															{
																TRSProxy.this.threadList.add("true");	
																if(TRSProxy.this.isMulTb){
																	if(TRSProxy.this.threadList.size()%TRSProxy.this.intTables==0){
																		searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
																	}
																}
																else{
																	searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
																}
															}
														}
													}else{	
														// A partial chunk with the cap already reached
														// counts as a finished server.
														if (searchInfo.getTotalRecords() == TRSProxy.this.intMaxCount){
															searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
														}
													}
													
													if (searchInfo.getTotalRecords() == TRSProxy.this.intMaxCount || Config.getSelectPercent(TRSProxy.this.getTrsNo(), searchInfo.getFinishedNum())==100){
														searchInfo.setFinished(true);
													}
													
													HashInfo.HASH_SEARCH_INFO.put(TRSProxy.this.getLicenseCode(),searchInfo);

													logger.info(TRSProxy.this.getLicenseCode() + "(" + viewname+")=write=" + index + "==" + server.getHost() + ":" +  server.getPort() +"=" +searchInfo.getTotalRecords());
													
													// When finished, the same close, save and remove
													// steps as in the zero-hit path run, then the thread
													// ends.
													if (searchInfo.isFinished()){
														proxy.closeSaver();
														FileUtil.saveSearchInfo(searchInfo,TRSProxy.this.hashPoll, Config.CHARSET);
														HashInfo.HASH_SEARCH_INFO.remove(TRSProxy.this.getLicenseCode());
														
														if (haveLock){
															HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
															haveLock = false;
														}
														return;
													}else if (readIndex>=readCount){
														if (haveLock){
															HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
															haveLock = false;
														}
														
														tb = System.currentTimeMillis();
														//读取次页
														while(true){
															pageNo = HashInfo.getWriteLocker(TRSProxy.this.getLicenseCode());
															if (pageNo==0)
																return;
															else if (pageNo>0){
																haveLock = true;
																
																searchInfo = HashInfo.HASH_SEARCH_INFO.get(TRSProxy.this.getLicenseCode());
																if (searchInfo ==null)
																	return;
																arrList = FileUtil.readXML(new File(searchFile,pageNo+".xml").getAbsolutePath(), Config.CHARSET);
																logger.info(TRSProxy.this.getLicenseCode() + "(" + viewname+")=readPage3=" + index + "==" + server.getHost() + ":" +  server.getPort() +"=" + "=" +arrList.size());
																// Pages without room are released and new ones
																// requested until one has space; readIndex restarts
																// at 0 for the new chunk.
																while(true){
																	if (arrList.size() < pageSize){
																		readCount = pageSize-arrList.size();
																		if (readCount>rsCount-j-1)
																			readCount = rsCount-j-1;
																		
																		//判断是否超过最大数
																		if (readCount> TRSProxy.this.intMaxCount - searchInfo.getTotalRecords()){
																			readCount= TRSProxy.this.intMaxCount - searchInfo.getTotalRecords();		
																		}
																		
																		readIndex = 0;
																		break;
																	}
																	if (haveLock){
																		HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
																		haveLock = false;
																	}
																	tb = System.currentTimeMillis();
																	while(true){
																		pageNo = HashInfo.getWriteLocker(TRSProxy.this.getLicenseCode());
																		if (pageNo==0){
																			return;
																		}else if (pageNo>0)	{
																			haveLock = true;
																			arrList = FileUtil.readXML(new File(searchFile,pageNo+".xml").getAbsolutePath(), Config.CHARSET);
																			searchInfo = HashInfo.HASH_SEARCH_INFO.get(TRSProxy.this.getLicenseCode());
																			pageSize = searchInfo.getPageSize();
																			break;
																		}
																		Thread.sleep(10);
																	}
																}
																break;
															}
															Thread.sleep(10);
														}
													}
												}
											}
											// All hits of this batch are handled; the finally
											// block releases the lock and closes the result set
											// before the next batch.
											continue views;
										}else{
											//当前页已满，释放锁后取下一页
											if (haveLock){
												HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
												haveLock = false;
											}
											
											tb = System.currentTimeMillis();
											while(true){
												pageNo = HashInfo.getWriteLocker(TRSProxy.this.getLicenseCode());
												if (pageNo==0)
													return;
												else if (pageNo>0){
													haveLock = true;
													
													arrList = FileUtil.readXML(new File(searchFile,pageNo+".xml").getAbsolutePath(), Config.CHARSET);
													logger.info(TRSProxy.this.getLicenseCode() + "(" + viewname+")=readPage2=" + index + "==" + server.getHost() + ":" +  server.getPort() +"=" + "=" +arrList.size());
													searchInfo = HashInfo.HASH_SEARCH_INFO.get(TRSProxy.this.getLicenseCode());
													pageSize = searchInfo.getPageSize();
													break;
												}
												Thread.sleep(10);
											}
										}
									}
								}
								// Sleeps between attempts while the lock is held elsewhere.
								Thread.sleep(10);
							}
						}
						
						if(viewIdx<0)	
						{
							TRSProxy.this.threadList.add("true");	
							if(TRSProxy.this.isMulTb){
								if(TRSProxy.this.threadList.size()%TRSProxy.this.intTables==0){
									HashInfo.HASH_SEARCH_INFO.put(TRSProxy.this.getLicenseCode(),null);
								}
							}
							else{
								HashInfo.HASH_SEARCH_INFO.put(TRSProxy.this.getLicenseCode(),searchInfo);
							}
						}
					}catch(Exception e){
						// On any error the lock is released and then taken again, so that a failed
						// batch still counts towards completion the same way as a zero-hit batch;
						// the view loop then goes on.
						logger.error(server + "("+viewname+");index=" + index + ":查询数据出错:" + e.toString());
						if (haveLock){
							HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
							haveLock = false;
						}
						
						while(true){
							pageNo = HashInfo.getWriteLocker(TRSProxy.this.getLicenseCode());
							if (pageNo==0)
								return;
							else if (pageNo>0){
								haveLock = true;
								
								searchInfo = HashInfo.HASH_SEARCH_INFO.get(TRSProxy.this.getLicenseCode());
								if (searchInfo !=null){
									if(viewIdx<0)	
									{
										TRSProxy.this.threadList.add("true");	
										if(TRSProxy.this.isMulTb){
											if(TRSProxy.this.threadList.size()%TRSProxy.this.intTables==0){
												searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
											}
										}
										else{
											searchInfo.setFinishedNum(searchInfo.getFinishedNum() + 1);
										}
									}
									
									if (searchInfo.getTotalRecords() == TRSProxy.this.intMaxCount || Config.getSelectPercent(TRSProxy.this.getTrsNo(), searchInfo.getFinishedNum())==100){
										searchInfo.setFinished(true);
									}
									HashInfo.HASH_SEARCH_INFO.put(TRSProxy.this.getLicenseCode(),searchInfo);
									
									if (searchInfo.isFinished()){
										proxy.closeSaver();
										FileUtil.saveSearchInfo(searchInfo,TRSProxy.this.hashPoll, Config.CHARSET);
										HashInfo.HASH_SEARCH_INFO.remove(TRSProxy.this.getLicenseCode());
										
										if (haveLock){
											HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
											haveLock = false;
										}
									}
								}
								break;
							}
							try{
								Thread.sleep(10);
							}catch(Exception ex){
							
							}
						}
					}finally{
						// Runs after every batch: the write lock is released and the result set
						// and connection are closed, and errors while closing are ignored.
						logger.info(TRSProxy.this.getLicenseCode() + "(" + viewname+")=end=" + index + "==" + server.getHost() + ":" +  server.getPort() +"==" + HashInfo.haveWriteLocker(TRSProxy.this.getLicenseCode()));
						if (haveLock){
							HashInfo.releaseWriteLocker(TRSProxy.this.getLicenseCode());
							haveLock = false;
						}
						
						try{
							if (trsrs!=null){
								trsrs.close();
								trsrs = null;
							}
	
							if (trsConnection != null)
							{
								trsConnection.close();
								trsConnection = null;
							}
						}catch(Exception e){}
					}
				}
		}
		
		/**
		 * index only appears in log lines; proxy is the owning TRSProxy whose saver methods and
		 * keyword settings the worker uses.
		 */
		public SubThread(TRSServerInfo server,int index,TRSProxy proxy){
			this.server = server;
			this.index = index;
			this.proxy = proxy;
		}
		
	
		private int index = -1;
		
		private TRSProxy proxy;
	}
	

	

	

	private String preCondition = "";

	public String getPreCondition() {
		return preCondition;
	}

	public void setPreCondition(String preCondition) {
		this.preCondition = preCondition;
	}

	
	private List<Features> listData;
	
	public List<Features> getListData() {
		return listData;
	}
	
	public void setListData(List<Features> listData) {
		this.listData = listData;
	}
	
	public void setSelectPercent(int selectPercent) {
		this.selectPercent = selectPercent;
	}
	
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}



	/**
	 * One saver per protocol, created on first use in savePollData and dropped by closeSaver.
	 */
	private Hashtable<String,SaveFeaturesByPoll> hashSave = new Hashtable<String,SaveFeaturesByPoll>();
	
	/**
	 * Count of records saved per protocol; created lazily and stored with the session info when it
	 * finishes.
	 */
	private Hashtable<String,Integer> hashPoll = null;
	
	/**
	 * Synchronized because several workers call it on the same proxy. The protocol key is the
	 * trimmed, upper-cased prototype, so " http " and "HTTP" share a saver. A new saver takes its
	 * page size from the live SearchInfo, or from info.xml when the entry is gone.
	 */
	private synchronized void savePollData(Features features){
		if (features==null)
			return;
		String protocol = features.getPrototype().trim().toUpperCase();
		int count = 0;
		SaveFeaturesByPoll saver = null;
		
		if(hashPoll == null){
			hashPoll = new Hashtable<String,Integer>();
		}
		
		if(hashPoll.containsKey(protocol)){
			count = hashPoll.get(protocol);
		}
		
		hashPoll.put(protocol, count+1);
		
		if(hashSave.containsKey(protocol)){
			saver = hashSave.get(protocol);
		}
		
		if (saver==null){
			File searchFile = new File(Config.SAVE_PATH,this.getLicenseCode());
			SearchInfo searchInfo = HashInfo.HASH_SEARCH_INFO.get(this.getLicenseCode());
			if (searchInfo == null)
			{
				File fileInfo = new File(searchFile,"info.xml");
				searchInfo = FileUtil.parseSearchInfo(fileInfo.getAbsolutePath(), Config.CHARSET);
			}
			saver = new SaveFeaturesByPoll(searchFile.getAbsolutePath(),protocol,searchInfo.getPageSize(),Config.CHARSET,(this.getFields()+",hitfield,md5,serverip,serverport").split(","));
		}
		saver.saveOneData(features);
		
		hashSave.put(protocol, saver);
	}
	
	/**
	 * Closes every protocol saver and then drops the table; called by the worker that marks the
	 * session finished.
	 */
	private void closeSaver(){
		if (hashSave!=null && hashSave.size()>0){
			Enumeration<SaveFeaturesByPoll> keys = hashSave.elements();
			SaveFeaturesByPoll saver = null;
			while(keys.hasMoreElements()){
				saver = keys.nextElement();
				if (saver!=null)
					saver.close();
				saver = null;
			}
		}
		hashSave = null;
	}
	
	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
