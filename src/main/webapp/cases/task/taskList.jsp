<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success"}; %>
<html><head><title>taskList</title></head>
<body>
<h3>taskList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
