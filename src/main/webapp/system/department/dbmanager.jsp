<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"dbManageList"}; %>
<html><head><title>dbmanager</title></head>
<body>
<h3>dbmanager</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/saveDBManager.do">
	<table>
		<tr><th>dbIds</th><td><input type="text" name="dbIds"/></td></tr>
		<tr><th>dbIps</th><td><input type="text" name="dbIps"/></td></tr>
		<tr><th>types</th><td><input type="text" name="types"/></td></tr>
		<tr><th>protocolTypeIds</th><td><input type="text" name="protocolTypeIds"/></td></tr>
	</table>
	<input type="submit" value="saveDBManager"/>
</form>
</body></html>
