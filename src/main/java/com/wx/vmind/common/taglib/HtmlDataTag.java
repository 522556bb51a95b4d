/*
 * JSP tag that writes nothing and only checks that the pageData and dataQuery attributes were
 * supplied, failing the page with a JspException when either is null. The query, delete, archive,
 * sort and session attributes are only stored and exposed through getters.
 */
package com.wx.vmind.common.taglib;

import com.wx.vmind.common.PageData;
import com.wx.vmind.data.domain.DataQuery;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class HtmlDataTag extends TagSupport {

	protected PageData pageData;
	
	public void setPageData(PageData pageData) {
		this.pageData = pageData;
    }
	
	public PageData getPageData() {
		return pageData;
	}
	
	protected DataQuery dataQuery;
	
	public void setDataQuery(DataQuery dataQuery) {
		this.dataQuery = dataQuery;
    }
	
	public DataQuery getDataQuery() {
		return dataQuery;
	}
	
	/**
	 * query, delete, archive and sort all default to true until set.
	 */
	protected boolean query = true;
	
	public void setQuery(boolean query) {
		this.query = query;
	}
	
	public boolean getQuery() {
		return this.query;
	}
	
	protected boolean delete = true;
	
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	
	public boolean getDelete() {
		return this.delete;
	}
	
	protected boolean archive = true;
	
	public void setArchive(boolean archive) {
		this.archive = archive;
	}
	
	public boolean getArchive() {
		return this.archive;
	}
	
	protected HttpSession session = null;
	
	public void setSession(HttpSession session) {
		this.session = session;
	}
	
	public HttpSession getSession () {
		return this.session;
	}

	protected boolean sort = true;
	
	public void setSort(boolean sort) {
		this.sort = sort;
	}
	
	public boolean getSort() {
		return this.sort;
	}
	
    /**
	 * 校验pageData与dataQuery均不为空
     * @throws JspException 
	 */
	public int doStartTag() throws JspException {
		pageContext.getOut();
		
		// Each check's JspException is caught and rethrown as a new one whose message is the
		// original's toString, e.g. "javax.servlet.jsp.JspException: pageData is null".
		try {
			if (pageData == null) {
				throw new JspException("pageData is null");
			}
			if (dataQuery == null) {
				throw new JspException("dataQuery is null");
			}
        } catch(Exception ie) {
			throw new JspException(ie.toString());
        }
    	return SKIP_BODY;
	}

}
