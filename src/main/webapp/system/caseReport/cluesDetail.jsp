<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","step","protocolTypeId","id"}; %>
<html><head><title>cluesDetail</title></head>
<body>
<h3>cluesDetail</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
