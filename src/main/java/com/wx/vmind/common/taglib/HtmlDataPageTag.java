/*
 * Renders a JSP pagination bar. doStartTag reads the paging numbers from the PageData and writes a
 * table holding a search notice, row info, elapsed query time and one group of page links, then
 * hidden form fields. Last it calls one of two helpers that emit polling script. Page links call
 * the client functions doGroupSubmit and doGroupPageSubmit, with the action URL escaped first for
 * JavaScript and then for the HTML attribute. The helpers either poll cacheRefresh.do once the
 * query has finished or schedule asynDataLoad while it still runs. doStartTag sets subIdPrefix, so
 * getSubId gives real ids only after that point.
 */
package com.wx.vmind.common.taglib;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.CacheRefreshEntity;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.data.domain.DataQuery;

import java.io.IOException;
import java.text.DecimalFormat;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class HtmlDataPageTag extends TagSupport {

	// 查询耗时格式化对象
	private static DecimalFormat timeNumFormat = new DecimalFormat("##########.###");

	/**
	 * These fields receive copies of the PageData values in doStartTag, but the output there is
	 * built from same-named locals.
	 */
	protected int pageSize = 40;//默认的页大小

	protected int rowCount = 0;

	protected int pageCount = 0;//总页数

	protected int currPage = 1;

	protected int startPosition = 0;

	protected int endPosition = 0;

	protected String action = "";

	protected PageData pageData = null;

	protected int width = 0;
	
	/**
	 * Number of page links per group: startPage = (currGroup-1)*pageGroup+1, so group 2 starts at
	 * page 11.
	 */
	protected int pageGroup=10;

	protected DataQuery dataQuery;

	protected String subIdPrefix;

	/**
	 * subIdPrefix already opens with a quote, so the result is a complete quoted attribute value
	 * such as "page_notice". Before doStartTag sets the prefix, String.valueOf(null) yields
	 * "null".
	 */
	public String getSubId(final String key) {
		return new StringBuilder(String.valueOf(subIdPrefix)).append(key).append("\"")
				.toString();
	}

	/**
	 * Replaces the five HTML-significant characters with entities; a null input returns null.
	 */
	private static String escapeHtmlAttribute(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public PageData getPageData() {
		return pageData;
	}

	public void setPageData(PageData pageData) {
		this.pageData = pageData;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getRowCount() {
		return rowCount;
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public DataQuery getDataQuery() {
		return dataQuery;
	}

	public void setDataQuery(DataQuery dataQuery) {
		this.dataQuery = dataQuery;
	}

	public int doStartTag() throws JspException {
		JspWriter writer = pageContext.getOut();
		int pageSize = 0;
		int rowCount = 0;
		int pageCount = 0;
		int currPage = 0;
		int startPosition = 0;
		int endPosition = 0;
		int currGroup = 0;
		int oldGroup = 0;
		
		// With no pageData every local stays zero, so rowCount > 0 fails below and no page links
		// are written.
		if (pageData != null) {
			pageSize = pageData.getPageSize();
			this.pageSize = pageData.getPageSize();
			rowCount = pageData.getRowCount();
			this.rowCount = pageData.getRowCount();
			currPage = pageData.getCurrPage();
			this.currPage = pageData.getCurrPage();
			pageCount = pageData.getPageCount();
			this.pageCount = pageData.getPageCount();
			// When PageData reports no page count, it is derived by ceiling division plus currPage
			// rounded down to a multiple of 10. For example, rowCount 95 and pageSize 40 give
			// (95+39)/40 = 3, and currPage 12 adds 10, so the result is 13. Only the field
			// changes; the message below prints the local value.
			if (this.pageCount==0) {
				if (this.pageSize != 0) {
					this.pageCount = (this.rowCount + this.pageSize - 1)
							/ this.pageSize;
				}
				this.pageCount=this.pageCount+this.currPage/10*10;
			}
			startPosition = pageData.getStartPosition();
			this.startPosition = pageData.getStartPosition();
			endPosition = pageData.getEndPosition();
			this.endPosition = pageData.getEndPosition();
			currGroup = pageData.getCurrGroup();
			oldGroup = pageData.getOldGroup();
		}
		// Defaults the tag id to "page", so element ids become page_notice, page_rowinfo and
		// page_pageinfo.
		if (id == null || id.length() == 0) {
			id = "page";
		}

		subIdPrefix = new StringBuilder("\"").append(id).append("_")
				.toString();

		// action must not be null here, since contains would throw a NullPointerException.
		String pageAction = action;
		boolean blackFlag = false;
		if (pageAction.contains("flagblack")){
			blackFlag = true;
		}
		// countCacheFlag=1 is added unless the action is one of the two list actions. It uses &
		// when a query string already exists. Group links use this pageAction, while single-page
		// links use the raw action.
		if (pageAction.indexOf("getCasesDataList") == -1
				&& pageAction.indexOf("getAlarmDataList") == -1) {
			if (pageAction.indexOf("?") != -1) {
				pageAction = new StringBuilder(pageAction)
						.append("&countCacheFlag=1").toString();
			} else {
				pageAction = new StringBuilder(pageAction)
						.append("?countCacheFlag=1").toString();
			}
		}
		try {
			writer.print("<table width=\"80%\" border=\"0\" style=\"color:#085686;\" cellpadding=\"0\" "
							+ "cellspacing=\"0\" id=\"pagepaginationtablenum_id\">");
			writer.print("<tr height=\"80%\" >");
			writer.println("<td width=\"20%\">");
			// Shows a searching notice while the query is still executing and a blank otherwise.
			if (dataQuery != null) {
				writer.print("<span style='color:red;padding:0,0,0,10;' id=" + getSubId("notice") + ">");
				if (dataQuery.isExecFinished()) {
					writer.print("&nbsp;</span></td>");
				} else {
					writer.print(BeanMessageUtil.getMessage("vmind.searching.for.data....") + "</span>");
				}
			}

			writer.print("</td><td align=\"center\" nowrap>");
			writer.print("<span id=" + getSubId("rowinfo") + " pageSize="
					+ pageSize + " startRow=" + startPosition + " endRow="
					+ endPosition + ">");
			writer.print("&nbsp;<span id=\"page_curPage\"></span>&nbsp;&nbsp;");
			if (rowCount > 0) {
				writer.print(BeanMessageUtil.getMessage("vmind.pagetool.tag.pages", startPosition, endPosition, pageSize, pageCount, rowCount));
			} else {
				writer.print(BeanMessageUtil.getMessage("vmind.data.is.not.retrieved"));
			}

			writer.print("</span>");

			// Elapsed time comes from a Long "startTime" context value; a non-positive difference
			// prints the zero-seconds message instead.
			if (dataQuery != null) {
				Object obj = dataQuery.getContext("startTime");
				if (obj != null && (obj instanceof Long)) {
					long usedTime = System.currentTimeMillis() - ((Long) obj);
					writer.print(BeanMessageUtil.getMessage("0.findhalf.vmind.time-consuming.search.of"));
					if (usedTime > 0) {
						writer.print(timeNumFormat.format(usedTime / 1000.0D));
						writer.print(BeanMessageUtil.getMessage("vmind.sec)")
								+ "&nbsp;");
					} else {
						writer.print(BeanMessageUtil.getMessage("vmind.0.seconds)")
								+ "&nbsp;");
					}
				}
			}

			writer.println("</td>");

			writer.print("<td align=\"left\" style=\"display: ''\" nowrap>");

			int startPage=(currGroup-1)*pageGroup+1;//起始页
			int endPage=startPage;
			boolean hasNextGroup = false;
			if (rowCount > 0) {
				// Example with pageSize 40 and pageGroup 10: above 400 rows the count is capped at
				// 400 and a next-group link is shown. A pageSize of 0 with rows present throws an
				// ArithmeticException in the division below.
				if (rowCount > pageSize*pageGroup) {
					rowCount=pageSize*pageGroup;//固定显示的最大页数
					hasNextGroup = true;//显示下一组
				} else {
					// Otherwise a next-group link is still shown if the client came from a later
					// group. It is also shown if the same group is exactly full and there is no
					// dataQuery or its sort flag is 1.
					if ((oldGroup > currGroup)||(oldGroup==currGroup&&rowCount==pageSize*pageGroup&&(dataQuery==null||dataQuery.getSortFlag()==1))) {
						hasNextGroup = true;
					}
				}


				// endPage is exclusive. With 95 rows, 95/40 = 2 and the remainder is 15, so
				// endPage = startPage+3 and pages 1..3 are printed. With 400 rows, 400/40 = 10
				// equals pageGroup, so pages 1..10 are printed.
				if (rowCount/pageSize == pageGroup||rowCount%pageSize==0) {
					endPage = startPage+rowCount/pageSize;
				} else {
					endPage = startPage+rowCount/pageSize+1;
				}
				
				// The previous-group link appears only past the first group and targets page
				// startPage-pageGroup in group currGroup-1.
				if (startPage>1) {
					writer.print(new StringBuilder("<a href=\"#\" onclick=\"javascript:doGroupSubmit('")
					.append(escapeHtmlAttribute(escapeJsString(pageAction))).append("',").append(startPage-pageGroup)
					.append(",").append(currGroup-1)
					.append(");return false\">").append("<img src=\"images/data/fast_rewind.gif\" alt=\"")
					.append(BeanMessageUtil.getMessage("vmind.pagetool.previousTeam"))
					.append("\" name=\"")
					.append(BeanMessageUtil.getMessage("vmind.pagetool.previousTeam"))
					.append("\" border=0 style=\"vertical-align: middle;\">")
					.append("</a>").toString());
				}

				writer.print("&nbsp;&nbsp;");
				for(int i=startPage;i<endPage;i++){
					// The current page is printed as plain text; every other page becomes a link
					// carrying the old and current group.
					if (currPage == i) {
						writer.print(i);
					} else {
						writer.print(new StringBuilder("<a href=\"#\" onclick=\"javascript:doGroupPageSubmit('")
						.append(escapeHtmlAttribute(escapeJsString(action))).append("',").append(i)
						.append(",").append(oldGroup)
						.append(",").append(currGroup)
						.append(");return false\">").toString());
						writer.print(i);
						writer.print("</a>");
					}
					writer.print("&nbsp;&nbsp;");
				}
				if (hasNextGroup) {
					// The next-group link targets endPage, the first page of the following group.
					writer.print(new StringBuilder("<a href=\"#\" onclick=\"javascript:doGroupSubmit('")
					.append(escapeHtmlAttribute(escapeJsString(pageAction))).append("',").append(endPage)
					.append(",").append(currGroup+1)
					.append(");return false\">")
					.append("<img src=\"images/data/fast_forward.gif\" border=0 style=\"vertical-align: middle;\" ")
					.append(" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.nextTeam")).append("\" name=\"" )
					.append(BeanMessageUtil.getMessage("vmind.pagetool.nextTeam")).append("\" ></a>").toString());
				}
			}
			
			// Empty span whose attributes expose the paging state to client scripts.
			writer.print("<span id=" + getSubId("pageinfo") + " oldGroup="+ oldGroup
					+ " currGroup="+ currGroup
					+ " pageSize=" + pageSize
					+ " groupPages="+ pageGroup 
					+ " startPage="+ startPage 
					+ " endPage="+ endPage 
					+ " action=\"" +escapeHtmlAttribute(action) 
					+ "\" pageAction=\"" +escapeHtmlAttribute(pageAction) 
					+ "\"></span>");
			writer.println("</td>");
			writer.print("<td width=\"20%\">&nbsp;</td>");
			writer.print("</tr>");
			writer.println("</table>");
			
			
			// Hidden inputs post the state back; page and currPage both carry currPage, and group
			// and currGroup both carry currGroup.
			writer.print(new StringBuilder("<input name=\"actions\" type=\"hidden\" value=\"").append(escapeHtmlAttribute(action)).append("\">").toString());
			writer.print(new StringBuilder("<input name=\"currPage\" type=\"hidden\" value=\"").append(currPage).append("\">").toString());
			writer.print(new StringBuilder("<input name=\"page\" type=\"hidden\" size=\"5\" value=\"").append(currPage).append("\">").toString());
			writer.print(new StringBuilder("<input name=\"currGroup\" type=\"hidden\" size=\"5\" value=\"").append(currGroup).append("\" >").toString());
			writer.print(new StringBuilder("<input name=\"group\" type=\"hidden\" size=\"5\" value=\"").append(currGroup).append("\">").toString());

			// page.cacheKey and page.cacheData are forwarded when present. getParam results are
			// cast to String, so a value of another type throws a ClassCastException.
			Page page = pageData != null ? pageData.getPage() : null;
			if (page != null) {
				String key = "page.cacheKey";
				String value = (String) page.getParam(key);
				if (value != null) {
					writer.print(new StringBuilder("<input name=\"").append(key).append("\" type=\"hidden\" size=\"5\" value=\"").append(escapeHtmlAttribute(value)).append("\">").toString());
				}
				key = "page.cacheData";
				value = (String) page.getParam(key);
				if (value != null) {
					writer.print(new StringBuilder("<input name=\"").append(key).append("\" type=\"hidden\" size=\"5\" value=\"").append(escapeHtmlAttribute(value)).append("\">").toString());
				}
			}
			
			if(blackFlag){
				cacheRefreshblack(blackFlag);
			}else {
				cacheRefresh();
			}

		} catch (IOException e) {
			// The IOException's text becomes the message of the JspException.
			throw new JspException(e.toString());
		}
		// The tag body is never evaluated.
		return SKIP_BODY;
	}
	
	/**
	 * Differs from cacheRefresh only in loading js/dataextblack.js instead of js/dataext.js for a
	 * running query.
	 */
	private void cacheRefreshblack(boolean blackFlag) throws IOException {
		if (dataQuery == null) {
			return;
		}

		String cacheKeys = null;
		long period = 0;
		// A finished query needs a positive row count and a request attribute with non-empty keys
		// and a period of at least 1000 ms. Otherwise it logs to stdout and writes no script. A
		// null pageData throws here.
		if (dataQuery.isExecFinished()) {
			if (pageData.getRowCount() > 0) {
				ServletRequest request = pageContext.getRequest();
				CacheRefreshEntity cfe = (CacheRefreshEntity) request.getAttribute("CacheRefreshEntity");
				if (cfe != null) {
					cacheKeys = cfe.getCacheKeys();
					period = cfe.getPeriod();
				}
				if ((cacheKeys == null) || (cacheKeys.length() == 0) || (period < 1000)) {
					System.out.println(new StringBuilder("ERROR[cacheRefresh]:cacheKeys=").append(cacheKeys).append(",period=").append(period).toString());
					cacheKeys = null;
				}
			}
			if (cacheKeys == null) {
				return;
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<script language=\"javascript\" src=\"js/ajax/ajax.js\"></script>");
		// For a finished query, the script defines cacheRefresh(), which posts the keys and
		// reschedules itself every period ms while the status is ok. It alerts errmsg otherwise
		// and ignores parse errors. For a running query, it sets paramPrefix, pageLeft and the
		// interval and schedules asynDataLoad.
		if (dataQuery.isExecFinished()) {
			sb.append("<script language=\"javascript\">");
			sb.append("/**BEGIN[Dev@run]*/");
			sb.append("function cacheRefresh() { ");
			sb.append("doPostRequest(\"cacheRefresh.do\"");
			sb.append(", \"keys=").append(cacheKeys).append("\"");
			sb.append(", function (jsonstr) {")
			.append("try{var json = jsonstr.parseJSON();")
			.append("if (json.status=='ok') {")
			.append("setTimeout('cacheRefresh()',")
			.append(period).append(");")
			.append("} else {")
			.append("alert(json.errmsg);")
			.append("}")
			.append("}catch(err){}")
			.append("}");
			sb.append(", function () {}");
			sb.append(");");
			sb.append("}");
			sb.append("setTimeout('cacheRefresh()',").append(period).append(");");
		} else {
			sb.append("<script language=\"javascript\" src=\"js/dataextblack.js\"></script>");
			sb.append("<script language=\"javascript\">");
			sb.append("/**BEGIN[Dev@run]*/");
			sb.append("paramPrefix=\"cacheKey=").append(dataQuery.getCacheKey().getKey());
			sb.append("&pageUID=").append(dataQuery.getContext("pageUID"));
			sb.append("\";type=1");
			// Rows still missing on the page: pageSize 40 with rows 1..25 gives 40-(25-1+1) = 15.
			sb.append(";pageLeft=").append(pageData.getPageSize() - (pageData.getEndPosition() - pageData.getStartPosition() + 1));
			sb.append(";dataRefreshInteval=").append(dataqueryRefreshInterval).append(";");
			sb.append("setTimeout('asynDataLoad()',").append(dataqueryRefreshInterval).append(");");
		}

		sb.append("/**END[Dev@team]*/");
		sb.append("</script>");
		JspWriter writer = pageContext.getOut();
		writer.println();
		writer.println(sb.toString());
	}

	/**
	 * Configured in seconds and converted to ms: the default 5 gives 5000.
	 */
	private static final long dataqueryRefreshInterval = SystemConfig.getInt("dataquery.refresh.interval", 5) * 1000;

	/**
	 * Same flow as cacheRefreshblack, but the running-query case loads js/dataext.js.
	 */
	private void cacheRefresh() throws IOException {
		if (dataQuery == null) {
			return;
		}

		String cacheKeys = null;
		long period = 0;
		if (dataQuery.isExecFinished()) {
			if (pageData.getRowCount() > 0) {
				ServletRequest request = pageContext.getRequest();
				CacheRefreshEntity cfe = (CacheRefreshEntity) request.getAttribute("CacheRefreshEntity");
				if (cfe != null) {
					cacheKeys = cfe.getCacheKeys();
					period = cfe.getPeriod();
				}
				if ((cacheKeys == null) || (cacheKeys.length() == 0) || (period < 1000)) {
					System.out.println(new StringBuilder("ERROR[cacheRefresh]:cacheKeys=").append(cacheKeys).append(",period=").append(period).toString());
					cacheKeys = null;
				}
			}
			if (cacheKeys == null) {
				return;
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<script language=\"javascript\" src=\"js/ajax/ajax.js\"></script>");
		if (dataQuery.isExecFinished()) {
			sb.append("<script language=\"javascript\">");
			sb.append("/**BEGIN[Dev@run]*/");
			sb.append("function cacheRefresh() { ");
			sb.append("doPostRequest(\"cacheRefresh.do\"");
			sb.append(", \"keys=").append(cacheKeys).append("\"");
			sb.append(", function (jsonstr) {")
			.append("try{var json = jsonstr.parseJSON();")
			.append("if (json.status=='ok') {")
			.append("setTimeout('cacheRefresh()',")
			.append(period).append(");")
			.append("} else {")
			.append("alert(json.errmsg);")
			.append("}")
			.append("}catch(err){}")
			.append("}");
			sb.append(", function () {}");
			sb.append(");");
			sb.append("}");
			sb.append("setTimeout('cacheRefresh()',").append(period).append(");");
		} else {
			sb.append("<script language=\"javascript\" src=\"js/dataext.js\"></script>");
			sb.append("<script language=\"javascript\">");
			sb.append("/**BEGIN[Dev@run]*/");
			sb.append("paramPrefix=\"cacheKey=").append(dataQuery.getCacheKey().getKey());
			sb.append("&pageUID=").append(dataQuery.getContext("pageUID"));
			sb.append("\";type=1");
			sb.append(";pageLeft=").append(pageData.getPageSize() - (pageData.getEndPosition() - pageData.getStartPosition() + 1));
			sb.append(";dataRefreshInteval=").append(dataqueryRefreshInterval).append(";");
			sb.append("setTimeout('asynDataLoad()',").append(dataqueryRefreshInterval).append(");");
		}

		sb.append("/**END[Dev@team]*/");
		sb.append("</script>");
		JspWriter writer = pageContext.getOut();
		writer.println();
		writer.println(sb.toString());
	}

	/**
	 * 释放标签
	 */
	@Override
	public void release() {
		// No fields are reset here, so attribute values persist on a reused instance until their
		// setters run again.
		super.release();
	}

}
