<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","description","hyperlink","ListWrong","reason","result","errorPath"}; %>
<html><head><title>errorTemplate</title></head>
<body>
<h3>errorTemplate</h3>
<%@ include file="/system/show.jspf" %>
<a href="<%= request.getContextPath() %>/${errorPath}">${errorPath}</a>
</body></html>
