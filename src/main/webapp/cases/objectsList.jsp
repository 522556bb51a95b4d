<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"businessId","pageData","reason","refreshTree","selectIds","success"}; %>
<html><head><title>objectsList</title></head>
<body>
<h3>objectsList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
