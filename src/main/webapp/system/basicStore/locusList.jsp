<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"ids"}; %>
<html><head><title>locusList</title></head>
<body>
<h3>locusList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
