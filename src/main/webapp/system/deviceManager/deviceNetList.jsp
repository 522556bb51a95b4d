<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData"}; %>
<html><head><title>deviceNetList</title></head>
<body>
<h3>deviceNetList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
