/*
 * Renders a JSP pagination bar as one HTML string. doStartTag calls init, which copies page size,
 * row and page counts, current page and record positions from pageData into fields. It then calls
 * drawList, which picks a window of page numbers around the current page and writes first,
 * previous, numbered, next and last links that call the page script doPageSubmit with the action,
 * target page and target frame. Hidden inputs for the action, current page and totals follow the
 * table. pageData must be set before the tag runs, because drawList reads record positions from it
 * directly.
 */
package com.wx.vmind.common.taglib;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 分页标签
 * 
 */
public class HtmlPageTag extends TagSupport {
	protected String action = "";
	protected PageData pageData = null;
	protected int width = 0;
	protected int startPosition = 0;
	protected int endPosition = 0;
	protected int pageSize = 0;
	protected int rowCount = 0;
	protected int pageCount = 0;
	protected int currPage = 1;
	/**
	 * Slot the current page takes inside the window of page links once the window starts sliding;
	 * it is read from SystemConfig when the tag is created and defaults to 3.
	 */
	protected int currPlace = ConvertUtils.toInt(SystemConfig.getValue(
			"currPlace", "3"));

	/**
	 * Frame name passed as the third argument of every doPageSubmit call.
	 */
	protected String target = "_self";

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	@Override
	public int doStartTag() throws JspException {
		JspWriter writer = pageContext.getOut();
		try {
			init();
			drawList(writer);
		}
		catch (IOException ie) {
			// Only the exception's text is carried into the JspException.
			throw new JspException(ie.toString());
		}

		// Any body of the tag is ignored; all output comes from drawList.
		return SKIP_BODY;
	}

	/**
	 * Must run before drawList, which reads these fields; with no pageData the fields keep their
	 * earlier or default values.
	 */
	public void init() {
		if (pageData != null) {
			this.pageSize = pageData.getPageSize();
			this.rowCount = pageData.getRowCount();
			this.pageCount = pageData.getPageCount();
			this.currPage = pageData.getCurrPage();
			this.startPosition = pageData.getStartPosition();
			this.endPosition = pageData.getEndPosition();
		}
	}

