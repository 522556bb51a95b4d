<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"curentResultXml","pageData","reason","success"}; %>
<html><head><title>resultList</title></head>
<body>
<h3>resultList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
