<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"ipList"}; %>
<html><head><title>modifyIPAddressOfIDCCustomerJsp</title></head>
<body>
<h3>modifyIPAddressOfIDCCustomerJsp</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
