<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"deviceName","protocolName","protocolId","beginTime","endTime","userId","query","account","pageData"}; %>
<html><head><title>deviceLogList</title></head>
<body>
<h3>deviceLogList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/exportDeviceLog.do">
	<table>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>format</th><td><input type="text" name="format"/></td></tr>
	</table>
	<input type="submit" value="exportDeviceLog"/>
</form>
</body></html>
