<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cases","pageData","reason","success"}; %>
<html><head><title>casesInfo</title></head>
<body>
<h3>casesInfo</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
