<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"addressXmlString","ipAddressList","ipXmlString","pageData","reason","success","sumList"}; %>
<html><head><title>resultStat</title></head>
<body>
<h3>resultStat</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
