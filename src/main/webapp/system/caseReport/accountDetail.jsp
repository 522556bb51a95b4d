<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","step","protocolTypeId","id"}; %>
<html><head><title>accountDetail</title></head>
<body>
<h3>accountDetail</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
