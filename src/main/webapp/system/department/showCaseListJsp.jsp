<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cityid"}; %>
<html><head><title>showCaseListJsp</title></head>
<body>
<h3>showCaseListJsp</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
