<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>successClose</title></head>
<body>
<h3>successClose</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
