<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>editDeviceDns</title></head>
<body>
<h3>editDeviceDns</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/deviceDnsSave.do">
	<table>
		<tr><th>id</th><td><input type="text" name="id"/></td></tr>
		<tr><th>dns</th><td><input type="text" name="dns"/></td></tr>
		<tr><th>oldDns</th><td><input type="text" name="oldDns"/></td></tr>
	</table>
	<input type="submit" value="deviceDnsSave"/>
</form>
</body></html>
