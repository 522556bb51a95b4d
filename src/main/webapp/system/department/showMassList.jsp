<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>showMassList</title></head>
<body>
<h3>showMassList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
