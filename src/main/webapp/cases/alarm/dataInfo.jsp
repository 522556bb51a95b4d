<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"action","dataQuery","pageData","reason","success"}; %>
<html><head><title>dataInfo</title></head>
<body>
<h3>dataInfo</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
