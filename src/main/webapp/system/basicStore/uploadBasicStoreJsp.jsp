<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","description"}; %>
<html><head><title>uploadBasicStoreJsp</title></head>
<body>
<h3>uploadBasicStoreJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/uploadBasicStore.do" enctype="multipart/form-data">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	<table>
		<tr><th>basicStoreFile</th><td><input type="file" name="basicStoreFile"/></td></tr>
	</table>
	<input type="submit" value="uploadBasicStore"/>
</form>
<a href="<%= request.getContextPath() %>/downloadBasicModel.do?basicStoreTypeId=${basicStoreTypeId}">downloadBasicModel</a>
</body></html>
