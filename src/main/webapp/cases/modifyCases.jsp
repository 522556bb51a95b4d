<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cases","pageData","reason","success"}; %>
<html><head><title>modifyCases</title></head>
<body>
<h3>modifyCases</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyCases.do">
	<table>
		<tr><th>casesId</th><td><input type="text" name="casesId" value="${cases.casesId}"/></td></tr>
		<tr><th>status</th><td><input type="text" name="status" value="${cases.status}"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name" value="${cases.name}"/></td></tr>
		<tr><th>oldName</th><td><input type="text" name="oldName" value="${cases.name}"/></td></tr>
		<tr><th>groupsId</th><td><input type="text" name="groupsId" value="${cases.groupsId}"/></td></tr>
		<tr><th>cityId</th><td><input type="text" name="cityId" value="${cases.cityId}"/></td></tr>
		<tr><th>kind</th><td><input type="text" name="kind" value="${cases.kind}"/></td></tr>
		<tr><th>property</th><td><input type="text" name="property" value="${cases.property}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${cases.description}"/></td></tr>
	</table>
	<input type="submit" value="modifyCases"/>
</form>
</body></html>
