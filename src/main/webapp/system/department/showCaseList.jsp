<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>showCaseList</title></head>
<body>
<h3>showCaseList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
