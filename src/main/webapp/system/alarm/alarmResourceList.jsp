<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData"}; %>
<html><head><title>alarmResourceList</title></head>
<body>
<h3>alarmResourceList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
