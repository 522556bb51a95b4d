<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"count","data","pageData","reason","success"}; %>
<html><head><title>casesStat</title></head>
<body>
<h3>casesStat</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
