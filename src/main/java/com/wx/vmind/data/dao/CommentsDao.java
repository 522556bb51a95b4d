/*
 * Declares create, read, update, delete and lookup operations for Comments records. Paged reads
 * return PageData filtered by String parameters, while single-record lookup uses an int
 * commentsId.
 */
package com.wx.vmind.data.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Comments;

import java.math.BigDecimal;
import java.util.List;

public interface CommentsDao extends Dao {

	void createComments(Comments comments) throws DaoException;

	/**
	 * Every filter, including the ids, is passed as a String.
	 */
	PageData getComments(Page page, String casesId, String content, String usersId, String systemId, String menuflag)
			throws DaoException;

	/**
	 * Updates a Comments record; the method name is spelled modifuComments and callers must use it
	 * as is.
	 */
	void modifuComments(Comments comments) throws DaoException;

	void removecomments(List ids) throws DaoException;

	/**
	 * Overloads getComments: the int form fetches one record, the String form returns a filtered
	 * page.
	 */
	Comments getComments(int commentsId) throws DaoException;

	/**
	 * Takes a BigDecimal id rather than the int ids used above.
	 */
	public List getCommentsArray(BigDecimal id) throws Exception;

	public List getUserNameById(int customerId) throws Exception;

}
