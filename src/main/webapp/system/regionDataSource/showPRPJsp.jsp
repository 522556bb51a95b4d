<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"dbmanageList","deviceTypeId"}; %>
<html><head><title>showPRPJsp</title></head>
<body>
<h3>showPRPJsp</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
