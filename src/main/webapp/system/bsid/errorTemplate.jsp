<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"errorPath","msg","reason","hyperlink","success1"}; %>
<html><head><title>errorTemplate</title></head>
<body>
<h3>errorTemplate</h3>
<%@ include file="/system/show.jspf" %>
<a href="<%= request.getContextPath() %>/${errorPath}">${errorPath}</a>
<a href="<%= request.getContextPath() %>/downloadErrorBsid.do">downloadErrorBsid</a>
</body></html>
