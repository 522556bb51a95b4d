/*
 * Service for case comments. Each create, modify or delete changes comments and writes system-log
 * rows inside one transaction over both DAOs. The getDaos array groups the two DAOs for the begin,
 * commit and end calls. The read methods delegate to the comments DAO, and two of them return null
 * on failure instead of throwing.
 */
package com.wx.vmind.data.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.data.business.CommentsService;
import com.wx.vmind.data.dao.CommentsDao;
import com.wx.vmind.domain.business.Comments;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.dao.LogDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentsServiceImpl extends DefaultServiceTemplate implements
		CommentsService {

	/**
	 * 评语DAO
	 */
	private CommentsDao commentsDao = null;
	/**
	 * 系统日志的DAO
	 */
	private LogDao logDao = null;

	/**
	 * Built lazily on first use and then reused, so both setters must run before any transactional
	 * method; a later setter call does not change the cached array.
	 */
	private Dao[] daos = null;
	
	/**
	 * 返回所有的DAO。
	 */
	public Dao[] getDaos() {
		if (daos == null) {
			daos = new Dao[] { commentsDao, logDao };
		}
		return daos;
	}
	
	/**
	 * 设置日志DAO
	 * @param logDao
	 */
	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	public void setCommentsDao(CommentsDao commentsDao) {
		this.commentsDao = commentsDao;
	}

	/**
	 * 新建评语
	 */
	@SuppressWarnings("unchecked")
	public void createComments(SystemLog sysLog, Comments comments) throws Exception {
		try {
			// Passing the same array to begin, commit and end makes the comment change and its log
			// row commit or end together.
			beginTransaction(getDaos());
			commentsDao.createComments(comments);
			logDao.createSystemLog(sysLog);
			commitTransaction(getDaos());
		} finally {
			endTransaction(getDaos());
		}
	}

	/**
	 * 获取评语
	 */
	public PageData getComments(Page page, String casesId, String content,String userId, String systemId, String menuflag) throws Exception {
		return commentsDao.getComments(page, casesId, content, userId, systemId, menuflag);
	}

	/**
	 * 修改评语
	 */
	@SuppressWarnings("unchecked")
	public void modifuComments(SystemLog sysLog, Comments comments) throws Exception {
		try {
			beginTransaction(getDaos());
			commentsDao.modifuComments(comments);
			logDao.createSystemLog(sysLog);
			commitTransaction(getDaos());
		} finally {
			endTransaction(getDaos());
		}
	}

	/**
	 * 删除评语
	 */
	@SuppressWarnings("unchecked")
	public void removecomments(SystemLog sysLog, List commentsContent, List commentsIds) throws Exception {
		try {
			beginTransaction(getDaos());
			for(Iterator it = commentsIds.iterator();it.hasNext();){
				String commentsId = (String)it.next();
				// Each comment is read before the bulk delete so its content can still go into the
				// log description.
				Comments comments = this.getComments(ConvertUtils.toInt(commentsId));
			    String logDes = sysLog.getDescription();
			    sysLog.setDescription(logDes+comments.getContent());
			    logDao.createSystemLog(sysLog);
			}
			// The delete runs once for all ids, after every log row is written and before commit.
			commentsDao.removecomments(commentsIds);
			commitTransaction(getDaos());
		} finally {
			endTransaction(getDaos());
		}
	}

	/**
	 * 根据评语的Id获取评语
	 */
	public Comments getComments(int commentsId) throws Exception {
		return commentsDao.getComments(commentsId);
	}

	public List getAllCommentsByClueID(BigDecimal clueID) {
		List commentlist = new ArrayList();
		try {
			// Any exception is printed and turns into a null return rather than an empty list, so
			// callers must check for null.
			commentlist = commentsDao.getCommentsArray(clueID);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return commentlist;
	}

	public List getUserByCommentsId(int commentid) {
		List userlist = new ArrayList();
		try {
			// Failure handling matches getAllCommentsByClueID: the stack trace is printed and null
			// is returned.
			userlist = commentsDao.getUserNameById(commentid);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return userlist;
	}

	public <T> T invokeService(T adapter, Object... args) {
		return null;
	}
	
	
}
