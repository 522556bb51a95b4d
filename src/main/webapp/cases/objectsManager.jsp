<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","power","reason","success"}; %>
<html><head><title>objectsManager</title></head>
<body>
<h3>objectsManager</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
