<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"userId","ip","usersIds","beginTime","endTime","logDesc","query","pageData"}; %>
<html><head><title>logList</title></head>
<body>
<h3>logList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/exportLog.do">
	<table>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>format</th><td><input type="text" name="format"/></td></tr>
	</table>
	<input type="submit" value="exportLog"/>
</form>
</body></html>
