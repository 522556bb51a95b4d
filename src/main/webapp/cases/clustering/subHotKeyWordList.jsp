<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","processId","reason","subTimeList","subnum","success"}; %>
<html><head><title>subHotKeyWordList</title></head>
<body>
<h3>subHotKeyWordList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
