<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","message","entity","sysId","result","reason"}; %>
<html><head><title>success</title></head>
<body>
<h3>success</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
