<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","basicStoreName","primaryName","queryParamList","handwork","createEntity","reason"}; %>
<html><head><title>modifyBasicStoreJsp</title></head>
<body>
<h3>modifyBasicStoreJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyBasicStore.do" enctype="multipart/form-data">
	<table>
		<tr><th>basicStoreFile</th><td><input type="file" name="basicStoreFile"/></td></tr>
		<tr><th>basicStoreTypeId</th><td><input type="text" name="basicStoreTypeId"/></td></tr>
	</table>
	<input type="submit" value="modifyBasicStore"/>
</form>
</body></html>
