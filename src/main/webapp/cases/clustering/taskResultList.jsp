<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"asc","fieldName","pageData","reason","success"}; %>
<html><head><title>taskResultList</title></head>
<body>
<h3>taskResultList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
