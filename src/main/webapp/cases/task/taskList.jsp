<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success"}; %>
<html><head><title>taskList</title></head>
<body>
<h3>taskList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/casesTaskGetTaskList.do">
	taskName <input type="text" name="taskName"/>
	casesStatus <input type="text" name="casesStatus"/>
	<input type="submit" value="casesTaskGetTaskList"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getEndTaskList.do" value="getEndTaskList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/casesTaskGetTask.do">
	casesId <input type="text" name="casesId"/>
	<input type="submit" value="casesTaskGetTask"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/startTask.do">
	taskIds (casesId, a,b) <input type="text" name="taskIds"/>
	taskNames <input type="text" name="taskNames"/>
	usersId (handOverTask) <input type="text" name="usersId"/>
	<input type="submit" value="startTask"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/stopTask.do" value="stopTask"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/endTask.do" value="endTask"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/removeTask.do" value="removeTask"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/removeEndTask.do" value="removeEndTask"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/handOverTask.do" value="handOverTask"/>
</form>
<a href="<%= request.getContextPath() %>/getTaskUndertaker.do">getTaskUndertaker</a>
<form method="post" action="<%= request.getContextPath() %>/casesTaskCreateTask.do">
	<table>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>kind</th><td><input type="text" name="kind"/></td></tr>
		<tr><th>property</th><td><input type="text" name="property"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>linkMan</th><td><input type="text" name="linkMan"/></td></tr>
		<tr><th>linkManTel</th><td><input type="text" name="linkManTel"/></td></tr>
		<tr><th>caseNum</th><td><input type="text" name="caseNum"/></td></tr>
		<tr><th>bodilyForm</th><td><input type="text" name="bodilyForm"/></td></tr>
		<tr><th>excaperSort</th><td><input type="text" name="excaperSort"/></td></tr>
		<tr><th>dateOfBirth</th><td><input type="text" name="dateOfBirth"/></td></tr>
		<tr><th>scoutBeginTime</th><td><input type="text" name="scoutBeginTime"/></td></tr>
		<tr><th>scoutEndTime</th><td><input type="text" name="scoutEndTime"/></td></tr>
		<tr><th>stature</th><td><input type="text" name="stature"/></td></tr>
		<tr><th>requestOpinion</th><td><input type="text" name="requestOpinion"/></td></tr>
		<tr><th>alias</th><td><input type="text" name="alias"/></td></tr>
		<tr><th>idCardNum</th><td><input type="text" name="idCardNum"/></td></tr>
		<tr><th>workPlace</th><td><input type="text" name="workPlace"/></td></tr>
		<tr><th>otherIdCardName</th><td><input type="text" name="otherIdCardName"/></td></tr>
		<tr><th>otherIdCardNum</th><td><input type="text" name="otherIdCardNum"/></td></tr>
		<tr><th>ahueAndCryLevel</th><td><input type="text" name="ahueAndCryLevel"/></td></tr>
		<tr><th>gender</th><td><input type="text" name="gender"/></td></tr>
		<tr><th>tauchBlack</th><td><input type="text" name="tauchBlack"/></td></tr>
		<tr><th>legalDuty</th><td><input type="text" name="legalDuty"/></td></tr>
		<tr><th>regResidence</th><td><input type="text" name="regResidence"/></td></tr>
	</table>
	<input type="submit" value="casesTaskCreateTask"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/isExistTask.do">
	taskNum <input type="text" name="taskNum"/>
	<input type="submit" value="isExistTask"/>
</form>
</body></html>
