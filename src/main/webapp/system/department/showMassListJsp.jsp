<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cityid"}; %>
<html><head><title>showMassListJsp</title></head>
<body>
<h3>showMassListJsp</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
