<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData"}; %>
<html><head><title>musicList</title></head>
<body>
<h3>musicList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createMusic.do" enctype="multipart/form-data">
	<table>
		<tr><th>theFile</th><td><input type="file" name="theFile"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>alarmResourceId</th><td><input type="text" name="alarmResourceId"/></td></tr>
		<tr><th>oldName</th><td><input type="text" name="oldName"/></td></tr>
	</table>
	<input type="submit" value="createMusic"/>
</form>
</body></html>
