<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cases","pageData","reason","success"}; %>
<html><head><title>approveForm</title></head>
<body>
<h3>approveForm</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/casesApproveOperation.do">
	<table>
		<tr><th>casesId</th><td><input type="text" name="casesId"/></td></tr>
		<tr><th>casesName</th><td><input type="text" name="casesName"/></td></tr>
		<tr><th>approveRadio</th><td><input type="text" name="approveRadio"/></td></tr>
	</table>
	<input type="submit" value="casesApproveOperation"/>
</form>
</body></html>
