/*
 * Renders a pager bar as HTML for a JSP page: doStartTag calls init, which copies the paging
 * figures from the given PageData into fields and builds a quoted id prefix, then drawList works
 * out a window of page numbers around the current page and prints the whole bar in one write.
 * Links call the page's doPageSubmit or doPageSubmit2 script functions with the action and target
 * attributes. Hidden inputs pass the action, current page, page count and row count to the form.
 * While the PageData reports its query as unfinished, the totals turn red with an ellipsis and
 * extra id'd spans are emitted for the page list and the tail buttons.
 */
package com.wx.vmind.common.taglib;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.html.BaseHandlerTag;

/**
 * <p>Title: 动态分页JSP标签</p>
 * <p>Description: 动态生成页面底部分页组件标签</p>
 */

public class DynPageTag extends BaseHandlerTag {

    /**
     * init must run before drawList, because drawList reads the copied counts and builds element
     * ids from the prefix that init sets.
     */
    public int doStartTag() throws JspException {
        JspWriter pageout = pageContext.getOut();
        try {
            //初始化
            init();
            //输出页面代码
            drawList(pageout);
            // The tag body is never evaluated; all output comes from drawList.
            return SKIP_BODY;
        } catch (IOException ie) {
            // Only the exception's text is kept in the JspException; the original cause is not
            // attached.
            throw new JspException(ie.toString());
        }
    }


    /**
     * 初始化属性值
     */
    public void init() {
        //初始化数据
        if (pageData != null) {
            // Runs only when pageData is set; otherwise the fields keep their current values,
            // which start as zero counts with current page 1.
            pageSize = pageData.getPageSize(); //每页条数
            rowCount = pageData.getRowCount(); //总共条数
            pageCount = pageData.getPageCount();//总页数
            currPage = pageData.getCurrPage(); //当前页
            startPosition = pageData.getStartPosition(); //起始位置
            endPosition = pageData.getEndPosition(); //结束位置
        }
        //初始化分页组件id
        if (id == null || id.length() == 0) {
            // A missing or empty id falls back to "page", so generated ids become page_rowCount,
            // page_newadd and so on.
            id = "page";
        }

        // The prefix begins with a double quote that getSubId closes, so each sub id is a
        // ready-quoted attribute value, e.g. "page_tail1" including the quotes.
        subIdPrefix = new StringBuilder("\"").append(id).append("_").toString();
    }


    public String getSubId(String subId) {

        // Relies on init having set subIdPrefix; if it is still null, String.valueOf yields the
        // text "null" at the start.
        return new StringBuilder(String.valueOf(subIdPrefix)).append(subId).append("\"").toString();

    }


