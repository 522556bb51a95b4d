<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"alarmName","beginTime","endTime","alarmItem","query","userId","pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>deviceAlarmList</title></head>
<body>
<h3>deviceAlarmList</h3>
<a href="${ctx}/getAlarmResourceList.do">all resources</a> <a href="${ctx}/getSmsList.do">SMS</a> <a href="${ctx}/getEmailList.do">e-mail</a> <a href="${ctx}/getMusicList.do">music</a> <a href="${ctx}/popMobileForm.do">mobile numbers (pop-up)</a> <a href="${ctx}/popEmailForm.do">e-mail addresses (pop-up)</a>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/getDeviceAlarmList.do">
	<input type="hidden" name="query" value="true"/>
	alarmName <input type="text" name="alarmName" value="${alarmName}"/>
	alarmItem <select name="alarmItem"><option value=""></option><option value="cpu">cpu</option><option value="memory">memory</option><option value="disk">disk</option><option value="flow">flow</option></select>
	beginTime <input type="text" name="beginTime" value="${beginTime}"/> endTime <input type="text" name="endTime" value="${endTime}"/>
	<input type="submit" value="getDeviceAlarmList"/>
</form>
<form method="post" action="${ctx}/exportAlarmView.do">
	beginTime <input type="text" name="beginTime"/> endTime <input type="text" name="endTime"/>
	format <select name="format"><option value="xls">xls</option><option value="txt">txt</option></select>
	<input type="submit" value="exportAlarmView"/>
</form>
<a href="${ctx}/cpuAlarmSet.do">hardware alarm settings</a>
</body></html>
