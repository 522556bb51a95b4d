<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success"}; %>
<html><head><title>result</title></head>
<body>
<h3>result</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
