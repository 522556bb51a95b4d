<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success"}; %>
<html><head><title>impowerForm</title></head>
<body>
<h3>impowerForm</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/casesImpower.do">
	<table>
		<tr><th>casesId</th><td><input type="text" name="casesId"/></td></tr>
		<tr><th>casesPowers</th><td><input type="text" name="casesPowers"/></td></tr>
		<tr><th>usersNames</th><td><input type="text" name="usersNames"/></td></tr>
		<tr><th>assistorIdArr</th><td><input type="text" name="assistorIdArr"/></td></tr>
		<tr><th>assistorIdStr</th><td><input type="text" name="assistorIdStr"/></td></tr>
	</table>
	<input type="submit" value="casesImpower"/>
</form>
</body></html>
