/*
 * Custom JSP tag that writes an applet element for a radial graph view, taking its codebase, title
 * and data file path from tag attributes that default to empty strings; doStartTag writes the
 * markup from generateHtmlCode and skips the body.
 */
package com.wx.vmind.common.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class GraphTag extends TagSupport {

    private static final long serialVersionUID = 1L;
    protected static final String endline = "\r\n";
    protected String codeBase = "";
    protected String graphTitle = "";
    protected String dataFilePath = "";

    public String getCodeBase() {
        return this.codeBase;
    }

    public void setCodeBase(String codeBase) {
        this.codeBase = codeBase;
    }

    public String getGraphTitle() {
        return this.graphTitle;
    }

    public void setGraphTitle(String title) {
        this.graphTitle = title;
    }

    public String getDataFilePath() {
        return this.dataFilePath;
    }

    public void setDataFilePath(String path) {
        this.dataFilePath = path;
    }

    public int doStartTag() throws JspException {
        JspWriter pageout = pageContext.getOut();
        try {
            String htmlcode = generateHtmlCode();
            pageout.write(htmlcode);
            return SKIP_BODY;
        } catch (IOException e) {
            // The IOException from writing is kept as the cause of the JspException.
            throw new JspException(e);
        }
    }

    /**
     * Builds an applet tag whose codebase and two parameters come straight from the tag
     * attributes. Both parameter values are written in double quotes.
     */
    protected String generateHtmlCode() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<applet");
        buffer
                .append(" code=\"com.vmind.prefuse.graph.applets.RadialGraphView\"");
        buffer.append(" archive=\"prefuse.jar\"");
        buffer.append(" codebase=\"");
        buffer.append(this.codeBase);
        buffer.append("\" width=\"100%\" height=\"100%\"");
        buffer.append(" mayscript>");
        buffer.append(endline);
        buffer.append("<param name=graphTitle value=\"");
        buffer.append(this.graphTitle);
        buffer.append("\">");
        buffer.append(endline);
        buffer.append("<param name=dataFilePath value=\"");
        buffer.append(this.dataFilePath);
        buffer.append("\">");
        buffer.append(endline);
        
        // The closing applet tag is appended inside this print call, so the returned markup only
        // ends with it because this line runs; the full element is also echoed to standard output.
        System.out.println(buffer.append("</applet>"));
        return buffer.toString();
    }
}
