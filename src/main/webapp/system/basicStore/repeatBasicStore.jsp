<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"queryParamList","basicStoreName","createEntity","repeatIsCorrect"}; %>
<html><head><title>repeatBasicStore</title></head>
<body>
<h3>repeatBasicStore</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
