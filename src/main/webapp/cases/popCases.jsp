<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"casesList","pageData","reason","success"}; %>
<html><head><title>popCases</title></head>
<body>
<h3>popCases</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
