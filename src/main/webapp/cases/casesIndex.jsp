<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {}; %>
<html><head><title>casesIndex</title></head>
<body>
<h3>casesIndex</h3>
<%@ include file="/cases/show.jspf" %>
<ul>
	<li><a href="<%= request.getContextPath() %>/getCasesList.do">getCasesList</a></li>
	<li><a href="<%= request.getContextPath() %>/getEndCasesList.do">getEndCasesList</a></li>
	<li><a href="<%= request.getContextPath() %>/casesDataForm.do">casesDataForm</a></li>
	<li><a href="<%= request.getContextPath() %>/getCasesApproveList.do">getCasesApproveList</a></li>
	<li><a href="<%= request.getContextPath() %>/casesTaskGetTaskList.do">casesTaskGetTaskList</a></li>
	<li><a href="<%= request.getContextPath() %>/getEndTaskList.do">getEndTaskList</a></li>
	<li><a href="<%= request.getContextPath() %>/commentsManager.do">commentsManager</a></li>
	<li><a href="<%= request.getContextPath() %>/casesArchiveDataForm.do">casesArchiveDataForm</a></li>
	<li><a href="<%= request.getContextPath() %>/alarmDataGetDataList.do">alarmDataGetDataList</a></li>
	<li><a href="<%= request.getContextPath() %>/getClusteringTaskList.do">getClusteringTaskList</a></li>
</ul>
</body></html>
