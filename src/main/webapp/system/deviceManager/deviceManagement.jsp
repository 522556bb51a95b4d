<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>deviceManagement</title></head>
<body>
<h3>deviceManagement</h3>
<form method="post" action="<%= request.getContextPath() %>/deviceManagement.do">
	<input type="hidden" name="flag" value="shutDown"/>
	<input type="submit" value="shutDown"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/deviceManagement.do">
	<input type="hidden" name="flag" value="reboot"/>
	<input type="submit" value="reboot"/>
</form>
</body></html>
