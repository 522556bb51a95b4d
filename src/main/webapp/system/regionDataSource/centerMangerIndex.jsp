<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"centerList","subCenterList","datasourceList","dataSourceString"}; %>
<html><head><title>centerMangerIndex</title></head>
<body>
<h3>centerMangerIndex</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
