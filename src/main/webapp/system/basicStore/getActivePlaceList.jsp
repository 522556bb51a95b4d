<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"locationInfo","queryParamList"}; %>
<html><head><title>getActivePlaceList</title></head>
<body>
<h3>getActivePlaceList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
