<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData"}; %>
<html><head><title>deviceList</title></head>
<body>
<h3>deviceList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
