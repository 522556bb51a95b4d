<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"commentList","pageData","reason","success"}; %>
<html><head><title>commentList</title></head>
<body>
<h3>commentList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addCasesComment.do">
	casesId <input type="text" name="casesId" value="${param.casesId}"/>
	content <input type="text" name="content"/>
	<input type="submit" value="addCasesComment"/>
</form>
</body></html>
