<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","description"}; %>
<html><head><title>uploadBasicStoreJsp</title></head>
<body>
<h3>uploadBasicStoreJsp</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
