<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","basicStoreName","queryParamList","handwork","url","createEntity","reason","label"}; %>
<html><head><title>createBasicStoreJsp</title></head>
<body>
<h3>createBasicStoreJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createBasicStore.do" enctype="multipart/form-data">
	<table>
		<tr><th>basicStoreFile</th><td><input type="file" name="basicStoreFile"/></td></tr>
		<tr><th>basicStoreTypeId</th><td><input type="text" name="basicStoreTypeId"/></td></tr>
	</table>
	<input type="submit" value="createBasicStore"/>
</form>
</body></html>
