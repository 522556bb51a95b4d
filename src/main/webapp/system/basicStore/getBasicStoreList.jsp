<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","queryEntity","paramList","primaryName","pageData","createEntity","PageStrategy","basicStoreDownload"}; %>
<html><head><title>getBasicStoreList</title></head>
<body>
<h3>getBasicStoreList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
