<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"groupsList"}; %>
<html><head><title>createCases</title></head>
<body>
<h3>createCases</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createCases.do">
	<table>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>groupsId</th><td><input type="text" name="groupsId"/></td></tr>
		<tr><th>kind</th><td><input type="text" name="kind"/></td></tr>
		<tr><th>property</th><td><input type="text" name="property"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
	</table>
	<input type="submit" value="createCases"/>
</form>
</body></html>
