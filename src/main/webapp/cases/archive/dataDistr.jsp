<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"dataQuery","execMode","jsonCountList","pageData","pollAction","pollQuery","reason","success"}; %>
<html><head><title>dataDistr</title></head>
<body>
<h3>dataDistr</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
