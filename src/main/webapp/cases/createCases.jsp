<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"groupsList"}; %>
<html><head><title>createCases</title></head>
<body>
<h3>createCases</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createCases.do">
	<table>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>groupsId</th><td><select name="groupsId">
<c:forEach var="g" items="${groupsList}"><option value="${g.groupsId}">${g.name}</option></c:forEach>
		</select></td></tr>
		<tr><th>kind</th><td><input type="text" name="kind"/></td></tr>
		<tr><th>property</th><td><input type="text" name="property"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
	</table>
	<input type="submit" value="createCases"/>
</form>
</body></html>
