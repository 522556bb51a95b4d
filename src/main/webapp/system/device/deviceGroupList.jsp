<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"dList","pageData"}; %>
<html><head><title>deviceGroupList</title></head>
<body>
<h3>deviceGroupList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
