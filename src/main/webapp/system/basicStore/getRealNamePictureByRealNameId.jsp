<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"imgdir"}; %>
<html><head><title>getRealNamePictureByRealNameId</title></head>
<body>
<h3>getRealNamePictureByRealNameId</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
