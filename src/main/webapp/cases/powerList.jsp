<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"casesPowerList","pageData","powerList","reason","success"}; %>
<html><head><title>powerList</title></head>
<body>
<h3>powerList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
