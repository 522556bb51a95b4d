<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"MonitorEntity","hardItem"}; %>
<html><head><title>cpuAlarmSet</title></head>
<body>
<h3>cpuAlarmSet</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/alarmSave.do">
	<table>
		<tr><th>alarmResourceId</th><td><input type="text" name="alarmResourceId"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>content</th><td><input type="text" name="content"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>format</th><td><input type="text" name="format"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>oldContent</th><td><input type="text" name="oldContent"/></td></tr>
		<tr><th>ID</th><td><input type="text" name="ID" value="<%= ((com.wx.vmind.system.domain.MonitorEntity) request.getAttribute("MonitorEntity")).getMap().get("TASK_ID") == null ? "null" : ((com.wx.vmind.system.domain.MonitorEntity) request.getAttribute("MonitorEntity")).getMap().get("TASK_ID") %>"/></td></tr>
		<tr><th>flag</th><td><input type="text" name="flag" value="cpu"/></td></tr>
		<tr><th>alarmName</th><td><input type="text" name="alarmName"/></td></tr>
		<tr><th>threShold</th><td><input type="text" name="threShold"/></td></tr>
		<tr><th>other</th><td><input type="text" name="other"/></td></tr>
		<tr><th>mode</th><td><input type="text" name="mode"/></td></tr>
		<tr><th>phone</th><td><input type="text" name="phone"/></td></tr>
		<tr><th>email</th><td><input type="text" name="email"/></td></tr>
	</table>
	<input type="submit" value="alarmSave"/>
</form>
</body></html>
