<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"asc","casesStatus","fieldName","handOverPage","pageData","pd","reason","selectIds","success","videntityAutomaticFlag","videntityAutomaticTaskId"}; %>
<html><head><title>casesList</title></head>
<body>
<h3>casesList</h3>
<%@ include file="/cases/show.jspf" %>
</body></html>
