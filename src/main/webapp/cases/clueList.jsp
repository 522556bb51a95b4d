<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"businessId","pageData","queryClue","reason","selectIds","success"}; %>
<html><head><title>clueList</title></head>
<body>
<h3>clueList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
