<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"deviceStatus"}; %>
<html><head><title>deviceStatus</title></head>
<body>
<h3>deviceStatus</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
