<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"memberList","pageData","reason","success"}; %>
<html><head><title>memberList</title></head>
<body>
<h3>memberList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
