<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success","task"}; %>
<html><head><title>task</title></head>
<body>
<h3>task</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyClusteringTask.do">
	<table>
		<tr><th>clusteringTaskId</th><td><input type="text" name="clusteringTaskId" value="${task.clusteringTaskId}"/></td></tr>
		<tr><th>name (old name)</th><td><input type="text" name="name" value="${task.clusteringName}"/></td></tr>
		<tr><th>clusteringName</th><td><input type="text" name="clusteringName" value="${task.clusteringName}"/></td></tr>
		<tr><th>taskType</th><td><input type="text" name="taskType" value="${task.interval}"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime" value="${task.beginTime}"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime" value="${task.endTime}"/></td></tr>
		<tr><th>beginInterval</th><td><input type="text" name="beginInterval" value="${task.beginInterval}"/></td></tr>
		<tr><th>endInterval</th><td><input type="text" name="endInterval" value="${task.endInterval}"/></td></tr>
		<tr><th>clusteringRecordNum</th><td><input type="text" name="clusteringRecordNum" value="${task.clusteringRecordNum}"/></td></tr>
		<tr><th>clusteringResultHoldDay</th><td><input type="text" name="clusteringResultHoldDay" value="${task.clusteringResultHoldDay}"/></td></tr>
		<tr><th>protocolTypeId</th><td><input type="text" name="protocolTypeId" value="${task.protocolTypeId}"/></td></tr>
		<tr><th>category</th><td><input type="text" name="category" value="${task.category}"/></td></tr>
		<tr><th>keyWord</th><td><input type="text" name="keyWord" value="${task.keyWord}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${task.description}"/></td></tr>
	</table>
	<input type="submit" value="modifyClusteringTask"/>
</form>
</body></html>
