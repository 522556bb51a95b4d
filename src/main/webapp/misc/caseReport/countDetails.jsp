<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%-- CaseReportAction.getCountDetails: the rows (column name to value) of pageData --%>
<html><head><title>countDetails</title></head>
<body>
<h3>countDetails</h3>
<table border="1" class="rows">
<%
	Object pd = request.getAttribute("pageData");
	List rows = pd == null ? null : (List) pd.getClass().getMethod("getList").invoke(pd);
	boolean head = false;
	for (Object o : rows == null ? Collections.emptyList() : rows) {
		Map row = new TreeMap((Map) o);
		if (!head) {
			head = true;
%>	<tr><% for (Object k : row.keySet()) { %><th><%= k %></th><% } %></tr>
<%		} %>	<tr><% for (Object v : row.values()) { %><td><%= v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;") %></td><% } %></tr>
<%	} %>
</table>
</body></html>
