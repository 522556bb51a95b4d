<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"curentResultXml","pageData","reason","success"}; %>
<html><head><title>resultList</title></head>
<body>
<h3>resultList</h3>
<%@ include file="/cases/show.jspf" %>
<%	// each record of the result page links to its detail
	com.wx.vmind.common.PageData pd = (com.wx.vmind.common.PageData) request.getAttribute("pageData");
	if (pd != null && pd.getList() != null) for (Object o : pd.getList()) {
		com.calbedor.webra.beans.Features f = (com.calbedor.webra.beans.Features) o; %>
<a href="<%= request.getContextPath() %>/clusteringGetDetail.do?id=<%= esc(f.getDataid()) %>&amp;protocolType=<%= esc(f.getPrototype()) %>&amp;captureTime=<%= esc(f.getCapturetime()) %>&amp;state=<%= esc(f.getState()) %>">clusteringGetDetail <%= esc(f.getDataid()) %></a><br/>
<%	} %>
</body></html>
