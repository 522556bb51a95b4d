<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"fieldName","asc","pageData"}; %>
<html><head><title>cityDataSourceList</title></head>
<body>
<h3>cityDataSourceList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
