<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"fieldName","asc","pageData"}; %>
<html><head><title>dataSourceSettingList</title></head>
<body>
<h3>dataSourceSettingList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
