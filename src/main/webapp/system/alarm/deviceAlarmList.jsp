<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"alarmName","beginTime","endTime","alarmItem","query","userId","pageData"}; %>
<html><head><title>deviceAlarmList</title></head>
<body>
<h3>deviceAlarmList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/exportAlarmView.do">
	<table>
		<tr><th>alarmResourceId</th><td><input type="text" name="alarmResourceId"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>content</th><td><input type="text" name="content"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>format</th><td><input type="text" name="format"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>oldContent</th><td><input type="text" name="oldContent"/></td></tr>
	</table>
	<input type="submit" value="exportAlarmView"/>
</form>
</body></html>
