<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","success","task"}; %>
<html><head><title>task</title></head>
<body>
<h3>task</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyTask.do">
	<input type="hidden" name="casesId" value="${task.casesId}"/>
	<table>
		<tr><th>name</th><td><input type="text" name="name" value="${task.name}"/></td></tr>
		<tr><th>kind</th><td><input type="text" name="kind" value="${task.kind}"/></td></tr>
		<tr><th>property</th><td><input type="text" name="property" value="${task.property}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${task.description}"/></td></tr>
		<tr><th>linkMan</th><td><input type="text" name="linkMan" value="${task.linkMan}"/></td></tr>
		<tr><th>linkManTel</th><td><input type="text" name="linkManTel" value="${task.linkManTel}"/></td></tr>
		<tr><th>caseNum</th><td><input type="text" name="caseNum" value="${task.caseNum}"/></td></tr>
		<tr><th>bodilyForm</th><td><input type="text" name="bodilyForm" value="${task.bodilyForm}"/></td></tr>
		<tr><th>excaperSort</th><td><input type="text" name="excaperSort" value="${task.excaperSort}"/></td></tr>
		<tr><th>dateOfBirth</th><td><input type="text" name="dateOfBirth" value="${task.dateOfBirth}"/></td></tr>
		<tr><th>scoutBeginTime</th><td><input type="text" name="scoutBeginTime" value="${task.scoutBeginTime}"/></td></tr>
		<tr><th>scoutEndTime</th><td><input type="text" name="scoutEndTime" value="${task.scoutEndTime}"/></td></tr>
		<tr><th>stature</th><td><input type="text" name="stature" value="${task.stature}"/></td></tr>
		<tr><th>requestOpinion</th><td><input type="text" name="requestOpinion" value="${task.requestOpinion}"/></td></tr>
		<tr><th>alias</th><td><input type="text" name="alias" value="${task.alias}"/></td></tr>
		<tr><th>idCardNum</th><td><input type="text" name="idCardNum" value="${task.idCardNum}"/></td></tr>
		<tr><th>workPlace</th><td><input type="text" name="workPlace" value="${task.workPlace}"/></td></tr>
		<tr><th>otherIdCardName</th><td><input type="text" name="otherIdCardName" value="${task.otherIdCardName}"/></td></tr>
		<tr><th>otherIdCardNum</th><td><input type="text" name="otherIdCardNum" value="${task.otherIdCardNum}"/></td></tr>
		<tr><th>ahueAndCryLevel</th><td><input type="text" name="ahueAndCryLevel" value="${task.ahueAndCryLevel}"/></td></tr>
		<tr><th>gender</th><td><input type="text" name="gender" value="${task.gender}"/></td></tr>
		<tr><th>tauchBlack</th><td><input type="text" name="tauchBlack" value="${task.tauchBlack}"/></td></tr>
		<tr><th>legalDuty</th><td><input type="text" name="legalDuty" value="${task.legalDuty}"/></td></tr>
		<tr><th>regResidence</th><td><input type="text" name="regResidence" value="${task.regResidence}"/></td></tr>
	</table>
	<input type="submit" value="modifyTask"/>
</form>
<a href="<%= request.getContextPath() %>/casesTaskGetTaskList.do">casesTaskGetTaskList</a>
</body></html>
