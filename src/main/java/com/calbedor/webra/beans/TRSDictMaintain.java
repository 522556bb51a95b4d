/*
 * Maintains three TRS dictionary databases: antonym sets in ANTONYM_GB, stop words in STOP_GB and
 * synonym sets in SYNONYM_GB, with insert, delete, search and update operations on each. Each
 * public single-target method opens a connection through TRSConnectionWrapper, hands it to a
 * private overload of the same name that does the database work, and closes it in finally. The
 * private insert and search overloads also close the connection they receive, so nothing may use a
 * connection after one of them returns. The syn* methods apply the same change to every host of
 * two server groups, on ports 8880 and 8882, logging in with the Gather account read at class
 * load, and report each host as a SynResult instead of throwing. An update is a delete of the old
 * words followed by an insert of the new ones.
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSDataBase;
import com.eprobiti.trs.TRSException;
import com.eprobiti.trs.TRSResultSet;
import com.calbedor.search.HashInfo;
import com.calbedor.search.TRSServerInfo;
import com.calbedor.webra.datasource.TRSConnectionWrapper;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.calbedor.webra.util.TRSSearchHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class TRSDictMaintain implements ITRSDictMaintain{
    private static Logger logger = Logger.getLogger("dyf.com.trs.webra.beans.TRSDictMaintain");
    /**
     * Model database host and port, set by the static block below; both are left as the empty
     * string unless both properties are present and non-blank.
     */
    private static String MODEL_DB_SERVER = "";
    private static String MODEL_DB_PORT = "";
    // account of the index servers that receive dictionary changes (TRSConfig.properties)
    private static String SYN_USER_NAME = TRSPropertyConfiger.getProperty("Gather_UserName");
    private static String SYN_PASS_WORD = TRSPropertyConfiger.getProperty("Gather_PassWord");
    static{
    	MODEL_DB_SERVER = TRSPropertyConfiger.getProperty("m_ServerHost");
    	MODEL_DB_PORT = TRSPropertyConfiger.getProperty("m_ServerPort");
    	// If either property is missing or blank, both are cleared, so the pair is either fully
    	// set or fully empty, and the missing setup is logged as an error.
    	if(MODEL_DB_SERVER==null||"".equals(MODEL_DB_SERVER)
    			||MODEL_DB_PORT==null||"".equals(MODEL_DB_PORT))
    	{
    		MODEL_DB_SERVER="";
    		MODEL_DB_PORT="";
    		logger.error("请配置要维护词表的样板数据");
    	}
    }


	/**
	 * Returns the private overload's result. A DictMaintainException, including the one raised for
	 * a null connection, is logged and rethrown unchanged, and so is any other exception. The
	 * connection is closed in finally, and a failure while closing is ignored.
	 */
	public boolean deleteAntonymDict(String word) throws DictMaintainException, Exception {
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
		    trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new DictMaintainException("获取TRS数据库连接失败!");
			}
			return deleteAntonymDict(connection,word);
		}catch(DictMaintainException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		删除反义词
	 * 		不管有没有都认为是删除成功的，
	 */
	private boolean deleteAntonymDict(TRSConnection connection,String word)
			throws DictMaintainException, Exception {
		try {
			TRSDataBase[] trsBases = null;
			// Only the first returned database is used. If the array is empty, indexing it throws,
			// and the last catch logs and rethrows that exception.
			trsBases = connection.getDataBases("ANTONYM_GB", 256, 25);
			// Several words may be passed separated by semicolons. For example, "a;;b" splits into
			// "a", "" and "b", and the blank middle entry is skipped. Each remaining word goes
			// through dealDictWord before it is used in the delete expression.
			String[] words = word.split(";");
			for(int i=0;i<words.length;i++)
			{
			    if(!"".equals(words[i].trim()))	{
					words[i] = TRSSearchHelper.dealDictWord(words[i]);
					try{
						// The delete expression is the quoted word with no field name or operator,
						// the same form used for synonyms. The false flag is passed straight to
						// deleteRecords.
						trsBases[0].deleteRecords("'" + words[i] + "'", false);
					}catch(TRSException te){
						// Only code 19007 is tolerated per word. Any other TRSException ends the
						// loop and reaches the outer catch, where it is logged and rethrown.
						if(te.getErrorCode()!=19007)
						{
							throw te;
						}
					}
			    }
			}

			// Reaching here means every non-blank word was deleted or reported 19007, so this
			// overload never returns false; it either returns true or throws.
			return true;
		}catch(TRSException te){
			// A 19007 raised outside the per-word try, for instance by getDataBases or
			// dealDictWord, is also treated as success.
			if(te.getErrorCode()==19007)
			{
			    return true;
			}
			logger.error(te);
			throw te;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}
	}
	/**
	 * 删除屏蔽词
	 */
	public boolean deleteStopDict(String word) throws DictMaintainException,Exception {
		// Same flow as deleteAntonymDict(String), except that a 20245 escaping the private
		// overload is mapped to true here instead of being rethrown.
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
		    trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new DictMaintainException("获取TRS数据库连接失败!");
			}
			return deleteStopDict(connection,word);
		}catch(TRSException te){
			if(te.getErrorCode()==20245)
			{
			    return true;
			}
			logger.error(te);
			throw te;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		删除停用词
	 */
	private boolean deleteStopDict(TRSConnection connection,String word)
			throws DictMaintainException, Exception {
		try {
			TRSDataBase[] trsBases = null;
			// Stop words live in STOP_GB. As with antonyms, only the first database in the
			// returned array is used.
			trsBases = connection.getDataBases("STOP_GB", 8, 25);
			String[] words = word.split(";");
			for(int i=0;i<words.length;i++)
			{
			    if(!"".equals(words[i].trim()))
			    {
				    try{
				        words[i] = TRSSearchHelper.dealDictWord(words[i]);
				        // Stop words are deleted with an "="-prefixed quoted expression, while
				        // antonyms and synonyms use the bare quoted word. Here dealDictWord runs
				        // inside the inner try, so a TRSException from it is also subject to the
				        // 20245 tolerance.
				        trsBases[0].deleteRecords("='" + words[i] + "'", false);
				    }catch(TRSException te){
				    	// A 20245 for one word is skipped and the loop moves on to the next word;
				    	// any other code abandons the remaining words.
				    	if(te.getErrorCode()!=20245)
				    	{
				    		throw te;
				    	}
				    }
			    }
			}
			return true;
		}catch(TRSException te){
			// A 20245 reaching this level still counts as success, matching the per-word rule.
			if(te.getErrorCode()==20245)
			{
			    return true;
			}
			logger.error(te);
			throw te;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}
	}

	/**
	 * 删除同义词
	 */
	public boolean deleteSynonymyDict(String word)
			throws DictMaintainException, Exception {
		// Mirrors deleteStopDict(String) for synonyms, with 19007 as the tolerated code.
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
		    trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new DictMaintainException("获取TRS数据库连接失败!");
			}
			return deleteSynonymyDict(connection,word);
		}catch(TRSException te){
			if(te.getErrorCode()==19007)
			{
			    return true;
			}
			logger.error(te);
			throw te;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		删除同义词
	 * 		不管有没有都认为是删除成功的，
	 */
	private boolean deleteSynonymyDict(TRSConnection connection,String word)
			throws DictMaintainException, Exception {
		try {
			TRSDataBase[] trsBases = null;
			// Synonym sets are stored in SYNONYM_GB and removed by the bare quoted word, the same
			// way as antonyms.
			trsBases = connection.getDataBases("SYNONYM_GB", 128, 25);
			String[] words = word.split(";");
			for(int i=0;i<words.length;i++)
			{
			    if(!"".equals(words[i].trim())){
					words[i] = TRSSearchHelper.dealDictWord(words[i]);
					try{
						trsBases[0].deleteRecords("'" + words[i] + "'", false);
					}catch(TRSException te){
						// As for antonyms, a 19007 on a single word is ignored and any other code
						// stops the loop.
						if(te.getErrorCode()!=19007)
						{
							throw te;
						}
					}
			    }
			}
			// Always true unless an exception other than 19007 escapes.
			return true;
		}catch(com.eprobiti.trs.TRSException te){
			if(te.getErrorCode()==19007)
			{
			    return true;
			}
			logger.error(te);
			throw te;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}
	}

	/**
	 * synInsertAntonymDict(同时向两套主动索引服务器中插入反义词数据)
	 */
	public List<SynResult> synInsertAntonymDict(String words) {
        // One connection variable is reused for every host. The finally block closes and nulls it,
        // so a host that failed does not leave its connection open for the next iteration.
        TRSConnection connection = null;
        // Holds one SynResult per non-blank host. Status 0 with "ok" means the insert reported a
        // new row, 1 with "no" means it returned false, 2 carries the message of a TRSException,
        // and 3 the message of any other exception.
        List<SynResult> synRes = new ArrayList<SynResult>();
        // This local refers to the same array object as TRSSearchHelper.servers, so the trimming
        // below writes the trimmed host names back into that shared array.
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				// The blank check sits inside the try in this loop, so a null entry raises a
				// NullPointerException that is recorded as status 3 for that slot rather than
				// ending the method.
				try{
					if("".equals(servers[i].trim()))
					{
						continue;
					}
					servers[i] = servers[i].trim();
					connection = new TRSConnection();
					// Every host of the first group is reached on port 8880. The login comes from
					// the Gather_UserName and Gather_PassWord properties.
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					// The private insert closes this connection itself before returning. The
					// finally block then closes it again, and any error from that second close is
					// ignored.
					if(insertAntonymDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		// The second group, from TRSSearchHelper.servers001, is handled on port 8882 after the
		// first group is done. A failure on one host never stops the remaining hosts.
		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				// In this loop the check is outside the try, so a null entry throws out of the
				// method instead of becoming a SynResult.
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(insertAntonymDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        // The list is empty when both groups are null, empty or entirely blank.
        return synRes;
	}

	/**
	 * 说明：
	 *  	同时向两套主动索引的服务器中插入同义词
	 */
	public List<SynResult> synInsertSynonymyDict(String words) {
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        List list = null;
		// Unlike the other syn methods, this one takes its hosts from HashInfo.HASH_SERVERS: the
		// list under key "3" feeds the 8880 pass and the list under "1" feeds the 8882 pass. If a
		// lookup returns null, list.iterator() throws a NullPointerException that leaves this
		// method.
		list = (List)HashInfo.HASH_SERVERS.get("3");
		StringBuffer buf = new StringBuffer("");
		String [] servers = null;
		for(Iterator iter = list.iterator();iter.hasNext();)
		{
			TRSServerInfo serverInfo = (TRSServerInfo)iter.next();
			// Hosts are joined with a leading comma and then split. For example, hosts h1 and h2
			// build ",h1,h2", substring(1) gives "h1,h2", and split yields {"h1","h2"}. A host
			// name containing a comma would end up as two entries.
			buf.append(",");
			buf.append(serverInfo.getHost());
		}
		// An empty host list leaves buf empty and servers null, so the pass below is skipped and
		// adds no SynResult. The array built here is new, so trimming it does not touch HashInfo.
		if(buf.length()>0){
			servers = buf.toString().substring(1).split(",");
		}
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				try{
					if("".equals(servers[i].trim()))
					{
						continue;
					}
					servers[i] = servers[i].trim();
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					if(insertSynonymyDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		// This second pass, on port 8882, is built the same way from the list under key "1". buf
		// and servers are reset first so hosts from the first pass are not carried over.
		list = (List)HashInfo.HASH_SERVERS.get("1");
		buf = new StringBuffer("");
		servers = null;
		for(Iterator iter = list.iterator();iter.hasNext();)
		{
			TRSServerInfo serverInfo = (TRSServerInfo)iter.next();
			buf.append(",");
			buf.append(serverInfo.getHost());
		}
		if(buf.length()>0){
			servers = buf.toString().substring(1).split(",");
		}
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(insertSynonymyDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * synDeleteAntonymDict(从两套主动索引服务器中删除反义词)
	 */
	public List<SynResult> synDeleteAntonymDict(String words) {
        // Same two-pass pattern as synInsertAntonymDict, calling the private delete. Because that
        // delete either returns true or throws, status 1 never occurs here.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				try{
					servers[i] = servers[i].trim();
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					// The private delete leaves the connection open, so closing it is left to the
					// finally block.
					if(deleteAntonymDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(deleteAntonymDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * 说明：
	 * 		从两套主动索引的服务器中删除同义词
	 */
	public List<SynResult> synDeleteSynonymyDict(String words) {
        // Two-pass synonym delete over TRSSearchHelper.servers on port 8880 and servers001 on port
        // 8882. As with antonym deletion, each host ends with status 0, 2 or 3.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					if(deleteSynonymyDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(deleteSynonymyDict(connection,words))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * synUpdateAntonymDict(修改两套主动索引服务器中的反义词)
	 */
	public List<SynResult> synUpdateAntonymDict(String oldWords, String newWords) {
        // Each host gets the delete and then the insert over the same connection. If the insert
        // fails, the old words stay deleted on that host and the failure is recorded in that
        // host's SynResult.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					// A 19007 on the old words is absorbed by the delete, so a host that lacks
					// them still receives the new entry.
					if(updateAntonymDict(connection,oldWords,newWords))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(updateAntonymDict(connection,oldWords,newWords))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * 说明：
	 * 		修改两套主动索引服务器中的同义词
	 */
	public List<SynResult> synUpdateSynonymyDict(String oldWords, String newWords) {
        // Uses TRSSearchHelper's two server arrays, as the other update and delete methods do, not
        // HashInfo.HASH_SERVERS as synInsertSynonymyDict does.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					// Delete and insert run on this one connection, and the insert closes it when
					// it finishes.
					if(updateSynonymyDict(connection,oldWords,newWords))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(updateSynonymyDict(connection,oldWords,newWords))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * 插入反义词
	 */
	public boolean insertAntonymDict(String words) throws DictMaintainException, Exception{
		// A null connection here raises a plain Exception rather than a DictMaintainException; the
		// second catch logs it and rethrows it.
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
		    trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new Exception("获取TRS数据库连接失败!");
			}
			return insertAntonymDict(connection,words);
		}catch(TRSException e){
			// The private overload already turns 18075 into a DictMaintainException, so this
			// branch only sees an 18075 raised elsewhere in this try.
			if(e.getErrorCode()==18075)
			{
				throw new DictMaintainException("词典已经有该词条,请先行删除后再插入!");
			}
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		插入反义词
	 */
	private boolean insertAntonymDict(TRSConnection connection,String words)
			throws DictMaintainException, Exception {
		try {
			TRSDataBase[] trsBases = null;

			trsBases = connection.getDataBases("ANTONYM_GB", 256, 25);
			// The words are stored as one record in the ATM field, passed as "ATM=" plus the
			// caller's text without dealDictWord. A row id of 0 is taken as nothing inserted and
			// leads to the false return below.
			int rowID =trsBases[0].insertRecord("ATM="+ words);
			if(rowID!=0)
			{
			    return true;
			}
		}catch(com.eprobiti.trs.TRSException e){
			// 18075 becomes a DictMaintainException carrying the duplicate-entry message; any
			// other TRS error is logged and rethrown.
			if(e.getErrorCode()==18075){
				throw new DictMaintainException("词典已经有该词条,请先行删除后再插入!");
			}
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			// This overload closes the connection it was given, so callers must not use that
			// connection afterwards. This is why the update overloads run their delete first.
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
		// Reached only when insertRecord returned 0.
		return false;
	}

	/**
	 * 插入屏蔽词
	 */
	public boolean insertStopDict(String words) throws DictMaintainException,Exception {
		// For stop words, the code mapped to the duplicate-entry DictMaintainException is 20245,
		// not 18075.
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
		    trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new DictMaintainException("获取TRS数据库连接失败!");
			}
			return insertStopDict(connection,words);
		}catch(TRSException e){
			if(e.getErrorCode()==20245)
			{
				throw new DictMaintainException("词典已经有该词条,请先行删除后再插入!");
			}
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		插入屏蔽词
	 */
	private boolean insertStopDict(TRSConnection connection,String words)
			throws DictMaintainException, Exception {
		try {
			TRSDataBase[] trsBases = null;
			trsBases = connection.getDataBases("STOP_GB", 8, 25);
			// The stop word text is inserted raw, with no field prefix, unlike the ATM= and STM=
			// records of the other two dictionaries.
			int rowID = trsBases[0].insertRecord(words);
			if(rowID!=0)
			{
			    return true;
			}
		}catch(TRSException e){
			// The same 20245 that deletion tolerates is reported here as a duplicate entry.
			if(e.getErrorCode()==20245){
				throw new DictMaintainException("词典已经有该词条,请先行删除后再插入!");
			}
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
		return false;
	}

	/**
	 * 插入同义词
	 */
	public boolean insertSynonymyDict(String words) throws DictMaintainException,Exception {
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
		    trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new DictMaintainException("获取TRS数据库连接失败!");
			}
			// A null connection and an 18075 both surface as DictMaintainException; other failures
			// are logged and rethrown as they are.
			return insertSynonymyDict(connection,words);
		}catch(TRSException e){
			if(e.getErrorCode()==18075){
				throw new DictMaintainException("词典已经有该词条,请先行删除后再插入!");
			}
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		插入同义词辞典
	 */
	private boolean insertSynonymyDict(TRSConnection connection,String words)
			throws DictMaintainException, Exception {
		try {
			TRSDataBase[] trsBases = null;
			trsBases = connection.getDataBases("SYNONYM_GB", 128, 25);
			// Synonym sets go into the STM field. A row id of 0 yields false.
			int rowID = trsBases[0].insertRecord("STM="+words);
			if(rowID!=0)
			{
			    return true;
			}
		}catch(com.eprobiti.trs.TRSException e){
			if(e.getErrorCode()==18075){
				throw new DictMaintainException("词典已经有该词条,请先行删除后再插入!");
			}
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
		return false;
	}

	/**
	 * 搜索反义词
	 */
	public String searchAntonymDict(String word)
			throws DictMaintainException,Exception {
		// A null or blank word is rejected before any connection is opened. The
		// DictMaintainException is thrown outside the try, so it is not logged.
		if(word!=null&&!"".equals(word.trim()))
		{
			TRSConnectionWrapper trsGabConnection = null;
			TRSConnection connection = null;
			try {
				trsGabConnection = new TRSConnectionWrapper();
				connection = trsGabConnection.getTRSConnection("m","");
				if(connection==null||!(connection instanceof TRSConnection))
				{
				    throw new DictMaintainException("获取TRS数据库连接失败!");
				}
				return searchAntonymDict(connection,word);
			}catch(TRSException e){
				logger.error(e);
				throw e;
			}catch(Exception e){
				logger.error(e);
				throw e;
			}finally{
				try{
					if(connection!=null){
						connection.close();
						connection = null;
					}
				}catch(Exception e){}
			}
		}else{
			throw new DictMaintainException("请指定要检索的词!");
		}
	}

	/**
	 * 说明：
	 * 		搜索词典中是否有该反义词的集合
	 */
	private String searchAntonymDict(TRSConnection connection,String word)
			throws DictMaintainException, Exception {
		TRSResultSet trsrs = null;
		try {
			// Repeats the blank check so the overload is guarded on its own.
			if(word==null||"".equals(word.trim())){
				throw new DictMaintainException("请指定要检索的词!");
			}
			word = TRSSearchHelper.dealDictWord(word);
			// Matches the ATM field against the processed word in quotes and returns that field of
			// the matching record. The caller therefore gets the stored ATM text, not only the
			// word it searched for.
			trsrs = connection.executeSelect("ANTONYM_GB", "ATM='" + word + "'", false);
			// No match returns the empty string, not null.
			if (trsrs.getRecordCount() == 0) {
				return "";
			}
			// Only the first match is read; moveTo(0, 0) positions on it before getString.
			trsrs.moveTo(0, 0);
			return trsrs.getString("ATM");
		}catch(com.eprobiti.trs.TRSException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			// The result set is closed first and then the connection; errors from either close are
			// ignored.
			try{
				if(trsrs!=null){
					trsrs.close();
					trsrs = null;
				}
			}catch(Exception e){}
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 搜索屏蔽词
	 */
	public String searchStopDict(String word) throws DictMaintainException,Exception {
		if(word!=null&&!"".equals(word.trim()))
		{
			TRSConnectionWrapper trsGabConnection = null;
			TRSConnection connection = null;
			try {
				trsGabConnection = new TRSConnectionWrapper();
				connection = trsGabConnection.getTRSConnection("m","");
				if(connection==null||!(connection instanceof TRSConnection))
				{
				    throw new DictMaintainException("获取TRS数据库连接失败!");
				}
				// The private overload closes the connection too, and this finally block closes it
				// again with any error ignored.
				return searchStopDict(connection,word);
			}catch(TRSException e){
				logger.error(e);
				throw e;
			}catch(Exception e){
				logger.error(e);
				throw e;
			}finally{
				try{
					if(connection!=null){
						connection.close();
						connection = null;
					}
				}catch(Exception e){}
			}
		}else{
			throw new DictMaintainException("请指定要检索的词!");
		}
	}

	/**
	 * 说明：
	 * 		搜索词典中是否有该屏蔽词
	 */
	private String searchStopDict(TRSConnection connection,String word)
			throws DictMaintainException, Exception {
		if(word!=null&&!"".equals(word.trim())){
			TRSResultSet trsrs = null;
			try {
				// Stop words are looked up through executeSelectWord on STOP_GB with an empty
				// field argument, and the word is not passed through dealDictWord. The index word
				// of the first hit is returned, or "" when nothing is found.
				trsrs = connection.executeSelectWord("STOP_GB","",word);
				if(trsrs.getRecordCount()==0)
				{
				    return "";
				}
				trsrs.moveTo(0,0);
				return trsrs.getIndexWord();
			}catch(TRSException e){
				logger.error(e);
				throw e;
			}catch(Exception e){
				logger.error(e);
				throw e;
			}finally{
				try{
					if(trsrs!=null){
						trsrs.close();
						trsrs = null;
					}
				}catch(Exception e){}
				try{
					if(connection!=null){
						connection.close();
						connection = null;
					}
				}catch(Exception e){}
			}
		}else{
			throw new DictMaintainException("请指定要检索的词!");
		}
	}

	/**
	 * 搜索同义词
	 */
	public String searchSynonymyDict(String word)
			throws DictMaintainException,Exception {
		TRSConnectionWrapper trsGabConnection = null;
		TRSConnection connection = null;
		try {
			// Here the blank check sits inside the try and throws a plain Exception, so the
			// generic catch logs it before rethrowing, unlike the other two search methods.
			if(word==null||"".equals(word.trim())){
				throw new Exception("请指定要检索的词!");
			}
			trsGabConnection = new TRSConnectionWrapper();
			connection = trsGabConnection.getTRSConnection("m","");
			if(connection==null||!(connection instanceof TRSConnection))
			{
			    throw new DictMaintainException("获取TRS数据库连接失败!");
			}
			return searchSynonymyDict(connection,word);
		}catch(TRSException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 说明：
	 * 		搜索词典中是否有该同义词的集合
	 */
	private String searchSynonymyDict(TRSConnection connection,String word)
			throws DictMaintainException, Exception {
		TRSResultSet trsrs = null;
		try {
			if(word==null||"".equals(word.trim())){
				throw new DictMaintainException("请指定要检索的词!");
			}
			word = TRSSearchHelper.dealDictWord(word);
			// Same lookup as for antonyms, against the STM field of SYNONYM_GB, returning the
			// first record's STM text or "".
			trsrs = connection.executeSelect("SYNONYM_GB", "STM='" + word + "'", false);
			if (trsrs.getRecordCount() == 0) {
				return "";
			}
			trsrs.moveTo(0, 0);
			return trsrs.getString("STM");
		}catch(TRSException e){
			logger.error(e);
			throw e;
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(trsrs!=null){
					trsrs.close();
					trsrs = null;
				}
			}catch(Exception e){}
			try{
				if(connection!=null){
					connection.close();
					connection = null;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 更新反义词
	 */
	public boolean updateAntonymDict(String oldWord,String newWords)
			throws Exception {
		// Each call opens and closes its own connection, so the delete and the insert are separate
		// operations, and a failed insert leaves the old words deleted. The delete's result is not
		// checked, since it only returns true or throws.
		deleteAntonymDict(oldWord);
		return insertAntonymDict(newWords);
	}

	/**
	 * 说明：
	 *  	更新反义词
	 */
	private boolean updateAntonymDict(TRSConnection connection,String oldWord,String newWords)
			throws Exception {
		// The delete must come first, because the private insert closes the connection when it
		// finishes.
		deleteAntonymDict(connection,oldWord);
		return insertAntonymDict(connection,newWords);
	}

	/**
	 * 更新屏蔽词
	 */
	public boolean updateStopDict(String oldWord,String newWord)
			throws Exception {
		// Delete then insert, each on its own connection. A 20245 from the delete counts as
		// success, while a 20245 from the insert surfaces as a DictMaintainException.
		deleteStopDict(oldWord);
		return insertStopDict(newWord);
	}

	/**
	 * 说明：
	 *  	更新屏蔽词
	 */
	private boolean updateStopDict(TRSConnection connection,String oldWord,String newWord)
			throws Exception {
		// Order matters here: insertStopDict closes the shared connection, so the delete has to
		// run before it.
		deleteStopDict(connection,oldWord);
		return insertStopDict(connection,newWord);
	}

	/**
	 * 更新同义词
	 */
	public boolean updateSynonymyDict(String oldWord, String newWords)
			throws Exception {
		// Same delete-then-insert sequence for synonyms. A 19007 on the old words is absorbed,
		// while an 18075 on the new words surfaces as a DictMaintainException.
		deleteSynonymyDict(oldWord);
		return insertSynonymyDict(newWords);
	}

	/**
	 * 说明：
	 *  	更新同义词
	 */
	private boolean updateSynonymyDict(TRSConnection connection,String oldWord, String newWords)
			throws Exception {
		// The delete runs first on the open connection, and the insert closes that connection
		// afterwards.
		deleteSynonymyDict(connection,oldWord);
		return insertSynonymyDict(connection,newWords);
	}
	/**
	 * synInsertStopDict(同时向两套主动索引服务器中插入屏蔽词数据)
	 */
	public List<SynResult> synInsertStopDict(String word) {
        // Same pattern as synInsertAntonymDict for STOP_GB. A word already present on a host comes
        // back as an exception from the private insert and is recorded against that host instead
        // of stopping the run.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				try{
					// As in the first loop of the other insert methods, the blank check is inside
					// the try, so a null entry becomes a status 3 result.
					if("".equals(servers[i].trim()))
					{
						continue;
					}
					servers[i] = servers[i].trim();
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					if(insertStopDict(connection,word))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(insertStopDict(connection,word))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * synDeleteStopDict(同步删除两套主动索引服务器中的屏蔽词)
	 */
	public List<SynResult> synDeleteStopDict(String word) {
        // Because the private delete returns true or throws, each host is reported with status 0,
        // 2 or 3, and a 20245 on a word does not count as failure.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					// The delete leaves the connection open; the finally block below closes it.
					if(deleteStopDict(connection,word))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(deleteStopDict(connection,word))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        return synRes;
	}

	/**
	 * synUpdateStopDict(同步修改两套主动索引服务器中的屏蔽词)
	 */
	public List<SynResult> synUpdateStopDict(String oldWord, String newWord) {
        // For each host, deletes oldWord and then inserts newWord on one connection, which the
        // insert closes. The finally block then closes it again, ignoring any error.
        TRSConnection connection = null;
        List<SynResult> synRes = new ArrayList<SynResult>();
        String [] servers = TRSSearchHelper.servers;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8880", SYN_USER_NAME, SYN_PASS_WORD);
					// A false result here comes only from the insert, when insertRecord returns
					// row id 0.
					if(updateStopDict(connection,oldWord,newWord))
					{
						synRes.add(new SynResult(servers[i], "8880", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8880", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8880", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8880", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }

		servers = TRSSearchHelper.servers001;
        if(servers!=null&&servers.length!=0){
	        for (int i = 0; i < servers.length; i++) {
				if("".equals(servers[i].trim()))
				{
					continue;
				}
				servers[i] = servers[i].trim();
				try{
					connection = new TRSConnection();
					connection.connect(servers[i],"8882", SYN_USER_NAME, SYN_PASS_WORD);
					if(updateStopDict(connection,oldWord,newWord))
					{
						synRes.add(new SynResult(servers[i], "8882", 0, "ok"));
					}else{
						synRes.add(new SynResult(servers[i], "8882", 1, "no"));
					}
				}catch(TRSException te){
					synRes.add(new SynResult(servers[i], "8882", 2, te.getMessage()));
				}catch(Exception e){
					synRes.add(new SynResult(servers[i], "8882", 3, e.getMessage()));
				}finally{
					try{
						if(connection!=null){
							connection.close();
							connection = null;
						}
					}catch(Exception e){}
				}
			}
        }
        // The list holds the 8880 hosts first and then the 8882 hosts, each in array order,
        // skipping blank entries.
        return synRes;
	}
}
