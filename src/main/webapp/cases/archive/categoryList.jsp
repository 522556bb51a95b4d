<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success","successTree"}; %>
<html><head><title>categoryList</title></head>
<body>
<h3>categoryList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createCategory.do">
	<table>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>parentId</th><td><input type="text" name="parentId" value="0"/></td></tr>
	</table>
	<input type="submit" value="createCategory"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/modifyCategoryForm.do">
	index (categoryId;name) <input type="text" name="index"/>
	categoryId <input type="text" name="categoryId"/>
	name <input type="text" name="name"/>
	<input type="submit" value="modifyCategoryForm"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/removeCategory.do" value="removeCategory"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/usersCategoryPowerForm.do" value="usersCategoryPowerForm"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getArchiveDataList.do" value="getArchiveDataList"/>
</form>
</body></html>
