<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"asc","fieldName","pageData","processId","reason","success"}; %>
<html><head><title>next</title></head>
<body>
<h3>next</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