    /**
     * 输出分页相关代码
     * @param pageout --JspWriter
     * @throws JspException
     * @throws IOException
     */
    @SuppressWarnings({"unchecked"})
    public void drawList(JspWriter pageout) throws JspException, IOException {

        // sp and ep bound the page numbers shown; the window holds at most Page.getGroupPages()
        // pages and keeps the current page at position currPlace where possible.
        int sp = 0; //开始页
        int ep = 0; //结束页
        // Sliding only starts when there are more pages than one group and the current page is
        // past position currPlace; otherwise the window is pinned to page 1.
        if ((pageCount > Page.getGroupPages()) && (currPage > currPlace)) {
            // Near the end the window is pinned to the last page instead. With 10 per group,
            // currPlace 3, 50 pages and current page 48: 50 - 48 = 2 < 8, so sp = 41, ep = 50.
            if (pageCount - currPage < (Page.getGroupPages() - currPlace + 1)) {
                sp = pageCount - Page.getGroupPages() + 1;
                ep = pageCount;
            } else {
                // Same setup with current page 20: 30 is not below 8, so sp = 18 and ep = min(50,
                // 27) = 27, putting page 20 third in the window.
                sp = currPage - currPlace + 1;
                ep = (pageCount <= sp + Page.getGroupPages() - 1) ? pageCount : (sp + Page.getGroupPages() - 1);
            }
        } else {
            // E.g. 7 pages show 1 to 7; 50 pages with current page 2 show 1 to 10.
            sp = 1;
            ep = (pageCount <= Page.getGroupPages()) ? pageCount : Page.getGroupPages();
        }
        
        String s_isred="";
        String s_isomit="";
        
        // Marks an unfinished query: the totals span turns red and s_omitnum shows an ellipsis
        // after them.
        if(pageData != null && !pageData.isExecFinished()){
            s_isred = " style=\"color:red\" ";
            s_isomit = "...";
        }

        StringBuffer result = new StringBuffer();
        result.append("<script>MM_preloadImages('images/go.gif','images/go_gray.gif');</script>").append(CR);
        result.append("<table style=\"color:#085686;\" width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
        result.append("<tr>").append(CR);
        result.append("<td width=\"6%\">&nbsp;</td>").append(CR);
        result.append("<td width=\"94%\" align=\"center\">").append(CR);

        result.append(new StringBuilder("<span id=\"d_total\" ").append(s_isred).append(">").toString());
        result.append(BeanMessageUtil.getMessage("vmind.dynpage.htmlpage.tag.pages.total",
                "rs_start_Position", startPosition,
                "rs_end_Position", endPosition, 
                getSubId("rowCount"), rowCount));
        //变红,动态变更文本对象,
        result.append(new StringBuilder("<span id=\"s_omitnum\">").append(s_isomit).append("</span></span>").toString());
        result.append("&nbsp;&nbsp;");
        //第
        result.append(BeanMessageUtil.getMessage("vmind.pagetool.page.start"));
        result.append(new StringBuilder("<input id=\"page_curPage\" onkeydown=\"return doPageKeyHadler(this);\" maxlength=\"5\" style=\"ime-mode:disabled;\" class=\"INPUT_TEXT\" name=\"page\" type=\"text\" style=\"width:23px;height:20;\" value=").append(currPage).append(">/<span id=\"page_pageCount\">").append(pageCount).append("</span>").toString());
        //页 
        result.append(BeanMessageUtil.getMessage("vmind.pagetool.page.end"));

        result.append("&nbsp;&nbsp;&nbsp;");

        String s_item_display = "";
        String s_noitem_display = "";
        // Exactly one of the two spans is visible: the no-data message when rowCount is zero or
        // below, otherwise the item area.
        if (rowCount > 0) {
            s_item_display = "";
            s_noitem_display = " style=\"display:none;\" ";
        } else {
            s_noitem_display = "";
            s_item_display = " style=\"display:none;\" ";
        }

        result.append(new StringBuilder("<span id=\"o_span_noitem\"").append(s_noitem_display).append(">").toString());
        result.append(BeanMessageUtil.getMessage("vmind.data.is.not.retrieved"));

        result.append("</span>");

        //the query time,
        Class o_pageData = (pageData == null) ? null : pageData.getClass();
        // getQueryTime is looked up by reflection on the runtime class of pageData, so it works
        // for any PageData subclass that declares it; any reflection failure only prints a stack
        // trace and leaves the text empty.
        Method getQueryTime = null;
        String s_queryTime = "";
        try {
            if (o_pageData != null) {
                getQueryTime = o_pageData.getMethod("getQueryTime", null);
                s_queryTime = (String) getQueryTime.invoke(pageData, null);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // An empty or null query time is shown as 0 seconds.
        if (s_queryTime == null || "".equals(s_queryTime)) {
            s_queryTime = "0";
        }
        result.append(new StringBuilder("(<span id=\"rs_queryTime\">")
                .append(s_queryTime).append("</span>")
                .append(BeanMessageUtil.getMessage("vmind.pagetool.sec"))
                .append(")&nbsp;&nbsp;&nbsp;")
                .toString());
        // On page 1 (or below) the first and previous buttons are plain gray images with no link.
        if (currPage < 2) {
            result.append(new StringBuilder("<img src=\"images/first-02.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.home")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.home")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle>").toString()).append(CR);
            result.append(new StringBuilder("<img src=\"images/prev-02.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.previous")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.previous")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle>").toString()).append(CR);
        } else {
            result.append(new StringBuilder("<a href=\"#\" onmouseover=\"setStatusBar('").append(BeanMessageUtil.getMessage("vmind.pagetool.home.turnTo")).append("');return true;\" onclick=\"javascript:doPageSubmit('").toString());
            result.append(action).append("',1,'").append(target).append("');return false\">");
            result.append(new StringBuilder("<img src=\"images/first-01.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.home")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.home")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle></a>").toString()).append(CR);
            result.append(new StringBuilder("<a href=\"#\" onmouseover=\"setStatusBar('").append(BeanMessageUtil.getMessage("vmind.pagetool.previous.turnTo")).append("');return true;\" onclick=\"javascript:doPageSubmit('").toString());
            result.append(action).append("',").append(currPage - 1).append(",'").append(target).append("');return false\">");
            result.append(new StringBuilder("<img src=\"images/prev-01.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.previous")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.previous")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle></a>").toString()).append(CR);
        }

        // The current page is shown in bold without a link; every other page in the window links
        // to doPageSubmit with its number.
        for (int i = sp; i <= ep; i++) {
            if (currPage == i) {
                result.append(new StringBuilder("<b>").append(i).append("</b>&nbsp;").toString()).append(CR);
            } else {
                result.append(new StringBuilder("<a href=\"#\" onmouseover=\"setStatusBar('").append(BeanMessageUtil.getMessage("vmind.pagetool.goto")).toString()).append(i)
                        .append(new StringBuilder(" ").append(BeanMessageUtil.getMessage("vmind.pagetool.page")).append("');return true;\" onclick=\"javascript:doPageSubmit('").toString());
                result.append(action).append("',").append(i).append(",'").append(target).append("');return false\">")
                        .append(i + "</a>&nbsp;")
                        .append(CR);
            }
        }

