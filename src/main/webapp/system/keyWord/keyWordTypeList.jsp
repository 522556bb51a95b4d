<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"mcid","pageData"}; %>
<html><head><title>keyWordTypeList</title></head>
<body>
<h3>keyWordTypeList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createKeyWordType.do" enctype="multipart/form-data">
	<table>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>keyWordListId</th><td><input type="text" name="keyWordListId"/></td></tr>
		<tr><th>keyWordTypeId</th><td><input type="text" name="keyWordTypeId"/></td></tr>
		<tr><th>kwFile</th><td><input type="file" name="kwFile"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>oldName</th><td><input type="text" name="oldName"/></td></tr>
	</table>
	<input type="submit" value="createKeyWordType"/>
</form>
</body></html>
