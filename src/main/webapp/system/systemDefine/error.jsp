<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"message","entity"}; %>
<html><head><title>error</title></head>
<body>
<h3>error</h3>
<%@ include file="/system/show.jspf" %>
<a href="<%= request.getContextPath() %>/getSystemList.do">sub-systems</a>
</body></html>