        // Extra markers are needed only while the query is still running and the window is not yet
        // full, e.g. sp 1, ep 4 with 10 per group.
        boolean isNeedNew = pageData != null && !pageData.isExecFinished();
        if(isNeedNew && (ep == sp + Page.getGroupPages() - 1)){
            isNeedNew = false;
        }

        if (isNeedNew) {
            // The empty span records where further page numbers would go: startPage = ep + 1,
            // maxPage = sp + group size, and tailShow is 0 when on the last page.
            result.append("<span id=").append(getSubId("newadd"));
            result.append(" startPage=").append(ep+1);
            result.append(" maxPage=").append(sp + Page.getGroupPages());
            result.append(" tailShow=").append(currPage==pageCount?"0":"1");
            result.append("></span>").append(CR);
        }

        // On the last page, gray next and last images are drawn; while the query runs they are
        // wrapped in the tail1 span so they can be swapped out.
        if (currPage == pageCount) {
            if(isNeedNew){
                result.append("<span id=").append(getSubId("tail1")).append(">").append(CR);
            }
            result.append(new StringBuilder("<img src=\"images/next-02.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.next")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.next")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle>").toString());
            result.append(CR);
            result.append(new StringBuilder("<img src=\"images/last-02.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.last")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.last")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle>").toString());
            result.append(CR);
            if(isNeedNew){
                result.append("</span>").append(CR);
            }
        }
        // The tail2 span holds the live next and last links; on the last page with an unfinished
        // query it is still emitted but hidden with display:none.
        if((currPage != pageCount) || isNeedNew){
            result.append("<span id=").append(getSubId("tail2")).append(" style=\"display:").append((currPage==pageCount?"none":"inline")).append(";\">").append(CR);
            result.append(new StringBuilder("<a href=\"#\" onmouseover=\"setStatusBar('").append(BeanMessageUtil.getMessage("vmind.pagetool.next.turnTo")).append("');return true;\" onclick=\"javascript:doPageSubmit('").toString());
            result.append(action).append("',").append(currPage + 1).append(",'").append(target).append(new StringBuilder("');return false\"><img src=\"images/next-01.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.next")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.next")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle></a>").toString()).append(CR);
            // The last-page link carries the page count and action as attributes and passes itself
            // to doPageSubmit2, rather than taking them as call arguments like the other links.
            result.append(new StringBuilder("<a href=\"#\" onmouseover=\"setStatusBar('").append(BeanMessageUtil.getMessage("vmind.pagetool.end.turnTo")).append("');return true;\"").toString()); 
            result.append(" page=").append(pageCount);
            result.append(" action=\"").append(action).append("\"");
            result.append(" onclick=\"javascript:doPageSubmit2(this,'").append(target).append("');return false\">");
            result.append(new StringBuilder("<img src=\"images/last-01.gif\" alt=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.last")).append("\" name=\"").append(BeanMessageUtil.getMessage("vmind.pagetool.last")).append("\" border=0 style=\"margin-top:5px\" align=absmiddle></a>").toString()).append(CR);
            result.append("</span>").append(CR);
        }
        result.append("</td>").append(CR);
        result.append("</tr></table>").append(CR);
        result.append("<input name=\"actions\" type=\"hidden\" value=\"").append(action).append("\">").append(CR);
        // oldPage and newPage both start at the current page.
        result.append("<input name=\"oldPage\" type=\"hidden\" value=\"").append(currPage).append("\">").append(CR);
        result.append("<input name=\"newPage\" type=\"hidden\" value=\"").append(currPage).append("\">").append(CR);
        result.append("<input name=\"pageCount\" type=\"hidden\" value=\"").append(pageCount).append("\">").append(CR);
        result.append("<input name=\"rowCount\" type=\"hidden\" value=\"").append(rowCount).append("\">").append(CR);

        // The whole bar is printed in a single call after being built in memory.
        pageout.print(result.toString());

    }

    /**
     * 释放资源
     */
    public void release() {
        // Only delegates to the parent; the paging fields of this class are not reset here.
        super.release();
    }

    /**
     * get / set 函数
     */
    //分页组件宽度
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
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

    protected String action = "";
    protected PageData pageData = null;
    protected int width = 0;
    protected int startPosition = 0; //起始位置
    protected int endPosition = 0; //结束位置
    protected int pageSize = 0; //每页记录数
    protected int rowCount = 0; //总的记录数
    protected int pageCount = 0; ///总的页数
    protected int currPage = 1; //当前页
    /**
     * Read from SystemConfig with a default of 3 each time an instance is created; it is the
     * 1-based slot the current page takes in the window.
     */
    protected int currPlace = ConvertUtils.toInt(SystemConfig.getValue("currPlace", "3")); //当前页在分页组件的位置
    protected String target = "_self"; //跳转到网页的目标
    /** 分页组件输出页面使用的常量 */
    protected static final String CR = "\r\n";
    
    /**
     * Set by init and read by getSubId; null until init has run.
     */
    protected String subIdPrefix;

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }


}
