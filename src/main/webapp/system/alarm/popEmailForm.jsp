<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"resourceList","mailIdMap"}; %>
<html><head><title>popEmailForm</title></head>
<body>
<h3>popEmailForm</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
