<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success"}; %>
<html><head><title>taskList</title></head>
<body>
<h3>taskList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createClusteringTask.do">
	<table>
		<tr><th>clusteringName</th><td><input type="text" name="clusteringName"/></td></tr>
		<tr><th>taskType</th><td><input type="text" name="taskType"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>beginInterval</th><td><input type="text" name="beginInterval"/></td></tr>
		<tr><th>endInterval</th><td><input type="text" name="endInterval"/></td></tr>
		<tr><th>clusteringRecordNum</th><td><input type="text" name="clusteringRecordNum"/></td></tr>
		<tr><th>clusteringResultHoldDay</th><td><input type="text" name="clusteringResultHoldDay"/></td></tr>
		<tr><th>protocolTypeId</th><td><input type="text" name="protocolTypeId"/></td></tr>
		<tr><th>category</th><td><input type="text" name="category"/></td></tr>
		<tr><th>keyWord</th><td><input type="text" name="keyWord"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
	</table>
	<input type="submit" value="createClusteringTask"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/getClusteringTask.do">
	clusteringTaskId <input type="text" name="clusteringTaskId"/>
	<input type="submit" value="getClusteringTask"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getClusteringTaskResultList.do" value="getClusteringTaskResultList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/removeClusteringTask.do">
	clusteringTaskIds (a,b) <input type="text" name="clusteringTaskIds"/>
	clusteringTaskNames <input type="text" name="clusteringTaskNames"/>
	<input type="submit" value="removeClusteringTask"/>
</form>
</body></html>
