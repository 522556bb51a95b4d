<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"category","categoryExist","pageData","reason","success","upArr"}; %>
<html><head><title>categoryForm</title></head>
<body>
<h3>categoryForm</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyCategory.do">
	<table>
		<tr><th>categoryId</th><td><input type="text" name="categoryId" value="${category.categoryId}"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name" value="${category.name}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${category.description}"/></td></tr>
		<tr><th>parentId</th><td><input type="text" name="parentId" value="${category.parentId}"/></td></tr>
	</table>
	<input type="submit" value="modifyCategory"/>
</form>
</body></html>
