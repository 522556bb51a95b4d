<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","description","hyperlink","ListWrong","reason","result","errorPath"}; %>
<html><head><title>errorList</title></head>
<body>
<h3>errorList</h3>
<%@ include file="/system/show.jspf" %>
<a href="<%= request.getContextPath() %>/downloadErrBasicStore.do?basicStoreTypeId=${basicStoreTypeId}">downloadErrBasicStore</a>
</body></html>