	public void drawList(JspWriter writer) throws JspException, IOException {
		int startPage = 0;
		int endPage = 0;
		// 计算startPage && endPage
		Page p = new Page();
		// The window slides only when there are more pages than one group holds and the current
		// page is past currPlace; otherwise it starts at page 1.
		if (pageCount > p.getGroupPages() && currPage > currPlace) {
			// Near the end the window is pinned to the last group. With a group of 10, currPlace 3
			// and 20 pages, current page 18 gives 20 - 18 = 2 < 8, so pages 11 to 20 are shown.
			if (pageCount - currPage < p.getGroupPages() - currPlace + 1) {
				startPage = pageCount - p.getGroupPages() + 1;
				endPage = pageCount;
			}
			else {
				// Current page 8 of 20 with the same sizes fails that test, so startPage is 8 - 3
				// + 1 = 6 and endPage is min(20, 6 + 9) = 15, which puts page 8 in third place.
				startPage = currPage - currPlace + 1;
				endPage = (pageCount <= startPage + p.getGroupPages() - 1
						? pageCount : startPage + p.getGroupPages() - 1);
			}
		}
		else {
			// With 7 pages, or with the current page at 3 or below, the links run from 1 to the
			// smaller of pageCount and the group size.
			startPage = 1;
			endPage = (pageCount <= p.getGroupPages() ? pageCount : p
					.getGroupPages());
		}
		// Record positions come straight from pageData rather than from the fields set by init.
		int currentRecord = pageData.getStartPosition();
		int endRecord = pageData.getEndPosition();
		// 开始打印
		StringBuffer sb = new StringBuffer();
		// Needs the page's script to define MM_preloadImages, and runs before the table is drawn.
		sb.append("<script> MM_preloadImages('images/go.gif','images/go_gray.gif');</script>");
		sb.append("  <table style=\"color:#085686;\" width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
		sb.append("    <tr>");
		sb.append("      <td width=\"6%\">&nbsp;</td>");

		// 记录总数大于0才显示
		if (rowCount > 0) {
			sb.append("      <td width=\"94%\" align=\"center\" nowrap>");
			// The message arguments are, in order, the first and last record shown, the page size,
			// the page count and the row count.
			sb.append(BeanMessageUtil.getMessage("vmind.pagetool.tag.pages",
					currentRecord, endRecord, pageSize, pageCount, rowCount));

			sb.append("&nbsp;&nbsp;" + BeanMessageUtil.getMessage(
					"vmind.pagetool.tag.pages.go", currPage, pageCount)
					+ "&nbsp;");
			// 首页 上一页
			if (currPage == 1) { // 首页时候，首页和上一页不可以再点
				sb.append("     <img src=\"images/first-02.gif\" alt=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.home")
						+ "\" name=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.home")
						+ "\" border=0 style=\"margin-top:5px\" align=absmiddle>");
				sb.append("     <img src=\"images/prev-02.gif\" alt=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.previous")
						+ "\" name=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.previous")
						+ "\" border=0 style=\"margin-top:5px\" align=absmiddle>");
			}
			else { // 可以往前点
				sb
						.append("     <a href=\"#\" onmouseover=\"setStatusBar('"
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.home")
								+ "');return true;\" onclick=\"javascript:doPageSubmit('"
								+ action
								+ "',1,'"
								+ target
								+ "');return false\"><img src=\"images/first-01.gif\" alt=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.home")
								+ "\" name=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.home")
								+ "\" border=0 style=\"margin-top:5px\" align=absmiddle></a>");
				sb
						.append("     <a href=\"#\" onmouseover=\"setStatusBar('"
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.previous")
								+ "');return true;\" onclick=\"javascript:doPageSubmit('"
								+ action
								+ "',"
								+ (currPage - 1)
								+ ",'"
								+ target
								+ "');return false\"><img src=\"images/prev-01.gif\" alt=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.previous")
								+ "\" name=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.previous")
								+ "\" border=0 style=\"margin-top:5px\" align=absmiddle></a>");
			}
			// 中间页
			for (int i = startPage; i <= endPage; i++) {
				// The current page is printed in bold without a link.
				if (currPage == i)
					sb.append("<b>" + i + "</b>&nbsp;");
				else {
					sb
							.append("<a href=\"#\" onmouseover=\"setStatusBar('"
									+ BeanMessageUtil
											.getMessage("vmind.pagetool.goto")
									+ " "
									+ i
									+ " "
									+ BeanMessageUtil
											.getMessage("vmind.pagetool.page")
									+ "');return true;\" onclick=\"javascript:doPageSubmit('"
									+ action + "'," + i + ",'" + target
									+ "');return false\">");
					sb.append(i + "</a>&nbsp;");
				}
			}
			// 尾页 下一页
			if (currPage == pageCount) { // 尾页时候，尾页和下一页不可以再点
				sb.append("     <img src=\"images/next-02.gif\" alt=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.next")
						+ "\" name=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.next")
						+ "\" border=0 style=\"margin-top:5px\" align=absmiddle>");
				sb.append("     <img src=\"images/last-02.gif\" alt=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.last")
						+ "\" name=\""
						+ BeanMessageUtil.getMessage("vmind.pagetool.last")
						+ "\" border=0 style=\"margin-top:5px\" align=absmiddle>");
			}
			else { // 可以往后点
				sb
						.append("     <a href=\"#\" onmouseover=\"setStatusBar('"
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.next")
								+ "');return true;\" onclick=\"javascript:doPageSubmit('"
								+ action
								+ "',"
								+ (currPage + 1)
								+ ",'"
								+ target
								+ "');return false\"><img src=\"images/next-01.gif\" alt=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.next")
								+ "\" name=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.next")
								+ "\" border=0 style=\"margin-top:5px\" align=absmiddle></a>");
				sb
						.append("     <a href=\"#\" onmouseover=\"setStatusBar('"
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.last")
								+ "');return true;\" onclick=\"javascript:doPageSubmit('"
								+ action
								+ "',"
								+ pageCount
								+ ",'"
								+ target
								+ "');return false\"> <img src=\"images/last-01.gif\" alt=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.last")
								+ "\" name=\""
								+ BeanMessageUtil
										.getMessage("vmind.pagetool.last")
								+ "\" border=0 style=\"margin-top:5px\" align=absmiddle></a>");
			}
		}
		else {
			// Replaces the whole navigation cell content with the localized no-data text.
			sb.append("</td><td align=\"center\" nowrap><span>"
					+ BeanMessageUtil.getMessage("vmind.pagetool.nodata")
					+ "</span>");
		}
		sb.append("     &nbsp;</td>");
		sb.append("    </tr>");
		sb.append("  </table>");
		// These inputs sit after the table, so a form that encloses the tag posts the action, the
		// page being left and the totals.
		sb.append("<input name=\"actions\" type=\"hidden\" value=\"" + action
				+ "\">");
		sb.append("<input name=\"oldPage\" type=\"hidden\" value=\"" + currPage
				+ "\">");
		sb.append("<input name=\"pageCount\" type=\"hidden\" value=\""
				+ pageCount + "\">");
		sb.append("<input name=\"rowCount\" type=\"hidden\" value=\""
				+ rowCount + "\">");
		// The markup reaches the JSP writer in a single print once it is fully built.
		writer.print(sb.toString());
	}

	@Override
	public void release() {
		super.release();
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return pageData
	 */
	public PageData getPageData() {
		return pageData;
	}

	/**
	 * @param pageData
	 *            要设置的 pageData
	 */
	public void setPageData(PageData pageData) {
		this.pageData = pageData;
	}

	/**
	 * @return action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            要设置的 action
	 */
	public void setAction(String action) {
		this.action = action;
	}

}
