<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>editDeviceDns</title></head>
<body>
<h3>editDeviceDns</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/deviceDnsSave.do">
	<input type="hidden" name="id" value="${param.id}"/>
	<input type="hidden" name="oldDns" value="${param.dns}"/>
	<table>
		<tr><th>oldDns</th><td>${param.dns}</td></tr>
		<tr><th>dns</th><td><input type="text" name="dns" value="${param.dns}"/></td></tr>
	</table>
	<input type="submit" value="deviceDnsSave"/>
</form>
</body></html>
