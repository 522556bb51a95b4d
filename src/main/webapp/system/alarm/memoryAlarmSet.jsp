<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"MonitorEntity","hardItem"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>memoryAlarmSet</title></head>
<body>
<h3>memoryAlarmSet</h3>
<a href="${ctx}/cpuAlarmSet.do">cpu</a> <a href="${ctx}/memoryAlarmSet.do">memory</a> <a href="${ctx}/diskAlarmSet.do">disk</a> <a href="${ctx}/flowAlarmSet.do">flow</a> <a href="${ctx}/getDeviceAlarmList.do">alarm log</a>
<%@ include file="/system/show.jspf" %>
<c:set var="m" value="${MonitorEntity.map}"/>
<form method="post" action="${ctx}/alarmSave.do">
	<input type="hidden" name="ID" value="${empty m.TASK_ID ? 'null' : m.TASK_ID}"/><input type="hidden" name="flag" value="memory"/>
	<table>
		<tr><th>alarmName</th><td><input type="text" name="alarmName" value="${m.ALARM_memoryAlarmSet}"/></td></tr>
		<tr><th>threShold</th><td><input type="text" name="threShold" value="${m.THRESHOLD}"/></td></tr>
		<tr><th>other</th><td><input type="text" name="other" value="${m.OTHER}"/></td></tr>
		<tr><th>mode</th><td><input type="checkbox" name="mode" value="emailTr"/>e-mail <input type="checkbox" name="mode" value="page"/>page <input type="checkbox" name="mode" value="phoneTr"/>phone (now: ${m.ALARM_MODE})</td></tr>
		<tr><th>phone</th><td><input type="text" name="phone" value="${m.PHONE}"/></td></tr>
		<tr><th>email</th><td><input type="text" name="email" value="${m.EMAIL}"/></td></tr>
	</table>
	<input type="submit" value="alarmSave"/>
</form>
<a href="${ctx}/cancelHardAlarm4Ajax.do?id=${hardItem}">cancel this alarm</a>
</body></html>
