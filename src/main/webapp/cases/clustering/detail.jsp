<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"action","dataQuery","features","pageData","reason","searches","success"}; %>
<html><head><title>detail</title></head>
<body>
<h3>detail</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
