<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>archiveIndex</title></head>
<body>
<h3>archiveIndex</h3>
<%@ include file="/cases/show.jspf" %>
<ul>
	<li><a href="<%= request.getContextPath() %>/getDataCategoryList.do">getDataCategoryList</a></li>
	<li><a href="<%= request.getContextPath() %>/getArchiveDataList.do">getArchiveDataList</a></li>
	<li><a href="<%= request.getContextPath() %>/getArchiveDataDistrList.do">getArchiveDataDistrList</a></li>
</ul>
</body></html>
