<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"groupsList","importTypeList","pageData","personTypeList","reason","success"}; %>
<html><head><title>groupsList</title></head>
<body>
<h3>groupsList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
