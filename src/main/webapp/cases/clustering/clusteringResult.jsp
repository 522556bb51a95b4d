<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","processId","reason","success"}; %>
<html><head><title>clusteringResult</title></head>
<body>
<h3>clusteringResult</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
