<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"categoryId","pageData","reason","success","usersCategoryList"}; %>
<html><head><title>categoryPower</title></head>
<body>
<h3>categoryPower</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/setCategoryPower.do">
	<table>
		<tr><th>categoryId</th><td><input type="text" name="categoryId" value="${categoryId}"/></td></tr>
		<tr><th>usersId</th><td><input type="text" name="usersId"/></td></tr>
		<tr><th>powerFlag0</th><td><input type="text" name="powerFlag0"/></td></tr>
	</table>
	<input type="submit" value="setCategoryPower"/>
</form>
</body></html>
