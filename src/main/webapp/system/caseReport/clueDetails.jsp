<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData"}; %>
<html><head><title>clueDetails</title></head>
<body>
<h3>clueDetails</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
