<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success"}; %>
<html><head><title>commentForm</title></head>
<body>
<h3>commentForm</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addCasesComment.do">
	<table>
		<tr><th>casesId</th><td><input type="text" name="casesId"/></td></tr>
		<tr><th>content</th><td><input type="text" name="content"/></td></tr>
	</table>
	<input type="submit" value="addCasesComment"/>
</form>
</body></html>
